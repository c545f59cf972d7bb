/*
 * Groups drawing objects so they draw and update as one, in the order they were added. The list's
 * own position, plus any offset the caller passes, is handed to every child as a draw offset, so
 * moving the list moves all children when drawn. GetDrawX and GetDrawY scan the children for the
 * smallest draw position.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class List extends JADrawingObject {

    /**
     * Null after Free, so the draw, update, Add, ElementAt and GetDraw methods then throw.
     */
    protected Vector m_vecDrawingObject;

    public List() {
        m_vecDrawingObject = new Vector();
    }

    public void Free() {
        if (m_vecDrawingObject != null) {
            // Only drops the references; the children are not freed.
            m_vecDrawingObject.clear();
            m_vecDrawingObject = null;
        }
    }

    public void doDraw(Canvas c) {
        JADrawingObject object;
        int nSize = m_vecDrawingObject.size();

        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            // Passes m_nX and m_nY as offsets, so a child at 5 in a list at 100 draws at 105.
            object.doDraw(c, m_nX, m_nY);
        }
    }

    public void doDraw(Canvas c, Paint paint) {
        JADrawingObject object;
        int nSize = m_vecDrawingObject.size();

        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            object.doDraw(c, m_nX, m_nY, paint);
        }
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY) {
        JADrawingObject object;
        int nSize = m_vecDrawingObject.size();

        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            object.doDraw(c, m_nX + nOffsetX, m_nY + nOffsetY);
        }
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY, Paint paint) {
        JADrawingObject object;
        int nSize = m_vecDrawingObject.size();

        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            object.doDraw(c, m_nX + nOffsetX, m_nY + nOffsetY, paint);
        }
    }

    public void doUpdate(double dblElapsedTime) {
        JADrawingObject object;
        int nSize = m_vecDrawingObject.size();

        // nSize is read once, so a child added during this loop is not updated until the next
        // call.
        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            object.doUpdate(dblElapsedTime);
        }
    }

    public void Add(JADrawingObject object) {
        m_vecDrawingObject.addElement(object);
    }

    public JADrawingObject ElementAt(int nIndex) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
        return (JADrawingObject) m_vecDrawingObject.elementAt(nIndex);
    }

    // smallest draw x of all children
    public int GetDrawX() {
        JADrawingObject object;
        // An empty list returns 0. The value comes from the children's own coordinates, without
        // this list's m_nX, so children at 8 and 3 give 3 wherever the list sits.
        int x = 0;
        int nSize = m_vecDrawingObject.size();
        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            if (i == 0) {
                x = object.GetDrawX();
            } else {
                int x2 = object.GetDrawX();
                if (x > x2) {
                    x = x2;
                }
            }
        }
        return x;
    }

    // smallest draw y of all children
    public int GetDrawY() {
        JADrawingObject object;
        // Same as GetDrawX: 0 when empty and without this list's m_nY.
        int y = 0;
        int nSize = m_vecDrawingObject.size();
        for (int i = 0; i < nSize; i++) {
            object = (JADrawingObject) m_vecDrawingObject.elementAt(i);
            if (i == 0) {
                y = object.GetDrawY();
            } else {
                int y2 = object.GetDrawY();
                if (y > y2) {
                    y = y2;
                }
            }
        }
        return y;
    }
}
