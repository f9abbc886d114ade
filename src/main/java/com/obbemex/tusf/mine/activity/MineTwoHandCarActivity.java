/*
 * Shows a paged, pull-to-refresh list of second-hand car entries that belong to either the
 * signed-in user or another user, and opens a car's detail screen when a row is tapped. initData
 * chooses the endpoint, user uuid and title from the type extra and posts a handler message. The
 * handler calls getData, which always sends request type "3" with the current page. Pull-down
 * resets page to zero and pull-up raises it. A response replaces the list on page zero or appends
 * to it, and both callbacks step page back when a pull-up brings nothing. findViews must run
 * before initData, because the first response uses the list and the empty view.
 */
package com.obbemex.tusf.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.twohandcar.activity.TwoHandCarDetailActivity;
import com.obbemex.tusf.twohandcar.adapter.TwoHandCarAdapter;
import com.obbemex.tusf.twohandcar.bean.SecondHandCars;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MineTwoHandCarActivity  extends BaseActivity {

    TwoHandCarAdapter adapter;
    List<SecondHandCars> cars;
    MyPullRefreshListView list_twohandcar;
    CommonEmptyView commonEmptyView;
    String url = "";
    /**
     * Here type only selects whose cars to show ("1" own, "2" another user's); the request itself
     * always sends type "3".
     */
    String type = "";
    String title="";
    String uuid = "";
    /**
     * Zero-based page index shared by the refresh listeners and the request callbacks.
     */
    int page = 0;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    /**
     * Each message starts one getData call on the thread that created the activity; the what value
     * is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        };
    };

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid",uuid);
        parameter.put("type","3");
        parameter.put("page",page+"");
        // 1 = POST
        StringRequest request = new StringRequest(1,url, new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty body leaves the list and page unchanged.
                if(!StringUtils.isEmpty(result)){
                    list_twohandcar.onRefreshComplete();
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,result);
                    if(responseResult!=null){
                        // Only code "0" counts as success. Other codes leave the list as it was
                        // and step a pull-up's page back.
                        boolean isSuccess = responseResult.getCode().equals("0") ? true : false;
                        try {
                            if (isSuccess) {
                                // A missing secondHandCars array throws JSONException, which is
                                // only logged. The list stays unchanged, and after a pull-up the
                                // page stays raised.
                                List<SecondHandCars> pageCars = JSONUtils.jsonArrayToListBean(SecondHandCars.class, responseResult.getResult().getJSONArray("secondHandCars"));
                                // Page zero decides the empty view and clears the old rows before
                                // the new ones are added, so a pull-down replaces the list.
                                if(page==0 ){
                                    if (pageCars.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    cars.clear();
                                }else{
                                    // Trace: on page 1 a pull-up asks for page 2; an empty result
                                    // shows a toast and sets page back to 1.
                                    if(pageCars.size() == 0){
                                        ToastHelper.shortShow(instance,"没有更多了");
                                        page--;
                                    }
                                }
                                cars.addAll(pageCars);
                                adapter.notifyDataSetChanged();
                            }else if(page>0){
                                page--;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }

            @Override
            public void onFailure(HttpError error) {
                list_twohandcar.onRefreshComplete();
                // A failed pull-up undoes its increment, as an empty page does, so the next
                // pull-up asks for the same page again.
                if(page>0){
                    page--;
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView)findViewById(R.id.common_empty_view);
        // The empty-view style is set once here, because this screen shows only cars.
        commonEmptyView.setType(CommonEmptyType.cars);
        list_twohandcar =  (MyPullRefreshListView)findViewById(R.id.list_twohandcar);
        cars = new ArrayList<>();
        // cars is shared with the adapter and filled in place, so notifyDataSetChanged shows the
        // new rows.
        adapter = new TwoHandCarAdapter(instance,cars,"2");
        list_twohandcar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list_twohandcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, TwoHandCarDetailActivity.class);
                // Row position 1 maps to cars[0], hence the minus one.
                intent.putExtra("second_hand_car_uuid",cars.get(position-1).getUuid());
                startActivity(intent);
            }
        });

        list_twohandcar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request is sent; the response or failure callback lowers it
                // again when no new page arrives.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initData() {
         type =  getIntent().getStringExtra("type");
         // The type extra must be present; only "1" and "2" set url and uuid.
         if(type.equals("1")){
             url = Url.my_something.getUrl();
             uuid = NetBarConfig.getUser().getUser_uuid();
             commonTitleView.setTitle("我的二手车");
         }else if(type.equals("2")){
             uuid =  getIntent().getStringExtra("uuid");
             url = Url.other_something.getUrl();
             commonTitleView.setTitle("他的二手车");
         }
        // The first load always asks for page zero.
        page = 0;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_minetwohandcar;
    }
}
