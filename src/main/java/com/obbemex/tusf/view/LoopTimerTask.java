/*
 * Runs a fling on a LoopView one timer tick at a time. Velocity starts at the fling value clamped
 * to ±2000 and loses 20 each tick. Once it is within 20 of zero, the task cancels the timer and
 * sends message 2000; every moving tick posts 1000 so the handler redraws.
 */
package com.obbemex.tusf.view;

import java.util.Timer;
import java.util.TimerTask;

//fling
final class LoopTimerTask extends TimerTask {
	final LoopView loopView;
	final float initialVelocity;
	final Timer timer;
	float currentVelocity;

	LoopTimerTask(LoopView loopview, float velocity, Timer timer) {
		this.loopView = loopview;
		this.initialVelocity = velocity;
		this.timer = timer;
		// Integer.MAX_VALUE marks that the first tick has not yet set the starting velocity.
		this.currentVelocity = Integer.MAX_VALUE;
	}

	@Override
	public final void run() {
		if (currentVelocity == Integer.MAX_VALUE) {
			if (Math.abs(initialVelocity) > 2000.0F) {
				if (initialVelocity > 0.0F) {
					currentVelocity = 2000.0F;
				} else {
					currentVelocity = -2000.0F;
				}
			} else {
				currentVelocity = initialVelocity;
			}
		}

		if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else {
			// Moves one hundredth of the velocity, truncated: 2000 moves 20 pixels and 150 moves
			// 1.
			int step = (int) ((currentVelocity * 10.0F) / 1000.0F);
			loopView.totalScrollY -= step;
			if (!loopView.isLoop) {
				// Without looping, passing the first or last item's limit pins totalScrollY there
				// and sets ±40, which moves 0 pixels, decays to 20 and ends the fling on the next
				// tick.
				if (loopView.totalScrollY
						<= (int) (-loopView.positon * (loopView.lineSpacing * loopView.itemHeight))) {
					this.currentVelocity = 40.0F;
					loopView.totalScrollY =
							(int) (-loopView.positon * (loopView.lineSpacing * loopView.itemHeight));
				} else if (loopView.totalScrollY
						>= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView
						.lineSpacing * loopView.itemHeight))) {
					loopView.totalScrollY =
							(int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView
									.lineSpacing * loopView.itemHeight));
					currentVelocity = -40.0F;
				}
			}

			if (currentVelocity < 0.0F) {
				currentVelocity += 20.0F;
			} else {
				currentVelocity -= 20.0F;
			}

			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
