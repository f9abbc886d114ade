/*
 * Builds the user's profile page: avatar, name, four activity counters and five verification
 * states, plus rows that open related screens. findViews binds every widget and routes all taps to
 * onClick, which sends logged-out users to LoginActivity and otherwise starts the matching screen
 * with string extras. getinfo and getCount post the user_uuid of the cached NetBarConfig user and
 * fill the views from replies whose code is "0". getinfo also writes the fetched User back into
 * NetBarConfig, which onClick later reads for the verification states. initViews and onResume
 * start the fetches only when NotifyCenter.isLogin is set, and initData draws whichever User it is
 * handed.
 */
package com.obbemex.tusf.mine;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.login.UserInfoActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.mine.activity.MineNeedActivity;
import com.obbemex.tusf.mine.activity.MineTwoHandCarActivity;
import com.obbemex.tusf.mine.activity.MineevaluateActivity;
import com.obbemex.tusf.mine.activity.UserAgreementActivity;
import com.obbemex.tusf.mine.activity.UserSettingActivity;
import com.obbemex.tusf.mine.bean.ServicePhoneBean;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 我的Fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    //跳转用户信息页面
    FrameLayout fr_mine_account;
    //用户头像
    RoundImageView head_pic;
    //用户名字
    TextView tv_user_name;
    //进入设置界面
    ImageView iv_setting;

    //我的需求
    TextView tv_need;
    //我的信息
    TextView tv_rescouse;
    //我的二手车
    TextView tv_two_handcar;
    //我的评价
    TextView tv_evaluate;

    //实名认证
    LinearLayout ll_name_authentication;
    //修理工认证
    LinearLayout ll_advice_authentication;
    //公司认证
    LinearLayout ll_company_authentiication;
    //司机认证
    LinearLayout ll_driver_authentication;
    //机手认证
    LinearLayout ll_machinehand_authentication;

    /**
     * Status labels for the five verification rows. initData sets each one from the matching state
     * field of User, and uses tv_name_authentication_state being non-null as its sign that
     * findViews has run.
     */
    TextView tv_name_authentication_state;
    TextView tv_advice_authentication_state;
    TextView tv_company_authentication_state;
    TextView tv_driver_authentication_state;
    TextView tv_machinehand_authentication_state;
    //常见问题反馈
    LinearLayout ll_fankui;
    //联系我们
    LinearLayout ll_call_us;
    // 需求图标控件
    LinearLayout ll_mine_need;
    //资源图标控件
    LinearLayout ll_mine_resourse;
    //二手车图标控件
    LinearLayout ll_mine_twohandcar;
    //评价图标控件
    LinearLayout ll_mine_evaluate;

    //用户信息
    User user;

    /**
     * Returns the layout whose child views findViews looks up by id.
     */
    @Override
    protected int setViewLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Each lookup is cast to a concrete widget class, so a layout id that points at a different
     * widget type throws a ClassCastException here rather than failing later.
     */
    @Override
    protected void findViews(View view) {
        fr_mine_account = (FrameLayout) view.findViewById(R.id.mine_my_account);
        head_pic = (RoundImageView) view.findViewById(R.id.mine_headpic);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        iv_setting = (ImageView) view.findViewById(R.id.mine_setting);

        tv_need = (TextView) view.findViewById(R.id.tv_mine_need);
        tv_rescouse = (TextView) view.findViewById(R.id.tv_mine_resourse);
        tv_two_handcar = (TextView) view.findViewById(R.id.tv_two_handcar);
        tv_evaluate = (TextView) view.findViewById(R.id.tv_mine_evaluate);
        ll_name_authentication = (LinearLayout) view.findViewById(R.id.mine_name_authentication);
        ll_advice_authentication = (LinearLayout) view.findViewById(R.id.mine_advice_authentication);
        ll_company_authentiication = (LinearLayout) view.findViewById(R.id.mine_company_authentication);
        ll_driver_authentication = (LinearLayout) view.findViewById(R.id.mine_driver_authentication);
        ll_machinehand_authentication = (LinearLayout) view.findViewById(R.id.mine_machinehand_authentication);

        tv_name_authentication_state = (TextView) view.findViewById(R.id.name_authentication_state);
        tv_advice_authentication_state = (TextView) view.findViewById(R.id.advice_authentication_state);
        tv_company_authentication_state = (TextView) view.findViewById(R.id.company_authentication_state);
        tv_driver_authentication_state = (TextView) view.findViewById(R.id.driver_authentication_state);
        tv_machinehand_authentication_state = (TextView) view.findViewById(R.id.machinehand_authentication_state);
        ll_fankui = (LinearLayout) view.findViewById(R.id.mine_fankui);
        ll_call_us = (LinearLayout) view.findViewById(R.id.mine_call_us);
        ll_mine_need = (LinearLayout) view.findViewById(R.id.ll_mine_need);
        ll_mine_resourse = (LinearLayout) view.findViewById(R.id.ll_mine_resourse);
        ll_mine_twohandcar = (LinearLayout) view.findViewById(R.id.ll_mine_twohandcar);
        ll_mine_evaluate = (LinearLayout) view.findViewById(R.id.ll_mine_evaluate);
        // The row containers and their count text views share this one listener; a count opens its
        // row's page.
        ll_mine_need.setOnClickListener(this);
        ll_mine_resourse.setOnClickListener(this);
        ll_mine_twohandcar.setOnClickListener(this);
        ll_mine_evaluate.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ll_name_authentication.setOnClickListener(this);
        ll_advice_authentication.setOnClickListener(this);
        ll_company_authentiication.setOnClickListener(this);
        ll_driver_authentication.setOnClickListener(this);
        ll_machinehand_authentication.setOnClickListener(this);
        ll_fankui.setOnClickListener(this);
        ll_call_us.setOnClickListener(this);
        fr_mine_account.setOnClickListener(this);
        tv_need.setOnClickListener(this);
        tv_rescouse.setOnClickListener(this);
        tv_two_handcar.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
    }

    /**
     * Both fetches read NetBarConfig.getUser().getUser_uuid(), so they run only behind the login
     * flag. When logged out, nothing is requested here, and the views keep their layout defaults
     * until onResume calls initData.
     */
    @Override
    protected void initViews() {
        if(NotifyCenter.isLogin) {
            getinfo();
            getCount();
        }

    }

    /**
     * Asks the home-page endpoint for four counts and writes them into the counter views. An empty
     * body, an unparsable reply, a code other than "0" or a network failure all leave the counters
     * showing their previous text.
     */
    public void getCount() {
        HashMap<String, String> parameter = new HashMap<>();
        // The only parameter is the cached user's uuid, so the counts belong to whichever user
        // NetBarConfig held when this request was built.
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.my_home_page.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        // Counts are read and shown as strings, not parsed as numbers. For
                        // example, a requierment_count of "3" puts the text 3 into tv_need.
                        String requierment_count = JSONUtils.getJSONString(responseResult.getResult(), "requierment_count");
                        String resouce_count = JSONUtils.getJSONString(responseResult.getResult(), "resouce_count");
                        String second_hand_car_count = JSONUtils.getJSONString(responseResult.getResult(), "second_hand_car_count");
                        String feed_back_count = JSONUtils.getJSONString(responseResult.getResult(), "feed_back_count");
                        // tv_need stands in for all four counters, because findViews assigns them
                        // together.
                        if (tv_need != null) {
                            tv_need.setText(requierment_count);
                            tv_rescouse.setText(resouce_count);
                            tv_two_handcar.setText(second_hand_car_count);
                            tv_evaluate.setText(feed_back_count);
                        }
                    }
                }

            }

            // Failures are dropped silently, so stale counts stay on screen.
            @Override
            public void onFailure(HttpError e) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * Fetches the full user record, replaces the cached user in NetBarConfig and redraws the
     * header and verification labels through initData. The local user declared in the callback
     * shadows the field of the same name, so this method never changes the field.
     */
    public void getinfo() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.get_user_info.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // The result's "user" object is mapped to User. If that key is
                            // missing, a JSONException is thrown and only printed, leaving both
                            // the cache and the views as they were.
                            User user = JSONUtils.jsonObjectToBean(User.class, responseResult.getResult().getJSONObject("user"));
                            if (user != null) {
                                // The cache is updated before drawing, so later taps on
                                // verification rows pass this fresh state to
                                // AuthenticatuionActivity.
                                NetBarConfig.setUser(user);
                                initData(user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed fetch leaves the cached user and the drawn header unchanged.
            @Override
            public void onFailure(HttpError e) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * Every branch checks NotifyCenter.isLogin at tap time, not when the view was bound, so
     * logging in or out takes effect on the next tap. An id not listed here falls through to
     * default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_my_account:
                if (NotifyCenter.isLogin) {
                    Intent intent = new Intent(instance, UserInfoActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.mine_setting:
                if (NotifyCenter.isLogin) {
                    ActivityUtils.switchTo(instance, UserSettingActivity.class);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.tv_mine_need:
            case R.id.ll_mine_need:
                if (NotifyCenter.isLogin) {
                    // MineNeedActivity serves both this row and the resources row. The two differ
                    // only in the type extra, "1" here and "2" there, with flag "1" in both.
                    Intent intent = new Intent(instance, MineNeedActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.tv_mine_resourse:
            case R.id.ll_mine_resourse:
                if (NotifyCenter.isLogin) {
                    Intent intent2 = new Intent(instance, MineNeedActivity.class);
                    intent2.putExtra("type", "2");
                    intent2.putExtra("flag", "1");
                    startActivity(intent2);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.tv_two_handcar:
            case R.id.ll_mine_twohandcar:
                if (NotifyCenter.isLogin) {
                    // The second-hand car and evaluation screens both receive type "1". What that
                    // value selects is decided inside those activities.
                    Intent intent = new Intent(instance, MineTwoHandCarActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.tv_mine_evaluate:
            case R.id.ll_mine_evaluate:
                if (NotifyCenter.isLogin) {
                    Intent intent = new Intent(instance, MineevaluateActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            // The five verification rows all open AuthenticatuionActivity. They are told apart by
            // type "1" to "5", each paired with its own state read from the cached NetBarConfig
            // user, so the state is only as recent as the last successful getinfo.
            case R.id.mine_name_authentication:
                if (NotifyCenter.isLogin) {
                    Intent intent3 = new Intent(instance, AuthenticatuionActivity.class);
                    intent3.putExtra("type", "1");
                    intent3.putExtra("state", NetBarConfig.getUser().getUser_real_name_auth_state());
                    startActivity(intent3);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }

                break;
            case R.id.mine_advice_authentication:
                if (NotifyCenter.isLogin) {
                    Intent intent4 = new Intent(instance, AuthenticatuionActivity.class);
                    intent4.putExtra("type", "2");
                    intent4.putExtra("state", NetBarConfig.getUser().getUser_machine_auth_state());
                    startActivity(intent4);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.mine_company_authentication:
                if (NotifyCenter.isLogin) {
                    Intent intent5 = new Intent(instance, AuthenticatuionActivity.class);
                    intent5.putExtra("type", "3");
                    intent5.putExtra("state", NetBarConfig.getUser().getUser_enterprise_auth_state());
                    startActivity(intent5);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.mine_driver_authentication:
                if (NotifyCenter.isLogin) {
                    Intent intent6 = new Intent(instance, AuthenticatuionActivity.class);
                    intent6.putExtra("type", "4");
                    intent6.putExtra("state", NetBarConfig.getUser().getUser_driver_auth_state());
                    startActivity(intent6);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            case R.id.mine_machinehand_authentication:
                if (NotifyCenter.isLogin) {
                    Intent intent7 = new Intent(instance, AuthenticatuionActivity.class);
                    intent7.putExtra("type", "5");
                    intent7.putExtra("state", NetBarConfig.getUser().getUser_machine_hand_auth_state());
                    startActivity(intent7);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            // The feedback row opens UserAgreementActivity, the same way the other rows open their
            // screens, once the login check passes.
            case R.id.mine_fankui:
                if (NotifyCenter.isLogin) {
                    ActivityUtils.switchTo(instance, UserAgreementActivity.class);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
            // The number is fetched from the server on each tap. The dial dialog appears only
            // after that reply arrives, and not at all if the request fails.
            case R.id.mine_call_us:
                if (NotifyCenter.isLogin) {
                    GetPhone();
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Shows a two-button dialog with the number as its message. Only the dial button has a
     * listener. It opens the dialer prefilled with "tel:" plus the number; ACTION_DIAL does not
     * place the call itself, so no call permission is involved.
     */
    private void callServicePhone(final String tel) {
        DialogHelper.showTwoChoiceDialog(instance, "客服电话", tel, "取消", "拨打", null, new DialogListener() {
            @Override
            public void handleMessage() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the request without setting any post parameters. A code of "0" reads result.contactUs
     * into ServicePhoneBean and passes its tel to callServicePhone. Any other code toasts the
     * server's msg, and a network failure toasts a fixed message.
     */
    private void GetPhone() {
        StringRequest request = new StringRequest(1, Url.contact_us.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            ServicePhoneBean servicePhoneBean = JSONUtils.jsonObjectToBean(ServicePhoneBean.class, responseResult.getResult().getJSONObject("contactUs"));
                            callServicePhone(servicePhoneBean.getTel());
                        } catch (JSONException e) {
                            // A missing contactUs object is only logged, so the tap ends with no
                            // dialog and no toast.
                            Log.e(TAG, "onResponse: " + e.getLocalizedMessage());
                        }
                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络不给力");
            }
        });
        request.execute();
    }

    @RequiresApi(api = 21)
    @Override
    public void onResume() {

        super.onResume();
        // Logged in: the user and the counters are re-fetched on every resume. When isChangeInfo is set, it is
        // fetched once more and the flag is cleared, so only the next resume after a change takes
        // that branch. Otherwise the cached user from NetBarConfig is drawn at once, before the
        // response arrives.
        if (NotifyCenter.isLogin) {
            // The field is refreshed from the cache first, so the else branch below draws the
            // latest stored user before either network reply comes back.
            user = NetBarConfig.getUser();
            getinfo();
            getCount();
            if (NotifyCenter.isChangeInfo) {
                getinfo();
                NotifyCenter.isChangeInfo= false;
            } else {
                initData(user);
            }
        } else {
            // Logged out: the field may still hold an earlier user or be null. initData's
            // logged-out branch never reads it and only resets the avatar and name.
            initData(user);
        }
           }

    /**
     * Logged in: draws the avatar, the name and the five state labels. Each state string maps "0"
     * to 未认证, "1" to 认证中, "2" to 已认证 and "3" to 认证失败. Any other value leaves that label's text
     * unchanged; for example, a driver state of "2" sets tv_driver_authentication_state to 已认证.
     */
    private void initData(User user) {
        if (NotifyCenter.isLogin) {
            // A null label means findViews has not run yet, so the whole logged-in drawing is
            // skipped and the user is not read at all.
            if(tv_name_authentication_state!=null){
                // The avatar is loaded only when a head picture URL is present. Otherwise the
                // previously shown image stays, which can be another user's picture or the default
                // image.
                if (!StringUtils.isEmpty(user.getUser_head_pic())) {
                    ImageLoaderHelper.displayImage(head_pic, user.getUser_head_pic());
                }
                tv_user_name.setText(user.getUser_name());
                // The four states are compared in order, and at most one branch per row sets text.
                if (user.getUser_real_name_auth_state().equals("0")) {
                    tv_name_authentication_state.setText("未认证");

                } else if (user.getUser_real_name_auth_state().equals("1")) {
                    tv_name_authentication_state.setText("认证中");
                } else if (user.getUser_real_name_auth_state().equals("2")) {
                    tv_name_authentication_state.setText("已认证");
                } else if (user.getUser_real_name_auth_state().equals("3")) {
                    tv_name_authentication_state.setText("认证失败");
                }

                if (user.getUser_machine_auth_state().equals("0")) {
                    tv_advice_authentication_state.setText("未认证");
                } else if (user.getUser_machine_auth_state().equals("1")) {
                    tv_advice_authentication_state.setText("认证中");
                } else if (user.getUser_machine_auth_state().equals("2")) {
                    tv_advice_authentication_state.setText("已认证");
                } else if (user.getUser_machine_auth_state().equals("3")) {
                    tv_advice_authentication_state.setText("认证失败");
                }

                if (user.getUser_enterprise_auth_state().equals("0")) {
                    tv_company_authentication_state.setText("未认证");
                } else if (user.getUser_enterprise_auth_state().equals("1")) {
                    tv_company_authentication_state.setText("认证中");
                } else if (user.getUser_enterprise_auth_state().equals("2")) {
                    tv_company_authentication_state.setText("已认证");
                } else if (user.getUser_enterprise_auth_state().equals("3")) {
                    tv_company_authentication_state.setText("认证失败");
                }

                if (user.getUser_driver_auth_state().equals("0")) {
                    tv_driver_authentication_state.setText("未认证");
                } else if (user.getUser_driver_auth_state().equals("1")) {
                    tv_driver_authentication_state.setText("认证中");
                } else if (user.getUser_driver_auth_state().equals("2")) {
                    tv_driver_authentication_state.setText("已认证");
                } else if (user.getUser_driver_auth_state().equals("3")) {
                    tv_driver_authentication_state.setText("认证失败");
                }

                if (user.getUser_machine_hand_auth_state().equals("0")) {
                    tv_machinehand_authentication_state.setText("未认证");
                } else if (user.getUser_machine_hand_auth_state().equals("1")) {
                    tv_machinehand_authentication_state.setText("认证中");
                } else if (user.getUser_machine_hand_auth_state().equals("2")) {
                    tv_machinehand_authentication_state.setText("已认证");
                } else if (user.getUser_machine_hand_auth_state().equals("3")) {
                    tv_machinehand_authentication_state.setText("认证失败");
                }
            }

        } else {
            // This branch does not null-check the views, so it requires findViews to have run. It
            // resets the avatar to the default image and the name to 未登录, and leaves the state
            // labels and counters as they were.
            head_pic.setImageResource(R.mipmap.head_def);
            tv_user_name.setText("未登录");
        }
    }
}
