/*
 * Opens a one-to-one RongCloud chat. The peer's id and title come from intent extras, or from the
 * query of the intent's data uri when the targetId extra is empty. The title bar shows the title
 * and two actions, profile and evaluation, and both pass the peer id under different extra keys.
 * The name is written into RongIM's user-info cache when this id is not cached. A
 * ConversationFragment for the private conversation is then added to R.id.rong_content.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dream.base.BaseFragmentActivity;
import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * 单聊：对方的 id 与名字来自 extras targetId、title，或来自会话 uri
 * rong://<包名>/conversation/private?targetId=…&title=…
 */
public class ChatActivity extends BaseFragmentActivity {
    /**
     * Set in initData and read later by both title-bar click listeners.
     */
    private String targetId;
    private String title;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        title = intent.getStringExtra("title");
        // This fallback applies only when the extra is empty. The title then also comes from the
        // uri, replacing any title extra, and is null if the uri lacks it.
        if (StringUtils.isEmpty(targetId) && intent.getData() != null) {
            targetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");
        }
        commonTitleView.setTitle(title);
        // 对方头像打开其主页（读 mTargetId），“评价”打开评价页（读 targetId）
        commonTitleView.setRightIcon(R.drawable.user_default, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, OtherInfoActivity.class).putExtra("mTargetId", targetId));
            }
        });
        commonTitleView.setRightString(R.string.evaluate, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, EvaluateActivity.class).putExtra("targetId", targetId));
            }
        });
        // 会话列表按用户信息显示对方名字：还不知道这个人时记下标题里的名字
        UserInfo known = RongUserInfoManager.getInstance().getUserInfo(targetId);
        // The cache is written only when a title exists and no cached entry matches this id, so a
        // known user keeps the cached name. Example: targetId "u1", title "Driver", nothing cached
        // gives UserInfo(u1, Driver, no portrait) in the cache.
        if (!StringUtils.isEmpty(title) && (known == null || !targetId.equals(known.getUserId()))) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, title, null));
        }
        ConversationFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commit() schedules the transaction, so the fragment attaches after initData returns.
        transaction.commit();
    }
}
