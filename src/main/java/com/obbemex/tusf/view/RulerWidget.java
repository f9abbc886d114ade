/*
 * Draws the index letters in a vertical column, one equal-height cell each, and while a finger is
 * down or moving over it reports the letter under the finger to the listener. setData replaces the
 * letters and redraws. Until setData is called the array is empty, so nothing is drawn and touches
 * pass through.
 */
package com.obbemex.tusf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbemex.tusf.R;
import com.obbemex.tusf.utils.OnTouchingLetterChangedListener;

/**
 * 通讯录右侧的字母索引条：竖排显示索引字母，按下或滑动时报告手指所在的字母。
 */
public class RulerWidget extends View {

    private String[] letters = new String[0];
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerWidget(Context context) {
        this(context, null);
    }

    public RulerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.ruler_letter));
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels converted with the font scale, so the letters follow the user's text
        // size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // A 260 px tall view with 26 letters gives 10 px cells. Letter i's baseline is its cell's
        // middle plus half the text size, which moves the glyph down so it looks centred.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps y to a cell: with 10 px cells, y 15 gives 1.5, which truncates to 1. A y past
            // the bottom gives an index beyond the array, and the check below ignores it.
            int index = (int) (event.getY() / getHeight() * letters.length);
            if (index >= 0 && index < letters.length && listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        // Returns true even when no letter matched, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
