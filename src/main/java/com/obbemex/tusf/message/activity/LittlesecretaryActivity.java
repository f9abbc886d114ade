/*
 * Shows the user's system notices as a pull-to-refresh list loaded page by page from the
 * notice_list endpoint. Every fetch goes through the handler, which calls getData with the current
 * page. Page 0 replaces the list and toggles the empty view. A later page is appended, and page
 * steps back when that page fails or comes back empty. Tapping a row routes on its type to a web
 * detail page, a one-button dialog, the evaluation screen or a demand detail screen.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.BaseActivity;
import com.dream.base.common.Md5Util;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.WebViewActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.message.adapter.NoticeAdapter;
import com.obbemex.tusf.message.bean.Sys_notices;
import com.obbemex.tusf.mine.activity.MineevaluateActivity;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LittlesecretaryActivity extends BaseActivity {
    /**
     * Detail address last built by getUrl. An empty id leaves the previous value here.
     */
    String url = "";
    /**
     * Made visible only when page 0 comes back with no notices.
     */
    CommonEmptyView commonEmptyView;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("小秘书");
    }

    MyPullRefreshListView list_notcie;
    List<Sys_notices> notices;
    NoticeAdapter adapter;
    @Override
    protected void findViews() {
        commonEmptyView= (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.notice);
        list_notcie= (MyPullRefreshListView) findViewById(R.id.list_notice);
        notices=new ArrayList<>();
        adapter=new NoticeAdapter(instance,notices);
        list_notcie.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Pull-down goes back to page 0 and pull-up asks for the next page. getData steps a
        // pull-up's page back when that page fails or has nothing.
        list_notcie.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                handler.sendEmptyMessage(0);
            }
        });

        list_notcie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of indices in notices, so each lookup subtracts one.
                // Types not matched below, including "2_0" to "2_3", do nothing on tap.
                if (notices.get(position-1).getType().equals("all_user")) {

                    Intent intent = new Intent(instance,WebViewActivity.class);
                    // getUrl writes the url field only for a non-empty typeId, so the page opens
                    // only then. Otherwise getUrl's toast is all.
                    getUrl(notices.get(position-1).getTypeId());
                    if (!StringUtils.isEmpty(notices.get(position-1).getTypeId())) {
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }


                }else if(notices.get(position-1).getType().equals("real_name_auth_pass")||
                        notices.get(position-1).getType().equals("real_name_auth_fail")||
                        notices.get(position-1).getType().equals("machine_pass")||
                        notices.get(position-1).getType().equals("machine_fail")||
                        notices.get(position-1).getType().equals("enterprise_pass")||
                        notices.get(position-1).getType().equals("enterprise_fail")||
                        notices.get(position-1).getType().equals("driverAuth_pass")||
                        notices.get(position-1).getType().equals("driverAuth_fail")||
                        notices.get(position-1).getType().equals("machienHandAuth_pass")||
                        notices.get(position-1).getType().equals("machienHandAuth_fail")) {
                    // Covers ten auth result types, five pass and five fail. Each shows the
                    // notice's content in a one-button dialog.
                    ShowDialog(notices.get(position-1).getContent());
                } else if (notices.get(position-1).getType().equals("feed_back")) {
                    // Opens the evaluation screen with type "1".
                    Intent intent = new Intent(instance, MineevaluateActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
               } else if (notices.get(position-1).getType().equals("1") || notices.get(position-1).getType().equals("2") || notices.get(position-1).getType().equals("3") || notices.get(position-1).getType().equals("4") || notices.get(position-1).getType().equals("5") || notices.get(position-1).getType().equals("6") || notices.get(position-1).getType().equals("7")) {

                    // Demand types "1" to "7" open the demand detail screen. The typeId is passed
                    // as requirement_uuid, the type is passed on, and variety is "1".
                    Intent intent = new Intent(instance, DemandbankDetailActivity.class);
                    intent.putExtra("requirement_uuid", notices.get(position-1).getTypeId());
                    intent.putExtra("type", notices.get(position-1).getType());
                    intent.putExtra("variety", "1");
                    instance.startActivity(intent);
                } else if (notices.get(position-1).getType().equals("2_0")) {


                }else if(notices.get(position-1).getType().equals("2_1")){


                }else if(notices.get(position-1).getType().equals("2_2")){


                }else if(notices.get(position-1).getType().equals("2_3")){


                }



            }
        });

    }

    /**
     * Shows the text with a single "确定" button and no listener.
     */
    private void ShowDialog(String content) {

      DialogHelper.showRemindDialog(instance,content,"确定",null);
    }

    /**
     * Zero-based page index, sent as a decimal string in the "page" parameter.
     */
    int page = 0;

    @Override
    protected void initData() {
        // The first load always asks for page 0.
        page = 0;
        handler.sendEmptyMessage(0);
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_listtle_secretary;
    }

    /**
     * Builds the host, then "/sys_notice/detail_sys_notice?ifm_uuid=" plus Id plus "&sign=". The
     * sign is the lowercase MD5 of "ifm_uuid=" plus Id plus a fixed suffix. Example: Id "abc" is
     * signed as the MD5 of "ifm_uuid=abc" followed by that suffix. The QA host is used when
     * AppConstants.isDev is set.
     */
    private void getUrl(String Id){

        if(!StringUtils.isEmpty(Id)){
            if(AppConstants.isDev){
                url=AppConstants.HOST_NAME_QA+"/sys_notice/detail_sys_notice?ifm_uuid="+Id+"&sign="+ Md5Util.encodeLowerCase("ifm_uuid="+Id+"YOUR_SIGN_SALT");

            }else{
                url=AppConstants.HOST_NAME+"/sys_notice/detail_sys_notice?ifm_uuid="+Id+"&sign="+ Md5Util.encodeLowerCase("ifm_uuid="+Id+"YOUR_SIGN_SALT");

            }
        }else{
            ToastHelper.shortShow(instance, "Id为空");
        }
    }



    /**
     * Every message, whatever its what value, triggers one getData call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();

        }
    };

    /**
     * Posts the user's id and the current page.
     */
    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        params.put("page",page+"");
        StringRequest request = new StringRequest(1, Url.notice_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped before the body is checked, so it stops even
                // when the response is empty.
                list_notcie.onRefreshComplete();
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult rs = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (rs != null) {
                        // A non-zero code leaves the list unchanged and steps a pull-up's page back.
                        boolean result = rs.getCode().equals("0");
                        try {
                            if (result) {
                              // Reads the "sysNoticeList" array from the result object into
                              // Sys_notices beans.
                              List<Sys_notices> notices_list = JSONUtils.jsonArrayToListBean(Sys_notices.class,
                                        rs.getResult().getJSONArray("sysNoticeList"));
                                // Page 0 sets the empty view's visibility from the result size and
                                // clears the list before appending, so a pull-down replaces the
                                // rows.
                                if (page == 0) {
                                    if (notices_list.size() == 0) {

                                        commonEmptyView.setVisibility(View.VISIBLE);

                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);

                                    }
                                    notices.clear();
                                } else {
                                    if (notices_list.size() == 0) {

                                        // Example: page was 2, a pull-up makes it 3, the server
                                        // returns nothing, and page goes back to 2. The next
                                        // pull-up then asks for page 3 again.
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        page--;
                                    }
                                }
                                notices.addAll(notices_list);
                                adapter.notifyDataSetChanged();
                            } else if (page > 0) {
                                page--;
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and page keeps its value.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Stops the refresh indicator and steps a pull-up's page back. The list stays as
                // it was.
                list_notcie.onRefreshComplete();
                if (page > 0) {
                    page--;
                }

            }
        });

        request.setPostParameters(params);
        request.execute();
    }
}
