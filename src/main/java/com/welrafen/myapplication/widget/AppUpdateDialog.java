/*
 * Shows an update prompt that downloads an APK and hands it to the system installer once storage
 * permission is granted. A tap on the update button starts a Retrofit call, and a worker thread
 * streams the response body to a cache file. That thread reports start, progress, failure and
 * completion as messages to a handler on the main thread. The handler holds the dialog only weakly
 * and turns each message into a change of which control is visible: the button, the wait bar or
 * the progress bar. On completion the file's permissions are set and an install intent is
 * launched, using a content URI on Android N and above.
 */
package com.welrafen.myapplication.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.constants.AppConfig;
import com.welrafen.myapplication.http.HttpClient;
import com.welrafen.myapplication.i.UserService;
import com.welrafen.myapplication.utils.DimenUtils;
import com.welrafen.myapplication.utils.MPermissionUtils;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;
import com.welrafen.myapplication.utils.UpdataApkFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdateDialog extends DialogFragment {
    /*** 下载成功*/
    private static final int DOWN_LOAD_COMPLETE = 4;
    /*** 下载失败*/
    private static final int DOWN_LOAD_FAIL = 3;
    /*** 正在下载*/
    private static final int DOWN_LOAD_ING = 2;
    /*** 开始下载*/
    private static final int DOWN_LOAD_START = 1;
    /**
     * Used by startInstall for the unknown-sources settings screen; onActivityResult() below takes
     * no arguments and is not the Fragment override, so it runs only when something calls it
     * explicitly.
     */
    public static final int REQUEST_CODE_INSTALL_PERMISSION = 107;
    private ProgressBar mPbProgress;
    private Button mBtnUpdate;
    private TextView mTvDesc;
    private ImageView mIvDelete;
    private ProgressBar mPbWait;
    /**
     * Created in onViewCreated, before any click can start a download; the no-argument Handler
     * binds to the looper of the thread that creates it, here the main thread.
     */
    private DownloadHandler mDownloadHandler;
    /**
     * Path of the last completed download, kept so onActivityResult() can reopen the installer
     * later.
     */
    private String mFilePath;

    /*** 创建对话框实例*/
    public static AppUpdateDialog newInstance(String apkUrl, String desc, String versionCode, boolean force) {
        // The keys must match those read in onViewCreated; arguments survive fragment recreation,
        // unlike constructor fields.
        Bundle bundle = new Bundle();
        bundle.putString("apk_url", apkUrl);
        bundle.putString("desc", desc);
        bundle.putString("versionCode", versionCode);
        bundle.putBoolean("force", force);
        AppUpdateDialog fragment = new AppUpdateDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_dialog_app_update, container, false);
        mIvDelete = rootView.findViewById(R.id.iv_delete);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        mBtnUpdate = rootView.findViewById(R.id.btn_update);
        mPbWait = rootView.findViewById(R.id.pb_wait);
        mPbProgress = rootView.findViewById(R.id.pb_progress);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDownloadHandler = new DownloadHandler(this);
        Bundle arguments = getArguments();
        // Without arguments no text is set and no listener is attached, so neither button nor
        // close icon reacts.
        if (arguments != null) {
            String apkUrl = arguments.getString("apk_url");
            String desc = arguments.getString("desc");
            String versionCode = arguments.getString("versionCode");
            boolean isForce = arguments.getBoolean("force");
            mTvDesc.setText(desc);
            // a forced update offers no close icon
            mIvDelete.setVisibility(isForce ? View.GONE : View.VISIBLE);

            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The download starts only if both read and write storage permissions are granted; on
            // denial the button stays visible and a toast explains why.
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MPermissionUtils.requestPermissionsResult(getActivity(), 1,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    downLoadFile(apkUrl, versionCode);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    ToastUtil.showShortToast(getActivity(), "获取权限失败, 无法更新, 请去设置里面打开读写权限");
                                }
                            });
                }
            });
            // Attaches the same close action a second time; the later listener replaces the
            // earlier one.
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    private void downLoadFile(final String apkUrl, final String versionCode) {
        // The button is hidden at once, so it cannot be tapped again while this request is in
        // flight.
        updateWait();
        // Retrofit delivers these callbacks on the main thread on Android, so they may touch
        // views; reading the body is network I/O, so it is handed to a separate thread.
        HttpClient.getIns().createService(UserService.class)
                .downloadFile(apkUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        // Retrofit gives a null body for non-2xx responses; that case is reported
                        // as a failure like a network error.
                        if (body != null) {
                            new DownloadThread(body, versionCode, mDownloadHandler).start();
                        } else {
                            updateFail();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        updateFail();
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside taps no longer close the dialog; with a forced update there is
        // then no way to dismiss it.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3f;
            // Fixes the width at 250dp converted to pixels and dims the activity behind lightly.
            params.width = DimenUtils.dp2px(250f);
            window.setAttributes(params);
        }
    }

    /**
     * Shows the dialog with a null tag, so it cannot be looked up by tag afterwards.
     */
    public void show(FragmentManager manager) {
        super.show(manager, null);
    }

    /**
     * Hides all three state views; every state method except updateIng calls this first and then
     * shows exactly one of them.
     */
    private void resetUpdateUi() {
        mBtnUpdate.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
        mPbWait.setVisibility(View.GONE);
    }

    private void updateWait() {
        resetUpdateUi();
        mPbWait.setVisibility(View.VISIBLE);
    }

    private void updateStart() {
        resetUpdateUi();
        mPbProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Only moves the bar, which updateStart must already have made visible; values arrive as whole
     * percents.
     */
    private void updateIng(int progress) {
        mPbProgress.setProgress(progress);
    }

    private void updateFail() {
        resetUpdateUi();
        mBtnUpdate.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast(getActivity(), UiUtils.getString(R.string.updata_fail));
    }

    private void updateComplete(String filePath) {
        // Stored before the activity check, so onActivityResult() still has the path even if the
        // dialog is detached at this moment.
        mFilePath = filePath;
        if (getActivity() == null) {
            return;
        }
        resetUpdateUi();
        // Tapping the button again reruns downLoadFile; DownloadThread then finds a file of the
        // expected length and reports completion without rewriting it.
        mBtnUpdate.setVisibility(View.VISIBLE);
        changeApkFileMode(new File(filePath));
        //安装APK
        openFile(getActivity(), mFilePath);
    }

    /**
     * 8.0及以上手机判断是否有'安装未知应用的权限'
     * @return
     */
    private boolean haveInstallPermission(Activity activity) {
        // Returns false below API 26, so openFile on API 24–25 always issues the
        // install-permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        return false;
    }

    // 拥有读权限, 写权限仅限本应用
    public void changeApkFileMode(File file) {
        // Parent directory becomes readable and traversable by everyone and writable by the owner
        // only; the file becomes readable by everyone and owner-writable. Results are ignored, so
        // a call on a file that does not exist yet changes nothing.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.setReadable(true, false);
            parent.setExecutable(true, false);
            parent.setWritable(true, true);
        }
        file.setReadable(true, false);
        file.setWritable(true, true);
    }

    private void openFile(Activity activity, String filePath) {
        // From API 24 a file URI may not be passed to another app, so a FileProvider content URI
        // with a temporary read grant is used instead. Its authority, the package name plus
        // ".provider", must match the provider's declared authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The request does not wait for an answer; the install intent is started immediately
            // after it.
            if (!haveInstallPermission(getActivity())) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 666);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = UpdataApkFileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            getActivity().startActivity(intent);
        } else {
            // Before API 24 the installer reads the file directly through a file URI, relying on
            // the world-readable bits set by changeApkFileMode.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            getActivity().startActivity(intent);
        }
    }

    /**
     * On API 26 and above it only opens the unknown-sources settings for this package, so
     * installing must follow through onActivityResult(). Below that it launches the installer
     * directly.
     */
    private void startInstall(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            haveInstallPermission(activity);
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            // 注意这个是8.0新API
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), REQUEST_CODE_INSTALL_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = UpdataApkFileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Must be called only after a completed download; before that mFilePath is still null when it
     * reaches openFile.
     */
    public void onActivityResult() {
        if (getActivity() == null) {
            return;
        }
        openFile(getActivity(), mFilePath);
    }

    /**
     * Static with a weak reference, so queued messages do not keep a dismissed dialog alive;
     * messages for a collected dialog are dropped.
     */
    static class DownloadHandler extends Handler {

        /*** 弱引用持有对话框*/
        private WeakReference<AppUpdateDialog> mDialogWeakReference;

        DownloadHandler(AppUpdateDialog dialog) {
            mDialogWeakReference = new WeakReference<>(dialog);
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUpdateDialog dialog = mDialogWeakReference.get();
            if (dialog == null) return;
            switch (msg.what) {
                case DOWN_LOAD_START:
                    dialog.updateStart();
                    break;
                case DOWN_LOAD_ING:
                    // The thread boxes the percentage as a Float; the cast truncates, e.g. 512 of
                    // 2048 bytes gives 25.0f and then 25.
                    dialog.updateIng((int) ((float) msg.obj));
                    break;
                case DOWN_LOAD_FAIL:
                    dialog.updateFail();
                    break;
                case DOWN_LOAD_COMPLETE:
                    dialog.updateComplete((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Non-static, so it can call the dialog's changeApkFileMode, and it keeps the dialog
     * referenced for as long as it runs.
     */
    class DownloadThread extends Thread {
        private ResponseBody mResponse;
        private String mVersionCode;
        private Handler mHandler;

        DownloadThread(ResponseBody response, String versionCode, Handler handler) {
            mResponse = response;
            mVersionCode = versionCode;
            mHandler = handler;
        }

        @Override
        public void run() {
            super.run();
            downloadApk();
        }

        private void downloadApk() {
            synchronized (this) {
                // Serves both as the size a cached file must match and as the denominator for
                // progress.
                long fileLength = mResponse.contentLength();
                int downLength = 0;
                // Named after the app name plus version code, so each version gets its own cache
                // file and a repeated download of the same version can reuse it.
                File file = new File(AppConfig.CACHE_FILE_PATH, UiUtils.getString(R.string.app_name) + mVersionCode + ".apk");
                changeApkFileMode(file);
                // A file of exactly the expected length counts as already downloaded: completion
                // is reported and the body closed unread. Any other length is deleted and
                // downloaded again.
                if (file != null && file.exists()) {
                    if (file.length() == fileLength) {
                        Message message = new Message();
                        message.what = DOWN_LOAD_COMPLETE;
                        message.obj = file.getAbsolutePath();
                        mHandler.sendMessage(message);
                        mResponse.close();
                        return;
                    } else {
                        file.delete();
                    }
                }
                boolean isSuccess = true;
                // If mkdirs fails the directory cannot hold the file, so the body is closed and
                // failure reported.
                if (file != null && !file.getParentFile().exists()) {
                    isSuccess = (file.getParentFile().mkdirs());
                }
                if (isSuccess) {
                    mHandler.sendEmptyMessage(DOWN_LOAD_START);
                    InputStream is = mResponse.byteStream();
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        int len;
                        // Reads up to 1 KB per call and posts one progress message per read, so a
                        // 10 MB body sends at least about 10,000 messages.
                        byte[] buff = new byte[1024];
                        while ((len = is.read(buff)) != -1) {
                            os.write(buff, 0, len);
                            downLength += len;
                            Message message = new Message();
                            message.what = DOWN_LOAD_ING;
                            // Percentage as a float, e.g. 3,072 of 10,240 bytes gives 30.0.
                            message.obj = downLength * 100f / fileLength;
                            mHandler.sendMessage(message);
                        }
                        // Reached only after read returns -1, i.e. the whole body has been copied.
                        Message message = new Message();
                        message.what = DOWN_LOAD_COMPLETE;
                        message.obj = file.getAbsolutePath();
                        mHandler.sendMessage(message);
                        Log.d("TAG", "-------------------下载完成了");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(DOWN_LOAD_FAIL);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(DOWN_LOAD_FAIL);
                    } finally {
                        // 必须在finally里面关闭流
                        // 能够保证关闭
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } else {
                    mResponse.close();
                    mHandler.sendEmptyMessage(DOWN_LOAD_FAIL);
                }

            }
        }
    }

}
