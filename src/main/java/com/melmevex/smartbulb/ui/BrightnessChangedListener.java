/*
 * Passes each value change to the light control activity as a grey brightness through
 * sendGreyBrightness.
 */
package com.melmevex.smartbulb.ui;

class BrightnessChangedListener implements ValueListener{
	final LightControlActivity activity;
	
	BrightnessChangedListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueChanged(int brightness) {
		activity.sendGreyBrightness(brightness);
	}
}
