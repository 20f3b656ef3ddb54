/*
 * Receives GATT events for one connection made by BleService.connect and turns them into
 * broadcasts for the UI. On connect it broadcasts the address and name and schedules service
 * discovery; on disconnect it broadcasts and lets the service close and forget the GATT. When
 * discovery succeeds it broadcasts once if a known profile pair is present. The read, write,
 * change and RSSI overrides only call the base class.
 */
package com.melmevex.smartbulb.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.melmevex.smartbulb.model.GattProfile;

import java.util.UUID;

class GattCallback extends BluetoothGattCallback {

    final BleService service;

    GattCallback(BleService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d("BleService", "enter onConnectionStateChange with state:"
                + newState + "," + status);
        String address = gatt.getDevice().getAddress();
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Intent intent = new Intent("com.zoqin.ble.action.device_connected");
            intent.putExtra("ble_address", address);
            intent.putExtra("ble_name", gatt.getDevice().getName());
            service.sendBroadcast(intent);
            // Discovery is posted to the service handler with a 200 ms delay instead of being
            // started inside this callback.
            service.handler.postDelayed(new DiscoverServicesTask(this, gatt), 200);
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.sendAddressBroadcast("com.zoqin.ble.action.device_disconnected", address);
            // Closing here removes the map entry, so writeValue returns false for this address
            // until connect runs again.
            service.closeGatt(address);
        }
        Log.d("BleService", "exit onConnectionStateChange");
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    // New services discovered
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.d("BleService", "enter onServicesDiscovered : status = " + status + gatt.getDevice().getName());
        // On failure, or when no profile has both its service and characteristic present, no
        // discovered broadcast is sent.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (GattProfile profile : service.gattProfiles) {
                BluetoothGattService gattService = gatt.getService(UUID.fromString(profile.getServiceUuid()));
                if (gattService != null) {
                    BluetoothGattCharacteristic characteristic = gattService.
                            getCharacteristic(UUID.fromString(profile.getCharacteristicUuid()));
                    if (characteristic != null) {
                        service.sendAddressBroadcast("com.zoqin.ble.action.device_gatt_services_discovered", gatt.getDevice().getAddress());
                        // Stops after the first matching profile, so a device offering both pairs
                        // is announced once.
                        break;
                    }
                }
            }
        }
        Log.d("BleService", "exit onServicesDiscovered");
    }
}
