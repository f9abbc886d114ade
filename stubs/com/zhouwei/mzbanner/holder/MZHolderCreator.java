/*
 * Part of the MZBanner replacement (com.zhouwei.mzbanner, a library no registry serves): makes one
 * view holder per banner page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
