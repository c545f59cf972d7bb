/*
 * Draws an ivy-covered bough: the plain bough first, then a left leaf, a row of ivy tiles across
 * the center span, and a right leaf. Ivy tiles are placed every (ivy width - 3) pixels, so
 * neighbours overlap by 3. SetSize rounds the span to that step so it holds a whole number of
 * steps.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Bough_Ivy extends Bough_Normal
{
	private Bitmap	m_Bitmap_LeafLeft;
	private Bitmap	m_Bitmap_ivy;
	private Bitmap	m_Bitmap_LeafRight;

	public Bough_Ivy(Context context, Bitmap img_Left, Bitmap img_Center, Bitmap img_Right, Bitmap img_ivyLeafLeft, Bitmap img_ivy, Bitmap img_ivyLeafRight)
	{
		super(context, img_Left, img_Center, img_Right);

		m_Bitmap_LeafLeft = img_ivyLeafLeft;
		m_Bitmap_ivy = img_ivy;
		m_Bitmap_LeafRight = img_ivyLeafRight;
	}

	@Override
	public void Free()
	{
		m_Bitmap_LeafLeft = null;
		m_Bitmap_ivy = null;
		m_Bitmap_LeafRight = null;

		super.Free();
	}

	@Override
	public void doDraw(Canvas c)
	{
		super.doDraw(c);
		c.drawBitmap(m_Bitmap_LeafLeft, m_nX - 2, m_nY - 4, null);
		// The ivy bitmap must be wider than 3 pixels, otherwise the step is zero or negative.
		for (int i = m_rcDest.left; i < m_rcDest.right; i += (m_Bitmap_ivy.getWidth() - 3))
		{
			c.drawBitmap(m_Bitmap_ivy, i, m_nY - 2, null);
		}
		c.drawBitmap(m_Bitmap_LeafRight, m_rcDest.right + 2, m_nY + 3, null);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		super.doDraw(c, offsetX, offsetY);
		Rect rcDest = new Rect(m_rcDest);
		rcDest.offset(offsetX, offsetY);
		c.drawBitmap(m_Bitmap_LeafLeft, m_nX - 2 + offsetX, m_nY - 4 + offsetY, null);
		for (int i = rcDest.left; i < rcDest.right; i += (m_Bitmap_ivy.getWidth() - 3))
		{
			c.drawBitmap(m_Bitmap_ivy, i, m_nY - 2 + offsetY, null);
		}
		c.drawBitmap(m_Bitmap_LeafRight, rcDest.right + 2, m_nY + 3 + offsetY, null);
	}

	@Override
	public void SetSize(int nSize)
	{
		// Rounds up to the next multiple of the step, always adding at least one step. With a
		// 23-pixel ivy (step 20), sizes 45 and 40 both become 60.
		super.SetSize((nSize / (m_Bitmap_ivy.getWidth() - 3) + 1) * (m_Bitmap_ivy.getWidth() - 3));
	}
}
