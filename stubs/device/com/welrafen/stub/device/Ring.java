/*
 * Stand-in for the sleep ring (a Bluetooth LE device) under Robolectric: it advertises with its
 * address and name to every legacy LE scan (BluetoothAdapter.startLeScan) running on the phone's
 * adapter, as the ring does when it is in range.
 */
package com.welrafen.stub.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

public final class Ring {

    private Ring() {
    }

    /** One advertisement: flags, then the complete local name. */
    public static void advertise(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + n.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            c.onLeScan(device, -60, record);
        }
    }
}
