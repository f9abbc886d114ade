/*
 * Shows one place on an AMap map with a custom marker and the device's own position, and offers
 * navigation to that place in an external map app. findViews reads the "jingwei" and "loc" extras,
 * moves the camera to the parsed point and adds the marker there. Through the LocationSource
 * methods the map starts a high-accuracy AMapLocationClient in activate and tears it down in
 * deactivate. In between, onLocationChanged hands each successful fix back to the map's listener.
 * The activity lifecycle callbacks are forwarded to the MapView.
 */
package com.obbemex.tusf.main.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dream.base.BaseActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

public class LocationActivity extends BaseActivity implements AMapLocationListener,
        LocationSource {

    MapView mapview;
    AMap aMap;
    ImageView img_back, img_go;
    LatLng latLng;
    OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    Marker marker;
    CameraUpdate cameraUpdate;
    boolean isFirstLoc = true;
    TextView tv_net_loc, tv_net_name;
    /**
     * Both come from the launching intent; jingwei is parsed for the marker, and both are passed
     * unchanged to the navigation launchers.
     */
    String jingwei = "", loc = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapview = findViewById(R.id.mapview);
        // The MapView needs its host's onCreate, onResume, onPause, onSaveInstanceState and
        // onDestroy forwarded to it; the other forwards are at the end of the class.
        this.mapview.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mapview = findViewById(R.id.mapview);
        img_back = findViewById(R.id.img_back);
        img_go = findViewById(R.id.img_go);
        tv_net_loc = findViewById(R.id.tv_net_loc);
        tv_net_name = findViewById(R.id.tv_net_name);
        jingwei = getIntent().getStringExtra("jingwei");
        loc = getIntent().getStringExtra("loc");
        tv_net_name.setText(loc);
        if (aMap == null) {
            aMap = mapview.getMap();
        }
        // Registering this activity as the location source before enabling the my-location layer
        // lets the map call activate, which starts the location client.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        // The camera is zoomed first and then moved to the target, so the place is shown at that
        // zoom level.
        cameraUpdate = CameraUpdateFactory.zoomTo(14);
        aMap.animateCamera(cameraUpdate);
        MarkerOptions markerOption = new MarkerOptions();
        // "jingwei" is "longitude,latitude"
        int index = jingwei.indexOf(",");
        // For "113.2,23.1", index is 5, lng is "113.2" and lat is "23.1". The extra must contain a
        // comma: indexOf returns -1 otherwise, and substring(0, -1) throws.
        String lng = jingwei.substring(0,index);
        String lat = jingwei.substring(index+1);
        Log.e("1212121","findViews: "+jingwei);
        Log.e("1212121","findViews: "+lng);
        Log.e("1212121","findViews: "+lat);
        // LatLng takes latitude first, so the two parts are passed in the reverse of their order
        // in the string.
        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        aMap.animateCamera(cameraUpdate);
        //组装maker
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.map_net)));
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.setFlat(true);
        marker = aMap.addMarker(markerOption);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否安装高德地图、腾讯地图、百度地图
                final boolean isHaveGaode = StringUtils.isAvilible(instance, "com.autonavi.minimap");
                final boolean isHaveBaidu = StringUtils.isAvilible(instance, "com.baidu.BaiduMap");
                final boolean isHaveTent = StringUtils.isAvilible(instance, "com.tencent.map");
                // The three flags are final so the anonymous listeners can read them. The
                // listeners are passed in the order startNative_Gaode, startNative_Tencent,
                // startNative_Baidu. Each one starts navigation to jingwei and loc when its app is
                // installed, and otherwise shows a toast.
                DialogHelper.showChooseMap(instance, isHaveGaode, isHaveBaidu, isHaveTent, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        if (isHaveGaode) {
                            StringUtils.startNative_Gaode(instance, jingwei, loc);
                        } else {
                            ToastHelper.shortShow(instance, "并没有安装~");

                        }

                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        if (isHaveTent) {
                            StringUtils.startNative_Tencent(instance, jingwei, loc);
                        } else {
                            ToastHelper.shortShow(instance, "并没有安装~");
                        }
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        if (isHaveBaidu) {
                            StringUtils.startNative_Baidu(instance, jingwei, loc);
                        } else {
                            ToastHelper.shortShow(instance, "并没有安装~");

                        }
                    }
                });


            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_map;
    }

    /**
     * A successful fix is passed on to mListener, which shows it on the map, and clears
     * isFirstLoc. The else branch runs when either mListener or amapLocation is null.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // Only fixes with error code 0 reach the map. A non-null fix with a nonzero code,
                // while a listener is set, is dropped without any log, because the else branch
                // runs only on nulls.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
            }
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            if (amapLocation.getErrorCode() == 13) {
                // This error code shows the permission toast and stops further location requests;
                // every failure handled here, including this one, is then logged with its code and
                // info.
                ToastHelper.shortShow(instance, "没有获取到定位权限,请手动设置");
                mlocationClient.stopLocation();
            }
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this to start receiving positions. The listener is replaced on each call,
        // but the client is built only when none exists, so activating twice does not start a
        // second client.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setHttpTimeOut(100000);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Clearing mListener stops onLocationChanged from forwarding fixes, and nulling
        // mlocationClient makes the next activate build a fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }
}
