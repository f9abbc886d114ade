/*
 * Exercises the SMS-code login screen, opened over a main screen, against the stub server, whose
 * log is searched for the code it "sent". requestCode must run before logIn. The tests then follow
 * success into profile entry, a wrong code into a server toast, failure to reach the host into a
 * reset button, and the agreement link into the web view.
 */
package com.obbemex.tusf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.WebViewActivity;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String MOBILE = "13800000000";

    @Rule
    public StubServerRule stub = new StubServerRule();

    private LoginActivity login;

    @Before
    public void openOverMainScreen() {
        // A main screen exists first, so its static title icons are in place when login updates
        // them; the login intent is built from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
    }

    private TextView view(int id) {
        return (TextView) login.findViewById(id);
    }

    /** Types the mobile, asks for a code and returns the code the server "sent". */
    private String requestCode() throws Exception {
        ((EditText) view(R.id.et_phone_num)).setText(MOBILE);
        assertTrue(view(R.id.tv_getCode).isEnabled());
        view(R.id.tv_getCode).performClick();
        // The loader going GONE marks the end of the request; only then is the server log
        // searched.
        StubServerRule.waitFor(() -> login.findViewById(R.id.viewloader_load).getVisibility() == View.GONE);
        // Joins the log lines and takes the four digits from the line for this mobile; a line "SMS
        // to 13800000000: 5821" yields "5821".
        Matcher sms = Pattern.compile("SMS to " + MOBILE + ": (\\d{4})").matcher(String.join("\n", stub.server.log()));
        assertTrue(sms.find());
        return sms.group(1);
    }

    private void logIn(String code) {
        ((EditText) view(R.id.et_code)).setText(code);
        // The login button is expected to be enabled only once phone and code are both filled.
        assertTrue(view(R.id.tv_login).isEnabled());
        view(R.id.tv_login).performClick();
    }

    @Test
    public void getCodeSendsSmsAndStartsCountdown() throws Exception {
        // With no phone typed yet, the code button starts disabled.
        assertFalse(view(R.id.tv_getCode).isEnabled());
        requestCode();
        assertEquals(login.getString(R.string.has_send), ShadowToast.getTextOfLatestToast());
        // After sending, the button shows a countdown such as "59s"; only that digits-then-s shape
        // is checked.
        assertTrue(view(R.id.tv_getCode).getText().toString().matches("\\d+s"));
    }

    @Test
    public void getCodeFailureResetsTheButton() throws Exception {
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        ((EditText) view(R.id.et_phone_num)).setText(MOBILE);
        view(R.id.tv_getCode).performClick();
        // The button's text returning to its initial label marks the failed request as handled.
        StubServerRule.waitFor(() -> "获取验证码".equals(view(R.id.tv_getCode).getText().toString()));
        assertTrue(view(R.id.tv_getCode).isClickable());
        assertEquals(View.GONE, login.findViewById(R.id.viewloader_load).getVisibility());
    }

    @Test
    public void newUserLogsInAndFillsProfile() throws Exception {
        logIn(requestCode());
        // The screen finishing marks the end of the asynchronous login.
        StubServerRule.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // A new user is sent to profile entry with type "2".
        assertEquals("2", next.getStringExtra("type"));
        User user = NetBarConfig.getUser();
        assertEquals(MOBILE, user.getUser_mobile());
        assertEquals("0", user.getUser_real_name_auth_state());
        assertEquals(View.VISIBLE, MainTitleView.iv_add.getVisibility());
        // The push alias and the chat user id are set asynchronously, so this polls until both
        // equal the user's uuid.
        StubServerRule.waitFor(() -> user.getUser_uuid().equals(JPushInterface.getAlias())
                && user.getUser_uuid().equals(RongIM.getInstance().getCurrentUserId()));

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.et_name)).setText("老王");
        // The save action is the shared title bar's static rightText view.
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(profile::isFinishing);
        // No new screen is started, so the profile screen just closes onto what lies beneath.
        assertNull(shadowOf(profile).getNextStartedActivity()); // back on the main screen
        assertEquals("老王", NetBarConfig.getUser().getUser_name());
    }

    @Test
    public void backArrowCloses() {
        login.findViewById(R.id.iv_back).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        String code = requestCode();
        // Picks a code that cannot match: if the sent code is "1234", "4321" is typed, otherwise
        // "1234".
        logIn("1234".equals(code) ? "4321" : "1234");
        StubServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The wrong code must leave the screen open and no user stored as logged in.
        assertFalse(NetBarConfig.isLogin());
    }

    @Test
    public void agreementLinkOpensThePage() {
        view(R.id.userserver).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The stub server's host name plus the agreement path; this one URL must reach both the
        // intent extra and the web view's load.
        String url = stub.server.hostName() + "/app_user/agreement_user";
        assertEquals(url, intent.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
