/*
 * Main screen that keeps four tab fragments in main_container, switched by BottomBar with
 * MainTitleView following the selected position. initData wires the title bar listeners, shows tab
 * 0 and jumps to the message tab when started with a data URI. It also starts a one-shot location
 * request and registers a receiver for push messages. The current city and position live in static
 * fields, filled both by location and by the city picker result. onDestroy clears the static
 * activity and fragment references only when they still point to this instance.
 */
package com.obbemex.tusf.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dream.base.BaseFragmentActivity;
import com.dream.base.common.LogUtil;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.widget.BottomBar;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.main.MainFragment;
import com.obbemex.tusf.main.activity.SearchCityActivity;
import com.obbemex.tusf.message.ConversationListFragment;
import com.obbemex.tusf.mine.MineFragment;
import com.obbemex.tusf.message.activity.MyContantsActivity;
import com.obbemex.tusf.twohandcar.TwoHandCarFragment;
import com.obbemex.tusf.twohandcar.activity.PushTwoHandCarActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

/**
 * 主页：底部四个标签（首页、二手机、消息、我的），标题栏随标签切换
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Set in initData and cleared in onDestroy only if it is still this object, so a newer
     * MainActivity is not nulled by an older one being destroyed.
     */
    public static MainActivity mainActivity;
    /** 当前城市编码 */
    public static String area_id;
    /** 当前位置 */
    public static LatLonPoint lp;
    public static String location_name;
    /**
     * True only between onResume and onPause of a MainActivity.
     */
    public static boolean isForeground = false;
    /** 消息标签上的未读数 */
    public static TextView tv_message_count;
    /** 消息标签 */
    public static ConversationListFragment messageFragment;
    /** 二手机标签 */
    private TwoHandCarFragment twoHandCarFragment = new TwoHandCarFragment();
    /**
     * Created with the activity and added to the container the first time its tab is shown.
     */
    private MainFragment mainFragment = new MainFragment();
    private MineFragment mineFragment = new MineFragment();

    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int REQUEST_CITY = 1001;
    /** MyReceiver 在主页在前台时转发的推送自定义消息 */
    public static final String MESSAGE_RECEIVED_ACTION = "com.hello.MESSAGE_RECEIVED_ACTION";

    public BottomBar mBottomBar;
    private MainTitleView mainTitleView;
    /**
     * Created in locate during initData and released in onDestroy.
     */
    private AMapLocationClient mlocationClient;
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
        mainTitleView.setStartMyContantsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.switchTo(MainActivity.this, MyContantsActivity.class);
            }
        });
        // Must exist before showTab and updateView run below, since tabFragment(2) returns this
        // field.
        messageFragment = new ConversationListFragment();
        // 发布二手机（图标只对登录用户显示）
        mainTitleView.setAddTwoHandCarListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.switchTo(MainActivity.this, PushTwoHandCarActivity.class);
            }
        });
        // The BottomBar picked tab 0 before this listener existed, so the first fragment has to be
        // shown by hand.
        showTab(0);
        // 聊天推送点开的 rong://<包名>/conversationlist 落在消息标签
        if (getIntent().getData() != null) {
            mBottomBar.updateView(2);
        }
        // 点击城市名：选择城市
        mainTitleView.setLocationChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchCityActivity.class);
                intent.putExtra("type", "1");
                // The chosen city comes back through onActivityResult under REQUEST_CITY.
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
        locate();
        // Registered here and unregistered in onDestroy of the same instance.
        registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    /** 前台收到的推送消息直接提示 */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // A missing or empty "message" extra shows nothing.
            if (!StringUtils.isEmpty(message)) {
                ToastHelper.shortShow(MainActivity.this, message);
            }
        }
    };

    /**
     * 定位一次：填 lp、area_id、location_name 和标题栏的城市
     */
    private void locate() {
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopping at the first callback makes this a single fix, even when that fix
                // failed.
                mlocationClient.stopLocation();
                // On a non-zero error code the previous position and city stay as they were.
                if (location.getErrorCode() != 0) {
                    LogUtil.e("定位失败," + location.getErrorCode() + ": " + location.getErrorInfo());
                    return;
                }
                // The position updates on every success, but city code and name only when a city
                // is reported, so lp can move while area_id keeps its old value.
                lp = new LatLonPoint(location.getLatitude(), location.getLongitude());
                if (!StringUtils.isEmpty(location.getCity())) {
                    area_id = location.getAdCode();
                    location_name = location.getCity();
                    mainTitleView.setLocationName(location_name);
                }
            }
        });
        mlocationClient.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the current city
        // unchanged.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            area_id = data.getStringExtra("area_id");
            location_name = data.getStringExtra("city_name");
            // 所选地点的经纬度由 SearchCityActivity 存在 NetBarConfig
            LatLng latLng = NetBarConfig.getLatLng();
            // Builds the position from the latitude and longitude that NetBarConfig stored for the
            // chosen city.
            lp = new LatLonPoint(latLng.latitude, latLng.longitude);
            mainTitleView.setLocationName(location_name);
        }
    }

    /** 标签页的 Fragment，没有页面的标签为 null */
    private Fragment tabFragment(int position) {
        // Positions match BottomBar indexes: 0 home, 1 two-hand, 2 messages, 3 mine. Any other
        // position returns null, so showTab only hides the current tab.
        switch (position) {
            case 0:
                return mainFragment;
            case 1:
                return twoHandCarFragment;
            case 2:
                return messageFragment;
            case 3:
                return mineFragment;
            default:
                return null;
        }
    }

    /** 隐藏当前标签页，显示 position 的标签页（第一次显示时加入）；再次显示的标签页像回到前台一样刷新 */
    private void showTab(int position) {
        Fragment fragment = tabFragment(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != null) {
            // If the same tab is picked again, it is hidden and then shown in one transaction, so
            // it stays visible.
            transaction.hide(currentTab);
        }
        // Worked out before the transaction: after a first add, isAdded would also be true, and a
        // new tab would count as shown again.
        boolean shownAgain = fragment != null && fragment.isAdded() && fragment != currentTab;
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // The first show adds the fragment; after that it is only hidden and shown, so its
                // view and state are kept.
                transaction.add(R.id.main_container, fragment);
            }
        }
        // commitNow applies the change at once, so isResumed and currentTab are current on the
        // following lines.
        transaction.commitNow();
        // hide/show 不调用 onResume
        if (shownAgain && fragment.isResumed()) {
            // Only a tab brought back from hidden gets this call; a newly added tab goes through
            // its normal lifecycle.
            fragment.onResume();
        }
        // May become null for an unknown position; the next showTab then has nothing to hide.
        currentTab = fragment;
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume so it is already true while resumed fragments run.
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
        // A newer MainActivity may have replaced these statics; clearing them then would drop its
        // references.
        if (mainActivity == this) {
            mainActivity = null;
            messageFragment = null;
        }
        // The client was created in initData, so it exists after a normal onCreate.
        mlocationClient.onDestroy();
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}
