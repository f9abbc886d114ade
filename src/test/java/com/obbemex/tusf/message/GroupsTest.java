package com.obbemex.tusf.message;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.find;
import static com.obbemex.tusf.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.message.activity.AddGroupPersonActivity;
import com.obbemex.tusf.message.activity.CreateGroupActivity;
import com.obbemex.tusf.message.activity.CutGroupPersonActivity;
import com.obbemex.tusf.message.activity.GroupChatActivity;
import com.obbemex.tusf.message.activity.GroupInfoActivity;
import com.obbemex.tusf.message.activity.MyContantsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Ticks the checkbox of the row that shows that name. */
    private static void tick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView tv = (TextView) row.findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                row.findViewById(R.id.cb_choose).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JSONArray members(String groupUuid) throws Exception {
        return stub.post("/sys_notice/group_members", "group_uuid=" + groupUuid).getJSONArray("groupPersons");
    }

    @Test
    public void createRenameAddRemoveAndLeaveAGroup() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        User liSi = stub.signUp("13800000002", "李四");
        User wangWu = stub.signUp("13800000003", "王五");
        User liuBei = stub.signUp("13800000004", "刘备");
        for (User u : new User[]{liSi, wangWu, liuBei}) {
            stub.post("/sys_notice/create_friend_ship", "user_uuid1=" + me.getUser_uuid() + "&user_uuid2=" + u.getUser_uuid());
        }

        // contacts → groups tab → "create group": pick two friends, 完成(2)
        MyContantsActivity contacts = ContactsTest.openContacts();
        contacts.findViewById(R.id.tv_group).performClick();
        contacts.findViewById(R.id.rl_addgroup).performClick();
        CreateGroupActivity create = start(CreateGroupActivity.class, shadowOf(contacts).getNextStartedActivity());
        final ListView friends = (ListView) create.findViewById(R.id.my_listview_friend);
        StubServerRule.waitFor(() -> friends.getAdapter().getCount() == 5);
        tick(friends, "李四");
        tick(friends, "王五");
        TextView done = (TextView) create.findViewById(R.id.tv_title_right);
        assertEquals("完成(2)", done.getText().toString());
        assertEquals(2, ((GridView) create.findViewById(R.id.my_grid_friend)).getAdapter().getCount());
        done.performClick();
        StubServerRule.waitFor(create::isFinishing);
        // the group's chat opens under the group's name
        JSONObject group = stub.post("/sys_notice/group_list", "user_uuid=" + me.getUser_uuid() + "&page=0")
                .getJSONArray("groupList").getJSONObject(0);
        String groupUuid = group.getString("group_uuid");
        // the group provider set on creation answers for this group only, not for another of his groups
        assertEquals(group.getString("group_name"), RongUserInfoManager.getInstance().getGroupInfo(groupUuid).getName());
        assertNull(RongUserInfoManager.getInstance().getGroupInfo("g2"));
        assertEquals(3, members(groupUuid).length());
        GroupChatActivity chat = start(GroupChatActivity.class, shadowOf(create).getNextStartedActivity());
        assertEquals(group.getString("group_name"), ((TextView) chat.findViewById(R.id.tv_title_name)).getText().toString());
        View chatRoot = chat.getWindow().getDecorView();
        find(chatRoot, EditText.class).get(0).setText("大家好，明天开工");
        withText(chatRoot, "发送").performClick();
        chat.findViewById(R.id.iv_title_right).performClick();
        Intent infoIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        ActivityController<GroupInfoActivity> infoScreen = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup();
        GroupInfoActivity info = infoScreen.get();
        final GridView grid = (GridView) info.findViewById(R.id.group_user_head);
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 5); // 3 members, add, remove
        assertEquals("解散并退出", ((TextView) info.findViewById(R.id.tv_quit)).getText().toString());

        // rename by the creator
        info.findViewById(R.id.tv_group_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_)).setText("工地群");
        dialog.findViewById(R.id.tv_choose).performClick();
        final TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        StubServerRule.waitFor(() -> "工地群".equals(name.getText().toString()));
        assertEquals("工地群", stub.post("/sys_notice/find_group_name", "group_uuid=" + groupUuid).getString("group_name"));

        // add 刘备 through the "+" cell
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.round_image).performClick();
        AddGroupPersonActivity add = start(AddGroupPersonActivity.class, shadowOf(info).getNextStartedActivity());
        final ListView addList = (ListView) add.findViewById(R.id.my_listview_friend);
        StubServerRule.waitFor(() -> addList.getAdapter().getCount() == 5);
        tick(addList, "刘备");
        add.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(add::isFinishing);
        assertEquals(4, members(groupUuid).length());

        // back on the group screen the grid reloads; the "-" cell removes 王五
        StubServerRule.waitForReplies();
        infoScreen.pause().resume();
        final GridView grid2 = (GridView) info.findViewById(R.id.group_user_head);
        StubServerRule.waitFor(() -> grid2.getAdapter().getCount() == 6);
        grid2.getAdapter().getView(5, null, grid2).findViewById(R.id.round_image).performClick();
        CutGroupPersonActivity cut = start(CutGroupPersonActivity.class, shadowOf(info).getNextStartedActivity());
        final ListView cutList = (ListView) cut.findViewById(R.id.my_listview_friend);
        StubServerRule.waitFor(() -> cutList.getAdapter().getCount() > 0);
        tick(cutList, "王五");
        cut.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(cut::isFinishing);
        assertEquals(3, members(groupUuid).length());

        // 李四 leaves the group from its info screen
        stub.loginAs("13800000002", "李四");
        // a member's message tab lists the group with its last message
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_msg).performClick();
        ListView conversations = find(main.findViewById(R.id.conversationlist), ListView.class).get(0);
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("工地群\n大家好，明天开工", ChatTest.rows(conversations).get(0));
        GroupInfoActivity hisInfo = Robolectric.buildActivity(GroupInfoActivity.class, info.getIntent()).setup().get();
        final TextView quit = (TextView) hisInfo.findViewById(R.id.tv_quit);
        StubServerRule.waitFor(() -> "删除并退出".equals(quit.getText().toString()));
        quit.performClick();
        confirm();
        StubServerRule.waitFor(hisInfo::isFinishing);
        JSONArray left = members(groupUuid);
        assertEquals(2, left.length());
        assertTrue(left.toString().contains(liuBei.getUser_uuid()));
        assertTrue(!left.toString().contains(liSi.getUser_uuid()));
    }
}
