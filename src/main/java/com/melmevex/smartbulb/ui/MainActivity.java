/*
 * Scans for, lists and connects to Bluetooth LE lamps through a bound BleService and a broadcast
 * receiver. onCreate checks for LE hardware, then starts and binds the service, registers the
 * receiver for the service's device and light actions, and builds the list. onResume asks the user
 * to turn Bluetooth on, and a refusal closes the screen. The devices list backs the adapter, so
 * addDevice and updateDeviceStatus change it and then notify the adapter. Opening control passes
 * LightControlActivity one address, or for group control every connected address joined with ';'.
 */
package com.melmevex.smartbulb.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.adapter.DeviceListAdapter;
import com.melmevex.smartbulb.database.DeviceDao;
import com.melmevex.smartbulb.model.BleDevice;
import com.melmevex.smartbulb.service.BleService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 智能灯光设备的主界面 设备扫描连接
 */
public class MainActivity extends BaseActivity {

    BleService bleService;// 蓝牙服务

    private SwipeListView listView;// 设备列表
    /**
     * Set by the first Back press; once set it stays true, so every later Back press finishes the
     * activity.
     */
    private boolean exitPressed = false;
    private TopTitleBar titleBar;//顶部标题

    private ProgressDialog progressDialog;// 连接设备时的对话框
    private BleBroadcastReceiver bleReceiver;// 蓝牙广播接收者

    DeviceListAdapter deviceAdapter;
    /**
     * deviceAdapter is built on this same list, so changes here show up after a notify call.
     */
    List<BleDevice> devices = new ArrayList<BleDevice>();

    /**
     * 添加蓝牙设备
     */
    final void addDevice(String address, String name) {
        // An empty address or name is dropped, and duplicates are matched case-insensitively, so
        // "aa:bb" and "AA:BB" count as one device.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
            return;
        }

        if (devices.size() > 0) {
            Iterator<BleDevice> iterator = devices.iterator();
            while (iterator.hasNext()) {
                BleDevice device = iterator.next();
                if (device.getAddress().equalsIgnoreCase(address)) {
                    return;
                }
            }
        }

        devices.add(new BleDevice(address, name));
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the device in DeviceDao once; an address already saved is left as it is, even if the
     * name differs.
     */
    final void rememberDevice(String address, String name) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name))
            return;

        if (!DeviceDao.isDeviceSaved(address)) {
            DeviceDao.insertDevice(address, name);
        }
    }

    /**
     * 连接通讯
     */
    private ServiceConnection serviceConnection = new BleServiceConnection(this);

    /**
     * True only when a BluetoothManager and its adapter exist and the package manager reports the
     * LE feature; the adapter need not be switched on.
     */
    private boolean hasBleHardware() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            return false;
        }
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Same lookups as hasBleHardware, but returns whether the adapter is switched on.
     */
    private boolean isBluetoothEnabled() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        listView = (SwipeListView) findViewById(R.id.listView);
        titleBar.setTitleText(R.string.link_text);
        titleBar.setLeftText(R.string.group);

        titleBar.setLeftTextAction(new GroupControlListener(this));
        titleBar.setButtonAction(new ScanClickListener(this));
        deviceAdapter = new DeviceListAdapter(devices, this);
        listView.setAdapter(deviceAdapter);
        listView.setRemoveListener(new DeviceRemoveListener(this));
    }

    /**
     * 群控
     */
    final void openGroupControl() {
        String deviceName = "";
        String deviceAddress = "";
        String deviceIcon = "";
        int count = 0;
        // Joins the connected devices (connection state 1) by prefixing each with ';' and later
        // stripping the first character: devices A and B give ";A;B" and then "A;B". Icons are
        // joined the same way but only for devices that have one, so the icon list can be shorter
        // than the address list.
        for (BleDevice device : devices) {
            if (device.getConnectionState() == 1) {
                deviceName += ";" + device.getName();
                deviceAddress += ";" + device.getAddress();
                if (!TextUtils.isEmpty(device.getIconPath())) {
                    deviceIcon += ";" + device.getIconPath();
                }
                count++;
            }
        }
        // Stops before the substring(1) calls, which need at least one ';' prefix to strip.
        if (count == 0) {
            Toast.makeText(this, "please connect bluetooth device", Toast.LENGTH_SHORT).show();
            return;
        }
        // A single connected device opens as a normal control screen under its own name; two or
        // more open as a group.
        boolean all_flag = count != 1;
        if (!TextUtils.isEmpty(deviceIcon)) {
            deviceIcon = deviceIcon.substring(1);
        }
        openLightControl(deviceName.substring(1), deviceAddress.substring(1), deviceIcon, all_flag);
    }

    /*
     * 开启蓝牙服务
     */
    private void startBleService() {
        // Binding with BIND_AUTO_CREATE and also starting the service keeps it running after
        // unbind until it is stopped.
        Intent gattServiceIntent = new Intent(this, BleService.class);
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(gattServiceIntent);
    }

    /**
     * 注册蓝牙广播接收者
     */
    private void registerBleReceiver() {
        bleReceiver = new BleBroadcastReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.zoqin.ble.action.device_gatt_services_discovered");
        filter.addAction("com.zoqin.ble.action.device_found");
        filter.addAction("com.zoqin.ble.action.device_connected");
        filter.addAction("com.zoqin.ble.action.device_disconnected");
        filter.addAction("com.zoqin.ble.action.device_scanning");
        filter.addAction("com.zoqin.ble.action.device_stop_scan");
        filter.addAction("com.zoqin.ble.action.light_power_on");// 灯开
        filter.addAction("com.zoqin.ble.action.light_power_off");// 灯关

        filter.addAction("com.zoqin.smartbulb.light_auto_control");// 自动控制
        filter.addAction("com.zoqin.smartbulb.light_manual_control");// 手动控制
        filter.addAction("com.zoqin.smartbulb.light_change_color");// 改变颜色

        filter.addAction("com.zoqin.smartbulb.light_control_colorful_brightness");// 彩色亮度

        filter.addAction("com.zoqin.smartbulb.light_control_white_brightness");// 白色亮度

        filter.addAction("com.zoqin.smartbulb.light_close_time_set");// 关灯时间
        filter.addAction("com.zoqin.smartbulb.light_close_time_cancel");// 取消关灯时间
        filter.addAction("com.zoqin.smartbulb.light_auto_control_music");// 音乐控制

        // RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps' broadcasts from
        // reaching the receiver; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bleReceiver, filter);
        }
    }

    /**
     * device is reset to null after each miss, so it is null after the loop when no address
     * matched, and the update is then skipped.
     */
    public void updateDeviceStatus(String address, int connectionState) {
        BleDevice device = null;
        Iterator<BleDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            device = iterator.next();
            if (device.getAddress().equalsIgnoreCase(address)) {
                break;
            }
            device = null;
        }
        if (device != null) {
            device.setConnectionState(connectionState);
            deviceAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 开启灯光控制界面
     * 
     * @param name 表示名字Strings
     * @param address 蓝牙设备地址
     * @param deviceIcon 设备图标
     * @param all_flag 是否群控
     */
    public void openLightControl(String name, String address, String deviceIcon, boolean all_flag) {
        // Started with request code 9, which onActivityResult passes to the base class. A group
        // opens under the group-control label instead of the joined names.
        Intent intent = new Intent(this, LightControlActivity.class);
        intent.putExtra("ble_address", address);
        intent.putExtra("ble_icon", deviceIcon);

        intent.putExtra("all_flag", all_flag);
        if (all_flag)
            intent.putExtra("ble_name", getString(R.string.group_control));
        else
            intent.putExtra("ble_name", name);
        startActivityForResult(intent, 9);

    }

    /**
     * Asks for confirmation before forgetting the device; the address goes to the positive
     * button's listener.
     */
    public void showRemoveDialog(String address) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.hint_text));
        ad.setMessage(getString(R.string.sure_text));
        ad.setPositiveButton(getString(R.string.ok_text), new DeviceForgetDialogListener(this,
                address));
        ad.setNegativeButton(getString(R.string.cancel_text), new DialogDismissListener(this));
        ad.create().show();
    }

    public BleService getBleService() {
        return bleService;
    }

    /**
     * 显示加载进度
     */
    public void showProgress() {
        // The dialog is built once and reused while it exists; hideProgress drops it, so the next
        // call builds a fresh one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.searching_for_device));
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the enable-Bluetooth prompt from onResume; declining it ends the
        // activity.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Sorry, BT has to be turned ON for us to work!",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without LE support the activity finishes before setContentView, so no service, receiver
        // or views are set up; onDestroy's null checks cover this path.
        if (!hasBleHardware()) {
            Toast.makeText(this, "BLE Hardware is required but not available!", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        setContentView(R.layout.fragment_bluetooth);
        // A receiver registered without a handler runs on the main thread, so broadcasts are
        // handled only after onCreate returns. By then initViews has created deviceAdapter, which
        // addDevice and updateDeviceStatus use.
        startBleService();
        registerBleReceiver();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bleService is set by the service connection, which may not have delivered it yet.
        if (bleService != null) {
            bleService.disconnectAll();
        }
        // bleReceiver is set only once onCreate has bound the service and registered it.
        if (bleReceiver != null) {
            unbindService(serviceConnection);
            unregisterReceiver(bleReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是返回键，并且事件类型为按下
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPressed) {
                finish();
            } else {
                exitPressed = true;
                Toast.makeText(getApplicationContext(), R.string.exit_text, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Keys other than Back go to the base handler; for Back the method returns false, both
            // on the first press and when it finishes.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the prompt comes back after returning if Bluetooth is still
        // off; the answer arrives in onActivityResult with request code 1.
        if (!isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        }
    }
}
