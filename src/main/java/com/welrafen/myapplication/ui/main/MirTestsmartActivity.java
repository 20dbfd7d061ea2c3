/*
 * Runs a spirometry test screen: it finds a Bluetooth spirometer through the SDK's DeviceManager,
 * connects to it, starts a PEF/FEV1 session or an FVC session depending on deviceType, and shows
 * live progress and results. Connection events arrive in MyDeviceManagerCallback and measurement
 * events in deviceCallback; both hand their view work to the main thread through runOnUiThread or
 * the Handler fields. The serial number of the last connected device is kept in the "deviceInfo"
 * preferences and drives automatic reconnection during later searches. onCreate reads deviceType
 * and may start a search, and onStart builds the Patient profile that the live target columns
 * need. A PEF/FEV1 session ends after three results and opens a result screen, while each FVC
 * result schedules an upload two seconds later.
 */
package com.welrafen.myapplication.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.DeviceListAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.preferences.AppPreferences;
import com.welrafen.myapplication.utils.DialogUtil;
import com.welrafen.myapplication.utils.JsonUtil;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;
import com.welrafen.myapplication.utils.WindowUtils;
import com.welrafen.myapplication.widget.IndicateDotView;
import com.welrafen.myapplication.widget.OnSimpleClickListener;
import com.welrafen.myapplication.widget.WaterColumnView;
import com.zalsaren.spirobanksmartsdk.Device;
import com.zalsaren.spirobanksmartsdk.DeviceCallback;
import com.zalsaren.spirobanksmartsdk.DeviceInfo;
import com.zalsaren.spirobanksmartsdk.DeviceManager;
import com.zalsaren.spirobanksmartsdk.DeviceManagerCallback;
import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.ResultsFvc;
import com.zalsaren.spirobanksmartsdk.ResultsOxy;
import com.zalsaren.spirobanksmartsdk.ResultsPefFev1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is registered as a click listener, but its own onClick only reads the view id. The
 * working click handlers are attached one by one in onCreate and initAdapter.
 */
public class MirTestsmartActivity extends BaseActivity implements View.OnClickListener {
    TextView mTvConnectState;
    TextView mTvResult;
    TextView mTvTargetPef;
    TextView title;
    TextView righText;
    TextView mTvSearchDevice;
    TextView mCurDevice;
    WaterColumnView mWvcTarget;
    WaterColumnView mWvcTest;
    RecyclerView mRecyclerView;
    IndicateDotView mIndicateDotView;
    DrawerLayout mDrawerLayout;
    TextView mLogoutbtn;
    private Toolbar mToolbar;
    private ProgressBar mPbSearchLoading;
    /**
     * Request code passed to requestCoarseLocationPermission and matched again in
     * onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Parses the stored birthday in initPatient, so the profile birthday must be text such as
     * 1980-05-17.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private DeviceListAdapter mAdapter;
    /**
     * Counts PEF/FEV1 results since the last restore or bankdis. It drives the dot indicator, and
     * reaching 3 ends the session. FVC results never increment it.
     */
    private int mNumber = 0; // 测试次数
    /**
     * Best PEF of the current session in L/min and best FEV1 in L. A new result replaces them only
     * when it is strictly higher.
     */
    private float mMaxResult = 0; // 测试结果最大值
    private float mMaxResultFEV1 = 0;
    private DeviceManager mDeviceManager; // 设备管理对象
    private String mDeviceName; // 连接设备的名字
    private Patient mPatient; // 当前连接使用的人
    /**
     * Set from the Patient model on every flow sample and zeroed after every result, so the two
     * columns fall back after each blow.
     */
    private Float mPredictedPercentageOfTarget = Float.valueOf(0); // 目标进度
    private Float mActualPercentageOfTarget = Float.valueOf(0); // 当前进度
    /**
     * Text shown in mTvResult: PEF in L/m for a PEF/FEV1 session and FVC in L for an FVC session.
     */
    private String mResultPef; // 结果值
    private float mRate;
    private final int mRequestCode = 100;
    /**
     * Comes from the "typeDevice" extra, default 1. A value of 2 selects FVC sessions, devices
     * named with "bank" and the "bankname" key. A value of 1 selects "one" devices and the
     * "smartname" key. During discovery any other value lists nothing.
     */
    int deviceType;
    private UserBean mUser;
    /**
     * Readable summary of the latest result, built in resultsUpdated and only written to the log.
     */
    String result = "";
    String weightString;
    String heightString;
    String nationString;
    String sexString;
    String birthdayString;
    /**
     * Target PEF and FVC. They start from the stored profile and are replaced by the values
     * returned from SmartUserInfoActivity.
     */
    String pefString = "0";
    String tagfvcString = "0";
    String fev1tring = "0";
    /**
     * Set from the "isother" extra returned by the profile editor. When it contains "1", the
     * target label uses pefString/tagfvcString and the upload sends isother 1.
     */
    String isotherString = "0";
    /**
     * Measured values as text, sent by uploadResult and pushSmartresultactivity. A PEF/FEV1
     * session keeps the session maxima here. An FVC session overwrites them with the latest
     * result.
     */
    String resultPefString = "0";
    String fev1String = "0";
    String fvcString = "0";
    String fev6String = "0";
    String fev1CfvcString = "0";
    String pef2575String = "0";
    int qualityMsgCode;
    int qualityRawCode;
    /**
     * Receives discovery and connection events. It is registered on the DeviceManager in both
     * initPatient and initDevice.
     */
    DeviceManagerCallback MyDeviceManagerCallback = new DeviceManagerCallback() {
        @Override
        public void deviceDiscovered(final DeviceInfo deviceInfo) {
            // The body touches the list and labels, so it is posted to the UI thread whatever
            // thread the SDK reports on.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvConnectState.setText("正在搜索设备");
                    // A device is treated as already listed when its toString() equals that of a
                    // listed one, so repeated discovery reports add it only once.
                    boolean isExit = false;
                    List<DeviceInfo> data = mAdapter.getData();
                    Class<? extends DeviceInfo> dataClass = DeviceInfo.class;
                    Log.d("namede", "run:name " + dataClass.getName() + "");
                    for (DeviceInfo device : data) {
                        if (device.toString().equals(deviceInfo.toString())) {
                            isExit = true;
                        }
                    }
                    if (!isExit) {
                        // The spinner in the list footer hides as soon as a new device arrives.
                        mPbSearchLoading.setVisibility(View.GONE);
                        SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                        mShared.getAll();
                        // Each matching device is added to the list before the serial check, so
                        // the list shows every candidate. When nothing is saved, the lookup
                        // returns the "没有找到" default, and the serial is checked against that text.
                        if (deviceType == 2) {
                            if (deviceInfo.getName().contains("bank")) {
                                // 找到对应保存的蓝牙名字
                                String mName = mShared.getString("bankname", "没有找到");
                                mAdapter.addData(deviceInfo);
                                // 找到上次记录的蓝牙名字就自动连接
                                if (deviceInfo.getSerialNumber().contains(mName)) {
                                    // connectIng cancels the timed manual search, and
                                    // stopDiscovery ends the scan once a saved device is found.
                                    mDeviceManager.connect(mContext, deviceInfo);
                                    connectIng();
                                    mDeviceManager.stopDiscovery();
                                }
                            }
                        }
                        if (deviceType == 1) {
                            if (deviceInfo.getName().contains("one")) {
                                // 找到对应保存的蓝牙名字
                                String mName = mShared.getString("smartname", "没有找到");
                                mAdapter.addData(deviceInfo);
                                // 找到上次记录的蓝牙名字就自动连接
                                if (deviceInfo.getSerialNumber().contains(mName)) {
                                    mDeviceManager.connect(mContext, deviceInfo);
                                    connectIng();
                                    mDeviceManager.stopDiscovery();
                                }
                            }
                        }
                    }
                }
            });
        }


        // On connection, the measurement callback is attached before startTest so that no test
        // event is missed. The session type follows deviceType: an FVC test with a reusable
        // turbine for type 2, or PEF/FEV1 for anything else. connectSuccess then remembers the
        // device.
        @Override
        public void deviceConnected(final Device device) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Device.TurbineType mTurbineType = Device.TurbineType.reusable;

                    mPbSearchLoading.setVisibility(View.GONE);

                    device.setDeviceCallback(deviceCallback);
                    if (deviceType == 2) {
                        // 创建会话
                        device.startTest(getApplicationContext(), Device.TestType.Fvc, (byte) 15, mTurbineType);
                    } else {
                        device.startTest(getApplicationContext(), Device.TestType.PefFev1);
                    }
                    connectSuccess(device);
                }
            });
        }

        // connectDis runs on disconnection; it also resets the blow count and the maxima through
        // restore.
        @Override
        public void deviceDisconnected(Device device) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectDis();
                }
            });
        }

        // A failed connection leaves the counters untouched and only resets the labels in
        // connectFail.
        @Override
        public void deviceConnectionFailed(DeviceInfo deviceInfo) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPbSearchLoading.setVisibility(View.GONE);
                    connectFail();
                }
            });
        }

        @Override
        public void bluetoothLowEnergieIsNotSupported() {
            ToastUtil.show(mContext, UiUtils.getString(R.string.hint_no_bluetooth_min));
        }

        // Asks the system to switch Bluetooth on. The user's answer is not awaited here, so a
        // search has to be started again afterwards.
        @Override
        public void bluetoothIsPoweredOFF() {
            Intent enableBLE = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableBLE);
        }

        // The outcome arrives in onRequestPermissionsResult with
        // PERMISSION_REQUEST_COARSE_LOCATION, which restarts discovery when the permission is
        // granted.
        @Override
        public void accessCoarseLocationPermissionRequired() {
            mDeviceManager.requestCoarseLocationPermission(mContext, PERMISSION_REQUEST_COARSE_LOCATION);
        }
    };
    /**
     * Handles measurement events of the connected device. Each Handler field is created while the
     * activity is being constructed on the main thread, so the Runnables these callbacks post run
     * on the UI thread.
     */
    DeviceCallback deviceCallback = new DeviceCallback() {
        Handler handleUpdateResult = new Handler();
        // None of the switch cases does anything, so a run only logs the latest result text.
        Runnable runUpdateResult = new Runnable() {
            @Override
            public void run() {
                switch (qualityMsgCode) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        break;
                }
                Log.d("resultsss", "run: 结果" + result);
            }
        };

        @Override
        public void flowFT_MonitorUpdated(final float flowFT_LPS) {

        }

        // Without a Patient, meaning no parsable profile, flow samples are ignored. Otherwise each
        // sample updates both target percentages and posts a column refresh.
        @Override
        public void flowUpdated(Device device,
                                final float flow_LPS,
                                final int volume_cL,
                                final boolean timeExceeded_1_s) {

            if (mPatient == null) {
                return;
            }
            mPredictedPercentageOfTarget = mPatient.predictedPercentageOfTargetWithFlow(flow_LPS, volume_cL, timeExceeded_1_s);
            mActualPercentageOfTarget = mPatient.actualPercentageOfTargetWithFlow(flow_LPS, volume_cL, timeExceeded_1_s);
            mHandlerUpdateTest.post(mRunnableUpdateTest);

        }

        @Override
        public void OximetryPletismographicValuesUpdated(final double perfusion, final int confidence, final int beats_pm) {


        }

        @Override
        public void oximetryValuesUpdated(final int sp02, final int probeStatus, final int beats_pm, final Device.OximetryWarnings warnings, final boolean probeConnected) {


        }

        @Override
        public void softwareUpdateProgress(final float value, final Device.UpdateStatus status, final String message) {

        }

        @Override
        public void resultsUpdated(ResultsOxy resultsOxy) {

        }

        // The SDK reports PEF in cL/s and FEV1 in cL. For example, 500 cL/s is 5 L/s, and ×60
        // gives 300 L/min; 325 cL of FEV1 gives 3.25 L.
        @Override
        public void resultsUpdated(ResultsPefFev1 resultsPefFev1) {
            Log.d("Results PEF ", String.valueOf(resultsPefFev1.getPef_cLs() / 100.0f) + " L/s");
            result = "PEF: " + String.valueOf(resultsPefFev1.getPef_cLs() * 60 / 100.0f) + " L/m | FEV1: " + String.valueOf(resultsPefFev1.getFev1_cL() / 100.0f) + " L \nPefTime: " + String.valueOf(resultsPefFev1.getPefTime_msec()) + " ms | Evol: " + String.valueOf(resultsPefFev1.geteVol_mL()) + " ml";
            Log.d("Results PEF ", String.valueOf(resultsPefFev1.getPef_cLs() / 100.0f) + " L/s");
            Log.d("Results PEFaaa ", "bank" + result);

            // Uses the same L/min conversion without the float literal. If the getter returns an
            // integer type, the division truncates: 457 cL/s gives 274, not 274.2.
            mResultPef = String.valueOf(resultsPefFev1.getPef_cLs() * 60 / 100) + " L/m";
            float resPef = resultsPefFev1.getPef_cLs() * 60 / 100;
            float resFEV1 = resultsPefFev1.getFev1_cL() / 100.0f;
            // Every result counts as a blow, even one that is not a new best.
            mNumber++;
            // The strings follow the maxima. For blows of 300, 280 and 320 L/min, resultPefString
            // ends as "320.0".
            if (resPef > mMaxResult) {
                mMaxResult = resPef;
                resultPefString = String.valueOf(mMaxResult);// 最大的mResultPef结果


            }
            if (resFEV1 > mMaxResultFEV1) {
                mMaxResultFEV1 = resFEV1;
                fev1String = String.valueOf(mMaxResultFEV1);

            }

            // The columns are zeroed, then refreshed. The progress loop starts, and the result
            // runnable shows mResultPef and ends the session on the third blow.
            mPredictedPercentageOfTarget = Float.valueOf(0);
            mActualPercentageOfTarget = Float.valueOf(0);
            mHandlerUpdateTest.post(mRunnableUpdateTest);
            mHandleUpdateProgress.sendEmptyMessage(0);
            mHandlerUpdateResult.post(mRunnableUpdateResult);
            handleUpdateResult.post(runUpdateResult);

        }

        // An FVC result keeps no maxima. Each result overwrites every value string, so only the
        // latest one is uploaded.
        @Override
        public void resultsUpdated(final ResultsFvc resultsFvc) {
            result = "PEF: " + String.valueOf(resultsFvc.getPef_cLs() * 60 / 100.0f) + " L/m | FEV1: "
                    + String.valueOf(resultsFvc.getFev1_cL() / 100.0f) + " L \nFVC: "
                    + String.valueOf(resultsFvc.getFvc_cL() / 100.0f) + " L | FEV1/FVC: "
                    + String.valueOf((Math.round(resultsFvc.getFev1_Fvc_pcnt() * 100)) / 100.0f) + "% \nFEV6: "
                    + String.valueOf(resultsFvc.getFev6_cl() / 100.0f) + " L | FEF2575: "
                    + String.valueOf(resultsFvc.getFef2575_cLs() / 100.0f) + " L/s";
            Log.d("Results2222", "restlyPEF" + result);
            resultPefString = String.valueOf(resultsFvc.getPef_cLs() * 60 / 100.0f);
            fev1String = String.valueOf(resultsFvc.getFev1_cL() / 100.0f);
            fvcString = String.valueOf(resultsFvc.getFvc_cL() / 100.0f);
            fev6String = String.valueOf(resultsFvc.getFev6_cl() / 100.0f);
            // FEV1/FVC is rounded to two decimals: 78.456 becomes round(7845.6) = 7846, divided by
            // 100 = 78.46.
            fev1CfvcString = String.valueOf((Math.round(resultsFvc.getFev1_Fvc_pcnt() * 100)) / 100.0f);
            pef2575String = String.valueOf(resultsFvc.getFef2575_cLs() / 100.0f);
            // The label shows FVC in litres for this session. For example, 412 cL shows "4.12 L".
            mResultPef = String.valueOf(resultsFvc.getFvc_cL() / 100.0f) + " L";


            mPredictedPercentageOfTarget = Float.valueOf(0);
            mActualPercentageOfTarget = Float.valueOf(0);
            mHandlerUpdateTest.post(mRunnableUpdateTest);
            mHandleUpdateProgress.sendEmptyMessage(0);
            mHandlerUpdateResult.post(mRunnableUpdateResult);
            handleUpdateResult.post(runUpdateResult);

            // Removing the pending upload before posting it again means a burst of results within
            // two seconds leads to one upload, carrying the last values.
            mUploadHandler.removeCallbacks(mUploadRunnable);
            mUploadHandler.postDelayed(mUploadRunnable, 2000);

        }

        @Override
        public void testStopped(Device device) {
            Log.d("Results", "5678");

        }

        // A new or restarted test refreshes the columns with whatever percentages are current.
        @Override
        public void testStarted(Device device) {
            mHandlerUpdateTest.post(mRunnableUpdateTest);

        }

        @Override
        public void testRestarted(Device device) {

            mHandlerUpdateTest.post(mRunnableUpdateTest);
        }
    };
    private Float FEV1cFVC = Float.valueOf(0);
    private Float FEF2575 = Float.valueOf(0);
    private Float nFEV6 = Float.valueOf(0);
    private Float FEVone = Float.valueOf(0);
    private Float nFVC = Float.valueOf(0);

    /**
     * 更新进度
     */
    private Handler mHandlerUpdateTest = new Handler();
    /**
     * Finds the three views again on every run, then shows mNumber and the two percentages. The
     * fields are read when the Runnable runs, not when it is posted, so repeated posts all show
     * the latest state.
     */
    private Runnable mRunnableUpdateTest = new Runnable() {
        @Override
        public void run() {
            Log.d("Results", "run:kaishishuaxci ");
            mIndicateDotView = findViewById(R.id.indicateDotView);
            mWvcTarget = findViewById(R.id.wcv_target);//*****达标进度的view
            mWvcTest = findViewById(R.id.wcv_test);//****检测结果
            mIndicateDotView.setNumber(mNumber);
            mWvcTarget.setProgress(mPredictedPercentageOfTarget);
            mWvcTest.setProgress(mActualPercentageOfTarget);
            Log.d("TAG", "run----number " + mNumber + "");
            Log.d("TAG", "run----目标值 " + String.valueOf(mPredictedPercentageOfTarget));
            Log.d("TAG", "run---- 测试值" + String.valueOf(mActualPercentageOfTarget));
            Log.d("TAG", "run---- mResultPef" + mResultPef);
        }
    };
    private Handler mHandlerUpdateResult = new Handler();
    /**
     * Shows mResultPef. Only the PEF/FEV1 path increments mNumber, so the third result disconnects
     * and opens the one-result screen. restore resets the counters but not the result strings, so
     * the best PEF and FEV1 still reach that screen.
     */
    private Runnable mRunnableUpdateResult = new Runnable() {
        @Override
        public void run() {
            mTvResult.setText(mResultPef);
            if (mNumber >= 3) {
                connectDis();
                pushSmartresultactivity();
            }
        }
    };

    /**
     * 搜索超时后停止搜索
     */
    private Handler mNoHandlerAutoConnect = new Handler();
    /**
     * Fires 15 s after autonodeviceConnect unless connectIng cancels it first. It stops the scan
     * and keeps the devices already listed.
     */
    private Runnable mNoRunnableAutoConnect = new Runnable() {
        @Override
        public void run() {
            mTvConnectState.setText("搜索设备");
            mDeviceManager.stopDiscovery();
            ToastUtil.longToast(getActivity(), "搜索完成");
        }
    };
    private Handler mUploadHandler = new Handler();
    /**
     * Posted with a 2 s delay after each FVC result, then sends the collected values through
     * uploadResult.
     */
    private Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {

            uploadResult();
        }
    };
    private Handler mHandlerAutoConnect = new Handler();
    /**
     * Fires 15 s after autoConnect unless connectSuccess or a tap on a list item cancels it. It
     * stops the scan and asks whether to keep searching.
     */
    private Runnable mRunnableAutoConnect = new Runnable() {
        @Override
        public void run() {
            mDeviceManager.stopDiscovery();
            // Confirming toggles the drawer, re-arms the 15 s timer through autoConnect and
            // restarts discovery. Cancelling forgets the saved serial for this device type, so the
            // next search takes the manual path without automatic connection.
            DialogUtil.showDialog(getContext(), "温馨提示", "设备不存在，是否继续搜索",
                    UiUtils.getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("jx", "onClick: 点击继续搜索");
                            mTvConnectState.setText("正在搜索设备");
                            openOrCloseDrawer();
                            autoConnect();
                            mDeviceManager.startDiscovery(mContext);
                        }
                    },
                    UiUtils.getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("jx", "onClick: 点击搜索新的");
                            SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor sheareEditor = mShared.edit();
                            if (deviceType == 1) {
                                sheareEditor.remove("smartname");
                            } else {
                                sheareEditor.remove("bankname");
                            }
                            sheareEditor.commit();
                            mTvConnectState.setText("搜索设备");

                        }
                    }, false);
        }
    };
    /**
     * 更新达标水柱扩大进度
     */
    private int mProgress = 0;
    /**
     * Message 0 raises mProgress one step per message until it reaches mRate, then switches to
     * message 1, which lowers it back to 0 and stops. With a rate of 2.5 it climbs to 1, 2 and 3,
     * then falls to 0. With mRate at its initial 0, the first message switches straight to 1 and
     * stops.
     */
    Handler mHandleUpdateProgress = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mProgress >= mRate) {
                    mHandleUpdateProgress.sendEmptyMessage(1);
                } else {
                    mProgress++;
                    mHandleUpdateProgress.sendEmptyMessage(0);
                }
            } else if (msg.what == 1) {
                if (mProgress <= 0) {
                    mProgress = 0;
                    return true;
                } else {
                    mProgress--;
                    mHandleUpdateProgress.sendEmptyMessage(1);
                }
            }
            return false;
        }
    });


    /**
     * The layout must be set before the findViewById calls. deviceType is read first because
     * initView and the start-up search branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mir_testsmart);
        deviceType = getIntent().getIntExtra("typeDevice", 1);
        // mUser is filled only when saved JSON exists. initPatient later uses it as a gate, while
        // the Patient itself is built from MirApplication's user info.
        String savedUserInfo = AppPreferences.getNewUserInfo();
        if (!TextUtils.isEmpty(savedUserInfo)) {
            mUser = JsonUtil.fromJson(savedUserInfo, UserBean.class);
        }

        Log.d("stast", "onStart: 12222");
        mTvConnectState = findViewById(R.id.tv_connect_state);
        mTvResult = findViewById(R.id.tv_result);
        mTvSearchDevice = findViewById(R.id.tv_search_device);
        mCurDevice = findViewById(R.id.tv_connect_device);
        mWvcTarget = findViewById(R.id.wcv_target);
        mWvcTest = findViewById(R.id.wcv_test);
        mTvTargetPef = findViewById(R.id.tv_target_pef);
        mTvConnectState = findViewById(R.id.tv_connect_state);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIndicateDotView = findViewById(R.id.indicateDotView);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mLogoutbtn = findViewById(R.id.tv_manual);
        mToolbar = findViewById(R.id.title_toolbar);
        //****拿到个人信息
        UserBean myuserinfo = MirApplication.getInstance().getUserInfo();
        // MirApplication's user info and its data must be non-null here, or onCreate throws.
        weightString = myuserinfo.data.weight;
        heightString = myuserinfo.data.height;
        nationString = myuserinfo.data.nation;
        sexString = myuserinfo.data.sex;
        birthdayString = myuserinfo.data.birthday;
        pefString = myuserinfo.data.pef;
        tagfvcString = myuserinfo.data.fvc;

        mToolbar.setNavigationIcon(R.mipmap.ic_left_slide);//侧拉菜单的
        title = findViewById(R.id.toolbar_title);//标题
        title.setText("测试");
        righText = findViewById(R.id.title_toolbar_end);//右边按钮
        righText.setText("修改信息");
        //****做监听****修改个人信息

        righText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The running session is stopped and the device disconnected before the profile
                // editor opens. Its answer comes back as request 1001 in onActivityResult.
                Device deviceConnected = mDeviceManager.getDeviceConnected();
                if (deviceConnected != null) {
                    deviceConnected.stopTest(mContext);// 停止之前的会话
                    mDeviceManager.disconnect();// 与设备断开连接
                }
                intent.setClass(getActivity(), SmartUserInfoActivity.class);
                startActivityForResult(intent, 1001);

            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrCloseDrawer();
            }
        });
        SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        mShared.getAll();
        // The button disconnects when a device is connected, because connectSuccess labels it that
        // way. Otherwise it runs a timed manual search if no serial is saved, or a search with
        // automatic connection if one is.
        mTvSearchDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device deviceConnected = mDeviceManager.getDeviceConnected();
                if (deviceConnected != null) {
                    deviceConnected.stopTest(mContext);// 停止之前的会话
                    mDeviceManager.disconnect();// 与设备断开连接
                } else {
                    if (deviceType == 2) {
                        if (mShared.getString("bankname", "没有找到").contains("没有找到")) {
                            autonodeviceConnect();
                            openOrCloseDrawer();
                        } else {
                            searchDevice();
                        }
                    } else {
                        if (mShared.getString("smartname", "没有找到").contains("没有找到")) {
                            autonodeviceConnect();
                            openOrCloseDrawer();
                        } else {
                            searchDevice();
                        }
                    }


                }
            }
        });
        // Ends any session, cancels the search timer, forgets both saved serials and the selected
        // device type, then closes the screen.
        mLogoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceManager.getDeviceConnected() != null) {
                    mDeviceManager.getDeviceConnected().stopTest(mContext);// 停止之前的会话
                    mDeviceManager.disconnect();// 与设备断开连接
                }
                mNoHandlerAutoConnect.removeCallbacks(mNoRunnableAutoConnect);
                SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor sheareEditor = mShared.edit();
                sheareEditor.remove("smartname");
                sheareEditor.remove("bankname");
                sheareEditor.commit();

                MirApplication.getInstance().saveselctDeviceType(null);
                finish();
            }
        });


        // initView sets labels on views found above, and initAdapter must run before any search
        // because the discovery callback adds to mAdapter.
        initView();
        initAdapter();
        mIndicateDotView = findViewById(R.id.indicateDotView);
        //****有保存的设备名时自动搜索

        if (deviceType == 2) {
            // Only the PEF/FEV1 session counts blows, so the dot indicator shows for type 1 alone.
            // A search starts at launch only when a serial is saved: initDevice starts discovery,
            // then searchDevice starts it again and arms the 15 s timer.
            mIndicateDotView.setVisibility(View.GONE);
            if (mShared.getString("bankname", "没有找到").contains("没有找到")) {
                mTvConnectState.setText("搜索设备");
            } else {
                initDevice();
                searchDevice();
            }

        } else {
            mIndicateDotView.setVisibility(View.VISIBLE);
            if (mShared.getString("smartname", "没有找到").contains("没有找到")) {
                mTvConnectState.setText("搜索设备");
            } else {
                initDevice();
                searchDevice();
            }

        }


    }

    /**
     * onStart runs again on return from the profile editor, so the profile check repeats after
     * editing. When the profile lacks a PEF target, or the target is not above 0, the editor opens
     * with request 1001. Otherwise the view is reset and the Patient is built. The pef text must
     * be an integer, or Integer.valueOf throws.
     */
    @Override
    public void onStart() {
        super.onStart();
        String savedUserInfo = AppPreferences.getNewUserInfo();
        if (!TextUtils.isEmpty(savedUserInfo)) {
            mUser = JsonUtil.fromJson(savedUserInfo, UserBean.class);
        }
        if (MirApplication.getInstance().getUserInfo().data.pef == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SmartUserInfoActivity.class);
            startActivityForResult(intent, 1001);
        } else {
            if (Integer.valueOf(MirApplication.getInstance().getUserInfo().data.pef) > 0) {
                setToolbar();
                initView();
                initPatient();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SmartUserInfoActivity.class);
                startActivityForResult(intent, 1001);

            }

        }

    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the session, the connection and the search, and cancels the
        // search timers, so no "device not found" dialog comes up on the finished screen. A
        // pending upload of a result still runs.
        mHandlerAutoConnect.removeCallbacks(mRunnableAutoConnect);
        mNoHandlerAutoConnect.removeCallbacks(mNoRunnableAutoConnect);
        if (mDeviceManager != null) {
            if (mDeviceManager.getDeviceConnected() != null) {
                mDeviceManager.getDeviceConnected().stopTest(mContext);
            }
            mDeviceManager.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Gives the toolbar_top strip the height of the system status bar, taken from the platform
     * "status_bar_height" dimension, or 0 when that resource is absent, and the full screen width.
     * Nothing changes on API 18 and below.
     */
    @Override
    protected void setToolbar() {
        if (Build.VERSION.SDK_INT > 18) {
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout llTop = findViewById(R.id.toolbar_top);
            llTop.setLayoutParams(new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), result));
        }
    }

    private void initPatient() {
        Log.d("stast", "initView: viepatien");

        // Without a saved user, neither the DeviceManager nor the Patient is created, so
        // searchDevice and autonodeviceConnect return early.
        if (mUser == null) {
            return;
        }
        mDeviceManager = DeviceManager.getInstance(this);
        mDeviceManager.setDeviceManagerCallback(MyDeviceManagerCallback);
        // Any failure here, such as a birthday that doesn't match yyyy-MM-dd or a non-numeric
        // height or weight, is only printed. mPatient then keeps its previous value, and the
        // target columns stay still while it is null.
        try {
            Date birthday = mSdf.parse(MirApplication.getInstance().getUserInfo().data.birthday);
            // The nation text is matched against the test_set_ethnic array. Item i selects the
            // code eths.get(i), and 21 is kept when nothing matches. A match beyond the fifth item
            // throws and is caught below.
            String[] items = UiUtils.getStringArray(R.array.test_set_ethnic);
            List<Integer> eths = new ArrayList<>();
            eths.add(18);
            eths.add(19);
            eths.add(20);
            eths.add(21);
            eths.add(22);
            int eth = 21;
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(MirApplication.getInstance().getUserInfo().data.nation)) {

                    eth = eths.get(i);
                }
            }
            // The SDK sex value is 0 when the profile sex is "1", and 1 for anything else.
            mPatient = new Patient(birthday,
                    Float.valueOf(MirApplication.getInstance().getUserInfo().data.height), Float.valueOf(MirApplication.getInstance().getUserInfo().data.weight),
                    MirApplication.getInstance().getUserInfo().data.sex.equals("1") ? 0 : 1,
                    eth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化设备
     */
    private void initDevice() {
        // Creates the manager when it does not exist yet, registers the connection callback and
        // starts scanning at once.
        mDeviceManager = DeviceManager.getInstance(mContext);
        mDeviceManager.setDeviceManagerCallback(MyDeviceManagerCallback);
        mDeviceManager.startDiscovery(mContext);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The list starts empty and is filled only by the discovery callback. The footer holds the
        // "search more" row and the spinner that the callback hides.
        mAdapter = new DeviceListAdapter(R.layout.item_rlv_device_list, new ArrayList<DeviceInfo>(), mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setEmptyView(UiUtils.getEmptyView(mContext, mRecyclerView, "暂无设备"));
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_footer, null);
        LinearLayout mLvSearchMore = view.findViewById(R.id.ll_search_more);
        mPbSearchLoading = view.findViewById(R.id.pb_search_loading);
        mPbSearchLoading.setVisibility(View.GONE);
        mAdapter.addFooterView(view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnSimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                DeviceInfo deviceInfo = mAdapter.getData().get(position);
                //****点击列表之后连接到当前设备
                Device deviceConnected = mDeviceManager.getDeviceConnected();

                // A tap on the device already connected does nothing; devices are compared by
                // toString(), as in the discovery callback.
                if (deviceConnected != null && deviceConnected.getDeviceInfo().toString().equals(deviceInfo.toString())) {
                    return;
                }

                // The no-match dialog timer is cancelled before connecting, so a slow connection
                // does not bring up the dialog.
                mHandlerAutoConnect.removeCallbacks(mRunnableAutoConnect);
                mDeviceManager.connect(mContext, deviceInfo);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // connectIng runs one second after the tap, setting the connecting label and
                // cancelling the manual search timer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectIng();
                    }
                }, 1000);

            }
        });
        SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        mShared.getAll();

        //****点击搜索更多的设备，取消连接然后重新搜索
        mLvSearchMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search more first drops any connection. Without a saved serial it runs the timed
                // search; with one it only restarts discovery and shows the spinner, arming no
                // timer.
                if (mDeviceManager.getDeviceConnected() != null) {
                    mDeviceManager.disconnect();
                }
                if (deviceType == 2) {
                    if (mShared.getString("bankname", "没有找到").contains("没有找到")) {
                        autonodeviceConnect();

                    } else {
                        mDeviceManager.startDiscovery(mContext);
                        mPbSearchLoading.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (mShared.getString("smartname", "没有找到").contains("没有找到")) {
                        autonodeviceConnect();

                    } else {
                        mDeviceManager.startDiscovery(mContext);
                        mPbSearchLoading.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    private void initView() {
        // The drawer layout is sized to the full screen on each call, because onStart calls this
        // method again.
        mDrawerLayout = findViewById(R.id.drawerLayout);
        ViewGroup.LayoutParams linearParams = mDrawerLayout.getLayoutParams(); //取侧拉布局当前的布局参数
        linearParams.width = WindowUtils.getScreenWidth(getActivity());// 宽设为屏幕宽
        linearParams.height = WindowUtils.getScreenHeight(getActivity());// 高设为屏幕高
        mDrawerLayout.setLayoutParams(linearParams);
        mTvConnectState.setText("请连接设备");
        String s = "";
        // The target label comes from the stored profile when its PEF is 0 or more, and reads 0
        // otherwise. Type 2 shows the FVC target in L, other types the PEF target in L/m.
        if (MirApplication.getInstance().getUserInfo().data.pef != null && Integer.valueOf(MirApplication.getInstance().getUserInfo().data.pef) >= 0) {
            if (deviceType == 2) {
                s = "FVC目标值 : " + MirApplication.getInstance().getUserInfo().data.fvc + "L";
                mTvResult.setText("0L");
            } else {
                s = "PEF目标值 : " + MirApplication.getInstance().getUserInfo().data.pef + "L/m";
                mTvResult.setText("0L/m");
            }

        } else {
            if (deviceType == 2) {
                s = "FVC目标值 : " + "0L";
                mTvResult.setText("0L");
            } else {
                s = "PEF目标值 : " + "0L/m";
                mTvResult.setText("0L/m");
            }

        }
        // After the editor has returned isother "1", its targets replace the stored ones in the
        // label.
        if (isotherString.contains("1")) {
            String ss = "PEF目标值 : " + pefString + "L/m";
            mTvResult.setText("0L/m");
            if (deviceType == 2) {
                ss = "FVC目标值 : " + tagfvcString + "L";
                mTvResult.setText("0L");
            }

            mTvTargetPef.setText(ss);
        } else {
            mTvTargetPef.setText(s);
        }


    }

    /**
     * 搜索设备
     */
    private void searchDevice() {
        // mDeviceManager is null until initDevice or initPatient has run, and then no search
        // starts.
        if (mDeviceManager == null) {
            return;
        }
        mDeviceManager.startDiscovery(mContext);
        mTvConnectState.setText("正在搜索设备");
        autoConnect();

    }

    /**
     * 自动连接
     */
    private void autoConnect() {
        // Devices already listed are matched against the saved serial in the same way as during
        // discovery. Each match gets a connect call.
        List<DeviceInfo> data = mAdapter.getData();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DeviceInfo deviceInfo = data.get(i);
                SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                mShared.getAll();
                if (deviceType == 2) {
                    if (deviceInfo.getName().contains("bank")) {
                        // 找到对应保存的蓝牙名字
                        String mName = mShared.getString("bankname", "没有找到");
                        // 找到上次记录的蓝牙名字就自动连接
                        if (deviceInfo.getSerialNumber().contains(mName)) {
                            mDeviceManager.connect(mContext, deviceInfo);

                        }
                    }

                }
                if (deviceType == 1) {
                    if (deviceInfo.getName().contains("one")) {
                        // 找到对应保存的蓝牙名字
                        String mName = mShared.getString("smartname", "没有找到");
                        // 找到上次记录的蓝牙名字就自动连接
                        if (deviceInfo.getSerialNumber().contains(mName)) {
                            mDeviceManager.connect(mContext, deviceInfo);

                        }
                    }
                }


            }
        }
        // Removing before posting keeps at most one pending dialog timer, so each call restarts
        // the 15 s wait.
        mHandlerAutoConnect.removeCallbacks(mRunnableAutoConnect);
        mHandlerAutoConnect.postDelayed(mRunnableAutoConnect, 15000);
    }

    /**
     * 自动连接弹出
     */
    private void autonodeviceConnect() {
        // Searches without automatic connection. After 15 s mNoRunnableAutoConnect ends the scan
        // with a "search done" toast.
        if (mDeviceManager == null) {
            return;
        }
        mDeviceManager.startDiscovery(mContext);
        mTvConnectState.setText("正在搜索设备");
        mNoHandlerAutoConnect.removeCallbacks(mNoRunnableAutoConnect);
        mNoHandlerAutoConnect.postDelayed(mNoRunnableAutoConnect, 15000);
    }

    /**
     * 设备正在连接
     */
    private void connectIng() {
        // Only the manual search timer is cancelled here. The dialog timer ends in connectSuccess
        // or in the list tap.
        mNoHandlerAutoConnect.removeCallbacks(mNoRunnableAutoConnect);
        mTvConnectState.setText("正在连接中");

    }

    /**
     * 设备连接成功
     *
     * @param device
     */
    private void connectSuccess(Device device) {
        // The second label replaces "连接成功" at once, so the user sees the breathing prompt.
        mHandlerAutoConnect.removeCallbacks(mRunnableAutoConnect);
        mAdapter.notifyDataSetChanged();
        mTvConnectState.setText("连接成功");
        mTvConnectState.setText("请快速呼吸");
        mDeviceName = device.getDeviceInfo().getSerialNumber();
        mTvSearchDevice.setText("断开连接");
        mCurDevice.setText(mDeviceName);
        //****保存蓝牙名字到本地
        SharedPreferences mShared = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor sheareEditor = mShared.edit();
        // The serial is saved under the key of the current type, so the next search reconnects to
        // the same device. remove and put share one editor, and the put wins. commit writes
        // synchronously.
        if (deviceType == 1) {
            sheareEditor.remove("smartname");
            sheareEditor.putString("smartname", device.getDeviceInfo().getSerialNumber());
        } else {
            sheareEditor.remove("bankname");
            sheareEditor.putString("bankname", device.getDeviceInfo().getSerialNumber());
        }

        sheareEditor.commit(); // 提交数据修改
    }

    /**
     * 设备连接断开
     */
    private void connectDis() {
        // Also called from deviceDisconnected and after the third blow. It disconnects, resets the
        // labels and clears the counters through restore.
        mDeviceManager.disconnect();
        mAdapter.notifyDataSetChanged();
        mTvSearchDevice.setText("搜索设备");
        mTvConnectState.setText("搜索设备");
        mTvResult.setText(UiUtils.getString(R.string.lm0));
        mCurDevice.setText("");
        restore();
    }

    /**
     * 设备连接失败
     */
    private void connectFail() {
        // Leaves the blow count and maxima as they were, so a reconnect continues the same
        // session.
        mAdapter.notifyDataSetChanged();
        mTvSearchDevice.setText("搜索设备");
        mTvConnectState.setText("连接失败");
        mTvResult.setText(UiUtils.getString(R.string.lm0));
        mCurDevice.setText("");
    }

    /**
     * 权限请求回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // Discovery restarts only when the first permission was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDeviceManager.startDiscovery(mContext);
            } else {
                ToastUtil.show(mContext, UiUtils.getString(R.string.test_search_not_permissions_hint));
            }
        }

    }

    /**
     * Clears the blow count, dot indicator, result label and both maxima. The result strings are
     * kept, so anything read from them afterwards still sees the last values.
     */
    public void restore() {
        mNumber = 0;
        mIndicateDotView.setNumber(mNumber);
        mTvResult.setText(UiUtils.getString(R.string.lm0));
        mMaxResult = 0;
        mMaxResultFEV1 = 0;
    }

    /**
     * Same reset as connectDis, without refreshing the device list. Used after an upload.
     */
    public void bankdis() {
        mDeviceManager.disconnect();
        mTvSearchDevice.setText("搜索设备");
        mTvConnectState.setText("搜索设备");

        mCurDevice.setText("");
        mNumber = 0;
        mIndicateDotView.setNumber(mNumber);
        mTvResult.setText(UiUtils.getString(R.string.lm0));
        mMaxResult = 0;
        mMaxResultFEV1 = 0;
    }

    /**
     * Only a RESULT_OK answer to request 1001 changes anything. It stores the targets and the
     * isother flag returned by SmartUserInfoActivity and updates the target label right away. The
     * Intent must carry data in that case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("huidiao", "onActivityResult: cesihuidiao");
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case mRequestCode:
                        break;
                    case 1001:
                        pefString = data.getStringExtra("pef");
                        fev1tring = data.getStringExtra("fev1");
                        tagfvcString = data.getStringExtra("fvc");
                        isotherString = data.getStringExtra("isother");

                        String s = "PEF目标值 : " + pefString + "L/m";
                        if (deviceType == 2) s = "FVC目标值 : " + tagfvcString + "L";
                        mTvTargetPef.setText(s);

                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns true only when the drawer was open and has just been closed, and false when it was
     * closed or not yet found.
     */
    public boolean closeDrawerLayout() {
        if (mDrawerLayout != null) {
            boolean open = mDrawerLayout.isDrawerOpen(GravityCompat.START);
            if (open) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * mDrawerLayout must already be set, which onCreate does before any listener can call this
     * method.
     */
    public void openOrCloseDrawer() {
        boolean open = mDrawerLayout.isDrawerOpen(GravityCompat.START);
        if (open) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void collectCard() {
    }
    /**
     * Posts the current value strings, trimmed, together with the user's token, once for each FVC
     * upload timer.
     */
    private void uploadResult() {

        //****上传测试结果到服务器

        if (isotherString.contains("1")) {
            // With isother "1" the flag is sent to the server and forwarded to the result screen.
            // On success, bankdis resets the session before MirTestSmartResultActivity opens.
            new HttpService(getActivity(), HttpMethod.POST)
                    .addUrl("https://service.example/api/Scheme/pft")
                    .addParam("token", MirApplication.getInstance().getToken())
                    .addParam("pef", resultPefString.trim())
                    .addParam("fev1", fev1String.trim())
                    .addParam("fvc", fvcString.trim())
                    .addParam("fev6", fev6String.trim())
                    .addParam("fevc", fev1CfvcString.trim())
                    .addParam("fef2575", pef2575String.trim())
                    .addParam("isother", "1")
                    .addParam("device", "1")
                    .addResponseInfoClass(BaseResponse.class)
                    .execute((success, code, msg, response) -> {
                        if (success && code == 0) {
                            //****反馈,所有的东西进行初始化值
                            bankdis();
                            LogUtil.e("getDeviceDetails", "token = ***");

                            LogUtil.e("getDeviceDetails", "sss" + response.toString());
                            Intent intent = new Intent();
                            intent.putExtra("isother", "1");
                            intent.setClass(MirTestsmartActivity.this, MirTestSmartResultActivity.class);
                            startActivity(intent);
                        } else {
                            //****异常断开
                            connectDis();
                            LogUtil.e("getDeviceDetails", "" + response);
                        }
                    });
        } else {
            // Same request with isother "0". A failed upload here resets through bankdis.
            new HttpService(getActivity(), HttpMethod.POST)
                    .addUrl("https://service.example/api/Scheme/pft")
                    .addParam("token", MirApplication.getInstance().getToken())
                    .addParam("pef", resultPefString.trim())
                    .addParam("fev1", fev1String.trim())
                    .addParam("fvc", fvcString.trim())
                    .addParam("fev6", fev6String.trim())
                    .addParam("fevc", fev1CfvcString.trim())
                    .addParam("device", "1")
                    .addParam("fef2575", pef2575String.trim())
                    .addParam("isother", "0")
                    .addResponseInfoClass(BaseResponse.class)
                    .execute((success, code, msg, response) -> {
                        if (success && code == 0) {
                            //****反馈,所有的东西进行初始化值
                            bankdis();
                            LogUtil.e("getDeviceDetails", "token = ***");
                            LogUtil.e("getDeviceDetails", "sss" + response.toString());
                            Intent intent = new Intent();
                            intent.putExtra("isother", "0");
                            intent.setClass(getActivity(), MirTestSmartResultActivity.class);
                            startActivity(intent);
                        } else {
                            //****异常断开
                            bankdis();
                            LogUtil.e("getDeviceDetails", "" + response);
                        }
                    });
        }


    }
    /**
     * Hands the best PEF and FEV1 of the session, the isother flag and result type "1" to the
     * one-result screen.
     */
    public void pushSmartresultactivity(){
        Intent intent = new Intent();
        intent.putExtra("pef", resultPefString);
        intent.putExtra("fev1", fev1String);
        intent.putExtra("isother", isotherString);
        intent.putExtra("resultype", "1");

        intent.setClass(getActivity(), MirTestSmartOneResultActivity.class);
        startActivity(intent);
    }
}
