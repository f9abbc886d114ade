/*
 * Title bar that inflates common_title_view into itself and wires the back icon to finish the
 * hosting activity. The right text and right icon stay hidden until their setter is called; each
 * setter then shows the view and forwards its clicks to the given listener.
 */
package com.dream.base.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.tusf.R;

/**
 * 通用标题栏：返回键结束当前页面，中间标题，右侧文字或图标
 */
public class CommonTitleView extends LinearLayout {

    public interface OnTitleClickListener {
        void onClick(View v);
    }

    /**
     * 右侧文字，指向最近创建的标题栏
     */
    public static TextView rightText;

    private TextView titleText;
    private ImageView rightIcon;

    public CommonTitleView(final Context context) {
        super(context);
        // Attaching to this view makes the inflated children direct content of the LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        // The cast requires the Context to be an Activity; BaseActivity passes itself.
        findViewById(R.id.iv_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightString(int stringRes, final OnTitleClickListener listener) {
        // stringRes is a string resource id, not literal text.
        rightText.setText(stringRes);
        rightText.setVisibility(VISIBLE);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass one.
                listener.onClick(v);
            }
        });
    }

    public void setRightIcon(int drawableRes, final OnTitleClickListener listener) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same forwarding as the right text, with the same non-null listener requirement.
                listener.onClick(v);
            }
        });
    }
}
