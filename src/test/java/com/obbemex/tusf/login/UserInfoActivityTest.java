/*
 * Tests profile entry for a user who has just logged in through the stub server for the first
 * time. @Before stores that user, and each test then opens the screen with open(type). Saving from
 * the launch path is expected to store the profile locally and on the server and then start the
 * main screen. An empty name is refused, and a photo picked from the album is uploaded and its URL
 * stored.
 */
package com.obbemex.tusf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.Screens;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.utils.JSONUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private UserInfoActivity screen;

    /** A user who has just logged in for the first time, stored as the app stores it. */
    @Before
    public void newUser() throws Exception {
        // firstLogin returns the server's login JSON, parsed as the app parses its user, so the
        // screen starts with a uuid the server knows.
        NetBarConfig.setUser(JSONUtils.jsonObjectToBean(User.class, stub.firstLogin("13900000000").toString()));
    }

    /**
     * The type extra selects the entry path; these tests use "1" and "2".
     */
    private void open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("type", type);
        screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void profileFromLaunchIsStoredThenMainScreen() throws Exception {
        open("1");
        ((EditText) screen.findViewById(R.id.et_name)).setText("老王");
        ((RadioButton) screen.findViewById(R.id.rb_man)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_introduction)).setText("挖掘机师傅");
        // Saves through the shared title bar's static rightText view.
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        User user = NetBarConfig.getUser();
        assertEquals("老王", user.getUser_name());
        // Checking the man button is expected to store sex as "1".
        assertEquals("1", user.getUser_sex());
        // Reads the server's own record by uuid, so the save is shown to have reached the server
        // and not only local storage.
        assertEquals("老王", stub.server.api(stubserver.UserApi.class).user(user.getUser_uuid()).get("user_name"));
    }

    @Test
    public void emptyNameIsRefused() {
        open("2");
        // Saving with no name typed must show a toast and keep the screen open.
        CommonTitleView.rightText.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void headPictureFromAlbumIsUploaded() throws Exception {
        open("2");
        // Taps the head image and supplies a 4-byte photo; that length is checked after the round
        // trip.
        Screens.pickPhoto(screen.findViewById(R.id.iv_head), 4);

        ((EditText) screen.findViewById(R.id.et_name)).setText("小李");
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        String headPic = NetBarConfig.getUser().getUser_head_pic();
        // The stored head picture must be a URL under the stub server's /files/ path, and fetching
        // it must return the same 4 bytes.
        assertTrue(headPic.startsWith(stub.server.baseUrl() + "/files/"));
        assertEquals(4, StubServerRule.fetch(headPic).length);
    }
}
