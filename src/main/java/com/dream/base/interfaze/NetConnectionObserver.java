/*
 * Callback that receives an integer network state code from a NetConnectionSubject.
 */
package com.dream.base.interfaze;

public interface NetConnectionObserver {

	public void updateNetStatus(int iNetState);

}
