/*
 * Lists second-hand car records. Each row shows the first picture or a default image, the price in
 * units of 万, a name joined from brand, kind and variety, and a line of record date, city and
 * area. The type string decides whether the sale-state icon appears: "1" hides it, and "2" shows
 * an on-sale or closed image according to the record's state.
 */
package com.obbemex.tusf.twohandcar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.twohandcar.bean.SecondHandCars;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.StringUtils;

import java.util.List;

public class TwoHandCarAdapter extends BaseAdapter {
    Activity activity;
    List<SecondHandCars> list;
    /**
     * Compared with equals in getView, so null here throws there; any value other than "1" or "2"
     * leaves the state icon as the recycled row had it.
     */
    String type = "";

    public TwoHandCarAdapter(Activity activity, List<SecondHandCars> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are recycled: a holder is created once per inflated view and kept as its tag, so
        // each field below is set on every call to overwrite the previous record's values.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_carslist, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_car = (ImageView) view.findViewById(R.id.iv_car);
            viewHolder.tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            viewHolder.tv_car_address = (TextView) view.findViewById(R.id.tv_car_address);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_car_price);
            viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (!StringUtils.isEmpty(list.get(i).getPic1())) {
            ImageLoaderHelper.displayImage(viewHolder.iv_car, list.get(i).getPic1());
        } else {
            viewHolder.iv_car.setImageResource(R.mipmap.head_def);
        }
        if(type.equals("1")){
            viewHolder.iv_state.setVisibility(View.GONE);
        }else if(type.equals("2")){
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            // Any state other than "1", including an empty one, shows the closed image; a null
            // state throws.
            if(list.get(i).getState().equals("1")){
                viewHolder.iv_state.setImageResource(R.drawable.onsale);
            }else {
                viewHolder.iv_state.setImageResource(R.drawable.img_close);
            }
        }
        if(!StringUtils.isEmpty(list.get(i).getPrice())){
            // The price string is parsed and divided by 10000: "150000" gives 15.0 and shows
            // "15.0万". A non-numeric price throws NumberFormatException.
            float mil = Float.parseFloat(list.get(i).getPrice())/10000;
            viewHolder.tv_price.setText(mil+"万");
        } else {
            viewHolder.tv_price.setText("");
        }
        // The parts are joined with no separator, and a null part appears as the text "null".
        viewHolder.tv_car_name.setText(list.get(i).getBrand_name()+list.get(i).getKind()+list.get(i).getMachine_variety_name());
        viewHolder.tv_car_address.setText(list.get(i).getRecord_date()+list.get(i).getCity_name()+" "+list.get(i).getArea_name());
        return view;
    }

    class ViewHolder {
        ImageView iv_car;
        TextView tv_car_name;
        TextView tv_car_address;
        TextView tv_price;
        ImageView iv_state;
    }
}
