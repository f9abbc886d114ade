/*
 * Shows one of four title bars, one per bottom tab, and hides the rest. The bars sit in viewList
 * in the same order as BottomBar's items, so a tab index can go straight to setTitle; the
 * constructor starts on title 0. It also holds a location label with a click hook, plus two icons.
 * Their listeners are set per instance, while static references to the icons follow the newest
 * view.
 */
package com.obbemex.tusf.base.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.tusf.R;

import java.util.ArrayList;
import java.util.List;

public class MainTitleView extends FrameLayout {
    private String            TAG           = "MainTitleView";
    private LinearLayout      titleMain;
    private LinearLayout      titleSecondHandCar;
    private LinearLayout      titleMessage;
    private RelativeLayout    titleMine;
    /**
     * Static, so each new instance replaces both, and they point at the most recently built view
     * until that view leaves its window (its Activity is destroyed); then they are null.
     */
    public static ImageView   iv_add;
    public static ImageView   iv_contants;
    private       TextView    locationName;
    /**
     * The order here defines setTitle's indices: titleMain 0, titleSecondHandCar 1, titleMessage
     * 2, titleMine 3.
     */
    private       List<View>  viewList      = new ArrayList<>();

    public MainTitleView(@NonNull Context context) {
        this(context, null);
    }

    public MainTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_widget_main_title, this, true);
        initViews();
        setListeners();
    }

    private void setListeners() {
    }

    private void initViews() {
        titleMain = (LinearLayout) findViewById(R.id.ll_main_title);
        titleSecondHandCar = (LinearLayout) findViewById(R.id.ll_secondhandcar_title);
        titleMessage = (LinearLayout) findViewById(R.id.ll_message_title);
        titleMine = (RelativeLayout) findViewById(R.id.ll_mine_title);
        locationName = (TextView) findViewById(R.id.tv_location);
        iv_contants = (ImageView) findViewById(R.id.iv_contants);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        titleMine.setVisibility(View.GONE);
        viewList.add(titleMain);
        viewList.add(titleSecondHandCar);
        viewList.add(titleMessage);
        viewList.add(titleMine);
        setTitle(0);
    }

    /**
     * locationName is shared with setLocationChangeListener, so a click handler stays attached
     * when the text changes.
     */
    public void setLocationName(String name) {
        locationName.setText(name);
    }

    /**
     * Shows only the view at index and hides every other one. For example, setTitle(2) shows
     * titleMessage and hides the other three, while an index outside 0 to 3 hides all four without
     * throwing.
     */
    public void setTitle(int index) {
        for (int i = 0; i < viewList.size(); i++) {
            if (i == index)
                viewList.get(i).setVisibility(View.VISIBLE);
            else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setLocationChangeListener(OnClickListener listener) {
        locationName.setOnClickListener(listener);
    }

    /**
     * Looks the icon up in this view instead of using the static iv_contants, which may belong to
     * a newer instance.
     */
    public void setStartMyContantsListener(OnClickListener listener) {
        findViewById(R.id.iv_contants).setOnClickListener(listener);
    }

    /**
     * Listeners attach to this instance's own icons, not the static ones.
     */
    public void setAddTwoHandCarListener(OnClickListener listener) {
        findViewById(R.id.iv_add).setOnClickListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The static icons let go of this view (and its Activity) unless a newer view owns them.
        if (iv_add == findViewById(R.id.iv_add)) {
            iv_add = null;
            iv_contants = null;
        }
    }
}
