/*
 * Callback that receives the Timer whose accumulated time reached its target.
 */
package com.teldavia.Util;

public interface TimerListener {
	void onTimer(Timer timer);
}
