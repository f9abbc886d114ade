/*
 * Lists friends under alphabet index headers with a checkbox per friend, for picking the members
 * of a new group. Tick state lives on each Friend as isCheck ("1" or "0") and is mirrored in the
 * public friendsChoose list. Each click updates both and tells the hosting CreateGroupActivity to
 * add the friend to its grid or remove them from it. Binding reads isCheck, so a recycled row
 * shows the state of the friend it now displays.
 */
package com.obbemex.tusf.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.message.activity.CreateGroupActivity;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendsAdapter extends BaseAdapter {

    List<Friend> list;
    Context mContext;

    /**
     * Friends ticked here, in click order. Removal relies on the Friend's equals.
     */
    public List<Friend> friendsChoose ;

    public int seatNum = 0;
    boolean isRefresh = true;

    public ChooseFriendsAdapter(Context context, List<Friend> list)
    {
        this.list = list;
        this.mContext = context;
        friendsChoose = new ArrayList<>();
    }

    /**
     * Separate view types for headers and friends, so a recycled view always carries the Holder
     * fields filled when it was inflated.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An isIndex of "1" makes a header; anything else, null included, is a friend row.
        String isIndex = list.get(position).getIsIndex();
        if ("1".equals(isIndex))
        {
            return 0;
        }else
        {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates and caches a Holder for new views, then binds by type. The Holder fields that get
     * filled depend on the type, so inflation and binding must agree.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        int viewType = getItemViewType(position);
        if (view == null)
        {
            holder = new Holder();
            switch (viewType)
            {
                case 0 :
                    view = View.inflate(mContext, R.layout.item_sort, null);
                    holder.indexTV = (TextView) view.findViewById(R.id.indexTV);
                    break;
                case 1 :
                    view = View.inflate(mContext, R.layout.item_friend, null);
                    holder.img_user_head = (RoundImageView) view.findViewById(R.id.img_user_head);
                    holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
                    holder.view_line =view.findViewById(R.id.view_line);
                    holder.cb_choose_friend = (CheckBox)view.findViewById(R.id.cb_choose);
                    break;

            }
            view.setTag(holder);
        }
        else
        {
            holder =(Holder) view.getTag();
        }
        switch (viewType)
        {
            case 0 :
                holder.indexTV.setTextColor(Color.parseColor("#999999"));
                // Header rows take their label from the same name field that friend rows use.
                holder.indexTV.setText(list.get(position).getFriend_name());
                break;
            case 1 :
                holder.cb_choose_friend.setVisibility(View.VISIBLE);

                holder.cb_choose_friend.setChecked(false);

                // Only "1" counts as ticked; null or any other value shows the box unticked.
                if ("1".equals(list.get(position).isCheck))
                {
                    holder.cb_choose_friend.setChecked(true);
                }
                else
                {
                    holder.cb_choose_friend.setChecked(false);
                }

                holder.tv_name.setText(list.get(position).getFriend_name());
                holder.img_user_head.setImageResource(R.drawable.user_default);
                ImageLoaderHelper.displayImage(holder.img_user_head, list.get(position).getFriend_head_pic());
                // The divider is hidden under the last row and under a row followed by a header.
                // With [A, Alice, Amy, B, Bob], only Alice shows a line.
                if (position == list.size() - 1 || getItemViewType(position + 1) == 0)
                {
                    holder.view_line.setVisibility(View.GONE);
                }else
                {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
                // A fresh listener on each bind captures this row's position and holder. The box
                // has already toggled when onClick runs, so isChecked is the new state.
                holder.cb_choose_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked = holder.cb_choose_friend.isChecked();
                        if (isChecked)
                        {
                            // The cast fails unless the adapter's context is a
                            // CreateGroupActivity.
                            CreateGroupActivity createGroupActivity = (CreateGroupActivity) mContext;
                            friendsChoose.add(list.get(position));
                            // Keeps the bean in step so that later binds of this friend show the
                            // tick.
                            list.get(position).isCheck = "1";
                            createGroupActivity.refreshAddGrid(list.get(position));
                        }else
                        {
                            CreateGroupActivity createGroupActivity = (CreateGroupActivity) mContext;
                            friendsChoose.remove(list.get(position));
                            list.get(position).isCheck = "0";
                            // Removal is reported by friend uuid, while addition passes the whole
                            // Friend.
                            createGroupActivity.refreshRemoveGrid(list.get(position).getFriend_uuid());
                        }
                    }
                });

                break;

        }
        return view;
    }

    class Holder {

        TextView indexTV,tv_name;
        RoundImageView img_user_head;
        View view_line;
        CheckBox cb_choose_friend;
    }
}
