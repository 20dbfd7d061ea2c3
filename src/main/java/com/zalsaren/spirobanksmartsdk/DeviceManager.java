/*
 * Manages one Bluetooth LE link to a device whose advertised name matches fixed prefixes. It scans
 * and reports matching devices, connects, finds the measurement service, reads a chain of
 * characteristics, then enables notifications and reports a Device to the registered callback.
 * Commands go to the out characteristic after a status characteristic is polled until its ready
 * bit is set. Data from the in characteristic goes to Parser, or, while a firmware update runs, to
 * a handler that answers each acknowledgement with the next 18-byte frame. State lives in one
 * eagerly created instance plus static GATT fields, so getInstance and setDeviceManagerCallback
 * must run before scanning or connecting.
 */
package com.zalsaren.spirobanksmartsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class DeviceManager {

    /* ---------- PROPRIETES ---------- */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * These strings are compared against UUID.toString(), which yields lowercase hex, so the
     * constants must stay lowercase for the switch and equals checks to match.
     */
    private final static String UUID_DeviceStatus = "2d417c80-b667-11e3-a5e2-0800200c9a66";
    private final static String UUID_VolumeStep = "f9f84152-b667-11e3-a5e2-0800200c9a66";
    private final static String UUID_ServiceInfo = "0000180a-0000-1000-8000-00805f9b34fb";
    private final static String UUID_ServiceBattery = "0000180f-0000-1000-8000-00805f9b34fb";
    private final static String UUID_SwVersion = "00002a28-0000-1000-8000-00805f9b34fb";
    private final static String UUID_FwVersion = "00002a26-0000-1000-8000-00805f9b34fb";
    private final static String UUID_Service = "7f04f3f0-b665-11e3-a5e2-0800200c9a66";
    private final static String UUID_In = "7d32c0f0-bef5-11e3-b1b6-0800200c9a66";
    private final static String UUID_Out = "92b403f0-b665-11e3-a5e2-0800200c9a66";
    private final static String UUID_Battery = "00002a19-0000-1000-8000-00805f9b34fb";

    /**
     * Created when the class loads; getInstance only fills in the static Bluetooth manager and
     * adapter on its first call and always returns this same object.
     */
    private static DeviceManager ourInstance = new DeviceManager();
    /**
     * Must be set before startDiscovery or connect, since discovery, connection, failure and state
     * changes are reported only through it.
     */
    private DeviceManagerCallback deviceManagerCallback;
    private Context currContext;
    private Activity currActivity;

    /**
     * Shared adapter; stays null until getInstance has run, and checkBluetooth treats null as
     * Bluetooth being off.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    private static BluetoothManager bluetoothManager;

    /**
     * Non-null only between startDiscovery and stopDiscovery; parseDevice uses it both to drop
     * repeats within one scan and to ignore results that arrive after scanning stopped.
     */
    private ArrayList<BluetoothDevice> devicesDiscoverd;
    /**
     * Built in the firmware-version read callback when the connection sequence ends;
     * getDeviceConnected exposes it only while deviceConnected is true.
     */
    private Device  mirDevice;
    private DeviceInfo deviceInfo;

    private static BluetoothDevice myDevice;
    /**
     * Only one GATT client is held at a time; closeBluetoothGatt nulls it, and most request sites
     * check for null first.
     */
    private static BluetoothGatt mBluetoothGatt;
    private static BluetoothGattService measurementService;

    private static BluetoothGattCharacteristic stepVolumeCharacteristic;
    private static BluetoothGattCharacteristic swVersionCharacteristic;
    private static BluetoothGattCharacteristic fwVersionCharacteristic;
    private static BluetoothGattCharacteristic inData;
    private static BluetoothGattCharacteristic outData;
    private static BluetoothGattCharacteristic deviceStatusCharacteristic;
    private static BluetoothGattCharacteristic batteryLevelCharacteristic;

    /**
     * Values read in sequence during connection and combined into the Device once the last of them
     * arrives.
     */
    private static int stepVolume;
    private static String swVersion;
    private static String btVersion;

    /**
     * tryConnection covers the first connectGatt attempt, tryReConnection the single retry, and
     * deviceConnected is set once notifications are enabled; connect refuses to start while either
     * attempt flag is set.
     */
    private Boolean tryConnection = false;
    private Boolean tryReConnection = false;
    private Boolean deviceConnected = false;

    /**
     * Connection watchdog: connect posts it for 14 s, a retry re-posts it for 28 s, and success or
     * a disconnect removes it; if it fires before the connection completes, failure is reported.
     */
    private Handler hTimeoutConnection = new Handler();
    private Runnable runTimeoutConnection = new Runnable()
    {
        public void run()
        {
            if(!deviceConnected)
            {
                connectionFailed();
                Log.d("TimeOutConnection", "TRUE");
            }
        }
    };

    /* ---------- METHODS ---------- */
    public static DeviceManager getInstance (Context appContext){

        // The shared manager and adapter are set only on the first call; later calls ignore
        // appContext.
        if(bluetoothManager == null){
            bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return ourInstance;
    }

    // receiver to discovered devices
    private ScanCallback mLeScanCallback;
    private BluetoothAdapter.LeScanCallback myListner;

    /**
     * Picks the scan callback style by API level, ScanCallback from 21 up and LeScanCallback
     * below; startDiscovery and stopDiscovery make the same choice, so only the matching field is
     * used.
     */
    private DeviceManager(){

        if(Build.VERSION.SDK_INT >= 21){
            mLeScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    parseDevice(result.getDevice());
                }
            };
        }
        else{
            myListner = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    parseDevice(device);
                }
            };
        }
    }

    /**
     * Filters scan results by advertised name and reports each new match once per scan as a
     * DeviceInfo with address and name.
     */
    void parseDevice(BluetoothDevice device){

        Log.d("deviceAddress",device.getAddress());

        // Devices advertising no name, or an empty one, are skipped before the pattern checks.
        if(device.getName() == null)
            return;

        if(device.getName().isEmpty())
            return;

        Log.d("deviceAddress",device.getName());

        // Each pattern must match the whole name, so the listed prefix has to start it; "[*]"
        // matches a literal asterisk, so "SM*005x" passes as well as "SM-005x".
        if(device.getName().matches("SM-001.*") ||
                device.getName().matches("SM-002.*") ||
                device.getName().matches("SM-005.*") ||
                device.getName().matches("SM[*]005.*") ||
                device.getName().matches("SO-004.*")||
                device.getName().matches("SO[*]004.*")||
                device.getName().matches("SC-004.*")||
                device.getName().matches("SX-006.*")||
                device.getName().matches("SE-007.*")) {

            // A result delivered after stopDiscovery cleared the list is dropped here with no
            // callback.
            if (devicesDiscoverd == null)
                return;

            if (!devicesDiscoverd.contains(device)) {

                devicesDiscoverd.add(device);

                this.deviceManagerCallback.deviceDiscovered(new DeviceInfo(
                        device.getAddress(),
                        device.getName()
                ));

            }
        }
    }

    /**
     * Returns null until a connection completes, even when mirDevice still holds an earlier
     * device.
     */
    public Device getDeviceConnected()
    {
        if(deviceConnected){
            return mirDevice;
        }
        else{
            return null;
        }
    }

    public void setDeviceManagerCallback(DeviceManagerCallback deviceManagerCallback){
        this.deviceManagerCallback = deviceManagerCallback;
    }

    /**
     * The context must be an Activity because of the cast; nothing happens when Bluetooth is
     * already on, and the answer returns to that activity with REQUEST_ENABLE_BT.
     */
    public void turnOnBluetooth(Context appContext){

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity)appContext).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Results come only through the callback, at the end of the GATT callback chain below, as
     * deviceConnected or deviceConnectionFailed.
     */
    public void connect(Context appContext, DeviceInfo deviceInfo){

        // A second connect while an attempt or retry runs returns silently, with no callback.
        if(tryConnection || tryReConnection)
            return;

        if(!checkBluetooth(appContext))
            return;

        if(deviceInfo == null)
            return;

        // Connecting again to the device already connected reports success at once instead of
        // dropping the link; the match relies on DeviceInfo.equals.
        if(deviceConnected){
            if(mirDevice.getDeviceInfo().equals(deviceInfo)){
                deviceManagerCallback.deviceConnected(mirDevice);
                return;
            }
        }

        currContext = appContext;
        this.deviceInfo = deviceInfo;

        // The watchdog is posted before the old link is torn down, so the waits below count toward
        // the 14 s.
        hTimeoutConnection.postDelayed(runTimeoutConnection, 14000);

        // Also clears the attempt flags and stops any scan.
        disconnect();

        // Polls up to 101 times at 50 ms, about 5 s, for the disconnect callback to clear
        // deviceConnected; it leaves at once when nothing was connected.
        int loopCount = 0;
        do{
            // aguarda que o outro device seja desconectado
            loopCount++;
            if(!deviceConnected)
                break;
            try {
                synchronized (this) {
                    wait(50);
                }

            }
            catch(Exception ex){   }
        }while(loopCount<=100);


        // Closes the previous GATT client, if any, which adds a 1.2 s pause before the new
        // connectGatt.
        closeBluetoothGatt();

        myDevice = mBluetoothAdapter.getRemoteDevice(this.deviceInfo.getAddress());

        // Set before connectGatt because the connected-state callback starts service discovery
        // only while an attempt flag is set.
        tryConnection = true;
        Log.d("tryConnection",tryConnection.toString());

        // From API 23 the LE transport is requested explicitly; autoConnect is false in both
        // calls, so a direct attempt is made.
        if(Build.VERSION.SDK_INT >= 23){
            mBluetoothGatt = myDevice.connectGatt(appContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        else{
            mBluetoothGatt = myDevice.connectGatt(appContext, false, mGattCallback);
        }
    }

    /**
     * Asks the device to disconnect but keeps the GATT client open; the state change then arrives
     * in onConnectionStateChange. Any exception, including one from a null client, is swallowed.
     */
    public void disconnect()
    {
        resetConnectionFlags();
        try{
            mBluetoothGatt.disconnect();
        }
        catch (Exception exception){ }
    }

    /**
     * Clearing both attempt flags here means a disconnect started by connectionFailed does not
     * re-enter the retry branches of onConnectionStateChange.
     */
    private void resetConnectionFlags(){
        tryConnection = false;
        tryReConnection = false;
        stopDiscovery();
    }

    /**
     * Releases the GATT client and then blocks the calling thread for 1.2 s; does nothing when no
     * client exists.
     */
    private void closeBluetoothGatt()
    {
        if(mBluetoothGatt!=null){
            mBluetoothGatt.close();
            mBluetoothGatt = null;

            try {
                synchronized (this) {
                    wait(1200);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared failure path for the watchdog, GATT errors and failed retries: tears down the link
     * and reports the DeviceInfo from the last connect call.
     */
    private void connectionFailed(){
        disconnect();
        closeBluetoothGatt();
        deviceManagerCallback.deviceConnectionFailed(deviceInfo);
    }

    /**
     * Reports the first failing check through the callback and returns false; LE support is
     * checked before power state.
     */
    private boolean checkBluetooth(Context appContext){

        // Check Bluetooth Low Energy Support
        if(!appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            deviceManagerCallback.bluetoothLowEnergieIsNotSupported();
            return false;
        }

        // Check Bluetooth OnOff
        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            deviceManagerCallback.bluetoothIsPoweredOFF();
            return false;
        }

        return true;
    }

    /**
     * context must be an Activity; the outcome goes to that activity's permission result callback
     * with requestCode.
     */
    public void requestCoarseLocationPermission(Context context, int requestCode){

        Activity activity = (Activity) context;
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode
        );
    }

    /**
     * On API 23 and up, missing coarse location permission is reported through the callback and no
     * scan starts.
     */
    public void startDiscovery (Context appContext){

        currContext = appContext;

        if(!checkBluetooth(appContext))
            return;

        // Check for Location Permission
        if (Build.VERSION.SDK_INT >= 23) {
            if (appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {

                this.deviceManagerCallback.accessCoarseLocationPermissionRequired();
                return;
            }
        }

        // A fresh list per scan means a device seen in an earlier scan is reported again.
        devicesDiscoverd = new ArrayList<>();

            if(Build.VERSION.SDK_INT >= 21){
                // Low-latency mode with no filters: every advertising device reaches parseDevice,
                // which does the name filtering.
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                mBluetoothAdapter.getBluetoothLeScanner().startScan(null,settings,mLeScanCallback);
            }
            else{
                mBluetoothAdapter.startLeScan(myListner);
            }
    }

    /**
     * Exceptions are swallowed so resetConnectionFlags can call this when no scan runs; if
     * stopping throws, the list keeps its old value.
     */
    public void stopDiscovery (){
        try{
            if(Build.VERSION.SDK_INT >= 21){
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
            }
            else{
                mBluetoothAdapter.stopLeScan(myListner);
            }
            devicesDiscoverd = null;
        }
        catch (Exception exception){

        }
    }

    /**
     * Reads what the firmware-version read callback saved after the last successful connection; an
     * empty stored address means nothing was saved, and other missing fields come back as empty
     * strings.
     */
    public DeviceInfo getLastConnectedDeviceInfo(Context appContext){

        SharedPreferences prefs = appContext.getSharedPreferences("com.zalsaren.smartonesdk", Context.MODE_PRIVATE);
        String deviceAddress = prefs.getString("address", "");

        if(deviceAddress.equals(""))
            return null;

        String deviceName = prefs.getString("name", "");
        String deviceProtocol = prefs.getString("protocol", "");
        String deviceSerialNumber = prefs.getString("serialNumber", "");
        String deviceAdvertisementDataName = prefs.getString("advertisementDataName", "");

        return new DeviceInfo(
                deviceAddress,
                deviceName,
                deviceProtocol,
                deviceSerialNumber,
                deviceAdvertisementDataName
        );
    }

    /*
     *          ##### ##    ## #### ######## ########
     *         ##   ###   ##  ##  ##       ##     ##
     *        ##    ####  ##  ##  ##       ##     ##
     *       ##     ## ## ##  ##  ######   ########
     *      ##      ##  ####  ##  ##       ##
     *     ##       ##   ###  ##  ##       ##
     *     ####### ##    ## #### ##       ##
     */

    protected enum Command
    {
        /**
         * COD_START_Fvc shares the template of COD_START_PefFev1_09 in sendCommand.
         */
        COD_START_PefFev1_0B,
        COD_START_PefFev1_09,
        COD_START_Fvc,
        cod_STOP_TEST,
        COD_START_Oxi,
        Cod_TEST_FLOW_TIME
    }

    /**
     * Requires a completed connection, because getDeviceConnected returns null otherwise and the
     * call on it would throw.
     */
    protected static Device.TestType getCurrentTestType(){
        return    ourInstance.getDeviceConnected().currentTestType();
    }

    private boolean stopWasSend;
    private boolean verifyCommand;

    /**
     * Waits until the status characteristic reports ready, writes one command, then reads the
     * status back so onCharacteristicRead can check whether a test is running. Returns without
     * writing if the device never becomes ready.
     */
    protected void sendCommand(Command command, byte measurementNumberOfSubjects, byte patientType)
    {

        if(!isDeviceReady())
            return;

        switch (command)
        {
            case COD_START_PefFev1_0B:

                // Start templates get measurementNumberOfSubjects in their third-last byte and
                // patientType in their second-last byte, then the last byte is recomputed as the
                // additive checksum.
                byte[] bytesCommand = hexStringToByteArray("000BFFFF010000000000000000000000000B");
                bytesCommand[(bytesCommand.length - 1) - 2] = measurementNumberOfSubjects;
                bytesCommand[(bytesCommand.length - 1) - 1] = patientType;
                appendChecksumToCommand(bytesCommand);
                outData.setValue(bytesCommand);
                break;

            case COD_START_Fvc:
            case COD_START_PefFev1_09:
                bytesCommand = hexStringToByteArray("0009FFFF0100000000000000000000000009");
                bytesCommand[(bytesCommand.length - 1) - 2] = measurementNumberOfSubjects;
                bytesCommand[(bytesCommand.length - 1) - 1] = patientType;
                appendChecksumToCommand(bytesCommand);
                outData.setValue(bytesCommand);
                break;

            case COD_START_Oxi:

                // Only patientType is placed here; measurementNumberOfSubjects is ignored for this
                // command.
                bytesCommand = hexStringToByteArray("006DFFFF0100000000000000000000000000");
                bytesCommand[(bytesCommand.length - 1) - 1] = patientType;
                appendChecksumToCommand(bytesCommand);
                outData.setValue(bytesCommand);
                break;

            case Cod_TEST_FLOW_TIME:

                bytesCommand = hexStringToByteArray("000CFFFF010000000000000000000000000C");
                bytesCommand[(bytesCommand.length - 1) - 2] = measurementNumberOfSubjects;
                bytesCommand[(bytesCommand.length - 1) - 1] = patientType;
                appendChecksumToCommand(bytesCommand);
                outData.setValue(bytesCommand);
                break;

            case cod_STOP_TEST:

                // The stop template is written as given, with no byte replaced and no checksum
                // recomputed.
                bytesCommand = hexStringToByteArray("001BFFFF010000000000000000000000001A");
                outData.setValue(bytesCommand);
                stopWasSend = true;
                break;
        }

        if(mBluetoothGatt!=null)
            mBluetoothGatt.writeCharacteristic(outData);

        // Tells the next status read callback to check the running bit, call testStopped when it
        // is clear, and then clear this flag.
        verifyCommand = true;
        synchronized (this){
            try{
                // Gives the write time to finish before the status read is requested.
                wait(150);
            }
            catch(Exception ex){
            }
        }

        if(mBluetoothGatt!=null)
            mBluetoothGatt.readCharacteristic(deviceStatusCharacteristic);
    }

    /**
     * Additive checksum over every byte but the last, wrapping in a byte: 0x80 plus 0x90 is 0x110,
     * stored as 0x10. The array is changed in place and also returned.
     */
    byte[] appendChecksumToCommand(byte[] bytesCommand)
    {
        byte checkSum = 0;
        for (int i = 0; i < bytesCommand.length - 1; i++)
        {
            checkSum += bytesCommand[i];
        }
        bytesCommand[bytesCommand.length - 1] = checkSum;
        return bytesCommand;
    }

    /**
     * Blocks the caller for about 1.2 s at most: a 150 ms pause, then up to 21 status reads 50 ms
     * apart. deviceReady is set asynchronously by onCharacteristicRead from bit 0x80 of the second
     * status byte.
     */
    private boolean isDeviceReady()
    {
        synchronized (this) {
            try {
                wait(150);
            } catch (Exception ex) {
            }
        }

        // Cleared first so a ready state from an earlier read cannot end the loop early.
        deviceReady = false;

        if(mBluetoothGatt==null)
            return false;

        int commandRetries =0;
        do
        {
            commandRetries++;
            if(mBluetoothGatt!=null) mBluetoothGatt.readCharacteristic(deviceStatusCharacteristic);
            try {
                synchronized (this) {
                    wait(50);
                    if(deviceReady)
                        break;

                }
            }
            catch(Exception ex){
            }
        }while(commandRetries<=20);

        return deviceReady;
    }

    /**
     * The level arrives later in onCharacteristicRead and is passed to the Device; nothing is read
     * when the device is not ready.
     */
    protected void readBatteryCharacteristic(){
        if(isDeviceReady()){
            if(mBluetoothGatt!=null) mBluetoothGatt.readCharacteristic(batteryLevelCharacteristic);
        }
    }

    /*
     *       ##     ## ########  ########     ###    ######## ########
     *       ##     ## ##     ## ##     ##   ## ##      ##    ##
     *       ##     ## ##     ## ##     ##  ##   ##     ##    ##
     *       ##     ## ########  ##     ## ##     ##    ##    ######
     *       ##     ## ##        ##     ## #########    ##    ##
     *       ##     ## ##        ##     ## ##     ##    ##    ##
     *        #######  ##        ########  ##     ##    ##    ########
     */

    final static int FIRMWARE_PAGE_SIZE = 128;
    /**
     * A 128-byte page is sent as 8 chunks of 16, and each 18-byte frame holds one leading byte, 16
     * payload bytes and a trailing XOR checksum, as getCurrentFrame lays it out.
     */
    final static int FIRMWARE_CHUNK_SIZE = 16;
    final static int FRAME_LENGTH = 18;
    final static int UPDATE_START_TIMEOUT = 10000; //milliseconds
    final static int UPDATE_ACK_TIMEOUT = 7000; //milliseconds
    /**
     * With 5, the sixth NAK in a row for the same chunk or page marks the update failed.
     */
    final static int MAX_CHUNK_RETRY = 5;
    final static int MAX_PAGE_RETRY = 5;

    /**
     * Firmware padded to whole pages; the cursor is the byte offset of the frame last sent and
     * becomes null after a Canc until setFirmwareUpdateData resets it.
     */
    byte firmwareUpdateData[];
    Integer chunkRetries;
    Integer pageRetries;
    Integer firmwareUpdateDataCursor;

    /**
     * Drives routing in onCharacteristicChanged: only UpdateInProgress sends incoming data to
     * handleInDATA instead of Parser.
     */
    Device.UpdateStatus _firmwareUpdateStatus;

    Handler hStartUpdateTimeOut = new Handler();
    /**
     * Fires when no chunk acknowledgement arrives within 10 s of the start command; ChunkACK
     * cancels it.
     */
    Runnable rStartUpdateTimeOut = new Runnable()
    {
        public void run()
        {
            _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
            mirDevice.sofwareUpdateProgress(0.0f, _firmwareUpdateStatus, "Update start timed out");
        }
    };

    Handler hAckTimeOut = new Handler();
    /**
     * Re-armed after each recognised reply while the update runs; if 7 s pass without one, it
     * sends the abort frame and reports the error with current progress.
     */
    Runnable rAckTimeOut = new Runnable()
    {
        public void run()
        {
            byte[] frame = updateTimedOut();

            outData.setValue(frame);
            mBluetoothGatt.writeCharacteristic(outData);
            _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
            mirDevice.sofwareUpdateProgress(getFirmwareUpdateProgress(), _firmwareUpdateStatus, "Comunication timed out");
        }
    };

    /**
     * Runs on its looper thread, so GATT notifications from a binder thread are handled one at a
     * time and in order; each message carries one notification as hex text.
     */
    @SuppressLint("HandlerLeak")
    Handler handleInDATA = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            byte[] responseFrame = hexStringToByteArray(msg.getData().getString("inDATA"));

            // Advances the transfer state and returns the frame to send, or null when nothing
            // should be sent.
            byte[] frame = getFrameByParsingResponse(responseFrame);

            // Below API 21 a 150 ms pause comes before each reply is written.
            if(Build.VERSION.SDK_INT < 21){
                try {
                    synchronized (this) {
                        wait(150);
                    }
                } catch (Exception ex) {
                }
            }

            if(frame != null) {
                outData.setValue(frame);
                int loopCount = 0;

                // writeCharacteristic returns false while another GATT operation is pending, so
                // the write is retried up to 501 times with 1 ms pauses.
                do{
                    loopCount++;
                    if(mBluetoothGatt.writeCharacteristic(DeviceManager.outData))
                        break;
                    try {
                        synchronized (this) {
                            wait(1);
                        }
                    } catch (Exception ex) {
                    }
                }while(loopCount<=500);

            }

            float progress = DeviceManager.this.getFirmwareUpdateProgress();
            Log.d(_firmwareUpdateStatus.toString(), progress + "% ");

            // Once the transfer is complete a fixed closing command is written, and after a 350 ms
            // pause for it to go out the link is dropped.
            if(_firmwareUpdateStatus == Device.UpdateStatus.UpdateComplete){

                try {
                    synchronized (this) {
                        wait(150);
                    }
                } catch (Exception ex) {
                }

                byte[] frameOK = hexStringToByteArray("00B21234560000000000000000000000004E");

                outData.setValue(frameOK);
                mBluetoothGatt.writeCharacteristic(outData);

                try {
                    synchronized (this) {
                        wait(350);
                    }
                } catch (Exception ex) {
                }

                disconnect();
            }

            // Progress is reported for every message, including discarded replies and errors.
            mirDevice.sofwareUpdateProgress(progress, _firmwareUpdateStatus, "");
        }
    };

    // Starts the update procedure by sending the update start command
    protected void startSoftwareUpdateProcedure(byte[] firmwareBytesData)
    {
        // Also called again by the Canc branch with the already padded data, so padding is not
        // repeated.
        if(!deviceConnected)
            return;

        if(firmwareBytesData == null)
            return;

        // Timers from an earlier attempt are cleared so a stale timeout cannot report an error for
        // this one.
        hStartUpdateTimeOut.removeCallbacks(rStartUpdateTimeOut);
        hAckTimeOut.removeCallbacks(rAckTimeOut);
        Log.d("startDeviceUpdate", "TRUE");

        //aguarda o dispositivo liberar
        synchronized (this){
            try {
                wait(150);
            } catch (Exception ex) {
            }
        }

        // Sets the status to in progress before the start command goes out, so the first reply is
        // already routed to handleInDATA.
        setFirmwareUpdateData(firmwareBytesData);

        byte[] bytesCommand = hexStringToByteArray("00801234560000000000000000000000001C");
        outData.setValue(bytesCommand);
        mBluetoothGatt.writeCharacteristic(outData);

        // If no ChunkACK follows within 10 s, the start timeout reports an error.
        hStartUpdateTimeOut.postDelayed(rStartUpdateTimeOut, UPDATE_START_TIMEOUT);
    }

    /**
     * Pads the image with 0xFF up to a multiple of 128 bytes and resets cursor, retry counters and
     * status. Example: 300 bytes leaves 300 % 128 = 44, so 84 bytes of 0xFF are added for 384 in
     * total; 256 bytes are kept as they are.
     */
    void setFirmwareUpdateData(byte[] firmwareUpdateData)
    {
        int restOfDivisionForPageSize = (firmwareUpdateData.length) % FIRMWARE_PAGE_SIZE;

        if (restOfDivisionForPageSize != 0)
        {
            int paddingBytes = FIRMWARE_PAGE_SIZE - restOfDivisionForPageSize;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            try {
                outputStream.write(firmwareUpdateData);
            }
            catch (Exception ex){
                Log.d("setFirmwareUpdateData",ex.getMessage());
            }
            byte[] lPads = new byte[paddingBytes];
            for(int i=0;i<paddingBytes;i++){lPads[i] = (byte)0xFF;}
            try {
                outputStream.write(lPads);
            } catch (Exception ex) {
                Log.d("setFirmwareUpdateData2", ex.getMessage());
            }
            this.firmwareUpdateData = outputStream.toByteArray();
        }
        else{
            this.firmwareUpdateData = firmwareUpdateData;
        }

        // One chunk before zero, so the first getNextFrame moves to offset 0 and returns the
        // header of page 0.
        firmwareUpdateDataCursor = -FIRMWARE_CHUNK_SIZE;
        chunkRetries = 0; pageRetries = 0;
        _firmwareUpdateStatus = Device.UpdateStatus.UpdateInProgress;
    }

    /**
     * Moves the cursor one chunk and picks the frame. With 384 bytes: 0 gives the page 0 header,
     * 16 to 112 give data frames, 128 the page 1 header, 384 the transfer-end frame through
     * getCurrentFrame, and the next call marks the update complete and returns null.
     */
    byte[] getNextFrame()
    {
        int firmwareLength = firmwareUpdateData.length;
        if (firmwareUpdateDataCursor < firmwareLength)
        {
            firmwareUpdateDataCursor = firmwareUpdateDataCursor + FIRMWARE_CHUNK_SIZE;

            if ((firmwareUpdateDataCursor % FIRMWARE_PAGE_SIZE == 0) && (firmwareUpdateDataCursor != firmwareLength))
                return getHeaderForCurrentPage();
            else
                return getCurrentFrame();
        }
        else
        {
            _firmwareUpdateStatus = Device.UpdateStatus.UpdateComplete;
            return null;
        }
    }

    /**
     * Builds the data frame at the cursor, numbered 1 to 8 within its page: offset 144 is in page
     * 1, and (144 - 128) / 16 + 1 = 2. At or past the end it returns the transfer-end frame; it
     * also resends a chunk after a NAK.
     */
    byte[] getCurrentFrame()
    {
        int currentPageIndex = firmwareUpdateDataCursor / FIRMWARE_PAGE_SIZE;
        int firmwareLength = firmwareUpdateData.length;
        if (firmwareUpdateDataCursor >= firmwareLength)
            return getTransferEndFrame();

        byte currentFrameNumberWithinPage = (byte)(((firmwareUpdateDataCursor - (currentPageIndex * FIRMWARE_PAGE_SIZE)) / FIRMWARE_CHUNK_SIZE) + 1);

        byte[] currentFrame = new byte[FRAME_LENGTH];
        currentFrame[0] =currentFrameNumberWithinPage;

        int currentFrameCursor = 1, currentFirmwareBaseIndex = firmwareUpdateDataCursor;

        while (currentFrameCursor <= FIRMWARE_CHUNK_SIZE)
        {
            currentFrame[currentFrameCursor++] = firmwareUpdateData[currentFirmwareBaseIndex++];
        }

        return appendChecksumToFrame(currentFrame);
    }

    /**
     * Leading bytes 0x0A and 0x04, then 0xFF filler; the checksum is 0xF1, since fifteen 0xFF
     * bytes XOR to 0xFF and 0x0A ^ 0x04 ^ 0xFF = 0xF1.
     */
    byte[] getTransferEndFrame()
    {
        byte[] transferEndFrame = new byte[FRAME_LENGTH];

        transferEndFrame[0] = 0x0A;
        transferEndFrame[1] = 0x04;
        for (int i = 2; i < FRAME_LENGTH; i++)
            transferEndFrame[i] = (byte)0xFF;

        return appendChecksumToFrame(transferEndFrame);
    }

    /**
     * Marks the update failed and returns the abort frame for the ack timeout to send.
     */
    byte[] updateTimedOut()
    {
        _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
        return getTransferAbortFrame();
    }

    /**
     * 0x0B then 0xFF filler; sixteen 0xFF bytes cancel under XOR, so the checksum byte is 0x0B.
     */
    byte[] getTransferAbortFrame()
    {
        byte[] transferAbortFrame = new byte[FRAME_LENGTH];
        transferAbortFrame[0] = 0x0B;
        for (int i = 1; i < FRAME_LENGTH; i++)
            transferAbortFrame[i] = (byte)0xFF;

        return appendChecksumToFrame(transferAbortFrame);
    }

    /**
     * XOR of every byte but the last is written into the last byte in place; getAckType checks
     * replies the same way.
     */
    byte[] appendChecksumToFrame(byte[] frameSemCkecksum)
    {
        byte checkSum = 0;
        for (int i = 0; i < frameSemCkecksum.length - 1; i++)
        {
            checkSum = (byte)(checkSum ^ frameSemCkecksum[i]);
        }

        frameSemCkecksum[frameSemCkecksum.length - 1] = checkSum;

        return frameSemCkecksum;
     }

    /**
     * DiscardedMessage covers bad checksums and unknown codes, and getFrameByParsingResponse
     * changes nothing for it.
     */
    enum AckType
    {
        ChunkACK,
        ChunkNAK,
        PageACK,
        PageNAK,
        PageHeaderACK,
        PageHeaderNAK,
        DiscardedMessage,
        Canc
    }

    /**
     * A reply counts only when its last byte equals the XOR of all the others; then its first two
     * bytes pick the kind.
     */
    AckType getAckType(byte[] frame)
    {
        byte checksum = 0;
        for (int i = 0; i < frame.length - 1; i++)
        {
            checksum = (byte)(checksum ^ frame[i]);
        }

        if (checksum != frame[frame.length - 1])
            return AckType.DiscardedMessage;

        // First byte 0x06 is an ACK and 0x15 a NAK, of the kind the second byte names. 0x18
        // followed by 0x18 is Canc.
        switch(frame[0])
        {
            case 0x06:
                switch (frame[1])
                {
                    case (byte)0x06:
                        return DeviceManager.AckType.PageACK;
                    case (byte)0xFF:
                        return DeviceManager.AckType.ChunkACK;
                    case (byte)0x00:
                        return DeviceManager.AckType.PageHeaderACK;
                    default:
                        return DeviceManager.AckType.DiscardedMessage;
                }
            case 0x15:
                switch (frame[1])
                {
                    case (byte)0x06:
                        return DeviceManager.AckType.PageNAK;
                    case (byte)0xFF:
                        return DeviceManager.AckType.ChunkNAK;
                    case (byte)0x00:
                        return DeviceManager.AckType.PageHeaderNAK;
                    default:
                        return DeviceManager.AckType.DiscardedMessage;
                }
            case 0x18:
                if (frame[1] == 0x18)
                    return DeviceManager.AckType.Canc;
                else
                    return DeviceManager.AckType.DiscardedMessage;

        }
        return DeviceManager.AckType.DiscardedMessage;
    }

    /**
     * Each recognised reply cancels the ack timer, picks the next frame, and re-arms the timer
     * while the update is still in progress, so every frame sent waits at most 7 s for an answer.
     */
    byte[] getFrameByParsingResponse(byte[] response)
    {
        AckType responseType = getAckType(response);

        if (responseType != DeviceManager.AckType.DiscardedMessage)
            hAckTimeOut.removeCallbacks(rAckTimeOut);

        byte[] frame = null;

        switch (responseType)
        {
            case ChunkNAK:
                // Reset by each ChunkACK, so it counts NAKs in a row; after an error no frame is
                // returned.
                chunkRetries += 1;
                if (chunkRetries <= MAX_CHUNK_RETRY)
                    frame = getCurrentFrame();
                else
                    _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
                break;

            case ChunkACK:
                chunkRetries = 0;
                frame = getNextFrame();
                // The first chunk acknowledgement shows the update has started, so the start
                // timeout is dropped.
                hStartUpdateTimeOut.removeCallbacks(rStartUpdateTimeOut);
                break;

            case PageNAK:
                // A page NAK rewinds to the page start and resends its header: cursor 200 becomes
                // 128, and page 1 starts again.
                pageRetries += 1;
                if (pageRetries <= MAX_PAGE_RETRY)
                    frame = restartPage();
                else
                    _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
                break;

            case PageACK:
                pageRetries = 0;
                frame = getNextFrame();
                break;

            case PageHeaderNAK:
                // Header NAKs share the chunk counter with chunk NAKs, and a header ACK resets it.
                chunkRetries += 1;
                if (chunkRetries <= MAX_CHUNK_RETRY)
                    frame = restartPage();
                else
                    _firmwareUpdateStatus = Device.UpdateStatus.UpdateError;
                break;

            // The cursor already sits on the page start, so the first data frame of the page goes
            // out next.
            case PageHeaderACK:
                chunkRetries = 0;
                frame = getCurrentFrame();
                break;

            case DiscardedMessage:
                break;

            case Canc:

                Log.d("Canc Recived","TRUE");

                // Counters are cleared and the whole procedure restarts with the same data;
                // returning null skips both the write in handleInDATA and the timer re-arm below.
                firmwareUpdateDataCursor = null;
                chunkRetries = null; pageRetries = null;

                startSoftwareUpdateProcedure(firmwareUpdateData);

                return null;
        };

        if (responseType != DeviceManager.AckType.DiscardedMessage)
        {
            if (_firmwareUpdateStatus == Device.UpdateStatus.UpdateInProgress)
            {
                hAckTimeOut.postDelayed(rAckTimeOut, UPDATE_ACK_TIMEOUT);
            }
        }

        return frame;
    }

    /**
     * Header for the page holding the cursor: 0x09, the page CRC high then low byte, 0x01, the
     * one-based page number, 0xFF minus that number, 0xFF filler and the XOR checksum.
     */
    byte[] getHeaderForCurrentPage()
    {
        int currentPageNumber = firmwareUpdateDataCursor / FIRMWARE_PAGE_SIZE;

        byte[] headerFrame = new byte[FRAME_LENGTH];

        int checkSum = getCRCForPage(currentPageNumber);
        // Pages 0 to 254 are numbered 1 to 255; from page 255 on the number is page % 255, so page
        // 255 gives 0 and page 256 gives 1.
        byte pageNumberToBeUsed = currentPageNumber < 0xFF ? (byte)((currentPageNumber % 0xFF) + 1) : (byte)(currentPageNumber % 0xFF);

        headerFrame[0] = 0x09;
        headerFrame[1] = (byte)((checkSum >> 8) & 0xFFFF);
        headerFrame[2] = (byte)(checkSum & 0xFF);

        headerFrame[3] = 0x01;
        headerFrame[4] = pageNumberToBeUsed;
        headerFrame[5] = (byte)(0xFF - pageNumberToBeUsed);

        for (int i = 6; i < FRAME_LENGTH-1; i++)
        {
            headerFrame[i] = (byte)0xFF;
        }

        return appendChecksumToFrame(headerFrame);
    }

    /**
     * Share of bytes passed, rounded to one decimal: cursor 16 of 384 gives round(16 * 1000 / 384)
     * = round(41.67) = 42, so 4.2; the starting cursor of -16 counts as 0, and the end gives 100.
     */
    float getFirmwareUpdateProgress()
    {
        float adjustedTransferedSize = 0.0f;

        float fullFirmwareSize = firmwareUpdateData.length;

        if (firmwareUpdateDataCursor >= 0)
            adjustedTransferedSize = firmwareUpdateDataCursor;

        if (adjustedTransferedSize >= fullFirmwareSize)
            return 100.0f;

        return Math.round(adjustedTransferedSize * 100.f * 10.0f / fullFirmwareSize) / 10.0f;
    }

    /**
     * 16-bit CRC of one 128-byte page, starting from 0; a page number past the last full page
     * returns 0xFFFF without reading data.
     */
    int getCRCForPage(int pageNumber)
    {
        int startIndex = pageNumber * FIRMWARE_PAGE_SIZE;
        byte[] currentPageBytes = new byte[FIRMWARE_PAGE_SIZE];

        if (pageNumber >= firmwareUpdateData.length / FIRMWARE_PAGE_SIZE)
            return 0xFFFF;

        for (int i = 0; i < FIRMWARE_PAGE_SIZE; i++)
        {
            currentPageBytes[i] = firmwareUpdateData[startIndex++];
        }

        int crc = 0x0000;

        for(int i=0; i<currentPageBytes.length; i++)
        {
            // Each step swaps the CRC's two bytes, XORs in the data byte, then folds shifted
            // copies of the low byte back in, masking to 16 bits.
            int data = crc >> 8;
            crc = crc << 8;
            crc = (crc | data) & 0xffff;
            crc = (crc ^ (currentPageBytes[i] & 0xff));
            crc = (crc ^ ((crc & 0xff) >> 4));
            crc = (crc ^ (crc << 12)) & 0xffff;
            crc = (crc ^ (((crc & 0xff) << 5))) & 0xffff;
        }

        return crc;
    }

    /**
     * Rounds the cursor down to its page start, 200 to 128 for example, and returns that page's
     * header.
     */
    byte[] restartPage()
    {
        firmwareUpdateDataCursor = (firmwareUpdateDataCursor / FIRMWARE_PAGE_SIZE) * FIRMWARE_PAGE_SIZE;
        return getHeaderForCurrentPage();
    }

    /*
     *      ########  ##     ## ########
     *      ##     ## ##     ## ##     ##
     *      ##     ## ##     ## ##     ##
     *      ########  ##     ## ##     ##
     *      ##     ## ##     ## ##     ##
     *      ##     ## ##     ## ##     ##
     *      ########   #######  ########
     */

    private boolean deviceReady;

    // Device status read and notify--------------------------------------------------------------
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Reads are chained, step volume then software version then firmware version, each issued
        // from the previous result, so only one read is outstanding at a time; status and battery
        // reads also land here.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {

            switch (characteristic.getUuid().toString()) {

                case UUID_DeviceStatus:
                    byte[] byteFlag = characteristic.getValue();
                    // A clear bit 0 in the first status byte only produces a log line.
                    if((byteFlag[0] & 1) == 0){
                        Log.d("DeviceProtEnabled",mirDevice.getDeviceInfo().getName() + " " + mirDevice.getDeviceInfo().getSerialNumber());
                    }
                    synchronized (this) {
                        if((byteFlag[1] & 0x80) != 0){
                            deviceReady = true;
                        }
                        else{
                            deviceReady = false;
                        }
                    }

                    // Only the status read requested right after a command checks bit 0x40; a
                    // clear bit reports testStopped.
                    if(verifyCommand){
                        if((byteFlag[1] & 0x40) != 0){
                        }
                        else{
                            mirDevice.testStopped();
                        }
                        verifyCommand = false;
                    }
                    break;

                case UUID_Battery:

                    Log.d("DeviceBatteryLevel",Integer.toString(characteristic.getValue()[0]));
                    mirDevice.setBatteryLevel(characteristic.getValue()[0]);
                    break;

                case UUID_VolumeStep:
                    // Masked to 0..255 so a high value is not read as negative.
                    stepVolume = characteristic.getValue()[0] & 0xFF;
                    Log.d("StepVolume", String.valueOf(stepVolume));

                    // Read the Firmware version
                    if(mBluetoothGatt!=null) mBluetoothGatt.readCharacteristic(swVersionCharacteristic);
                    break;

                case UUID_SwVersion:
                    swVersion = characteristic.getStringValue(0);

                    // Read the bluetooth version
                    if(mBluetoothGatt!=null) mBluetoothGatt.readCharacteristic(fwVersionCharacteristic);
                    break;

                case UUID_FwVersion:
                    btVersion = characteristic.getStringValue(0);
                    Log.d("fwVersion", String.valueOf(btVersion));

                    // Enable notification
                    boolean result = false;
                    // Writes the notification-enable value to every descriptor of the in
                    // characteristic; result holds only the outcome of the last write tried and
                    // stays false when there are none.
                    for (BluetoothGattDescriptor descriptor : inData.getDescriptors()) {
                        descriptor.setValue( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE );
                        if(mBluetoothGatt!=null) result = mBluetoothGatt.writeDescriptor(descriptor);
                    }

                    // Save Device information
                    mirDevice = new Device(deviceInfo,
                                           stepVolume,
                                           swVersion,
                                           btVersion);
                    // The Device is built either way but reported only when the descriptor write
                    // was accepted; otherwise the attempt fails.
                    if(result)
                    {
                        //save device connected
                        SharedPreferences prefs = currContext.getSharedPreferences("com.zalsaren.smartonesdk", Context.MODE_PRIVATE);
                        // Same file and keys that getLastConnectedDeviceInfo reads.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("address", deviceInfo.getAddress());
                        editor.putString("name", deviceInfo.getName());
                        editor.putString("protocol", deviceInfo.getProtocol());
                        editor.putString("serialNumber",deviceInfo.getSerialNumber());
                        editor.putString("advertisementDataName",deviceInfo.getAdvertisementDataName());
                        editor.commit();

                        deviceConnected = true;

                        resetConnectionFlags();

                        hTimeoutConnection.removeCallbacks(runTimeoutConnection);

                        // Starts off, so notifications go to Parser until an update begins.
                        _firmwareUpdateStatus = Device.UpdateStatus.UpdateOFF;

                        deviceManagerCallback.deviceConnected(mirDevice);
                    }
                    else
                    {
                        connectionFailed();
                    }
                    break;
            }
        }

        // Notifications are ignored until the connection completes; during an update they go as
        // hex text to handleInDATA, otherwise they are parsed into the Device on this callback's
        // thread.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            String uuid=characteristic.getUuid().toString();
            switch(uuid)
            {
                case UUID_In:

                    if(!deviceConnected)
                        return;

                    if(_firmwareUpdateStatus == Device.UpdateStatus.UpdateInProgress){
                        Message msg = new Message(); Bundle b = new Bundle();
                        b.putString("inDATA", bytesToHex(characteristic.getValue()));
                        msg.setData(b);
                        handleInDATA.sendMessage(msg);
                    }
                    else {
                        Parser.parseData(mirDevice, characteristic.getValue());
                    }
                    break;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            Log.d("newState",Integer.toString(newState) + " status "+ status + String.valueOf(tryConnection) + " "+ String.valueOf(tryReConnection));

            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:

                    // Discovery starts only for a connect this class began, via either attempt
                    // flag.
                    if(tryConnection || tryReConnection){
                        //Obtendo GATTs
                        gatt.discoverServices();
                    }
                    break;
                default:
                    // Loss of a completed connection is reported as a disconnect, not a failure.
                    if(deviceConnected)
                    {
                        deviceConnected = false;
                        closeBluetoothGatt();
                        deviceManagerCallback.deviceDisconnected(mirDevice);
                        hTimeoutConnection.removeCallbacks(runTimeoutConnection);
                    }
                    else if(tryConnection)
                    {
                        // A failed first attempt gets one retry through connect() on the same
                        // client, with a 28 s watchdog.
                        if(status != BluetoothGatt.GATT_SUCCESS){

                            hTimeoutConnection.removeCallbacks(runTimeoutConnection);

                            if(mBluetoothGatt == null){
                                connectionFailed();
                            }
                            else if(mBluetoothGatt.connect()){
                                tryReConnection = true;
                                Log.d("TryReconnection",tryReConnection.toString());
                                tryConnection = false;
                                hTimeoutConnection.postDelayed(runTimeoutConnection, 28000);
                            }
                            else{
                                connectionFailed();
                            }
                            // Returns before the shared removeCallbacks below, which would
                            // otherwise cancel the 28 s watchdog just posted.
                            return;
                        }
                        else
                        {
                            connectionFailed();
                        }
                    }
                    else if(tryReConnection)
                    {
                        connectionFailed();
                    }
                    hTimeoutConnection.removeCallbacks(runTimeoutConnection);
                    break;
            }
        }

        // Stores characteristics of the measurement, info and battery services, turns on local
        // notification for the in characteristic, and starts the read chain with step volume; any
        // discovery failure ends the attempt.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            String uuid = null;

            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : gatt.getServices()) {

                    uuid = service.getUuid().toString();

                    if (uuid.equals(UUID_Service)) {
                        measurementService = service;

                        //aguarda os characteristics serem descobertos
                        try {
                            synchronized (this) {
                                wait(100);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        for (BluetoothGattCharacteristic characteristic : measurementService.getCharacteristics()) {

                            if(characteristic.getUuid().toString().equals(UUID_Out)) {
                                outData = characteristic;
                            }

                            if(characteristic.getUuid().toString().equals(UUID_In)) {
                                inData = characteristic;
                            }

                            if(characteristic.getUuid().toString().equals(UUID_VolumeStep)) {
                                stepVolumeCharacteristic = characteristic;
                            }

                            if(characteristic.getUuid().toString().equals(UUID_DeviceStatus)) {
                                deviceStatusCharacteristic = characteristic;
                            }
                        }

                        // inData - to Notify()
                        if(mBluetoothGatt!=null) mBluetoothGatt.setCharacteristicNotification(inData, true);

                        //Read the Step Volume
                        if(mBluetoothGatt!=null) mBluetoothGatt.readCharacteristic(stepVolumeCharacteristic);

                        //aguarda
                        try {
                            synchronized (this) {
                                wait(100);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if(measurementService==null) {
                            connectionFailed();
                        }
                    }

                    // These services may come before or after the measurement service; their
                    // characteristics are used only later, from the read chain.
                    if (uuid.equals(UUID_ServiceInfo)) {
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            if(characteristic.getUuid().toString().equals(UUID_FwVersion)) {
                                fwVersionCharacteristic = characteristic;
                            }
                            if(characteristic.getUuid().toString().equals(UUID_SwVersion)) {
                                swVersionCharacteristic = characteristic;
                            }
                        }
                    }

                    if (uuid.equals(UUID_ServiceBattery)) {
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            if(characteristic.getUuid().toString().equals(UUID_Battery)) {
                                batteryLevelCharacteristic = characteristic;
                            }
                        }
                    }
                }
            } else {
                connectionFailed();
            }
        }
    };

    /**
     * Two uppercase hex digits per byte, high nibble first: {0x0A, 0xFF} gives "0AFF";
     * handleInDATA reverses this with hexStringToByteArray.
     */
    protected static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Expects an even count of hex digits; each pair becomes one byte, high digit first, so "0AFF"
     * gives {0x0A, (byte)0xFF}.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Digit table for bytesToHex, indexed by nibble value.
     */
    final private static char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

}
