package com.welrafen.stub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the spirometer (Smart One, protocol 4, or Spirobank, protocol 5), reached through
 * Robolectric's simulated Bluetooth LE. It advertises its name to scans; on connection it offers
 * the measurement, device information and battery services and answers reads (status with the
 * ready and running bits, volume step, software and firmware versions, battery). Commands with a
 * wrong additive checksum are ignored. A start command arms a test, and each blow given with
 * blow() is then played as the frames of the SDK's Parser: test started, flow samples (one per
 * volume step) and the results computed from the flow curve, then test stopped.
 */
public class SpirometerStub {

    static final String BASE = "-0000-1000-8000-00805f9b34fb";
    static final UUID SERVICE = UUID.fromString("7f04f3f0-b665-11e3-a5e2-0800200c9a66");
    static final UUID IN = UUID.fromString("7d32c0f0-bef5-11e3-b1b6-0800200c9a66");
    static final UUID OUT = UUID.fromString("92b403f0-b665-11e3-a5e2-0800200c9a66");
    static final UUID STATUS = UUID.fromString("2d417c80-b667-11e3-a5e2-0800200c9a66");
    static final UUID STEP = UUID.fromString("f9f84152-b667-11e3-a5e2-0800200c9a66");
    static final double DT = 0.01;
    static final int VOLUME_STEP = 25;

    public final String address, name;
    /** Every command written by the phone, as received. */
    public final List<byte[]> commands = new ArrayList<>();
    /** false: the device stays silent to connection attempts (out of reach). */
    public boolean answering = true;
    private final boolean one;
    private final List<double[]> blows = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic in, status;
    private boolean running, fvc;
    private long next;
    private int left;

    /** protocol 4 advertises a Smart One ("SO-004"), protocol 5 a Spirobank ("SM-005"). */
    public SpirometerStub(String address, int protocol, String serial) {
        this.address = address;
        this.one = protocol == 4;
        this.name = (one ? "SO-004 " : "SM-005 ") + serial;
    }

    /** Bluetooth LE present and on, location granted, and the device advertising. */
    public SpirometerStub advertise() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connecting);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return this;
    }

    /** Queues a blow with this peak flow (L/s) and volume (L); it is played once a test runs. */
    public void blow(double pefLs, double fvcL) {
        // Flow rises linearly to the peak in 80 ms, then decays exponentially holding the rest of
        // the volume, until it falls under 25 mL/s.
        double tau = (fvcL - pefLs * 0.04) / pefLs;
        List<Double> flow = new ArrayList<>();
        for (int i = 0; flow.size() < 9 || flow.get(flow.size() - 1) >= 0.025; i++) {
            flow.add(i <= 8 ? pefLs * i / 8 : pefLs * Math.exp(-(i - 8) * DT / tau));
        }
        double[] curve = new double[flow.size()];
        for (int i = 0; i < curve.length; i++) {
            curve[i] = flow.get(i);
        }
        blows.add(curve);
        main.post(this::play);
    }

    private void connecting(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        // Services in handle order: device information first, then battery, then measurement.
        BluetoothGattService info = service(UUID.fromString("0000180a" + BASE), 0);
        BluetoothGattService battery = service(UUID.fromString("0000180f" + BASE), 1);
        BluetoothGattService measurement = service(SERVICE, 2);
        add(info, UUID.fromString("00002a28" + BASE), (one ? "3.8" : "2.9").getBytes());
        add(info, UUID.fromString("00002a26" + BASE), "1.2".getBytes());
        add(battery, UUID.fromString("00002a19" + BASE), new byte[]{85});
        add(measurement, STEP, new byte[]{VOLUME_STEP});
        status = add(measurement, STATUS, null);
        add(measurement, OUT, null);
        in = add(measurement, IN, null);
        in.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902" + BASE), BluetoothGattDescriptor.PERMISSION_WRITE));
        setStatus();
        shadow.addDiscoverableService(info);
        shadow.addDiscoverableService(battery);
        shadow.addDiscoverableService(measurement);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int s, int state) {
                if (state != BluetoothGatt.STATE_CONNECTED) {
                    running = false;
                }
                app.onConnectionStateChange(g, s, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int s) {
                app.onServicesDiscovered(g, s);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                app.onCharacteristicRead(g, c, s);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                command(c.getValue());
            }
        });
        if (answering) {
            main.post(() -> shadow.notifyConnection(address));
        }
    }

    private static BluetoothGattService service(UUID uuid, int order) {
        // The simulated GATT keeps services in a hash set; a fixed hash gives a fixed order.
        return new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            @Override
            public int hashCode() {
                return order;
            }
        };
    }

    private static BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    private void setStatus() {
        status.setValue(new byte[]{1, (byte) (0x80 | (running ? 0x40 : 0))});
    }

    private void command(byte[] c) {
        commands.add(c);
        byte sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += c[i];
        }
        if (c.length != 18 || sum != c[17]) {
            return;
        }
        // 0x0B starts PEF/FEV1; 0x09 starts PEF/FEV1 on protocols 4 and 6 and FVC on the others.
        // Byte 15 is the number of blows the session takes (0: until stopped).
        if (c[1] == 0x0B || c[1] == 0x09) {
            running = true;
            left = c[15] == 0 ? Integer.MAX_VALUE : c[15];
            fvc = c[1] == 0x09 && !one;
            main.post(this::play);
        } else if (c[1] == 0x1B && running) {
            running = false;
            send(frame(0x03));
        }
        setStatus();
    }

    private void play() {
        while (running && !blows.isEmpty()) {
            play(blows.remove(0));
        }
    }

    private void play(double[] f) {
        send(frame(0x01));
        // Volume in litres at the end of each 10 ms sample (trapezoids).
        double[] v = new double[f.length];
        int peak = 0;
        for (int i = 1; i < f.length; i++) {
            v[i] = v[i - 1] + (f[i - 1] + f[i]) / 2 * DT;
            peak = f[i] > f[peak] ? i : peak;
        }
        List<Integer> samples = new ArrayList<>();
        for (int i = 1, k = 1; i < f.length; i++) {
            for (; v[i] * 1000 >= k * VOLUME_STEP; k++) {
                samples.add((int) Math.round(f[i] * 100));
            }
        }
        for (int i = 0; i < samples.size(); i += 7) {
            byte[] frame = frame(0x10);
            frame[1] = (byte) Math.min(7, samples.size() - i);
            for (int j = 0; j < frame[1]; j++) {
                frame[2 + j * 2] = (byte) (samples.get(i + j) >> 8);
                frame[3 + j * 2] = (byte) (int) samples.get(i + j);
            }
            send(sum(frame));
        }
        // Back-extrapolation: the tangent at the peak (slope PEF) crosses zero volume at t0.
        double pef = f[peak], t0 = peak * DT - v[peak] / pef, fvcL = v[f.length - 1];
        double eVol = at(v, t0), fev1 = at(v, t0 + 1), fev6 = at(v, t0 + 6);
        double fet = (f.length - 1) * DT - t0, t2pef = (peak * DT - t0) * 1000;
        double fef = 0.5 * fvcL / (time(v, 0.75 * fvcL) - time(v, 0.25 * fvcL));
        double lastSecond = fvcL - at(v, (f.length - 1) * DT - 1);
        int quality = (eVol * 1000 < 150 || eVol < 0.05 * fvcL ? 0x80 : 0) | (eVol * 1000 <= 80 ? 0x200 : 0)
                | (t2pef <= 160 ? 0x40 : 0) | (t2pef >= 10 ? 0x100 : 0) | (lastSecond < 0.04 ? 0x400 : 0)
                | (lastSecond < 0.1 ? 0x800 : 0) | (fet >= 1 ? 0x2000 : 0) | (fet >= 2 ? 0x4000 : 0)
                | (fet >= 3 ? 0x8000 : 0) | (fet >= 6 ? 0x10 : 0) | (drops(f, peak) ? 0 : 0x20) | 0x08;
        if (fvc) {
            send(frame(0x21, pef * 100, fev1 * 100, fvcL * 100, fev6 * 100, fef * 100, quality));
        } else {
            send(frame(0x20, pef * 100, fev1 * 100, t2pef, eVol * 1000, quality));
        }
        send(frame(0x03));
        running = --left > 0;
        setStatus();
    }

    /** Volume at time t, interpolated; 0 before the start and FVC after the end. */
    private static double at(double[] v, double t) {
        int i = (int) Math.floor(t / DT);
        if (i < 0) {
            return 0;
        }
        if (i >= v.length - 1) {
            return v[v.length - 1];
        }
        return v[i] + (v[i + 1] - v[i]) * (t / DT - i);
    }

    private static double time(double[] v, double volume) {
        int i = 1;
        while (v[i] < volume) {
            i++;
        }
        return (i - 1 + (volume - v[i - 1]) / (v[i] - v[i - 1])) * DT;
    }

    /** A cough or a stop: after the peak the flow halves from one sample to the next. */
    private static boolean drops(double[] f, int peak) {
        for (int i = peak + 1; i < f.length; i++) {
            if (f[i] < f[i - 1] / 2 && f[i - 1] > 0.05) {
                return true;
            }
        }
        return false;
    }

    private static byte[] frame(int type, double... u16) {
        byte[] frame = new byte[18];
        frame[0] = (byte) type;
        for (int i = 0; i < u16.length; i++) {
            int value = (int) Math.round(u16[i]);
            frame[1 + i * 2] = (byte) (value >> 8);
            frame[2 + i * 2] = (byte) value;
        }
        return sum(frame);
    }

    private static byte[] sum(byte[] frame) {
        byte sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += frame[i];
        }
        frame[17] = sum;
        return frame;
    }

    /** Frames go out 20 ms apart, in order, as notifications of the In characteristic. */
    private void send(byte[] frame) {
        next = Math.max(next, SystemClock.uptimeMillis()) + 20;
        main.postAtTime(() -> {
            in.setValue(frame);
            app.onCharacteristicChanged(gatt, in);
        }, next);
    }
}
