/*
 * Region-picker replacement (com.lljjcoder, a library no registry serves): a bottom dialog with one
 * list per level (province, city, district) over the small data file stubs/com/lljjcoder/regions.json.
 * Choosing a row fills the next level's list; confirm reports the chosen rows to the listener.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {

    private static List<ProvinceBean> provinces;
    private static List<ProvinceBean> provincesWithoutGAT;
    private static final Map<String, List<CityBean>> cities = new HashMap<>();
    private static final Map<String, List<DistrictBean>> districts = new HashMap<>();

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        load();
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int levels = config.wheelType == CityConfig.WheelType.PRO ? 1
                : config.wheelType == CityConfig.WheelType.PRO_CITY ? 2 : 3;
        List<ProvinceBean> provinceList = config.showGAT ? provinces : provincesWithoutGAT;
        final Level<ProvinceBean> provinceLevel = new Level<>(null);
        final Level<CityBean> cityLevel = new Level<>(cities);
        final Level<DistrictBean> districtLevel = new Level<>(districts);
        provinceLevel.next = levels > 1 ? cityLevel : null;
        cityLevel.next = levels > 2 ? districtLevel : null;
        provinceLevel.fill(provinceList, config.province);
        cityLevel.fill(cities.get(provinceLevel.chosen().getId()), config.city);
        districtLevel.fill(districts.get(cityLevel.chosen().getId()), config.district);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextSize, config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * config.visibleItemsCount));
        lists.addView(provinceLevel.list(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (levels > 1) {
            lists.addView(cityLevel.list(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (levels > 2) {
            lists.addView(districtLevel.list(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        final int shown = levels;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(provinceLevel.chosen(), shown > 1 ? cityLevel.chosen() : null,
                            shown > 2 ? districtLevel.chosen() : null);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private TextView text(String value, int sizeDp, String color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(value);
        view.setTextSize(sizeDp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (nameOf(items.get(i)).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String nameOf(Object item) {
        if (item instanceof ProvinceBean) {
            return ((ProvinceBean) item).getName();
        }
        if (item instanceof CityBean) {
            return ((CityBean) item).getName();
        }
        return ((DistrictBean) item).getName();
    }

    private static String idOf(Object item) {
        if (item instanceof ProvinceBean) {
            return ((ProvinceBean) item).getId();
        }
        if (item instanceof CityBean) {
            return ((CityBean) item).getId();
        }
        return ((DistrictBean) item).getId();
    }

    /**
     * One column: its rows (looked up in source by the chosen row of the column before), the chosen
     * row, and the column it fills when the choice changes.
     */
    private class Level<T> extends BaseAdapter {
        final Map<String, List<T>> source;
        List<T> items = new ArrayList<>();
        int chosen;
        Level<?> next;

        Level(Map<String, List<T>> source) {
            this.source = source;
        }

        @SuppressWarnings("unchecked")
        void fill(List<?> newItems, String name) {
            items = newItems == null ? new ArrayList<T>() : (List<T>) newItems;
            chosen = indexOf(items, name);
            notifyDataSetChanged();
        }

        T chosen() {
            return items.isEmpty() ? null : items.get(chosen);
        }

        void choose(int position) {
            chosen = position;
            notifyDataSetChanged();
            if (next != null && chosen() != null) {
                next.fill(next.source.get(idOf(chosen())), null);
                next.choose(0);
            }
        }

        ListView list() {
            ListView list = new ListView(context);
            list.setDivider(new ColorDrawable(Color.parseColor(config.lineColor)));
            list.setDividerHeight(config.lineHeigh);
            list.setAdapter(this);
            list.setSelection(chosen);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(position);
                }
            });
            return list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = config.customItemLayout != 0
                        ? LayoutInflater.from(context).inflate(config.customItemLayout, parent, false)
                        : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView name = (TextView) row.findViewById(config.customItemLayout != 0
                    ? config.customItemTextViewId : android.R.id.text1);
            name.setText(nameOf(items.get(position)));
            name.setTextColor(Color.parseColor(position == chosen ? config.confirmTextColor : config.cancelTextColor));
            return row;
        }
    }

    private static synchronized void load() {
        if (provinces != null) {
            return;
        }
        try (InputStream in = CityPickerView.class.getResourceAsStream("/com/lljjcoder/regions.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<ProvinceBean> all = new ArrayList<>();
            List<ProvinceBean> mainland = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.getString("id"), p.getString("name"));
                all.add(province);
                if (!p.optBoolean("gat")) {
                    mainland.add(province);
                }
                List<CityBean> cityList = new ArrayList<>();
                JSONArray cs = p.getJSONArray("cities");
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    cityList.add(new CityBean(c.getString("id"), c.getString("name")));
                    List<DistrictBean> districtList = new ArrayList<>();
                    JSONArray ds = c.getJSONArray("districts");
                    for (int k = 0; k < ds.length(); k++) {
                        JSONObject d = ds.getJSONObject(k);
                        districtList.add(new DistrictBean(d.getString("id"), d.getString("name")));
                    }
                    districts.put(c.getString("id"), districtList);
                }
                cities.put(p.getString("id"), cityList);
            }
            provinces = all;
            provincesWithoutGAT = mainland;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("region data could not be read", e);
        }
    }
}
