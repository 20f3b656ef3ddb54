/*
 * Binds the main activity to the Bluetooth service. On connection it stores the service taken from
 * the LocalBinder, initializes it and starts scanning, or finishes the activity if initialization
 * fails. On disconnection it clears the activity's service reference.
 */
package com.melmevex.smartbulb.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melmevex.smartbulb.service.LocalBinder;

/**
 *蓝牙服务连接监听器
 */
class BleServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	BleServiceConnection(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		// A binder of any other type is ignored, leaving bleService as it was.
		if (service instanceof LocalBinder) {
			LocalBinder binder = (LocalBinder) service;
			activity.bleService = binder.getService();

			if (!activity.bleService.initialize()) {
				Log.d("MainActivity", "BleService initialize failed  ...");
				activity.finish();
			} else {
				activity.bleService.setScanning(true);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		if (activity.bleService != null) {
			activity.bleService = null;
		}
	}
}
