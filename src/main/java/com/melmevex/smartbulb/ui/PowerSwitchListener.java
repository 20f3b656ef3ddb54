/*
 * Passes the toggle's checked state to the white-brightness activity's setPower, which broadcasts
 * power on or off.
 */
package com.melmevex.smartbulb.ui;

import android.widget.CompoundButton;

class PowerSwitchListener implements CompoundButton.OnCheckedChangeListener{
	final WhiteBrightnessActivity activity;
	
	PowerSwitchListener(WhiteBrightnessActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		this.activity.setPower(checked);
	}
}
