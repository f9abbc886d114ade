/*
 * Shows a temporary post from the intent extras: its text, its work site and a chat entry to the
 * poster. Tapping the location opens LocationActivity with the saved coordinate string and site
 * name. Tapping chat when logged in sends a friendship request for the poster and opens
 * ChatActivity at once, without waiting for the reply; when logged out it goes to LoginActivity.
 * initData reads the views that findViews binds, so findViews must run first.
 */
package com.obbemex.tusf.main.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

import java.util.HashMap;

/**
 * 临时详情页
 */
public class TemporaryDetailActivity extends BaseActivity {

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    //内容
    TextView tv_descrip;
    //位置
    TextView tv_loc;
    //聊天
    TextView tv_chat;
    //    内容
    String content = "";
    //    工位
    String worksite = "";
    //    发布者的ID
    String tr_uuid = "";
    //    发布者的昵称
    String user_name = "";
    //    位置 经纬度字符串
    String jingweidu = "";


    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Replaces the default title text from the base class with "详情".
        commonTitleView.setTitle("详情");
    }

    @Override
    protected void findViews() {
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_loc = (TextView) findViewById(R.id.tv_loc);
        tv_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw coordinate string under "jingwei" and the work-site name under
                // "loc", exactly as they came in.
                Intent intent = new Intent(instance, LocationActivity.class);
                intent.putExtra("jingwei", jingweidu);
                intent.putExtra("loc", worksite);
                startActivity(intent);
            }
        });
        tv_descrip = (TextView) findViewById(R.id.tv_descrip);
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked first, because create_friendship reads the current user from
                // NetBarConfig.
                if (NotifyCenter.isLogin) {
                    //建立好友关系
                    create_friendship(tr_uuid);
                    //跳转到对话页面 传递 用户的   uuid   和昵称
                    Intent intent = new Intent(instance, ChatActivity.class);
                    intent.putExtra("targetId", tr_uuid);
                    intent.putExtra("title", user_name);
                    startActivity(intent);
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
            }
        });
    }

    /**
     * 创建好友关系
     *
     * @param user_uuid2 好友 ID
     */
    private void create_friendship(final String user_uuid2) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // Both ids go in as POST parameters: the logged-in user first, then the poster.
        parameter.put("user_uuid1", NetBarConfig.getUser().getUser_uuid());
        parameter.put("user_uuid2", user_uuid2);
        StringRequest request = new StringRequest(1, Url.create_friend_ship.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // Only code "0" counts as success. An empty response ends silently; a failed
                // request or a network failure shows a toast.
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // A null bean, or any other code, shows the failure toast.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        Log.e("11111", "onResponse: 创建成功");
                    } else {
                        ToastHelper.shortShow(instance, "创建关系失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance, "创建关系失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void initData() {
        // The intent must carry tr_uuid, since it is dereferenced below.
        content = getIntent().getStringExtra("content");
        worksite = getIntent().getStringExtra("work_site");
        tr_uuid = getIntent().getStringExtra("tr_uuid");
        user_name = getIntent().getStringExtra("user_name");
        jingweidu = getIntent().getStringExtra("jingwei");
        tv_loc.setText(worksite);
        tv_descrip.setText(content);
        // The login check comes first, so the current user is only read when someone is logged in.
        // It hides chat on the user's own posts, since they cannot chat with themselves.
        if (NotifyCenter.isLogin && tr_uuid.equals(NetBarConfig.getUser().getUser_uuid())) {
            tv_chat.setVisibility(View.GONE);
        } else {
            tv_chat.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_temporarydetail;
    }


}
