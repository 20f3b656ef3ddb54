/*
 * Binds a list of BleDevice objects to device rows, showing each one's name, status text and a
 * button whose label and click action follow its connection state. Clicks go to
 * ConnectClickListener and SettingClickListener, which reach MainActivity through the
 * package-visible context field, so that context must be a MainActivity.
 */
package com.melmevex.smartbulb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.model.BleDevice;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private List<BleDevice> devices;

    Context context;

    public DeviceListAdapter(List<BleDevice> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of throwing.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no listener or image from an earlier device
        // carries over into this one.
        convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_list_item, null);
        TextView name = (TextView) convertView.findViewById(R.id.device_name_tv);
        TextView status = (TextView) convertView.findViewById(R.id.device_status_tv);
        Button operationBtn = (Button) convertView.findViewById(R.id.operation_btn);
        BleDevice device = devices.get(position);
        name.setText(device.getName());
        status.setText(device.getStatusText());
        operationBtn.setText(device.getActionText());
        operationBtn.setOnClickListener(new ConnectClickListener(this, device));
        ImageView bindingLamp = (ImageView) convertView.findViewById(R.id.device_setting_img);
        ImageView connected = (ImageView) convertView.findViewById(R.id.icon_img);
        // 1 = connected
        if (device.getConnectionState() == 1) {
            bindingLamp.setImageResource(R.mipmap.i_setting_active);
            bindingLamp.setOnClickListener(new SettingClickListener(this, device));
            connected.setImageResource(R.mipmap.connected);
        } else {
        	bindingLamp.setImageResource(R.mipmap.i_setting_gray);
        	connected.setImageResource(R.mipmap.distconnected);
        }

        return convertView;
    }
    
}
