package com.melmevex.smartbulb.ui;

import android.view.View;

/**
 * Group control: opens the light control screen for the connected devices.
 */
class GroupControlListener implements View.OnClickListener{
	final MainActivity activity;
	
	GroupControlListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// With no lamp connected this only shows a toast and starts no screen.
		activity.openGroupControl();
	}
}
