/*
 * Routes broadcast actions to the main activity. Scan and connection events update its device list
 * and progress indicator. Light commands for power, auto or manual mode, color and brightness go
 * to the activity's bleService, with the target taken from the "ble_address" extra. Actions are
 * matched without regard to case, and an empty or missing action is ignored. The two brightness
 * commands use the address read once at the top, so each broadcast targets a single device.
 */
package com.melmevex.smartbulb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

class BleBroadcastReceiver extends BroadcastReceiver{
	
	final MainActivity activity;
	
	BleBroadcastReceiver(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			Log.d("MainActivity", "received action:" + action);
			
			String deviceAddress = intent.getStringExtra("ble_address");
			
			// A connection event carries the device name as well, and both are handed to
			// rememberDevice.
			if (action.equalsIgnoreCase("com.zoqin.ble.action.device_connected")) {
				String deviceName = intent.getStringExtra("ble_name");
	        	activity.rememberDevice(deviceAddress, deviceName);
	        } else if (action.equalsIgnoreCase("com.zoqin.ble.action.device_disconnected")) {
	        	// 0 = not connected
	        	activity.updateDeviceStatus(deviceAddress, 0);
			} else if (action.equalsIgnoreCase("com.zoqin.ble.action.device_found")) {
				// A found device is added to the activity's list together with its advertised
				// name.
				String deviceName = intent.getStringExtra("ble_name");
				activity.addDevice(intent.getStringExtra("ble_address"),
						deviceName);
			} else if (action.equalsIgnoreCase("com.zoqin.ble.action.device_scanning")) {
				activity.showProgress();
			} else if (action.equalsIgnoreCase("com.zoqin.ble.action.device_stop_scan")) {
				activity.hideProgress();
			} else if (action.equalsIgnoreCase("com.zoqin.ble.action.device_gatt_services_discovered")) {
				// 1 = connected
				activity.updateDeviceStatus(deviceAddress, 1);
			} else if ("com.zoqin.ble.action.light_power_on".equalsIgnoreCase(action)) {
				String address = intent.getStringExtra("ble_address");
				activity.bleService.powerOn(address);
			} else if ("com.zoqin.ble.action.light_power_off".equalsIgnoreCase(action)){
				String address = intent.getStringExtra("ble_address");
				activity.bleService.powerOff(address);
			} else if ("com.zoqin.smartbulb.light_auto_control".equalsIgnoreCase(action)){
				String address = intent.getStringExtra("ble_address");
				activity.bleService.autoControl(address);
			} else if ("com.zoqin.smartbulb.light_manual_control".equalsIgnoreCase(action)){
				String address = intent.getStringExtra("ble_address");
				activity.bleService.manualControl(address);
			} else if ("com.zoqin.smartbulb.light_change_color".equalsIgnoreCase(action)){
				String address = intent.getStringExtra("ble_address");
				// A missing "color" extra defaults to 0, so setColor then receives black.
				int color = intent.getIntExtra("color", 0);
				activity.bleService.setColor(address, color);
			} else if ("com.zoqin.smartbulb.light_control_colorful_brightness".equalsIgnoreCase(action) ){
				int color = intent.getIntExtra("color", 0);
				int brightness = intent.getIntExtra("brightness", 0);
				
				// Each channel is scaled by brightness/255 using integer division. For example,
				// color (200,100,50) at brightness 128 gives (100,50,25). Brightness 0, the
				// default when the extra is missing, gives black.
				int newColor = Color.rgb(Color.red(color)*brightness/255, 
										Color.green(color) * brightness / 255,
										Color.blue(color) * brightness / 255);
				activity.bleService.setColor(deviceAddress, newColor);	
			} else if ("com.zoqin.smartbulb.light_control_white_brightness".equalsIgnoreCase(action) ){
				int brightness = intent.getIntExtra("brightness", 0);
				// White brightness is passed on unchanged; a missing extra sends 0.
				activity.bleService.setBrightness(deviceAddress, brightness);
			}
	    }		
	}
}
