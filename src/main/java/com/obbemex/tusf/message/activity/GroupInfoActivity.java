/*
 * Shows a group's name and member grid for the group id passed in as "targetGroupId", loaded by
 * posting it to the group_detail endpoint. A successful response fills the shared users list,
 * rebuilds the grid adapter, picks the quit button's label, and registers the group and each
 * member with RongYunConnectUtils. Tapping the name lets only the creator rename the group.
 * Tapping quit first asks for confirmation, then posts to one of two endpoints, removes the local
 * group conversation and closes the screen. createuserId is set only by the detail response, so
 * until it arrives both creator checks take the member branch.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.adapter.AddGroupUserAdapter;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群组信息界面
 */
public class GroupInfoActivity extends BaseActivity {


    /**
     * This screen's group. initData sets it from the "targetGroupId" extra, and every request and
     * callback below reads it, as do the grid's add and remove cells.
     */
    public String groupid = "";
    /**
     * Label text comes from getData: "解散并退出" for the creator and "删除并退出" for anyone else.
     */
    TextView tv_quit;
    private TextView tv_group_name;
    /**
     * The same list instance is handed to every adapter made here. getData clears and refills it
     * in place, so it always holds the latest non-empty member list.
     */
    private List<GroupDetail.ResultBean.GroupPersonsBean> users = new ArrayList<>();
    private GridView gridView;
    private AddGroupUserAdapter addGroupUserAdapter;
    private String headpic;
    private String group_name = "";
    /**
     * Holds the name typed in the rename dialog. updateGroupName sends it and, on success, shows
     * it as the new title.
     */
    private String cont = "";
    /**
     * Stays empty until a detail response sets it. ChangeGroupName and doquit compare it with the
     * current user id, so before that both act as for an ordinary member.
     */
    public String createuserId = "";
    @Override
    protected boolean isShowTitleView() {

        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("群组信息");
    }

    @Override
    protected void findViews() {

        tv_quit = (TextView) findViewById(R.id.tv_quit);
       tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_quit.setOnClickListener(this);
        tv_group_name.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.group_user_head);

        // This adapter is built with the initial users list and createuserId as they stand now.
        // getData replaces it once the detail response arrives.
        addGroupUserAdapter = new AddGroupUserAdapter(instance,users,createuserId);
        gridView.setAdapter(addGroupUserAdapter);
        addGroupUserAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is reloaded on resume only when the shared flag is set. The flag is then
        // cleared so later resumes skip the reload.
        if(NotifyCenter.ishasaddorcutperson) {

            getData();
            NotifyCenter.ishasaddorcutperson = false;
        }

    }



    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupid = intent.getStringExtra("targetGroupId");
        getData();

    }

    /**
     * Posts group_uuid and applies the result only when the body is non-empty and its code is "0".
     * Any other code, and any network failure, leaves the screen unchanged.
     */
    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("group_uuid", groupid);

        StringRequest request = new StringRequest(1, Url.group_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    GroupDetail groupDetail = JSONObject.parseObject(response, GroupDetail.class);
                    if (groupDetail != null && groupDetail.getCode().equals("0")) {

                        final GroupDetail.ResultBean.GroupBean group = groupDetail.getResult().getGroup();
                        tv_group_name.setText(group.getGroup_name());
                        createuserId = group.getCreater_user_uuid();
                        // If the response has no creator id, the quit label keeps whatever text
                        // the layout gave it.
                        if(!StringUtils.isEmpty(createuserId)){
                            if (createuserId.equals(NetBarConfig.getUser().getUser_uuid())){
                                tv_quit.setText("解散并退出");
                            }else{
                                tv_quit.setText("删除并退出");
                            }
                        }


                        // Caches the group's id, name and head picture through RongYunConnectUtils
                        // so IM screens can show them.
                        Group groupInfo = new Group(group.getGroup_uuid(), group.getGroup_name(), Uri.parse(group.getGroup_head_pic()));
                        RongYunConnectUtils.setGroupInfo(groupInfo);

                        final List<GroupDetail.ResultBean.GroupPersonsBean> groupUsers = groupDetail.getResult().getGroupPersons();
                        // An empty member list skips all of this, so the grid keeps the previous
                        // members.
                        if (groupUsers.size() > 0) {
                            users.clear();
                            users.addAll(groupUsers);
                            if (users != null && users.size() > 0) {
                                // A new adapter is made so it gets the creator id from this
                                // response. The one from findViews received createuserId before it
                                // was set.
                                addGroupUserAdapter = new AddGroupUserAdapter(instance, users,group.getCreater_user_uuid());
                                gridView.setAdapter(addGroupUserAdapter);
                                addGroupUserAdapter.notifyDataSetChanged();

                            }
                            // Each member is registered as a GroupUserInfo of this group, its user
                            // id and user name.
                            for (int i = 0; i < groupUsers.size(); i++) {
                                GroupUserInfo groupUserInfo = new GroupUserInfo(groupid,groupUsers.get(i).getUser_uuid(),groupUsers.get(i).getUser_name());
                                RongYunConnectUtils.setGroupUserInfo(groupUserInfo);
                            }

                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });

        request.setPostParameters(params);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_groupinfo;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The super call runs first, so BaseActivity's own click handling still applies to these
        // views.
        switch (v.getId()) {
            case R.id.tv_group_name:

                ChangeGroupName();
                break;
            case R.id.tv_quit:
                doquit();
                break;

        }
    }

    private void ChangeGroupName() {
        // Only the creator gets the edit dialog; everyone else sees a toast.
        if (createuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
            DialogHelper.editDialog("修改群名称", "请输入群名称", 1, instance, new DialogListener() {
                @Override
                public void handleMessage() {

                    // The dialog leaves the typed text under "et_content_" in NetBarConfig. It is
                    // read here and then blanked, so a later read there does not return this name.
                    cont = NetBarConfig.getString("et_content_");
                    NetBarConfig.putString("et_content_", "");
                    updateGroupName();
                }
            });
        } else {
            ToastHelper.shortShow(instance, "只有群主才能修改哦~");
        }

    }

    /**
     * Posts the group id, the new name from cont and the current user id. No local check is made
     * on the name, so an empty entry is sent as is.
     */
    private void updateGroupName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_uuid", groupid);

        params.put("name", cont);
        params.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.group_name_update.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
                            response);

                    if (responseResult != null && responseResult.getCode()
                            .equals("0")) {
                        ToastHelper.shortShow(instance, "修改成功");
                        // Sets the shared flag NotifyCenter.isChangeGroupName after a successful
                        // rename.
                        NotifyCenter.isChangeGroupName = true;
                        tv_group_name.setText(cont);
                        // The cached group is rebuilt from groupid and the new name, with an empty
                        // Uri as its picture.
                        Group groupInfo = new Group(groupid, cont, Uri.parse(""));
                        RongYunConnectUtils.setGroupInfo(groupInfo);

                    }
                }
            }

            // A failed rename shows nothing and leaves the old name on screen.
            @Override
            public void onFailure(HttpError error) {

            }
        });

        request.setPostParameters(params);
        request.execute();
    }


    /**
     * The creator's quit posts to quit_group with "dissolve" wording. Everyone else posts to
     * user_quit_group with "leave" wording. Both send user_uuid and group_uuid.
     */
    private void doquit() {
        // Read once here so the confirm listener below uses this value.
        final String userId = NetBarConfig.getUser().getUser_uuid();
        String msg;
        String title;
        String content;
        final  String finalUrl;
        if (createuserId.equals(NetBarConfig.getUser().getUser_uuid())) {
            finalUrl = Url.quit_group.getUrl();
            msg = "解散成功";
            title = "解散群组";
            content = "确定要解散该群吗？";
        } else {
            finalUrl = Url.user_quit_group.getUrl();
            msg = "退出成功";
            title = "退出群组";
            content = "确定要退出该群吗？";
        }

        // The request is built inside the listener passed last, so nothing is sent until that
        // listener runs.
        DialogHelper.showTwoChoiceDialog(instance, title, content, "取消", "确定", null, new DialogListener() {
            @Override
            public void handleMessage() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_uuid", userId);
                params.put("group_uuid", groupid);

                StringRequest request = new StringRequest(1, finalUrl, new StringRequesetListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
                                    response);

                            if (responseResult != null && responseResult.getCode()
                                    .equals("0")) {

                                ToastHelper.shortShow(instance, msg);
                                // Looks up the group conversation and, once the lookup succeeds,
                                // removes it from the local conversation list. A lookup error is
                                // ignored.
                                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Conversation>() {
                                    @Override
                                    public void onSuccess(Conversation conversation) {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,groupid, null);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                                // Both flags are set whichever endpoint was used. finish() then
                                // closes this screen.
                                NotifyCenter.isquitgroup=true;
                                NotifyCenter.isdeletegroup=true;
                                finish();
                            } else if (responseResult != null) {

                                // Any non-zero code shows the server's own message, and the screen
                                // stays open.
                                ToastHelper.shortShow(instance, responseResult.getMsg());
                            }
                        }
                    }


                    @Override
                    public void onFailure(HttpError error) {
                        // A network failure only shows a toast, and the user can try again.
                        ToastHelper.shortShow(instance, "网络不给力");
                    }
                });

                request.setPostParameters(params);
                request.execute();


            }
        });
    }

}
