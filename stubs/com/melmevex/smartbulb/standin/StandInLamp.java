/*
 * Stand-in for a BLE smart bulb, which these machines lack. Built on Robolectric's Bluetooth
 * shadows: the lamp answers a running LE scan through the app's LeScanCallback, accepts a GATT
 * connection and reports it to the app's BluetoothGattCallback, offers the lamp service and its
 * writable characteristic when services are discovered, and keeps every value written to that
 * characteristic, in order. Test classpath only.
 */
package com.melmevex.smartbulb.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInLamp {

    public static final UUID SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    static final long ADVERTISING_INTERVAL_MS = 1000;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> received = new ArrayList<>();
    private final List<BluetoothGatt> connections = new ArrayList<>();

    /** Puts a lamp in range; a lamp without a name advertises its address alone. */
    public StandInLamp(BluetoothAdapter adapter, String address, String name) {
        this.adapter = adapter;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(this::advertise);
    }

    /** Every value written to the lamp's characteristic, oldest first. */
    public List<byte[]> getReceived() {
        return received;
    }

    /** Whether a central holds an open connection to this lamp. */
    public boolean isConnected() {
        for (BluetoothGatt gatt : connections) {
            if (shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed()) {
                return true;
            }
        }
        return false;
    }

    private void advertise() {
        byte[] name = device.getName() == null ? new byte[0]
                : device.getName().getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[name.length + 2];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name, 0, record, 2, name.length);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
        handler.postDelayed(this::advertise, ADVERTISING_INTERVAL_MS);
    }

    private void accept(BluetoothGatt gatt) {
        connections.add(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(new Recorder(shadowOf(gatt).getGattCallback()));
        // The link comes up a moment after the central asks, as with a real lamp.
        handler.postDelayed(() -> shadowOf(gatt).notifyConnection(device.getAddress()), 50);
    }

    /** Hands every callback on to the app's and keeps what the app wrote. */
    private class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Recorder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            received.add(characteristic.getValue().clone());
            app.onCharacteristicWrite(gatt, characteristic, status);
        }
    }
}
