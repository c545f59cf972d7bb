/*
 * Extends DrawObject's layered bitmap drawing with a source rectangle. The clipped region lands on
 * the canvas where it sits in an unclipped draw, because the destination is shifted by the clip's
 * own left and top.
 */
package com.teldavia.Drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws only the m_rcClip part of each bitmap, or the whole bitmap when no clip is set. Every
 * draw overload, with or without a paint, keeps to the clip.
 */
public class DrawClipObject extends DrawObject {

    private Rect m_rcClip;
    /**
     * Reused by each draw, so drawing allocates no Rect.
     */
    private Rect m_rcDest = new Rect();

    public DrawClipObject(Bitmap bitmap, int nX, int nY, int nOffsetX, int nOffsetY) {
        super(bitmap, nX, nY, nOffsetX, nOffsetY);
    }

    public void doDraw(Canvas c) {
        if (m_rcClip == null) {
            super.doDraw(c);
        } else if (m_bVisible && m_IMG != null) {
            // With m_nX 10, m_nOffsetX 2 and clip left 5, the clip lands at x 17, and its width
            // sets the right edge.
            m_rcDest.left = m_nX + m_nOffsetX + m_rcClip.left;
            m_rcDest.top = m_nY + m_nOffsetY + m_rcClip.top;
            m_rcDest.right = m_rcDest.left + m_rcClip.width();
            m_rcDest.bottom = m_rcDest.top + m_rcClip.height();
            for (int i = 0; i < m_IMG.length; i++) {
                if (m_IMG[i] != null)
                    c.drawBitmap(m_IMG[i], m_rcClip, m_rcDest, null);
            }
        }
    }

    /**
     * The inherited three-argument and Paint-only overloads reach this method through dispatch, so
     * they clip too.
     */
    public void doDraw(Canvas c, int nOffsetX, int nOffsetY, Paint paint) {
        if (m_rcClip == null) {
            super.doDraw(c, nOffsetX, nOffsetY, paint);
        } else if (m_bVisible && m_IMG != null) {
            m_rcDest.left = m_nX + m_nOffsetX + nOffsetX + m_rcClip.left;
            m_rcDest.top = m_nY + m_nOffsetY + nOffsetY + m_rcClip.top;
            m_rcDest.right = m_rcDest.left + m_rcClip.width();
            m_rcDest.bottom = m_rcDest.top + m_rcClip.height();
            for (int i = 0; i < m_IMG.length; i++) {
                if (m_IMG[i] != null)
                    c.drawBitmap(m_IMG[i], m_rcClip, m_rcDest, paint);
            }
        }
    }

    /**
     * Stores the caller's Rect itself, so later changes to it alter the next draw; null restores
     * full drawing.
     */
    public void SetClip(Rect rc) {
        m_rcClip = rc;
    }
}
