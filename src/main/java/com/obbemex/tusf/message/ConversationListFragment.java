/*
 * Shows the messages tab: a secretary entry with a red-dot badge, the RongCloud conversation list
 * as a child fragment, and an overlay covering the tab while logged out. NotifyCenter holds the
 * shared state: isHasNewMsg drives the badge and isLogin drives the overlay, and both are read
 * again on every onResume. The badge view lives in a public static field, which onDestroyView
 * clears.
 */
package com.obbemex.tusf.message;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.obbemex.tusf.R;
import com.obbemex.tusf.message.activity.LittlesecretaryActivity;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.utils.ActivityUtils;

import io.rong.imlib.model.Conversation;

/**
 * 消息标签：小秘书入口（有新通知时显示红点 tv_message_read）与会话列表；未登录时盖上 ll_unlogin，点击去登录
 */
public class ConversationListFragment extends BaseFragment {

    /**
     * Static and reachable from other classes. It is null between onDestroyView and the next
     * findViews, so any outside user must check it first.
     */
    public static TextView tv_message_read;

    public View ll_unlogin;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void findViews(View root) {
        tv_message_read = (TextView) root.findViewById(R.id.tv_message_read);
        ll_unlogin = root.findViewById(R.id.ll_unlogin);
        // 小秘书：打开系统通知，红点消失
        root.findViewById(R.id.ll_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared as well as the view, so the onResume after returning does
                // not show the badge again.
                NotifyCenter.isHasNewMsg = false;
                tv_message_read.setVisibility(View.GONE);
                ActivityUtils.switchTo(instance, LittlesecretaryActivity.class);
            }
        });
    }

    @Override
    protected void initViews() {
        ll_unlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.switchTo(instance, LoginActivity.class);
            }
        });
        io.rong.imkit.fragment.ConversationListFragment fragment = new io.rong.imkit.fragment.ConversationListFragment();
        Uri uri = Uri.parse("rong://" + instance.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .build();
        fragment.setUri(uri);
        // The child fragment goes into R.id.conversationlist of this fragment's layout, through
        // the child manager so it lives and dies with this fragment.
        getChildFragmentManager().beginTransaction().add(R.id.conversationlist, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so after a login on another screen the overlay is gone on
        // return.
        ll_unlogin.setVisibility(NotifyCenter.isLogin ? View.GONE : View.VISIBLE);
        // This only ever shows the badge; hiding happens in the click handler, so a cleared flag
        // leaves the badge as it is.
        if (NotifyCenter.isHasNewMsg) {
            tv_message_read.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the static reference here keeps it from pointing at a view that is being torn
        // down.
        tv_message_read = null;
        super.onDestroyView();
    }
}
