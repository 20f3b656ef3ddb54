/*
 * Preset button that applies the cyan color resource to the light control screen through
 * applyColor.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

import com.melmevex.bluesky.R;

class SelectCyanListener  implements View.OnClickListener{
	final LightControlActivity activity;
	
	SelectCyanListener(LightControlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.applyColor(activity.getResources().getColor(R.color.cyan));
	}
}
