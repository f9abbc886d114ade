/*
 * Shows the friend list read-only, with alphabet header rows mixed among friend rows in list
 * order. Each Friend's isIndex picks the row type, and getView inflates and binds the matching
 * layout through a cached Holder. Friend rows hide their divider before a header or at the end of
 * the list.
 */
package com.obbemex.tusf.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {

    List<Friend> list;
    Context mContext;

    public FriendsAdapter(Context context, List<Friend> list)
    {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Two types so that ListView hands back only views of the same type for reuse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An isIndex of "1" makes a header; null or any other value makes a friend row.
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
     * Inflates a layout and caches a Holder only for new views; reused views bring their Holder in
     * the tag.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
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
                holder.indexTV.setText(list.get(position).getFriend_name());
                break;
            case 1 :
                holder.tv_name.setText(list.get(position).getFriend_name());
                // Reset first so a recycled row starts from the default image rather than the
                // previous friend's avatar.
                holder.img_user_head.setImageResource(R.drawable.user_default);
                ImageLoaderHelper.displayImage(holder.img_user_head, list.get(position).getFriend_head_pic());
                // Hides the divider under the last row and before a header. With [A, Alice, Amy,
                // B, Bob], only Alice shows a line.
                if (position == list.size() - 1 || getItemViewType(position + 1) == 0)
                {
                    holder.view_line.setVisibility(View.GONE);
                }else
                {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
                break;

        }
        return view;
    }

    /**
     * This nested class shadows the package's top-level Holder inside this adapter. Only the
     * fields for the inflated type are set.
     */
    class Holder {

        TextView indexTV,tv_name;
        RoundImageView img_user_head;
        View view_line;

    }
}
