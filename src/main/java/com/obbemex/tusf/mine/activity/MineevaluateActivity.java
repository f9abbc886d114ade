/*
 * Shows a paged list of evaluations for either the signed-in user or another user, under a header
 * with the reviewer count and average score. initData picks the endpoint and uuid from the type
 * extra and posts a handler message. The handler calls getData, which sends request type "4" and
 * the current page. Each successful response rewrites the header from user_count and avg_score,
 * then replaces the list on page zero or appends to it on later pages. Pull-down resets page and
 * pull-up raises it; an empty page, or a failure after a pull-up, steps it back.
 */
package com.obbemex.tusf.mine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.obbemex.tusf.mine.adapter.CommentlistAdapter;
import com.obbemex.tusf.mine.bean.UserList;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MineevaluateActivity extends BaseActivity {

    CommentlistAdapter adapter;
    MyPullRefreshListView   list_comment;

    TextView tv_count;
    TextView tv_point;

    /**
     * Filled in place and shared with the adapter, so notifyDataSetChanged shows the new rows.
     */
    List<UserList> users;

    int page = 0;
    /**
     * Selects whose evaluations to show: "1" for the signed-in user, "2" for the user named by the
     * uuid extra.
     */
    String type = "";
    String url = "";
    String uuid = "";
    CommonEmptyView commonEmptyView;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title is fixed, since it does not depend on whose list is shown.
        commonTitleView.setTitle("评价");
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView)findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.comment);
        tv_point = (TextView)findViewById(R.id.tv_point);
        tv_count = (TextView)findViewById(R.id.tv_count);
        list_comment = (MyPullRefreshListView)findViewById(R.id.list_comment);
        users = new ArrayList<>();
        adapter = new CommentlistAdapter(instance,users);
        list_comment.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // No item click listener is set, so tapping a row does nothing.
        list_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; the callbacks lower it when the page comes back empty
                // or the request fails.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initData() {
        type =  getIntent().getStringExtra("type");
        // The type extra must be present; values other than "1" and "2" leave url and uuid empty.
        if(type.equals("1")){
            url = Url.my_something.getUrl();
            uuid = NetBarConfig.getUser().getUser_uuid();
        }else if(type.equals("2")){
            uuid = getIntent().getStringExtra("uuid");
            url = Url.other_something.getUrl();
        }
        page = 0;
        handler.sendEmptyMessage(0);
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
        parameter.put("type","4");
        parameter.put("page",page+"");
        // 1 = POST
        StringRequest request = new StringRequest(1,url, new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty body leaves the header, list and page unchanged.
                if(!StringUtils.isEmpty(result)){
                    list_comment.onRefreshComplete();
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if(responseResult!=null){
                        boolean isSuccess = responseResult.getCode().equals("0") ? true : false;
                        try {
                            if (isSuccess) {
                                // The header is rewritten on every successful response, later
                                // pages included. It is set before the array is parsed, so it
                                // still updates when the userList array is missing.
                                String user_count =JSONUtils.getJSONString(responseResult.getResult(), "user_count");
                                String avg_score =JSONUtils.getJSONString(responseResult.getResult(), "avg_score");
                                // For example, a user_count of "5" gives the text 共5人评价; avg_score
                                // is shown exactly as received.
                                tv_count.setText("共"+user_count+"人评价");
                                tv_point.setText(avg_score);
                                List<UserList> pageUsers = JSONUtils.jsonArrayToListBean(UserList.class, responseResult.getResult().getJSONArray("userList"));
                                // Page zero decides the empty view and clears the old rows, so a
                                // pull-down replaces the list.
                                if(page==0){
                                    if (pageUsers.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    users.clear();
                                }else{
                                    // An empty later page means there are no more rows; for
                                    // example, page 3 found empty sets page back to 2.
                                    if(pageUsers.size() == 0){
                                        ToastHelper.shortShow(instance,"没有更多了");
                                        page--;
                                    }
                                }
                                // On page zero this refills the cleared list; otherwise it
                                // appends.
                                users.addAll(pageUsers);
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
                list_comment.onRefreshComplete();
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
        return R.layout.activity_mineevaluate;
    }
}
