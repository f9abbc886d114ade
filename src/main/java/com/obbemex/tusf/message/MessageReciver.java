/*
 * Handles Rong push notifications for chat messages. When a message arrives, the sender's cached
 * user info is looked up and true is returned. A tap opens the Rong conversation list through a
 * URI-based intent. Two private helpers build local notifications: notifyPushMessage picks the
 * path by device manufacturer, and sendToXiaoMi attaches a MIUI message count through reflection
 * before posting. Each path posts under a fixed id, so a new notification replaces the previous
 * one on the same path.
 */
package com.obbemex.tusf.message;

import android.annotation.SuppressLint;
import android.app.LauncherActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.obbemex.tusf.App;
import com.obbemex.tusf.R;
import com.obbemex.tusf.login.SplashActivity;
import com.obbemex.tusf.utils.StringUtils;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Field;

public class MessageReciver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, final PushNotificationMessage message) {
        Log.e("PushMessageReceiver", "-----------------接收聊天到推送消息");
        // Looks the sender up in the Rong user cache by the message's target id. The result is
        // null when that user is not cached, which the check below guards against.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
        if (info != null && StringUtils.isEmpty(info.getName())) {
        }
        // Returns true whatever the cached user info holds.
        return true;
    }


    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {

        Intent intent = new Intent();
        // The receiver's context is not an Activity, so starting an activity from it needs a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder builder = Uri.parse("rong://" + App.getApplication().getPackageName())
                .buildUpon();
        builder.appendPath("conversationlist");
        Uri uri = builder.build();
        intent.setData(uri);
        context.startActivity(intent);
        return true;
    }


    @SuppressLint("NewApi")
    private void notifyPushMessage(Context context, String title, String content, String channel, String targetId) {
        // The manufacturer is compared ignoring case, so "xiaomi" and "XIAOMI" both take the MIUI
        // path, which always passes a message count of 0.
        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){//如果是小米
            sendToXiaoMi(0,context,content,title,channel,targetId);
        }else{//其他的手机
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent msgIntent = new Intent(context, LauncherActivity.class);
            // Request code 0 plus FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the
            // same code before a new one is created.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification myNotify = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("YouYu").setContentTitle("YouYu")
                    .setContentText(content).setContentIntent(contentIntent)
                    .build();
            // The notification is removed when tapped, and the default sound is added to whatever
            // defaults the builder set.
            myNotify.flags |= Notification.FLAG_AUTO_CANCEL;
            myNotify.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id 10000 means each new notification replaces the previous one.
            manager.notify(10000, myNotify);
        }
    }

    private void sendToXiaoMi(int messageCount, Context context, String contentMsg, String TitleMsg, String type, String targetId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts as true and is cleared only in the catch, so the finally block posts only when
        // every reflective step succeeded.
        boolean isMiuiV6 = true;
        Notification n = null;
        try {
            Intent intent = new Intent(context, SplashActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);
            localBuilder.setContentTitle("YouYu");
            localBuilder.setTicker("YouYu");
            localBuilder.setAutoCancel(true);

            localBuilder.setSmallIcon(R.mipmap.ic_launcher);


            // The finally block adds DEFAULT_SOUND.
            localBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

            localBuilder.setContentIntent(pendingIntent);
            localBuilder.setContentText(contentMsg);
            n = localBuilder.build();

            // On devices without this MIUI class, Class.forName throws, control jumps to the
            // catch, and nothing is posted.
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, messageCount);
            // Attaches the MIUI object through the public extraNotification field of the built
            // notification, carrying the message count set just above.
            field = n.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(n, miuiNotification);

        } catch (Exception e) {
            e.printStackTrace();
            // miui6之前的版本
            isMiuiV6 = false;
            Intent localIntent = new Intent(
                    "android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra(
                    "android.intent.extra.update_application_message_text",
                    messageCount);
        } finally {
            // Posts under the fixed id 101010, which replaces any earlier notification from this
            // path. If building or reflection failed, nothing is shown.
            if (n != null && isMiuiV6) {
                n.flags |= Notification.FLAG_AUTO_CANCEL;
                n.defaults |= Notification.DEFAULT_SOUND;
                nm.notify(101010, n);
            }
        }
    }
}
