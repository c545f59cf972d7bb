/*
 * Plays a sprite-sheet animation by treating the first bitmap of a DrawObject as a grid of equal
 * cells and drawing one cell at a time. doUpdate adds elapsed time, steps the frame index once per
 * frame time and recomputes m_rcSrc, the cell to copy from the sheet. The doDraw overloads copy
 * that cell into m_rcDest, which SetX and SetY move. AniStart resets the timers and index, and
 * doUpdate does nothing until it has been called. Frames are numbered row by row, left to right.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class AnimateFrameObject extends JADrawingObject
{
	protected AnimateObjectListener m_AnimateObjectListener;
	protected DrawObject m_DrawObject;
	/**
	 * Seconds per cell, in the same unit as the elapsed time passed to doUpdate; only SetFrameTime
	 * assigns it.
	 */
	private double m_dblFrameTime;
	private double m_dblCompleteTime = 0d;
	private int m_nCurrentFrameNo = 0;
	private int m_nCompleteFrame = 0;
	private double m_dblTime = 0d;
	private double m_dblTime2 = 0d;
	private boolean m_bLoop = false;
	private boolean m_bAniStart = false;
	private boolean m_bVisible = true;
	protected int m_nWidthFrameCount, m_nHeightFrameCount;
	protected int m_nFrameWidth, m_nFrameHeight;
	/*
	 * m_nTotalFrame 은 (m_nWidthFrameCount*m_nHeightFrameCount)과 다를 수 있습니다. m_nTotalFrame 은
	 * m_DrawObject의 비트맵을 총 몇개로 분리해서 사용할것인가입니다.
	 */
	protected int m_nTotalFrame;

	/**
	 * m_rcSrc selects the current cell inside the sheet and m_rcDest is where it lands on the
	 * canvas; both are kept exactly one frame wide and one frame high.
	 */
	protected Rect m_rcSrc = new Rect();
	protected Rect m_rcDest = new Rect();

	public AnimateFrameObject(DrawObject drawobject, int nWidthFrameCount, int nHeightFrameCount)
	{
		m_DrawObject = drawobject;
		m_nWidthFrameCount = nWidthFrameCount;
		m_nHeightFrameCount = nHeightFrameCount;
		// Integer division drops any remainder, e.g. a 250-pixel-wide sheet split into 4 columns
		// gives 62-pixel frames and the last 2 pixels are never drawn.
		m_nFrameWidth = m_DrawObject.GetBitmap(0).getWidth() / m_nWidthFrameCount;
		m_nFrameHeight = m_DrawObject.GetBitmap(0).getHeight() / m_nHeightFrameCount;
		m_nTotalFrame = m_nWidthFrameCount * m_nHeightFrameCount;

		m_rcDest.left = 0;
		m_rcDest.top = 0;
		m_rcDest.right = m_nFrameWidth;
		m_rcDest.bottom = m_nFrameHeight;

		// Row-major cell lookup, e.g. with 4 columns of 64x64 frames, frame 5 gives left = (5 % 4)
		// * 64 = 64 and top = (5 / 4) * 64 = 64, the second cell of the second row.
		m_rcSrc.left = (m_nCurrentFrameNo % m_nWidthFrameCount) * m_nFrameWidth;
		m_rcSrc.top = (m_nCurrentFrameNo / m_nWidthFrameCount) * m_nFrameHeight;
		m_rcSrc.right = m_rcSrc.left + m_nFrameWidth;
		m_rcSrc.bottom = m_rcSrc.top + m_nFrameHeight;

	}

	public AnimateFrameObject(DrawObject drawobject, int nWidthFrameCount, int nHeightFrameCount, int nTotalFrameCount)
	{
		m_DrawObject = drawobject;
		m_nWidthFrameCount = nWidthFrameCount;
		m_nHeightFrameCount = nHeightFrameCount;
		m_nFrameWidth = m_DrawObject.GetBitmap(0).getWidth() / m_nWidthFrameCount;
		m_nFrameHeight = m_DrawObject.GetBitmap(0).getHeight() / m_nHeightFrameCount;
		// A total below the grid size makes the animation wrap early, e.g. a 4x2 grid with 7
		// frames never shows the last cell.
		m_nTotalFrame = nTotalFrameCount;

		m_rcDest.left = 0;
		m_rcDest.top = 0;
		m_rcDest.right = m_nFrameWidth;
		m_rcDest.bottom = m_nFrameHeight;

		m_rcSrc.left = (m_nCurrentFrameNo % m_nWidthFrameCount) * m_nFrameWidth;
		m_rcSrc.top = (m_nCurrentFrameNo / m_nWidthFrameCount) * m_nFrameHeight;
		m_rcSrc.right = m_rcSrc.left + m_nFrameWidth;
		m_rcSrc.bottom = m_rcSrc.top + m_nFrameHeight;

	}

	/**
	 * drawing 메모리를 정리합니다.
	 */
	@Override
	public void Free()
	{
		if (m_DrawObject != null)
		{
			m_DrawObject.Free();
			m_DrawObject = null;
		}

		m_AnimateObjectListener = null;
	}

	@Override
	public void doDraw(Canvas c, Paint paint)
	{
		if (m_bVisible == false)
			return;
		m_DrawObject.doDraw(c, m_rcSrc, m_rcDest, paint);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		if (m_bVisible == false)
			return;
		// Offsets are applied to a copy so the stored m_rcDest keeps its own position between
		// calls.
		Rect rcDest = new Rect(m_rcDest);
		rcDest.offset(offsetX, offsetY);
		m_DrawObject.doDraw(c, m_rcSrc, rcDest, paint);
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		if (m_bAniStart == false)
			return;
		m_dblTime += dblElapsedTime;
		m_dblTime2 += dblElapsedTime;

		// 총애니메이션 시간으로 체크
		if (m_dblCompleteTime != 0 && m_dblTime2 >= m_dblCompleteTime)
		{
			// A looping animation reports once per pass.
			m_dblTime2 -= m_dblCompleteTime;
			if (m_AnimateObjectListener != null)
				m_AnimateObjectListener.OnAnimateComplete(this);
			if (m_bLoop == false)
			{
				m_bAniStart = false;
				return;
			}
		}

		// One update can step several frames and the remainder carries over, e.g. frame time 0.1
		// and elapsed 0.25 advance two frames and leave 0.05.
		while (m_dblTime >= m_dblFrameTime)
		{
			m_dblTime -= m_dblFrameTime;
			m_nCurrentFrameNo++;

			if (m_nCompleteFrame != 0)
			{
				if (m_nCurrentFrameNo == m_nCompleteFrame)
				{
					if (m_AnimateObjectListener != null)
						m_AnimateObjectListener.OnAnimateComplete(this);
					if (m_bLoop == false)
					{
						m_bAniStart = false;
						return;
					}
				}
			}
			else
			{
				// Stops and returns before the wrap below, so the source rect stays on the last
				// frame drawn.
				if (m_nCurrentFrameNo == m_nTotalFrame && m_dblCompleteTime == 0 && m_bLoop == false)
				{
					m_bAniStart = false;
					if (m_AnimateObjectListener != null)
						m_AnimateObjectListener.OnAnimateComplete(this);
					return;
				}
			}

			// Wraps the index into the range 0 to m_nTotalFrame - 1 before the cell is recomputed.
			m_nCurrentFrameNo = m_nCurrentFrameNo % m_nTotalFrame;

			m_rcSrc.left = (m_nCurrentFrameNo % m_nWidthFrameCount) * m_nFrameWidth;
			m_rcSrc.top = (m_nCurrentFrameNo / m_nWidthFrameCount) * m_nFrameHeight;
			m_rcSrc.right = m_rcSrc.left + m_nFrameWidth;
			m_rcSrc.bottom = m_rcSrc.top + m_nFrameHeight;

		}
	}

	@Override
	public void SetX(int x)
	{
		// Moving the left edge also moves the right edge so the destination stays one frame wide.
		m_rcDest.left = x;
		m_rcDest.right = m_rcDest.left + m_nFrameWidth;
		super.SetX(x);
	}

	@Override
	public void SetY(int y)
	{
		m_rcDest.top = y;
		m_rcDest.bottom = m_rcDest.top + m_nFrameHeight;
		super.SetY(y);
	}

	@Override
	public void doDraw(Canvas c)
	{
		doDraw(c, null);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		doDraw(c, offsetX, offsetY, null);
	}

	/**
	 * The frame index is reset and its cell is drawn from now on.
	 */
	public void AniStart()
	{
		// Timers and index are reset together so the first frame is shown for a full frame time.
		m_bAniStart = true;
		m_dblTime2 = 0;
		m_dblTime = 0;
		m_nCurrentFrameNo = 0;
		m_rcSrc.left = (m_nCurrentFrameNo % m_nWidthFrameCount) * m_nFrameWidth;
		m_rcSrc.top = (m_nCurrentFrameNo / m_nWidthFrameCount) * m_nFrameHeight;
		m_rcSrc.right = m_rcSrc.left + m_nFrameWidth;
		m_rcSrc.bottom = m_rcSrc.top + m_nFrameHeight;
	}

	public void AniStart(int nStartFrame)
	{
		m_bAniStart = true;
		m_dblTime2 = 0;
		m_dblTime = 0;
		// No range check is made on the start frame; its cell is computed the same way as in
		// doUpdate.
		m_nCurrentFrameNo = nStartFrame;
		m_rcSrc.left = (m_nCurrentFrameNo % m_nWidthFrameCount) * m_nFrameWidth;
		m_rcSrc.top = (m_nCurrentFrameNo / m_nWidthFrameCount) * m_nFrameHeight;
		m_rcSrc.right = m_rcSrc.left + m_nFrameWidth;
		m_rcSrc.bottom = m_rcSrc.top + m_nFrameHeight;
	}

	public void AniStop()
	{
		m_bAniStart = false;
	}

	public void SetLoop(boolean bLoop)
	{
		m_bLoop = bLoop;
	}

	public void SetFrame(int nFrame)
	{
		// Only the index changes here; m_rcSrc keeps the old cell until doUpdate next steps a
		// frame or AniStart is called.
		m_nCurrentFrameNo = nFrame;
	}

	public void SetFrameTime(double dblFrameTime)
	{
		m_dblFrameTime = dblFrameTime;
	}
}
