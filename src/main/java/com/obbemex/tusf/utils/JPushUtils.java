/*
 * Registers the current user's push alias with JPush. setMsgSetAlias posts the uuid to a static
 * Handler, which calls setAliasAndTags with an empty tag set in dev builds and null tags
 * otherwise. The callback logs the result. On code 6002 it reposts the same alias 60 seconds later
 * if the device is connected, so retries continue until another code returns or the connection
 * drops.
 */
package com.obbemex.tusf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obbemex.tusf.App;
import com.obbemex.tusf.constants.AppConstants;

import java.util.HashSet;
import java.util.Set;

public class JPushUtils {

    /**
     * A single shared set, cleared before each request, so it is always empty when passed.
     */
    private static final HashSet<String> tags = new HashSet<>();

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that first loads
     * this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    if(AppConstants.isDev){
                        tags.clear();
                        JPushInterface.setAliasAndTags(App.getApplication(), (String) msg.obj, tags, mAliasCallback);
                    }else{
                        tags.clear();
                        JPushInterface.setAliasAndTags(App.getApplication(), (String) msg.obj, null, mAliasCallback);
                    }
                    break;
            }
        }
    };


    private static TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (JPushUtils.isConnected(App.getApplication())) {
                        // Reposts the alias received in the callback after 1000 * 60 = 60000 ms.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            Log.d("JPush----", logs);
        }
    };

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // False both when there is no active network and when it is not connected.
        return (info != null && info.isConnected());
    }


    public static void setMsgSetAlias(String uuid) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, uuid));
        Log.d("CCCCCCC", "这是我的别名" + uuid);

    }

}
