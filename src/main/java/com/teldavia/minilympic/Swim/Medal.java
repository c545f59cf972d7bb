/*
 * Medal is a moving pickup with a single hit rect relative to its draw position. It also holds a
 * medal count and a collected flag that its owner sets and reads. Character tests it through
 * IsMedalCollisionCheck, which reports overlap without any penalty. Overlap tests copy the
 * incoming rect and shift it into local coordinates before intersecting.
 */
package com.teldavia.minilympic.Swim;

import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class Medal extends DirectObject implements CollisionObject {
	private Rect m_rcCollision;
	/**
	 * Set and read only through SetMedalCnt and GetMedalCnt; it starts at 0.
	 */
	private int m_MedalCnt;
	private boolean m_bDie = false;

	public Medal(JADrawingObject Obj, int nX, int nY, double dblDirectX,
			double dblDirectY, double dblFrameTime) {
		super(Obj, nX, nY, dblDirectX, dblDirectY, dblFrameTime);
		m_rcCollision = new Rect(3, 26, 21, 32);
	}

	public void Free() {
		super.Free();
		m_rcCollision = null;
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
	 * Copying keeps offset and intersect from changing the caller's rect.
	 */
	public boolean IsCollision(Rect rc) {
		rc = new Rect(rc);
		rc.offset(-GetDrawX(), -GetDrawY());
		return rc.intersect(m_rcCollision);
	}

	public int GetMedalCnt() {
		return m_MedalCnt;
	}

	public void SetMedalCnt(int nMedalCnt) {
		m_MedalCnt = nMedalCnt;
	}

	public void SetDie(boolean bDie) {
		m_bDie = bDie;
	}

	public boolean IsDie() {
		return m_bDie;
	}

	@Override
	public Rect[] GetCollisionRect() {
		Rect[] rc = { m_rcCollision };
		return rc;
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
