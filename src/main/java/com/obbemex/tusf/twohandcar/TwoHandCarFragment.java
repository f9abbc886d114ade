/*
 * Shows a paged list of second-hand cars that is loaded from the server and opens a detail screen
 * when a row is tapped. Each load sends the shared page counter as a POST parameter. The response
 * callback either replaces the list, for page 0, or appends to it. Pull-down resets the counter to
 * 0, and pull-up advances it by one. Both go through the handler, so getData runs later from the
 * message queue rather than inside the listener. When one of two static flags is set, onResume
 * reloads from page 0 and clears that flag.
 */
package com.obbemex.tusf.twohandcar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.NotifyCenter;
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

public class TwoHandCarFragment extends BaseFragment {

    /**
     * Pull-to-refresh list whose adapter reads the cars list below.
     */
    MyPullRefreshListView list_secondHandCars;

    CommonEmptyView commonEmptyView;

    /**
     * Shared backing list for the adapter, mutated in place so notifyDataSetChanged can redraw it.
     */
    List<SecondHandCars> cars;
    TwoHandCarAdapter adapter;

    /**
     * Zero-based page of the last request; the callbacks step it back when a later page brings
     * nothing.
     */
    int page = 0;

    /**
     * A Handler built without a Looper binds to the creating thread's queue, so each message
     * defers getData to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    private void getData() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("page", "" + page);
        StringRequest request = new StringRequest(1, Url.second_hand_car_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                list_secondHandCars.onRefreshComplete();
                // An empty body, an unparsable result, a code other than "0" or a JSONException
                // all just end the refresh and leave the list unchanged.
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                List<SecondHandCars> list = JSONUtils.jsonArrayToListBean(SecondHandCars.class, responseResult.getResult().getJSONArray("secondHandCars"));
                                // Page 0 replaces the list and toggles the empty view; later pages
                                // only append.
                                if (page == 0) {
                                    if (list.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    cars.clear();
                                } else {
                                    // An empty later page is undone: a request for page 3 that
                                    // returns nothing drops the counter to 2, so the next pull-up
                                    // asks for 3 again.
                                    if (list.size() == 0) {
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        page--;
                                    }
                                }
                                // Runs for every page, so an empty later page adds nothing but
                                // still refreshes the adapter.
                                cars.addAll(list);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                list_secondHandCars.onRefreshComplete();
                // A failed later page steps the counter back too, so the next pull-up asks for it
                // again.
                if (page > 0) {
                    page--;
                }
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_twohandcar;
    }

    @Override
    protected void findViews(View parentView) {

        commonEmptyView = (CommonEmptyView) parentView.findViewById(R.id.common_empty_view);
        // Selects the cars variant of the empty placeholder, shown only when page 0 comes back
        // empty.
        commonEmptyView.setType(CommonEmptyType.cars);

        cars = new ArrayList<>();
        // The adapter keeps a reference to cars, so later clear and addAll calls change what it
        // shows.
        adapter = new TwoHandCarAdapter(instance, cars, "1");
        list_secondHandCars = (MyPullRefreshListView) parentView.findViewById(R.id.list_secondHandCars);
        list_secondHandCars.setAdapter(adapter);
        list_secondHandCars.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                handler.sendEmptyMessage(0);
            }
        });
        list_secondHandCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, TwoHandCarDetailActivity.class);
                // The position is one higher than the data index, so a tap at position 1 reads
                // cars.get(0).
                intent.putExtra("second_hand_car_uuid", cars.get(position - 1).getUuid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        // First load after the views exist; it starts from page 0, so the page-0 branch decides
        // whether the empty view shows.
        page = 0;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag triggers a reload from page 0 and is then cleared, so it takes effect once. If
        // both are set, two requests are queued.
        if (NotifyCenter.isHasPushTwoHandCar) {
            page = 0;
            handler.sendEmptyMessage(0);
            NotifyCenter.isHasPushTwoHandCar = false;
        }

        if (NotifyCenter.isDeleteTwohandcar) {
            page = 0;
            handler.sendEmptyMessage(0);
            NotifyCenter.isDeleteTwohandcar = false;
        }
    }
}
