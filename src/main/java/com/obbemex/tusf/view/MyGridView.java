package com.obbemex.tusf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 表单里的网格：按全部内容的高度测量，不自己滚动，随外层 ScrollView 滚动
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
