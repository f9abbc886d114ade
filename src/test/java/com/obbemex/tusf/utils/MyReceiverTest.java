/*
 * Robolectric tests that send push-service broadcasts to the receiver and check what it does. A
 * result push updates the stored verification states and the unread marks, and a ban logs out,
 * clears the alias and opens login. A tapped notification opens the need, the matching
 * verification or the notices, and a custom message gives a toast in front or a notification in
 * the background. push() delivers a broadcast and runs the main looper so every effect is in place
 * before the asserts, and payload() builds the JSON extra.
 */
package com.obbemex.tusf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.message.ConversationListFragment;
import com.obbemex.tusf.message.activity.LittlesecretaryActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes arrive as the broadcasts the push service sends, to the receiver the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void push(String action, String key, String json) {
        // The package category matches how the push service addresses its broadcasts; the title is
        // the same in every push, so the tests can recognise it in toasts and notifications.
        app().sendBroadcast(new Intent(action).addCategory(app().getPackageName()).putExtra(key, json)
                .putExtra("cn.jpush.android.TITLE", "审核结果"));
        // Broadcasts are dispatched on the main looper; idling it runs the receiver and anything
        // it posts at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String payload(String type, String typeId) {
        // For example, payload("3", "abc") gives {"type":"3","typeId":"abc"}.
        return "{\"type\":\"" + type + "\",\"typeId\":\"" + typeId + "\"}";
    }

    @Test
    public void verificationResultUpdatesTheStoredStateAndTheUnreadMarks() throws Exception {
        stub.loginAs("13800000001", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the message tab creates ConversationListFragment, whose static unread mark is
        // checked below.
        main.findViewById(R.id.bb_msg).performClick();

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, payload("real_name_auth_pass", ""));
        assertEquals("2", NetBarConfig.getUser().getUser_real_name_auth_state());
        assertEquals(View.VISIBLE, ConversationListFragment.tv_message_read.getVisibility());
        TextView badge = (TextView) main.findViewById(R.id.tv_message_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts one per result push, and reaches 2 after the second.
        assertEquals("1", badge.getText().toString());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, payload("machienHandAuth_fail", ""));
        assertEquals("3", NetBarConfig.getUser().getUser_machine_hand_auth_state());
        // A machine-hand result changes only its own state and leaves the real-name one at 2.
        assertEquals("2", NetBarConfig.getUser().getUser_real_name_auth_state());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void banClosesEveryScreenAndReturnsToLogin() throws Exception {
        stub.loginAs("13800000001", "张三");
        DebugUtils.setMsgSetAlias(NetBarConfig.getUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the looper lets the alias set above take effect before it is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetBarConfig.getUser().getUser_uuid(), JPushInterface.getAlias());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, payload("is_banned_yes", ""));
        assertTrue(main.isFinishing());
        assertNull(NetBarConfig.getUser());
        assertEquals(false, NotifyCenter.isLogin);
        assertEquals("", JPushInterface.getAlias());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started from outside an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tappedNotificationOpensTheNeedTheVerificationOrTheNotices() throws Exception {
        User user = stub.loginAs("13800000001", "张三");
        // A need is posted whose title the detail screen must show once it loads the typeId.
        String uuid = stub.release(user, "1", "3", "招司机", "");

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, payload("3", uuid));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DemandbankDetailActivity.class.getName(), next.getComponent().getClassName());
        DemandbankDetailActivity detail = Robolectric.buildActivity(DemandbankDetailActivity.class, next).setup().get();
        StubServerRule.waitFor(() -> "招司机".equals(
                ((TextView) detail.findViewById(R.id.demanddetail_title)).getText().toString()));

        user.setUser_machine_auth_state("3");
        user.setUser_real_name_auth_state("2");
        user.setUser_driver_auth_state("3");
        user.setUser_machine_hand_auth_state("1");
        // Each verification gets a distinct state, so the state extra shows which one the receiver
        // read.
        NetBarConfig.setUser(user);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, payload("machine_fail", ""));
        next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AuthenticatuionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        // A machine failure opens the verification screen with type 2 and the machine state 3.
        assertEquals("3", next.getStringExtra("state"));
        // each verification's own state, not the enterprise one
        for (String[] tap : new String[][]{{"real_name_auth_pass", "1", "2"}, {"driverAuth_fail", "4", "3"}, {"machienHandAuth_pass", "5", "1"}}) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, payload(tap[0], ""));
            next = shadowOf(app()).getNextStartedActivity();
            assertEquals(tap[1], next.getStringExtra("type"));
            assertEquals(tap[2], next.getStringExtra("state"));
        }

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, payload("feed_back", ""));
        assertEquals(LittlesecretaryActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customMessageReachesMainActivityInFrontOrPostsANotification() throws Exception {
        stub.loginAs("13800000001", "张三");
        // The controller is kept so the main screen can be sent to the background later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // in front the main screen shows the title, as the notification does in the background
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, payload("2_1", ""));
        assertEquals("审核结果", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // In front, the message gives a toast only and posts no notification.
        assertEquals(0, shadowOf(nm).size());

        c.pause().stop();
        // With the main screen stopped and the display off, the app counts as in the background,
        // so the message becomes a notification.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, payload("2_2", ""));
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("审核结果", shadowOf(shown).getContentText());
        // The notification's PendingIntent keeps the intent it fires, and a tap opens the main
        // screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
