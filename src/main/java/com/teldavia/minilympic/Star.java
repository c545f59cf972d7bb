/*
 * Animates a sprite centred on (m_nX, m_nY) by stepping to the next frame every 0.5 s and wrapping
 * after the last one.
 */
package com.teldavia.minilympic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldavia.Drawing.DrawObject;

public class Star extends DrawObject 
{
	private final double DF_FRAME_TIME = 0.5f;
	
	private int m_nFrame = 0;
	private double m_dblTime = 0;
	
	
	
	public Star(Bitmap[] pstBitmaps, int x, int y, int nStartFrame) 
	{
		super(pstBitmaps, x, y);
		m_nX = x;
		m_nY = y;
		// The start frame must be below the bitmap count, because doDraw indexes it before any
		// update wraps it.
		m_nFrame = nStartFrame;
	}

	
	@Override
	public void doUpdate(double dblElapsedTime)
	{
		// Leftover time carries over: with m_dblTime at 0 and 1.2 s elapsed, the loop advances two
		// frames and keeps 0.2 s.
		for(m_dblTime += dblElapsedTime; m_dblTime > DF_FRAME_TIME ; m_dblTime -= DF_FRAME_TIME)
		{
			m_nFrame++;
			
			m_nFrame %= m_IMG.length;
		}
	}

	
	@Override
	public void doDraw(Canvas c) 
	{
		c.drawBitmap(m_IMG[m_nFrame], m_nX - m_IMG[m_nFrame].getWidth() / 2, m_nY - m_IMG[m_nFrame].getHeight() / 2, null);
	}

	
	@Override
	public void doDraw(Canvas c, int x, int y) 
	{
		c.drawBitmap(m_IMG[m_nFrame], (m_nX - m_IMG[m_nFrame].getWidth() / 2) + x, (m_nY - m_IMG[m_nFrame].getHeight() / 2) + y, null);
	}

}
