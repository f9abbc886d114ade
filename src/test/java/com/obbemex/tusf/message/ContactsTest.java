/*
 * Robolectric tests of the contacts screen and of another user's profile, run against the
 * StubServerRule stub server. Friendships, releases and ratings are written straight to stub
 * endpoints. The screens are then opened the way the app opens them and checked through adapters,
 * views and the intents recorded as started. GroupsTest reuses openContacts to reach the same
 * screen.
 */
package com.obbemex.tusf.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.message.activity.EvaluateActivity;
import com.obbemex.tusf.message.activity.MyContantsActivity;
import com.obbemex.tusf.message.activity.OtherInfoActivity;
import com.obbemex.tusf.message.adapter.AuthenticationAdapter;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.view.MyGridView;
import com.obbemex.tusf.view.RulerWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.UserApi;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private void befriend(User me, User other) throws Exception {
        // The friendship is made on the server side only, with both uuids sent as form fields of
        // the POST body, so no screen is involved.
        stub.post("/sys_notice/create_friend_ship", "user_uuid1=" + me.getUser_uuid() + "&user_uuid2=" + other.getUser_uuid());
    }

    /** Opens the contacts screen the way the app does: the message title's contacts icon. */
    static MyContantsActivity openContacts() {
        // The contacts screen is built from the intent the contacts icon started, so it gets the
        // same extras the app would pass.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_contants).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyContantsActivity.class, intent).setup().get();
    }

    @Test
    public void friendsAreSortedUnderTheirLetters() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        // Friends are added as 王五, 李四, 刘备, so the order checked below cannot come from insertion
        // order.
        befriend(me, stub.signUp("13800000002", "王五"));
        User liSi = stub.signUp("13800000003", "李四");
        befriend(me, liSi);
        befriend(me, stub.signUp("13800000004", "刘备"));
        MyContantsActivity contacts = openContacts();
        final ListView list = (ListView) contacts.findViewById(R.id.listView);
        // Five rows for three friends: each letter, L and W, adds a header row.
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        String[] rows = new String[5];
        for (int i = 0; i < 5; i++) {
            // Header rows are Friend items too, and their friend name is the letter, which is why
            // L and W appear among the names.
            rows[i] = ((Friend) list.getAdapter().getItem(i)).getFriend_name();
        }
        assertEquals("L 刘备 李四 W 王五", String.join(" ", rows));

        // the ruler holds the letters; touching one jumps to its first friend and shows the letter
        RulerWidget ruler = (RulerWidget) contacts.findViewById(R.id.sidrbar);
        // No layout pass runs in the test, so the ruler gets 20x200 bounds by hand; the touch at
        // x=10, y=150 lies inside them.
        ruler.layout(0, 0, 20, 200);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 150, 0));
        // Row 4 is 王五, the first friend after the W header at row 3.
        assertEquals(4, list.getSelectedItemPosition());
        TextView overlay = (TextView) contacts.findViewById(R.id.tv);
        assertEquals("W", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // a friend's row opens the chat with that friend
        shadowOf(list).performItemClick(2);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(liSi.getUser_uuid(), chat.getStringExtra("targetId"));
        assertEquals("李四", chat.getStringExtra("title"));
        // The contacts tab, tv_contant, must still be selected after a row has opened a chat.
        assertTrue(contacts.findViewById(R.id.tv_contant).isSelected());

        // a letter's header row opens nothing
        shadowOf(list).performItemClick(0);
        // The chat intent was already taken off the queue above, so null here means the header
        // click started nothing new.
        assertNull(shadowOf(contacts).getNextStartedActivity());
    }

    @Test
    public void anotherUsersProfileFromTheChatShowsTheirCountsAndBadges() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        User wang = stub.signUp("13800000002", "王五");
        // Three releases, one second-hand car and one rating from 张三 produce the profile counts
        // checked below: 2, 1, 1 and 1.
        stub.release(wang, "1", "1", "t", "");
        stub.release(wang, "1", "3", "t", "");
        stub.release(wang, "2", "2", "t", "");
        stub.post("/second_hand_car/release_second_hand_car", "user_uuid=" + wang.getUser_uuid()
                + "&machine_variety_uuid=variety-loader&brand_uuid=brand-liugong&kind=1&province_id=110000"
                + "&city_id=110100&area_id=110105&record_date=2016-03-01&emission_standard_uuid=emission-3&description=ok&price=1");
        stub.post("/sys_notice/release_feed_back", "user_uuid=" + me.getUser_uuid() + "&bei_user_uuid="
                + wang.getUser_uuid() + "&score=4&content=ok");
        // Two auth states are set straight on the stub's UserApi, one for each badge counted
        // below.
        stub.server.api(UserApi.class).setAuthState(wang.getUser_uuid(), "user_real_name_auth_state", "2");
        stub.server.api(UserApi.class).setAuthState(wang.getUser_uuid(), "user_driver_auth_state", "2");

        // the chat's title: the partner's head opens their page, "评价" the rating screen
        Intent chatIntent = new Intent().putExtra("targetId", wang.getUser_uuid()).putExtra("title", "王五");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The evaluate intent must carry the partner in a targetId extra, the same key the chat
        // was started with.
        chat.findViewById(R.id.tv_title_right).performClick();
        Intent evaluate = shadowOf(chat).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(wang.getUser_uuid(), evaluate.getStringExtra("targetId"));
        chat.findViewById(R.id.iv_title_right).performClick();
        // The profile is built from the intent the head tap started, so it sees whatever partner
        // id ChatActivity passed on.
        OtherInfoActivity page = Robolectric.buildActivity(OtherInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_user_name);
        // Profile data arrives asynchronously, so the counts are read only after the name has been
        // filled in.
        StubServerRule.waitFor(() -> name.getText().length() > 0);
        assertEquals("王五", name.getText().toString());
        int[] counts = {R.id.tv_other_need, R.id.tv_other_resourse, R.id.tv_othertwo_handcar, R.id.tv_other_evaluate};
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) shown[i] = ((TextView) page.findViewById(counts[i])).getText().toString();
        // The counts are read in the order of the counts array.
        assertEquals("2 1 1 1", String.join(" ", shown));
        AuthenticationAdapter badges = (AuthenticationAdapter) ((MyGridView) page.findViewById(R.id.gridview)).getAdapter();
        assertEquals(2, badges.getCount());
        // The badge at index 1 is drawn without a parent and must read 司机认证.
        assertEquals("司机认证", ((TextView) badges.getView(1, null, null)).getText().toString());

        // send them a message: befriends them and opens the chat
        page.findViewById(R.id.tv_sendmsg).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("王五", opened.getStringExtra("title"));
        // No friendship existed in this test before the tap, so one entry in 张三's friend list
        // shows that sending a message befriended 王五.
        StubServerRule.waitFor(() -> stub.post("/sys_notice/friend_ship_list", "user_uuid=" + me.getUser_uuid())
                .getJSONArray("friendShips").length() == 1);
    }
}
