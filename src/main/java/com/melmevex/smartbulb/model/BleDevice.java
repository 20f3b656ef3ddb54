/*
 * Holds one bulb's address, name, icon path and connection state, and turns the state into
 * localized status and button text through MyApplication's resources, so those two methods need
 * the Application to exist.
 */
package com.melmevex.smartbulb.model;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.MyApplication;

public class BleDevice {

	private String address;

	private String name;

	// 0 = disconnected, 1 = connected, 2 = connecting
	private int connectionState = 0;

	private String iconPath;

	public BleDevice() {
	}

	public BleDevice(String address, String name) {
		this.address = address;
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getConnectionState() {
		return connectionState;
	}

	/**
	 * Any state other than 0, 1 or 2 falls back to the disconnected text.
	 */
	public String getStatusText() {
		return connectionState == 0 ? MyApplication
				.getInstance().getResources().getString(R.string.ble_disconnected)
				: connectionState == 1 ? MyApplication.getInstance()
						.getResources().getString(R.string.ble_connected)
						: connectionState == 2 ? MyApplication.getInstance()
								.getResources().getString(R.string.ble_connecting)
								: MyApplication.getInstance().getResources()
										.getString(R.string.ble_disconnected);
	}

	/**
	 * Starts from the connect label, so an unknown state such as 5 shows the connect label,
	 * matching the disconnected status text.
	 */
	public String getActionText() {
		int actionTextId = R.string.ble_connect;
		switch (connectionState) {
		case 0:
			actionTextId = R.string.ble_connect;
			break;
		case 1:
			actionTextId = R.string.ble_disconnect;
			break;
		case 2:
			actionTextId = R.string.ble_cancel_connect;
			break;
		default:
			break;
		}
		return MyApplication.getInstance().getResources().getString(actionTextId);
	}
}
