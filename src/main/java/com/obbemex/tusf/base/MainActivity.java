package com.obbemex.tusf.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dream.base.BaseFragmentActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.widget.BottomBar;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.message.ConversationListFragment;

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
    /** 消息标签 */
    public static ConversationListFragment messageFragment;

    public BottomBar mBottomBar;
    private MainTitleView mainTitleView;
    /** 当前显示的标签页 */
    private Fragment currentTab;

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
                showTab(position);
            }
        });
        messageFragment = new ConversationListFragment();
        showTab(0);
        // 聊天推送点开的 rong://<包名>/conversationlist 落在消息标签
        if (getIntent().getData() != null) {
            mBottomBar.updateView(2);
        }
    }

    /** 标签页的 Fragment，没有页面的标签为 null */
    private Fragment tabFragment(int position) {
        switch (position) {
            case 2:
                return messageFragment;
            default:
                return null;
        }
    }

    /** 隐藏当前标签页，显示 position 的标签页（第一次显示时加入） */
    private void showTab(int position) {
        Fragment fragment = tabFragment(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != null) {
            transaction.hide(currentTab);
        }
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.main_container, fragment);
            }
        }
        transaction.commitNow();
        currentTab = fragment;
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
            messageFragment = null;
        }
        super.onDestroy();
    }
}
