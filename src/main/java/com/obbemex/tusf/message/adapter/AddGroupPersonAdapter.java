/*
 * Lists friends under alphabet index headers so the user can tick the ones to add to an existing
 * group. Each row's bean says whether it is a header and whether the person is already in the
 * group. Ticking or unticking a box updates the public friendsChoose list and calls back into the
 * hosting AddGroupPersonActivity, which must be the adapter's context. Each bind takes the tick
 * state from the current bean and friendsChoose, so a recycled row does not keep the previous
 * row's state.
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
import com.obbemex.tusf.message.activity.AddGroupPersonActivity;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AddGroupPersonAdapter extends BaseAdapter {

    /**
     * Backing rows, headers and people mixed in display order; this adapter reads it but does not
     * change it.
     */
    List<GroupDetail.ResultBean.GroupPersonsBean> list;
    Context mContext;

    /**
     * People picked in this screen. Only checkbox clicks change it, and binds read it back, so the
     * selection survives view recycling.
     */
    public List<GroupDetail.ResultBean.GroupPersonsBean> friendsChoose ;

    public AddGroupPersonAdapter(Context context, List<GroupDetail.ResultBean.GroupPersonsBean> list)
    {
        this.list = list;
        this.mContext = context;
        friendsChoose = new ArrayList<>();
    }

    /**
     * Two types, header and person, so ListView keeps separate recycle pools and getView is only
     * handed a view inflated for the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An isIndex of "1" marks a header; anything else, null included, is a person row.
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
     * Inflates and caches a Holder once per new view, then binds the row. Which Holder fields are
     * filled depends on the type, so the bind switch must use the same type as inflation did.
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
                holder.indexTV.setText(list.get(position).getUser_name());
                break;
            case 1 :
                holder.cb_choose_friend.setVisibility(View.VISIBLE);
                holder.cb_choose_friend.setChecked(false);
                holder.tv_name.setText(list.get(position).getUser_name());
                holder.img_user_head.setImageResource(R.drawable.user_default);
                ImageLoaderHelper.displayImage(holder.img_user_head, list.get(position).getHead_pic());
                // The divider is hidden under the last row and under a row followed by a header.
                // With [A, Alice, Amy, B, Bob], Amy (next is header B) and Bob (last) get no line,
                // while Alice does.
                if (position == list.size() - 1 || getItemViewType(position + 1) == 0)
                {
                    holder.view_line.setVisibility(View.GONE);
                }else
                {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
                // A new listener on each bind captures this position and holder. The CheckBox has
                // already toggled when onClick runs, so isChecked gives the new state.
                holder.cb_choose_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows of existing members only get a message. Only "0" changes the
                        // selection; any other value leaves friendsChoose and the activity
                        // untouched.
                        if(list.get(position).getIsInGroup().equals("1"))
                        {
                            ToastHelper.shortShow(mContext, "该好友已经在群里啦");
                        }else if(list.get(position).getIsInGroup().equals("0"))
                        {
                            boolean isChecked = holder.cb_choose_friend.isChecked();
                            if (isChecked)
                            {

                                // The cast fails unless the adapter was built with an
                                // AddGroupPersonActivity as its context.
                                AddGroupPersonActivity addGroupPersonActivity = (AddGroupPersonActivity) mContext;
                                friendsChoose.add(list.get(position));
                                addGroupPersonActivity.refreshAdd(list.get(position));
                            }else
                            {
                                AddGroupPersonActivity addGroupPersonActivity = (AddGroupPersonActivity) mContext;
                                friendsChoose.remove(list.get(position));
                                // The activity gets the whole bean on addition but only the user
                                // uuid on removal.
                                addGroupPersonActivity.refreshRemove(list.get(position).getUser_uuid());
                            }
                        }
                    }
                });

                // Members show ticked and disabled. Other rows are re-enabled because a recycled
                // view may have been disabled for a member, and show whether they are picked.
                if (list.get(position).getIsInGroup().equals("1"))
                {
                    holder.cb_choose_friend.setChecked(true);
                    holder.cb_choose_friend.setClickable(false);
                    holder.cb_choose_friend.setEnabled(false);
                }else
                {
                    holder.cb_choose_friend.setChecked(friendsChoose.contains(list.get(position)));
                    holder.cb_choose_friend.setClickable(true);
                    holder.cb_choose_friend.setEnabled(true);
                }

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
