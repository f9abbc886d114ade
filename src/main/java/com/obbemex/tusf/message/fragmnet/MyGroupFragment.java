/*
 * Lists the user's groups page by page, with pull-down to reload from the first page and pull-up
 * to fetch the next. Both pulls set page and post an empty message to handler, whose handleMessage
 * calls getGroups; initViews and onResume call getGroups directly. getGroups sends the user uuid
 * and page. Its reply either replaces groups (page 0) or appends to it, then notifies the adapter
 * that wraps that same list. Tapping a row opens GroupChatActivity, and the add-group row opens
 * CreateGroupActivity.
 */
package com.obbemex.tusf.message.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.activity.CreateGroupActivity;
import com.obbemex.tusf.message.activity.GroupChatActivity;
import com.obbemex.tusf.message.adapter.GroupListAdapter;
import com.obbemex.tusf.message.bean.Group;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的群
 */
public class MyGroupFragment extends BaseFragment implements View.OnClickListener {

    MyPullRefreshListView list_groups;
    /**
     * Shared by reference with listAdapter, so it is cleared and refilled, never reassigned.
     */
    ArrayList<Group> groups;
    GroupListAdapter listAdapter;
    RelativeLayout rl_addgroup;
    CommonEmptyView commonEmptyView;
    /**
     * Zero-based page sent with each request. Pull-down resets it to 0, pull-up adds 1, and an
     * empty later page or a failed request takes it back by 1.
     */
    int page = 0;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_mygroup;
    }

    @Override
    protected void findViews(View root) {
        commonEmptyView = (CommonEmptyView) root.findViewById(R.id.common_empty_view);
        // The empty view is set to the groups type once; getGroups only toggles its visibility.
        commonEmptyView.setType(CommonEmptyType.groups);
        rl_addgroup = (RelativeLayout) root.findViewById(R.id.rl_addgroup);
        rl_addgroup.setOnClickListener(this);
        list_groups= (MyPullRefreshListView) root.findViewById(R.id.list_mygroup);

        groups=new ArrayList<>();
        listAdapter=new GroupListAdapter(instance,groups);
        list_groups.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        list_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(getActivity(), GroupChatActivity.class);
                Bundle bundle = new Bundle();
                // The list position is one past the index into groups, so a tap at position 1
                // opens groups[0].
                bundle.putString("targetGroupId", groups.get(position-1).getGroup_uuid());
                bundle.putString("title", groups.get(position-1).getGroup_name());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        list_groups.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 0 makes the reply clear groups before adding, so the list is
                // replaced rather than extended.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the message is posted, so getGroups reads the new value
                // when it builds its parameters.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initViews() {
        getGroups();
    }


    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * getGroups runs on that thread when a message arrives. The message's what value is not read.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            getGroups();

        }
    };

    private void getGroups(){
        HashMap<String,String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        // page goes out as decimal text, for example "2" for the third page.
        parameter.put("page", page+"");
        StringRequest request = new StringRequest(1, Url.group_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // Runs before the code check and parsing, so the indicator also stops when the
                // reply is empty, the code is not "0" or the JSON is bad.
                list_groups.onRefreshComplete();
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        // Only code "0" is success. On any other code, page is stepped back but
                        // never below 0, and groups is left as it was.
                        boolean iSsuccess = responseResult.getCode().equals("0");
                        if (!iSsuccess) {
                            if (page > 0) {
                                page--;
                            }
                            return;
                        } else {
                            try {
                                JSONObject result = responseResult.getResult();
                                List<Group> grouplist = JSONUtils.jsonArrayToListBean(Group.class,
                                        result.getJSONArray("groupList"));
                                // On page 0 the empty view reflects this reply alone: zero groups
                                // shows it and any groups hide it. The old list is cleared before
                                // adding.
                                if(page==0){
                                    if(grouplist.size()==0){
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    }else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    groups.clear();
                                }else {
                                    // A later page with no groups shows a toast and steps page
                                    // back, so the next pull-up asks for the same page again. For
                                    // example, if page 3 comes back empty, page returns to 2 and
                                    // the next pull requests 3.
                                    if(grouplist.size()==0){
                                        ToastHelper.shortShow(instance,"没有更多了");
                                        page=page-1;
                                        //如果没有更多 还原原来的页面位置
                                    }
                                }
                                // This runs for every page: after the clear on page 0, or as an
                                // append on later pages, where an empty page adds nothing.
                                groups.addAll(grouplist);
                                listAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Stops the indicator and steps page back, never below 0, so a failed pull-up can
                // be retried for the same page.
                list_groups.onRefreshComplete();
                if (page > 0) {
                    page--;
                }

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 once after a group deletion is flagged, then clears the flag.
        if(NotifyCenter.isdeletegroup){
            page = 0;
            getGroups();
            NotifyCenter.isdeletegroup=false;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add-group row is registered with this listener, in findViews.
            case R.id.rl_addgroup:
                ActivityUtils.switchTo(instance, CreateGroupActivity.class);
                break;
        }

    }
}
