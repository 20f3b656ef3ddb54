/*
 * Sends color and brightness commands as broadcasts to one or more lamps, whose addresses arrive
 * in the starting Intent as one string joined with ';'. initViews hooks the title bar, preset
 * buttons, color picker, seek bar and power toggle to listener objects that are given this
 * activity. changeColor, applyColor, sendGreyBrightness and setPower share the color, brightness
 * and powerOn fields, and no color is broadcast while powerOn is false. Each send splits the
 * address string and broadcasts one Intent per address, and the last color is written to
 * preferences when the activity stops.
 */
package com.melmevex.smartbulb.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.melmevex.bluesky.R;

public class LightControlActivity extends BaseActivity {

    private SeekBar brightnessSeekBar;// 蓝牙亮度seekBar
    ColorPicker colorPicker;// 取色盘控件
    private ToggleButton switchButton;// 开关按钮
    String bleAddresses;
    String lampName;
    private boolean pendingFlag = false;// 挂起标记

    /**
     * Brightness sent with every colorful-brightness command; starts at full 255.
     */
    int brightness = 255;
    private int unusedCounter = 0;
    private int unusedIndex = 0;
    /**
     * While false, none of the color senders broadcast anything.
     */
    boolean powerOn = true;// 灯的状态
    /**
     * Four ramps of 36 colors each, filled by buildColorTable.
     */
    private int[][] colorTable;
    /**
     * Last color requested; onStop saves it to preferences.
     */
    int color;// 颜色

    /**
     * Sends color with the stored brightness to every address, only while powerOn is true.
     */
    final void changeColor(int color) {
        sendColorAndBrightness("com.zoqin.smartbulb.light_control_colorful_brightness", color,
                brightness);
    }

    /**
     * Sends one Intent per address split on ';', so "a;b" yields two broadcasts. It records color
     * and does not check powerOn itself; applyColor does that.
     */
    private void sendColor(String action, int color) {
        this.color = color;
        String addresses[] = bleAddresses.split(";");
        for (int i = 0; i < addresses.length; i++) {
            Intent intent = new Intent(action);
            intent.putExtra("ble_address", addresses[i]);
            intent.putExtra("color", color);
            sendBroadcast(intent);
        }
    }

    /**
     * color is recorded even while powerOn is false, so a later setPower(true) sends it. Each
     * Intent carries the address, the color and the brightness field.
     */
    final void sendColorAndBrightness(String action, int color, int brightness) {

        this.color = color;
        String addresses[] = bleAddresses.split(";");
        if (powerOn) {
            for (int i = 0; i < addresses.length; i++) {
                Intent intent = new Intent(action);
                intent.putExtra("ble_address", addresses[i]);
                intent.putExtra("color", color);
                intent.putExtra("brightness", this.brightness);
                sendBroadcast(intent);
            }
        }
    }

    private void sendAddress(String action, String bleAddress) {
        Intent intent = new Intent(action);
        intent.putExtra("ble_address", bleAddress);
        sendBroadcast(intent);
    }

    /**
     * Turns a level into an equal-RGB grey: 128 gives Color.rgb(128, 128, 128), which is sent with
     * the stored brightness.
     */
    final void sendGreyBrightness(int brightness) {
        sendColorAndBrightness("com.zoqin.smartbulb.light_control_colorful_brightness",
                Color.rgb(brightness, brightness, brightness), this.brightness);
    }

    /**
     * powerOn is stored first, so the on branch passes sendColorAndBrightness's check; the off
     * branch sends a power-off broadcast to each address.
     */
    final void setPower(boolean powerOn) {
        this.powerOn = powerOn;

        String addresses[] = bleAddresses.split(";");
        for (int i = 0; i < addresses.length; i++) {
            if (powerOn) {
                sendColorAndBrightness("com.zoqin.smartbulb.light_control_colorful_brightness", color,
                        brightness);
            } else {
                sendAddress("com.zoqin.ble.action.light_power_off", addresses[i]);
            }
        }
    }

    /**
     * Moves the picker to color and sets its light to 0, which puts the light cursor at the bar's
     * right end. It then sends through sendColor, which carries no brightness.
     */
    final void applyColor(int color) {
        colorPicker.setColor(color);
        colorPicker.setLight(0);
        if (powerOn) {
            sendColor("com.zoqin.smartbulb.light_change_color", color);
        }
    }

    /**
     * Each row holds 36 levels, rising from 0 to 255 in steps of 15 and then falling back to 0:
     * grey, red, green and blue. 0 to 255 has 18 multiples of 15, so 18 up and 18 down fill the 36
     * slots exactly, with 255 appearing twice in the middle.
     */
    private void buildColorTable() {
        colorTable = new int[4][36];
        int index = -1;// 下标
        // 灰色
        for (int value = 0; value <= 17; value++) {
            colorTable[0][++index] = Color.rgb(value * 15, value * 15, value * 15);
        }
        for (int value = 17; value >= 0; value--) {
            colorTable[0][++index] = Color.rgb(value * 15, value * 15, value * 15);
        }
        // index is reset so each row starts at slot 0.
        index = -1;
        for (int value = 0; value <= 255; value++) {
            if (value % 15 == 0) {
                colorTable[1][++index] = Color.rgb(value, 0, 0);
            }
        }
        for (int value = 255; value >= 0; value--) {
            if (value % 15 == 0) {
                colorTable[1][++index] = Color.rgb(value, 0, 0);
            }
        }
        index = -1;
        for (int value = 0; value <= 255; value++) {
            if (value % 15 == 0) {
                colorTable[2][++index] = Color.rgb(0, value, 0);
            }
        }
        for (int value = 255; value >= 0; value--) {
            if (value % 15 == 0) {
                colorTable[2][++index] = Color.rgb(0, value, 0);
            }
        }
        index = -1;
        for (int value = 0; value <= 255; value++) {
            if (value % 15 == 0) {
                colorTable[3][++index] = Color.rgb(0, 0, value);
            }
        }
        for (int value = 255; value >= 0; value--) {
            if (value % 15 == 0) {
                colorTable[3][++index] = Color.rgb(0, 0, value);
            }
        }

    }

    private void initTitleBar() {
        TopTitleBar topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        // For a group, MainActivity passes the group-control label as the name, so the title reads
        // the lamp text followed by that label.
        topTitleBar.setTitleText(getResources().getString(R.string.lamp_text) + " " + lampName);
        topTitleBar.setButtonVisible(true);
        topTitleBar.setButtonAction(new LightBackListener(this));
        topTitleBar.setRightBackground(R.mipmap.back_home);
        topTitleBar.setButtonText(R.string.home_text);
        topTitleBar.setLeftBackground(R.mipmap.white_bulb_small);
        topTitleBar.setLeftText(R.string.white_text);
        topTitleBar.setLeftTextAction(new OpenWhiteListener(this));
    }

    private void initViews() {

        initTitleBar();
        initPresetColors();
        initColorPicker();
        initBrightnessBar();
        initPowerSwitch();
    }

    /**
     * 初始化亮度条
     */
    private void initBrightnessBar() {
        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        // Max 255 so the seek bar's range matches the 0 to 255 brightness and light levels.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setOnSeekBarChangeListener(new ColorBrightnessSeekListener(this));
    }

    /**
     * 初始化开关按钮
     */
    private void initPowerSwitch() {
        switchButton = (ToggleButton) findViewById(R.id.tb_switch);
        switchButton.setOnCheckedChangeListener(new PowerToggleListener(this));
    }

    /**
     * 初始化取色板
     */
    private void initColorPicker() {
        colorPicker = (ColorPicker) findViewById(R.id.push_burner_colorpicker);
        colorPicker.setOnColorChangeListener(new ColorPickedListener(this));
        colorPicker.setOnLightChangeListener(new BrightnessChangedListener(this));

    }

    /**
     * 初始化预置颜色
     */
    private void initPresetColors() {
        findViewById(R.id.mycolor_button_01).setOnClickListener(new SelectRedListener(this));
        findViewById(R.id.mycolor_button_02).setOnClickListener(new SelectOrangeListener(this));
        findViewById(R.id.mycolor_button_03).setOnClickListener(new SelectYellowListener(this));
        findViewById(R.id.mycolor_button_04).setOnClickListener(new SelectGreenListener(this));
        findViewById(R.id.mycolor_button_05).setOnClickListener(new SelectCyanListener(this));
        findViewById(R.id.mycolor_button_06).setOnClickListener(new SelectBlueListener(this));
        findViewById(R.id.mycolor_button_07).setOnClickListener(new SelectPurpleListener(this));
    }

    private void saveColor() {

        // commit() writes synchronously so the color survives the stop.
        SharedPreferences settings = getSharedPreferences("colorSetting", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("color", color);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity replaces color with a random RGB color, each channel
        // 0 to 254 because Math.random() stays below 1, and sends it if powerOn is true.
        color = Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255),
                (int) (Math.random() * 255));

        if (powerOn)
            sendColorAndBrightness("com.zoqin.smartbulb.light_control_colorful_brightness", color,
                    brightness);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_blub);
        // May hold several addresses joined by ';' for group control; every send method splits on
        // that character.
        bleAddresses = this.getIntent().getStringExtra("ble_address");
        lampName = this.getIntent().getStringExtra("ble_name");
        initViews();
        // Runs after initViews, so the table is still empty while the views are being set up.
        buildColorTable();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves after the base onStop, so it runs whenever the activity leaves the screen, not
        // only when it finishes.
        this.saveColor();
    }

}
