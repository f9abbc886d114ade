/*
 * Lets the user pick members of a group and asks the server to remove them. initData reads the
 * group id from the intent and fetches the member list. The response drops the current user, sorts
 * the rest with SortUtil and refills newStations, which the adapter built in findViews displays.
 * The public refreshAddGrid and refreshRemoveGrid keep choosed and the title button's label in
 * step. The complete button posts the chosen ids and, on success, raises
 * NotifyCenter.ishasaddorcutperson and closes the screen.
 */
package com.obbemex.tusf.message.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.adapter.CutGroupPersonAdapter;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.utils.pinyin.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CutGroupPersonActivity extends BaseActivity {
    /**
     * Members after the current user is dropped, sorted in place by SortUtil.sortGroupPersonIndex
     * before being passed to sortGrouppersonIndex2.
     */
    private List<GroupDetail.ResultBean.GroupPersonsBean> stations = new ArrayList<>();
    /**
     * The list object the adapter holds; it is refilled with clear and addAll rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<GroupDetail.ResultBean.GroupPersonsBean> newStations;
    /**
     * People picked for removal; cut sends exactly these, and its size drives the count shown on
     * the title button.
     */
    private List<GroupDetail.ResultBean.GroupPersonsBean> choosed = new ArrayList<>();
    /**
     * Raw member list parsed from the server response, replaced on each successful fetch.
     */
    private List<GroupDetail.ResultBean.GroupPersonsBean> users = new ArrayList<>();
    CutGroupPersonAdapter adapter;
    ListView my_listview_friend;
    /**
     * Holds the JSON text last built by getJson, reset at the start of each call.
     */
    String personInfos = "";
    String groupId="";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("移除群成员");
        commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
        // The complete button starts grey (color_999999) and only turns to nav_bg_color once
        // refreshAddGrid records a pick.
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked no request is made; a toast is shown instead.
                if (choosed.size() == 0) {
                    ToastHelper.shortShow(instance, "先去添加好友吧");
                } else {
                    cut();
                }
            }
        });
    }
    /**
     * Posts the group id, the requesting user's id and the JSON list of chosen ids to
     * group_remove_person.
     */
    private void cut() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("group_uuid",groupId);
        parameter.put("user_uuid",NetBarConfig.getUser().getUser_uuid());
        parameter.put("user_uuid_json",getJson(choosed));
        StringRequest request = new StringRequest(1,
                Url.group_remove_person.getUrl(), new StringRequesetListener() {

            @Override
            public void onResponse(String s) {
                if(!StringUtils.isEmpty(s)){
                    ResponseResult result= JSONUtils.jsonObjectToBean(ResponseResult.class,s);
                    // Code "0" means success: a toast, the shared NotifyCenter flag set to true,
                    // then finish. Any other code shows the server's msg; an empty or unparsable
                    // body does nothing.
                    if(result!=null&&result.getCode().equals("0")){
                        ToastHelper.shortShow(instance,"移除成功");
                        NotifyCenter.ishasaddorcutperson=true;
                        finish();
                    }else if(result!=null){
                        ToastHelper.shortShow(instance,result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
    /**
     * Builds a JSON array with one object per person holding only user_uuid. For ids a and b the
     * result is [{"user_uuid":"a"},{"user_uuid":"b"}], and an empty list gives [].
     */
    public String getJson(List<GroupDetail.ResultBean.GroupPersonsBean> personList) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        personInfos = "";
        int length = personList.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("user_uuid", personList.get(i).getUser_uuid());
            jsonArray.add(jsonObject2);
        }
        personInfos= jsonArray.toJSONString();
        return personInfos;
    }

    @Override
    protected void findViews() {
        my_listview_friend = (ListView)findViewById(R.id.my_listview_friend);
        newStations = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
        adapter = new CutGroupPersonAdapter(instance, newStations);
        my_listview_friend.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The group id comes from the "groupUuid" intent extra and is used by both the fetch and
        // the removal request.
        groupId=getIntent().getStringExtra("groupUuid");
        getGroupPersonList();
    }
    private void getGroupPersonList() {
        HashMap<String,String> parameters=new HashMap<>();
        parameters.put("group_uuid",groupId);
        StringRequest request = new StringRequest(1, Url.group_members.getUrl(),
                new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if(!StringUtils.isEmpty(response)){
                            ResponseResult result= JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                            if(result!=null && result.getCode().equals("0")){
                                try {
                                    // Reads the groupPersons array from the result object; if that
                                    // raises JSONException, the catch below leaves the shown list
                                    // as it was.
                                    users=JSONUtils.jsonArrayToListBean(GroupDetail.ResultBean.GroupPersonsBean.class,result.getResult().getJSONArray("groupPersons"));

                                    // the current user is not offered for removal
                                    for(int i=0;i<users.size();i++){
                                        // The loop stops at the first id equal to the logged-in
                                        // user's, so at most one entry is removed.
                                        if(users.get(i).getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())){
                                            users.remove(i);
                                            break;
                                        }
                                    }
                                    stations.clear();
                                    stations.addAll(users);
                                    SortUtil.sortGroupPersonIndex(stations);
                                    newStations.clear();
                                    // The adapter receives the output of sortGrouppersonIndex2
                                    // applied to the already sorted list, and notifyDataSetChanged
                                    // redraws it.
                                    newStations.addAll(SortUtil.sortGrouppersonIndex2(stations));
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError httpError) {

                    }
                }
        );
        request.setPostParameters(parameters);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_addorcutperson;
    }

    /**
     * Records a pick and relabels the button with the count, for example "完成(3)" after the third
     * pick, in the active colour.
     */
    public void refreshAddGrid(GroupDetail.ResultBean.GroupPersonsBean user) {
        choosed.add(user);
        if (choosed.size() > 0) {
            commonTitleView.rightText.setText("完成" + "(" + choosed.size() + ")");
            commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
        }
    }

    /**
     * Drops picks whose user_uuid equals userId, then updates the button label from the new size.
     */
    public void refreshRemoveGrid(String userId) {
        for (int i = 0; i < choosed.size(); i++) {
            if (choosed.get(i).getUser_uuid().equals(userId)) {
                choosed.remove(i);
            }
        }
        // Once nothing is picked, the button returns to plain "完成" in the grey set in
        // initTitleView. Otherwise it shows the picks left.
        if (choosed.size() == 0) {
            commonTitleView.rightText.setText("完成");
            commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            commonTitleView.rightText.setText("完成" + "(" + choosed.size() + ")");
        }
    }
}
