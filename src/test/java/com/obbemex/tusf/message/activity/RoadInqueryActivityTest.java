/*
 * Robolectric tests for the road-condition list screen, run against the stub server that
 * StubServerRule provides. postRoad sends the same multipart form the app sends and returns the
 * new record's uuid, so each test seeds posts over HTTP first. open then sets the static
 * MainActivity.area_id and starts the activity, and row takes single rows from the adapter. The
 * tests cover paging and refresh, navigation, voting, the picture preview and voice playback. The
 * voice tests rely on the static RoadInqueryActivity.mediaplayer, which outlives any single
 * activity instance.
 */
package com.obbemex.tusf.message.activity;

import static com.obbemex.tusf.Screens.pull;
import static com.obbemex.tusf.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.main.activity.LocationActivity;
import com.obbemex.tusf.main.activity.PostRoadConditionActivity;
import com.obbemex.tusf.main.bean.RoadConditions;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RoadInqueryActivityTest {
    /**
     * The rule supplies the stub server that loginAs, signUp, post, waitFor and waitForReplies use
     * in every test here.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Posts a road condition to the server as the app's form does, with an optional voice clip. */
    static String postRoad(User user, String area, String content, byte[] voice, String... pictures) throws Exception {
        // road_position and jingwei are fixed for every post, so any row's map intent carries the
        // same extras that the first test asserts.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_uuid", user.getUser_uuid()).addFormDataPart("area_id", area)
                .addFormDataPart("content", content).addFormDataPart("road_position", "人民广场")
                .addFormDataPart("jingwei", "121.47,31.23");
        // The voice part and its length are added only when bytes are given; without them the
        // row's voice layout is GONE, as the first test checks.
        if (voice != null) {
            form.addFormDataPart("voice_id", "a.m4a", RequestBody.create(MediaType.parse("audio/mp4"), voice))
                    .addFormDataPart("voice_length", "00:07");
        }
        // Each picture name is both the field name and the file stem. For example "pic2" gives
        // field pic2 with file pic2.jpg holding 4 zero bytes.
        for (String pic : pictures) form.addFormDataPart(pic, pic + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[4]));
        Request request = new Request.Builder().url(AppConstants.HOST_NAME + "/app_release/road_condition_release")
                .post(form.build()).build();
        // try-with-resources closes the response even when the assertion below throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            // The whole reply is the failure message, so a rejected post shows the server's
            // answer. Only code "0" is accepted here.
            assertEquals(reply.toString(), "0", reply.getString("code"));
            return reply.getJSONObject("result").getString("uuid");
        }
    }

    /**
     * area_id is static and is set before setup so that the screen built here loads that area. It
     * stays set for any later open.
     */
    private static ActivityController<RoadInqueryActivity> open(String area) throws Exception {
        MainActivity.area_id = area;
        ActivityController<RoadInqueryActivity> controller = Robolectric.buildActivity(RoadInqueryActivity.class).setup();
        // Either condition ends the wait: rows arrived, or the empty view is showing. An area with
        // no posts, such as 440103 below, therefore does not hang.
        StubServerRule.waitFor(() -> !controller.get().conditionses.isEmpty()
                || controller.get().commonEmptyView.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * A null convertView makes the adapter inflate a new row, so the returned view is not attached
     * to the list. Clicks on it still reach the adapter's listeners.
     */
    private static View row(RoadInqueryActivity screen, int i) {
        ListView list = screen.list_roadinfo.getRefreshableView();
        return screen.conditionAdapter.getView(i, null, list);
    }

    @Test
    public void listPagesTheAreaAndOpensTheMapAndTheForm() throws Exception {
        User me = stub.loginAs("13800000001", "老王");
        // Eleven posts go to one area and one to another. The first page holds 10, newest first,
        // so 路况10 is row 0. The eleventh, 路况0, only comes with a pull-up, and the other area's
        // post must never show.
        for (int i = 0; i < 11; i++) postRoad(me, "310101", "路况" + i, null);
        postRoad(me, "110101", "北京的路况", null);
        RoadInqueryActivity screen = open("310101").get();
        assertEquals(10, screen.conditionses.size());
        assertEquals("路况10", text(row(screen, 0), R.id.road_title));
        assertEquals("人民广场", text(row(screen, 0), R.id.road_loc));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.ll_voice).getVisibility());

        // The test calls the list's refresh listener directly instead of simulating a drag.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = pull(screen.list_roadinfo);
        pull.onPullUpToRefresh(screen.list_roadinfo);
        StubServerRule.waitFor(() -> screen.conditionses.size() == 11);
        assertEquals("路况0", screen.conditionses.get(10).getContent());
        // With all 11 loaded, a further pull-up finds nothing and ends in the toast awaited below.
        pull.onPullUpToRefresh(screen.list_roadinfo);
        StubServerRule.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down reloads from the first page, so the list drops back to 10 rows.
        pull.onPullDownToRefresh(screen.list_roadinfo);
        StubServerRule.waitFor(() -> screen.conditionses.size() == 10);

        screen.list_roadinfo.getRefreshableView().performItemClick(null, 1, 0);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("121.47,31.23", map.getStringExtra("jingwei"));
        assertEquals("人民广场", map.getStringExtra("loc"));

        // The title's right icon opens the posting form.
        screen.findViewById(R.id.iv_title_right).performClick();
        assertEquals(PostRoadConditionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RoadInqueryActivity empty = open("440103").get();
        assertEquals(View.VISIBLE, empty.commonEmptyView.getVisibility());
    }

    @Test
    public void voteChangesTheCountsOnce() throws Exception {
        // The poster and the voter are different users. Rows are newest first, so the earlier
        // post, 积水, sits at position 1.
        User poster = stub.signUp("13800000002", "老李");
        String uuid = postRoad(poster, "310101", "积水", null);
        postRoad(poster, "310101", "施工", null);
        User me = stub.loginAs("13800000001", "老王");
        RoadInqueryActivity screen = open("310101").get();
        View first = row(screen, 1);
        assertEquals("积水", text(first, R.id.road_title));
        assertEquals("0", text(first, R.id.tv_useful));

        // The click updates this same view in place: the count goes 0 to 1, useful is selected and
        // useless is disabled.
        first.findViewById(R.id.tv_useful).performClick();
        StubServerRule.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(first, R.id.tv_useful));
        assertTrue(first.findViewById(R.id.tv_useful).isSelected());
        assertFalse(first.findViewById(R.id.tv_unuse).isEnabled());
        // the same view shown for the other row can still be voted on
        View recycled = screen.conditionAdapter.getView(0, first, screen.list_roadinfo.getRefreshableView());
        assertTrue(recycled.findViewById(R.id.tv_unuse).isEnabled());

        // the server counted the vote once for this user, and refuses a second one
        RoadInqueryActivity again = open("310101").get();
        RoadConditions road = again.conditionses.get(1);
        assertEquals(uuid, road.getUuid());
        assertEquals("1", road.getUseful_count());
        assertEquals("0", road.getUseless_count());
        // is_click "1" shows that the server remembers who voted, and a fresh screen disables
        // voting from it.
        assertEquals("1", road.getIs_click());
        assertFalse(row(again, 1).findViewById(R.id.tv_unuse).isEnabled());
        // stub.post throws AssertionError on a rejected request, carrying the server's message.
        // The explicit throw is also an AssertionError, but its message lacks that text, so the
        // assertTrue in the catch fails if the vote is accepted.
        try {
            stub.post("/app_release/useful_or_useless", "user_uuid=" + me.getUser_uuid() + "&road_condition_uuid=" + uuid + "&type=0");
            throw new AssertionError("second vote accepted");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("您已经评价过了"));
        }
    }

    @Test
    public void aVoteAnsweredAfterItsViewShowsAnotherRowLeavesThatRowAsItIs() throws Exception {
        User poster = stub.signUp("13800000002", "老李");
        postRoad(poster, "310101", "积水", null);
        postRoad(poster, "310101", "施工", null);
        stub.loginAs("13800000001", "老王");
        RoadInqueryActivity screen = open("310101").get();
        ListView list = screen.list_roadinfo.getRefreshableView();
        // getChildAt counts header views, so the header count is skipped and +1 picks the second
        // visible row.
        View view = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("积水", text(view, R.id.road_title));
        view.findViewById(R.id.tv_useful).performClick();
        // the list scrolls before the reply: this view now shows 施工
        screen.conditionAdapter.getView(0, view, list);
        StubServerRule.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper's pending tasks lets any UI update from the reply finish before
        // the rows are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Both visible rows are checked: only the one now titled 积水 may show the vote, and the
        // other must stay unvoted and votable.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) {
            View row = list.getChildAt(i);
            boolean voted = "积水".equals(text(row, R.id.road_title));
            assertEquals(voted ? "1" : "0", text(row, R.id.tv_useful));
            assertEquals(voted, row.findViewById(R.id.tv_useful).isSelected());
            assertEquals(!voted, row.findViewById(R.id.tv_unuse).isEnabled());
        }
    }

    @Test
    public void aLaterPictureOpensThePreviewAtItselfWhenAnEarlierIsMissing() throws Exception {
        User me = stub.loginAs("13800000001", "老王");
        // Only pic2 and pic3 are sent, so the record has no first picture.
        postRoad(me, "310101", "塌方", null, "pic2", "pic3");
        RoadInqueryActivity screen = open("310101").get();
        RoadConditions road = screen.conditionses.get(0);
        row(screen, 0).findViewById(R.id.pic_two).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        // Whatever list the preview gets, the index it is given must point at pic2's url.
        assertEquals(road.getPic2(), preview.getStringArrayListExtra("fileList").get(preview.getIntExtra("currentImageIndex", -1)));
    }

    @Test
    public void anotherRowsVoiceButtonPlaysThatRowsClip() throws Exception {
        User me = stub.loginAs("13800000001", "老王");
        postRoad(me, "310101", "堵车", new byte[]{1});
        postRoad(me, "310101", "积水", new byte[]{2});
        RoadInqueryActivity screen = open("310101").get();
        // Every data source reports a 7000 ms duration with no preparation delay, so either clip
        // can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
        row(screen, 0).findViewById(R.id.voice_play).performClick();
        // Tapping the second row while the first is playing must switch the shared player to the
        // second clip.
        row(screen, 1).findViewById(R.id.voice_play).performClick();
        assertTrue(RoadInqueryActivity.mediaplayer.isPlaying());
        ShadowMediaPlayer player = Shadow.extract(RoadInqueryActivity.mediaplayer);
        assertEquals(DataSource.toDataSource(screen.conditionses.get(1).getVoice_id()), player.getDataSource());
        assertEquals("0", screen.conditionses.get(0).getIsplaying());
        assertEquals("1", screen.conditionses.get(1).getIsplaying());
    }

    @Test
    public void voiceClipPlaysAndStopsAlsoOnASecondVisit() throws Exception {
        User me = stub.loginAs("13800000001", "老王");
        postRoad(me, "310101", "堵车", new byte[]{1, 2, 3});
        ActivityController<RoadInqueryActivity> first = open("310101");
        // the player behaves as Android's does: a released one can't be used again
        ShadowMediaPlayer shared = Shadow.extract(RoadInqueryActivity.mediaplayer);
        shared.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        RoadConditions road = first.get().conditionses.get(0);
        // The voice url is absolute on the local stub server, so media info can be registered for
        // that exact url.
        assertTrue(road.getVoice_id().startsWith("http://127.0.0.1:"));
        // Registering a 7000 ms duration for this url lets the shadow player prepare and later
        // finish the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(road.getVoice_id()), new ShadowMediaPlayer.MediaInfo(7000, 0));
        View row = row(first.get(), 0);
        // voice_time shows the voice_length sent with the post, "00:07".
        assertEquals("00:07", text(row, R.id.voice_time));

        // A first tap plays and marks the road playing; a second tap on the same button stops it
        // and clears the mark.
        row.findViewById(R.id.voice_play).performClick();
        assertTrue(RoadInqueryActivity.mediaplayer.isPlaying());
        assertEquals("1", road.getIsplaying());
        row.findViewById(R.id.voice_play).performClick();
        assertFalse(RoadInqueryActivity.mediaplayer.isPlaying());
        assertEquals("0", road.getIsplaying());
        // The first activity is torn down, but the static player stays for the second visit. With
        // the shadow's invalid-state emulation on, that visit's tap checks that playback works
        // again after this teardown.
        first.pause().stop().destroy();

        RoadInqueryActivity second = open("310101").get();
        row(second, 0).findViewById(R.id.voice_play).performClick();
        assertTrue(RoadInqueryActivity.mediaplayer.isPlaying());
        // the clip plays to its end: every row shows the play icon again
        ShadowMediaPlayer player = Shadow.extract(RoadInqueryActivity.mediaplayer);
        // Moving to 7000 ms, the clip's end, and then advancing the clock 8 s (past the 7 s
        // duration) lets the completion callback run. That callback resets the row's playing mark
        // to "0".
        player.setCurrentPosition(7000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals("0", second.conditionses.get(0).getIsplaying());
    }
}
