/*
 * One-shot timer driven by the caller. SetTimer arms it and resets the count, and doUpdate adds
 * elapsed time and notifies the listener once the target is reached.
 */
package com.teldavia.Util;

public class Timer {
	protected TimerListener	m_TimerListener;
	protected double		m_dblCompleteTime;
	protected double		m_dblTime	= 0;

	public void SetTimer(double dblTime, TimerListener listener) {
		m_TimerListener		= listener;
		m_dblCompleteTime	= dblTime;
		m_dblTime			= 0;
	}
	
	public void doUpdate(double dblElapsedTime) {
		if( m_dblCompleteTime == 0 ) {
			return;
		}

		m_dblTime	+= dblElapsedTime;
		if( m_dblTime >= m_dblCompleteTime ) {
			// The timer disarms before the callback, so onTimer may call SetTimer to re-arm it; a
			// zero target means idle.
			m_dblCompleteTime	= 0;
			if( m_TimerListener != null ) {
				m_TimerListener.onTimer(this);
			}
		}
	}
}
