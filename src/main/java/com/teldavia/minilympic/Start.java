/*
 * Draws a start image that either blinks or, after SetMode(DF_MODE_BLUR), grows and fades before
 * notifying its listener. Both modes step on the same 0.3 s frame clock in doUpdate. SetMode
 * resets the rectangle, alpha and frame that the blur steps then change.
 */
package com.teldavia.minilympic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;

public class Start extends DrawObject
{

	private static final double	DF_FRAME_TIME = 0.3f;

	private int		m_nFrame			= 0;
	private double	m_dblTime			= 0.0f;
	
	public static final int DF_MODE_BLINK	= 0x00;			// 깜빡임 모드
	public static final int DF_MODE_BLUR	= 0x01;			// 블러 모드
	private int			m_nMode					= DF_MODE_BLINK;
	private Rect		m_rcStartSrc;
	private Rect		m_rcStartDest			= new Rect();
	private Paint		m_Paint					= new Paint();
	private AnimateObjectListener	m_Listener	= null;

	/**
	 * @param bitmap Start 이미지
	 * @param x
	 * @param y
	 * @param listener 블러 애니메이션 완료 리스너
	 */
	public Start(Bitmap bitmap, int x, int y, AnimateObjectListener listener)
	{
		super(bitmap, x, y);
		m_rcStartSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m_Listener = listener;
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		m_dblTime += dblElapsedTime;
		for (; m_dblTime > DF_FRAME_TIME; m_dblTime -= DF_FRAME_TIME)
		{
			m_nFrame++;
			
			// In blink mode the frame alternates between 0 and 1, and the image is drawn only on
			// frame 0, so it shows for 0.3 s and hides for 0.3 s.
			if(m_nMode == DF_MODE_BLINK)
				m_nFrame %= 2;
			else {
				// In blur mode, frames 1 and 2 each grow the rectangle by 2 px per side and lower
				// alpha by 122, taking it from 255 to 133 to 11. From frame 3 on, every tick calls
				// the listener again.
				if(m_nFrame < 3) {
					m_rcStartDest.left -= 2;
					m_rcStartDest.top -= 2;
					m_rcStartDest.right += 2;
					m_rcStartDest.bottom += 2;
					
					m_Paint.setAlpha(m_Paint.getAlpha() - 122);
				} else {
					if(m_Listener != null)
						m_Listener.OnAnimateComplete(this);
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas c)
	{
		if(m_nMode == DF_MODE_BLINK)
		{
			if (m_nFrame == 0) c.drawBitmap(m_IMG[m_nFrame], m_nX, m_nY,  null);
		}
		else
		{
			for(int i = 0; i < m_IMG.length; i++)
				c.drawBitmap(m_IMG[i], m_rcStartSrc, m_rcStartDest, m_Paint);
		}
	}
	
	public void SetMode(int nMode) {
		m_nMode = nMode;
		
		if(nMode == DF_MODE_BLUR) {
			// m_dblTime is not reset here, so time left over from blink mode can bring the first
			// blur step sooner than 0.3 s.
			m_rcStartDest.left = m_nX;
			m_rcStartDest.top = m_nY;
			m_rcStartDest.right = m_nX + m_IMG[0].getWidth();
			m_rcStartDest.bottom = m_nY + m_IMG[0].getHeight();
			
			m_Paint.setAlpha(255);
			
			m_nFrame = 0;
		}
	}

	@Override
	public void doDraw(Canvas c, int x, int y) 
	{
		if(m_nMode == DF_MODE_BLINK)
		{
			if (m_nFrame == 0) c.drawBitmap(m_IMG[m_nFrame], m_nX + x, m_nY + y,  null);
		}
		else
		{
			// A new rectangle is built so that drawing at an offset leaves m_rcStartDest
			// unchanged.
			Rect rcDest = new Rect();
			
			rcDest.left = m_rcStartDest.left + x;
			rcDest.right = m_rcStartDest.right + x;
			rcDest.top = m_rcStartDest.top + y;
			rcDest.bottom = m_rcStartDest.bottom + y;
			
			for(int i = 0; i < m_IMG.length; i++)
				c.drawBitmap(m_IMG[i], m_rcStartSrc, rcDest, m_Paint);
		}
	}
}
