/*
 * Adds a clear button to an EditText by putting the search_clear drawable in the right
 * compound-drawable slot while the text is non-empty and removing it when the text is empty. A
 * text watcher keeps this in step on every change, including setText from code. onTouchEvent
 * treats a finger lifted over the right padding area, where the icon sits, as a click that empties
 * the field.
 */
package com.obbemex.tusf.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obbemex.tusf.R;

/**
 * 搜索框：有文字时右侧显示清除图标，点击图标清空
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when the view is inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(R.drawable.search_clear);
        // Bounds are required because setCompoundDrawables draws a drawable only with the bounds
        // it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Indexes 0 to 3 are left, top, right and bottom; only the right slot changes, so
        // drawables set on the other sides are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing; the area right of getWidth() -
        // getTotalPaddingRight() holds it, so with width 600 and total right padding 80, a touch
        // beyond x 520 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires the watcher, which hides the icon; the event still goes on to super
            // so focus and cursor handling continue.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
