/*
 * Adapts a list of map POIs (AMap PoiItem) to rows showing each title and snippet. Rows are reused
 * through a holder kept as the row's tag.
 */
package com.obbemex.tusf.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obbemex.tusf.R;

import java.util.List;

/**
 * 地点列表：每行地点名与地址，顺序与 list 相同
 */
public class PoiListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so the owner's changes show after notifyDataSetChanged.
     */
    List<PoiItem> list;

    public PoiListAdapter(Context context, List<PoiItem> list) {
        this.context = context;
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
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    /**
     * Caches the two text views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_poi_title, tv_poi_address;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle: item_poi is inflated and a new holder
        // attached. Otherwise the holder set here earlier is read back.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_poi, null);
            viewHolder.tv_poi_title = (TextView) view.findViewById(R.id.tv_poi_title);
            viewHolder.tv_poi_address = (TextView) view.findViewById(R.id.tv_poi_address);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_poi_title.setText(list.get(i).getTitle());
        // The snippet is used as the address line.
        viewHolder.tv_poi_address.setText(list.get(i).getSnippet());
        return view;
    }
}
