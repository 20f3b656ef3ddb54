/*
 * Turns each LE scan result into a device-found broadcast carrying name, address and icon path,
 * skipping devices whose address or name is null or empty. A device already saved in the database
 * is shown with its stored name and icon; otherwise the advertised name is used and the icon extra
 * is null.
 */
package com.melmevex.smartbulb.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;

import com.melmevex.smartbulb.database.DeviceDao;
import com.melmevex.smartbulb.model.BleDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
	final BleService service;

	LeScanListener(BleService service) {
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (TextUtils.isEmpty(device.getAddress())
				|| TextUtils.isEmpty(device.getName())) {
			return;
		}
		String deviceName = device.getName();
		if (service.isDeviceAccepted(deviceName)) {
			// Runs one database query per scan result.
			BleDevice bleDevice = DeviceDao.findDevice(device.getAddress());
			String iconPath = null;
			if (null != bleDevice) {
				deviceName = bleDevice.getName();
				iconPath = bleDevice.getIconPath();
			}
			Intent intent = new Intent("com.zoqin.ble.action.device_found");
			intent.putExtra("ble_name", deviceName);
			intent.putExtra("ble_address", device.getAddress());
			intent.putExtra("ble_icon", iconPath);
			service.sendBroadcast(intent);
		}
	}
}
