/*
 * Click handler that finishes the light control activity, closing that screen.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

class LightBackListener implements View.OnClickListener{
	final LightControlActivity activity;
	
	LightBackListener(LightControlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // go back
        activity.finish();		
	}
}
