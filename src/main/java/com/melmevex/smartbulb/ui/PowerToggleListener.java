/*
 * Passes the toggle's checked state to the light control activity's setPower, so the toggle drives
 * the lamp's power.
 */
package com.melmevex.smartbulb.ui;

import android.widget.CompoundButton;

class PowerToggleListener implements CompoundButton.OnCheckedChangeListener{
	final LightControlActivity activity;
	
	PowerToggleListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.setPower(checked);
	}
}
