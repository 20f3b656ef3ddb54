/*
 * Handles removal of a device from the list. It disconnects the device if it is connected and the
 * service is bound, removes it from the activity's list, refreshes the adapter and deletes the
 * stored record.
 */
package com.melmevex.smartbulb.ui;

import com.melmevex.smartbulb.database.DeviceDao;
import com.melmevex.smartbulb.model.BleDevice;

class DeviceRemoveListener  implements ItemRemoveListener {
	final MainActivity activity;
	
	DeviceRemoveListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemRemove(Direction direct, int position) {
		// The entry is read before removal so its address is still available for disconnecting and
		// deleting.
		BleDevice forgettedDevice = activity.devices.get(position);
		// 1 = connected
		if (forgettedDevice.getConnectionState() == 1){
			if ( activity.bleService != null){
				activity.bleService.disconnect(forgettedDevice.getAddress());
			}
		}
		
		activity.devices.remove(position);
		activity.deviceAdapter.notifyDataSetChanged();
		
		DeviceDao.deleteDevice(forgettedDevice.getAddress());

	}
}
