/*
 * Lets the user pick a place on an AMap map, either by moving the map or by typing a keyword, and
 * hands the chosen POI back to the calling screen with setResult. init centres the map on
 * MainActivity.lp. Each finished camera move stores the centre in mFinalChoosePosition, may
 * reverse-geocode it into addressName, and runs a nearby POI search around it. Keyword searches
 * and nearby searches share the query field, and onPoiSearched only shows results whose query
 * equals the latest one. The intent extra type decides what a tapped row returns: "1" for a city,
 * "2" for a work site.
 */
package com.obbemex.tusf.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dream.base.common.LogUtil;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.main.adapter.PoiListAdapter;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.ClearEditText;

import java.util.List;

public class SearchCityActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {


    private MapView mapView;
    SearchCityActivity activity;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Added only when MainActivity.lp was non-null at init; it marks the starting point and is
     * never moved afterwards.
     */
    private Marker locationMarker; // 选择的点
    private Marker detailMarker;
    private Marker mlastMarker;
    private PoiSearch poiSearch;
    protected InputMethodManager inputMethodManager;
    private PoiResult poiResult; // poi返回的结果
    /**
     * Reset to 0 by both search methods; no code here requests a later page.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * The latest query sent; onPoiSearched compares each result's query to it, so a slower reply
     * to an older search is dropped.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private LatLonPoint lp; // 当前位置经纬度
    private ListView listView;
    private static final int SEARCH_ADDDRESS = 1;
    private List<PoiItem> poiItems;// poi数据
    private ClearEditText mSearchText;// 输入搜索关键字
    String name = "";
    private String keyWord = "";// 要输入的poi搜索关键字

    private String addressName;
    private PoiListAdapter mpoiadapter;
    private GeocodeSearch geocoderSearch;
    private ImageView centerImage;
    private Animation centerAnimation;
    /**
     * Together with isFirstLoad, decides in onCameraChangeFinish whether the new centre is also
     * reverse-geocoded; it is set back to true after every camera move.
     */
    private boolean isHandDrag = true;
    /**
     * Centre of the map after the last camera move, and the centre of every nearby search.
     */
    private LatLng mFinalChoosePosition;
    TextView tv_cancle;
    /**
     * Extra "type" from the starting intent; it stays null when the caller did not pass one, and
     * then row taps do nothing.
     */
    String type = "";
    private boolean isFirstLoad = true;// 首次开启地图
    private boolean isBackFromSearch=false;// 是否从搜索返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcity);
        activity = this;
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate before init calls getMap, and it receives the other
        // lifecycle calls in the overrides at the end of this class.
        mapView.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchText = (ClearEditText) findViewById(R.id.nav_et_search);
        tv_cancle = (TextView) findViewById(R.id.nav_tv_search_cancel);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row taps read poiItems at the tapped position. A row with an empty ad code is
                // ignored, and the screen stays open.
                if (!StringUtils.isEmpty(type)) {
                    if (type.equals("1")) {
                        // 选择城市
                        if (!StringUtils.isEmpty(poiItems.get(i).getAdCode())) {
                            Intent intent = new Intent();
                            // City mode returns the ad code as area_id and the city name, and
                            // passes the POI's coordinates to NetBarConfig.setLatLng before
                            // closing.
                            intent.putExtra("area_id", poiItems.get(i).getAdCode());
                            intent.putExtra("city_name", poiItems.get(i).getCityName());
                            NetBarConfig.setLatLng(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else if (type.equals("2")) {
                        // 选择工位
                        if (!StringUtils.isEmpty(poiItems.get(i).getAdCode())) {
                            Intent intent = new Intent();
                            // Work-site mode returns the ad, province and city codes, the POI
                            // title as work_site, and its latitude and longitude as strings.
                            intent.putExtra("area_id", poiItems.get(i).getAdCode());
                            intent.putExtra("province_id", poiItems.get(i).getProvinceCode());
                            intent.putExtra("city_id", poiItems.get(i).getCityCode());
                            intent.putExtra("work_site", poiItems.get(i).getTitle());
                            intent.putExtra("Latitude", "" + poiItems.get(i).getLatLonPoint().getLatitude());
                            intent.putExtra("Longitude", "" + poiItems.get(i).getLatLonPoint().getLongitude());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every editor action starts a keyword search, even an empty one; returning false
                // leaves the action unconsumed.
                doSearchQuery(mSearchText.getText().toString().trim());
                return false;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        centerImage = (ImageView) findViewById(R.id.center_image);
        init();
    }

    private void init() {
        // Runs its setup only the first time, while aMap is still null.
        if (aMap == null) {
            lp = MainActivity.lp;
            name = MainActivity.location_name;
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            aMap.setOnMapClickListener(this);
            // Played on the centre pin each time a camera move finishes.
            centerAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.center_anim);
            aMap.setOnCameraChangeListener(this);
            if (lp != null) {
                LogUtil.e("lp 为空");

                // Anchor (0.5, 0.5) puts the middle of the marker image on the point.
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                .decodeResource(getResources(), R.drawable.marker)))
                        .position(convertToLatLng(lp)));
                mFinalChoosePosition = convertToLatLng(lp);
                // Zoom level 20 opens close in on the starting point. Without lp the map keeps its
                // default view, and mFinalChoosePosition stays null until the first camera move
                // finishes.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        convertToLatLng(lp), 20));

            }
        }
        setMap();
    }

    private void setMap() {

        // A new geocoder is made on each call; its results come back in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    /**
     * 发送请求 根据经纬度点  输出详细地址
     */
    public void getAddressFromLonLat(LatLng latLonPoint) {
        // Asks for the address within 200 metres of the point, in AMap coordinates; the answer
        // arrives later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(convertToLatLonPoint(latLonPoint),
                200, GeocodeSearch.AMAP);// 点经纬度，范围，来源
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 把LatLng对象转化为LatLonPoint对象
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /**
     * 把LatLonPoint对象转化为LatLng对象
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Result codes other than 1000 are ignored, so addressName keeps its previous value.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();// 逆转地里编码不是每次都可以得到对应地址信息的，这里有可能回来的是null
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Only shows the tapped latitude; a tap does not move the map or select anything.
        Toast.makeText(this, "latitude" + String.valueOf(latLng.latitude), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 手势滑动地图，放大缩放地图 都会引起该方法调用
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The centre is saved before any search, because doSearchQueryByPosition reads
        // mFinalChoosePosition.
        mFinalChoosePosition = cameraPosition.target;
        centerImage.startAnimation(centerAnimation);
        // On the first load or a hand drag the new centre is reverse-geocoded as well as searched.
        // Otherwise only the nearby search runs, and isBackFromSearch is cleared.
        if (isHandDrag || isFirstLoad) {
            getAddressFromLonLat(cameraPosition.target);
            doSearchQueryByPosition();
        } else {
            if (isBackFromSearch) {
                isBackFromSearch = false;
                doSearchQueryByPosition();
            }else {
                doSearchQueryByPosition();
            }

        }
        // Flags are reset after the branch, so only the first camera move counts as the first
        // load.
        isHandDrag = true;
        isFirstLoad = false;
    }


    /**
     * 根据位置来搜索
     */
    protected void doSearchQueryByPosition() {
        currentPage = 0;
        // An empty keyword returns any kind of POI, limited only by the bound set below.
        query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        LatLonPoint llPoint = convertToLatLonPoint(mFinalChoosePosition);

        if (llPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits the search to 5000 metres around the map centre.
            poiSearch.setBound(new PoiSearch.SearchBound(llPoint, 5000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 根据关键字搜索
     *
     * @param word 关键字
     */
    protected void doSearchQuery(String word) {
        keyWord = word;
        currentPage = 0;
        // No bound is set, so unlike the nearby search this one is not limited to the map area.
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {

        // Codes other than 1000 are dropped without any message; a null result or one with no
        // query shows the "no data" toast.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    // Page 0 only, at most 20 items, as set in the query.
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    // The list always shows poiItems, so a row tap never reads a list it does not show.
                    // The camera changes only when at least one POI came back. Otherwise the
                    // suggested cities are shown, or a "no result" toast.
                    mpoiadapter = new PoiListAdapter(this, poiItems);
                    listView.setAdapter(mpoiadapter);
                    if (poiItems != null && poiItems.size() > 0) {
                        //当搜索之后,地图移动到 搜索到的首个点的位置
                        LatLonPoint lp = poiItems.get(0).getLatLonPoint();
                        LatLng firstPoiPosition = new LatLng(lp.getLatitude(), lp.getLongitude());
                        // Pans to the first result and keeps the current zoom level.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(firstPoiPosition));

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        ToastHelper.shortShow(activity, "没有结果");
                    }
                }
            } else {
                Toast.makeText(this, "对不起，" + "没有搜索到相关数据！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one message with a line for each suggested city, showing its name, city code and
        // ad code.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastHelper.shortShow(activity, infomation);

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
