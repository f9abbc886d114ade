/*
 * Settings screen with three rows: logout, and two rows that open WebViewActivity on a server
 * page. Clicks arrive in onClick because findViews sets this activity as each row's listener.
 * Before a page opens, getUrl writes its address into the shared url field, which is then read for
 * the intent extra. Logout, confirmed through a dialog, clears the login-related state across the
 * app and returns to MainActivity's first tab.
 */
package com.obbemex.tusf.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.WebViewActivity;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.JPushUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;

/**
 * 个人设置
 */
public class UserSettingActivity extends BaseActivity {
    RelativeLayout rl_about_us;
    RelativeLayout rl_useragreement;
    TextView tv_quit;
    /**
     * Written only by getUrl and read right after it in onClick; holds the last page address
     * built.
     */
    String url="";
    @Override
    protected void findViews() {
        rl_about_us= (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_useragreement= (RelativeLayout) findViewById(R.id.rl_useragreement);
        tv_quit= (TextView) findViewById(R.id.tv_quit);

        tv_quit.setOnClickListener(this);
        rl_useragreement.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("个人设置");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_usersetting;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_quit:
                DialogHelper.showTwoChoiceDialog(instance, "退出登录", "确定要退出登录吗?", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        if(NetBarConfig.getUser()!=null){
                            // Reads the stored user's uuid, so it is placed before clearUser().
                            RongYunConnectUtils.RongLogout(NetBarConfig.getUser().getUser_uuid());
                        }
                        NetBarConfig.clearUser();
                        JPushUtils.setMsgSetAlias("");//极光推送置空

                        // These title icons are static and shared, so they are hidden directly
                        // rather than through MainActivity. They are null once it is destroyed.
                        if (MainTitleView.iv_add != null) {
                            MainTitleView.iv_contants.setVisibility(View.INVISIBLE);
                            MainTitleView.iv_add.setVisibility(View.INVISIBLE);
                        }

                        // Both the fragment and its view field are checked, since either may be
                        // null here.
                        if(MainActivity.messageFragment!=null&&MainActivity.messageFragment.ll_unlogin!=null) {
                            MainActivity.messageFragment.ll_unlogin.setVisibility(View.VISIBLE);
                        }
                        // Switches to MainActivity, then selects tab 0 through the static
                        // mainActivity reference, which this code expects to be non-null; finish()
                        // then closes the settings page.
                        ActivityUtils.switchTo(instance, MainActivity.class);
                        MainActivity.mainActivity.mBottomBar.updateView(0);
                        finish();
                    }
                });
                break;
            case R.id.rl_useragreement:
                Intent intent = new Intent(instance, WebViewActivity.class);
                // getUrl must run before putExtra, because it fills the url field as a side effect
                // instead of returning the address.
                getUrl("1");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                Intent intent2 = new Intent(instance, WebViewActivity.class);
                getUrl("2");
                intent2.putExtra("url", url);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds the page address into url: isDev picks HOST_NAME_QA over HOST_NAME, type "1" gives
     * /app_user/agreement_user and any other non-empty type gives /app_user/about_us. For example,
     * type "2" with isDev false yields HOST_NAME + "/app_user/about_us". An empty type leaves url
     * as it was.
     */
    private void getUrl(String type){
        if(!StringUtils.isEmpty(type)){
            if(AppConstants.isDev){
                if (type.equals("1")) {
                    url = AppConstants.HOST_NAME_QA + "/app_user/agreement_user";
                } else {
                    url = AppConstants.HOST_NAME_QA + "/app_user/about_us";
                }
            }else {
                if (type.equals("1")) {
                    url = AppConstants.HOST_NAME + "/app_user/agreement_user";
                } else {
                    url = AppConstants.HOST_NAME + "/app_user/about_us";
                }

            }
        }
    }
}
