/*
 * Spins a RotateDrawObject continuously, one full turn per m_dblOneWheelTime, clockwise or
 * counterclockwise. After RotateStart, each doUpdate turns the inherited accumulated time into an
 * angle, notifies the listener when the angle differs from the last one seen, then passes the
 * update to RotateDrawObject.
 */
package com.teldavia.Drawing;

import android.graphics.Bitmap;

public class AutoRotateDrawObject extends RotateDrawObject
{
	public static final int DF_ROTATE_DIRECT_CW = 1;
	public static final int DF_ROTATE_DIRECT_CCW = 2;
	protected boolean m_bRotateStart = false;
	protected AutoRotateDrawObjectListener m_AutoRotateDrawObjectListener = null;
	protected int m_nRotateDirect = DF_ROTATE_DIRECT_CW;

	protected double m_dblOneWheelTime;
	protected double m_dblBeforeAngle;

	public AutoRotateDrawObject()
	{
		super();
		m_dblOneWheelTime = 0;
		m_bRotateStart = false;
		m_dblBeforeAngle = m_dblAngle;
	}

	public AutoRotateDrawObject(Bitmap bitmap, int nRotateCenterX, int nRotateCenterY, double dblWheelTime)
	{
		super(bitmap, nRotateCenterX, nRotateCenterY);
		m_dblOneWheelTime = dblWheelTime;
		m_nRotateCenterX = nRotateCenterX;
		m_nRotateCenterY = nRotateCenterY;
		m_bRotateStart = false;
		m_dblBeforeAngle = m_dblAngle;
	}

	public void SetRotateDirect(int nDirect)
	{
		m_nRotateDirect = nDirect;
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		if (m_bRotateStart == false)
		{
			return;
		}

		m_dblTime += dblElapsedTime;
		// Keeps the time within one turn so the angle stays between 0 and 360.
		while (m_dblTime >= m_dblOneWheelTime)
			m_dblTime -= m_dblOneWheelTime;
		// Angle is the elapsed fraction of a turn, e.g. turn time 2.0 and time 0.5 give 90
		// clockwise or 270 otherwise; any direction other than DF_ROTATE_DIRECT_CW turns
		// counterclockwise.
		if (m_nRotateDirect == DF_ROTATE_DIRECT_CW)
			m_dblAngle = (float) (m_dblTime / m_dblOneWheelTime * 360.0d);
		else
			m_dblAngle = (float) (360.0d - m_dblTime / m_dblOneWheelTime * 360.0d);

		// The listener fires only when the angle actually changes.
		if (m_dblAngle != m_dblBeforeAngle)
		{
			if (m_AutoRotateDrawObjectListener != null)
				m_AutoRotateDrawObjectListener.onChange(this);
			m_dblBeforeAngle = m_dblAngle;
		}
		super.doUpdate(dblElapsedTime);
	}

	public void RotateStart()
	{
		m_bRotateStart = true;
	}

	public void RotateStop()
	{
		m_bRotateStart = false;
	}

	public void SetAutoRoateDrawObjectListener(AutoRotateDrawObjectListener listener)
	{
		m_AutoRotateDrawObjectListener = listener;
	}
}
