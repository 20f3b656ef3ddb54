/*
 * Splash screen. It shows the start layout without a title bar and fades it in from 30% to full
 * opacity over one second, with a StartAnimationListener attached. navigateToMain opens
 * MainActivity and finishes the splash so that Back does not return to it.
 */
package com.melmevex.smartbulb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.melmevex.bluesky.R;

/**
 * 启动界面
 * 
 */
public class StartActivity extends Activity {
	
    final void navigateToMain() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = getLayoutInflater().inflate(R.layout.activity_start	, null);
		//渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f); 
        aa.setDuration(1000);
        aa.setAnimationListener(new StartAnimationListener(this));
        view.setAnimation(aa);
        // Content is set only after the title feature request, because Android requires window
        // features to be requested before any content is added.
        setContentView(view);
	}
}
