/*
 * Donut is a moving obstacle whose hit shape is four stacked horizontal strips that narrow from
 * top to bottom, in coordinates local to its draw position. Each incoming rect is copied and
 * shifted into those local coordinates, then tested against every strip; one overlap is enough for
 * a hit. A Character that hits a Donut is pushed back with a penalty of 50.
 */
package com.teldavia.minilympic.Swim;

import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class Donut extends DirectObject implements CollisionObject {
	private Rect[] m_rcCollision;

	public Donut(JADrawingObject Obj, int nX, int nY, double dblDirectX,
			double dblDirectY, double dblFrameTime) {
		super(Obj, nX, nY, dblDirectX, dblDirectY, dblFrameTime);
		m_rcCollision = new Rect[4];
		m_rcCollision[0] = new Rect(2, 25, 76, 31);
		m_rcCollision[1] = new Rect(6, 31, 74, 35);
		m_rcCollision[2] = new Rect(13, 35, 67, 39);
		m_rcCollision[3] = new Rect(21, 39, 59, 42);
	}

	public void Free() {
		super.Free();
		if (m_rcCollision != null) {
			for (int i = 0; i < m_rcCollision.length; ++i) {
				m_rcCollision[i] = null;
			}
			m_rcCollision = null;
		}
	}

	public boolean IsCollision(Vector vecRect) {
		for (int i = 0; i < vecRect.size(); ++i) {
			Rect rc = (Rect) vecRect.elementAt(i);
			if (IsCollision(rc))
				return true;
		}
		return false;
	}

	/**
	 * Works on a copy because both the offset and Rect.intersect would otherwise change the
	 * caller's rect.
	 */
	public boolean IsCollision(Rect rc) {
		rc = new Rect(rc);
		rc.offset(-GetDrawX(), -GetDrawY());
		for (int i = 0; i < m_rcCollision.length; ++i) {
			if (rc.intersect(m_rcCollision[i])) {
				return true;
			}
		}
		return false;
	}

	public Rect[] GetCollisionRect() {
		return m_rcCollision;
	}

	@Override
	public boolean IsCollision(Rect[] rc) {
		for (int i = 0; i < rc.length; ++i) {
			Rect rc2 = new Rect(rc[i]);
			if (IsCollision(rc2)) {
				return true;
			}
		}
		return false;
	}
}
