/*
 * Maps a click on the row button to an action on the owning MainActivity by connection state:
 * connected asks to confirm removal, disconnected starts a BLE connection through the service, and
 * connecting cancels the attempt.
 */
package com.melmevex.smartbulb.adapter;

import android.view.View;

import com.melmevex.smartbulb.model.BleDevice;
import com.melmevex.smartbulb.ui.MainActivity;

class ConnectClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;

	final BleDevice device;

	ConnectClickListener(DeviceListAdapter adapter, BleDevice device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		// 0 = disconnected, 1 = connected, 2 = connecting
		switch (device.getConnectionState()) {
		case 1:
			((MainActivity)adapter.context).showRemoveDialog(device.getAddress());
			break;

		case 0:
			((MainActivity)adapter.context).getBleService().connect(device.getAddress());
			break;

		case 2:
			// Disconnecting cancels a connection attempt still in progress.
			((MainActivity)adapter.context).getBleService().disconnect(device.getAddress());
			break;
		default:
			break;
		}
	}
}
