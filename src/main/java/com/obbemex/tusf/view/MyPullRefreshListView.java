/*
 * A PullToRefreshListView whose every constructor applies fixed Chinese labels for the pull,
 * refreshing and release states, meaning pull down to refresh, refreshing, and release to refresh,
 * in a sans-serif typeface.
 */
package com.obbemex.tusf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPullRefreshListView extends PullToRefreshListView {


    public MyPullRefreshListView(Context context) {
        super(context);
        setLable();
    }


    public MyPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLable();
    }


    public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        setLable();
    }


    public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        setLable();
    }


    public void setLable() {
        // getLoadingLayoutProxy(true, true) covers both the start and end loading layouts, so the
        // labels apply to pulling down and pulling up alike.
        ILoadingLayout startLabels = this.getLoadingLayoutProxy(true, true);
        //下拉刷新
        startLabels.setPullLabel("下拉刷新");
        //正在刷新
        startLabels.setRefreshingLabel("正在刷新...");
        //松开刷新
        startLabels.setReleaseLabel("松开刷新");
        startLabels.setTextTypeface(Typeface.SANS_SERIF);

    }

}
