/*
 * Lists DeviceInfo items through BaseQuickAdapter, one row per item, showing each item's toString.
 * The row that matches the device the DeviceManager reports as connected is coloured with the
 * accent colour. Matching compares toString results, so every item whose text equals the connected
 * device's text is highlighted.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.utils.UiUtils;
import com.zalsaren.spirobanksmartsdk.Device;
import com.zalsaren.spirobanksmartsdk.DeviceInfo;
import com.zalsaren.spirobanksmartsdk.DeviceManager;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    private Context mContext;
    private List<DeviceInfo> mData;

    public DeviceListAdapter(int layoutResId, @Nullable List<DeviceInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {

        helper.setText(R.id.text_device_name, item.toString());

        // Looked up on each bind, so a rebound row reflects the current connection.
        Device connectedDevice = DeviceManager.getInstance(mContext).getDeviceConnected();

        // Reset to black first because a recycled row may still carry the accent colour from an
        // earlier item.
        helper.setTextColor(R.id.text_device_name, UiUtils.getColor(R.color.textBlack));

        if (null != connectedDevice) {
            helper.setTextColor(R.id.text_device_name,
                    connectedDevice.getDeviceInfo().toString().equals(item.toString())
                            ? UiUtils.getColor(R.color.colorAccent) : UiUtils.getColor(R.color.textBlack));
        }

    }
}
