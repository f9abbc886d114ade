/*
 * Fills a grid with the group's members followed by action cells: an add cell for everyone and,
 * when the logged-in user created the group, a final remove cell. Every getCount and getView call
 * works out creator status by comparing creater_user_uuid with NetBarConfig's current user, so
 * both agree on the layout. Action cells open AddGroupPersonActivity or CutGroupPersonActivity
 * with the group id read from the hosting GroupInfoActivity.
 */
package com.obbemex.tusf.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.message.activity.AddGroupPersonActivity;
import com.obbemex.tusf.message.activity.CutGroupPersonActivity;
import com.obbemex.tusf.message.activity.GroupInfoActivity;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AddGroupUserAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Recomputed in each getView call before the cell's role is chosen.
     */
    private Boolean isCreated = false;
    private List<GroupDetail.ResultBean.GroupPersonsBean> users = new ArrayList();
    /**
     * A null value counts as not the current user, so no remove cell is shown.
     */
    String creater_user_uuid = "";
    private String gType = "";

    public AddGroupUserAdapter(Activity activity, List<GroupDetail.ResultBean.GroupPersonsBean> users,String creater_user_uuid) {
        this.activity = activity;
        this.users = users;
        this.creater_user_uuid = creater_user_uuid;
    }


    /**
     * One extra cell for add, two for the creator. With 3 members the creator sees 5 cells (0-2
     * members, 3 add, 4 remove); others see 4, with 3 as the add cell.
     */
    public int getCount() {
        if (creater_user_uuid!=null&&creater_user_uuid.equals(NetBarConfig.getUser().getUser_uuid()))
        return users.size() + 2;
        else
            return users.size() + 1;
    }


    public Object getItem(int position) {
        return users.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Picks the cell's role by comparing its position with getCount, so member cells are the first
     * users.size() positions.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_add_groupuser, null);
                viewHolder.roundImageView = (RoundImageView) convertView.findViewById(R.id.round_image);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same test as getCount; the cell layout depends on the two matching.
        if (creater_user_uuid != null && creater_user_uuid.equals(NetBarConfig.getUser().getUser_uuid())) {
            isCreated = true;
        } else {
            isCreated = false;
        }
        // Default image, no click and no name first, because a recycled cell may still show an
        // action icon and open its screen, or show another member's avatar and name.
        viewHolder.roundImageView.setImageResource(R.drawable.user_default);
        viewHolder.roundImageView.setOnClickListener(null);
        viewHolder.tv_name.setText("");
        // For the creator the last cell opens the removal screen for the group held in the
        // GroupInfoActivity's groupid.
        if (position == getCount() - 1 && isCreated) {
            viewHolder.roundImageView.setImageResource(R.drawable.group_cut);
            viewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CutGroupPersonActivity.class);
                    // The cast requires the adapter to be hosted by GroupInfoActivity. Its groupid
                    // is passed on as it is.
                    intent.putExtra("groupUuid", ((GroupInfoActivity) activity).groupid);
                    activity.startActivity(intent);
                }
            });
        } else if ((isCreated && position == getCount() - 2) || (!isCreated && position == getCount() - 1)) {
            viewHolder.roundImageView.setImageResource(R.drawable.group_add);
            viewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AddGroupPersonActivity.class);
                    String g_uuid = ((GroupInfoActivity) activity).groupid;
                    // Without a group id, nothing is started.
                    if (g_uuid != null) {
                        intent.putExtra("groupUuid", g_uuid);
                        activity.startActivity(intent);
                    }
                }
            });
        } else {

            // Members without a picture get head_def instead of the user_default set above.
            if (StringUtils.isEmpty(users.get(position).getHead_pic())) {
                viewHolder.roundImageView.setImageResource(R.mipmap.head_def);
            } else {
                ImageLoaderHelper.displayImage(viewHolder.roundImageView, users.get(position).getHead_pic());
            }
            viewHolder.tv_name.setText(users.get(position).getUser_name());
        }
        return convertView;
    }

    class ViewHolder {
        RoundImageView roundImageView;
        TextView tv_name;
    }
}
