/*
 * Moves a wrapped drawing object at a set per-frame speed and draws it shifted by the wrapper's
 * position. doUpdate splits elapsed time into whole frames. For each frame it adds the per-frame
 * direction to the integer position, carries the fraction forward, and calls the listener when the
 * integer position changes. The wrapped object is drawn with m_nX and m_nY as its offset. No
 * motion happens until MoveStart.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DirectObject extends JADrawingObject {

    /**
     * Must be set before doUpdate, doDraw or GetX; the no-argument constructor and Free leave it
     * null.
     */
    protected JADrawingObject m_Object;
    protected double m_dblDirectX;
    protected double m_dblDirectY;
    protected boolean m_bVisible = true;
    protected boolean m_bMoveStart = false;
    protected double m_dblTime;
    protected DirectObjectListener m_DirectObjectListener;
    protected double m_dblFrameTime;
    /**
     * The fraction lost when steps are truncated to whole pixels. It always stays within -1 to 1
     * and is added to the next step.
     */
    protected double m_dblRestX = 0, m_dblRestY = 0;

    public DirectObject() {
        m_dblDirectX = 0;
        m_dblDirectY = 0;
        m_dblRestX = 0;
        m_dblRestY = 0;
    }

    public DirectObject(JADrawingObject object, double dblFrameTime) {
        m_Object = object;
        m_dblDirectX = 0;
        m_dblDirectY = 0;
        m_dblRestX = 0;
        m_dblRestY = 0;
        m_dblFrameTime = dblFrameTime;
    }

    public DirectObject(JADrawingObject object, int nX, int nY, double dblDirectX, double dblDirectY, double dblFrameTime) {
        super(nX, nY);
        m_Object = object;
        m_dblDirectX = dblDirectX;
        m_dblDirectY = dblDirectY;
        m_dblRestX = 0;
        m_dblRestY = 0;
        m_dblFrameTime = dblFrameTime;
    }

    @Override
    public void Free() {
        if (m_Object != null) {
            m_Object.Free();
            m_Object = null;
        }
    }

    public void doUpdate(double dblElapsedTime) {
        if (m_bMoveStart) {
            int nX, nY;

            m_dblTime += dblElapsedTime;
            // m_dblFrameTime must be above zero, or this loop never ends; a long elapsed time runs
            // several steps in one call.
            while (m_dblTime >= m_dblFrameTime) {
                m_dblTime -= m_dblFrameTime;
                // The cast truncates toward zero, so with direction 0.4 and rest 0 the steps move
                // 0, 0, then 1 pixel, leaving rest 0.2.
                nX = (int) (m_dblRestX + m_dblDirectX);
                nY = (int) (m_dblRestY + m_dblDirectY);
                m_nX += nX;
                m_nY += nY;
                // keep the fractional remainder for the next step
                m_dblRestX = m_dblRestX + m_dblDirectX - nX;
                m_dblRestY = m_dblRestY + m_dblDirectY - nY;
                if (nX != 0 || nY != 0) {
                    onPositionChange();
                }

            }
        }
        // Runs even when movement is stopped, so the wrapped object is still updated in place.
        m_Object.doUpdate(dblElapsedTime);
    }

    protected void onPositionChange() {
        if (m_DirectObjectListener != null) {
            m_DirectObjectListener.onPositionChange(this);
        }
    }

    public void doDraw(Canvas c) {
        if (m_bVisible) {
            m_Object.doDraw(c, m_nX, m_nY);
        }
    }

    public int GetX() {
        // Sums both positions, while the draw methods pass m_nX as an offset instead; a wrapped
        // object at 3 inside a wrapper at 10 reports 13.
        return m_nX + m_Object.GetX();
    }

    public int GetY() {
        return m_nY + m_Object.GetY();
    }

    public void SetOppositeDirectionX() {
        int nX;
        // Reverses and takes one step right away with the new direction, using the carried
        // remainder: direction 1.5 with rest 0.5 becomes -1.5, moves -1 pixel and leaves rest 0.
        m_dblDirectX = -m_dblDirectX;
        nX = (int) (m_dblRestX + m_dblDirectX);
        m_nX += nX;
        m_dblRestX = m_dblRestX + m_dblDirectX - nX;
        if (nX != 0) {
            onPositionChange();
        }
    }

    public void SetOppositeDirectionY() {
        int nY;
        m_dblDirectY = -m_dblDirectY;
        nY = (int) (m_dblRestY + m_dblDirectY);
        m_nY += nY;
        m_dblRestY = m_dblRestY + m_dblDirectY - nY;
        if (nY != 0) {
            onPositionChange();
        }
    }

    public double GetFrameTime() {
        return m_dblFrameTime;
    }

    public JADrawingObject GetObject() {
        return m_Object;
    }

    /**
     * Keeps the carried fraction, so the next step adds the old remainder to the new direction.
     */
    public void SetDirection(double dblX, double dblY) {
        m_dblDirectX = dblX;
        m_dblDirectY = dblY;
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY) {
        if (m_bVisible) {
            m_Object.doDraw(c, m_nX + nOffsetX, m_nY + nOffsetY);
        }
    }

    public int GetDrawX() {
        return super.GetDrawX() + m_Object.GetDrawX();
    }

    public int GetDrawY() {
        return super.GetDrawY() + m_Object.GetDrawY();
    }

    public void SetDirectObjectListener(DirectObjectListener listener) {
        m_DirectObjectListener = listener;
    }

    public void SetFrameTime(double dblFrameTime) {
        m_dblFrameTime = dblFrameTime;
    }

    public void SetVisible(boolean bVisible) {
        m_bVisible = bVisible;
    }

    public void SetJADrawingObject(JADrawingObject object) {
        m_Object = object;
    }

    public JADrawingObject GetJADrawingObject() {
        return m_Object;
    }

    public double GetDirectX() {
        return m_dblDirectX;
    }

    public double GetDirectY() {
        return m_dblDirectY;
    }

    public boolean GetVisible() {
        return m_bVisible;
    }

    public void MoveStart() {
        m_bMoveStart = true;
    }

    public void MoveStop() {
        m_bMoveStart = false;
    }

    public boolean IsMove() {
        return m_bMoveStart;
    }

    public void doDraw(Canvas c, Paint paint) {
        if (m_bVisible) {
            m_Object.doDraw(c, m_nX, m_nY, paint);
        }
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY, Paint paint) {
        if (m_bVisible) {
            m_Object.doDraw(c, m_nX + nOffsetX, m_nY + nOffsetY, paint);
        }
    }
}
