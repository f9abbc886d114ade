/*
 * Builds a four-tab bottom navigation bar from an inflated layout and keeps exactly one tab
 * highlighted. findViews collects the items into bars, whose positions 0 to 3 are the indices that
 * clicks pass to updateView. updateView moves the highlight from the previous item to the new one
 * and reports the new index to the registered listener. The constructor selects tab 0 before any
 * listener can be registered, so that first selection is never reported.
 */
package com.obbemex.tusf.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbemex.tusf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 */

public class BottomBar extends LinearLayout {
    private String TAG = "BottomBar";
    private BottomBarItem       mMain;
    private BottomBarItem       mSecondhandCar;
    private BottomBarItem       mMessage;
    private BottomBarItem       mMine;
    public  List<BottomBarItem> bars      = new ArrayList<>();
    /**
     * Index of the highlighted item in bars, or -1 before the first selection.
     */
    public  int                 preIndex  = -1;
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_widget_bottom_bar, this, true);
        findViews();
        initViews();
    }


    /**
     * Needs findViews to have run first, because it uses the item fields and ends with updateView,
     * which reads bars.
     */
    private void initViews() {
        mSecondhandCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(1);
            }
        });

        mMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(0);
            }
        });

        mMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(2);
            }
        });
        mMine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(3);
            }
        });
        updateView(0);
    }

    /**
     * Passing the current index again does nothing and sends no notification. For example, with
     * tab 0 selected, updateView(2) resets item 0, highlights item 2, stores 2 and reports 2. An
     * index outside 0 to 3 makes bars.get throw.
     */
    public void updateView(int index) {
        if (preIndex != index) {
            if (preIndex != -1) {
                bars.get(preIndex).setNormal();
            }
            bars.get(index).setSelected();
            preIndex = index;
            if (listener != null)
                listener.onTabSelected(index);
        }
    }

    private void findViews() {
        mMain = (BottomBarItem) findViewById(R.id.bb_main);
        mSecondhandCar = (BottomBarItem) findViewById(R.id.bb_secondhand_car);
        mMessage = (BottomBarItem) findViewById(R.id.bb_msg);
        mMine = (BottomBarItem) findViewById(R.id.bb_mine);
        bars.add(mMain);
        bars.add(mSecondhandCar);
        bars.add(mMessage);
        bars.add(mMine);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
