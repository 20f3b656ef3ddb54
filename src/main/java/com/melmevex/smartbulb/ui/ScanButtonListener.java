package com.melmevex.smartbulb.ui;

import android.view.View;

/**
 * Group control: opens the light control screen for the connected devices.
 */
class ScanButtonListener implements View.OnClickListener{
	final MainActivity activity;
	
	ScanButtonListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.connectSelectedDevices();
	}
}
