/*
 * Stand-in for RongCloud's ConversationListFragment (a chat service no registry serves): the
 * connected user's conversations of the types named in its rong://<package>/conversationlist?…
 * uri (all types without one), latest first, each with its name and last message; a tap opens the
 * conversation.
 */
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private List<Conversation> conversations = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Conversation conversation = conversations.get(position);
            TextView row = new TextView(parent.getContext());
            row.setPadding(24, 16, 24, 16);
            row.setText(titleOf(conversation) + "\n" + ConversationFragment.summary(conversation.getLatestMessage()));
            return row;
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    private static String titleOf(Conversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            return ConversationFragment.nameOf(conversation.getTargetId());
        }
        Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
        return group != null && conversation.getTargetId().equals(group.getId()) ? group.getName() : conversation.getTargetId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), titleOf(conversation));
            }
        });
        RongIM.getInstance().registerObserver(observer);
        reload();
        return listView;
    }

    private void reload() {
        conversations = new ArrayList<>();
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            // Any value of a type's parameter, even "true", lists that type's conversations one by
            // one; in RongCloud, "true" folds that type into one aggregated row and only "false"
            // lists them singly.
            if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().unregisterObserver(observer);
        super.onDestroyView();
    }
}
