/*
 * Inflates one tab with an icon over a label and reads its normal icon, selected icon and label
 * from layout attributes. When BottomBar calls setNormal or setSelected, it switches the icon and
 * the label colour between the two states.
 */
package com.obbemex.tusf.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.tusf.R;

/**
 * 底部标签
 */

public class BottomBarItem extends LinearLayout {
    private int selectedIcon;
    private int normalIcon;

    private TextView mText;
    private ImageView mIcon;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.app_widget_bottom_bar_item, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mText = (TextView) findViewById(R.id.tv_name);
        // Reads the attributes by positions 0, 1 and 2 of the BottomBarItem styleable, so they
        // must match that array's order; an attribute left unset yields -1, which is not a valid
        // resource id.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        normalIcon = ta.getResourceId(0, -1);
        selectedIcon = ta.getResourceId(1, -1);
        int textRes = ta.getResourceId(2, -1);
        ta.recycle();

        // Only the icon is put in its normal state here; the label colour stays as the layout
        // gives it until setNormal or setSelected runs.
        mText.setText(textRes);
        mIcon.setImageResource(normalIcon);
    }

    public void setNormal() {
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bottom_bar_normal_color));
        mIcon.setImageResource(normalIcon);
    }

    public void setSelected() {
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.nav_bg_color));
        mIcon.setImageResource(selectedIcon);
    }
}
