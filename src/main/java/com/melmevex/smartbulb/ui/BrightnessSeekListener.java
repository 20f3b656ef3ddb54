/*
 * Turns slider movement on the white-brightness screen into a white-brightness broadcast, which is
 * sent only while the light is switched on.
 */
package com.melmevex.smartbulb.ui;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{
	final WhiteBrightnessActivity activity;
	
	BrightnessSeekListener(WhiteBrightnessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The mapping is inverted. With the slider max of 255, progress 0 gives full brightness
		// 255 and progress 255 gives 0.
		activity.brightness = 255 - progress;
		if (activity.powerOn){
			activity.sendBrightnessCommand("com.zoqin.smartbulb.light_control_white_brightness", activity.brightness);
		}		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
