/*
 * Applies slider movement on the light control screen as a color brightness, sending the current
 * color with the new brightness only while the power is on.
 */
package com.melmevex.smartbulb.ui;

import android.widget.SeekBar;

class ColorBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{
	final LightControlActivity activity;
	
	ColorBrightnessSeekListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The mapping is inverted, as on the white slider: progress p gives brightness 255 - p, so
		// progress 55 gives 200.
		activity.brightness = 255 - progress;
		if (activity.powerOn){
			activity.sendColorAndBrightness("com.zoqin.smartbulb.light_control_colorful_brightness", activity.color, activity.brightness);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}	
}
