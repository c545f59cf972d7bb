/*
 * Plays a one-shot highlight animation over a menu image. Start makes it visible and resets the
 * frame, doUpdate advances one frame per 0.07 seconds of elapsed time, and after five frames it
 * stops and reports completion to the listener. While running, a shine bitmap slides right across
 * the image in equal steps; when stopped, nothing at all is drawn.
 */
package com.teldavia.minilympic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;

public class Menu extends DrawObject
{
	private final double	DF_FRAME_TIME	= 0.07f;
	private final int		DF_FRAME_COUNT	= 5;
	
	private int				m_nFrame		= 0;
	private double			m_dblTime		= 0.0f;
	private AnimateObjectListener	m_AnimateObjectListener = null;
	private boolean			m_bStart		= false;
	
	private Bitmap			m_IMG_Shine;
	private int				m_nShineX, m_nShineY;
	private int				m_nShineWidth;
	
	public Menu(Bitmap img, Bitmap img_shine, int x, int y, int iShineX, int iShineY, int nShineWidth, AnimateObjectListener Listener)
	{
		super(img, x, y);
    	m_IMG_Shine = img_shine;
    	m_nShineX = iShineX;
    	m_nShineY = iShineY;
    	m_nShineWidth = nShineWidth;
    	m_AnimateObjectListener = Listener;
	}
	
	public void doUpdate(double dblElapsedTime)
	{
		if (m_bStart)
		{
			m_dblTime += dblElapsedTime;
			// The loop handles large time steps several frames at once; for example 0.15 s at
			// frame 0 advances two frames and carries about 0.01 s over.
			while(m_dblTime > DF_FRAME_TIME)
			{
				m_dblTime -= DF_FRAME_TIME;
				m_nFrame++;
				// Stopping and the callback happen only when a listener was given.
				if (m_nFrame == DF_FRAME_COUNT && m_AnimateObjectListener != null)
				{
					m_bStart = false;
					m_AnimateObjectListener.OnAnimateComplete(this);
				}
			}
		}
	}
	
	public void doDraw(Canvas c)
	{
		if (m_bStart)
		{
			super.doDraw(c);
			// The shine moves by the integer step width/5 per frame; with a width of 103 the step
			// is 20, so frame 3 draws at m_nShineX + 60.
			c.drawBitmap(m_IMG_Shine, m_nShineX + (m_nShineWidth/DF_FRAME_COUNT) * m_nFrame, m_nShineY, null);
		}
	}
	
	public void Free()
	{
		m_IMG = null;
		m_IMG_Shine = null;
	}
	
	public void Start()
	{
		m_bStart = true;
		// Leftover time in m_dblTime is not cleared, so the first frame after a restart can arrive
		// early.
		m_nFrame = 0;
	}
	
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{		
		if (m_bStart)
		{
			super.doDraw(c, offsetX, offsetY);
			c.drawBitmap(m_IMG_Shine, m_nShineX + (m_nShineWidth/DF_FRAME_COUNT) * m_nFrame + offsetX, 
									  m_nShineY + offsetY, null);			
		}
	}
}
