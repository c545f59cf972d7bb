/*
 * Steps a wrapped DrawObject through a fixed list of points, one point per frame period. After the
 * last point it loops back to the first. doUpdate turns elapsed time into a frame index, and the
 * draw and GetDraw methods read the point at that index.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class PolyMoveObject extends JADrawingObject
{
	private Point[] m_ptPosition;
	private int m_nFrame = 0;
	private double m_dblFrameTime;
	private double m_dblTime = 0;
	
	private DrawObject m_DrawObject;
	
	/**
	 * Points pair x[i] with y[i] up to x.length. The frame time defaults to 0.5, in the same units
	 * as the elapsed time.
	 */
	public PolyMoveObject(DrawObject drawObject, int[] x, int[] y)
	{
		m_DrawObject	= drawObject;
		m_ptPosition	= new Point[x.length];
		
		for(int i = 0; i < m_ptPosition.length; i++)
			m_ptPosition[i] = new Point(x[i], y[i]);
		m_dblFrameTime	= 0.5;
	}
	
	public PolyMoveObject(DrawObject drawObject, int[] x, int[] y, double dblFrameTime)
	{
		m_DrawObject	= drawObject;
		m_ptPosition	= new Point[x.length];
		
		for(int i = 0; i < m_ptPosition.length; i++)
			m_ptPosition[i] = new Point(x[i], y[i]);
		m_dblFrameTime	= dblFrameTime;
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		m_dblTime += dblElapsedTime;
		
		// With 3 points, frame time 0.5 and 1.2 accumulated, the index advances twice, from 2 to 0
		// to 1, and 0.2 is carried over.
		while(m_dblTime > m_dblFrameTime)
		{
			m_dblTime -= m_dblFrameTime;
			
			m_nFrame++;
			m_nFrame %= m_ptPosition.length;
		}
		
		m_DrawObject.doUpdate(dblElapsedTime);
	}

	@Override
	public void doDraw(Canvas c)
	{
		m_DrawObject.doDraw(c, m_ptPosition[m_nFrame].x, m_ptPosition[m_nFrame].y);
	}

	@Override
	public void Free()
	{
		if(m_DrawObject != null)
		{
			m_DrawObject.Free();
			m_DrawObject = null;
		}
		
		m_ptPosition = null;
	}
	
	/**
	 * Draws at the given offsets as they are, without adding the current point.
	 */
	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		m_DrawObject.doDraw(c, offsetX, offsetY);
	}
	
	@Override
	public int GetDrawX()
	{
		return m_ptPosition[m_nFrame].x + m_DrawObject.GetDrawX();
	}
	
	@Override
	public int GetDrawY()
	{
		return m_ptPosition[m_nFrame].y + m_DrawObject.GetDrawY();
	}
	
	@Override
	public void doDraw(Canvas c, Paint paint)
	{
		m_DrawObject.doDraw(c, m_ptPosition[m_nFrame].x,  m_ptPosition[m_nFrame].y, paint);
	}
	
	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		m_DrawObject.doDraw(c, offsetX, offsetY, paint);
	}
}
