/*
 * Wraps another drawing object and moves it along a straight line from a start point to an end
 * point over a fixed number of frames. doUpdate turns elapsed time into whole frames and
 * interpolates the position into m_nX and m_nY. The draw methods pass that position to the wrapped
 * object. Frames advance only after MoveStart. With a listener, reaching the end frame stops the
 * move and notifies the listener.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class MoveObject extends JADrawingObject
{
	protected JADrawingObject m_Object;
	
	private Point	m_ptStart	= new Point();
	private Point	m_ptEnd		= new Point();
	private int		m_nFrame	= 0;
	private int		m_nTotalFrame	= 0;
	private int		m_nEndFrame	= 0;
	private double	m_dblFrameTime;
	private double	m_dblTime	= 0;
	private int		m_nWidth;
	private int		m_nHeight;
	
	private boolean	m_bStart	= false;
	
	private boolean	m_bVisible	= true;

	private MoveObjectListener	m_MoveObjectListener	= null;
	
	public MoveObject(JADrawingObject object, int startX, int startY, int endX, int endY,
			int nTotalFrame, double dblFrameTime)
	{
		m_Object = object;

		m_ptStart.x		= startX;
		m_ptStart.y		= startY;
		m_ptEnd.x		= endX;
		m_ptEnd.y		= endY;
		
		// Displacement from start to end, which may be negative. Each frame adds a fraction of it
		// to the start point.
		m_nWidth		= endX - startX;
		m_nHeight		= endY - startY;

		m_nTotalFrame	= nTotalFrame;
		m_nEndFrame		= m_nTotalFrame;
		m_dblFrameTime	= dblFrameTime;
		
		// m_nFrame is still 0 here, so the first position is exactly the start point.
		m_nX = (int)(m_ptStart.x + (m_nWidth * ((float)m_nFrame/(float)m_nTotalFrame)));
		m_nY = (int)(m_ptStart.y + (m_nHeight * ((float)m_nFrame/(float)m_nTotalFrame)));
	}
	
	public MoveObject(JADrawingObject object, int startX, int startY, int endX, int endY,
			int nTotalFrame, double dblFrameTime, MoveObjectListener l)
	{
		m_Object = object;
		
		m_ptStart.x		= startX;
		m_ptStart.y		= startY;
		m_ptEnd.x		= endX;
		m_ptEnd.y		= endY;
		
		m_nWidth		= endX - startX;
		m_nHeight		= endY - startY;
		
		m_nTotalFrame	= nTotalFrame;
		m_nEndFrame		= m_nTotalFrame;
		m_dblFrameTime	= dblFrameTime;
		
		m_MoveObjectListener = l;

		m_nX = (int)(m_ptStart.x + (m_nWidth * ((float)m_nFrame/(float)m_nTotalFrame)));
		m_nY = (int)(m_ptStart.y + (m_nHeight * ((float)m_nFrame/(float)m_nTotalFrame)));
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		if(m_bStart)
		{
			m_dblTime += dblElapsedTime;
			
			// Consumes whole frame periods and carries the remainder over. With frame time 0.1 and
			// 0.25 accumulated, two frames advance and 0.05 is kept. The test is strict, so
			// exactly 0.1 does not advance yet.
			while(m_dblTime > m_dblFrameTime)
			{
				m_dblTime -= m_dblFrameTime;

				m_nFrame++;
				
				// The end frame is checked only when a listener is set. On completion the frame
				// resets to 0, so the position computed below snaps back to the start point.
				// Without a listener the frame wraps modulo the total and the move repeats. With a
				// total of 4, frames run 0 to 3 and the furthest point reached is start plus three
				// quarters of the displacement.
				if(m_MoveObjectListener!=null && m_nFrame==m_nEndFrame)
				{
					// Reached the end frame: reset and notify
					m_nFrame = 0;
					m_bStart = false;
					m_MoveObjectListener.onMoveObjectComplete(this);
					
					break;
				}
				else m_nFrame %= m_nTotalFrame;
			}
		}
		
		// Recomputed on every update, even when stopped, so SetFrame shows on the next update. The
		// int cast truncates toward zero.
		m_nX = (int)(m_ptStart.x + (m_nWidth * ((float)m_nFrame/(float)m_nTotalFrame)));
		m_nY = (int)(m_ptStart.y + (m_nHeight * ((float)m_nFrame/(float)m_nTotalFrame)));
		
		// The wrapped object keeps updating whether or not the move is running.
		m_Object.doUpdate(dblElapsedTime);
	}

	@Override
	public void doDraw(Canvas c)
	{
		if(m_bVisible)
			m_Object.doDraw(c, m_nX, m_nY);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		if(m_bVisible)
			m_Object.doDraw(c, m_nX+offsetX, m_nY+offsetY);
	}

	@Override
	public void Free()
	{
		// The wrapper owns the wrapped object and frees it along with itself.
		if(m_Object != null)
		{
			m_Object.Free();
			m_Object = null;
		}
		
		m_ptStart = null;
		m_ptEnd = null;
		
		m_MoveObjectListener = null;
	}
	
	/**
	 * There is no range check. The position follows only on the next doUpdate.
	 */
	public void SetFrame(int nFrame)
	{
		m_nFrame = nFrame;
	}

	public int GetFrame()
	{
		return m_nFrame;
	}
	
	public void MoveStart()
	{
		m_bStart = true;
	}
	
	public void MoveStop()
	{
		m_bStart = false;
	}
	
	/**
	 * Compared with the frame only after each increment, and only when a listener is set.
	 */
	public void SetEndFrame(int nFrame)
	{
		m_nEndFrame = nFrame;
	}
	
	public JADrawingObject GetObject()
	{
		return m_Object;
	}
	
	public boolean IsMoveStart()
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
	
	public int GetMoveX()
	{
		return m_nX;
	}

	public int GetMoveY()
	{
		return m_nY;
	}
	
	/**
	 * The move position plus the wrapped object's own X.
	 */
	@Override
	public int GetX()
	{
		return m_nX + m_Object.GetX();
	}
	
	@Override
	public int GetY()
	{
		return m_nY + m_Object.GetY();
	}
	
	public void SetFrameTime(double dblFrameTime)
	{
		m_dblFrameTime = dblFrameTime;
	}
	
	/**
	 * Replaces the reference without freeing the previous object.
	 */
	public void SetObject(JADrawingObject object)
	{
		m_Object = object;
	}
	
	/**
	 * The base draw X plus the wrapped object's draw X.
	 */
	@Override
	public int GetDrawX()
	{
		return super.GetDrawX() + m_Object.GetDrawX();
	}
	
	@Override
	public int GetDrawY()
	{
		return super.GetDrawY() + m_Object.GetDrawY();
	}
	
	@Override
	public void doDraw(Canvas c, Paint paint)
	{
		if(m_bVisible)
			m_Object.doDraw(c, m_nX, m_nY, paint);
	}
	
	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		if(m_bVisible)
			m_Object.doDraw(c, m_nX+offsetX, m_nY+offsetY, paint);
	}
}
