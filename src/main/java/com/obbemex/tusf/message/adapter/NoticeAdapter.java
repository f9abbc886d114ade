/*
 * Shows system notices as rows of content and date, one row per Sys_notices entry, in list order.
 */
package com.obbemex.tusf.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.message.bean.Sys_notices;

import java.util.List;

/**
 * 系统通知列表：通知内容与时间
 */
public class NoticeAdapter extends BaseAdapter {

    private Activity activity;
    private List<Sys_notices> notices;

    public NoticeAdapter(Activity activity, List<Sys_notices> notices) {
        this.activity = activity;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given. Both text views are set on every call, so a recycled row
        // never keeps an old notice.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_notice, null);
        }
        // create_date is shown exactly as received, with no time formatting.
        Sys_notices notice = notices.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notice_content)).setText(notice.getContent());
        ((TextView) convertView.findViewById(R.id.tv_notice_date)).setText(notice.getCreate_date());
        return convertView;
    }
}
