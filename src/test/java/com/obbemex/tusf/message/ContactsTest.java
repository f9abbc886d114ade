package com.obbemex.tusf.message;

import static org.junit.Assert.assertEquals;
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
import com.obbemex.tusf.message.activity.MyContantsActivity;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.view.RulerWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private void befriend(User me, User other) throws Exception {
        stub.post("/sys_notice/create_friend_ship", "user_uuid1=" + me.getUser_uuid() + "&user_uuid2=" + other.getUser_uuid());
    }

    /** Opens the contacts screen the way the app does: the message title's contacts icon. */
    static MyContantsActivity openContacts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_contants).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyContantsActivity.class, intent).setup().get();
    }

    @Test
    public void friendsAreSortedUnderTheirLetters() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        befriend(me, stub.signUp("13800000002", "王五"));
        User liSi = stub.signUp("13800000003", "李四");
        befriend(me, liSi);
        befriend(me, stub.signUp("13800000004", "刘备"));
        MyContantsActivity contacts = openContacts();
        final ListView list = (ListView) contacts.findViewById(R.id.listView);
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        String[] rows = new String[5];
        for (int i = 0; i < 5; i++) {
            rows[i] = ((Friend) list.getAdapter().getItem(i)).getFriend_name();
        }
        assertEquals("L 刘备 李四 W 王五", String.join(" ", rows));

        // the ruler holds the letters; touching one jumps to its first friend and shows the letter
        RulerWidget ruler = (RulerWidget) contacts.findViewById(R.id.sidrbar);
        ruler.layout(0, 0, 20, 200);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 150, 0));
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
        assertTrue(contacts.findViewById(R.id.tv_contant).isSelected());
    }
}
