/*
 * Registry contract that adds and removes network observers and pushes a state code to them.
 */
package com.dream.base.interfaze;

public interface NetConnectionSubject {

	public void addNetObserver(NetConnectionObserver observer);

	public void removeNetObserver(NetConnectionObserver observer);

	public void notifyNetObserver(int iNetState);

}
