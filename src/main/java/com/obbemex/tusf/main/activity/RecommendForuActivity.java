/*
 * Lists recommended items of one of four kinds in a pull-to-refresh list, loaded page by page from
 * the server. initData reads the kind and variety from the intent, picks which JSON array the
 * response holds and the require_resource value to send, then requests page 0. Every fetch goes
 * through the handler to getData, which POSTs the filters. The response replaces the list on page
 * 0 and is appended on later pages. Tapping an item opens its detail, and the no_want text closes
 * this screen together with ChooseTypeActivity.
 */
package com.obbemex.tusf.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.base.AppManager;
import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.adapter.RecommendAdapter;
import com.obbemex.tusf.main.bean.EngineeringRequireList;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RecommendForuActivity extends BaseActivity {

    MyPullRefreshListView list_recommends;
    /**
     * Zero-based page index, reset to 0 on pull-down and increased on pull-up.
     */
    int page = 0;
    List<EngineeringRequireList> requireLists;
    RecommendAdapter recommendAdapter;
    /**
     * type selects the kind, and flag is the require_resource value actually sent, derived from
     * the variety extra in initData.
     */
    String type = "", require_resource = "", flag = "";
    /**
     * Key of the array inside the response result, chosen from type in initData.
     */
    String jsonarray = "";
    TextView tv_nowant;
    String device_type_uuid = "";
    CommonEmptyView commonEmptyView;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("为你推荐");
    }

    @Override
    protected void findViews() {
        commonEmptyView = findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.recommend);
        list_recommends = (MyPullRefreshListView) findViewById(R.id.list_recommends);
        requireLists = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(instance, requireLists);
        list_recommends.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();
        tv_nowant = findViewById(R.id.no_want);
        tv_nowant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the earlier type chooser as well, so leaving here does not return to it.
                AppManager.getAppManager().finishActivity(ChooseTypeActivity.class);
                finish();
            }
        });
        list_recommends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, DemandbankDetailActivity.class);
                // List positions are one ahead of requireLists indexes, so position 1 opens
                // element 0. type and flag are forwarded so the detail screen gets the same kind
                // and variety.
                intent.putExtra("requirement_uuid", requireLists.get(position - 1).getUuid());
                intent.putExtra("type", type);
                intent.putExtra("variety", flag);
                startActivity(intent);
            }
        });
        list_recommends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page, and the response then replaces the list
                // instead of adding to it.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request; if that page comes back empty, the response
                // handler lowers it again.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Each message, whatever its content, triggers one getData call on the handler's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    private void getData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("require_resource", flag);
        param.put("area_id", MainActivity.area_id);
        param.put("page", page + "");
        param.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        // device_type_uuid is sent only for type "2", the only kind for which initData reads it.
        if (type.equals("2")) {
            param.put("device_type_uuid", device_type_uuid);
        }
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, Url.recommend.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // onRefreshComplete ends the pull animation on a non-empty response or on
                    // failure.
                    list_recommends.onRefreshComplete();
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                // Throws JSONException when the result holds no array under
                                // jsonarray; the list is then left unchanged.
                                List<EngineeringRequireList> list = JSONUtils.jsonArrayToListBean(EngineeringRequireList.class, responseResult.getResult().getJSONArray(jsonarray));
                                if (page == 0) {
                                    if (list.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                        // With no recommendations on the first page, the screen
                                        // shows its empty view and then finishes instead of
                                        // staying open on an empty list.
                                        finish();
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    requireLists.clear();
                                } else {
                                    if (list.size() == 0) {
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        // Stepping page back makes the next pull-up ask for the
                                        // same page again. For example, an empty page 3 sets page
                                        // to 2, and the next pull-up requests 3 again.
                                        page--;
                                    }
                                }
                                // On page 0 the list was just cleared, so a refresh replaces items
                                // rather than duplicating them.
                                requireLists.addAll(list);
                                recommendAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                list_recommends.onRefreshComplete();
            }
        });
        stringRequest.setPostParameters(param);
        stringRequest.execute();
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        // Types "1" to "4" select engineeringRequireList, shiftList, driverList or
        // accommodationList as the response array.
        if (type.equals("1")) {
            jsonarray = "engineeringRequireList";
        } else if (type.equals("2")) {
            jsonarray = "shiftList";
            device_type_uuid = getIntent().getStringExtra("device_type_uuid");
        } else if (type.equals("3")) {
            jsonarray = "driverList";
        } else if (type.equals("4")) {
            jsonarray = "accommodationList";
        }
        require_resource = getIntent().getStringExtra("variety");
        // The variety extra is swapped before sending: "1" becomes "2" and "2" becomes "1". Any
        // other value leaves flag empty.
        if (require_resource.equals("1")) {
            flag = "2";
        } else if (require_resource.equals("2")) {
            flag = "1";
        }
        page = 0;
        // The first page is requested through the handler, the same path the pull gestures use.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_recommendforu;
    }
}
