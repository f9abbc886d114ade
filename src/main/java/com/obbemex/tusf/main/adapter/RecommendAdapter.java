/*
 * Adapts recommended entries to rows showing title, category name, location and formatted creation
 * time. Rows are reused through a holder kept as the row's tag.
 */
package com.obbemex.tusf.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.main.bean.EngineeringRequireList;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

/**
 * 为你推荐的列表：标题、类型、位置和发布时间
 */
public class RecommendAdapter extends BaseAdapter {
    /**
     * Category names in order of type code: code 1 maps to index 0 and code 7 to index 6.
     */
    private static final String[] TYPE_NAMES = {"工程总包", "台班设备", "司机", "消纳中转", "服务", "产品", "其他"};

    Activity activity;
    List<EngineeringRequireList> list;

    /**
     * The list is held by reference; changes appear after notifyDataSetChanged.
     */
    public RecommendAdapter(Activity activity, List<EngineeringRequireList> list) {
        this.activity = activity;
        this.list = list;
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

    class ViewHolder {
        TextView tv_title, tv_type, tv_loc, tv_create_time;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_demandbank, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_loc = (TextView) view.findViewById(R.id.tv_loc);
            holder.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            // The holder travels with the row, so the else branch finds the same text views
            // without a lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EngineeringRequireList item = list.get(i);
        holder.tv_title.setText(item.getTitle());
        // type is a numeric string. Example: "3" gives 3, and TYPE_NAMES[2] is 司机. parseInt throws
        // NumberFormatException on null or non-digits, and a code outside 1–7 indexes outside the
        // array.
        int type = Integer.parseInt(item.getType());
        holder.tv_type.setText("类型：" + TYPE_NAMES[type - 1]);
        // For these entries, content carries the location text.
        holder.tv_loc.setText("位置：" + item.getContent());
        holder.tv_create_time.setText("发布时间：" + StringUtils.getStrTime(item.getCreate_date()));
        return view;
    }
}
