/*
 * Receives the JPush SDK's broadcasts and branches on the intent action. For custom messages and
 * arriving notifications it parses a JSON payload for "type" and "typeId", then acts only while
 * NotifyCenter.isLogin is set. It forwards the item to MainActivity through processCustomMessage,
 * and an arriving notification also bumps static unread views, writes auth states into the stored
 * User or forces a logout on a ban. An opened notification starts a screen chosen by type.
 * notifyPushMessage posts a local notification, using sendToXiaoMi's reflective path on matching
 * devices.
 */
package com.obbemex.tusf.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dream.base.AppManager;
import com.dream.base.common.Md5Util;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.message.ConversationListFragment;
import com.obbemex.tusf.message.activity.LittlesecretaryActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag used by every log call in this receiver.
     */
    private static final String TAG = "JPush";
    /**
     * Assigned only by getUrl from a push id.
     */
    String url = "";

    /**
     * Every comparison puts the SDK constant first, so a null action matches no branch and ends in
     * the final "Unhandled intent" log.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole extras bundle is logged through printBundle before any branch runs.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration id is only logged here; nothing stores it.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Holds the raw payload text; it is swapped for the title only after both "type" and
            // "typeId" are read from it.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String title = bundle.getString("cn.jpush.android.TITLE");
            String type = null;
            String typeId = "";
            String url = "";
            // getString throws if a key is absent, so {"type":"1"} leaves type "1", typeId "" and
            // message as the raw JSON text, while non-JSON text leaves type null.
            try {
                JSONObject jsonObject = new JSONObject(message);
                type = jsonObject.getString("type");
                typeId = jsonObject.getString("typeId");
                message = title;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // While logged out, a custom message is neither forwarded nor shown.
            if (NotifyCenter.isLogin) {
                // Runs before the background check, so a foreground MainActivity gets the
                // broadcast whether or not a notification follows.
                processCustomMessage(context, bundle, type, message);
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A notification is posted only when the app is in the background or the screen is
                // off; with the app in front and the screen on, the in-app broadcast is the only
                // effect.
                boolean isScreenOn = powerManager.isScreenOn();
                if (StringUtils.isApplicationBroughtToBackground(context) || !isScreenOn) {
                    // Only detail (the title, once the JSON parsed) ends up as visible
                    // notification text in both posting paths.
                    notifyPushMessage(context, title, typeId, message, type, url);
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // title and content are read from the SDK keys, but type and typeId come only from the
            // EXTRA_EXTRA JSON.
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知内容: " + extras);
            String type = null;
            String typeId = "";
            try {
                // Same parse rule as custom messages: unparseable extras leave type null, so none
                // of the type checks below match.
                JSONObject jsonObject = new JSONObject(extras);
                type = jsonObject.getString("type");
                typeId = jsonObject.getString("typeId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (NotifyCenter.isLogin) {
                // Passes the SDK's EXTRA_MESSAGE value, not the alert text read above.
                processCustomMessage(context, bundle, type, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // If the conversation list's read marker view exists it is shown at once;
                // otherwise NotifyCenter.isHasNewMsg records that a new message is pending.
                if (MainActivity.messageFragment != null) {
                    if (ConversationListFragment.tv_message_read != null) {
                        ConversationListFragment.tv_message_read.setVisibility(View.VISIBLE);
                    } else {
                        NotifyCenter.isHasNewMsg = true;
                    }
                } else {
                    NotifyCenter.isHasNewMsg = true;
                }
                // A hidden badge is shown with "1"; a visible numeric badge is incremented, e.g.
                // "3" becomes "4"; a visible but blank badge is left as it is.
                if (MainActivity.tv_message_count!=null) {
                    if (MainActivity.tv_message_count.getVisibility() == View.GONE) {
                        MainActivity.tv_message_count.setVisibility(View.VISIBLE);
                        MainActivity.tv_message_count.setText("1");
                    } else if (!StringUtils.isEmpty(MainActivity.tv_message_count.getText().toString().trim())) {
                        int count = Integer.parseInt(MainActivity.tv_message_count.getText().toString().trim());
                        MainActivity.tv_message_count.setText((count + 1) + "");
                    }
                }
//推送的授权 状态更改
                if ("real_name_auth_pass".equals(type)) {//个人授权通过
                    User user = NetBarConfig.getUser();
                    user.setUser_real_name_auth_state("2");
                    NetBarConfig.setUser(user);
                } else if ("real_name_auth_fail".equals(type)) {//个人授权
                    User user = NetBarConfig.getUser();
                    user.setUser_real_name_auth_state("3");
                    NetBarConfig.setUser(user);
                } else if ("machine_pass".equals(type)) {//设备授权 通过
                    User user = NetBarConfig.getUser();
                    user.setUser_machine_auth_state("2");
                    NetBarConfig.setUser(user);
                } else if ("machine_fail".equals(type)) {//设备授权 驳回
                    User user = NetBarConfig.getUser();
                    user.setUser_machine_auth_state("3");
                    NetBarConfig.setUser(user);
                } else if ("enterprise_pass".equals(type)) {//企业认证 通过
                    User user = NetBarConfig.getUser();
                    user.setUser_enterprise_auth_state("2");
                    NetBarConfig.setUser(user);
                } else if ("enterprise_fail".equals(type)) {//企业认证 驳回
                    User user = NetBarConfig.getUser();
                    user.setUser_enterprise_auth_state("3");
                    NetBarConfig.setUser(user);
                } else if ("driverAuth_pass".equals(type)) {//司机认证 通过
                    User user = NetBarConfig.getUser();
                    user.setUser_driver_auth_state("2");
                    NetBarConfig.setUser(user);
                } else if ("driverAuth_fail".equals(type)) {//司机认证 审核不通过
                    User user = NetBarConfig.getUser();
                    user.setUser_driver_auth_state("3");
                    NetBarConfig.setUser(user);
                } else if ("machienHandAuth_pass".equals(type)) {//机械手认证 审核通过
                    User user = NetBarConfig.getUser();
                    user.setUser_machine_hand_auth_state("2");
                    NetBarConfig.setUser(user);
                } else if ("machienHandAuth_fail".equals(type)) {//机械手认证 审核不通过
                    User user = NetBarConfig.getUser();
                    user.setUser_machine_hand_auth_state("3");
                    NetBarConfig.setUser(user);
                } else if ("is_banned_yes".equals(type)) {// 封号
                    // Order matters: the Rong logout reads the user uuid, so it must run before
                    // setUser(null) clears the stored user.
                    AppManager.getAppManager().finishAllActivity();
                    NotifyCenter.isLogin = false;
                    JPushUtils.setMsgSetAlias("");
                    if (NetBarConfig.getUser() != null) {
                        RongYunConnectUtils.RongLogout(NetBarConfig.getUser().getUser_uuid());
                    }

                    NetBarConfig.setUser(null);
                    NotifyCenter.isLogout = true;
                    // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start the login screen from here.
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loginIntent);
                } else if ("is_banned_no".equals(type)) {//解封
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Tap handling: the same JSON parse picks the screen to open.
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知内容: " + extras);
            String type = null;
            String typeId = "";
            try {
                JSONObject jsonObject = new JSONObject(extras);
                type = jsonObject.getString("type");
                typeId = jsonObject.getString("typeId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The type strings are all distinct, so at most one screen starts. The auth screens
            // get a category code "1" to "5" and the auth state currently stored in NetBarConfig.
            if (NotifyCenter.isLogin) {
                if ("real_name_auth_pass".equals(type) || "real_name_auth_fail".equals(type)) {
                    Intent i = new Intent(context, AuthenticatuionActivity.class);
                    i.putExtra("type", "1");
                    i.putExtra("state", NetBarConfig.getUser().getUser_real_name_auth_state());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("machine_pass".equals(type) || "machine_fail".equals(type)) {
                    Intent i = new Intent(context, AuthenticatuionActivity.class);
                    i.putExtra("type", "2");
                    i.putExtra("state", NetBarConfig.getUser().getUser_machine_auth_state());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }
                if ("enterprise_pass".equals(type) || "enterprise_fail".equals(type)) {
                    Intent i = new Intent(context, AuthenticatuionActivity.class);
                    i.putExtra("type", "3");
                    i.putExtra("state", NetBarConfig.getUser().getUser_enterprise_auth_state());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                if ("driverAuth_pass".equals(type) || "driverAuth_fail".equals(type)) {
                    Intent i = new Intent(context, AuthenticatuionActivity.class);
                    i.putExtra("type", "4");
                    i.putExtra("state", NetBarConfig.getUser().getUser_driver_auth_state());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                if ("machienHandAuth_pass".equals(type) || "machienHandAuth_fail".equals(type)) {
                    Intent i = new Intent(context, AuthenticatuionActivity.class);
                    i.putExtra("type", "5");
                    i.putExtra("state", NetBarConfig.getUser().getUser_machine_hand_auth_state());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                if ("all_user".equals(type) || "feed_back".equals(type)) {
                    Intent i = new Intent(context, LittlesecretaryActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                // Types "1" to "7" open the demand detail for typeId; e.g.
                // {"type":"3","typeId":"abc"} passes requirement_uuid "abc", type "3" and variety
                // "1".
                if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "4".equals(type) || "5".equals(type) || "6".equals(type) || "7".equals(type)) {
                    Intent i = new Intent(context, DemandbankDetailActivity.class);
                    i.putExtra("requirement_uuid", typeId);
                    i.putExtra("type", type);
                    i.putExtra("variety", "1");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                // These four types only bring MainActivity to the front, with no extras.
                if ("2_0".equals(type) || "2_1".equals(type) || "2_2".equals(type) || "2_3".equals(type)) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one "\nkey:..., value:..." line per extra. The notification id and connection
        // flag use getInt and getBoolean, because they are not String values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent EXTRA_EXTRA is skipped with an info log and adds no line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON key becomes its own line, e.g. {"type":"1","typeId":"9"} yields
                    // lines "[type - 1]" and "[typeId - 9]"; malformed JSON adds nothing and logs
                    // an error.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * An empty id leaves url unchanged. Otherwise AppConstants.isDev picks the QA or the
     * production host, and sign is the lowercase MD5 of "pushId=" + Id followed by a fixed suffix,
     * so the query and the signature carry the same id.
     */
    private void getUrl(String Id) {
        if (StringUtils.isEmpty(Id)) {

        } else {
            if (AppConstants.isDev) {
                url = AppConstants.HOST_NAME_QA + "/common/sys_notice_detail?pushId=" + Id + "&sign=" + Md5Util.encodeLowerCase("pushId=" + Id + "SIGN_SALT_PLACEHOLDER");
            } else {
                url = AppConstants.HOST_NAME + "/common/sys_notice_detail?pushId=" + Id + "&sign=" + Md5Util.encodeLowerCase("pushId=" + Id + "SIGN_SALT_PLACEHOLDER");
            }
        }
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle, String type, String message) {
        // Only sent while MainActivity is in the foreground; otherwise nothing happens. message is
        // the text shown: for a typed custom message, its title.
        if (MainActivity.isForeground) {
            // extras is attached only when it parses as a JSON object with at least one key; "{}"
            // or malformed text is left out, and the broadcast is still sent.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Receivers registered for MainActivity.MESSAGE_RECEIVED_ACTION get message, type and
            // optionally extras.
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra("message", message);
            msgIntent.putExtra("type", type);
            if (!StringUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }
            }
            context.sendBroadcast(msgIntent);
        }

    }

    /**
     * Build.MANUFACTURER is compared to "Xiaomi" ignoring case, and that path always passes a
     * message count of 0. Elsewhere, tapping the notification opens MainActivity.
     */
    @SuppressLint("NewApi")
    private void notifyPushMessage(Context context, String text, String typeId, String detail,String type, String url) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            sendToXiaoMi(0, context, typeId, detail, text, type, url);
        } else {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent from this
            // call before creating the new one.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification myNotify = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(
                            context.getResources().getString(R.string.app_name))
                    .setContentText(detail).setContentIntent(mPendingIntent)
                    .build();
            // Auto-cancel removes the entry on tap, and the default sound is added to the
            // builder's defaults.
            myNotify.flags |= Notification.FLAG_AUTO_CANCEL;
            myNotify.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id 10000 makes each new push replace the previous one instead of stacking.
            manager.notify(10000, myNotify);
        }
    }

    /**
     * Builds a compat notification, then uses reflection to attach a MiuiNotification whose
     * messageCount is number. The notification is posted only if every reflective step succeeds;
     * any exception clears isMiUIV6, so nothing is posted.
     */
    private void sendToXiaoMi(int number, Context context, String typeId, String detail, String text,String type, String url) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        boolean isMiUIV6 = true;
        Intent mainIntent = new Intent(context, MainActivity.class);
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            //以下是对Xiaomi通知栏消息的适配
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setTicker(context.getResources().getString(R.string.app_name));
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setContentIntent(pendingIntent);
            builder.setContentText(detail);
            notification = builder.build();
            // Class.forName throws on systems without this class, which sends control to the catch
            // block.
            Class<?> miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, number);// 设置信息数
            // getField finds only a public field, so a notification class without
            // extraNotification also ends in the catch block.
            field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);

        } catch (Exception e) {
            e.printStackTrace();
            isMiUIV6 = false;
            // 使用MIUI之前的通知方式
            Intent localIntent = new Intent(
                    "android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra(
                    "android.intent.extra.update_application_message_text",
                    number);
        } finally {
            // Posted under the fixed id 101010, so a later push replaces the earlier one here too.
            if (notification != null && isMiUIV6) {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                nm.notify(101010, notification);
            }
        }

    }
}
