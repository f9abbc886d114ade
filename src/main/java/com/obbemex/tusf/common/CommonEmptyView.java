/*
 * Shows a placeholder icon and message for a list with nothing to display; setType picks the
 * message from a CommonEmptyType.
 */
package com.obbemex.tusf.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.tusf.R;

/*
* 这是一个加载数据为空的时候显示的页面
* 内容图标
* 文字类型
* */
public class CommonEmptyView extends LinearLayout {

    private ImageView emptyIcon;
    private TextView textContent;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view with attachToRoot true, so findViews can find the icon and text
        // directly among its children.
        LayoutInflater.from(context).inflate(R.layout.common_empty_adapter_view, this, true);
        findViews();
    }

    private void findViews() {
        emptyIcon = (ImageView) findViewById(R.id.iv_empty_icon);
        textContent = (TextView) findViewById(R.id.tv_empty_content);
    }

    /**
     * A null emptyType makes the switch throw NullPointerException. For example, setType(need)
     * shows 还没有需求.
     */
    public void setType(CommonEmptyType emptyType) {
        String showText = null;
        // It is never reassigned, so setImageResource receives 0, which leaves the icon without a
        // drawable.
        int resId = 0;
        switch (emptyType) {
            case cars:
                showText = "还没有二手车信息";
                break;
            case groups:
                showText = "还没有群组信息";
                break;
            case notice:
                showText = "还没有系统通知";
                break;
            case need:
                showText = "还没有需求";
                break;
            case rescourse:
                showText = "还没有资源";
                break;
            case comment:
                showText = "还没有评价";
                break;
            case recommend:
                showText = "还没有推荐";
                break;
            case road:
                showText = "还没有路况信息";
                break;
        }
        emptyIcon.setImageResource(resId);
        // Every current constant has a case, but a constant added without one leaves showText
        // null, and the string concatenation then displays the text null.
        textContent.setText("" + showText);
    }


}
