/*
 * Returns to the main screen. It starts MainActivity from the white-brightness screen and finishes
 * that screen so it leaves the back stack.
 */
package com.melmevex.smartbulb.ui;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener{
	
	final WhiteBrightnessActivity activity;
	
	HomeClickListener(WhiteBrightnessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	Intent intent = new Intent(activity, MainActivity.class);
    	activity.startActivity(intent);
    	activity.finish();
	}
}
