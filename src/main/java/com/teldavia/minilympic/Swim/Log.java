/*
 * Log is a moving obstacle whose hit shape is eleven overlapping strips that step right and down,
 * tracing a diagonal band from upper left to lower right in coordinates relative to its draw
 * position. A tested rect is copied, shifted into those coordinates and checked against each strip
 * until one overlaps. Character gives no specific penalty for this class, so a hit costs the
 * default 25.
 */
package com.teldavia.minilympic.Swim;

import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class Log extends DirectObject implements CollisionObject {
	private Rect[] m_rcCollision;

	public Log(JADrawingObject Obj, int nX, int nY, double dblDirectX,
			double dblDirectY, double dblFrameTime) {
		super(Obj, nX, nY, dblDirectX, dblDirectY, dblFrameTime);
		// Consecutive strips overlap vertically, for example rows 15 to 22 and 19 to 27, so no gap
		// opens between steps of the diagonal.
		m_rcCollision = new Rect[11];
		m_rcCollision[0] = new Rect(13, 2, 24, 6);
		m_rcCollision[1] = new Rect(7, 6, 31, 11);
		m_rcCollision[2] = new Rect(3, 11, 37, 15);
		m_rcCollision[3] = new Rect(3, 15, 43, 22);
		m_rcCollision[4] = new Rect(9, 19, 49, 27);
		m_rcCollision[5] = new Rect(14, 23, 55, 32);
		m_rcCollision[6] = new Rect(20, 28, 62, 37);
		m_rcCollision[7] = new Rect(27, 33, 67, 42);
		m_rcCollision[8] = new Rect(33, 39, 71, 47);
		m_rcCollision[9] = new Rect(39, 47, 69, 52);
		m_rcCollision[10] = new Rect(44, 52, 62, 55);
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
			if (IsCollision(rc)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies first so the caller's rect keeps its screen coordinates after the offset and
	 * intersect.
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
