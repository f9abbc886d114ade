/*
 * Callback whose single method receives the index of a selected item.
 */
package com.obbemex.tusf.view;

public interface LoopListener {


	public void onItemSelect(int index);
}
