/*
 * Robolectric tests drive the road-condition posting form against the stub server, using the uuid
 * of the user logged in before each test. Each test opens the form at a map point (or none), fills
 * text, pictures, a voice clip or a video, and taps the title bar's right text to post. It then
 * waits for the screen to finish and reads back what the server lists for an area. The form keeps
 * state in static fields on the activity and on NotifyCenter, so those are reset before every
 * test. recordVideo runs the recorder screen separately and then resumes the form so the form
 * shows the recorded video.
 */
package com.obbemex.tusf.main.activity;

import static com.obbemex.tusf.Screens.hold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.Screens;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.message.activity.RoadInqueryActivity;
import com.obbemex.tusf.view.MyPullRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostRoadConditionActivityTest {
    /**
     * Supplies the stub server that login, posting and listing all talk to.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * Uuid of the logged-in user, sent as user_uuid by listed.
     */
    private String me;

    @Before
    public void logIn() throws Exception {
        me = stub.loginAs("13800000001", "老王").getUser_uuid();
        // Static flags and paths outlive one activity instance, so a posting flag, a chosen video
        // or a cover left by one test would otherwise reach the next.
        NotifyCenter.isAddRoad = false;
        PostRoadConditionActivity.isCanClick = false;
        PostRoadConditionActivity.videoPath = "";
        PostRoadConditionActivity.imageUrl = "";
    }

    /**
     * The form reads its position and area from MainActivity's statics on setup. Passing null
     * leaves it without a position. The fixed area 310101 is where posts are listed unless a
     * picked place replaces it.
     */
    private static PostRoadConditionActivity open(LatLonPoint at) {
        MainActivity.lp = at;
        MainActivity.area_id = "310101";
        PostRoadConditionActivity screen = Robolectric.buildActivity(PostRoadConditionActivity.class).setup().get();
        // Runs queued main-thread work, such as filling the location label that the tests check,
        // before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Only page 0 is read, which is enough for the single post each test makes.
     */
    private JSONArray listed(String area) throws Exception {
        return stub.post("/app_release/road_condition_list", "area_id=" + area + "&user_uuid=" + me + "&page=0")
                .getJSONArray("roadConditions");
    }

    @Test
    public void postedRoadWithTextAndPictureIsListedForItsArea() throws Exception {
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));
        assertEquals("人民广场", ((TextView) screen.findViewById(R.id.tv_road_loc)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_content)).setText("延安高架拥堵");
        // The counter is typed length over the 120 limit: the six characters of the text give
        // "6/120".
        assertEquals("6/120", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());

        // the grid's add cell → 相册 → Android's picker answers with one file
        Screens.pickPhoto(screen.imageAdapetr.getView(0, null, null).findViewById(R.id.iv_pic), 4);
        assertEquals(1, screen.paths.size());

        // The title bar's right text is the submit button, reached through CommonTitleView's
        // static rightText.
        CommonTitleView.rightText.performClick();
        // The form finishes only after a successful post, so this wait also proves the upload
        // completed.
        StubServerRule.waitFor(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The flag cleared in logIn is set by a successful post.
        assertTrue(NotifyCenter.isAddRoad);

        JSONArray roads = listed("310101");
        assertEquals(1, roads.length());
        JSONObject road = roads.getJSONObject(0);
        assertEquals("延安高架拥堵", road.getString("content"));
        assertEquals("人民广场", road.getString("road_position"));
        // The stored value is longitude first, then latitude, joined by a comma.
        assertEquals("121.472644,31.231706", road.getString("jingwei"));
        // pic1 must point at a fetchable, non-empty file, so the picked picture was uploaded and
        // not just named.
        assertTrue(StubServerRule.fetch(road.getString("pic1")).length > 0);
        // Posts are filed per area: another district's list stays empty.
        assertEquals(0, listed("310106").length());
    }

    @Test
    public void aTappedPictureOpensThePreviewAtThatPicture() throws Exception {
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));
        List<PhotoInfo> picked = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath("/sdcard/DCIM/" + name + ".jpg");
            picked.add(photo);
        }
        // Feeds the adapter's gallery callback directly with request code 1221 and three photos,
        // so no picker runs.
        screen.imageAdapetr.mOnHanlderResultCallback.onHanlderSuccess(1221, picked);
        for (int i = 0; i < 3; i++) {
            screen.imageAdapetr.getView(i, null, null).findViewById(R.id.iv_pic).performClick();
            Intent preview = shadowOf(screen).getNextStartedActivity();
            // The preview gets the whole list plus an index. A missing index defaults to -1 and
            // makes get throw, so the test fails if the index is absent.
            List<?> shown = (List<?>) preview.getSerializableExtra("photo_list");
            assertEquals(picked.get(i).getPhotoPath(),
                    ((PhotoInfo) shown.get(preview.getIntExtra("currentImageIndex", -1))).getPhotoPath());
        }
    }

    @Test
    public void withoutAPositionThePickedPlaceIsNeeded() throws Exception {
        PostRoadConditionActivity screen = open(null);
        ((EditText) screen.findViewById(R.id.et_content)).setText("山路落石");
        CommonTitleView.rightText.performClick();
        // With no position the post is refused with a toast and the screen stays open.
        assertEquals("位置不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_roadloc).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Type "2" is the place-search mode of the picker, the same one SearchCityActivityTest
        // opens with "2".
        assertEquals("2", pick.getStringExtra("type"));
        // Latitude and longitude come back as strings, with the area id of the picked place.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area_id", "310106")
                .putExtra("work_site", "上海火车站").putExtra("Latitude", "31.2496").putExtra("Longitude", "121.4557"));
        assertEquals("上海火车站", ((TextView) screen.findViewById(R.id.tv_road_loc)).getText().toString());
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        // The post is filed under the picked area 310106, and its coordinates are the picked
        // Longitude,Latitude strings as given.
        assertEquals("121.4557,31.2496", listed("310106").getJSONObject(0).getString("jingwei"));
    }

    @Test
    public void voiceClipAndVideoArePostedAndPlayFromTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // Every media source reports 3000 ms, which is where "00:03" comes from, not from the
        // 3.5-second hold.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));

        // press and hold for three seconds; the microphone writes the clip
        View voice = screen.findViewById(R.id.road_add_voice);
        // Marks the window visible before the press, as a shown window would be.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        hold(voice, Duration.ofMillis(3500));
        byte[] clip = {1, 2, 3, 4, 5};
        // No real microphone writes here, so the test fills the file at voice_path that the upload
        // sends.
        Files.write(new File(screen.voice_path).toPath(), clip);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.road_rl_voice).getVisibility());
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_voice_time)).getText().toString());

        // a video from the recorder, with its first frame as the cover
        recordVideo(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fr_video_cover).getVisibility());

        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        JSONObject road = listed("310101").getJSONObject(0);
        assertEquals("00:03", road.getString("voice_length"));
        assertFalse(road.getString("video_id").isEmpty());
        assertFalse(road.getString("video_cover").isEmpty());

        // in the list the cover opens the player with the video's credentials (RoadInqueryActivityTest plays the clip)
        RoadInqueryActivity list = Robolectric.buildActivity(RoadInqueryActivity.class).setup().get();
        // The list has a header, so its adapter is a HeaderViewListAdapter. The road rows are
        // counted on the wrapped adapter.
        ListAdapter rows = ((MyPullRefreshListView) list.findViewById(R.id.list_roadinfo)).getRefreshableView().getAdapter();
        ListAdapter roads = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        // The list loads from the server, so the test waits until the single road arrives.
        StubServerRule.waitFor(() -> roads.getCount() == 1);
        View row = roads.getView(0, null, null);
        // Drops activities started earlier so the next started one comes from the cover tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.video_cover).performClick();
        StubServerRule.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(FixedSkinActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(road.getString("video_id"), player.getStringExtra("vid"));
        // The player gets the posted video id and the "vidsts" type.
        assertEquals("vidsts", player.getStringExtra("type"));
    }

    @Test
    public void aFailedCredentialRequestFreesTheForm() throws Exception {
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));
        // a chosen video, as the recorder leaves it
        PostRoadConditionActivity.videoPath = "/sdcard/v.mp4";
        PostRoadConditionActivity.imageUrl = "/sdcard/v.jpg";
        // The stub serves a reply with code "1" for the credential request, and HOST_NAME is
        // pointed at that folder so the form's request reads it.
        stub.server.putFile("busy/app_aliyun/get_result", "{\"code\":\"1\",\"msg\":\"忙\"}".getBytes(StandardCharsets.UTF_8));
        AppConstants.HOST_NAME = stub.server.baseUrl() + "/files/busy";
        ((EditText) screen.findViewById(R.id.et_content)).setText("延安高架拥堵");
        CommonTitleView.rightText.performClick();
        StubServerRule.waitForReplies();
        // After the refused request the loading view is hidden again, so the form can be used once
        // more.
        assertEquals(View.GONE, screen.findViewById(R.id.viewloader_load).getVisibility());

        // Port 9 has no listener, so the request fails to connect. That ends in the "发布失败" toast
        // with the loader hidden.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.viewloader_load).getVisibility());
        screen.findViewById(R.id.delete_video).performClick();
    }

    @Test
    public void aDeletedVideoSendsNoCover() throws Exception {
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));
        recordVideo(screen);
        // Deleting the video before posting must clear both its id and its cover.
        screen.findViewById(R.id.delete_video).performClick();

        ((EditText) screen.findViewById(R.id.et_content)).setText("延安高架拥堵");
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        JSONObject road = listed("310101").getJSONObject(0);
        // An empty string, not a leftover value, is stored for each field.
        assertEquals("", road.getString("video_id"));
        assertEquals("", road.getString("video_cover"));
    }

    @Test
    public void aClipRunToTheMinuteAfterADeletedOneIsSavedAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PostRoadConditionActivity screen = open(new LatLonPoint(31.2317, 121.4726));
        View voice = screen.findViewById(R.id.road_add_voice);
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // the player checks its state as a device's does
        shadowOf(screen.mediaplayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        hold(voice, Duration.ofMillis(3500));
        // Deletes the first clip so the next hold records afresh.
        screen.findViewById(R.id.road_delete_voice).performClick();

        // the next clip reaches the minute while the button is held, which ends and saves it
        hold(voice, Duration.ofSeconds(62));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.road_rl_voice).getVisibility());
        // Once a clip is saved, the add-voice button is hidden in favour of the clip row.
        assertEquals(View.GONE, voice.getVisibility());
        // The length is a minute and some seconds, "01:0x", rather than the 3000 ms the provider
        // reports.
        assertTrue(screen.voice_length.startsWith("01:0"));
        assertEquals(screen.voice_length, ((TextView) screen.findViewById(R.id.tv_voice_time)).getText().toString());
    }

    /** A video from the recorder, with its first frame as the cover, back on the form. */
    private static void recordVideo(PostRoadConditionActivity screen) throws Exception {
        // Type "2" opens the recorder in video mode. It starts the capture activity for a result.
        SnapRecorderSetting recorder = Robolectric.buildActivity(SnapRecorderSetting.class,
                new Intent().putExtra("type", "2")).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        // A small file in the cache stands in as the captured clip that the result URI points at.
        File video = new File(screen.getCacheDir(), "road.mp4");
        Files.write(video.toPath(), new byte[]{9, 9, 9});
        // Registers a 4×4 frame at time 0 for the recorder's output path, so reading the first
        // frame for the cover finds one.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorder.output.getAbsolutePath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Resumes the form by hand so it picks up the video the recorder left behind.
        screen.onResume();
    }
}
