package com.obbemex.tusf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of text items; the row in the middle is the selected one. totalScrollY is the offset in
 * pixels from item positon: one row is lineSpacing * itemHeight pixels, and scrolling down the
 * list makes it grow. A fling runs LoopTimerTask, a tap on a row runs MyTimerTask, and when the
 * wheel stops it settles on the nearest row and tells the LoopListener.
 */
public class LoopView extends View {
	/** Rows shown; odd, so that one sits in the middle. */
	private static final int VISIBLE_ROWS = 7;

	Handler handler = new MessageHandler(this);
	int totalScrollY;
	/** Never set here: the wheel stops at its first and last rows. */
	boolean isLoop;
	int positon;
	float lineSpacing = 2.0F;
	int itemHeight;
	List arrayList = new ArrayList();

	private LoopListener listener;
	private Timer timer;
	/** The offset that onScrollTick moves towards. */
	private int settleY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		paint.setTextSize(itemHeight);
		paint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				cancelTimer();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				totalScrollY = clamp(totalScrollY + (int) distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startTimer();
				timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int rows = Math.round((e.getY() - getHeight() / 2F) / rowHeight());
				int target = Math.max(0, Math.min(arrayList.size() - 1, getSelectItem(LoopView.this) + rows));
				startTimer();
				timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0, 10);
				return true;
			}
		});
	}

	public void setArrayList(List list) {
		arrayList = list;
		totalScrollY = 0;
		invalidate();
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	/** The index of the row nearest to the middle. */
	static int getSelectItem(LoopView loopView) {
		int size = loopView.arrayList.size();
		if (size == 0) {
			return 0;
		}
		int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.rowHeight());
		return Math.max(0, Math.min(size - 1, index));
	}

	/** Settles on the nearest row, then reports it. */
	static void onScrollFinished(LoopView loopView) {
		loopView.cancelTimer();
		float row = loopView.rowHeight();
		int nearest = loopView.clamp(Math.round(Math.round(loopView.totalScrollY / row) * row));
		if (nearest != loopView.totalScrollY) {
			loopView.settleY = nearest;
			loopView.startTimer();
			loopView.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					loopView.handler.sendEmptyMessage(3000);
				}
			}, 0, 10);
		} else if (loopView.listener != null) {
			loopView.listener.onItemSelect(getSelectItem(loopView));
		}
	}

	/** One step of settling, at most 10 pixels. */
	void onScrollTick() {
		if (timer == null) {
			return;
		}
		int step = Math.max(-10, Math.min(10, settleY - totalScrollY));
		totalScrollY += step;
		invalidate();
		if (step == 0) {
			onScrollFinished(this);
		}
	}

	private float rowHeight() {
		return lineSpacing * itemHeight;
	}

	private int clamp(int scrollY) {
		if (arrayList.isEmpty()) {
			return scrollY;
		}
		int min = (int) (-positon * rowHeight());
		int max = (int) ((arrayList.size() - 1 - positon) * rowHeight());
		return Math.max(min, Math.min(max, scrollY));
	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// A drag that ends without a fling or tap settles here.
		if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
			onScrollFinished(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (VISIBLE_ROWS * rowHeight()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = arrayList.size();
		if (size == 0) {
			return;
		}
		float row = rowHeight();
		float middle = getHeight() / 2F;
		int selected = getSelectItem(this);
		float offset = totalScrollY - (selected - positon) * row;
		paint.setColor(0xFFE5E5E5);
		canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, paint);
		canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, paint);
		for (int k = -VISIBLE_ROWS / 2; k <= VISIBLE_ROWS / 2; k++) {
			int index = selected + k;
			if (index < 0 || index >= size) {
				continue;
			}
			paint.setColor(k == 0 ? 0xFF333333 : 0xFFBCBCBC);
			float y = middle + k * row - offset;
			canvas.drawText(String.valueOf(arrayList.get(index)), getWidth() / 2F, y + itemHeight / 3F, paint);
		}
	}
}
