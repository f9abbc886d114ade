/*
 * Tests posting a temporary notice and its detail screen. Posting needs a place picked through
 * SearchCityActivity in type "2" mode. Once posted, the screen finishes and the notice appears in
 * the area's carousel with the poster's uuid, name, site and longitude,latitude. The detail screen
 * is built from intent extras. It opens the map with the coordinates and site, and opens a chat
 * with the poster, which also adds a friendship on the server. The chat button is hidden on the
 * viewer's own notice and leads to login when no one is logged in.
 */
package com.obbemex.tusf.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.message.activity.ChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemporaryReleasesTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void postedNoticeIsAnsweredForItsArea() throws Exception {
        User me = stub.loginAs("13800000001", "老王");
        // A successful post sets this static flag, so it is cleared first.
        NotifyCenter.isAddTemporary = false;
        PostTemporaryReleasesActivity screen = Robolectric.buildActivity(PostTemporaryReleasesActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("明天需要两台挖掘机");
        // Without a place the first tap does not post, and the screen stays open.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertEquals(false, screen.isFinishing());

        screen.findViewById(R.id.ll_place).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("2", pick.getStringExtra("type"));
        // The picked site fills the place field, and the coordinates come back as strings.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area_id", "310101")
                .putExtra("work_site", "外滩").putExtra("Latitude", "31.24").putExtra("Longitude", "121.49"));
        assertEquals("外滩", ((EditText) screen.findViewById(R.id.et_place)).getText().toString());

        screen.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(NotifyCenter.isAddTemporary);

        // The carousel for 310101 holds the notice under temporaryReleases, with user fields taken
        // from the logged-in user.
        JSONArray here = stub.post("/app_release/index_carousel", "area_id=310101").getJSONArray("temporaryReleases");
        assertEquals(1, here.length());
        JSONObject notice = here.getJSONObject(0);
        assertEquals("明天需要两台挖掘机", notice.getString("content"));
        assertEquals(me.getUser_uuid(), notice.getString("user_uuid"));
        assertEquals("老王", notice.getString("user_name"));
        assertEquals("外滩", notice.getString("work_site"));
        // Longitude then latitude, taken from the Longitude and Latitude extras.
        assertEquals("121.49,31.24", notice.getString("jingwei"));
        // Another area's carousel stays empty.
        assertEquals(0, stub.post("/app_release/index_carousel", "area_id=110101").getJSONArray("temporaryReleases").length());
    }

    /**
     * tr_uuid is set to the poster's uuid, which the chat then uses as its target.
     */
    private static TemporaryDetailActivity detail(User poster) {
        Intent intent = new Intent().putExtra("content", "明天需要两台挖掘机").putExtra("tr_uuid", poster.getUser_uuid())
                .putExtra("work_site", "外滩").putExtra("user_name", poster.getUser_name()).putExtra("jingwei", "121.49,31.24");
        return Robolectric.buildActivity(TemporaryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailOpensTheMapAndTheChat() throws Exception {
        // The poster and the viewer are different accounts, so the chat button shows.
        User poster = stub.signUp("13800000002", "老李");
        stub.loginAs("13800000001", "老王");
        TemporaryDetailActivity screen = detail(poster);
        assertEquals("明天需要两台挖掘机", ((TextView) screen.findViewById(R.id.tv_descrip)).getText().toString());

        screen.findViewById(R.id.tv_loc).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("121.49,31.24", map.getStringExtra("jingwei"));
        assertEquals("外滩", map.getStringExtra("loc"));

        screen.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(poster.getUser_uuid(), chat.getStringExtra("targetId"));
        assertEquals("老李", chat.getStringExtra("title"));
        // The friendship is recorded on the server some time after the chat opens, so the test
        // polls until the poster's list holds one entry.
        StubServerRule.waitFor(() -> stub.post("/sys_notice/friend_ship_list", "user_uuid=" + poster.getUser_uuid())
                .getJSONArray("friendShips").length() == 1);

        // my own notice has no chat button; logged out, the chat button leads to login
        assertEquals(View.GONE, detail(stub.loginAs("13800000003", "老张")).findViewById(R.id.tv_chat).getVisibility());
        // Logging out clears both the stored user and the static login flag.
        com.obbemex.tusf.base.NetBarConfig.clearUser();
        NotifyCenter.isLogin = false;
        TemporaryDetailActivity anonymous = detail(poster);
        anonymous.findViewById(R.id.tv_chat).performClick();
        // With no user, the chat button starts the login screen instead of a chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
    }
}
