/*
 * Screen for setting the white brightness of one or more lamps. It reads a ";"-separated address
 * string and a name from its intent, then sets up a title bar, an inverted brightness slider and a
 * power toggle. It sends a power-on broadcast at once. Each later change goes out as one broadcast
 * per address, limited to this app's package, using the actions that BleBroadcastReceiver handles.
 */
package com.melmevex.smartbulb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.melmevex.bluesky.R;

public class WhiteBrightnessActivity extends BaseActivity {

	private TopTitleBar titleBar;
	private String deviceAddresses;
	private String deviceName;
	private SeekBar brightnessSeekBar;
	private ToggleButton powerSwitch;

	/**
	 * Starts at full brightness and powered on, which matches the power-on broadcast sent in
	 * onCreate.
	 */
	int brightness = 255;
	boolean powerOn = true;

	final void setPower(boolean on) {
		powerOn = on;
		if (powerOn){
			// The power broadcasts also carry the brightness extra, although the receiver reads
			// only the address for these two actions.
			sendBrightnessCommand("com.zoqin.ble.action.light_power_on", brightness);
		}else{
			sendBrightnessCommand("com.zoqin.ble.action.light_power_off", brightness);
		}
	}
	
	
	void sendBrightnessCommand(String action, int brightness){

		// Addresses arrive joined by ';'. For example, "A;B" produces two broadcasts, and a string
		// with no ';' produces one.
		String[] targetAddresses = deviceAddresses.split(";");

		for (int i = 0; i < targetAddresses.length; i++) {
			Intent intent = new Intent(action);
			// Setting the package limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra(
					"ble_address",
					targetAddresses[i]);
			intent.putExtra("brightness",
					brightness);
			sendBroadcast(intent);
		}

	}

	
	private void initViews(){
		initTitleBar();

		initBrightnessSeekBar();
		
		initPowerSwitch();
	}


	private void initPowerSwitch() {
		powerSwitch = (ToggleButton)findViewById(R.id.tb_switch);
		powerSwitch.setOnCheckedChangeListener(new PowerSwitchListener(this));
	}


	private void initBrightnessSeekBar() {
		brightnessSeekBar = (SeekBar)findViewById(R.id.brightness_seekbar);
		// A max of 255 lets the listener's 255 - progress cover the full brightness range from 0
		// to 255.
		brightnessSeekBar.setMax(255);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
	}


	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);

		titleBar.setTitleText(getResources().getString(R.string.white_text)+" "+deviceName);
		titleBar.setButtonVisible(true);
		
		titleBar.setButtonAction(new HomeClickListener(this));
		titleBar.setRightBackground(R.mipmap.back_home);
		titleBar.setButtonText(R.string.home_text);
		
		
		titleBar.setLeftBackground(R.mipmap.colorful_circle);
		titleBar.setLeftText(R.string.lamp_text);
		titleBar.setLeftTextAction(new BackClickListener(this));
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_brightness);
		// The address and name are read before initViews, because the title text uses deviceName.
		this.deviceAddresses = getIntent().getStringExtra("ble_address");
		this.deviceName = getIntent().getStringExtra("ble_name");

		initViews();
		
		sendBrightnessCommand("com.zoqin.ble.action.light_power_on", brightness);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	

}
