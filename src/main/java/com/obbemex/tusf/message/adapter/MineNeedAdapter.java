/*
 * Feeds a ListView with one row per RequirementList entry, showing its title, a label picked by
 * its type code, content text for some types and an image picked by its state code. getView
 * inflates item_mineneed only when no row is handed back for reuse. It keeps the looked-up child
 * views in a ViewHolder stored as the row's tag, so reused rows skip findViewById. The list given
 * to the constructor is kept by reference, and its size and entries are read at each getCount and
 * getView call.
 */
package com.obbemex.tusf.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.mine.bean.RequirementList;

import java.util.List;

public class MineNeedAdapter extends BaseAdapter {

    Activity activity;
    List<RequirementList>list;
    /**
     * Both arguments are stored as given; activity is the context used to inflate rows.
     */
    public MineNeedAdapter(Activity activity,List<RequirementList>list){
        this.activity=activity;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id names a place in the list, not a particular
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_mineneed, null);

            viewHolder.tv_need_title= (TextView) convertView.findViewById(R.id.tv_needtitle);
            viewHolder.tv_need_type= (TextView) convertView.findViewById(R.id.tv_need_type);
            viewHolder.tv_need_loc= (TextView) convertView.findViewById(R.id.tv_need_loc);
            viewHolder.iv_state= (ImageView) convertView.findViewById(R.id.iv_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.tv_need_title.setText(list.get(position).getTitle());
        // Types "1" to "4" show the content text in tv_need_loc. Any other type hides it, so a
        // reused row that showed content for an earlier entry does not keep showing it.
        if(list.get(position).getType().equals("1")||list.get(position).getType().equals("2")||
                list.get(position).getType().equals("3")||list.get(position).getType().equals("4")){
            viewHolder.tv_need_loc.setVisibility(View.VISIBLE);
            viewHolder.tv_need_loc.setText(list.get(position).getContent());
        }else {
            viewHolder.tv_need_loc.setVisibility(View.GONE);
        }



        // Only codes "1" to "7" set a label. For another code the TextView keeps the text it
        // already had, which on a reused row is the previous entry's label.
        if(list.get(position).getType().equals("1")){
            viewHolder.tv_need_type.setText("工程总包");
        }else if(list.get(position).getType().equals("2")){
            viewHolder.tv_need_type.setText("台班设备");
        }else if(list.get(position).getType().equals("3")){
            viewHolder.tv_need_type.setText("司机 ");
        }else if(list.get(position).getType().equals("4")){
            viewHolder.tv_need_type.setText("消纳中转");
        }else if(list.get(position).getType().equals("5")){
            viewHolder.tv_need_type.setText("服务");
        }else if(list.get(position).getType().equals("6")){
            viewHolder.tv_need_type.setText("产品 ");
        }else if(list.get(position).getType().equals("7")){
            viewHolder.tv_need_type.setText("其他");
        }

        // States "1" and "0" each pick a drawable; any other state leaves the image as it was.
        if(list.get(position).getState().equals("1")){
            viewHolder.iv_state.setImageResource(R.drawable.img_during);
        }else if(list.get(position).getState().equals("0")){
            viewHolder.iv_state.setImageResource(R.drawable.img_close);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_need_title,tv_need_type,tv_need_loc;
        ImageView iv_state;
    }
}
