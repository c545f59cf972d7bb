package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * BounceObject는 최초 DirectObject를 파라미터로 전달받아 동작하며 m_vecRect에 등록된
 * Rect영역을 만나면 Directobject의 진행 방향을 바꾸게 됩니다. Rect는 BounceObject에 Add된 순서로
 * 체크됩니다.
 */
public class BounceObject extends JADrawingObject
{
	/**
	 * Rect영역과 부딪쳤을경우 상하 방향으로 반사됨
	 */
	public static final int DF_BOUNCE_DIRECT_UPDOWN = 0x1;
	/**
	 * Rect영역과 부딪쳤을경우 좌우 방향으로 반사됨
	 */
	public static final int DF_BOUNCE_DIRECT_LEFTRIGHT = 0x2;
	private Vector m_vecRect = new Vector();
	private DirectObject m_DirectObject;
	private int m_nBounceDirect;

	/**
	 * @param object
	 *            이동 값이 입력되어있는 DirectObject를 설정합니다.
	 * @param nBounceDirect
	 *            Rect영역과 부딪쳤을때 어떠한 방향으로 반사할것인가를 각각의 BIT마다 설정합니다. BIT0은 상하방향으로
	 *            반사되며 BIT1은 좌우 방향으로 반사 됩니다.
	 */
	public BounceObject(DirectObject object, int nBounceDirect)
	{
		m_DirectObject = object;
		m_nBounceDirect = nBounceDirect;
	}

	/**
	 * 하나의 Rect영역을 add합니다. Rect영역은 add순서로 체크됩니다.
	 */
	public void AddRect(Rect rect)
	{
		m_vecRect.addElement(rect);
	}

	public void Free()
	{
		if (m_DirectObject != null)
		{
			m_DirectObject.Free();
			m_DirectObject = null;
		}

		if (m_vecRect != null)
		{
			m_vecRect.clear();
			m_vecRect = null;
		}
	}

	public void doUpdate(double dblElapsedTime)
	{
		/**
		 * directobject의 좌표이동은 elapsedtime에 비례해서 최소 시간간격이 되도록 해야합니다. 그렇지 않으면 Rect영역을
		 * 탈출시 기존에 있던뱡향이 계속해서 바뀔수 있을 가능성이 있습니다.
		 */
		double frameTime = m_DirectObject.GetFrameTime();

		// Splits the elapsed time into steps no longer than one frame time, checking collisions
		// after each. An elapsed 0.25 with frame time 0.1 gives steps of 0.1, 0.1 and 0.05. The
		// frame time must be positive, or this loop never ends.
		while (dblElapsedTime > frameTime)
		{
			m_DirectObject.doUpdate(frameTime);
			dblElapsedTime -= frameTime;
			CollisionCheck();
		}
		m_DirectObject.doUpdate(dblElapsedTime);
		CollisionCheck();

	}

	public void doDraw(Canvas c)
	{
		m_DirectObject.doDraw(c);
	}

	public void doDraw(Canvas c, int x, int y)
	{
		m_DirectObject.doDraw(c, x, y);
	}

	private void CollisionCheck()
	{
		int nSize = m_vecRect.size();
		int x = m_DirectObject.GetX();
		int y = m_DirectObject.GetY();
		for (int i = 0; i < nSize; i++)
		{
			Rect rc = (Rect) m_vecRect.elementAt(i);
			// Only the object's position point is tested, and its size is ignored. Rect.contains
			// excludes the right and bottom edges. Every rect that contains the point flips
			// direction again, so two overlapping hits cancel out on that axis.
			if (rc.contains(x, y))
			{
				/**
				 * 충돌방향 체크
				 */
				if ((m_nBounceDirect & DF_BOUNCE_DIRECT_UPDOWN) == DF_BOUNCE_DIRECT_UPDOWN)
					m_DirectObject.SetOppositeDirectionY();
				if ((m_nBounceDirect & DF_BOUNCE_DIRECT_LEFTRIGHT) == DF_BOUNCE_DIRECT_LEFTRIGHT)
					m_DirectObject.SetOppositeDirectionX();
			}
		}

	}

	public DirectObject GetDirectObject()
	{
		return m_DirectObject;
	}

	/**
	 * Position is kept in the DirectObject, which is what CollisionCheck reads.
	 */
	public void SetX(int x)
	{
		m_DirectObject.SetX(x);
	}

	public void SetY(int y)
	{
		m_DirectObject.SetY(y);
	}

	public int GetX()
	{
		return m_DirectObject.GetX();
	}

	public int GetY()
	{
		return m_DirectObject.GetY();
	}

	public int GetDrawX()
	{
		return m_DirectObject.GetDrawX();
	}

	public int GetDrawY()
	{
		return m_DirectObject.GetDrawY();
	}

	public void doDraw(Canvas c, Paint paint)
	{
		m_DirectObject.doDraw(c, paint);
	}

	public void doDraw(Canvas c, int offsetX, int offsetY, Paint paint)
	{
		m_DirectObject.doDraw(c, offsetX, offsetY, paint);
	}
}
