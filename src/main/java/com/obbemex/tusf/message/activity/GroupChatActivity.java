package com.obbemex.tusf.message.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.dream.base.BaseFragmentActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;

import io.rong.imkit.fragment.ConversationFragment;

import java.util.HashMap;

public class GroupChatActivity extends BaseFragmentActivity{
    private String groupid="";
    private String name="";
    private String picurl="";
    private String createuser="";
    private String group_nickname="";
    /**
     * Group id for this chat, used for the fragment URI, the group info screen and the name
     * lookup.
     */
    String targetGroupId="";
    @Override
    protected void findViews() {

    }
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        targetGroupId=intent.getStringExtra("targetGroupId");
        name=intent.getStringExtra("title");
        // When the extras carry no group id, both id and title are read from the data URI's query,
        // for example ...?targetId=g1&title=Team.
        if(StringUtils.isEmpty(targetGroupId)){
            targetGroupId=intent.getData().getQueryParameter("targetId");
            name=intent.getData().getQueryParameter("title");
        }
        commonTitleView.setTitle(name);
        // The more icon opens the group info screen for the same group id.
        commonTitleView.setRightIcon(R.drawable.group_more, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, GroupInfoActivity.class);
                intent.putExtra("targetGroupId",targetGroupId);
                startActivity(intent);
            }
        });
        ConversationFragment fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", targetGroupId).build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is placed into the rong_content container of activity_chat.
        transaction.add(R.id.rong_content, fragment);

        transaction.commit();
        // The microphone permission is requested only when it is not yet granted.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1004 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(instance,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1004);
        }
    }
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_chat;
    }
    /**
     * Asks find_group_name for the group's current name; on code "0" the group_name field of the
     * result becomes the title.
     */
    private void getdata(String targetGroupId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("group_uuid",targetGroupId);
        StringRequest request = new StringRequest(
                1, Url.find_group_name.getUrl(), new StringRequesetListener() {
            @Override
            public void onFailure(HttpError httpError) {

            }

            @Override
            public void onResponse(String s) {
                if (!StringUtils.isEmpty(s)) {
                    ResponseResult groupResult = JSONUtils.jsonObjectToBean(ResponseResult.class, s);
                    if (groupResult != null && groupResult.getCode().equals("0")) {
                        String title= JSONUtils.getJSONString(groupResult.getResult(),"group_name");
                        commonTitleView.setTitle(title);
                    }
                }
            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults != null) {
            // For request 1004, a first result other than granted shows a toast asking the user to
            // enable recording in settings.
            switch (requestCode) {
                case 1004:
                    if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(instance, "没有获取到录音权限，请手动设置", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // The base class is informed only inside the non-null branch.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after finish is called, so the next chat screen opened does not
        // close on the same signal.
        if(NotifyCenter.isquitgroup){
            finish();
            NotifyCenter.isquitgroup=false;
        }
        // Refetching the name and then clearing the flag means one rename triggers one title
        // refresh.
        if(NotifyCenter.isChangeGroupName){
            getdata(targetGroupId);
            NotifyCenter.isChangeGroupName=false;
        }
    }

}
