/*
 * Preset button that applies the platform constant Color.RED, not a resource, through applyColor.
 */
package com.melmevex.smartbulb.ui;

import android.graphics.Color;
import android.view.View;

class SelectRedListener implements View.OnClickListener {
	final LightControlActivity activity;
	
	SelectRedListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.applyColor(Color.RED);
	}
}
