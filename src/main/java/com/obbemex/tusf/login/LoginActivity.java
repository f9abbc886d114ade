/*
 * Runs login by phone number and SMS code. Two text watchers enable the get-code and login buttons
 * as the input becomes valid. Get-code validates the phone, starts a 60-second CaptchaTimeCount
 * and posts to Url.send_sms, undoing the countdown on any failure. Login validates the phone and a
 * four-character code and posts to Url.login; on a success code it stores the User in
 * NetBarConfig, updates NotifyCenter, connects RongYun, then either finishes or opens
 * UserInfoActivity when the name is empty.
 */
package com.obbemex.tusf.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.WebViewActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.Constant;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.CaptchaTimeCount;
import com.obbemex.tusf.utils.DebugUtils;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Registers itself as the click listener for its clickable views, and onClick dispatches on the
 * view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Alias for this, used as the Context for toasts, intents and finish calls inside the
     * anonymous callbacks.
     */
    LoginActivity activity;

    /**
     * Public static, so the field keeps pointing at the view of the most recently created
     * LoginActivity; here it is visible only while the captcha request runs and is hidden in both
     * of its callbacks.
     */
    public static LinearLayout viewloader_load; // 加载动画

    ImageView iv_back; // 退回

    TextView tv_userserver; // 服务协议

    EditText et_phone; // 手机号码

    EditText et_code; // 验证码

    TextView tv_get_code; // 获取验证码

    TextView tv_login; // 登录

    RelativeLayout ll_back; // 返回键

    /**
     * Built in initView and bound to tv_get_code; getCaptchaRequest starts it before sending, and
     * each failing path of that request calls cancel and then reset.
     */
    private CaptchaTimeCount mTimeCount; //定时器

    /**
     * Empty until getUrl fills it, which onClick does right before handing it to WebViewActivity.
     */
    String url="";   //服务协议url

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because every findViewById there needs the inflated layout.
        setContentView(R.layout.activity_login);
        activity = LoginActivity.this;
        initSystemBar(activity, R.color.app_default_status_color);
        // Runs after initSystemBar, so the translucent-status flag set there is cleared again
        // here; the window then lays content out behind the status bar and draws the system bar
        // backgrounds itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initView();
    }


    /**
     * 功能 初始化页面
     */
    private void initView() {
        viewloader_load = (LinearLayout) findViewById(R.id.viewloader_load);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone_num);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_get_code = (TextView) findViewById(R.id.tv_getCode);
        tv_userserver = (TextView) findViewById(R.id.userserver);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);

        SpannableStringBuilder style=new SpannableStringBuilder("提示：未注册土石方Plus账号的手机号，快速登录时将自动注册土石方Plus账号，且表示您已同意<<用户服务协议>>");
        // Span indices are tied to this exact 57-character string: 0 to 47 covers the notice in
        // grey and 47 to 57 the bracketed agreement title in green. Changing the text means
        // recomputing both, since an end past the length makes setSpan throw.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#c6c6c6")),0,47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1fcc7a")),47,57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_userserver.setText(style);
        tv_userserver.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // Enabled and selected are set separately throughout: enabled decides whether clicks are
        // delivered, while selected only changes the view's selected state.
        tv_login.setSelected(false);
        tv_userserver.setOnClickListener(this);
        //默认按钮状态
        tv_get_code.setEnabled(false);
        tv_login.setEnabled(false);
        /*验证码倒计时*/
        mTimeCount = new CaptchaTimeCount(Constant.Times.MILLIS_IN_TOTAL, Constant.Times.COUNT_DOWN_INTERVAL, tv_get_code, activity);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or malformed phone disables the code button but only deselects login.
                // This watcher enables login only for a valid phone with a code already typed, yet
                // the code watcher enables login whatever the phone holds, so onClick rechecks
                // everything.
                if (StringUtils.isEmpty(et_phone.getText().toString().trim())){
                    et_phone.setSelected(false);
                    tv_get_code.setSelected(false);
                    tv_get_code.setEnabled(false);
                    tv_login.setSelected(false);
                }else{
                    if (StringUtils.isPhone(et_phone.getText().toString().trim())){
                        //输入手机号码
                        et_phone.setSelected(true);
                        tv_get_code.setSelected(true);
                        tv_get_code.setEnabled(true);
                        if (!StringUtils.isEmpty(et_code.getText().toString().trim())){
                            //如果验证码不为空
                            tv_login.setEnabled(true);
                            tv_login.setSelected(true);
                        }
                    }else {
                        et_phone.setSelected(false);
                        tv_get_code.setSelected(false);
                        tv_get_code.setEnabled(false);
                        tv_login.setSelected(false);
                    }
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login enablement here follows the code field alone: any non-blank code enables
                // it and a blank one disables it.
                if(!StringUtils.isEmpty(et_code.getText().toString().trim())){
                    et_code.setSelected(true);
                    tv_login.setEnabled(true);
                    tv_login.setSelected(true);
                }else{
                    et_code.setSelected(false);
                    tv_login.setEnabled(false);
                    tv_login.setSelected(false);
                }
            }
        });
    }

    /**
     * 功能 设置状态栏颜色
     */
    private void initSystemBar(Activity activity, @ColorRes int resId) {
        // On KitKat and later sets the translucent-status flag first, then lets
        // SystemBarTintManager paint the status bar with the given colour resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(resId);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the flag and AND with the complement clears it; the change takes effect only
        // once setAttributes is called.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both back views fall through to the same finish.
            case R.id.iv_back:
            case R.id.ll_back: //返回键
                activity.finish();
                break;
            case R.id.tv_getCode:
                //验证手机号码
                if(StringUtils.isEmpty(et_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"手机号码不能为空");
                    break;
                }
                if (!StringUtils.isPhone(et_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"手机号码格式有误");
                    break;
                }
                getCaptchaRequest();
                break;
            case R.id.tv_login://登录
                if(StringUtils.isEmpty(et_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"手机号码不能为空");
                    break;
                }
                if (!StringUtils.isPhone(et_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"手机号码格式有误");
                    break;
                }
                if(StringUtils.isEmpty(et_code.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"验证码不能为空");
                    break;
                }
                // The code must be exactly four characters after trimming: 123 and 12345 both stop
                // here and never reach the server.
                if (et_code.getText().toString().trim().length()<4||et_code.getText().toString().trim().length()>4){
                    ToastHelper.shortShow(activity,"验证码格式有误");
                    break;
                }
                // Blocks repeat taps while the login request is in flight; doLogin's callbacks
                // make the button clickable again.
                tv_login.setClickable(false);
                doLogin(); //登陆操作
                break;
            case R.id.userserver:
                Intent intent=new Intent(activity,WebViewActivity.class);
                // Must run before putExtra, since url stays empty until getUrl sets it.
                getUrl();
                intent.putExtra("url",url);
                startActivity(intent);
                break;
        }
    }

    //获取url
    private void getUrl() {
        // Same host choice as Url.getUrl, but the agreement path is appended here rather than
        // coming from a Url entry.
        if(AppConstants.isDev){
            url=AppConstants.HOST_NAME_QA+"/app_user/agreement_user";
        }else{
            url=AppConstants.HOST_NAME+"/app_user/agreement_user";
        }
    }

    /**
     * 功能 登陆
     */
    private void doLogin() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", et_phone.getText().toString());
        parameters.put("captcha", et_code.getText().toString());
        StringRequest request = new StringRequest(1, Url.login.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String value) {
                // An empty body or a null parse result does nothing further; a code other than
                // success shows the server's message, and by then the button is clickable again so
                // the user can retry.
                if (!StringUtils.isEmpty(value)) {
                    tv_login.setClickable(true);
                    ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, value);
                    if (result != null) {
                        if (Constant.HttpResponseStatus.success.equals(result.getCode())) {
                            try {
                                // A JSONException while extracting the user object lands in the
                                // catch, which toasts and keeps the screen open; nothing is stored
                                // in that case, because the steps that store state come after this
                                // line.
                                User user = JSONUtils.jsonObjectToBean(User.class, result.getResult().getJSONObject("user"));
                                NetBarConfig.setUser(user);
                                NotifyCenter.isLogin = true;
                                NotifyCenter.isLogout = false;
                                //显示首页标题栏图标（首页已销毁时没有）
                                if (MainTitleView.iv_add != null) {
                                    MainTitleView.iv_contants.setVisibility(View.VISIBLE);
                                    MainTitleView.iv_add.setVisibility(View.VISIBLE);
                                }
                                //设置别名
                                DebugUtils.setMsgSetAlias(user);
                                //连接融云
                                RongYunConnectUtils.connect(user.getUser_rongyuntoken());
                                // A user with an empty name is sent to UserInfoActivity with type
                                // 2; both branches finish this activity, so back navigation does
                                // not return to the login screen.
                                if (StringUtils.isEmpty(user.getUser_name())){
                                    Intent intent=new Intent(activity, UserInfoActivity.class);
                                    intent.putExtra("type","2");
                                    startActivity(intent);
                                    activity.finish();
                                }else {
                                    activity.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastHelper.shortShow(activity, "网络不给力");
                            }
                        } else {
                            ToastHelper.shortShow(activity, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(activity, "网络不给力");
                tv_login.setClickable(true);
            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }


    /**
     * 获取手机验证码
     */
    private void getCaptchaRequest() {
        // Shows the loader and starts the countdown before the request goes out, so the code
        // button is occupied at once; the success check below uses the literal 0, the same value
        // as HttpResponseStatus.success.
        viewloader_load.setVisibility(View.VISIBLE);
        mTimeCount.start();

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("mobile", et_phone.getText().toString()); //手机号码

        StringRequest request = new StringRequest(1, Url.send_sms.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String value) {
                viewloader_load.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(value)) {
                    ResponseResult result = JSONObject.parseObject(value, ResponseResult.class);
                    // Only code 0 keeps the countdown running and shows the sent message. A
                    // non-zero code toasts the server message and a null result toasts nothing;
                    // both cancel and reset the timer, as do an empty body and onFailure.
                    if (result != null && "0".equals(result.getCode())) {
                        ToastHelper.shortShow(activity, getString(R.string.has_send));
                    } else {
                        if (result != null) {
                            ToastHelper.shortShow(activity, result.getMsg());
                        }
                        mTimeCount.cancel();
                        mTimeCount.reset();
                    }
                } else {
                    mTimeCount.cancel();
                    mTimeCount.reset();
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // A network failure hides the loader and frees the countdown but shows no message.
                viewloader_load.setVisibility(View.GONE);
                mTimeCount.cancel();
                mTimeCount.reset();
            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }
}
