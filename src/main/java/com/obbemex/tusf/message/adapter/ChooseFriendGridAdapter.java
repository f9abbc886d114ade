/*
 * Shows the avatars of the friends chosen so far, one cell per Friend in choosed. Cells are reused
 * through a Holder kept as the cell's tag.
 */
package com.obbemex.tusf.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbemex.tusf.R;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

/**
 * 建群时已选好友的头像，横排一行
 */
public class ChooseFriendGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, so changes the owner makes to the list appear after the adapter is
     * notified.
     */
    private List<Friend> choosed;

    public ChooseFriendGridAdapter(Activity activity, List<Friend> choosed) {
        this.activity = activity;
        this.choosed = choosed;
    }

    @Override
    public int getCount() {
        return choosed.size();
    }

    @Override
    public Object getItem(int position) {
        return choosed.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another friend when earlier entries
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_choose_friend, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The default avatar is set first, so a recycled cell does not keep the previous friend's
        // picture. The default stays when this friend has no picture.
        holder.img_user_head.setImageResource(R.drawable.user_default);
        // When StringUtils.isEmpty reports the url as empty, the default stays; otherwise
        // ImageLoaderHelper loads the picture into the same view.
        if (!StringUtils.isEmpty(choosed.get(position).getFriend_head_pic())) {
            ImageLoaderHelper.displayImage(holder.img_user_head, choosed.get(position).getFriend_head_pic());
        }
        return convertView;
    }
}
