/*
 * Shows a paged, pull-to-refresh list of requirement or resource entries, either the signed-in
 * user's or another user's, and opens a detail screen when a row is tapped. initData takes the
 * endpoint, user uuid, title and empty-view style from the intent's flag and type extras, then
 * posts a message whose handler calls getData. The page field is shared by the refresh listeners,
 * the request and its callbacks. Pull-down resets it to zero, pull-up raises it, and the callbacks
 * step it back when nothing new arrives. findViews has to run before initData, because initData
 * uses the empty view that findViews looks up.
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
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.message.adapter.MineNeedAdapter;
import com.obbemex.tusf.mine.bean.RequirementList;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MineNeedActivity extends BaseActivity {

    MyPullRefreshListView   list_mineneed;
    CommonEmptyView commonEmptyView;
    MineNeedAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only filled in place and never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    List<RequirementList> requires;
    /**
     * type is both the request's type parameter and the choice of JSON array: "1" for needs, "2"
     * for resources.
     */
    String type = "";
    String url = "";
    /**
     * flag "1" shows the signed-in user's list; "2" shows another user's, named by the uuid extra.
     */
    String flag = "";
    String uuid = "";
    /**
     * Zero-based page index sent with each request.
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

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView)findViewById(R.id.common_empty_view);
        requires = new ArrayList<>();
        list_mineneed = (MyPullRefreshListView)findViewById(R.id.list_mineneed);
        adapter = new MineNeedAdapter(instance,requires);
        list_mineneed.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list_mineneed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(instance, DemandbankDetailActivity.class);
                // The adapter index is position minus one, so a tap at position 1 opens
                // requires[0].
                intent.putExtra("requirement_uuid",requires.get(position-1).getUuid());
                intent.putExtra("type",requires.get(position-1).getType());
                // Passes this screen's type on, so the detail screen knows whether the item is a
                // need or a resource.
                intent.putExtra("variety",type);
                startActivity(intent);
            }
        });

        list_mineneed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to zero makes the response clear the list and replace it instead of
                // appending.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. If the page comes back empty or the request
                // fails, the response handler steps it back.
                page++;
                handler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    protected void initData() {
        // Both extras are compared with equals on the extra itself, so the intent must contain
        // them.
        type = getIntent().getStringExtra("type");
        flag = getIntent().getStringExtra("flag");
        // Only flags "1" and "2" assign url and uuid; any other value leaves both empty.
        if(flag.equals("1")){
            url = Url.my_something.getUrl();
            uuid = NetBarConfig.getUser().getUser_uuid();
            if(type.equals("1")){
                commonTitleView.setTitle("我的需求");
                commonEmptyView.setType(CommonEmptyType.need);
            }else if(type.equals("2")){
                commonTitleView.setTitle("我的资源");
                commonEmptyView.setType(CommonEmptyType.rescourse);
            }
        }else if(flag.equals("2")) {
            url = Url.other_something.getUrl();
            uuid = getIntent().getStringExtra("uuid");
            if (type.equals("1")) {
                commonTitleView.setTitle("他的需求");
                commonEmptyView.setType(CommonEmptyType.need);
            } else if (type.equals("2")) {
                commonTitleView.setTitle("他的资源");
                commonEmptyView.setType(CommonEmptyType.rescourse);
            }
        }
        // The first load always starts at page zero, so its response decides whether the empty
        // view shows.
        page = 0;
        handler.sendEmptyMessage(0);
    }

    /**
     * Every message, whatever its what value, triggers one request, and it runs on the thread that
     * created the activity.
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
        parameter.put("type",type);

        // page is sent as decimal text; for example, page 2 becomes "2".
        parameter.put("page",page+"");

        // 1 = POST
        StringRequest request = new StringRequest(1,url, new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty body leaves the list and page unchanged.
                if(!StringUtils.isEmpty(result)){
                    list_mineneed.onRefreshComplete();
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,result);
                    if(responseResult!=null){
                        // Code "0" is the only success value. Any other code leaves the list
                        // untouched and steps a pull-up's page back.
                        boolean isSuccess = responseResult.getCode().equals("0") ? true : false;
                        try {
                            if (isSuccess) {
                                String arrayname = "";
                                if(type.equals("1")){
                                    arrayname = "requirementList";
                                }else if(type.equals("2")){
                                    arrayname = "resourceList";
                                }
                                // Both arrays parse into RequirementList beans. A missing array
                                // throws JSONException, which is only logged, so the list stays as
                                // it was and a raised page is not stepped back.
                                List<RequirementList> pageRequires = JSONUtils.jsonArrayToListBean(RequirementList.class, responseResult.getResult().getJSONArray(arrayname));
                                // Page zero replaces the list, and the empty view shows only when
                                // that first page has no rows.
                                if(page==0){
                                    if(pageRequires.size() == 0){
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    }else{
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    requires.clear();
                                }else{
                                    // An empty later page means the end was reached. For example,
                                    // at page 2 a pull-up asks for page 3, gets no rows and steps
                                    // back to 2, so the next pull-up asks for 3 again.
                                    if(pageRequires.size() == 0){
                                        ToastHelper.shortShow(instance,"没有更多了");
                                        page--;
                                    }
                                }
                                // On page zero this refills the cleared list; on later pages it
                                // appends, which adds nothing when the page was empty.
                                requires.addAll(pageRequires);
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
                list_mineneed.onRefreshComplete();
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
    protected int setLayoutRes() {
        return R.layout.activity_mineneed;
    }
}
