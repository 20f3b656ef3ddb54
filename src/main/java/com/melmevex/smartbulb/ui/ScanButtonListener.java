package com.melmevex.smartbulb.ui;

import android.view.View;

/**
 * Connects the devices selected in the list.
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
