/*
 * Covers the main screen's home tab against the stub server. Notices posted for the current area
 * cycle through the notice banner, newest first, and open a detail screen carrying their fields. A
 * set post flag makes the banner reload when the screen resumes. Shortcuts route to login, the
 * library, posting screens or real-name verification, depending on login and the stored
 * verification state. notice and realNameState prepare the server and stored data that the screen
 * reads when built or tapped.
 */
package com.obbemex.tusf.main;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.dialogText;
import static com.obbemex.tusf.Screens.tap;
import static com.obbemex.tusf.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.activity.ChooseTypeActivity;
import com.obbemex.tusf.main.activity.DemandbankActivity;
import com.obbemex.tusf.main.activity.PostTemporaryReleasesActivity;
import com.obbemex.tusf.main.activity.TemporaryDetailActivity;
import com.obbemex.tusf.message.activity.RoadInqueryActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.utils.JSONUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import stubserver.UserApi;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private void notice(User user, String area, String content) throws Exception {
        // Posts the notice as form fields, URL-encoding the content and the site; the fixed site
        // and jingwei must reappear in the detail intent.
        stub.post("/app_release/temporary_release", "user_uuid=" + user.getUser_uuid() + "&area_id=" + area
                + "&content=" + URLEncoder.encode(content, "UTF-8") + "&work_site=" + URLEncoder.encode("二七广场", "UTF-8")
                + "&jingwei=113.665,34.753");
    }

    /** Sets the user's real-name state on the server and in the app's stored user. */
    private void realNameState(User me, String state) throws Exception {
        // Sets the state on the server, then fetches the user again and stores it, so the server
        // and the stored copy agree.
        stub.server.api(UserApi.class).setAuthState(me.getUser_uuid(), "user_real_name_auth_state", state);
        NetBarConfig.setUser(JSONUtils.jsonObjectToBean(User.class, stub.post("/app_user/get_user_info",
                "user_uuid=" + me.getUser_uuid()).getJSONObject("user").toString()));
    }

    @Test
    public void homeTabShowsTheAreaNoticesAndOpensTheShownOne() throws Exception {
        User poster = stub.loginAs("13800000002", "老李");
        notice(poster, "410103", "需要两台挖掘机");
        notice(poster, "410103", "招司机一名");
        // Posted to another area, so the banner must count only the two earlier notices.
        notice(poster, "110101", "别的城市");
        // The static area decides which notices the screen loads.
        MainActivity.area_id = "410103";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        StubServerRule.waitFor(() -> main.findViewById(R.id.rl_notice).getVisibility() == View.VISIBLE);
        // Newest first: the later post shows as 1/2.
        assertEquals("招司机一名", text(main, R.id.tv_notice));
        assertEquals("1/2", text(main, R.id.tv_item));
        main.findViewById(R.id.tv_next).performClick();
        assertEquals("需要两台挖掘机", text(main, R.id.tv_notice));
        assertEquals("2/2", text(main, R.id.tv_item));

        // tap returns the started intent; the detail must carry the notice currently shown.
        Intent detail = tap(main, R.id.tv_notice);
        assertEquals(TemporaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("需要两台挖掘机", detail.getStringExtra("content"));
        assertEquals(poster.getUser_uuid(), detail.getStringExtra("tr_uuid"));
        assertEquals("二七广场", detail.getStringExtra("work_site"));
        assertEquals("老李", detail.getStringExtra("user_name"));
        assertEquals("113.665,34.753", detail.getStringExtra("jingwei"));

        // Next from the last item wraps around to 1/2.
        main.findViewById(R.id.tv_next).performClick();
        assertEquals("1/2", text(main, R.id.tv_item));

        // a notice posted meanwhile shows when the home screen comes back
        notice(poster, "410103", "压路机出租");
        // Setting the flag marks a new post; the resume must reload the notices and clear the flag
        // again.
        NotifyCenter.isAddTemporary = true;
        // Waits for the post's reply, so the reload finds the new notice.
        StubServerRule.waitForReplies();
        controller.pause().resume();
        // After the reload, the new notice is newest and shows as 1/3.
        StubServerRule.waitFor(() -> text(main, R.id.tv_item).equals("1/3"));
        assertEquals("压路机出租", text(main, R.id.tv_notice));
        assertEquals(false, NotifyCenter.isAddTemporary);
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        // Logged out, with no area chosen.
        NetBarConfig.clearUser();
        MainActivity.area_id = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every posting shortcut sends a logged-out user to login.
        for (int id : new int[]{R.id.ll_push_need, R.id.ll_push_rescoue, R.id.ll_temporaryrelease, R.id.ll_search_road}) {
            assertEquals(LoginActivity.class.getName(), tap(main, id).getComponent().getClassName());
        }
        // the library needs no login
        int[] library = {R.id.tv_need_epc, R.id.need_shift_device, R.id.need_seeall, R.id.rescous_tv_epc,
                R.id.rescous_shift_device, R.id.rescous_seeall};
        // The expected type and vaerity extras for the library entry at the same index; for
        // example rescous_tv_epc expects type "1" and vaerity "2".
        String[][] extras = {{"1", "1"}, {"2", "1"}, {"1", "1"}, {"1", "2"}, {"2", "2"}, {"1", "2"}};
        for (int i = 0; i < library.length; i++) {
            Intent bank = tap(main, library[i]);
            assertEquals(DemandbankActivity.class.getName(), bank.getComponent().getClassName());
            assertEquals(extras[i][0], bank.getStringExtra("type"));
            assertEquals(extras[i][1], bank.getStringExtra("vaerity"));
        }

        // Logged in after the screen was built, so the shortcuts must read the login state when
        // tapped.
        User me = stub.loginAs("13800000001", "张三");
        String[] types = {"1", "2"};
        int[] posts = {R.id.ll_push_need, R.id.ll_push_rescoue};
        for (int i = 0; i < posts.length; i++) {
            Intent choose = tap(main, posts[i]);
            assertEquals(ChooseTypeActivity.class.getName(), choose.getComponent().getClassName());
            assertEquals(types[i], choose.getStringExtra("type"));
        }
        assertEquals(RoadInqueryActivity.class.getName(), tap(main, R.id.ll_search_road).getComponent().getClassName());

        // a temporary notice waits for the real-name verification
        assertEquals(null, tap(main, R.id.ll_temporaryrelease));
        assertEquals("实名认证通过之后才能发布，去认证？", dialogText());
        // Presses the dialog's confirm button and returns the intent it started.
        Intent verify = confirm();
        assertEquals(AuthenticatuionActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("1", verify.getStringExtra("type"));
        // State "0" is the value stored at first login.
        assertEquals("0", verify.getStringExtra("state"));

        // With state "1", still no screen starts; a different message shows.
        realNameState(me, "1");
        assertEquals(null, tap(main, R.id.ll_temporaryrelease));
        assertEquals("实名认证正在审核中，请耐心等待", dialogText());

        // Only with state "2" does the posting screen open.
        realNameState(me, "2");
        assertEquals(PostTemporaryReleasesActivity.class.getName(),
                tap(main, R.id.ll_temporaryrelease).getComponent().getClassName());
    }
}
