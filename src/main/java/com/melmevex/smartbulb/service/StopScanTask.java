/*
 * Ends a scan when posted by setScanning, stopping the LE scan and sending the same stop broadcast
 * as a manual stop.
 */
package com.melmevex.smartbulb.service;

class StopScanTask implements Runnable {

    final BleService service;

    StopScanTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.bluetoothAdapter.stopLeScan(service.scanCallback);
        service.sendActionBroadcast("com.zoqin.ble.action.device_stop_scan");
    }
}
