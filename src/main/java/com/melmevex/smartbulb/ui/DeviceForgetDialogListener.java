/*
 * Dialog button handler tied to one device address. It asks the main activity's bleService to
 * forget that device and then dismisses the dialog.
 */
package com.melmevex.smartbulb.ui;

import android.content.DialogInterface;

class DeviceForgetDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	final String deviceAddress;
	
	DeviceForgetDialogListener(MainActivity activity, String deviceAddress){
		this.activity = activity;
		this.deviceAddress = deviceAddress;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bleService.forgetDevice(deviceAddress);
		dialog.dismiss();
	}
}
