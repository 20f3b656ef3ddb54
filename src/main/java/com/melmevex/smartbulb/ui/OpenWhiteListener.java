/*
 * Opens the white-brightness screen for the same lamps. It passes the activity's addresses as
 * "ble_address" and the lamp name as "ble_name", and uses request code 1.
 */
package com.melmevex.smartbulb.ui;

import android.content.Intent;
import android.view.View;

class OpenWhiteListener  implements View.OnClickListener{
	final LightControlActivity activity;
	
	OpenWhiteListener(LightControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				WhiteBrightnessActivity.class);
		intent.putExtra("ble_address",
				activity.bleAddresses);
		intent.putExtra("ble_name",
				activity.lampName);
		activity.startActivityForResult(intent, 1);
	}
}
