/*
 * Abstract base for drawable items: an integer position and a name. Subclasses add the offset
 * arguments of the draw overloads to the position and supply an update step driven by elapsed
 * time.
 */
package com.teldavia.Drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class JADrawingObject {

    protected int m_nX;
    protected int m_nY;
    protected String m_strObjectName;

    public JADrawingObject() {
        m_nX = 0;
        m_nY = 0;
    }

    /**
     * Reads through GetX and GetY, so a subclass that overrides them changes what is copied.
     */
    public JADrawingObject(JADrawingObject object) {
        m_nX = object.GetX();
        m_nY = object.GetY();
        m_strObjectName = object.GetObjectName();
    }

    public JADrawingObject(int nX, int nY) {
        m_nX = nX;
        m_nY = nY;
    }

    public void SetX(int nX) {
        m_nX = nX;
    }

    public void SetY(int nY) {
        m_nY = nY;
    }

    public int GetX() {
        return m_nX;
    }

    public int GetY() {
        return m_nY;
    }

    public void SetObjectName(String strName) {
        m_strObjectName = strName;
    }

    public String GetObjectName() {
        return m_strObjectName;
    }

    /**
     * Top-left where drawing starts; subclasses add their offsets or take it from their children.
     */
    public int GetDrawX() {
        return m_nX;
    }

    public int GetDrawY() {
        return m_nY;
    }

    public abstract void Free();

    public abstract void doDraw(Canvas c);

    public abstract void doUpdate(double dblElapsedTime);

    public abstract void doDraw(Canvas c, int nOffsetX, int nOffsetY);

    public abstract void doDraw(Canvas c, int nOffsetX, int nOffsetY, Paint paint);

    public abstract void doDraw(Canvas c, Paint paint);
}
