/*
 * Shows each certification code in lists as its name, one text row per entry, looking up codes "1"
 * to "5" in NAMES.
 */
package com.obbemex.tusf.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.tusf.R;

import java.util.List;

/**
 * 认证标识：1 实名认证，2 机械认证，3 企业认证，4 司机认证，5 机械手认证
 */
public class AuthenticationAdapter extends BaseAdapter {

    /**
     * The index is the code minus one: "1" gives 实名认证 and "5" gives 机械手认证.
     */
    private static final String[] NAMES = {"实名认证", "机械认证", "企业认证", "司机认证", "机械手认证"};

    private Context context;
    private List<String> lists;

    /**
     * The list is kept by reference, so changes show after notifyDataSetChanged.
     */
    public AuthenticationAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, and the text view is found again each call because no
        // holder is kept. The code is parsed on each call: a non-numeric code throws
        // NumberFormatException, and a code outside 1–5 indexes outside NAMES.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_authentication, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_auth)).setText(NAMES[Integer.parseInt(lists.get(position)) - 1]);
        return convertView;
    }
}
