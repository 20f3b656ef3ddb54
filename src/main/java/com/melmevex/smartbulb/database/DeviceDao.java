/*
 * Stores and looks up saved bulbs in ble_device_tb by Bluetooth address through DatabaseManager,
 * passing every value as a bound argument instead of joining it into the SQL.
 */
package com.melmevex.smartbulb.database;

import android.database.Cursor;

import com.melmevex.smartbulb.model.BleDevice;

public class DeviceDao {
	
	public static void deleteDevice(String address) {
		DatabaseManager.getInstance().execute("delete from ble_device_tb where address=?", new String[]{address});
	}
	
	public static void insertDevice(String address, String name) {
		// iconPath stays null; an address already stored makes execSQL throw because of the unique
		// column.
		DatabaseManager.getInstance().execute("insert into ble_device_tb(address,name) values(?,?)", new String[] {address, name});
	}
	
	/**
	 * Returns only the first matching row, or null when none matches; the cursor is closed either
	 * way.
	 */
	public static BleDevice findDevice(String address) {
		Cursor c = DatabaseManager.getInstance().query("select * from ble_device_tb where address=?", new String[] {address});
		BleDevice device = null;
		if (c != null && c.moveToNext()) {
			device = new BleDevice();
			device.setAddress(c.getString(c.getColumnIndex("address")));
			device.setName(c.getString(c.getColumnIndex("name")));
			device.setIconPath(c.getString(c.getColumnIndex("iconPath")));
		}
		if (c != null) {
			c.close();
		}
		return device;
	}
	
	public static boolean isDeviceSaved(String address) {
		Cursor c = DatabaseManager.getInstance().query("select id from ble_device_tb where address=?", new String[] {address});
		if (c != null && c.moveToNext()) {
			c.close();
			return true;
		} else {
			if (c != null) {
				c.close();
			}
			return false;
		}
	}
}
