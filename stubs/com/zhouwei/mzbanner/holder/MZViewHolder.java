/*
 * Part of the MZBanner replacement (com.zhouwei.mzbanner, a library no registry serves): builds and
 * fills the view of one banner page.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
