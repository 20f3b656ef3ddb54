/*
 * Click handler that finishes the white-brightness activity it was built with, closing that
 * screen.
 */
package com.melmevex.smartbulb.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	
	final WhiteBrightnessActivity activity;
	
	BackClickListener(WhiteBrightnessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	activity.finish();		
	}
}
