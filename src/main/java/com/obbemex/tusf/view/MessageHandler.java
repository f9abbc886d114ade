/*
 * Dispatches LoopView work on the handler's thread: message 1000 redraws the view, 2000 finishes a
 * scroll, and 3000 advances a scroll tick.
 */
package com.obbemex.tusf.view;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
 final LoopView loopView;

 MessageHandler(LoopView loopview) {
  this.loopView = loopview;
 }

 @Override
 public final void handleMessage(Message msg) {
  if (msg.what == 1000) {
   loopView.invalidate();
  }if (msg.what == 2000)
   LoopView.onScrollFinished(this.loopView);
  else if (msg.what == 3000) {
   loopView.onScrollTick();
  }
  super.handleMessage(msg);
 }
}
