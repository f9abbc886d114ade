package com.obbemex.tusf;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.next;
import static com.obbemex.tusf.Screens.pickPhoto;
import static com.obbemex.tusf.Screens.putDeviceAt;
import static com.obbemex.tusf.Screens.tap;
import static com.obbemex.tusf.Screens.text;
import static com.obbemex.tusf.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.login.SplashActivity;
import com.obbemex.tusf.login.UserInfoActivity;
import com.obbemex.tusf.main.activity.ChooseTypeActivity;
import com.obbemex.tusf.main.activity.PostNeedsActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.mine.activity.UserSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import stubserver.UserApi;

/**
 * A new user's first session, from the README's start: log in from the mine tab, complete the profile,
 * post a need from the home tab (verifying the real name first), see it counted, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserWalkthroughTest {
    private static final String MOBILE = "13812345678";

    @Rule
    public StubServerRule stub = new StubServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the screen the intent names, answering its permission requests as a user who grants them. */
    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        for (ShadowActivity.PermissionsRequest answered = null, request;
             (request = shadowOf(controller.get()).getLastRequestedPermission()) != null && request != answered; ) {
            answered = request;
            AppStart.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void newUserLogsInPostsANeedVerifiesAndLogsOut() throws Exception {
        // the README's start: the device in Zhengzhou, the launcher screen with its permissions granted
        putDeviceAt(34.7530, 113.6650);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = open(launch, SplashActivity.class).get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.LAUCHER_DIPLAY_MILLIS));
            return splash.isFinishing();
        });
        ActivityController<MainActivity> mainController = open(next(), MainActivity.class);
        MainActivity main = mainController.get();

        // the mine tab of a logged-out app offers the login
        main.findViewById(R.id.bb_mine).performClick();
        assertEquals("未登录", text(main, R.id.tv_user_name));
        mainController.pause();
        LoginActivity login = open(tap(main, R.id.mine_my_account), LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(MOBILE);
        login.findViewById(R.id.tv_getCode).performClick();
        Pattern sms = Pattern.compile("SMS to " + MOBILE + ": (\\d+)");
        waitFor(() -> sms.matcher(String.join("\n", stub.server.log())).find());
        Matcher code = sms.matcher(String.join("\n", stub.server.log()));
        code.find();
        ((EditText) login.findViewById(R.id.et_code)).setText(code.group(1));
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);

        // a new user completes the profile, then is back on the main screen
        UserInfoActivity profile = open(next(), UserInfoActivity.class).get();
        ((EditText) profile.findViewById(R.id.et_name)).setText("老王");
        CommonTitleView.rightText.performClick();
        waitFor(profile::isFinishing);
        assertNull(next());
        mainController.resume();
        waitFor(() -> text(main, R.id.tv_user_name).equals("老王"));
        String uuid = NetBarConfig.getUser().getUser_uuid();

        // the home tab's "post a need": the real-name gate sends an unverified user to verify first
        main.findViewById(R.id.bb_main).performClick();
        mainController.pause();
        Intent chooseIntent = tap(main, R.id.ll_push_need);
        assertEquals("1", chooseIntent.getStringExtra("type"));
        ChooseTypeActivity choose = open(chooseIntent, ChooseTypeActivity.class).get();
        choose.findViewById(R.id.rl_service).performClick();
        AuthenticatuionActivity verify = open(confirm(), AuthenticatuionActivity.class).get();
        ((EditText) verify.findViewById(R.id.et_content_first)).setText("王大力");
        ((EditText) verify.findViewById(R.id.et_content_second)).setText("410102199001011234");
        pickPhoto(verify.findViewById(R.id.first_img_left), 4);
        pickPhoto(verify.findViewById(R.id.first_img_right), 4);
        CommonTitleView.rightText.performClick();
        waitFor(verify::isFinishing);
        assertEquals("1", stub.server.api(UserApi.class).user(uuid).get("user_real_name_auth_state"));

        // the review passes: the server's record, and the push that tells the app
        stub.server.api(UserApi.class).setAuthState(uuid, "user_real_name_auth_state", "2");
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"real_name_auth_pass\",\"typeId\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", NetBarConfig.getUser().getUser_real_name_auth_state());

        // now the need is posted
        PostNeedsActivity form = open(tap(choose, R.id.rl_service), PostNeedsActivity.class).get();
        ((EditText) form.findViewById(R.id.et_need_title)).setText("找挖机维修");
        ((EditText) form.findViewById(R.id.et_need_descrip)).setText("明天上午到工地");
        CommonTitleView.rightText.performClick();
        waitFor(form::isFinishing);
        assertNull(next());

        // back on the main screen, the mine tab counts the need and shows the verification
        StubServerRule.waitForReplies();
        mainController.resume();
        main.findViewById(R.id.bb_mine).performClick();
        waitFor(() -> text(main, R.id.tv_mine_need).equals("1")
                && text(main, R.id.name_authentication_state).equals("已认证"));
        // the mine tab's user fetch lands first: its reply stores the user it fetched
        StubServerRule.waitForReplies();

        // settings → log out: a logged-out app on its first tab
        mainController.pause();
        UserSettingActivity settings = open(tap(main, R.id.mine_setting), UserSettingActivity.class).get();
        settings.findViewById(R.id.tv_quit).performClick();
        MainActivity home = open(confirm(), MainActivity.class).get();
        assertTrue(settings.isFinishing());
        assertNull(NetBarConfig.getUser());
        assertEquals(View.INVISIBLE, MainTitleView.iv_add.getVisibility());
        assertEquals(View.INVISIBLE, MainTitleView.iv_contants.getVisibility());
        home.findViewById(R.id.bb_msg).performClick();
        assertEquals(View.VISIBLE, MainActivity.messageFragment.ll_unlogin.getVisibility());
    }
}
