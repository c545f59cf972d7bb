/*
 * Declares how an object exposes its collision rectangles and tests overlap against a Rect, a
 * Vector of them or an array of them.
 */
package com.teldavia.Util;

import android.graphics.Rect;

import java.util.Vector;

public interface CollisionObject {
	public Rect[]	GetCollisionRect();
	public boolean	IsCollision(Rect rc);
	public boolean	IsCollision(Vector<Rect> vRc);
	public boolean	IsCollision(Rect[] rc);
}
