/*
 * When the dialog is cancelled, stops scanning through the main activity's bleService, and does
 * nothing if the service is not bound.
 */
package com.melmevex.smartbulb.ui;

import android.content.DialogInterface;

class DialogCancelListener  implements DialogInterface.OnCancelListener{
	final MainActivity activity;
	
	DialogCancelListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.bleService != null) {
			activity.bleService.setScanning(false);
		}

	}
}
