/*
 * Preset button that applies the blue color resource to the light control screen through
 * applyColor.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

import com.melmevex.bluesky.R;

class SelectBlueListener implements View.OnClickListener{
	final LightControlActivity activity;
	
	SelectBlueListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.applyColor(activity.getResources().getColor(R.color.blue));
	}
}
