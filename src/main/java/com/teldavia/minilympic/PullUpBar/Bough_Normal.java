/*
 * Draws a bough in three parts: a left cap at the position, a thin strip of the center bitmap
 * stretched over m_rcDest, and a right cap at the end of that span. doUpdate recomputes the span
 * from position and size, and SetSize sets the matching collision box.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Bough_Normal extends Bough
{
	protected Rect		m_rcSrc;
	protected Rect		m_rcDest;

	private Bitmap		m_Bitmap_Center;
	private Bitmap		m_Bitmap_Left;
	private Bitmap		m_Bitmap_Right;

	public Bough_Normal(Context context, Bitmap img_Left, Bitmap img_Center, Bitmap img_Right)
	{
		m_Bitmap_Center = img_Center;
		m_Bitmap_Left = img_Left;
		m_Bitmap_Right = img_Right;

		// Samples a 1x16 strip at the center bitmap's left edge, which drawBitmap stretches to the
		// size of m_rcDest.
		m_rcSrc = new Rect(0, 0, 1, 16);
		m_rcDest = new Rect();
	}

	@Override
	public void Free()
	{
		m_Bitmap_Center = null;
		m_Bitmap_Left = null;
		m_Bitmap_Right = null;
		m_rcSrc = null;
		m_rcDest = null;
		super.Free();
	}

	@Override
	public void doDraw(Canvas c)
	{
		c.drawBitmap(m_Bitmap_Left, m_nX, m_nY, null);
		c.drawBitmap(m_Bitmap_Center, m_rcSrc, m_rcDest, null);
		c.drawBitmap(m_Bitmap_Right, m_rcDest.right, m_nY, null);
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		Rect rcDest = new Rect(m_rcDest);
		rcDest.offset(offsetX, offsetY);
		c.drawBitmap(m_Bitmap_Left, m_nX + offsetX, m_nY + offsetY, null);
		c.drawBitmap(m_Bitmap_Center, m_rcSrc, rcDest, null);
		c.drawBitmap(m_Bitmap_Right, rcDest.right, m_nY + offsetY, null);
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
		// Must run after any position or size change and before drawing, since both draw methods
		// use the rectangle as last computed here.
		m_rcDest.left = m_nX + 15;
		m_rcDest.top = m_nY + 1;
		m_rcDest.right = m_rcDest.left + m_nSize;
		m_rcDest.bottom = m_rcDest.top + 18;
	}

	@Override
	public void SetSize(int nSize)
	{
		super.SetSize(nSize);
		m_rcCollision.left = 0;
		// The collision box spans both caps plus the center. For example, size 100 with 15-pixel
		// caps gives a box 130 wide and 18 tall, in bough-relative coordinates.
		m_rcCollision.right = m_nSize + m_Bitmap_Right.getWidth() + m_Bitmap_Left.getWidth();
		m_rcCollision.top = 0;
		m_rcCollision.bottom = 18;
	}
}
