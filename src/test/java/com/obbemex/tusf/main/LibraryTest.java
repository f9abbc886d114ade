/*
 * Robolectric tests drive the requirement and resource library screens, the entry detail screen
 * and the per-user needs list against the stub server owned by StubServerRule. Each test creates
 * users and entries through the rule and opens a screen with the Intent extras it reads. It then
 * polls with waitFor or waitForReplies until the server's answers have reached the views. List
 * adapters hold one extra row before the entries and one after, so n entries give a count of n + 2
 * and the first entry sits at position 1. Some tests point the static AppConstants.HOST_NAME at
 * files stored on the stub server, to feed the app replies of a chosen shape.
 */
package com.obbemex.tusf.main;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.pull;
import static com.obbemex.tusf.Screens.pullUpAfterAFailedOne;
import static com.obbemex.tusf.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.sdk.android.vod.VodCloud;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.main.activity.DemandbankActivity;
import com.obbemex.tusf.main.activity.FixedSkinActivity;
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.main.bean.engineeringRequirement;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.mine.activity.MineNeedActivity;
import com.obbemex.tusf.view.MyPullRefreshListView;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.time.Duration;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The rule holds the stub server that every test signs users up on, posts entries through and
     * queries directly to check what the app stored.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads the adapter of the ListView inside the pull-to-refresh wrapper, so its count and
     * positions include the two extra rows around the entries.
     */
    private static Adapter rows(MyPullRefreshListView list) {
        return list.getRefreshableView().getAdapter();
    }

    /** Lets a tab tap's smooth scroll run to its end: the frames drawn meanwhile, the last two of which end it. */
    private static void scrolled(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * setup() runs the activity through create, start and resume before it is returned; the
     * controller is dropped, so this is used only where a test never drives the lifecycle further.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The detail screen reads the entry's uuid, its category as "type", and its variety as
     * "variety": "1" for a need, "2" for a resource. Tests pass the same category and variety they
     * gave to stub.release, whose second argument is the variety and whose third is the category.
     */
    private DemandbankDetailActivity detail(String uuid, String type, String variety) {
        Intent intent = new Intent().putExtra("requirement_uuid", uuid).putExtra("type", type).putExtra("variety", variety);
        return open(DemandbankDetailActivity.class, intent);
    }

    @Test
    public void libraryPageListsPostedEntriesAndPagesOn() throws Exception {
        User a = stub.loginAs("13800000001", "甲");
        // Twelve shift-device needs (variety "1", category "2") are more than one page of ten
        // holds.
        for (int i = 1; i <= 12; i++) {
            // release appends this string to its request as it stands, so the address is
            // URL-encoded here.
            stub.release(a, "1", "2", "挖机" + i, "&work_site=" + URLEncoder.encode("北京市朝阳区", "UTF-8"));
        }
        // A resource of the same category, then a need of category "1": neither may appear on the
        // shift-device page, which is why the counts below stay at twelve entries.
        stub.release(a, "2", "2", "资源一条", "");
        stub.release(a, "1", "1", "总包一条", "");
        ActivityController<DemandbankActivity> c = Robolectric.buildActivity(DemandbankActivity.class,
                new Intent().putExtra("type", "2").putExtra("vaerity", "1")).setup();
        DemandbankActivity bank = c.get();
        assertEquals(1, ((ViewPager) bank.findViewById(R.id.viewpager_content)).getCurrentItem());
        assertTrue(bank.findViewById(R.id.tab_shift_device).isSelected());

        ViewPager pager = (ViewPager) bank.findViewById(R.id.viewpager_content);
        // FragmentPagerAdapter tags each page's fragment as "android:switcher:<pager
        // id>:<position>", so this reaches the fragment of page 1, the page that "type" "2"
        // opened.
        View page = bank.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":1").getView();
        MyPullRefreshListView list = (MyPullRefreshListView) page.findViewById(R.id.list_demandbank);
        // The first load brings the ten newest of the twelve entries: 10 + 2 rows.
        StubServerRule.waitFor(() -> rows(list).getCount() == 10 + 2);
        // Newest first: the last one posted, 挖机12, is at position 1, with its category, site and a
        // time prefix filled in.
        View first = rows(list).getView(1, null, list);
        assertEquals("挖机12", text(first, R.id.tv_title));
        assertEquals("需求类型：台班设备", text(first, R.id.tv_type));
        assertEquals("工地位置：北京市朝阳区", text(first, R.id.tv_loc));
        assertTrue(text(first, R.id.tv_create_time).startsWith("发布时间："));

        // Calling the pull-up callback directly loads the next page, which holds the two oldest
        // entries; 挖机1, posted first, ends at position 12.
        pull(list).onPullUpToRefresh(list);
        StubServerRule.waitFor(() -> rows(list).getCount() == 12 + 2);
        assertEquals("挖机1", text(rows(list).getView(12, null, list), R.id.tv_title));
        // A third page is empty: the screen only shows the 没有更多了 toast and keeps the twelve rows
        // it has.
        pull(list).onPullUpToRefresh(list);
        StubServerRule.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12 + 2, rows(list).getCount());

        // The tab tap moves the pager to page 0 at once and takes the selection off the
        // shift-device tab.
        bank.findViewById(R.id.tab_engineering_requirement).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(bank.findViewById(R.id.tab_shift_device).isSelected());

        // a far tab and back: the pager re-creates the page's view, which keeps its rows without a reload
        bank.findViewById(R.id.tab_other).performClick();
        scrolled(pager);
        bank.findViewById(R.id.tab_shift_device).performClick();
        scrolled(pager);
        // Any request a reload would send has been answered before the count is read. A reload
        // would bring back only the first ten entries, so 12 + 2 here shows the rows were kept.
        StubServerRule.waitForReplies();
        // The pager made a new view for the page, so the list is looked up again instead of
        // reusing the old reference.
        MyPullRefreshListView again = (MyPullRefreshListView) bank.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":1").getView()
                .findViewById(R.id.list_demandbank);
        assertEquals(12 + 2, rows(again).getCount());
        assertEquals("挖机12", text(rows(again).getView(1, null, again), R.id.tv_title));
    }

    @Test
    public void detailShowsFieldsAndPictures() throws Exception {
        // The entry belongs to 甲 while 乙 is the one logged in, so the detail offers contact
        // (联系需求方) rather than closing.
        User a = stub.signUp("13800000001", "甲");
        stub.loginAs("13800000002", "乙");
        // Two stored files serve as the second and third pictures. No first picture, voice, video
        // or machine type is posted, so those views stay hidden.
        stub.server.putFile("p2.png", new byte[]{1});
        stub.server.putFile("p3.png", new byte[]{2});
        // Category "4" is shown as 消纳中转; jingwei is sent as longitude,latitude and passed on
        // unchanged to the map screen.
        String uuid = stub.release(a, "1", "4", "渣土消纳", "&work_site=" + URLEncoder.encode("北京市东城区", "UTF-8")
                + "&jingwei=116.4,39.9&volume=50&description=" + URLEncoder.encode("夜间施工", "UTF-8")
                + "&pic2=" + stub.server.fileUrl("p2.png") + "&pic3=" + stub.server.fileUrl("p3.png"));
        DemandbankDetailActivity d = detail(uuid, "4", "1");
        // The fields fill only after the server's reply, so the title is the signal that the
        // detail has loaded.
        StubServerRule.waitFor(() -> "渣土消纳".equals(text(d, R.id.demanddetail_title)));
        assertEquals("需求信息", text(d, R.id.tv_titleww));
        assertEquals("需求类型：消纳中转", text(d, R.id.demanddetail_type));
        assertEquals("工地位置：北京市东城区", text(d, R.id.demanddetail_loc));
        assertEquals("文字描述：夜间施工", text(d, R.id.demanddetail_descripe));
        assertEquals("大概容量：50", text(d, R.id.demanddetail_volume));
        assertTrue(text(d, R.id.demanddetail_createtime).startsWith("发布时间："));
        assertEquals("联系需求方", text(d, R.id.chat_with_him));
        assertEquals(View.GONE, d.findViewById(R.id.demanddetail_machine_variety_name).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_voice).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.pic_one).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.fr_video_cover).getVisibility());

        // Tapping the second picture opens the preview with only the two posted pictures in its
        // list, and the preview's indicator reads 1/2.
        d.findViewById(R.id.pic_two).performClick();
        Intent preview = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("fileList").size());
        PhotoPreviewActivity photos = open(PhotoPreviewActivity.class, preview);
        assertEquals("1/2", text(photos, R.id.tv_indicator));

        // Tapping the address starts the map screen with the coordinates and site as the extras
        // LocationActivity reads.
        d.findViewById(R.id.demanddetail_loc).performClick();
        Intent map = shadowOf(d).getNextStartedActivity();
        assertEquals("116.4,39.9", map.getStringExtra("jingwei"));
        assertEquals("北京市东城区", map.getStringExtra("loc"));
    }

    @Test
    public void closingMyEntryRemovesItFromTheLibrary() throws Exception {
        // The logged-in user owns the entry, so the detail's button offers closing (关闭需求).
        User a = stub.loginAs("13800000001", "甲");
        stub.release(a, "1", "1", "土方总包", "");
        ActivityController<DemandbankActivity> c = Robolectric.buildActivity(DemandbankActivity.class,
                new Intent().putExtra("type", "1").putExtra("vaerity", "1")).setup();
        View page = c.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":0").getView();
        MyPullRefreshListView list = (MyPullRefreshListView) page.findViewById(R.id.list_demandbank);
        StubServerRule.waitFor(() -> rows(list).getCount() == 1 + 2);
        ListView inner = list.getRefreshableView();
        // Position 1 is the only entry; clicking it opens its detail with variety "1".
        inner.performItemClick(inner.getChildAt(1), 1, 1);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("variety"));
        DemandbankDetailActivity d = open(DemandbankDetailActivity.class, open);
        StubServerRule.waitFor(() -> "关闭需求".equals(text(d, R.id.chat_with_him)));

        // The button asks for confirmation first; after the close succeeds, the detail toasts 关闭成功
        // and finishes.
        d.findViewById(R.id.chat_with_him).performClick();
        confirm();
        StubServerRule.waitFor(d::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());

        StubServerRule.waitForReplies();
        // Pausing and resuming the library, as on coming back from the detail, makes it load
        // again. The closed entry is gone, leaving only the two extra rows and the empty view.
        c.pause().resume();
        StubServerRule.waitFor(() -> rows(list).getCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_empty_view).getVisibility());
        // The owner's own list still holds the entry, now with state "0", so closing marks the
        // entry rather than deleting it.
        assertEquals("0", stub.post("/app_user/my_something", "user_uuid=" + a.getUser_uuid() + "&type=1&page=0")
                .getJSONArray("requirementList").getJSONObject(0).getString("state"));
    }

    @Test
    public void closingAnEntryAfterPagingDownReloadsFromTheFirstPage() throws Exception {
        User a = stub.loginAs("13800000001", "甲");
        // Eleven entries: ten on the first page and one on the second, reached by a pull-up.
        for (int i = 1; i <= 11; i++) stub.release(a, "1", "1", "总包" + i, "");
        ActivityController<DemandbankActivity> c = Robolectric.buildActivity(DemandbankActivity.class,
                new Intent().putExtra("type", "1").putExtra("vaerity", "1")).setup();
        MyPullRefreshListView list = (MyPullRefreshListView) c.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":0").getView()
                .findViewById(R.id.list_demandbank);
        StubServerRule.waitFor(() -> rows(list).getCount() == 10 + 2);
        pull(list).onPullUpToRefresh(list);
        StubServerRule.waitFor(() -> rows(list).getCount() == 11 + 2);
        // Item 1 is the newest, 总包11, which is the one closed here.
        DemandbankDetailActivity d = detail(((engineeringRequirement) rows(list).getItem(1)).getUuid(), "1", "1");
        StubServerRule.waitFor(() -> "关闭需求".equals(text(d, R.id.chat_with_him)));
        d.findViewById(R.id.chat_with_him).performClick();
        confirm();
        StubServerRule.waitFor(d::isFinishing);
        StubServerRule.waitForReplies();
        // After the close, the resumed list reloads from the first page. The ten remaining entries
        // fit on it, giving 10 + 2 rows headed by 总包10; keeping the second page or appending to
        // the list would give another count.
        c.pause().resume();
        StubServerRule.waitForReplies();
        assertEquals(10 + 2, rows(list).getCount());
        assertEquals("总包10", text(rows(list).getView(1, null, list), R.id.tv_title));
    }

    @Test
    public void contactOpensChatWithThePublisher() throws Exception {
        // 乙 looks at a resource (variety "2", category "3") posted by 甲, so the button reads
        // 联系资源方.
        User a = stub.signUp("13800000001", "甲");
        User b = stub.loginAs("13800000002", "乙");
        String uuid = stub.release(a, "2", "3", "有证司机", "");
        DemandbankDetailActivity d = detail(uuid, "3", "2");
        StubServerRule.waitFor(() -> "联系资源方".equals(text(d, R.id.chat_with_him)));
        d.findViewById(R.id.chat_with_him).performClick();
        // The chat opens with the publisher's user uuid as target and the publisher's name as
        // title.
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(a.getUser_uuid(), chat.getStringExtra("targetId"));
        assertEquals("甲", chat.getStringExtra("title"));
        // Contacting also leaves one friendship on the server for 乙; it may be written after the
        // chat starts, hence the wait.
        StubServerRule.waitFor(() -> stub.post("/sys_notice/friend_ship_list", "user_uuid=" + b.getUser_uuid())
                .getJSONArray("friendShips").length() == 1);
    }

    @Test
    public void myNeedsListShowsOnlyMine() throws Exception {
        // 甲 logs in after 乙 signs up, so 甲's entries are the ones flag "1" lists.
        User b = stub.signUp("13800000002", "乙");
        User a = stub.loginAs("13800000001", "甲");
        stub.release(a, "1", "5", "维修服务", "");
        stub.release(a, "1", "1", "场地平整", "&work_site=" + URLEncoder.encode("北京市东城区", "UTF-8"));
        stub.release(a, "2", "6", "出售配件", "");
        stub.release(b, "1", "7", "别人的需求", "");
        // type "1" lists needs only: 甲's resource and 乙's need are left out, leaving two entries,
        // the newest (场地平整) first.
        MineNeedActivity mine = open(MineNeedActivity.class, new Intent().putExtra("type", "1").putExtra("flag", "1"));
        MyPullRefreshListView list = (MyPullRefreshListView) mine.findViewById(R.id.list_mineneed);
        StubServerRule.waitFor(() -> rows(list).getCount() == 2 + 2);
        View first = rows(list).getView(1, null, list);
        assertEquals("场地平整", text(first, R.id.tv_needtitle));
        assertEquals("工程总包", text(first, R.id.tv_need_type));
        assertEquals("北京市东城区", text(first, R.id.tv_need_loc));
        assertEquals("维修服务", text(rows(list).getView(2, null, list), R.id.tv_needtitle));

        ListView inner = list.getRefreshableView();
        // Position 2 is 维修服务; the detail it opens gets its category "5" as type and variety "1".
        inner.performItemClick(inner.getChildAt(2), 2, 2);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(DemandbankDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("type"));
        assertEquals("1", open.getStringExtra("variety"));

        // flag "2" with a user uuid lists that user's needs instead of the logged-in user's.
        MineNeedActivity his = open(MineNeedActivity.class,
                new Intent().putExtra("type", "1").putExtra("flag", "2").putExtra("uuid", b.getUser_uuid()));
        MyPullRefreshListView other = (MyPullRefreshListView) his.findViewById(R.id.list_mineneed);
        StubServerRule.waitFor(() -> rows(other).getCount() == 1 + 2);
        assertEquals("别人的需求", text(rows(other).getView(1, null, other), R.id.tv_needtitle));
    }

    @Test
    public void myNeedsPullUpAfterAFailedOneLoadsThePageThatFailed() throws Exception {
        User a = stub.loginAs("13800000001", "甲");
        // Eleven needs give a full first page of ten and one more on the second.
        for (int i = 1; i <= 11; i++) stub.release(a, "1", "7", "需求" + i, "");
        MineNeedActivity mine = open(MineNeedActivity.class, new Intent().putExtra("type", "1").putExtra("flag", "1"));
        MyPullRefreshListView list = (MyPullRefreshListView) mine.findViewById(R.id.list_mineneed);
        StubServerRule.waitFor(() -> rows(list).getCount() == 10 + 2);
        // After a pull-up that fails, the next pull-up must ask for the same second page again.
        // The oldest entry, 需求1, then lands at position 11 and no entry is skipped.
        pullUpAfterAFailedOne(mine, list);
        StubServerRule.waitFor(() -> rows(list).getCount() == 11 + 2);
        assertEquals("需求1", text(rows(list).getView(11, null, list), R.id.tv_needtitle));
    }

    @Test
    public void videoPlaysWhatTheVodStoreHolds() throws Exception {
        User a = stub.loginAs("13800000001", "甲");
        // The empty temp file is put in the VOD store, and the entry carries the returned id as
        // video_id.
        File clip = File.createTempFile("clip", ".mp4");
        String vid = VodCloud.store(clip.getPath());
        String uuid = stub.release(a, "1", "7", "现场视频", "&video_id=" + vid);
        DemandbankDetailActivity d = detail(uuid, "7", "1");
        // The cover shows only when the entry has a video; waiting on the title as well makes sure
        // the whole reply has been applied.
        StubServerRule.waitFor(() -> d.findViewById(R.id.fr_video_cover).getVisibility() == View.VISIBLE
                && "现场视频".equals(text(d, R.id.demanddetail_title)));
        d.findViewById(R.id.fr_video_cover).performClick();
        // The player screen is started only after a further round trip, so the test waits for it.
        StubServerRule.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(vid, play.getStringExtra("vid"));
        FixedSkinActivity player = open(FixedSkinActivity.class, play);
        assertFalse(player.isFinishing());
        // The player screen stays open and plays the stored clip, whose path ends in the id and
        // .mp4.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath().endsWith(vid + ".mp4"));
    }

    @Test
    public void repliesOfAnotherShapeToCloseAndVideoLeaveTheDetailAsItIs() throws Exception {
        User a = stub.loginAs("13800000001", "甲");
        // The entry is the user's own and has a video, so both closing and playing are offered.
        DemandbankDetailActivity d = detail(stub.release(a, "1", "7", "现场视频", "&video_id=v1"), "7", "1");
        StubServerRule.waitFor(() -> "关闭需求".equals(text(d, R.id.chat_with_him)));
        // the server answers with a msg object, which the reply type can't take
        byte[] odd = "{\"code\":\"1\",\"msg\":{\"error\":\"busy\"}}".getBytes();
        // The stub serves stored files under /files, so with the host prefix below, the app's
        // close and credential requests get this body.
        stub.server.putFile("odd/app_user/close_something", odd);
        stub.server.putFile("odd/app_aliyun/get_result", odd);
        AppConstants.HOST_NAME = stub.server.baseUrl() + "/files/odd";
        // Neither the close nor the video tap may act on such a reply: the detail stays open and
        // starts nothing.
        d.findViewById(R.id.chat_with_him).performClick();
        confirm();
        d.findViewById(R.id.fr_video_cover).performClick();
        StubServerRule.waitForReplies();
        assertFalse(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void aVoiceClipLoadsWhileTheDetailStaysLive() throws Exception {
        // the clip, 65 s long, takes five seconds to load
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 5000));
        User a = stub.loginAs("13800000001", "甲");
        String uuid = stub.release(a, "1", "7", "语音说明", "&voice_id=" + stub.server.fileUrl("v.m4a"));
        // Uptime is measured from before the detail opens.
        long start = SystemClock.uptimeMillis();
        DemandbankDetailActivity d = detail(uuid, "7", "1");
        StubServerRule.waitFor(() -> "语音说明".equals(text(d, R.id.demanddetail_title)));
        // The title and fields appear before the five-second prepare ends, so loading the clip
        // does not hold up the screen.
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        // Once the prepare finishes, 65000 ms is shown as 01:05, one minute and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:05", text(d, R.id.voice_time));
    }
}
