/*
 * Splash screen that gets storage and then location permission, then routes the user once both are
 * granted. Storage is requested first in initData. Location follows, either in initData or in the
 * storage result callback. onResume starts routing when both are granted. Routing compares the
 * stored version name with the installed one: a mismatch counts as a first launch, and a match
 * posts an upgrade check whose answer leads either to a routing message or to optional or forced
 * upgrade dialogs. Every route is a delayed message to mHandler that handleMessage turns into an
 * activity switch. The isFirst flag links the denial dialogs to onResume.
 */
package com.obbemex.tusf.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.DebugUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.utils.VersionUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * 欢迎页，检测没有进入首页，主要判断是否第一次登录
 */
public class SplashActivity extends BaseActivity implements Handler.Callback {

    /**
     * Delay, in milliseconds, before every routing message is handled, so the splash stays up for
     * at least 3 seconds after routing starts.
     */
    public static final int LAUCHER_DIPLAY_MILLIS = 3000;
    private static final String TAG = "LauncherActivity";

    /**
     * 通过Handler 发消息的方式，判断是否是第一次进入，如果第一次进入，就去引导页面，如果不是，就进入首页
     */
    private final Handler mHandler = new Handler(this);
    /**
     * Message codes posted to mHandler; handleMessage maps each one to its switch method.
     */
    private final int FIRST_LAUNCHER = 0;
    private final int WAS_LOGIN = 1;
    private final int NOT_LOGIN = 2;

    private boolean isLoginError = false;
    /**
     * Stays true until the user confirms a denial dialog and is sent to the settings page.
     * onResume shows the exit dialog only when it is false, so the first resume, while the system
     * permission prompt is open, shows nothing.
     */
    boolean isFirst = true;
    /**
     * 判断是不是首次登录
     */
    String localVersionName;

    public static List<Location> hotcitys = new ArrayList<>();

    /**
     * Also caches the progress bar that downApk uses to show download progress.
     */
    @Override
    protected void findViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        my_progress = (ProgressBar) findViewById(R.id.progress);
    }

    ProgressBar my_progress;

    @Override
    protected void initData() {

        // Version name saved by switchToGuideController on a first launch. It is compared with the
        // installed version in checkingIsFirstLauncher and sent to the server in checkVersion. It
        // is null if it was never saved.
        localVersionName = NetBarConfig.getString("versionName");

        // Any exception thrown while reading the device id is ignored, leaving DEVICE_ID null.
        try {
            TelephonyManager tm =
                    (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                DEVICE_ID = tm.getDeviceId();
            }

        } catch (Exception e) {
        }

        //如果已经登录，则连接融云
        if (NetBarConfig.isLogin()) {
            // For a stored login, the alias is set and the connection opened with the user's token
            // before any routing happens.
            DebugUtils.setMsgSetAlias(NetBarConfig.getUser());
            RongYunConnectUtils.connect(NetBarConfig.getUser().getUser_rongyuntoken());
        }
        // Only one permission is requested at a time: storage with code 3 first. Location, with
        // code 1, is requested here only when storage is already granted; otherwise case 3 of
        // onRequestPermissionsResult requests it after storage is granted.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission
                    .WRITE_EXTERNAL_STORAGE }, 3);
        } else if (ContextCompat.checkSelfPermission(instance,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(instance, new String[] { Manifest.permission
                    .ACCESS_FINE_LOCATION }, 1);
        }
        // May be null if the manifest has no such meta-data.
        channelName = getChannelName(instance);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_launcher;
    }

    String DEVICE_ID;

    /**
     * Runs on the main thread when a delayed routing message arrives. Returning false lets
     * Handler's own handleMessage run too, which does nothing for this plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 发送消息后做判断
        switch (msg.what) {
            case FIRST_LAUNCHER:
                switchToGuideController();
                break;
            case WAS_LOGIN:
                switchToMainController();
                break;
            case NOT_LOGIN:
                switchToLoginController();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 首次启动：保存版本信息后进入主页
     */
    private void switchToGuideController() {
        // Saves the current version name so the next launch finds a match and goes through
        // checkVersion instead. It then opens MainActivity as logged out.
        NotifyCenter.isLogin = false;
        NetBarConfig.putString("versionName", VersionUtils.getCurrentVersionName(this));
        NetBarConfig.putString("hostname", AppConstants.HOST_NAME);
        // Finishing the splash keeps Back from returning to it.
        ActivityUtils.switchTo(instance, MainActivity.class);
        instance.finish();
    }

    /**
     * 切换到主页
     */
    private void switchToMainController() {
        NotifyCenter.isLogin = true;
        // A logged-in user without a stored user name is sent to UserInfoActivity with type "1"
        // instead of the main screen.
        if (StringUtils.isEmpty(NetBarConfig.getUser().getUser_name())) {
            Intent intent = new Intent(instance, UserInfoActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
            instance.finish();
        } else {
            ActivityUtils.switchTo(instance, MainActivity.class);
            instance.finish();
        }
    }

    /**
     * 未登录时进入主页
     */
    private void switchToLoginController() {
        // Logged-out users still reach MainActivity, only with the login flag cleared.
        NotifyCenter.isLogin = false;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the permission prompt and after returning from the settings
        // page, so routing starts whenever both permissions are present at that point.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(instance, Manifest.permission
                        .ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            checkingIsFirstLauncher();
        } else if (!isFirst) {
            // Shown only after the user went to settings from a denial dialog and came back
            // without both permissions. One listener opens this app's settings page again; the
            // other finishes the activity.
            DialogHelper.showTwoChoiceDialog(instance, "权限", "没有获取到读写和定位权限，将退出应用", "取消", "确定",
                    new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // This action string equals
                            // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the package: URI
                            // targets this app.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);

                        }
                    }, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            finish();
                        }
                    });
        }

    }

    /**
     * 判断是否是第一次启动
     */
    private void checkingIsFirstLauncher() {
        //判断是否是第一次启动
        String configVersion = VersionUtils.getCurrentVersionName(instance);
        //如果当前版本与本地中保存的版本号不一致则说明是第一次登录,或者更新完成后启动
        if (localVersionName != null && localVersionName.equals(configVersion)) {
            // Stored and installed versions match, for example both "2.1", so the server decides
            // the route.
            checkVersion();
        } else {
            // A null stored name, or a mismatch such as stored "2.0" against installed "2.1",
            // counts as a first launch.
            mHandler.sendEmptyMessageDelayed(FIRST_LAUNCHER, LAUCHER_DIPLAY_MILLIS);
        }
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        // The stored version name is sent under the key versionCode; after the match check it
        // equals the installed version name.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("platform", "android");
        parameter.put("versionCode", localVersionName);
        StringRequest request = new StringRequest(1, Url.upgrade.getUrl(), new StringRequesetListener
                () {
            @Override
            public void onResponse(String response) {
                // If the response is empty, no routing message is sent and the splash screen stays
                // open. onFailure shows the same retry toast as a wrong code, without routing.
                if (!StringUtils.isEmpty(response)) {
                    // The body is mapped onto ResponseResult, whose code and result object drive
                    // the branches below.
                    final ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class,
                            response);
                    // Only code "0" is handled as a valid answer. Any other code, an unparsable
                    // body or a missing version object shows a retry toast without routing.
                    if (result != null && result.getCode().equals("0")) {

                        try {
                            // The upgrade details sit in the nested "version" object of the
                            // result.
                            final Version version = JSONUtils.jsonObjectToBean(Version.class,
                                    result.getResult().getJSONObject("version"));

                            // A null Version leads to neither routing nor a toast, so the splash
                            // stays open.
                            if (version != null) {
                                // isTips "0" means no prompt: routing follows login state after
                                // the usual delay.
                                if ("0".equals(version.getIsTips())) {//不提示直接跳过
                                    if (NetBarConfig.isLogin()) {
                                        mHandler.sendEmptyMessageDelayed(
                                                WAS_LOGIN, LAUCHER_DIPLAY_MILLIS);
                                    } else {
                                        mHandler.sendEmptyMessageDelayed(
                                                NOT_LOGIN, LAUCHER_DIPLAY_MILLIS);
                                    }
                                } else if ("0".equals(version.getIsForce()))//非强制更新，可取消
                                {
                                    // Optional upgrade: one listener routes into the app by login
                                    // state; the other opens the update URL in a viewer and
                                    // finishes the splash, or shows a toast if the URL is empty.
                                    DialogHelper.showTwoChoiceDialog(instance, "升级",
                                            version.getVersionContent(), "取消", "去升级", new
                                                    DialogListener() {
                                                        @Override
                                                        public void handleMessage() {
                                                            if (NetBarConfig.isLogin()) {
                                                                mHandler.sendEmptyMessageDelayed(
                                                                        WAS_LOGIN, LAUCHER_DIPLAY_MILLIS);
                                                            } else {
                                                                mHandler.sendEmptyMessageDelayed(
                                                                        NOT_LOGIN, LAUCHER_DIPLAY_MILLIS);
                                                            }
                                                        }
                                                    }, new DialogListener() {
                                                        @Override
                                                        public void handleMessage() {
                                                            // With an empty URL only a toast appears; the
                                                            // dialog's action ends without routing.
                                                            if (!StringUtils.isEmpty(version.getUrl())) {
                                                                Intent intent = new Intent();
                                                                // The concatenated string equals Intent.ACTION_VIEW.
                                                                intent.setAction("android" +
                                                                        ".intent.action.VIEW");
                                                                Uri content_url = Uri.parse(version.getUrl());
                                                                intent.setData(content_url);
                                                                startActivity(intent);
                                                                finish();
                                                            } else {
                                                                ToastHelper.shortShow(instance, "更新地址为空");
                                                            }
                                                        }
                                                    });

                                } else {
                                    // Forced upgrade: the only action leads to the update. It
                                    // offers no route into the app.
                                    DialogHelper.showRemindDialog(instance, version
                                            .getVersionContent(), "去升级", new DialogListener() {
                                        @Override
                                        public void handleMessage() {
                                            if (!StringUtils.isEmpty(version.getUrl())) {
                                                // A URL containing ".apk" is downloaded and
                                                // installed in the app; any other URL is handed to a
                                                // viewer.
                                                if (version.getUrl().contains(".apk")) {
                                                    downApk(version.getUrl());
                                                } else if (!StringUtils.isEmpty(version.getUrl())) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse(version.getUrl());
                                                    intent.setData(content_url);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    ToastHelper.shortShow(instance, "更新地址为空");
                                                }
                                            } else {
                                                ToastHelper.shortShow(instance, "更新地址为空");
                                            }
                                        }
                                    });
                                }


                            }
                        } catch (JSONException e) {
                            // Raised while reading the nested version object; reported with the
                            // same retry toast and no routing.
                            e.printStackTrace();
                            ToastHelper.shortShow(instance, "请求版本升级错误，请重试");
                        }


                    } else {
                        ToastHelper.shortShow(instance, "请求版本升级错误，请重试");

                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Network failures leave the splash open with only a toast.
                ToastHelper.shortShow(instance, "请求版本升级错误，请重试");
            }
        });
        // Parameters are attached before execute sends the request.
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Downloads the package into the root of external storage under a fixed file name.
     * Installation starts only after the signature check passes.
     */
    public void downApk(String url) {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "YOUYU.apk";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(fileDir, fileName) {
            @Override
            public void inProgress(float progress) {
                // A progress of 0 hides the bar. A value such as 0.42 shows it and sets it to 42,
                // because the value is multiplied by 100.
                if (progress > 0 && progress < 100) {
                    my_progress.setVisibility(View.VISIBLE);
                } else {
                    my_progress.setVisibility(View.GONE);
                }
                my_progress.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed download closes the splash with a toast pointing to the app store.
                ToastHelper.shortShow(instance, "下载失败，请前去应用商店更新");
                finish();

            }

            @Override
            public void onResponse(File response) {
                // If the file does not exist, nothing further happens.
                if (response.exists()) {
                    // A package that fails the signature check is deleted and the splash closes,
                    // so it is never handed to the installer.
                    if (!isSignedLikeThisApp(response)) {
                        response.delete();
                        ToastHelper.shortShow(instance, "下载失败，请前去应用商店更新");
                        finish();
                        return;
                    }
                    // Opens the system installer on the file URI with the package-archive MIME
                    // type, using request code 0.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(response), "application/vnd.android" +
                            ".package-archive");
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Returns true only if the downloaded archive has this app's package name and exactly the same
     * set of signatures as the installed app. Archives that are unreadable or have no signatures
     * give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order. For example, installed {A} against archive {A}
            // gives true, while installed {A} against archive {A, B} gives false.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Returns false if the installed package cannot be looked up.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[]
                                                   grantResults) {
        // Without result arrays, neither the branches below nor super run.
        if (grantResults != null) {
            switch (requestCode) {
                // Result of the location request, code 1.
                case 1: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED) {
                        // onResume, which follows the permission screen, starts the routing.
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Only after the user confirms this dialog is isFirst cleared and the
                        // settings page opened. The later onResume then either routes or shows the
                        // exit dialog.
                        new AlertDialog.Builder(this).setMessage("位置权限已被拒绝，重新申请？")
                                .setPositiveButton("确定", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int
                                                    which) {
                                                isFirst = false;
                                                Intent localIntent = new Intent(Settings
                                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                                localIntent.setData(Uri.parse("package:" +
                                                        getPackageName()));
                                                startActivity(localIntent);
                                            }
                                        }).show();
                    } else {
                        // grantResults[0] is either GRANTED or DENIED, so this branch runs only
                        // for an empty array, for example a cancelled request, and closes the
                        // splash.
                        ToastHelper.shortShow(instance, "没有获取到定位权限");
                        finish();
                    }

                    break;
                }
                // Storage granted: location is requested next if it is still missing. Otherwise onResume
                // starts the routing.
                case 3: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED) {
                        // If location is already granted, nothing happens here and onResume starts
                        // the routing.
                        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            //申请ACCESS_FINE_LOCATION权限
                            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Same flow as the location denial: confirming clears isFirst and opens
                        // this app's settings page.
                        new AlertDialog.Builder(this).setMessage("读写内存权限已被拒绝，重新申请？")
                                .setPositiveButton("确定", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int
                                                    which) {
                                                isFirst = false;
                                                Intent localIntent = new Intent(Settings
                                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                                localIntent.setData(Uri.parse("package:" +
                                                        getPackageName()));
                                                startActivity(localIntent);
                                            }
                                        }).show();
                    } else {
                        // Reached only with an empty result array; the splash closes.
                        ToastHelper.shortShow(instance, "没有获取到读写权限");
                        finish();
                    }

                }


            }
            // Passes the result on to the superclass after handling it here.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts empty and is overwritten in initData, possibly with null.
     */
    String channelName = "";

    /**
     * Reads the UMENG_CHANNEL entry from the application's manifest meta-data. Returns null for a
     * null activity, for missing meta-data or entry, or if the package lookup fails.
     */
    public static String getChannelName(Activity ctx) {

        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                        // The value is logged at error level each time it is read.
                        Log.e("0000000000000", "getChannelName: " + channelName);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is printed, and null is returned.
            e.printStackTrace();
        }

        return channelName;
    }


}
