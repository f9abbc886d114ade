/*
 * Turns engineeringRequirement records into list rows showing a title, a formatted publish time, a
 * type label and, for some types, a location line. vaerity is fixed at construction and picks both
 * the label prefix and the wording of the location line. The list is read live on each call, so
 * count and rows follow changes the caller makes, once notified. Row views are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.obbemex.tusf.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.main.bean.engineeringRequirement;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

public class DemandbankAdapter extends BaseAdapter {

    Activity activity;
    List<engineeringRequirement> list;
    String vaerity;

    /**
     * vaerity must be non-null, because getView calls equals on it for every row.
     */
    public DemandbankAdapter(Activity activity, List<engineeringRequirement> list, String vaerity) {
        this.activity = activity;
        this.list = list;
        this.vaerity = vaerity;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHodler;
        // A new row is inflated only when no recycled view is given. Otherwise the cached holder
        // is reused, so every field below must be set on each bind.
        if (view == null) {
            viewHodler = new ViewHolder();
            view = View.inflate(activity, R.layout.item_demandbank, null);
            viewHodler.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHodler.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHodler.tv_loc = (TextView) view.findViewById(R.id.tv_loc);
            viewHodler.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) view.getTag();
        }
        viewHodler.tv_title.setText(list.get(i).getTitle());
        // An empty date sets the text to "" rather than skipping the step, so a recycled row does
        // not keep the previous record's time.
        if (!StringUtils.isEmpty(list.get(i).getCreate_date())) {
            viewHodler.tv_create_time.setText("发布时间：" + StringUtils.getStrTime(list.get(i).getCreate_date()));
        } else {
            viewHodler.tv_create_time.setText("");
        }
        // "1" lists demands, "2" lists resources
        String type = "";
        // Any vaerity other than "1" or "2" leaves the prefix empty, so the label starts directly
        // with the colon.
        if (vaerity.equals("1")) {
            type = "需求类型";
        } else if (vaerity.equals("2")) {
            type = "资源类型";
        }
        // getType() must be non-null. Codes outside 1–7 clear tv_type.
        if (list.get(i).getType().equals("1")) {
            viewHodler.tv_type.setText(type + "：工程总包");
        } else if (list.get(i).getType().equals("2")) {
            viewHodler.tv_type.setText(type + "：台班设备");
        } else if (list.get(i).getType().equals("3")) {
            viewHodler.tv_type.setText(type + "：司机");
        } else if (list.get(i).getType().equals("4")) {
            viewHodler.tv_type.setText(type + "：消纳中转");
        } else if (list.get(i).getType().equals("5")) {
            viewHodler.tv_type.setText(type + "：服务");
        } else if (list.get(i).getType().equals("6")) {
            viewHodler.tv_type.setText(type + "：产品");
        } else if (list.get(i).getType().equals("7")) {
            viewHodler.tv_type.setText(type + "：其他");
        } else {
            viewHodler.tv_type.setText("");
        }
        // Only type codes 1 to 4 show a location line, and its text comes from the record's
        // content field.
        if (list.get(i).getType().equals("1") || list.get(i).getType().equals("2") || list.get(i).getType().equals("3") || list.get(i).getType().equals("4")) {
            viewHodler.tv_loc.setVisibility(View.VISIBLE);
            if (vaerity.equals("1")) {
                viewHodler.tv_loc.setText("工地位置：" + list.get(i).getContent());
            } else if (vaerity.equals("2")) {
                // Example: vaerity "2" with type "2" uses the expected-area label. Types 1, 3 and
                // 4 under vaerity "2", and all four types under vaerity "1", use the site-location
                // label.
                if (list.get(i).getType().equals("2")) {
                    viewHodler.tv_loc.setText("期望区域：" + list.get(i).getContent());
                } else {
                    viewHodler.tv_loc.setText("工地位置：" + list.get(i).getContent());
                }
            }
        } else {
            // Types 5 to 7 and unknown codes hide the location line entirely.
            viewHodler.tv_loc.setVisibility(View.GONE);
        }
        return view;
    }
}
