/*
 * Lists group members under alphabet index headers with a checkbox each, for picking members to
 * remove from the group. The picked members are held only in the public friendsChoose list, which
 * both checkbox clicks and row binds use, so the tick follows the member rather than the recycled
 * view. Each click also tells the hosting CutGroupPersonActivity to add the member to its grid,
 * passing the bean, or to remove them, passing the user uuid.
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
import com.obbemex.tusf.message.activity.CutGroupPersonActivity;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CutGroupPersonAdapter extends BaseAdapter {

    List<GroupDetail.ResultBean.GroupPersonsBean> list;
    Context mContext;

    /**
     * Members ticked in this screen. The contains and remove calls rely on the bean's equals.
     */
    public List<GroupDetail.ResultBean.GroupPersonsBean> friendsChoose ;

    public int seatNum = 0;
    boolean isRefresh = true;

    public CutGroupPersonAdapter(Context context, List<GroupDetail.ResultBean.GroupPersonsBean> list)
    {
        this.list = list;
        this.mContext = context;
        friendsChoose = new ArrayList<>();
    }

    /**
     * Header and member rows use separate recycle pools, so a reused view matches the Holder
     * fields set at inflation.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An isIndex of "1" marks a header; null or any other value is a member row.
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
     * Inflates and caches a Holder for new views, then binds by type. The bind switch must use the
     * same type as inflation, since the other type's Holder fields stay null.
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
                // Header label in gray, taken from the user name field.
                holder.indexTV.setTextColor(Color.parseColor("#999999"));
                holder.indexTV.setText(list.get(position).getUser_name());
                break;
            case 1 :
                holder.cb_choose_friend.setVisibility(View.VISIBLE);
                // Set from friendsChoose because the row may be recycled from another member.
                holder.cb_choose_friend.setChecked(friendsChoose.contains(list.get(position)));
                holder.tv_name.setText(list.get(position).getUser_name());
                holder.img_user_head.setImageResource(R.drawable.user_default);
                ImageLoaderHelper.displayImage(holder.img_user_head, list.get(position).getHead_pic());
                // Hides the divider under the last row and before a header. With [A, Alice, Amy,
                // B, Bob], only Alice shows a line.
                if (position == list.size() - 1 || getItemViewType(position + 1) == 0)
                {
                    holder.view_line.setVisibility(View.GONE);
                }else
                {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
                // A new listener per bind captures the current position and holder. The box has
                // toggled before onClick, so isChecked is the new state.
                holder.cb_choose_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked = holder.cb_choose_friend.isChecked();
                        if (isChecked)
                        {
                            // The cast requires the adapter's context to be a
                            // CutGroupPersonActivity.
                            CutGroupPersonActivity cutGroupPersonActivity = (CutGroupPersonActivity) mContext;
                            friendsChoose.add(list.get(position));
                            cutGroupPersonActivity.refreshAddGrid(list.get(position));
                        }else
                        {

                            CutGroupPersonActivity cutGroupPersonActivity = (CutGroupPersonActivity) mContext;
                            friendsChoose.remove(list.get(position));

                            // The grid is told by user uuid on removal, but it gets the whole bean
                            // on addition.
                            cutGroupPersonActivity.refreshRemoveGrid(list.get(position).getUser_uuid());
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
