/*
 * Plays an animation made of separate DrawObjects, drawing the one at index m_nFrame at this
 * object's position. Constructors choose how the end is detected: a total complete time, a frame
 * count, or, in the loop form, a complete time derived from the frame time. doUpdate, which acts
 * only after AniStart, accumulates time, reports through AnimateObjectListener when the end is
 * reached, and either keeps looping or stops. Drawing, GetDrawX and GetDrawY all read the image at
 * the current index.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public class AnimateObject extends JADrawingObject
{
	protected AnimateObjectListener m_AnimateObjectListener;
	protected DrawObject[] m_DrawObject;
	private double m_dblFrameTime;
	private double m_dblCompleteTime = 0d;
	/**
	 * Index into m_DrawObject of the image drawn now; doDraw uses it directly, so it must stay
	 * below the array length.
	 */
	private int m_nFrame = 0;
	private int m_nCompleteFrame = 0;
	private double m_dblTime = 0d;

	private double m_dblTime2 = 0d;
	private boolean m_bLoop = false;
	private boolean m_bAniStart = false;
	private boolean m_bVisible = true;

	public AnimateObject(DrawObject img, double dblFrameTime, double dblCompleteTime, AnimateObjectListener listener)
	{
		m_DrawObject = new DrawObject[1];
		m_DrawObject[0] = img;

		m_dblFrameTime = dblFrameTime;
		m_dblCompleteTime = dblCompleteTime;

		m_AnimateObjectListener = listener;
	}

	public AnimateObject(DrawObject img, double dblFrameTime, int nFrameCnt, AnimateObjectListener listener)
	{
		m_DrawObject = new DrawObject[1];
		m_DrawObject[0] = img;

		m_dblFrameTime = dblFrameTime;

		m_nCompleteFrame = nFrameCnt;

		m_AnimateObjectListener = listener;
	}

	public AnimateObject(DrawObject img, double dblFrameTime, boolean bLoop)
	{
		m_DrawObject = new DrawObject[1];
		m_DrawObject[0] = img;

		m_dblFrameTime = dblFrameTime;

		// With one image the complete time equals one frame time, so every frame interval counts
		// as a full pass.
		m_dblCompleteTime = dblFrameTime;
		m_bLoop = bLoop;
	}

	public AnimateObject(DrawObject[] img, double dblFrameTime, double dblCompleteTime, AnimateObjectListener listener)
	{
		// Copies the references into a new array, so later changes to the caller's array do not
		// change which images are shown.
		m_DrawObject = new DrawObject[img.length];
		for (int i = 0; i < img.length; i++)
			m_DrawObject[i] = img[i];
		m_dblFrameTime = dblFrameTime;
		m_dblCompleteTime = dblCompleteTime;

		m_AnimateObjectListener = listener;
	}

	public AnimateObject(DrawObject[] img, double dblFrameTime, int nFrameCnt, AnimateObjectListener listener)
	{
		m_DrawObject = new DrawObject[img.length];
		for (int i = 0; i < img.length; i++)
			m_DrawObject[i] = img[i];
		m_dblFrameTime = dblFrameTime;

		m_nCompleteFrame = nFrameCnt;

		m_AnimateObjectListener = listener;
	}

	public AnimateObject(DrawObject[] img, double dblFrameTime, boolean bLoop)
	{
		m_DrawObject = new DrawObject[img.length];
		for (int i = 0; i < img.length; i++)
			m_DrawObject[i] = img[i];
		m_dblFrameTime = dblFrameTime;

		// A full pass is the frame time times the image count, e.g. 4 images at 0.1 give 0.4; this
		// constructor leaves the listener null.
		m_dblCompleteTime = img.length * dblFrameTime;
		m_bLoop = bLoop;
	}

	public AnimateObject(DrawObject img, int x, int y, double dblFrameTime, double dblCompleteTime, AnimateObjectListener listener)
	{
		this(img, dblFrameTime, dblCompleteTime, listener);
		m_nX = x;
		m_nY = y;
	}

	public AnimateObject(DrawObject[] img, int x, int y, double dblFrameTime, double dblCompleteTime, AnimateObjectListener listener)
	{
		this(img, dblFrameTime, dblCompleteTime, listener);
		m_nX = x;
		m_nY = y;
	}

	public AnimateObject(DrawObject img, double dblFrameTime)
	{
		this(img, dblFrameTime, true);
	}

	public AnimateObject(DrawObject[] img, double dblFrameTime)
	{
		this(img, dblFrameTime, true);
	}

	public AnimateObject(DrawObject img, int x, int y, double dblFrameTime)
	{
		this(img, dblFrameTime, true);
		m_nX = x;
		m_nY = y;
	}

	public AnimateObject(DrawObject[] img, int x, int y, double dblFrameTime)
	{
		this(img, dblFrameTime, true);
		m_nX = x;
		m_nY = y;
	}

	/**
	 * Leaves every field at its default, m_DrawObject included.
	 */
	public AnimateObject()
	{
	}

	public void doUpdate(double dblElapsedTime)
	{
		if (m_bAniStart == false)
			return;
		// The complete-time check runs before any frame step, so a non-looping animation that
		// reaches its time stops without advancing a frame in that call.
		m_dblTime += dblElapsedTime;

		m_dblTime2 += dblElapsedTime;

		/**
		 * it's check whole Ani complete
		 */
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

		while (m_dblTime >= m_dblFrameTime)
		{
			m_dblTime -= m_dblFrameTime;
			m_nFrame++;

			/**
			 * it's check this loop complete or whole ani complete
			 */
			if (m_nCompleteFrame != 0)
			{
				// The comparison happens before the wrap below, e.g. with 4 images and a count of
				// 3 the report fires on reaching index 3, and a looping animation reports again on
				// each later pass that reaches 3.
				if (m_nFrame == m_nCompleteFrame)
				{
					if (m_AnimateObjectListener != null)
						m_AnimateObjectListener.OnAnimateComplete(this);
					if (m_bLoop == false)
					{
						m_bAniStart = false;
						// A count equal to the array length holds the last image.
						m_nFrame = Math.min(m_nFrame, m_DrawObject.length - 1);
						return;
					}
				}
			}
			else
			{
				/**
				 * it's check this loop complete
				 */
				if (m_nFrame == m_DrawObject.length && m_dblCompleteTime == 0 && m_bLoop == false)
				{
					// Stops on the last image.
					m_bAniStart = false;
					m_nFrame = m_DrawObject.length - 1;
					if (m_AnimateObjectListener != null)
						m_AnimateObjectListener.OnAnimateComplete(this);
					return;
				}
			}

			// Wraps back to the first image, e.g. index 4 with 4 images becomes 0.
			m_nFrame = m_nFrame % m_DrawObject.length;
		}
	}

	@Override
	public void doDraw(Canvas c)
	{
		if (m_bVisible == false)
			return;
		m_DrawObject[m_nFrame].doDraw(c, m_nX, m_nY);
	}

	/**
	 * drawing object 메모리 정리
	 */
	public void Free()
	{
		if (m_DrawObject != null)
		{
			for (int i = 0; i < m_DrawObject.length; i++)
			{
				// Frees every image in the array, not only the one being shown.
				m_DrawObject[i].Free();
				m_DrawObject[i] = null;
			}
			m_DrawObject = null;
		}
	}

	public void AniStart()
	{
		m_bAniStart = true;
		m_dblTime2 = 0;
		m_dblTime = 0;
		m_nFrame = 0;
	}

	public void AniStart(int nStartFrame)
	{
		m_bAniStart = true;
		m_dblTime2 = 0;
		m_dblTime = 0;
		m_nFrame = nStartFrame;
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
		m_nFrame = nFrame;
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		if (m_bVisible == false)
			return;
		m_DrawObject[m_nFrame].doDraw(c, m_nX + offsetX, m_nY + offsetY);
	}

	public void SetVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	public boolean IsAniStart()
	{
		return m_bAniStart;
	}

	/**
	 * 실제 출력된 최종 X좌표를 가져 오기 위해 Override됨
	 */
	@Override
	public int GetDrawX()
	{
		// Adds the current image's own drawn offset to this object's position.
		return super.GetDrawX() + m_DrawObject[m_nFrame].GetDrawX();
	}

	/**
	 * 실제 출력된 최종 Y좌표를 가져 오기 위해 Override됨
	 */
	@Override
	public int GetDrawY()
	{
		return super.GetDrawY() + m_DrawObject[m_nFrame].GetDrawY();
	}

	public void SetCompleteTime(double dblCompleteTime)
	{
		m_dblCompleteTime = dblCompleteTime;
	}

	public DrawObject[] GetObject()
	{
		return m_DrawObject;
	}

	@Override
	public void doDraw(Canvas c, Paint paint)
	{
		if (m_bVisible == false)
			return;
		m_DrawObject[m_nFrame].doDraw(c, m_nX, m_nY, paint);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		if (m_bVisible == false)
			return;
		m_DrawObject[m_nFrame].doDraw(c, m_nX + offsetX, m_nY + offsetY, paint);
	}
}
