/*
 * Shows the user's groups as rows of avatar and name, one row per Group in groups, in list order.
 */
package com.obbemex.tusf.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.message.bean.Group;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

/**
 * 我的群组列表：群头像与群名称
 */
public class GroupListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, so additions or removals appear after notifyDataSetChanged.
     */
    private List<Group> groups;

    public GroupListAdapter(Activity activity, List<Group> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout, and both views are found again each call
        // because no holder tag is used.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_group, null);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.img_group_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_group_name);
        Group group = groups.get(position);
        name.setText(group.getGroup_name());
        // The default group picture is set before any loading, so a recycled row never shows
        // another group's avatar. It stays when the group's picture url is empty.
        head.setImageResource(R.drawable.group_default);
        if (!StringUtils.isEmpty(group.getGroup_head_pic())) {
            ImageLoaderHelper.displayImage(head, group.getGroup_head_pic());
        }
        return convertView;
    }
}
