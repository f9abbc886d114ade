/*
 * Robolectric tests for the settings screen, the logout flow and the feedback form, each run with
 * a user logged in on the stub server. The settings test checks that two rows open WebViewActivity
 * with urls built from AppConstants.HOST_NAME. The logout test first shows the mine and message
 * tabs, so that logged-in state exists. It then confirms the quit dialog and checks each place
 * that holds login state, from NetBarConfig and push aliases to static title icons and the message
 * fragment. The feedback test checks that blank input is ignored and that trimmed text is stored.
 */
package com.obbemex.tusf.mine;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.dialogText;
import static com.obbemex.tusf.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.WebViewActivity;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.mine.activity.UserAgreementActivity;
import com.obbemex.tusf.mine.activity.UserSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import stubserver.MineApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void settingsOpenTheAgreementAndAboutPages() throws Exception {
        stub.loginAs("13800000001", "张三");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_useragreement).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement url is HOST_NAME plus a fixed path, so it follows a test's host.
        assertEquals(AppConstants.HOST_NAME + "/app_user/agreement_user", page.getStringExtra("url"));
        settings.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AppConstants.HOST_NAME + "/app_user/about_us",
                shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void logoutReturnsToALoggedOutApp() throws Exception {
        stub.loginAs("13800000001", "张三");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bb_mine).performClick();
        StubServerRule.waitFor(() -> text(main, R.id.tv_user_name).equals("张三"));
        StubServerRule.waitForReplies(); // the tab's user reply, were it late, would store the user again after the logout
        // Opening the message tab creates messageFragment and shows its logged-in state, which
        // logout must later reverse.
        main.findViewById(R.id.bb_msg).performClick();
        assertEquals(View.GONE, MainActivity.messageFragment.ll_unlogin.getVisibility());
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_quit).performClick();
        assertEquals("确定要退出登录吗?", dialogText());
        // confirm answers the shown dialog and returns the intent that confirming starts, here the
        // return to MainActivity.
        Intent home = confirm();

        assertNull(NetBarConfig.getUser());
        assertFalse(NotifyCenter.isLogin);
        // Logout must also clear the chat user and the push alias, not only the stored user.
        assertNull(RongIM.getInstance().getCurrentUserId());
        assertEquals("", JPushInterface.getAlias());
        assertEquals(View.INVISIBLE, MainTitleView.iv_add.getVisibility());
        assertEquals(View.INVISIBLE, MainTitleView.iv_contants.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.messageFragment.ll_unlogin.getVisibility());
        // preIndex 0 means the bottom bar was reset to the first tab.
        assertEquals(0, main.mBottomBar.preIndex);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // After pause/resume the mine tab must read the cleared user and show the logged-out name.
        controller.pause().resume();
        main.findViewById(R.id.bb_mine).performClick();
        assertEquals("未登录", text(main, R.id.tv_user_name));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        UserAgreementActivity form = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        TextView done = (TextView) form.findViewById(R.id.tv_title_right);
        EditText content = (EditText) form.findViewById(R.id.et_content);
        assertEquals("完成", done.getText().toString());
        // Content of spaces only counts as empty: the click sends nothing, and the button keeps
        // the color_333333 text color.
        content.setText("   ");
        done.performClick();
        assertEquals(form.getResources().getColor(R.color.color_333333), done.getCurrentTextColor());
        // Any non-blank content switches the button to nav_bg_color. The padding is trimmed away
        // before the text is stored, as the last assertion shows.
        content.setText("  希望增加夜间模式 ");
        assertEquals(form.getResources().getColor(R.color.nav_bg_color), done.getCurrentTextColor());
        done.performClick();
        StubServerRule.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> stored = stub.server.api(MineApi.class).feedback();
        assertEquals(1, stored.size());
        assertEquals(me.getUser_uuid(), stored.get(0).get("user_uuid"));
        assertEquals("希望增加夜间模式", stored.get(0).get("content"));
    }
}
