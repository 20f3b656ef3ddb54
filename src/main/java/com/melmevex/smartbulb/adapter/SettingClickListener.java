/*
 * Opens the light control screen on the owning MainActivity for the clicked device, passing its
 * name, address and stored icon path; the adapter attaches it only to rows whose device is
 * connected.
 */
package com.melmevex.smartbulb.adapter;

import android.view.View;

import com.melmevex.smartbulb.model.BleDevice;
import com.melmevex.smartbulb.ui.MainActivity;

class SettingClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;

	final BleDevice device;

	SettingClickListener(DeviceListAdapter adapter, BleDevice device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {

		((MainActivity) adapter.context).openLightControl(device.getName(),
				device.getAddress(), device.getIconPath(), false);
	}
}
