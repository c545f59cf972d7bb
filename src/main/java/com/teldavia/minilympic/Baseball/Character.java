/*
 * Player-controlled catcher in the baseball mini-game: a runner made of a body, the chosen
 * character and a ship sprite, with a glove drawn above it and a combo label. Opposite flips
 * between two prebuilt sprite lists and movement directions, while onPositionChange keeps X within
 * 10 to 470. The glove bitmap follows the colour index passed to SetGloveColor. Its two sets of
 * hit rectangles are stored relative to the glove image and are shifted into screen space on each
 * check against a CollisionObject. SetDie disables both checks, and Combo shows the label until
 * its MoveObject completes.
 */
package com.teldavia.minilympic.Baseball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.List;
import com.teldavia.Drawing.MoveObject;
import com.teldavia.Drawing.MoveObjectListener;
import com.teldavia.Util.BitmapUtil;
import com.teldavia.Util.CollisionObject;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

import java.util.Vector;

public class Character extends DirectObject implements MoveObjectListener {
    private final static int DF_DIRECT_LEFT = 0;
    private final static int DF_DIRECT_RIGHT = 1;

    /**
     * Starts at DF_DIRECT_LEFT while the constructor shows the right-facing list, so the first
     * Opposite call selects the right list and a direction of +1.
     */
    private int m_nDirectMode = DF_DIRECT_LEFT;

    /**
     * Indexed by glove colour 0 to 3, in the order the yellow, green, blue and red images are
     * loaded.
     */
    private Bitmap[] m_IMG_Glove = new Bitmap[4];

    private DrawObject m_Glove;
    /**
     * One drawable list per direction, indexed by DF_DIRECT_LEFT and DF_DIRECT_RIGHT; each draws
     * body, character and ship in that order.
     */
    private List[] m_lstCharacter = new List[2];

    /**
     * Hit rectangles in glove-image coordinates: the first vector is used by
     * IsGloveCollisionCheck, the second by IsGloveOtherCollisionCheck.
     */
    private Vector m_vecGloveCollisionRect = new Vector();
    private Vector m_vecGloveOtherCollisionRect = new Vector();

    private MoveObject m_MO_Combo;

    private boolean m_bDie = false;

    public Character(Context context) {
        Resources res = context.getResources();

        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.motion_run4, Config.m_BitmapOption);

        m_lstCharacter[DF_DIRECT_LEFT] = new List();
        m_lstCharacter[DF_DIRECT_RIGHT] = new List();

        DrawObject basic = new DrawObject(bmp, 0, 0, -18, -26);
        m_lstCharacter[DF_DIRECT_RIGHT].Add(basic);

        DrawObject object = com.teldavia.minilympic.Character.GetDrawObject(res, Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);
        // The character sprite is shifted up 25 and right 1 to sit on the body; the mirrored copy
        // below uses +7 instead.
        object.SetOffset(object.GetOffsetX() + 1, object.GetOffsetY() - 25);
        m_lstCharacter[DF_DIRECT_RIGHT].Add(object);

        basic = new DrawObject(BitmapUtil.Mirror(bmp, BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
        m_lstCharacter[DF_DIRECT_LEFT].Add(basic);

        object = com.teldavia.minilympic.Character.GetDrawObject(res, Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);
        object.Mirror(DrawObject.DF_MIRROR_FLAG_HORIZONTAL);
        object.SetOffset(object.GetOffsetX() + 7, object.GetOffsetY() - 25);
        m_lstCharacter[DF_DIRECT_LEFT].Add(object);

        // The same ship bitmap is used as-is in the left list and mirrored in the right one.
        bmp = BitmapFactory.decodeResource(res, R.drawable.baseball_ship, Config.m_BitmapOption);
        object = new DrawObject(bmp, 0, 0, -27, -25);
        m_lstCharacter[DF_DIRECT_LEFT].Add(object);

        object = new DrawObject(BitmapUtil.Mirror(bmp, BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -27, -25);
        m_lstCharacter[DF_DIRECT_RIGHT].Add(object);

        m_nX = 240;
        m_nY = 300;

        m_Object = m_lstCharacter[DF_DIRECT_RIGHT];
        // Works out to 0.026 - 0.002 * speed ability. An ability of 3 gives 0.020, so each ability
        // point lowers the frame time by 0.002.
        m_dblFrameTime = 0.02f - (0.002 * com.teldavia.minilympic.Character.GetAbility(Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_ABILITY_SPEED)) + 0.006f;

        m_IMG_Glove[0] = BitmapFactory.decodeResource(res, R.drawable.baseball_gloveyellow, Config.m_BitmapOption);
        m_IMG_Glove[1] = BitmapFactory.decodeResource(res, R.drawable.baseball_glovegreen, Config.m_BitmapOption);
        m_IMG_Glove[2] = BitmapFactory.decodeResource(res, R.drawable.baseball_gloveblue, Config.m_BitmapOption);
        m_IMG_Glove[3] = BitmapFactory.decodeResource(res, R.drawable.baseball_glovered, Config.m_BitmapOption);
        // The glove starts with the colour 0 image until SetGloveColor is called.
        m_Glove = new DrawObject(m_IMG_Glove[0], 0, 0, -37, -88);

        Rect rect;
        // A central block plus three narrowing strips on each side, tracing a rounded outline
        // across the glove's upper part.
        rect = new Rect(16, 3, 45, 45);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(11, 11, 16, 40);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(6, 16, 11, 35);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(2, 19, 6, 30);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(45, 7, 49, 42);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(49, 8, 54, 38);
        m_vecGloveCollisionRect.addElement(rect);
        rect = new Rect(54, 11, 57, 30);
        m_vecGloveCollisionRect.addElement(rect);
        // A single block below those strips, spanning y 45 to 97 of the glove image.
        rect = new Rect(7, 45, 53, 97);
        m_vecGloveOtherCollisionRect.addElement(rect);

        m_MO_Combo = new MoveObject(
                new DrawObject(
                        BitmapFactory.decodeResource(res, R.drawable.combo, Config.m_BitmapOption),
                        0, 0, -60, -90),
                0, 0, 0, -10, 10, 0.2f, this);
        m_MO_Combo.SetVisible(false);
    }

    /**
     * Drops the references held here; doDraw and the collision checks dereference these fields, so
     * the object must not be used afterwards.
     */
    public void Free() {
        super.Free();

        int i;

        if (m_IMG_Glove != null) {
            for (i = 0; i < m_IMG_Glove.length; i++) {
                if (m_IMG_Glove[i] != null) {
                    m_IMG_Glove[i] = null;
                }
            }

            m_IMG_Glove = null;
        }

        if (m_Glove != null) {
            m_Glove.Free();
            m_Glove = null;
        }

        if (m_vecGloveCollisionRect != null) {
            m_vecGloveCollisionRect.clear();
            m_vecGloveCollisionRect = null;
        }

        if (m_MO_Combo != null) {
            m_MO_Combo.Free();
            m_MO_Combo = null;
        }

        if (m_lstCharacter != null) {
            for (i = 0; i < m_lstCharacter.length; i++) {
                m_lstCharacter[i].Free();
                m_lstCharacter[i] = null;
            }

            m_lstCharacter = null;
        }
    }

    /**
     * Swaps direction mode, movement vector and sprite list together so the drawing faces the
     * direction of travel. Each call also plays the swim sound.
     */
    public void Opposite() {
        if (m_nDirectMode == DF_DIRECT_LEFT) {
            m_nDirectMode = DF_DIRECT_RIGHT;
            SetDirection(1.0f, 0.0f);
        } else if (m_nDirectMode == DF_DIRECT_RIGHT) {
            m_nDirectMode = DF_DIRECT_LEFT;
            SetDirection(-1.0f, 0.0f);
        }

        m_Object = m_lstCharacter[m_nDirectMode];
        MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_SWIM);
    }

    protected void onPositionChange() {
        // Clamps X into 10..470 before the base class reacts: X 5 becomes 10 and X 480 becomes
        // 470.
        if (m_nX < 10) {
            SetX(10);
        } else if (m_nX >= 470) {
            SetX(470);
        }

        super.onPositionChange();
    }

    public void doDraw(Canvas c) {
        // Body first, then glove, then combo label, so each later layer draws on top.
        super.doDraw(c);

        m_Glove.doDraw(c, m_nX, m_nY);

        m_MO_Combo.doDraw(c, m_nX, m_nY);
    }

    public void SetGloveColor(int nColor) {
        // nColor indexes the four-entry glove array, so only 0 to 3 are valid.
        m_Glove.SetBitmap(m_IMG_Glove[nColor]);
    }

    public boolean IsGloveCollisionCheck(CollisionObject object) {
        if (m_bDie) {
            return false;
        }

        Rect rect;

        for (int i = 0; i < m_vecGloveCollisionRect.size(); i++) {
            // Copies the stored rect so shifting it by the glove's draw offset plus the character
            // position leaves the glove-relative original untouched for the next check.
            rect = new Rect((Rect) m_vecGloveCollisionRect.elementAt(i));
            rect.offset(m_Glove.GetDrawX() + m_nX, m_Glove.GetDrawY() + m_nY);

            if (object.IsCollision(rect)) {
                return true;
            }
        }

        return false;
    }

    public boolean IsGloveOtherCollisionCheck(CollisionObject object) {
        if (m_bDie) {
            return false;
        }

        Rect rect;

        for (int i = 0; i < m_vecGloveOtherCollisionRect.size(); i++) {
            // Same copy-and-shift as the main check, applied to the lower block.
            rect = new Rect((Rect) m_vecGloveOtherCollisionRect.elementAt(i));
            rect.offset(m_Glove.GetDrawX() + m_nX, m_Glove.GetDrawY() + m_nY);

            if (object.IsCollision(rect)) {
                return true;
            }
        }

        return false;
    }

    public void SetDie(boolean bDie) {
        m_bDie = bDie;
    }

    /**
     * The label stays visible until onMoveObjectComplete hides it again.
     */
    public void Combo() {
        m_MO_Combo.MoveStart();
        m_MO_Combo.SetVisible(true);
        MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_COMBO);
    }

    public void onMoveObjectComplete(JADrawingObject object) {
        if (object == m_MO_Combo) {
            m_MO_Combo.SetVisible(false);
        }
    }

    public void onPositionChange(JADrawingObject object) {
    }

    public void doUpdate(double dblElapsedTime) {
        // The combo mover is not part of either sprite list, so it is advanced here separately.
        super.doUpdate(dblElapsedTime);
        m_MO_Combo.doUpdate(dblElapsedTime);
    }
}
