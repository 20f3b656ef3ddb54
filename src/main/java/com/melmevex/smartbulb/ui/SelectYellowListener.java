/*
 * Preset button that applies the yellow color resource to the light control screen through
 * applyColor.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

import com.melmevex.bluesky.R;

class SelectYellowListener implements View.OnClickListener{
	final LightControlActivity activity;
	
	SelectYellowListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.applyColor(activity.getResources().getColor(R.color.yellow));

	}
}
