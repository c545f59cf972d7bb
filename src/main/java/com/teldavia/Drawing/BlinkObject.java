/*
 * Makes a wrapped JADrawingObject blink by toggling m_nFrame between 0 and 1 once per frame time
 * and drawing the object only while it is 0. Start and Stop control the toggling, and the object
 * stays shown whenever blinking is stopped.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * JADrawingObject의 Object를 주기적으로 깜빡이게 출력합니다.
 */
public class BlinkObject extends JADrawingObject
{
	private JADrawingObject m_Object;
	private double m_dblFrameTime = 0.30f;
	private int m_nFrame = 0;
	private double m_dblTime = 0d;
	private boolean m_bStart = false;
	private boolean m_bVisible = true;

	public BlinkObject(JADrawingObject object, double dblframetime)
	{
		m_Object = object;
		m_dblFrameTime = dblframetime;
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		// The wrapped object keeps updating even while blinking is stopped.
		if (m_Object != null)
			m_Object.doUpdate(dblElapsedTime);
		if (m_bStart == false)
		{
			m_nFrame = 0;
			return;
		}
		m_dblTime += dblElapsedTime;

		// Strictly greater, so time equal to one frame time does not toggle yet; e.g. frame time
		// 0.3 and elapsed 0.7 toggle twice, back to shown, leaving 0.1.
		while (m_dblTime > m_dblFrameTime)
		{
			m_dblTime -= m_dblFrameTime;
			m_nFrame++;
			m_nFrame %= 2;
		}
	}

	@Override
	public void doDraw(Canvas c)
	{
		if (m_bVisible == false)
			return;

		// The wrapped object is drawn at this object's own position, not its own.
		if (m_nFrame == 0)
			m_Object.doDraw(c, m_nX, m_nY);
	}

	public void Free()
	{
		if (m_Object != null)
		{
			m_Object.Free();
			m_Object = null;
		}
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		if (m_bVisible == false)
			return;

		if (m_nFrame == 0)
			m_Object.doDraw(c, m_nX + offsetX, m_nY + offsetY);
	}

	public void Start()
	{
		m_bStart = true;
		// Restarts from the shown phase with no carried time.
		m_nFrame = 0;
		m_dblTime = 0;
	}

	public void Stop()
	{
		m_bStart = false;
	}

	public int GetDrawX()
	{
		return super.GetDrawX() + m_Object.GetDrawX();
	}

	public int GetDrawY()
	{
		return super.GetDrawY() + m_Object.GetDrawY();
	}

	public boolean IsStart()
	{
		return m_bStart;
	}

	public void SetVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}
	
	public boolean IsVisible()
	{
		return m_bVisible;
	}

	@Override
	public void doDraw(Canvas c, Paint paint)
	{
		if (m_bVisible == false)
			return;

		if (m_nFrame == 0)
			m_Object.doDraw(c, m_nX, m_nY, paint);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		if (m_bVisible == false)
			return;

		if (m_nFrame == 0)
			m_Object.doDraw(c, m_nX + offsetX, m_nY + offsetY, paint);
	}
}
