/*
 * Draws a stack of bitmaps at one point, in array order so later entries cover earlier ones. The
 * point is the position plus a fixed draw offset plus any offset the caller passes. Draw overloads
 * without rectangles funnel into the four-argument doDraw, and the rectangle ones into the
 * Rect-and-Paint doDraw; both skip null entries and do nothing while hidden. Mirror replaces the
 * bitmaps with flipped copies, so it changes every later draw.
 */
package com.teldavia.Drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawObject extends JADrawingObject {

    /**
     * Bit flags for Mirror; OR them to flip both ways.
     */
    public static final int DF_MIRROR_FLAG_VERTICAL = 0x1;
    public static final int DF_MIRROR_FLAG_HORIZONTAL = 0x2;
    /**
     * Null entries are skipped when drawing; the whole array is null after Free.
     */
    protected Bitmap[] m_IMG;
    // draw offset
    protected int m_nOffsetX = 0;
    protected int m_nOffsetY = 0;
    protected boolean m_bVisible = true;

    public DrawObject() {
        m_nOffsetX = 0;
        m_nOffsetY = 0;
    }

    public DrawObject(Bitmap img) {
        m_IMG = new Bitmap[1];
        m_IMG[0] = img;
        m_nOffsetX = 0;
        m_nOffsetY = 0;
    }

    public DrawObject(Bitmap img, int nX, int nY) {
        super(nX, nY);
        m_IMG = new Bitmap[1];
        m_IMG[0] = img;
        m_nOffsetX = 0;
        m_nOffsetY = 0;
    }

    public DrawObject(Bitmap img, int nX, int nY, int nOffsetX, int nOffsetY) {
        super(nX, nY);
        m_IMG = new Bitmap[1];
        m_IMG[0] = img;
        m_nOffsetX = nOffsetX;
        m_nOffsetY = nOffsetY;
    }

    public DrawObject(DrawObject object) {
        super(object);
        // Shares the other object's array rather than copying it. SetBitmap on either leaves the
        // other alone, but Free on either empties the slots both see, and a vertical Mirror also
        // writes its flipped bitmaps into the shared slots.
        m_IMG = object.GetBitmap();
        m_nOffsetX = object.GetOffsetX();
        m_nOffsetY = object.GetOffsetY();
        m_bVisible = object.IsVisible();
    }

    public DrawObject(Bitmap[] img) {
        // Copies the references into a new array, so later changes to the caller's array don't
        // show here; a null array throws.
        m_IMG = new Bitmap[img.length];
        for (int i = 0; i < img.length; i++) {
            m_IMG[i] = img[i];
        }
        m_nOffsetX = 0;
        m_nOffsetY = 0;
    }

    public DrawObject(Bitmap[] img, int nX, int nY) {
        super(nX, nY);
        m_IMG = new Bitmap[img.length];
        for (int i = 0; i < img.length; i++) {
            m_IMG[i] = img[i];
        }
        m_nOffsetX = 0;
        m_nOffsetY = 0;
    }

    public DrawObject(Bitmap[] img, int nX, int nY, int nOffsetX, int nOffsetY) {
        super(nX, nY);
        m_IMG = new Bitmap[img.length];
        for (int i = 0; i < img.length; i++) {
            m_IMG[i] = img[i];
        }
        m_nOffsetX = nOffsetX;
        m_nOffsetY = nOffsetY;
    }

    public void doDraw(Canvas c) {
        doDraw(c, 0, 0, null);
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY) {
        doDraw(c, nOffsetX, nOffsetY, null);
    }

    public void Free() {
        if (m_IMG != null) {
            for (int i = 0; i < m_IMG.length; i++) {
                m_IMG[i] = null;
            }
            m_IMG = null;
        }
    }

    public void SetOffset(int nX, int nY) {
        m_nOffsetX = nX;
        m_nOffsetY = nY;
    }

    public int GetOffsetX() {
        return m_nOffsetX;
    }

    public int GetOffsetY() {
        return m_nOffsetY;
    }

    public int GetDrawX() {
        return m_nX + m_nOffsetX;
    }

    public int GetDrawY() {
        return m_nY + m_nOffsetY;
    }

    public void doUpdate(double dblElapsedTime) {
    }

    public void SetBitmap(Bitmap bitmap) {
        m_IMG = new Bitmap[1];
        m_IMG[0] = bitmap;
    }

    public void SetBitmap(Bitmap[] bitmap) {
        m_IMG = new Bitmap[bitmap.length];
        for (int i = 0; i < m_IMG.length; i++) {
            m_IMG[i] = bitmap[i];
        }
    }

    public Bitmap GetBitmap(int nIndex) {
        // Throws for an index outside the array or after Free.
        return m_IMG[nIndex];
    }

    public Bitmap[] GetBitmap() {
        // Returns the live array, not a copy.
        return m_IMG;
    }

    public void SetVisible(boolean bVisible) {
        m_bVisible = bVisible;
    }

    public boolean IsVisible() {
        return m_bVisible;
    }

    public void doDraw(Canvas c, Paint paint) {
        doDraw(c, 0, 0, paint);
    }

    public void doDraw(Canvas c, int nOffsetX, int nOffsetY, Paint paint) {
        if (!m_bVisible) {
            return;
        }
        if (m_IMG == null) {
            return;
        }
        for (int i = 0; i < m_IMG.length; i++) {
            if (m_IMG[i] != null) {
                // All layers share one top-left corner: with m_nX 5, m_nOffsetX 2 and nOffsetX 10,
                // each is drawn at x 17.
                c.drawBitmap(m_IMG[i], m_nX + nOffsetX + m_nOffsetX, m_nY + nOffsetY + m_nOffsetY, paint);
            }
        }
    }

    public void doDraw(Canvas c, Rect rcSrc, Rect rcDest) {
        doDraw(c, rcSrc, rcDest, null);
    }

    public void doDraw(Canvas c, Rect rcSrc, Rect rcDest, Paint paint) {
        if (!m_bVisible) {
            return;
        }

        Rect rcDest2;

        // Copies rcDest so the caller's rectangle is not moved; rcDest is thus relative to the
        // object's draw point.
        rcDest2 = new Rect(rcDest);
        rcDest2.offset(m_nX + m_nOffsetX, m_nY + m_nOffsetY);
        if (m_IMG != null) {
            for (int i = 0; i < m_IMG.length; i++) {
                if (m_IMG[i] != null) {
                    c.drawBitmap(m_IMG[i], rcSrc, rcDest2, paint);
                }
            }
        }
    }

    /**
     * Needs m_IMG set with no null entries. The new bitmaps are the same size but always
     * ARGB_8888.
     */
    public void Mirror(int nFlag) {
        Bitmap[] bitmapDest = new Bitmap[m_IMG.length];
        Canvas c;
        Rect rcSrc = new Rect();
        Rect rcDest = new Rect();

        for (int i = 0; i < bitmapDest.length; i++) {
            // vertical
            if ((nFlag & DF_MIRROR_FLAG_VERTICAL) == DF_MIRROR_FLAG_VERTICAL) {
                bitmapDest[i] = Bitmap.createBitmap(m_IMG[i].getWidth(), m_IMG[i].getHeight(), Bitmap.Config.ARGB_8888);
                c = new Canvas(bitmapDest[i]);
                rcSrc.left = 0;
                rcSrc.right = m_IMG[i].getWidth();
                rcDest.left = 0;
                rcDest.right = bitmapDest[i].getWidth();
                // Copies one-pixel rows in reverse: with height 4, row 0 goes to row 3 and row 3
                // to row 0.
                for (int y = 0; y < m_IMG[i].getHeight(); y++) {
                    rcSrc.top = y;
                    rcSrc.bottom = y + 1;
                    rcDest.top = bitmapDest[i].getHeight() - 1 - y;
                    rcDest.bottom = bitmapDest[i].getHeight() - y;
                    c.drawBitmap(m_IMG[i], rcSrc, rcDest, null);
                }
                // Storing the flipped image back lets the horizontal pass below work on it, so
                // both flags together turn the image half a turn.
                m_IMG[i] = bitmapDest[i];
            }
            // horizontal
            if ((nFlag & DF_MIRROR_FLAG_HORIZONTAL) == DF_MIRROR_FLAG_HORIZONTAL) {
                bitmapDest[i] = Bitmap.createBitmap(m_IMG[i].getWidth(), m_IMG[i].getHeight(), Bitmap.Config.ARGB_8888);
                c = new Canvas(bitmapDest[i]);
                rcSrc.top = 0;
                rcSrc.bottom = m_IMG[i].getHeight();
                rcDest.top = 0;
                rcDest.bottom = bitmapDest[i].getHeight();
                // Same as the vertical pass but with one-pixel columns; its result is taken when
                // m_IMG is replaced below.
                for (int x = 0; x < m_IMG[i].getWidth(); x++) {
                    rcSrc.left = x;
                    rcSrc.right = x + 1;
                    rcDest.left = bitmapDest[i].getWidth() - 1 - x;
                    rcDest.right = bitmapDest[i].getWidth() - x;
                    c.drawBitmap(m_IMG[i], rcSrc, rcDest, null);
                }
            }
        }
        m_IMG = bitmapDest;
    }
}
