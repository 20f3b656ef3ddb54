/*
 * Starts a device scan on click through the main activity's bleService, ignoring clicks while the
 * service is not bound.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

class ScanClickListener  implements View.OnClickListener{
	final MainActivity activity;
	
	ScanClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.bleService != null) {
			activity.bleService.setScanning(true);
		}
	}
}
