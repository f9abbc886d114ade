package com.obbemex.tusf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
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

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.finalteam.galleryfinal.PickerActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private UserInfoActivity screen;

    private String post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url(stub.server.hostName() + path).post(body).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** A user who has just logged in for the first time, stored as the app stores it. */
    @Before
    public void newUser() throws Exception {
        post("/app_user/send_sms_code", new FormBody.Builder().add("mobile", "13900000000").build());
        Matcher sms = Pattern.compile(": (\\d{4})").matcher(stub.server.log().get(stub.server.log().size() - 1));
        assertTrue(sms.find());
        ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, post("/app_user/login",
                new FormBody.Builder().add("mobile", "13900000000").add("captcha", sms.group(1)).build()));
        NetBarConfig.setUser(JSONUtils.jsonObjectToBean(User.class, result.getResult().getJSONObject("user")));
    }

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
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        User user = NetBarConfig.getUser();
        assertEquals("老王", user.getUser_name());
        assertEquals("1", user.getUser_sex());
        assertEquals("老王", stub.server.api(stubserver.UserApi.class).user(user.getUser_uuid()).get("user_name"));
    }

    @Test
    public void emptyNameIsRefused() {
        open("2");
        CommonTitleView.rightText.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void headPictureFromAlbumIsUploaded() throws Exception {
        open("2");
        screen.findViewById(R.id.iv_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_select_photo).performClick();
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) screen.findViewById(R.id.et_name)).setText("小李");
        CommonTitleView.rightText.performClick();
        StubServerRule.waitFor(screen::isFinishing);
        String headPic = NetBarConfig.getUser().getUser_head_pic();
        assertTrue(headPic.startsWith(stub.server.baseUrl() + "/files/"));
        assertEquals(4, new OkHttpClient().newCall(new Request.Builder().url(headPic).build()).execute().body().bytes().length);
    }
}
