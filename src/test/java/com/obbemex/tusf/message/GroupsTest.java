/*
 * Robolectric tests of group chats against the StubServerRule stub: creating a group from
 * contacts, renaming it, adding and removing members, leaving or dismissing it, and paging the
 * group list. Setup goes straight to stub endpoints, member counts are read back from
 * group_members, and each screen under test is built from the intent the previous one started.
 * start checks that each such intent names the expected screen. tick finds a row by its name and
 * clicks its checkbox. Within a test the steps depend on each other, since each one changes the
 * same group on the stub.
 */
package com.obbemex.tusf.message;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.find;
import static com.obbemex.tusf.Screens.pull;
import static com.obbemex.tusf.Screens.text;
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
import com.obbemex.tusf.view.MyPullRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Ticks the checkbox of the row that shows that name. */
    private static void tick(ListView list, String name) {
        // Every call draws the rows fresh, so a second tick on the same name reaches a newly drawn
        // row reflecting the adapter's current state.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView tv = (TextView) row.findViewById(R.id.tv_name);
            // Rows with no tv_name view are skipped; if no row shows the name, the AssertionError
            // fails the test at once.
            if (tv != null && name.equals(tv.getText().toString())) {
                row.findViewById(R.id.cb_choose).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent must be explicit for the expected type, so a wrong screen fails here rather
        // than later as a bad cast or a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JSONArray members(String groupUuid) throws Exception {
        // Members as the stub holds them, whatever any screen shows.
        return stub.post("/sys_notice/group_members", "group_uuid=" + groupUuid).getJSONArray("groupPersons");
    }

    private String friend(User me, String mobile, String name) throws Exception {
        String uuid = stub.signUp(mobile, name).getUser_uuid();
        stub.post("/sys_notice/create_friend_ship", "user_uuid1=" + me.getUser_uuid() + "&user_uuid2=" + uuid);
        return uuid;
    }

    private String newGroup(User me, String member) throws Exception {
        // user_uuid_json is a JSON array with one object for the single member, URL-encoded for
        // the form body; a member u2 becomes [{"user_uuid":"u2"}] before encoding, and with the
        // creator the group has 2 members.
        return stub.post("/sys_notice/create_group", "user_uuid=" + me.getUser_uuid() + "&user_uuid_json="
                + URLEncoder.encode("[{\"user_uuid\":\"" + member + "\"}]", "UTF-8")).getJSONObject("group").getString("group_uuid");
    }

    private static GroupInfoActivity info(String groupUuid) {
        // The info screen takes the group from the targetGroupId extra, while the add and remove
        // screens below take a groupUuid extra.
        return Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("targetGroupId", groupUuid)).setup().get();
    }

    @Test
    public void createRenameAddRemoveAndLeaveAGroup() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        User liSi = stub.signUp("13800000002", "李四");
        User wangWu = stub.signUp("13800000003", "王五");
        User liuBei = stub.signUp("13800000004", "刘备");
        // Three friends, but only two go into the group at first; 刘备 is added later through the
        // "+" cell.
        for (User u : new User[]{liSi, wangWu, liuBei}) {
            stub.post("/sys_notice/create_friend_ship", "user_uuid1=" + me.getUser_uuid() + "&user_uuid2=" + u.getUser_uuid());
        }

        // contacts → groups tab → "create group": pick two friends, 完成(2)
        MyContantsActivity contacts = ContactsTest.openContacts();
        // tv_group switches the contacts screen to its groups, where rl_addgroup starts group
        // creation.
        contacts.findViewById(R.id.tv_group).performClick();
        contacts.findViewById(R.id.rl_addgroup).performClick();
        CreateGroupActivity create = start(CreateGroupActivity.class, shadowOf(contacts).getNextStartedActivity());
        final ListView friends = (ListView) create.findViewById(R.id.my_listview_friend);
        // Three friends give five rows; tick finds rows by name, so rows without one do not
        // matter.
        StubServerRule.waitFor(() -> friends.getAdapter().getCount() == 5);
        tick(friends, "李四");
        tick(friends, "王五");
        TextView done = (TextView) create.findViewById(R.id.tv_title_right);
        // The title counts the picks as 完成(2), and the grid above the list has one cell per pick.
        assertEquals("完成(2)", done.getText().toString());
        assertEquals(2, ((GridView) create.findViewById(R.id.my_grid_friend)).getAdapter().getCount());
        done.performClick();
        // The group is read back only after the create screen has finished.
        StubServerRule.waitFor(create::isFinishing);
        // the group's chat opens under the group's name
        JSONObject group = stub.post("/sys_notice/group_list", "user_uuid=" + me.getUser_uuid() + "&page=0")
                .getJSONArray("groupList").getJSONObject(0);
        // getJSONObject(0) is the new group, because 张三 has no other group yet.
        String groupUuid = group.getString("group_uuid");
        // the group provider set on creation answers for this group only, not for another of his groups
        assertEquals(group.getString("group_name"), RongUserInfoManager.getInstance().getGroupInfo(groupUuid).getName());
        assertNull(RongUserInfoManager.getInstance().getGroupInfo("g2"));
        // Three members: the creator and the two picks.
        assertEquals(3, members(groupUuid).length());
        // The chat intent is the one the finishing create screen started.
        GroupChatActivity chat = start(GroupChatActivity.class, shadowOf(create).getNextStartedActivity());
        assertEquals(group.getString("group_name"), ((TextView) chat.findViewById(R.id.tv_title_name)).getText().toString());
        View chatRoot = chat.getWindow().getDecorView();
        find(chatRoot, EditText.class).get(0).setText("大家好，明天开工");
        withText(chatRoot, "发送").performClick();
        chat.findViewById(R.id.iv_title_right).performClick();
        Intent infoIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<GroupInfoActivity> infoScreen = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup();
        GroupInfoActivity info = infoScreen.get();
        final GridView grid = (GridView) info.findViewById(R.id.group_user_head);
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 5); // 3 members, add, remove
        // The creator is offered 解散并退出; a plain member sees 删除并退出 instead, as checked at the end.
        assertEquals("解散并退出", ((TextView) info.findViewById(R.id.tv_quit)).getText().toString());

        // rename by the creator
        info.findViewById(R.id.tv_group_name).performClick();
        // The rename dialog is the latest one shown; et_content_ takes the name and tv_choose
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_)).setText("工地群");
        dialog.findViewById(R.id.tv_choose).performClick();
        final TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        StubServerRule.waitFor(() -> "工地群".equals(name.getText().toString()));
        // The new name is checked on the stub as well as on the screen.
        assertEquals("工地群", stub.post("/sys_notice/find_group_name", "group_uuid=" + groupUuid).getString("group_name"));

        // add 刘备 through the "+" cell
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.round_image).performClick();
        AddGroupPersonActivity add = start(AddGroupPersonActivity.class, shadowOf(info).getNextStartedActivity());
        final ListView addList = (ListView) add.findViewById(R.id.my_listview_friend);
        StubServerRule.waitFor(() -> addList.getAdapter().getCount() == 5);
        tick(addList, "刘备");
        add.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(add::isFinishing);
        // Four members now that 刘备 has been added.
        assertEquals(4, members(groupUuid).length());

        // back on the group screen the grid reloads; the "-" cell removes 王五
        StubServerRule.waitForReplies();
        infoScreen.pause().resume();
        final GridView grid2 = (GridView) info.findViewById(R.id.group_user_head);
        // Six cells: four members, "+" at 4 and "-" at 5, which the next line taps.
        StubServerRule.waitFor(() -> grid2.getAdapter().getCount() == 6);
        grid2.getAdapter().getView(5, null, grid2).findViewById(R.id.round_image).performClick();
        CutGroupPersonActivity cut = start(CutGroupPersonActivity.class, shadowOf(info).getNextStartedActivity());
        final ListView cutList = (ListView) cut.findViewById(R.id.my_listview_friend);
        // The removal list's size is not fixed here; it only has to be loaded before tick.
        StubServerRule.waitFor(() -> cutList.getAdapter().getCount() > 0);
        tick(cutList, "王五");
        cut.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(cut::isFinishing);
        // Back to three with 王五 removed.
        assertEquals(3, members(groupUuid).length());

        // 李四 leaves the group from its info screen
        stub.loginAs("13800000002", "李四");
        // a member's message tab lists the group with its last message
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_msg).performClick();
        ListView conversations = find(main.findViewById(R.id.conversationlist), ListView.class).get(0);
        // 李四 has one conversation, the group, with 张三's greeting as its last message.
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("工地群\n大家好，明天开工", ChatTest.rows(conversations).get(0));
        // its row opens the group chat by the link alone, under the group's name
        conversations.performItemClick(null, 0, 0);
        GroupChatActivity linked = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The title must be the renamed 工地群, not the name the group was created with.
        assertEquals("工地群", text(linked, R.id.tv_title_name));
        // Reusing the creator's intent opens the same group through the same targetGroupId.
        GroupInfoActivity hisInfo = Robolectric.buildActivity(GroupInfoActivity.class, info.getIntent()).setup().get();
        final TextView quit = (TextView) hisInfo.findViewById(R.id.tv_quit);
        // Waiting for 删除并退出 also confirms the screen has loaded the group as seen by a
        // non-creator.
        StubServerRule.waitFor(() -> "删除并退出".equals(quit.getText().toString()));
        quit.performClick();
        confirm();
        StubServerRule.waitFor(hisInfo::isFinishing);
        // 张三 and 刘备 remain: 李四 has left and 刘备's addition stayed.
        JSONArray left = members(groupUuid);
        assertEquals(2, left.length());
        assertTrue(left.toString().contains(liuBei.getUser_uuid()));
        assertTrue(!left.toString().contains(liSi.getUser_uuid()));
    }

    @Test
    public void aSecondGroupScreenLeavesTheFirstOnItsOwnGroup() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        String liSi = friend(me, "13800000002", "李四");
        // Two groups with the same member, so member lists alone cannot tell them apart.
        String first = newGroup(me, liSi);
        String second = newGroup(me, liSi);
        GroupInfoActivity firstInfo = info(first);
        final GridView grid = (GridView) firstInfo.findViewById(R.id.group_user_head);
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 4); // 2 members, add, remove
        // The second screen is opened after the first has loaded and its replies are drained; from
        // here on the first screen is used while another group's screen exists.
        info(second);
        StubServerRule.waitForReplies();

        // back on the first screen: rename and the "+" cell act on the first group
        firstInfo.findViewById(R.id.tv_group_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_)).setText("一号群");
        dialog.findViewById(R.id.tv_choose).performClick();
        StubServerRule.waitFor(() -> "一号群".equals(text(firstInfo, R.id.tv_group_name)));
        assertEquals("一号群", stub.post("/sys_notice/find_group_name", "group_uuid=" + first).getString("group_name"));
        // With two members at 0 and 1, cell 2 is "+"; its tap must start an intent whose groupUuid
        // is the first group.
        View addCell = grid.getAdapter().getView(2, null, grid);
        addCell.findViewById(R.id.round_image).performClick();
        assertEquals(first, shadowOf(firstInfo).getNextStartedActivity().getStringExtra("groupUuid"));
        // the "+" cell's view recycled for a member: its avatar opens nothing
        grid.getAdapter().getView(0, addCell, grid).findViewById(R.id.round_image).performClick();
        // The add intent was taken off the queue just before, so null means the member avatar
        // drawn into the recycled "+" view started nothing.
        assertNull(shadowOf(firstInfo).getNextStartedActivity());
    }

    @Test
    public void pickedRowsStayTickedAndTheCountFollowsThePicks() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        String liSi = friend(me, "13800000002", "李四");
        String wangWu = friend(me, "13800000003", "王五");
        String liuBei = friend(me, "13800000004", "刘备");
        // The group starts with 张三 and 李四.
        String group = newGroup(me, liSi);

        // add: tick 王五 and 刘备, then untick 王五 on his row drawn again
        AddGroupPersonActivity add = Robolectric.buildActivity(AddGroupPersonActivity.class, new Intent().putExtra("groupUuid", group)).setup().get();
        final ListView addList = (ListView) add.findViewById(R.id.my_listview_friend);
        StubServerRule.waitFor(() -> addList.getAdapter().getCount() == 5);
        tick(addList, "王五");
        tick(addList, "刘备");
        // The second tick on 王五 lands on a freshly drawn row and must undo his pick, leaving only
        // 刘备.
        tick(addList, "王五");
        // 完成(1): the count follows the current picks, not the number of taps.
        assertEquals("完成(1)", text(add, R.id.tv_title_right));
        add.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(add::isFinishing);
        // Three members: 张三, 李四 and 刘备.
        assertEquals(3, members(group).length());
        assertTrue(!members(group).toString().contains(wangWu));

        // remove: tick 李四, untick him on his row drawn again, tick 刘备
        CutGroupPersonActivity cut = Robolectric.buildActivity(CutGroupPersonActivity.class, new Intent().putExtra("groupUuid", group)).setup().get();
        final ListView cutList = (ListView) cut.findViewById(R.id.my_listview_friend);
        // One row per member of the three-member group.
        StubServerRule.waitFor(() -> cutList.getAdapter().getCount() == 3);
        tick(cutList, "李四");
        tick(cutList, "李四");
        tick(cutList, "刘备");
        assertEquals("完成(1)", text(cut, R.id.tv_title_right));
        cut.findViewById(R.id.tv_title_right).performClick();
        StubServerRule.waitFor(cut::isFinishing);
        // Two left: 刘备 was removed, and 李四 stays because his tick was undone.
        assertEquals(2, members(group).length());
        assertTrue(!members(group).toString().contains(liuBei));
    }

    @Test
    public void groupListReloadsFromTheFirstPageAfterADismiss() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        String liSi = friend(me, "13800000002", "李四");
        String newest = null;
        // Eleven groups, one more than the first page's ten; newest keeps the last one created.
        for (int i = 0; i < 11; i++) {
            newest = newGroup(me, liSi);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_contants).performClick();
        ActivityController<MyContantsActivity> contacts = Robolectric.buildActivity(MyContantsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final MyPullRefreshListView groups = (MyPullRefreshListView) contacts.get().findViewById(R.id.list_mygroup);
        final ListView rows = groups.getRefreshableView();
        // The first page's ten groups plus two further rows of the list itself, which stay at two
        // throughout.
        StubServerRule.waitFor(() -> rows.getAdapter().getCount() == 10 + 2);
        // Pulling up loads the next page, which brings in the eleventh group.
        pull(groups).onPullUpToRefresh(groups);
        StubServerRule.waitFor(() -> rows.getAdapter().getCount() == 11 + 2);

        // the newest group is dismissed from its info screen; back on the list ten groups remain, once each
        GroupInfoActivity info = info(newest);
        StubServerRule.waitFor(() -> "解散并退出".equals(text(info, R.id.tv_quit)));
        info.findViewById(R.id.tv_quit).performClick();
        confirm();
        StubServerRule.waitFor(info::isFinishing);
        contacts.pause().resume();
        StubServerRule.waitForReplies();
        // Exactly 10 + 2 after the dismiss shows the list was replaced by a fresh first page, with
        // ten groups left and none shown twice.
        assertEquals(10 + 2, rows.getAdapter().getCount());
    }
}
