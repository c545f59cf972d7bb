/*
 * Base for the bough platforms. It holds a size, a visibility flag, and a collision rectangle kept
 * relative to the bough's position, and it answers overlap tests against world-space rectangles.
 * Drawing, updating, Catch and Reset do nothing here, and Bough_Normal overrides the draw, update
 * and SetSize methods.
 */
package com.teldavia.minilympic.PullUpBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class Bough extends JADrawingObject implements CollisionObject
{
	protected int				m_nSize;
	protected boolean			m_bVisible		= false;
	/**
	 * Relative to (m_nX, m_nY). It stays empty, so nothing collides, until a subclass sets it.
	 */
	protected Rect				m_rcCollision	= new Rect();
	protected Character			m_Character		= null;

	/**
	 * Every element must be a Rect, and the test returns on the first overlap found.
	 */
	public boolean IsCollision(Vector vecRect)
	{
		int nSize = vecRect.size();

		for (int i = 0; i < nSize; i++)
		{
			Rect rc = (Rect)vecRect.elementAt(i);
			if (IsCollision(rc) == true) return true;
		}
		return false;
	}

	public boolean IsCollision(Rect rc)
	{
		// Works on a copy, because intersect overwrites its receiver. Shifting the input by the
		// negative position compares it in the bough's own coordinates, and rectangles that only
		// share an edge do not count.
		Rect CollisionRect = new Rect(rc);
		CollisionRect.offset(-m_nX, -m_nY);

		return CollisionRect.intersect(m_rcCollision);
	}

	public boolean IsCollision(Rect rc[])
	{
		for (int i = 0; i < rc.length; i++)
		{
			Rect rcTemp = new Rect(rc[i]);
			if (IsCollision(rcTemp) == true) { return true; }
		}
		return false;
	}

	/**
	 * Returns a single rectangle, translated back into world coordinates.
	 */
	public Rect[] GetCollisionRect()
	{
		Rect rc[] = new Rect[1];
		for (int i = 0; i < rc.length; i++)
		{
			rc[i] = new Rect(m_rcCollision);
			rc[i].offset(m_nX, m_nY);
		}
		return rc;
	}

	@Override
	public void Free()
	{
		m_rcCollision = null;
	}

	@Override
	public void doDraw(Canvas c)
	{
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY)
	{
	}

	@Override
	public void doUpdate(double dblElapsedTime)
	{
	}

	public void SetVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	public boolean IsVisible()
	{
		return m_bVisible;
	}

	public int GetSize()
	{
		return m_nSize;
	}

	public void SetSize(int nSize)
	{
		m_nSize = nSize;
	}

	public void Catch(Character lpCharacter)
	{
	}

	@Override
	public void doDraw(Canvas c, Paint paint)
	{
	}

	@Override
	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
	}

	public void Reset()
	{
	}

	public void SetCharacter(Character lpCharacter)
	{
		m_Character = lpCharacter;
	}
}
