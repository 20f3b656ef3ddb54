/*
 * Owns the app's BLE GATT connections, keyed by device address, and turns UI calls into scans,
 * connections and characteristic writes. Clients bind through LocalBinder and call initialize
 * before scanning; LeScanListener reports found devices and GattCallback reports connection and
 * discovery events, all as broadcasts carrying the address. Every bulb command goes through
 * writeValue, which looks up the connection and its writable characteristic.
 */
package com.melmevex.smartbulb.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melmevex.smartbulb.database.DeviceDao;
import com.melmevex.smartbulb.model.GattProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleService extends Service {

    private LocalBinder binder = new LocalBinder(this);

    /**
     * At most one GATT per address; connect adds entries, and closeGatt or disconnectAll remove
     * them.
     */
    private Map<String, BluetoothGatt> gattConnections = new HashMap<String, BluetoothGatt>();

    private BluetoothManager bluetoothManager;

    BluetoothAdapter bluetoothAdapter;

    /**
     * Created with the service on the main thread, so the posted scan-stop and discovery tasks run
     * there.
     */
    Handler handler = new Handler();

    List<GattProfile> gattProfiles;

    /**
     * Stops at the first profile whose service the device has and returns that service's
     * characteristic, possibly null, without trying later profiles; gattProfiles must already be
     * filled by onCreate.
     */
    private BluetoothGattCharacteristic findWritableCharacteristic(BluetoothGatt gatt) {
        if (gatt != null) {
            for (GattProfile target : gattProfiles) {
                BluetoothGattService service = gatt.getService(UUID.fromString(target.getServiceUuid()));
                if (service != null) {
                    return service.getCharacteristic(UUID.fromString(target.getCharacteristicUuid()));
                }
            }
        }
        return null;
    }

    void sendAddressBroadcast(String action, String address) {
        Intent intent = new Intent(action);
        intent.putExtra("ble_address", address);
        sendBroadcast(intent);
    }

    final boolean isDeviceAccepted(String name) {
        return true;
    }

    /**
     * False when the address has no GATT or no characteristic; true only means writeCharacteristic
     * was called, not that the bulb got the bytes.
     */
    private boolean writeValue(String address, byte[] value) {
        BluetoothGatt gatt = gattConnections.get(address);
        if (gatt != null) {
            BluetoothGattCharacteristic characteristic = findWritableCharacteristic(gatt);
            if (characteristic != null) {
                characteristic.setValue(value);
                gatt.writeCharacteristic(characteristic);
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    final void sendActionBroadcast(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The list order decides which pair is used when a device offers both services.
        gattProfiles = new ArrayList<>();
        gattProfiles.add(new GattProfile(
                "0000ffe5-0000-1000-8000-00805f9b34fb",
                "0000ffe9-0000-1000-8000-00805f9b34fb"));
        gattProfiles.add(new GattProfile(
                "0000ffd5-0000-1000-8000-00805f9b34fb",
                "0000ffd9-0000-1000-8000-00805f9b34fb"));
    }

    public void disconnectAll() {
        BluetoothGatt gatt = null;
        for (String address : gattConnections.keySet()) {
            gatt = gattConnections.get(address);
            if (gatt != null) {
                gatt.close();
            }
        }
        gattConnections.clear();
    }

    public void closeGatt(String address) {
        BluetoothGatt gatt = gattConnections.get(address);
        if (gatt != null) {
            gatt.close();
        }
        gattConnections.remove(address);
    }

    public void setColor(String address, int color) {
        // Bytes 1 to 3 carry the red, green and blue components, each 0 to 255; red 200 is sent as
        // the byte 0xC8.
        writeValue(address, new byte[] {0x56, (byte) Color.red(color), (byte) Color.green(color),
                (byte) Color.blue(color), 0x00, (byte) 0xF0, (byte) 0xAA});
    }

    private final Runnable stopScanTask = new StopScanTask(this);

    /**
     * Needs a prior successful initialize, since bluetoothAdapter is used without a null check;
     * enabling also schedules an automatic stop after 5000 ms.
     */
    public void setScanning(boolean enable) {
        // A stop still pending from an earlier scan must not cut the next one short.
        handler.removeCallbacks(stopScanTask);
        if (enable) {
            bluetoothAdapter.startLeScan(scanCallback);
            sendActionBroadcast("com.zoqin.ble.action.device_scanning");
            handler.postDelayed(stopScanTask, 5000L);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            sendActionBroadcast("com.zoqin.ble.action.device_stop_scan");
        }
    }

    BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener(this);

    public void setBrightness(String address, int brightness) {
        // The int is cut to its low 8 bits, so 255 is sent as 0xFF and 256 wraps to 0.
        writeValue(address, new byte[] {0x56, 0x00, 0x00, 0x00, (byte) brightness, 0x0F, (byte) 0xAA});

    }

    /**
     * Fetches the BluetoothManager once but rereads the adapter on every call; false means no
     * manager or no Bluetooth adapter on this device.
     */
    public boolean initialize() {
        Log.d("CALM", "enter initialize ...");
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        Log.d("CALM", "exit initialize ...");
        return bluetoothAdapter != null;
    }

    public boolean connect(final String address) {
        Log.d("BleService", "enter connect ..." + address);
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothGatt gatt = gattConnections.get(address);
        if (gatt != null) {
            gatt.close();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        try {
            // autoConnect false requests a direct connection, and each connection gets its own
            // GattCallback. Returning true means the attempt started; the connected state arrives
            // later through the callback.
            gatt = device.connectGatt(this, false, new GattCallback(this));
        } catch (RuntimeException e) {
            Log.e("BleService", "connect device failed ...", e);
            e.printStackTrace();
            return false;
        }
        if (gatt != null) {
            gattConnections.put(address, gatt);
        }
        Log.d("BleService", "exit connect ..." + address);
        return true;
    }

    public void disconnect(final String address) {
        Log.d("BleService", "enter disconnect ...");
        if (bluetoothAdapter == null || address == null) {
            return;
        }
        // Only asks the link to drop; the GATT stays mapped until GattCallback sees the
        // disconnected state and calls closeGatt.
        BluetoothGatt gatt = gattConnections.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
        Log.d("BleService", "exit disconnect ...");
    }

    public void powerOn(String address) {
        writeValue(address, new byte[] {(byte) 0xCC, 0x23, 0x33});
    }

    public void powerOff(String address) {
        writeValue(address, new byte[] {(byte) 0xCC, 0x24, 0x33});
    }

    public void autoControl(String address) {
        writeValue(address, new byte[] {(byte) 0xBB, 0x25, 0x05, 0x44});
    }

    public void manualControl(String address) {
        writeValue(address, new byte[] {(byte) 0xBB, 0x24, 0x05, 0x44});
    }

    /**
     * Deletes the stored row right away, while the map entry goes only when the disconnect
     * callback arrives.
     */
    public void forgetDevice(String address) {
        disconnect(address);
        DeviceDao.deleteDevice(address);
    }

}
