/*
 * Profile edit screen: initData fills the fields from the stored user, and the title bar's
 * complete text calls submit. The head image and birthday pickers update headPath and the birthday
 * text. submit posts a multipart form of the text fields, an MD5 sign over them and an optional
 * image on App's shared client. The reply is parsed on the OkHttp thread and handled on the UI
 * thread by onSubmitted, which saves the returned user, sets NotifyCenter.isChangeInfo, then opens
 * the main screen or just closes. isSubmitting stops a second submit while one is in flight.
 */
package com.obbemex.tusf.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.dream.base.common.StringUtil;
import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.App;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 个人信息：头像、昵称、性别、生日、简介。
 * type "1" 启动页进入，完成后进入主页；type "2" 登录或我的页面进入，完成后返回
 */
public class UserInfoActivity extends BaseActivity {

    ImageView iv_head;
    EditText et_name;
    RadioButton rb_man;
    RadioButton rb_woman;
    TextView tv_birthday;
    EditText et_introduction;

    /**
     * Read from the intent in initData; only "1" changes what happens after a successful submit.
     */
    String type;
    String headPath; // 新选的头像文件
    /**
     * True from the start of a request until either network callback has run on the UI thread.
     */
    boolean isSubmitting = false;
    /**
     * Photo picker options with editing turned off, shared by the camera and the gallery.
     */
    private FunctionConfig functionConfig;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // initTitleView runs before findViews and initData, and commonTitleView exists here
        // because isShowTitleView returns true.
        commonTitleView.setTitle("个人信息");
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void findViews() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_name = (EditText) findViewById(R.id.et_name);
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_introduction = (EditText) findViewById(R.id.et_introduction);
        iv_head.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        // Built in findViews so it is ready before any head click can use it.
        functionConfig = new FunctionConfig.Builder().setEnableEdit(false).build();
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        // A stored user is required; getUser returns null when nobody is logged in.
        User user = NetBarConfig.getUser();
        ImageLoaderHelper.displayImage(iv_head, user.getUser_head_pic());
        et_name.setText(user.getUser_name());
        // Sex "1" checks man and "2" checks woman; any other value leaves both unchecked.
        rb_man.setChecked("1".equals(user.getUser_sex()));
        rb_woman.setChecked("2".equals(user.getUser_sex()));
        tv_birthday.setText(user.getUser_birthday());
        et_introduction.setText(user.getUser_introduction());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_head:
                DialogHelper.showTakePicturePopupWindow(instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // Camera and gallery use the same request code and callback, so both paths
                        // end in onHanlderSuccess.
                        GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        GalleryFinal.openGallerySingle(1, functionConfig, mOnHanlderResultCallback);
                    }
                });
                break;
            case R.id.tv_birthday:
                // The dialog opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(instance, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, so year 2000, month 0, day 5 gives
                        // "2000-01-05"; a fixed locale keeps ASCII digits whatever the device
                        // locale.
                        tv_birthday.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty result keeps the previous headPath and image.
            if (resultList != null && !resultList.isEmpty()) {
                headPath = resultList.get(0).getPhotoPath();
                ImageLoaderHelper.displayImage(iv_head, headPath);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * 提交个人信息，头像以文件上传
     */
    private void submit() {
        // Trimmed, so a name of only spaces counts as empty.
        String name = et_name.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastHelper.shortShow(instance, "昵称不能为空");
            return;
        }
        // Checked after validation, so a second tap while a request is in flight only returns.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("user_name", name);
        // Sends an empty string when neither button is checked.
        parameter.put("user_sex", rb_man.isChecked() ? "1" : rb_woman.isChecked() ? "2" : "");
        // Sends the displayed text: yyyy-MM-dd when picked here, otherwise the stored value as it
        // was shown.
        parameter.put("user_birthday", tv_birthday.getText().toString());
        parameter.put("user_introduction", et_introduction.getText().toString().trim());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : parameter.keySet()) {
            builder.addFormDataPart(key, parameter.get(key));
        }
        // The sign covers only the five text fields; the image part and the sign itself are left
        // out of it.
        builder.addFormDataPart("sign", StringUtil.parseToSign(parameter));
        if (!StringUtils.isEmpty(headPath)) {
            File file = new File(headPath);
            // The part is always labelled image/jpeg, whatever format the chosen file has.
            builder.addFormDataPart("user_head_pic", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        Request request = new Request.Builder().url(Url.submituserinfo.getUrl()).post(builder.build()).build();
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the flag and the toast are moved to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSubmitting = false;
                        ToastHelper.shortShow(instance, "网络不给力");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; a null parse result is passed on for
                // onSubmitted to handle.
                final ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSubmitting = false;
                        onSubmitted(result);
                    }
                });
            }
        });
    }

    private void onSubmitted(ResponseResult result) {
        // A reply that could not be parsed shows a generic failure.
        if (result == null) {
            ToastHelper.shortShow(instance, "提交失败");
        } else if (!"0".equals(result.getCode())) {
            // Any code other than "0" shows the server's message.
            ToastHelper.shortShow(instance, result.getMsg());
        } else {
            try {
                // getJSONObject throws JSONException when "user" is missing; the catch below
                // reports it as a failed submit.
                NetBarConfig.setUser(JSONUtils.jsonObjectToBean(User.class, result.getResult().getJSONObject("user")));
                NotifyCenter.isChangeInfo = true;
                // From the start screen ("1"), the main screen opens before this one finishes; any
                // other type just finishes.
                if ("1".equals(type)) {
                    ActivityUtils.switchTo(instance, MainActivity.class);
                }
                instance.finish();
            } catch (JSONException e) {
                ToastHelper.shortShow(instance, "提交失败");
            }
        }
    }
}
