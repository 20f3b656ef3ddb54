/*
 * Finishes the activity that hosts the title bar. It casts the bar's context to Activity, so the
 * bar has to be placed inside an activity.
 */
package com.melmevex.smartbulb.ui;

import android.app.Activity;
import android.view.View;

class TitleBarBackListener implements View.OnClickListener{
	final TopTitleBar	titleBar;
	
	TitleBarBackListener(TopTitleBar titleBar){
		this.titleBar = titleBar;
	}
	
	@Override
	public void onClick(View v) {
    	((Activity) titleBar.getContext()).finish();		
	}
}
