/*
 * Supplies one list row per UserList review, in list order, showing the reviewer's head picture,
 * name, score as stars, comment text and date. A row view is inflated from item_comment only when
 * no recycled view is passed in. Every field is rewritten on each call, so a reused row does not
 * keep the previous entry's data. The score string is parsed with Float.parseFloat, so it must be
 * numeric text.
 */
package com.obbemex.tusf.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.mine.bean.UserList;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

/**
 * 评价列表：评价人头像与名字、星级、评语、时间
 */
public class CommentlistAdapter extends BaseAdapter {

    private Activity activity;
    private List<UserList> users;

    public CommentlistAdapter(Activity activity, List<UserList> users) {
        this.activity = activity;
        // The list is kept by reference, so items the caller adds or removes show up after
        // notifyDataSetChanged.
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated view has no parent here; it is attached by the list itself.
            convertView = View.inflate(activity, R.layout.item_comment, null);
        }
        UserList user = users.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.img_user_head);
        // The default picture is set first because a recycled row may still show another
        // reviewer's head, and an entry with an empty picture path must not keep it.
        head.setImageResource(R.drawable.user_default);
        if (!StringUtils.isEmpty(user.getUser_head_pic())) {
            ImageLoaderHelper.displayImage(head, user.getUser_head_pic());
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getUser_name());
        ((RatingBar) convertView.findViewById(R.id.rb_score)).setRating(Float.parseFloat(user.getScore()));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(user.getContent());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(user.getCreate_date());
        return convertView;
    }
}
