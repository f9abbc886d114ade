package com.obbemex.tusf.base;

import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dream.base.BaseFragmentActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.widget.BottomBar;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.constants.NotifyCenter;

/**
 * 主页：底部四个标签（首页、二手机、消息、我的），标题栏随标签切换
 */
public class MainActivity extends BaseFragmentActivity {

    public static MainActivity mainActivity;
    /** 当前城市编码 */
    public static String area_id;
    /** 当前位置 */
    public static LatLonPoint lp;
    public static String location_name;
    public static boolean isForeground = false;
    /** 消息标签上的未读数 */
    public static TextView tv_message_count;

    public BottomBar mBottomBar;
    private MainTitleView mainTitleView;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        mainTitleView = (MainTitleView) findViewById(R.id.main_title);
        mBottomBar = (BottomBar) findViewById(R.id.main_bottom_bar);
        tv_message_count = (TextView) findViewById(R.id.tv_message_count);
    }

    @Override
    protected void initData() {
        mainActivity = this;
        // 登录后才显示通讯录与发布二手机入口
        int visibility = NotifyCenter.isLogin ? View.VISIBLE : View.INVISIBLE;
        MainTitleView.iv_contants.setVisibility(visibility);
        MainTitleView.iv_add.setVisibility(visibility);
        // BottomBar 在构造时已选中标签 0，标题栏也从 0 开始
        mBottomBar.setOnTabSelectListener(new BottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                mainTitleView.setTitle(position);
            }
        });
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }
}
