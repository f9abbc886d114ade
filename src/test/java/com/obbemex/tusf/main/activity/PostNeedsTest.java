/*
 * Robolectric tests walk the posting flow from ChooseTypeActivity's category rows through
 * PostNeedsActivity's form to RecommendForuActivity, then read the stored entry back from the stub
 * server. They cover which fields each category and variety shows, the verification checks run
 * before the form opens, and voice recording with its minute limit. They also cover album
 * pictures, a recorded video with its cover, and failures while submitting. The tests share static
 * state that outlives any one form: the user in NetBarConfig, MainActivity.area_id,
 * CommonTitleView.rightText, AppConstants.HOST_NAME, and PostNeedsActivity's videoPath and
 * imageUrl. A left-over video in those last two is carried into the next form until they are
 * cleared.
 */
package com.obbemex.tusf.main.activity;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.dialogText;
import static com.obbemex.tusf.Screens.hold;
import static com.obbemex.tusf.Screens.withText;
import static com.obbemex.tusf.StubServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.VodCloud;
import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
public class PostNeedsTest {
    /**
     * The rule's stub server takes the logins, posted entries, uploads and queries these tests
     * make.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Logs in, sets the real-name, enterprise, machine and driver states to "2" (the passed
     * state), then stores the user back in NetBarConfig, where the chooser's checks read it, so no
     * gate stops the test.
     */
    private User verifiedUser(String mobile) throws Exception {
        User user = stub.loginAs(mobile, "张三");
        user.setUser_real_name_auth_state("2");
        user.setUser_enterprise_auth_state("2");
        user.setUser_machine_auth_state("2");
        user.setUser_driver_auth_state("2");
        NetBarConfig.setUser(user);
        return user;
    }

    /** Opens the chooser for a need ("1") or resource ("2"), taps the row and opens the form it starts. */
    private PostNeedsActivity openForm(String variety, int row, String category) throws Exception {
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("type", variety)).setup().get();
        // The row's click starts the form with the category as "type" and the chooser's own type
        // passed on as "variety".
        choose.findViewById(row).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(PostNeedsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(category, next.getStringExtra("type"));
        assertEquals(variety, next.getStringExtra("variety"));
        PostNeedsActivity form = Robolectric.buildActivity(PostNeedsActivity.class, next).setup().get();
        // The machine types come from the server after the form opens; tests that pick one use the
        // first of them.
        waitFor(() -> !form.devicetypes.isEmpty());
        return form;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Submits the form and waits for it to close after the server's answer. */
    private static Intent submit(PostNeedsActivity form) throws Exception {
        // The submit button is reached through a static field of CommonTitleView rather than
        // through the form's own views.
        CommonTitleView.rightText.performClick();
        waitFor(form::isFinishing);
        // Returns what the form started on closing, or null if it started nothing.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Reads the entry back as stored: the library list for page 0 of the category, searched by
     * title, then the entry's detail. keys is indexed by category minus one, so category "4" reads
     * accommodationList. The detail reply wraps the entry under its first key. Returns null when
     * no entry on that page has the title.
     */
    private JSONObject entry(String variety, String category, String title) throws Exception {
        String[] keys = {"engineeringRequirementList", "shiftDeviceList", "driverList", "accommodationList",
                "serviceList", "productList", "otherList"};
        String path = variety.equals("1") ? "/requirement_library/requirement_library" : "/resource_library/resource_library";
        JSONArray list = stub.post(path, "type=" + category + "&page=0").getJSONArray(keys[Integer.parseInt(category) - 1]);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("title").equals(title)) {
                String detail = variety.equals("1") ? "/requirement_library/requirement_detail?requirement_uuid="
                        : "/resource_library/resource_detail?resource_uuid=";
                JSONObject result = stub.post(detail + list.getJSONObject(i).getString("uuid"), "");
                return result.getJSONObject(result.keys().next());
            }
        }
        return null;
    }

    @Test
    public void eachCategoryPostsItsRowsAndTheEntryIsInTheLibrary() throws Exception {
        verifiedUser("13800000001");
        MainActivity.area_id = "110101";
        // Eight cases: categories 1 to 7, with category 4 posted once as a need and once as a
        // resource, both from the in_transit row.
        int[] rows = {R.id.rl_epc, R.id.rl_shift_device, R.id.rl_driver, R.id.in_transit, R.id.in_transit,
                R.id.rl_service, R.id.rl_produce, R.id.rl_other};
        String[] categories = {"1", "2", "3", "4", "4", "5", "6", "7"};
        String[] varieties = {"1", "2", "1", "1", "2", "2", "1", "2"};
        for (int i = 0; i < rows.length; i++) {
            String category = categories[i], variety = varieties[i], title = "标题" + i;
            PostNeedsActivity form = openForm(variety, rows[i], category);
            // Which fields show depends on category and variety. A machine type shows for 2 and 3;
            // a picked site for needs of 1 to 3 and resources of 4; a region for resources of 1 to
            // 3 and needs of 4; a volume for 4 only. The categories are single digits, so
            // compareTo orders them as numbers. For i = 2, category "3" as a need, the type and
            // site show but the region does not.
            boolean device = category.equals("2") || category.equals("3");
            boolean place = (category.compareTo("4") < 0 && variety.equals("1")) || (category.equals("4") && variety.equals("2"));
            boolean region = (category.compareTo("4") < 0 && variety.equals("2")) || (category.equals("4") && variety.equals("1"));
            assertEquals(device, shown(form, R.id.ll_need_variety));
            assertEquals(place, shown(form, R.id.ll_need_place));
            assertEquals(region, shown(form, R.id.ll_need_area));
            assertEquals(category.equals("4"), shown(form, R.id.ll_need_volume));

            form.et_need_title.setText(title);
            form.et_need_descrip.setText("描述" + i);
            if (category.equals("4")) {
                form.et_need_volume.setText("500方");
            }
            if (device) {
                // Confirming the type dialog with nothing changed picks the first machine type.
                form.findViewById(R.id.ll_need_variety).performClick();
                confirm();
                assertEquals(form.devicetypes.get(0).getName(), form.et_need_vareity.getText().toString());
            }
            if (place) {
                form.findViewById(R.id.ll_need_place).performClick();
                // The site search is started with type "2"; its result is handed back as the
                // search would, with a Shanghai site and coordinates.
                Intent search = shadowOf(form).getNextStartedActivity();
                assertEquals("2", search.getStringExtra("type"));
                shadowOf(form).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("area_id", "310101")
                        .putExtra("city_id", "021").putExtra("province_id", "310000").putExtra("work_site", "外滩")
                        .putExtra("Latitude", "31.24").putExtra("Longitude", "121.49"));
            }
            if (region) {
                // the region is filled last: "完成" must still turn on
                form.findViewById(R.id.ll_need_area).performClick();
                // Confirming the region dialog with its defaults fills the field with 北京市 北京市 东城区.
                withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
                assertEquals("北京市 北京市 东城区", form.et_need_area.getText().toString());
            }
            // iscanclick turns on only once every required field is filled.
            assertTrue(form.iscanclick);

            Intent next = submit(form);
            // Categories 1 to 4 go on to the recommendations with the same type and variety; 5 to
            // 7 close without starting anything.
            if (category.compareTo("4") <= 0) {
                assertEquals(RecommendForuActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(category, next.getStringExtra("type"));
                assertEquals(variety, next.getStringExtra("variety"));
            } else {
                assertNull(next);
            }
            JSONObject stored = entry(variety, category, title);
            assertEquals("描述" + i, stored.getString("descript"));
            // The stored site is the picked one, else the region text, else empty; jingwei joins
            // the returned Longitude and Latitude as "121.49,31.24".
            assertEquals(place ? "外滩" : region ? "北京市 北京市 东城区" : "", stored.getString("work_site"));
            assertEquals(place ? "121.49,31.24" : "", stored.getString("jingwei"));
            assertEquals(device ? form.devicetypes.get(0).getName() : "", stored.getString("machine_variety_name"));
            assertEquals(category.equals("4") ? "500方" : "", stored.getString("volume"));
        }
    }

    @Test
    public void verificationGatesStopAnUnverifiedUser() throws Exception {
        // 李四 has no verification states set, so every gate applies.
        stub.loginAs("13800000002", "李四");
        ChooseTypeActivity offer = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        // A resource of category 1 needs enterprise verification; confirming the dialog starts
        // AuthenticatuionActivity with type "3" and state "0".
        offer.findViewById(R.id.rl_epc).performClick();
        assertEquals("企业认证通过之后才能发布，去认证？", dialogText());
        Intent auth = confirm();
        assertEquals(AuthenticatuionActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("3", auth.getStringExtra("type"));
        assertEquals("0", auth.getStringExtra("state"));

        // A driver resource asks for driver or machine-operator verification instead, with no
        // offer to go and verify.
        offer.findViewById(R.id.rl_driver).performClick();
        assertEquals("司机或机手认证通过后才能发布", dialogText());

        // a need passes the category but stops at the real-name check; under review only reminds
        ChooseTypeActivity need = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        need.findViewById(R.id.rl_service).performClick();
        assertEquals("实名认证通过之后才能发布，去认证？", dialogText());
        // The chooser reads the user from NetBarConfig when a row is tapped, so storing the
        // changed state back is what the next tap sees.
        User user = NetBarConfig.getUser();
        user.setUser_real_name_auth_state("1");
        NetBarConfig.setUser(user);
        need.findViewById(R.id.rl_other).performClick();
        assertEquals("实名认证正在审核中，请耐心等待", dialogText());
        // With real-name verification under review ("1"), the reminder starts nothing.
        assertNull(shadowOf(need).getNextStartedActivity());
    }

    @Test
    public void refusedMicrophoneSaysSoAndRecordsNothing() throws Exception {
        verifiedUser("13800000004");
        // A form for a service resource (category "5", variety "2"), which has the voice button.
        PostNeedsActivity form = openForm("2", R.id.rl_service, "5");
        // Pressing the voice button asks for the microphone when it is not granted; the denial is
        // fed back as the system would deliver it.
        form.findViewById(R.id.add_voice).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有获取到录音权限，请手动设置", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(form, R.id.audio_layout));
    }

    @Test
    public void voiceClipPicturesAndVideoAreStored() throws Exception {
        verifiedUser("13800000003");
        MainActivity.area_id = "110101";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // Every clip the player opens reports 3000 ms, which the form shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PostNeedsActivity form = openForm("2", R.id.rl_service, "5");
        form.et_need_title.setText("挖机维修");
        form.et_need_descrip.setText("上门服务");

        // press and hold for three seconds; the microphone writes the clip
        View voice = form.findViewById(R.id.add_voice);
        // the window shows the form, as the system reports once it draws it
        form.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The recording panel shows while the button is held.
        assertTrue(shown(form, R.id.audio_layout));
        // Three and a half seconds of held time pass on the main looper before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 290, 0));
        byte[] clip = {1, 2, 3, 4, 5};
        // The clip's bytes are written to the form's voice path, so the uploaded clip can be
        // compared with them.
        Files.write(new File(form.voice_path).toPath(), clip);
        assertTrue(shown(form, R.id.rl_voice));
        assertEquals("00:03", ((TextView) form.findViewById(R.id.tv_voice_time)).getText().toString());

        // two pictures from the album
        List<PhotoInfo> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = new File(form.getCacheDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(picture.getAbsolutePath());
            photos.add(photo);
        }
        // The album's result callback is invoked directly with the two pictures; the grid then has
        // three cells, the two pictures and one more.
        form.imageAdapter.mOnHanlderResultCallback.onHanlderSuccess(1221, photos);
        assertEquals(3, form.img_grid.getAdapter().getCount());

        // a video from the recorder, with its first frame as the cover
        SnapRecorderSetting recorder = Robolectric.buildActivity(SnapRecorderSetting.class,
                new Intent().putExtra("type", "1")).setup().get();
        // The recorder starts the system video capture and waits for its result.
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = new File(form.getCacheDir(), "recorded.mp4");
        Files.write(video.toPath(), new byte[]{9, 9, 9});
        // A first frame is registered for the recorder's output path, and the cover is made from
        // it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorder.output.getAbsolutePath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The capture result points at the recorded file; the recorder finishes once it has
        // handled it.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(recorder.isFinishing());
        // The form picks up the recorded video when it resumes and shows its cover.
        form.onResume();
        assertTrue(shown(form, R.id.fr_video_cover));

        submit(form);
        JSONObject stored = entry("2", "5", "挖机维修");
        // The stored clip keeps its 00:03 length, and its bytes are fetched back by voice_id.
        assertEquals("00:03", stored.getString("voice_length"));
        assertArrayEquals(clip, StubServerRule.fetch(stored.getString("voice_id")));
        // The two pictures fill pic1 and pic2 only.
        assertFalse(stored.getString("pic1").isEmpty());
        assertFalse(stored.getString("pic2").isEmpty());
        assertEquals("", stored.getString("pic3"));
        // The video is fetched from the VOD store with the temporary credentials the server hands
        // out, and must hold the recorded bytes.
        JSONObject sts = stub.post("/app_aliyun/get_result", "");
        File uploaded = VodCloud.play(stored.getString("video_id"), sts.getString("AccessKeyId"),
                sts.getString("AccessKeySecret"), sts.getString("SecurityToken"));
        assertArrayEquals(new byte[]{9, 9, 9}, Files.readAllBytes(uploaded.toPath()));
        assertFalse(stored.getString("video_cover").isEmpty());
        // Posting clears the static video path, so the next form starts without a video.
        assertEquals("", PostNeedsActivity.videoPath);
    }

    @Test
    public void recommendationsListAMatchingEntryOfTheOtherSide() throws Exception {
        User other = stub.signUp("13800000004", "王五");
        // 王五 posts a resource and a need, both of category "1".
        stub.release(other, "2", "1", "承接土方", "&work_site=x&description=d");
        stub.release(other, "1", "1", "need", "&work_site=x&description=d");
        verifiedUser("13800000005");
        // The chooser is built first so the test can check that leaving the recommendations closes
        // it too.
        ChooseTypeActivity choose = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        RecommendForuActivity screen = Robolectric.buildActivity(RecommendForuActivity.class,
                new Intent().putExtra("type", "1").putExtra("variety", "1")).setup().get();
        // The recommendations for a category-1 need list only the resource, the entry of the other
        // side.
        waitFor(() -> screen.requireLists.size() == 1);
        assertEquals("承接土方", screen.requireLists.get(0).getTitle());
        ListView list = screen.list_recommends.getRefreshableView();
        // Rows start after the list's header views, so the first entry is at the header count.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("承接土方", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        list.performItemClick(row, first, first);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DemandbankDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(screen.requireLists.get(0).getUuid(), detail.getStringExtra("requirement_uuid"));
        // The detail opens for the recommended entry with variety "2", a resource.
        assertEquals("2", detail.getStringExtra("variety"));

        // no_want closes both the recommendations and the chooser.
        screen.findViewById(R.id.no_want).performClick();
        assertTrue(choose.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedCredentialRequestFreesTheFormAndLeavingDropsTheVideo() throws Exception {
        verifiedUser("13800000006");
        // Built with a controller so the test can later destroy the form; the extras give a
        // service resource without going through the chooser.
        ActivityController<PostNeedsActivity> c = Robolectric.buildActivity(PostNeedsActivity.class,
                new Intent().putExtra("type", "5").putExtra("variety", "2").putExtra("title", "服务")).setup();
        PostNeedsActivity form = c.get();
        form.et_need_title.setText("挖机维修");
        form.et_need_descrip.setText("上门服务");
        // a chosen video, as the recorder leaves it
        PostNeedsActivity.videoPath = "/sdcard/v.mp4";
        PostNeedsActivity.imageUrl = "/sdcard/v.jpg";
        // A reply with code "1" and a plain message, served in place of the credentials a video
        // upload needs.
        stub.server.putFile("busy/app_aliyun/get_result", "{\"code\":\"1\",\"msg\":\"忙\"}".getBytes(StandardCharsets.UTF_8));
        AppConstants.HOST_NAME = stub.server.baseUrl() + "/files/busy";
        CommonTitleView.rightText.performClick();
        StubServerRule.waitForReplies();
        // After the failed credential request, the loading view is hidden again, so the form can
        // be submitted once more.
        assertFalse(shown(form, R.id.viewloader_load));

        // A refused connection fails the whole post: 发布失败 is toasted and the loader hides.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        CommonTitleView.rightText.performClick();
        waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(form, R.id.viewloader_load));

        // leaving the form drops the video, so the next form posts none
        c.pause().stop().destroy();
        assertEquals("", PostNeedsActivity.videoPath);
        assertEquals("", PostNeedsActivity.imageUrl);
    }

    @Test
    public void aDeletedVideoSendsNoCover() throws Exception {
        verifiedUser("13800000007");
        MainActivity.area_id = "110101";
        PostNeedsActivity form = openForm("2", R.id.rl_service, "5");
        form.et_need_title.setText("挖机维修");
        form.et_need_descrip.setText("上门服务");
        // The same recorder steps as in the voice, picture and video test, ending with the video
        // shown on the form.
        SnapRecorderSetting recorder = Robolectric.buildActivity(SnapRecorderSetting.class,
                new Intent().putExtra("type", "1")).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        File video = new File(form.getCacheDir(), "recorded.mp4");
        Files.write(video.toPath(), new byte[]{9, 9, 9});
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorder.output.getAbsolutePath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        form.onResume();
        // Deleting the video before submitting leaves both video_id and video_cover empty in the
        // stored entry.
        form.findViewById(R.id.delete_video).performClick();

        submit(form);
        JSONObject stored = entry("2", "5", "挖机维修");
        assertEquals("", stored.getString("video_id"));
        assertEquals("", stored.getString("video_cover"));
    }

    @Test
    public void aSecondClipRunToTheMinuteIsSavedAndShown() throws Exception {
        verifiedUser("13800000008");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PostNeedsActivity form = openForm("2", R.id.rl_service, "5");
        View voice = form.findViewById(R.id.add_voice);
        // The window is reported visible, as in the earlier recording test.
        form.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // the player checks its state as a device's does
        shadowOf(form.mediaplayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The first clip is held three and a half seconds and then deleted, so the second
        // recording follows a deleted one.
        hold(voice, Duration.ofMillis(3500));
        form.findViewById(R.id.iv_delete_voice).performClick();

        // the next clip reaches the minute while the button is held, which ends and saves it
        hold(voice, Duration.ofSeconds(62));
        // Once the minute ends the clip, the saved-clip row shows and the record button hides.
        assertTrue(shown(form, R.id.rl_voice));
        assertFalse(shown(form, R.id.add_voice));
        // The length is checked only to the minute and the first seconds digit, since the exact
        // cut lands between 01:00 and 01:09.
        assertTrue(form.voice_length.startsWith("01:0"));
        assertEquals(form.voice_length, ((TextView) form.findViewById(R.id.tv_voice_time)).getText().toString());
    }
}
