/*
 * Shows another user's profile, identified by the "mTargetId" extra, and links to that user's
 * listings and to a chat. onCreate reads the id, binds views in initView, then getData posts the
 * id to the profile endpoint. A successful response fills the views through initData, which also
 * stores the name and avatar URL in title and user_head for the send-message button. That button,
 * when logged in, fires a friendship request, registers the user info for chat and opens
 * ChatActivity; otherwise it opens login. onResume reloads the profile once whenever the shared
 * NotifyCenter.isEvaluateFriend flag is set, then clears the flag.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.message.adapter.AuthenticationAdapter;
import com.obbemex.tusf.message.bean.OtherPerson;
import com.obbemex.tusf.mine.activity.MineNeedActivity;
import com.obbemex.tusf.mine.activity.MineTwoHandCarActivity;
import com.obbemex.tusf.mine.activity.MineevaluateActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyGridView;
import com.obbemex.tusf.view.RoundImageView;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OtherInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity so anonymous listeners can pass it as a Context; it is set in onCreate
     * before initView uses it to build the adapter.
     */
    OtherInfoActivity activity;

    RoundImageView other_head;
    TextView other_name;
    RelativeLayout rl_sex;
    ImageView iv_sex;
    TextView tv_age;
    ImageView iv_back;
    /**
     * Id of the profile shown; onCreate replaces it with the "mTargetId" extra, which is null when
     * the extra is absent.
     */
    String user_uuid = "";

    //各类数量
    TextView tv_other_need, tv_other_resourse, tv_other_twohandcar, tv_other_evaluate,tv_other_jianjie;

    LinearLayout ll_other_need, ll_other_rescourse, ll_other_twohandcar, ll_other_evaluate;

    TextView tv_other_one, tv_other_two, tv_other_three, tv_other_four, tv_other_five;

    //认证
    List<String> lists;

    MyGridView gridView;
    AuthenticationAdapter adapter;

    TextView tv_send_msg;

    /**
     * Both stay empty until the profile response arrives, so a send-message tap before then passes
     * empty values to chat.
     */
    String title = "";//对方的姓名

    String user_head = "";//头像的url

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherinfo);
        activity = OtherInfoActivity.this;
        // On API 19 and up the layout extends under the status bar, the translucent flags are
        // cleared so the window draws the bar background itself, and on 21 and up that background
        // is set to nav_bg_color.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.nav_bg_color));
            }

        }
        user_uuid = getIntent().getStringExtra("mTargetId");

        // initView must run first, because the response handled in getData writes into the views
        // and the list created there.
        initView();
        getData();
    }

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("other_user_uuid", user_uuid);
        // The server must return code "0" and a result object holding "user" for the page to fill;
        // any other code, a body that cannot be parsed, or a network failure leaves the views as
        // laid out.
        StringRequest request = new StringRequest(1, Url.other_home_page.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (responseResult != null) {
                    if (responseResult.getCode().equals("0")) {
                        try {
                            OtherPerson user = JSONUtils.jsonObjectToBean(OtherPerson.class, responseResult.getResult().getJSONObject("user"));
                            if (user != null) {
                                initData(user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * The sex icon is male only for "1" and female for any other value; age and counts go to
     * setText exactly as the bean returns them.
     */
    private void initData(OtherPerson user) {
        // The avatar is loaded only when a URL is present, so otherwise the layout's default image
        // stays.
        if (!StringUtils.isEmpty(user.getUser_head_pic())){
            ImageLoaderHelper.displayImage(other_head,user.getUser_head_pic());
        }
        other_name.setText(user.getUser_name());
        tv_age.setText(user.getUser_age());
        if (user.getUser_sex().equals("1")) {
            iv_sex.setImageResource(R.drawable.sex_man);
        } else {
            iv_sex.setImageResource(R.drawable.sex_women);
        }
        tv_other_jianjie.setText(user.getUser_introduction());

        // Kept for the send-message button, which hands them to the chat user info and to
        // ChatActivity.
        title = user.getUser_name();
        user_head = user.getUser_head_pic();

        tv_other_need.setText(user.getRequierment_count());
        tv_other_resourse.setText(user.getResouce_count());
        tv_other_twohandcar.setText(user.getSecond_hand_car_count());
        tv_other_evaluate.setText(user.getFeed_back_count());

        // Clearing first keeps a reload from onResume from duplicating badges. Example: real-name
        // and driver states both "2" give the list ["1", "4"].
        lists.clear();
        if (user.getReal_name_auth_state().equals("2")) {
            lists.add("1");
        }
        if (user.getMachine_auth_state().equals("2")) {
            lists.add("2");
        }
        if (user.getEnterprise_auth_state().equals("2")) {
            lists.add("3");
        }
        if (user.getDriver_auth_state().equals("2")) {
            lists.add("4");
        }
        if (user.getMachine_hand_auth_state().equals("2")) {
            lists.add("5");
        }
        // The adapter shares this list, so notifying it is enough to redraw the badges.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        other_head = (RoundImageView) findViewById(R.id.other_headpic);
        other_name = (TextView) findViewById(R.id.tv_user_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_other_need = (TextView) findViewById(R.id.tv_other_need);
        tv_other_resourse = (TextView) findViewById(R.id.tv_other_resourse);
        tv_other_twohandcar = (TextView) findViewById(R.id.tv_othertwo_handcar);
        tv_other_evaluate = (TextView) findViewById(R.id.tv_other_evaluate);
        tv_other_jianjie = (TextView) findViewById(R.id.tv_user_jianjie);

        tv_other_one = (TextView) findViewById(R.id.tv_first);
        tv_other_two = (TextView) findViewById(R.id.tv_second);
        tv_other_three = (TextView) findViewById(R.id.tv_third);
        tv_other_four = (TextView) findViewById(R.id.tv_fouth);
        tv_other_five = (TextView) findViewById(R.id.tv_five);

        ll_other_need = (LinearLayout) findViewById(R.id.ll_otherneed);
        ll_other_rescourse = (LinearLayout) findViewById(R.id.ll_other_resourse);
        ll_other_twohandcar = (LinearLayout) findViewById(R.id.ll_other_twohandcar);
        ll_other_evaluate = (LinearLayout) findViewById(R.id.ll_other_evaluate);


        gridView = (MyGridView) findViewById(R.id.gridview);
        // The list is created here and shared with the adapter; initData relies on this order.
        lists = new ArrayList<>();
        adapter = new AuthenticationAdapter(activity, lists);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ll_other_need.setOnClickListener(this);
        ll_other_rescourse.setOnClickListener(this);
        ll_other_twohandcar.setOnClickListener(this);
        ll_other_evaluate.setOnClickListener(this);

        tv_send_msg = (TextView) findViewById(R.id.tv_sendmsg);
        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friendship request is not awaited, so chat opens at once whether it succeeds
                // or not.
                if (NotifyCenter.isLogin) {
                    create_friendship(user_uuid);
                    // Registers the stored name and avatar URL with the chat helper before opening
                    // ChatActivity, so the chat screen has them.
                    UserInfo userInfo = new UserInfo(user_uuid, title, Uri.parse(user_head));
                    RongYunConnectUtils.setUserInfo(userInfo);

                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("targetId", user_uuid);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(activity, LoginActivity.class);
                }
            }
        });
    }

    /**
     * Posts the signed-in user's id and friendUuid to the friendship endpoint. Code "0" is only
     * logged; any other code, or a body that cannot be parsed, shows a failure toast; an empty
     * body or a network failure is ignored. It reads NetBarConfig.getUser() directly, so it is
     * called only when logged in.
     */
    private void create_friendship(String friendUuid) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid1", NetBarConfig.getUser().getUser_uuid());
        parameter.put("user_uuid2", friendUuid);
        StringRequest request = new StringRequest(1, Url.create_friend_ship.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        Log.e("11111", "onResponse: 创建成功");
                    } else {
                        ToastHelper.shortShow(activity, "创建关系失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is consumed here: one reload each time it is set, after which it is
        // cleared.
        if (NotifyCenter.isEvaluateFriend) {
            getData();
            NotifyCenter.isEvaluateFriend = false;
        }
    }

    @Override
    public void onClick(View view) {
        // The need and resource sections both open MineNeedActivity with flag "2" and are told
        // apart by type "1" and "2". The car and evaluation screens get type "2". Each passes
        // user_uuid as "uuid".
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_otherneed:
                Intent needIntent = new Intent(activity, MineNeedActivity.class);
                needIntent.putExtra("flag", "2");
                needIntent.putExtra("type", "1");
                needIntent.putExtra("uuid", user_uuid);
                startActivity(needIntent);
                break;
            case R.id.ll_other_resourse:
                Intent resourseIntent = new Intent(activity, MineNeedActivity.class);
                resourseIntent.putExtra("flag", "2");
                resourseIntent.putExtra("type", "2");
                resourseIntent.putExtra("uuid", user_uuid);
                startActivity(resourseIntent);
                break;
            case R.id.ll_other_twohandcar:
                Intent twoHandCarIntent = new Intent(activity, MineTwoHandCarActivity.class);
                twoHandCarIntent.putExtra("uuid", user_uuid);
                twoHandCarIntent.putExtra("type", "2");
                startActivity(twoHandCarIntent);
                break;
            case R.id.ll_other_evaluate:
                Intent evaluateIntent = new Intent(activity, MineevaluateActivity.class);
                evaluateIntent.putExtra("uuid", user_uuid);
                evaluateIntent.putExtra("type", "2");
                startActivity(evaluateIntent);
                break;
        }
    }
}
