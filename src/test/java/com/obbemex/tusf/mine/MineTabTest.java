/*
 * Robolectric tests of MainActivity's mine tab and of the screens its rows start. Each test seeds
 * the stub server through StubServerRule: release posts, a feedback rating, and verification
 * states set through UserApi. It then shows the tab with a bb_mine click and waits until the
 * labels fill in. tap, from Screens, clicks a view and returns the intent that click starts, which
 * the assertions inspect for class and extras. The first test also shows the counters and labels
 * being fetched again after pause/resume and after returning from another tab.
 */
package com.obbemex.tusf.mine;

import static com.obbemex.tusf.Screens.dialogText;
import static com.obbemex.tusf.Screens.tap;
import static com.obbemex.tusf.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.login.UserInfoActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.mine.activity.MineNeedActivity;
import com.obbemex.tusf.mine.activity.MineTwoHandCarActivity;
import com.obbemex.tusf.mine.activity.MineevaluateActivity;
import com.obbemex.tusf.mine.activity.UserAgreementActivity;
import com.obbemex.tusf.mine.activity.UserSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.UserApi;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void mineTabShowsTheCountersAndLabelsOfAUserWithPostsAndAVerification() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        User other = stub.signUp("13800000002", "李四");
        // Three posts by this user: two with first argument "1" and one with "2". They give need 2
        // and resource 1, while the other user's post must not count.
        stub.release(me, "1", "5", "t", "");
        stub.release(me, "1", "5", "t", "");
        stub.release(me, "2", "5", "t", "");
        stub.release(other, "1", "5", "t", "");
        // The other user rates this user, which gives the evaluate counter its 1.
        stub.post("/sys_notice/release_feed_back", "user_uuid=" + other.getUser_uuid() + "&bei_user_uuid="
                + me.getUser_uuid() + "&score=5&content=ok");
        // The states map to labels: "2" shows 已认证, "1" shows 认证中, any state left unset shows 未认证,
        // and "3" (set later) shows 认证失败.
        stub.server.api(UserApi.class).setAuthState(me.getUser_uuid(), "user_real_name_auth_state", "2");
        stub.server.api(UserApi.class).setAuthState(me.getUser_uuid(), "user_machine_auth_state", "1");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bb_mine).performClick();
        StubServerRule.waitFor(() -> text(main, R.id.tv_mine_need).equals("2"));
        assertEquals("1", text(main, R.id.tv_mine_resourse));
        assertEquals("0", text(main, R.id.tv_two_handcar));
        assertEquals("1", text(main, R.id.tv_mine_evaluate));
        // The labels are waited for on their own, separately from the counters.
        StubServerRule.waitFor(() -> text(main, R.id.name_authentication_state).equals("已认证"));
        assertEquals("张三", text(main, R.id.tv_user_name));
        assertEquals("认证中", text(main, R.id.advice_authentication_state));
        assertEquals("未认证", text(main, R.id.company_authentication_state));
        assertEquals("未认证", text(main, R.id.driver_authentication_state));
        assertEquals("未认证", text(main, R.id.machinehand_authentication_state));

        // back from another screen the counters and labels are fetched again (the first show's
        // replies all handled first, so none of them lands after the new ones)
        StubServerRule.waitForReplies();
        stub.release(me, "1", "5", "t", "");
        stub.server.api(UserApi.class).setAuthState(me.getUser_uuid(), "user_driver_auth_state", "3");
        // pause/resume is enough to refetch. The wait needs both the new count, 3, and the new
        // driver label before it ends.
        controller.pause().resume();
        StubServerRule.waitFor(() -> text(main, R.id.tv_mine_need).equals("3")
                && text(main, R.id.driver_authentication_state).equals("认证失败"));

        // so they are when the tab is shown again after another tab
        main.findViewById(R.id.bb_main).performClick();
        StubServerRule.waitForReplies();
        stub.release(me, "1", "5", "t", "");
        stub.server.api(UserApi.class).setAuthState(me.getUser_uuid(), "user_driver_auth_state", "2");
        main.findViewById(R.id.bb_mine).performClick();
        StubServerRule.waitFor(() -> text(main, R.id.tv_mine_need).equals("4")
                && text(main, R.id.driver_authentication_state).equals("已认证"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        stub.loginAs("13800000001", "张三");
        // Only the enterprise state is "1". In the verification loop below, therefore, only index
        // 2 (company) carries state "1", and the others carry "0".
        stub.server.api(UserApi.class).setAuthState(NetBarConfig.getUser().getUser_uuid(), "user_enterprise_auth_state", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_mine).performClick();
        StubServerRule.waitFor(() -> text(main, R.id.company_authentication_state).equals("认证中"));

        Intent profile = tap(main, R.id.mine_my_account);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("type"));
        assertEquals(UserSettingActivity.class.getName(), tap(main, R.id.mine_setting).getComponent().getClassName());
        assertEquals(UserAgreementActivity.class.getName(), tap(main, R.id.mine_fankui).getComponent().getClassName());
        // The order fixes the type extra: tv_mine_need gives "1" and ll_mine_resourse gives "2",
        // and both send flag "1".
        int[] lists = {R.id.tv_mine_need, R.id.ll_mine_resourse};
        for (int i = 0; i < lists.length; i++) {
            Intent list = tap(main, lists[i]);
            assertEquals(MineNeedActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), list.getStringExtra("type"));
            assertEquals("1", list.getStringExtra("flag"));
        }
        assertEquals(MineTwoHandCarActivity.class.getName(), tap(main, R.id.ll_mine_twohandcar).getComponent().getClassName());
        Intent ratings = tap(main, R.id.tv_mine_evaluate);
        assertEquals(MineevaluateActivity.class.getName(), ratings.getComponent().getClassName());
        assertEquals("1", ratings.getStringExtra("type"));
        // In this order, type is position plus one: real name "1", advice "2", company "3", driver
        // "4", machine hand "5".
        int[] verifications = {R.id.mine_name_authentication, R.id.mine_advice_authentication,
                R.id.mine_company_authentication, R.id.mine_driver_authentication, R.id.mine_machinehand_authentication};
        for (int i = 0; i < verifications.length; i++) {
            Intent verify = tap(main, verifications[i]);
            assertEquals(AuthenticatuionActivity.class.getName(), verify.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), verify.getStringExtra("type"));
            assertEquals(i == 2 ? "1" : "0", verify.getStringExtra("state"));
        }

        // customer service: the number from the server, confirmed, in the dialer
        main.findViewById(R.id.mine_call_us).performClick();
        // The dialog shows only after the number arrives from the server, so the test waits for
        // it.
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", dialogText());
        // Confirming starts ACTION_DIAL with the server's number as a tel: uri; nothing is dialled
        // directly.
        call.findViewById(R.id.btn_sure).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-800-1234"), dial.getData());

        // logged out, each row leads to login
        NetBarConfig.clearUser();
        for (int id : new int[]{R.id.mine_my_account, R.id.ll_mine_need, R.id.mine_name_authentication, R.id.mine_call_us}) {
            assertEquals(LoginActivity.class.getName(), tap(main, id).getComponent().getClassName());
        }
    }
}
