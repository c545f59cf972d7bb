/*
 * Falling object that tests overlap against rectangles given in screen space. Its own hit
 * rectangles, added with AddCollisionRect, are stored relative to its draw position. Each check
 * moves the incoming rectangle into that local frame rather than moving the stored ones. Once its
 * Y passes 320 it notifies its DropObjectListener and clears its drop flag.
 */
package com.teldavia.minilympic.Baseball;

import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class DropObject extends DirectObject implements CollisionObject {
    private boolean m_bDrop = false;
    private DropObjectListener m_DropObjectListener = null;

    private Vector m_vecCollisionRect = new Vector();

    public DropObject(DropObjectListener listener) {
        m_DropObjectListener = listener;

        m_dblFrameTime = 0.1f;
    }

    public boolean IsCollision(Vector vecRect) {
        Rect rect;

        for (int i = 0; i < vecRect.size(); i++) {
            rect = (Rect) vecRect.elementAt(i);

            if (IsCollision(rect)) {
                return true;
            }
        }

        return false;
    }

    public boolean IsCollision(Rect rect) {
        rect = new Rect(rect);
        // Subtracting the draw position converts to local coordinates. Working on a copy matters
        // because Rect.intersect overwrites the receiver when it succeeds.
        rect.offset(-GetDrawX(), -GetDrawY());

        for (int i = 0; i < m_vecCollisionRect.size(); i++) {
            if (rect.intersect((Rect) m_vecCollisionRect.elementAt(i))) {
                return true;
            }
        }

        return false;
    }

    public Rect[] GetCollisionRect() {
        return null;
    }

    public boolean IsCollision(Rect[] rect) {
        Rect r;

        for (int i = 0; i < rect.length; i++) {
            r = new Rect(rect[i]);

            if (IsCollision(r)) {
                return true;
            }
        }

        return false;
    }

    public boolean IsDrop() {
        return m_bDrop;
    }

    public void SetDrop(boolean bDrop) {
        m_bDrop = bDrop;
    }

    protected void onPositionChange() {
        super.onPositionChange();

        // Checked after every move, so the listener is notified again on each position change
        // while Y stays above 320.
        if (m_nY > 320) {
            if (m_DropObjectListener != null) {
                m_DropObjectListener.onDropComplete(this);
            }

            m_bDrop = false;
        }
    }

    public void AddCollisionRect(Rect rect) {
        // Copied so later changes to the caller's Rect do not move the hit area.
        rect = new Rect(rect);
        m_vecCollisionRect.addElement(rect);
    }
}
