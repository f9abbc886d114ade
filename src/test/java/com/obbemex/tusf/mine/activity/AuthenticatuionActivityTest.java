/*
 * Robolectric tests of the verification form, opened with type and state extras as the mine tab
 * opens it. The detail keys show the types: "1" real name, "2" machine, "3" enterprise and "5"
 * machine hand. A test fills the fields and picks photos through Screens.pickPhoto, whose second
 * argument is the picture's size in bytes. It submits through the static
 * CommonTitleView.rightText, waits for the screen to finish, then reads the record back with
 * detail. The sizes let a test tell which stored picture came from which slot.
 */
package com.obbemex.tusf.mine.activity;

import static com.obbemex.tusf.Screens.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.AppStart;
import com.obbemex.tusf.R;
import com.obbemex.tusf.Screens;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.finalteam.galleryfinal.PickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatuionActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private User user;
    private AuthenticatuionActivity screen;

    /**
     * Each test runs as a fresh login, and user keeps that account for building requests.
     */
    @Before
    public void logIn() throws Exception {
        user = stub.loginAs("13800000020", "老张");
    }

    /** Opened as MineFragment opens it. */
    private ActivityController<AuthenticatuionActivity> open(String type, String state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticatuionActivity.class)
                .putExtra("type", type).putExtra("state", state);
        ActivityController<AuthenticatuionActivity> controller = Robolectric.buildActivity(AuthenticatuionActivity.class, intent).setup();
        screen = controller.get();
        return controller;
    }

    /**
     * Asks the server for this user's record of one type and returns the named sub-object, for
     * example realNameAuthentication for type "1".
     */
    private JSONObject detail(String type, String key) throws Exception {
        return stub.post("/app_authentication/authenticaiton_detail",
                "user_uuid=" + user.getUser_uuid() + "&type=" + type).getJSONObject(key);
    }

    @Test
    public void realNameWithTwoPicturesIsSubmittedForReview() throws Exception {
        open("1", "0");
        assertEquals("实名认证", ((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_content_first)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_content_second)).setText("110101199001011234");
        // Sizes 3 and 5 tell the slots apart: the left slot must end up as id_card_pic_opposite
        // and the right slot as id_card_pic_positive.
        pickPhoto(screen.findViewById(R.id.first_img_left), 3);
        pickPhoto(screen.findViewById(R.id.first_img_right), 5);
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject record = detail("1", "realNameAuthentication");
        assertEquals("1", record.getString("state"));
        assertEquals("张三", record.getString("real_name"));
        assertEquals("110101199001011234", record.getString("id_card_no"));
        assertEquals(3, StubServerRule.fetch(record.getString("id_card_pic_opposite")).length);
        assertEquals(5, StubServerRule.fetch(record.getString("id_card_pic_positive")).length);
        // Submitting moves only the real-name state to "1", under review. The machine state stays
        // "0".
        JSONObject serverUser = stub.post("/app_user/get_user_info", "user_uuid=" + user.getUser_uuid()).getJSONObject("user");
        assertEquals("1", serverUser.getString("user_real_name_auth_state"));
        assertEquals("0", serverUser.getString("user_machine_auth_state"));
    }

    @Test
    public void machineFormPicksDeviceTypeFromTheWheel() throws Exception {
        open("2", "0");
        // The six device types must load before the wheel dialog can show them.
        StubServerRule.waitFor(() -> screen.data.size() == 6);
        screen.findViewById(R.id.et_content_first).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Drag the wheel up by two rows: the third type, 推土机, comes to the middle.
        View wheel = picker.findViewById(R.id.loop_view);
        // row is one wheel row, taken as 32 sp scaled, and the drag moves two of them. For
        // example, at scaledDensity 1.0 the finger goes up 64 px, from y 400 to 336.
        float row = 2 * 16 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 400 - 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 400 - 2 * row, 0));
        picker.findViewById(R.id.btn_sure).performClick();
        assertFalse(picker.isShowing());
        assertEquals("推土机", ((EditText) screen.findViewById(R.id.et_content_first)).getText().toString());

        pickPhoto(screen.findViewById(R.id.first_img_left), 2);
        pickPhoto(screen.findViewById(R.id.second_img_left), 2);
        pickPhoto(screen.findViewById(R.id.second_img_right), 2);
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        JSONObject record = detail("2", "machineAuthentication");
        // The record keeps both the picked type's uuid and its name.
        assertEquals("dt03", record.getString("device_type_uuid"));
        assertEquals("推土机", record.getString("device_type_name"));
    }

    @Test
    public void photoTakenAfterTheCameraGrantFillsTheTappedSlot() throws Exception {
        ActivityController<AuthenticatuionActivity> controller = open("5", "0");
        screen.findViewById(R.id.first_img_left).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_take_photo).performClick();
        // The take-photo tap first asks for a permission under request code 1217.
        assertEquals(1217, shadowOf(screen).getLastRequestedPermission().requestCode);
        AppStart.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        // A second request under code 1006 may follow the first grant. It is answered too, so the
        // test passes with one request or with two.
        if (shadowOf(screen).getLastRequestedPermission().requestCode == 1006) {
            AppStart.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        }
        // Screens.next gives the intent that the form started, and the picker is built from it to
        // reach the camera request.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, Screens.next()).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes through the uri; here straight into the cache file that it names.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), output.getLastPathSegment()).toPath(), new byte[6]);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        // The 6 bytes written above must come back as the stored operation_pic.
        assertEquals(6, StubServerRule.fetch(detail("5", "machineHandAuthentication").getString("operation_pic")).length);
    }

    @Test
    public void formUnderReviewShowsTheRecordAndRefusesResubmit() throws Exception {
        MediaType jpeg = MediaType.parse("image/jpeg");
        // The enterprise record is created directly on the server, so the form opens with state
        // "1" over a record already under review.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_uuid", user.getUser_uuid())
                .addFormDataPart("name", "土石方工程公司").addFormDataPart("address", "北京市朝阳区")
                .addFormDataPart("business_license", "l.jpg", RequestBody.create(jpeg, new byte[4])).build();
        new OkHttpClient().newCall(new Request.Builder().url(stub.server.hostName() + "/app_authentication/enterprise_au")
                .post(form).build()).execute().close();

        open("3", "1");
        EditText name = (EditText) screen.findViewById(R.id.et_content_first);
        StubServerRule.waitFor(() -> name.getText().length() > 0);
        assertEquals("土石方工程公司", name.getText().toString());
        assertEquals("北京市朝阳区", ((EditText) screen.findViewById(R.id.et_content_second)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_img_first).getVisibility());
        // The license url is kept so that the end of the test can show the refused submit left it
        // unchanged.
        String license = detail("3", "enterpriseAuthentication").getString("business_license");

        CommonTitleView.rightText.performClick();
        // With state "1" the submit is refused by a toast, and the screen stays open.
        assertEquals("正在审核中，请勿重复提交", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(license, detail("3", "enterpriseAuthentication").getString("business_license"));
    }

    @Test
    public void recordThatFailsToLoadIsToldNotLeftBlank() throws Exception {
        // HOST_NAME is static, so every request the screen makes after this point fails to
        // connect.
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        open("5", "3");
        // After the failing reply is handled, the screen must show the network toast rather than
        // an empty form.
        StubServerRule.waitForReplies();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }
}
