/*
 * Duck is a bouncing obstacle that wraps a DirectObject in BounceObject and is hit-tested as three
 * narrowing horizontal strips relative to its draw position. Each test copies the incoming rect,
 * shifts it into local coordinates and reports a hit on the first strip it overlaps. A Character
 * that hits a Duck takes a penalty of 37.
 */
package com.teldavia.minilympic.Swim;

import android.graphics.Rect;

import com.teldavia.Drawing.BounceObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class Duck extends BounceObject implements CollisionObject {
	private Rect[] m_rcCollision;

	public Duck(DirectObject Obj, int nBounceDirect) {
		super(Obj, nBounceDirect);
		m_rcCollision = new Rect[3];
		m_rcCollision[0] = new Rect(9, 49, 63, 56);
		m_rcCollision[1] = new Rect(16, 56, 56, 61);
		m_rcCollision[2] = new Rect(26, 61, 47, 64);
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
	 * The copy keeps offset and intersect from changing the caller's rect.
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
