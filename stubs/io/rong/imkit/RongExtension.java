/*
 * Stand-in for RongCloud's RongExtension (a chat service no registry serves): the conversation's
 * input bar, a text box with a send button above the "+" panel's plugin buttons; it knows its
 * conversation's target id and type.
 */
package io.rong.imkit;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Unlike RongCloud's input bar, this one has no emoji or voice input, and its plugin buttons are
 * always shown below the text box instead of in a panel opened by the "+" button.
 */
public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    /**
     * Built in code from a fragment, a conversation type and a target id, whereas the library's
     * RongExtension is a view built from a Context and layout attributes like other views.
     */
    public RongExtension(final Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(fragment.getActivity());
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        LinearLayout input = new LinearLayout(getContext());
        final EditText text = new EditText(getContext());
        text.setHint("输入消息");
        input.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    return;
                }
                RongIM.getInstance().sendMessage(getConversationType(), getTargetId(),
                        TextMessage.obtain(text.getText().toString()), null, null, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                text.setText("");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
        });
        input.addView(send);
        addView(input);
        LinearLayout plugins = new LinearLayout(getContext());
        for (DefaultExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
                Button button = new Button(getContext());
                button.setText(plugin.obtainTitle(getContext()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(fragment, RongExtension.this);
                    }
                });
                plugins.addView(button);
            }
        }
        addView(plugins);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }
}
