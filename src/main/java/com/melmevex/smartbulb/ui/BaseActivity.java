/*
 * A FragmentActivity subclass with no members of its own; WhiteBrightnessActivity extends it.
 */
package com.melmevex.smartbulb.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
	

}
