/*
 * When a color is picked, reads it from the activity's colorPicker and passes it to changeColor;
 * the callback argument is not consulted.
 */
package com.melmevex.smartbulb.ui;

class ColorPickedListener implements ColorPickListener{
	final LightControlActivity activity;
	
	ColorPickedListener(LightControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onColorPicked(ColorPickListener picker) {
		int color = activity.colorPicker.getColor();
		activity.changeColor(color);
	}
}
