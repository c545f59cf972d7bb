/*
 * Draws a DrawObject's images rotated by an angle about a fixed pivot, then shifted to the
 * object's position plus an offset. doUpdate rebuilds the rotation matrix from the current angle,
 * so SetAngle shows only after the next update.
 */
package com.teldavia.Drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class RotateDrawObject extends DrawObject
{
	protected Matrix	m_Matrix			= new Matrix();
	protected double	m_dblAngle			= 0;
	protected double	m_dblTime;
	protected int		m_nRotateCenterX;
	protected int		m_nRotateCenterY;
	protected int		m_nOffsetX;
	protected int		m_nOffsetY;
	
	public RotateDrawObject()
	{
		super();
		
		m_nRotateCenterX	= 0;
		m_nRotateCenterY	= 0;
		m_nOffsetX			= 0;
		m_nOffsetY			= 0;
	}
	
	public RotateDrawObject(Bitmap bitmap, int nRotateCenterX, int nRotateCenterY)
	{
		super(bitmap);
		
		m_nRotateCenterX	= nRotateCenterX;
		m_nRotateCenterY	= nRotateCenterY;
		m_nOffsetX			= 0;
		m_nOffsetY			= 0;
	}

	@Override
	public void Free()
	{
		m_Matrix = null;
		
		super.Free();
	}

	@Override
	public void doDraw(Canvas c)
	{
		// Works on a copy so the translation does not build up in m_Matrix across draws. The
		// rotation is applied before the translation, so the pivot is in image coordinates.
		Matrix m = new Matrix(m_Matrix);
		m.postTranslate(m_nX + m_nOffsetX, m_nY + m_nOffsetY);
		
		// Every image is drawn with the same matrix, stacked in array order.
		for(int i = 0; i < m_IMG.length; i++)
			c.drawBitmap(m_IMG[i], m, null);
	}
	
	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
		Matrix m = new Matrix(m_Matrix);
		m.postTranslate(m_nX + m_nOffsetX + offsetX, m_nY + m_nOffsetY + offsetY);
		
		for(int i = 0; i < m_IMG.length; i++)
			c.drawBitmap(m_IMG[i], m, null);
	}
	
	@Override
	public void doUpdate(double dblElapsedTime)
	{
		m_Matrix.reset();
		// Android Matrix angles are in degrees.
		m_Matrix.postRotate((float)m_dblAngle, m_nRotateCenterX, m_nRotateCenterY);
	}
	
	public double GetAngle()
	{
		return m_dblAngle;
	}
	
	public void SetAngle(double dblAngle)
	{
		m_dblAngle = dblAngle;
	}
	
	@Override
	public void SetOffset(int nOffsetX, int nOffsetY)
	{
		m_nOffsetX = nOffsetX;
		m_nOffsetY = nOffsetY;
	}
}
