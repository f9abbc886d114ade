/*
 * Stand-in for RongCloud's ConversationFragment (a chat service no registry serves): one
 * conversation, opened by setUri with rong://<package>/conversation/<type>?targetId=<id>, as a
 * plain screen listing its messages with the senders' names from the info providers above the
 * input bar (RongExtension).
 */
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Unlike RongCloud's conversation screen, each message here is one plain row of sender name and
 * text, with no avatars or bubbles, and a picture appears as a 240 by 240 thumbnail below its row.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private List<Message> messages = new ArrayList<>();
    private ListView listView;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(16, 8, 16, 8);
            TextView text = new TextView(parent.getContext());
            text.setText(nameOf(message.getSenderUserId()) + ": " + summary(message.getContent()));
            row.addView(text);
            if (message.getContent() instanceof ImageMessage) {
                ImageView image = new ImageView(parent.getContext());
                // decoded from the file itself: the host's ImageView can't open a file uri
                image.setImageBitmap(BitmapFactory.decodeFile(((ImageMessage) message.getContent()).getThumUri().getPath()));
                row.addView(image, new LinearLayout.LayoutParams(240, 240));
            }
            return row;
        }
    };

    /**
     * The list reloads only when RongIM in this process reports a change (a send, a removal, a
     * connect or a disconnect), with no live feed of incoming messages as in the library.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    /** The user's name from the cache or the provider, else the user id. */
    static String nameOf(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info != null && userId.equals(info.getUserId()) && info.getName() != null ? info.getName() : userId;
    }

    static String summary(MessageContent content) {
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "[图片]";
    }

    /** rong://<package>/conversation/<type>?targetId=<id>; the type is the last path segment. */
    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new RongExtension(this, conversationType, targetId));
        RongIM.getInstance().registerObserver(observer);
        reload();
        return root;
    }

    private void reload() {
        messages = RongIM.getInstance().getMessages(conversationType, targetId);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().unregisterObserver(observer);
        super.onDestroyView();
    }
}
