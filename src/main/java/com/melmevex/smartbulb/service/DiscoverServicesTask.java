/*
 * Starts GATT service discovery for one connection when the service handler runs it, 200 ms after
 * GattCallback sees the link come up.
 */
package com.melmevex.smartbulb.service;

import android.bluetooth.BluetoothGatt;

class DiscoverServicesTask implements Runnable {
	final GattCallback callback;
	
	final BluetoothGatt gatt;
	
	DiscoverServicesTask(GattCallback callback, BluetoothGatt gatt) {
		this.callback = callback;
		this.gatt = gatt;
	}

	@Override
	public void run() {
		gatt.discoverServices();
	}
}
