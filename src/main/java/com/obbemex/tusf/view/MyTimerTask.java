/*
 * Scrolls a LoopView toward a target item at a fixed 10 pixels per timer tick. The first tick
 * measures the distance from the currently selected item. Each later tick moves totalScrollY,
 * shrinks that distance and posts message 1000 to redraw, until less than a pixel remains; then
 * the task cancels the timer and sends 2000.
 */
package com.obbemex.tusf.view;

import java.util.Timer;
import java.util.TimerTask;

// auto
final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float remainingDistance;
    float scrollSpeed;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        this.loopView = loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
        this.remainingDistance = Integer.MAX_VALUE;
        this.scrollSpeed = 0.0F;
    }

    @Override
    public final void run() {
        // MAX_VALUE marks that the distance is not computed yet; a larger target index gives a
        // negative speed, which makes totalScrollY grow.
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = ((targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacing * loopView.itemHeight);
            if (this.targetIndex > LoopView.getSelectItem(loopView)) {
                this.scrollSpeed = -1000.0F;
            } else {
                this.scrollSpeed = 1000.0F;
            }
        }

        if (Math.abs(remainingDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            int step = (int) ((scrollSpeed * 10.0F) / 1000.0F);
            int move = step;
            // The last step is clipped so the scroll lands exactly: a distance of 25 is covered by
            // moves of 10, 10 and then 5 pixels.
            if (Math.abs(this.remainingDistance) < Math.abs(step)) {
                move = (int) -remainingDistance;
            }
            loopView.totalScrollY -= move;
            remainingDistance += move;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
