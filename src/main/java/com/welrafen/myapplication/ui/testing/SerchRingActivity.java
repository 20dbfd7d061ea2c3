/*
 * Finds a Bluetooth LE ring whose address comes from a QR code and hands it back to the caller.
 * onCreate asks the user to enable Bluetooth if the adapter is missing or off, and at once starts
 * the QR scanner for a result. A scan result of type 1 supplies the address and starts an LE scan;
 * type 2 shows a failure toast. The scan callback returns the first device with that exact address
 * whose name contains "MRing". It then stops scanning and finishes with RESULT_RING. onDestroy
 * stops the scan in case no ring was found.
 */
package com.welrafen.myapplication.ui.testing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.ui.fragment.GaugingFragment;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;

public class SerchRingActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView title;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String name;
    private String address;

    /**
     * Marks the QR scanner's result in onActivityResult; the enable-Bluetooth request uses code 1,
     * and that result is not handled.
     */
    public static final int QR_CODE_REQUEST_CODE = 105;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_serch_ring);
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The enable request is also sent when there is no adapter at all; the scan step below
        // checks for null on its own.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(bluetoothIntent, 1);
        }
        // The QR scanner is launched every time, without waiting for the enable request to return.
        startActivityForResult(new Intent(getContext(), QRcodeActivity.class), QR_CODE_REQUEST_CODE);
        setToolbar();
        initView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.serch_ring_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and results that carry no Intent, are ignored.
        if (requestCode == QR_CODE_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                address = bundle.getString("result_string");
                LogUtil.e("onActivityResult", "解析结果:" + address);
                // Scanning starts only after the address is known, because the callback filters on
                // it. A device without Bluetooth has no adapter to scan with.
                if (bluetoothAdapter == null) {
                    ToastUtil.show(getContext(), getString(R.string.hint_no_bluetooth_min));
                } else {
                    bluetoothAdapter.startLeScan(callback);
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show(getContext(), "解析二维码失败");
            }
        }
    }

    private BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Unnamed devices are skipped before the address check, so a matching ring must
            // advertise a name.
            if (device.getName() == null) {
                return;
            }
            // The comparison is exact and case-sensitive, so the QR text must equal the address
            // string the device reports.
            if (!device.getAddress().equals(address)) {
                return;
            }
            name = device.getName();
            LogUtil.e("SerchRingActivity:device_address:", device.getAddress());
            LogUtil.e("SerchRingActivity:device_name:", device.getName());
            // Any name containing "MRing" qualifies. A matching address with another name leaves
            // the scan running.
            if (name.contains("MRing")) {
                LogUtil.e("SerchRingActivity:result_device_address:", device.getAddress());
                LogUtil.e("SerchRingActivity:result_device_name:", device.getName());
                Intent intent = new Intent();
                intent.putExtra("result_address", device.getAddress());
                intent.putExtra("result_name", device.getName());
                // The caller receives the address, the name and a tag of "1" under the RESULT_RING
                // result code.
                intent.putExtra("result_tag", "1");
                setResult(GaugingFragment.RESULT_RING, intent);
                // The scan is stopped before finishing so the callback stops firing for this
                // activity.
                bluetoothAdapter.stopLeScan(callback);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // There may be no adapter on this device, and startLeScan was only called when one exists.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(callback);
        }
        super.onDestroy();
    }
}
