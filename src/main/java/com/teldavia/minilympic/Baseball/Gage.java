/*
 * Heads-up timer bar that decides when the catcher's glove colour changes and previews the next
 * colour. doUpdate accumulates elapsed time and shrinks the bar's source and destination widths
 * together. When the time reaches the period it calls ChangeGlove, which promotes the previewed
 * colour and rolls a new one. The period is 10 seconds plus an adjustment from the character's
 * accuracy ability. GageListener receives each new current colour.
 */
package com.teldavia.minilympic.Baseball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.R;

public class Gage {
    private final double DF_DBL_CHANGE_GLOVE_TIME = 10.0;

    private Bitmap m_IMG_Back;
    private Bitmap m_IMG_Gage;

    /**
     * Both arrays are indexed by the colour values that ChangeGlove produces.
     */
    private Bitmap[] m_IMG_CurrentGlove = new Bitmap[4];
    private Bitmap[] m_IMG_NextGlove = new Bitmap[4];

    private Rect m_rcSrc;
    private Rect m_rcDest;

    private double m_dblTime;

    private int m_nCharacterAbility;
    /**
     * Number of colours ChangeGlove may pick from; at the default of 1 it always picks 0.
     */
    private int m_nRandomGloveCnt = 1;
    private int m_nGloveColor = 0;
    private int m_nGloveNextColor = 0;

    private GageListener m_GageListener = null;

    public Gage(Context context, GageListener listener) {
        Resources res = context.getResources();

        m_IMG_Back = BitmapFactory.decodeResource(res, R.drawable.baseball_gageback, Config.m_BitmapOption);
        m_IMG_Gage = BitmapFactory.decodeResource(res, R.drawable.baseball_gage, Config.m_BitmapOption);

        m_IMG_CurrentGlove[0] = BitmapFactory.decodeResource(res, R.drawable.baseball_gagegloveyellow, Config.m_BitmapOption);
        m_IMG_CurrentGlove[1] = BitmapFactory.decodeResource(res, R.drawable.baseball_gageglovegreen, Config.m_BitmapOption);
        m_IMG_CurrentGlove[2] = BitmapFactory.decodeResource(res, R.drawable.baseball_gagegloveblue, Config.m_BitmapOption);
        m_IMG_CurrentGlove[3] = BitmapFactory.decodeResource(res, R.drawable.baseball_gageglovered, Config.m_BitmapOption);

        m_IMG_NextGlove[0] = BitmapFactory.decodeResource(res, R.drawable.baseball_nextgloveyellow, Config.m_BitmapOption);
        m_IMG_NextGlove[1] = BitmapFactory.decodeResource(res, R.drawable.baseball_nextglovegreen, Config.m_BitmapOption);
        m_IMG_NextGlove[2] = BitmapFactory.decodeResource(res, R.drawable.baseball_nextgloveblue, Config.m_BitmapOption);
        m_IMG_NextGlove[3] = BitmapFactory.decodeResource(res, R.drawable.baseball_nextglovered, Config.m_BitmapOption);

        m_rcSrc = new Rect(0, 0, m_IMG_Gage.getWidth(), m_IMG_Gage.getHeight());
        // The bar area is 103 pixels wide, the figure doUpdate scales.
        m_rcDest = new Rect(198, 13, 301, 29);

        m_dblTime = 0.0;

        // Ability times two minus six: ability 3 adds nothing, 5 adds 4 seconds and 1 subtracts 4,
        // giving periods of 10, 14 or 6 seconds.
        m_nCharacterAbility = com.teldavia.minilympic.Character.GetAbility(Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_ABILITY_ACC) * 2 - 6;

        m_GageListener = listener;
    }

    public void Free() {
        m_IMG_Back = null;
        m_IMG_Gage = null;

        if (m_IMG_CurrentGlove != null) {
            for (int i = 0; i < m_IMG_CurrentGlove.length; i++) {
                if (m_IMG_CurrentGlove[i] != null) {
                    m_IMG_CurrentGlove[i] = null;
                }
            }

            m_IMG_CurrentGlove = null;
        }
    }

    public void doUpdate(double dblElapsedTime) {
        m_dblTime += dblElapsedTime;

        if (m_dblTime >= (m_nCharacterAbility + DF_DBL_CHANGE_GLOVE_TIME)) {
            // Reset to zero rather than reduced by the period, so any overshoot past the period is
            // discarded.
            m_dblTime = 0.0;
            ChangeGlove();
        }

        // Both widths shrink linearly with time. With a 10-second period at 5 seconds, the
        // destination width is 103 - (int) 51.5 = 52, so right becomes 250.
        m_rcSrc.right = m_rcSrc.left + m_IMG_Gage.getWidth() - (int) (m_IMG_Gage.getWidth() * m_dblTime / (m_nCharacterAbility + DF_DBL_CHANGE_GLOVE_TIME));
        m_rcDest.right = m_rcDest.left + 103 - (int) (103 * m_dblTime / (m_nCharacterAbility + DF_DBL_CHANGE_GLOVE_TIME));
    }

    public void doDraw(Canvas c) {
        c.drawBitmap(m_IMG_Back, 193, 8, null);
        c.drawBitmap(m_IMG_Gage, m_rcSrc, m_rcDest, null);
        // The current and next icons are looked up by colour, so both values must stay within the
        // four images.
        c.drawBitmap(m_IMG_CurrentGlove[m_nGloveColor], 279, 5, null);
        c.drawBitmap(m_IMG_NextGlove[m_nGloveNextColor], 264, 36, null);
    }

    public void ChangeGlove() {
        m_nGloveColor = m_nGloveNextColor;
        // nextInt needs a positive bound, so the count must be at least 1, and a count above 4
        // could pick an index with no image.
        m_nGloveNextColor = Config.m_Random.nextInt(m_nRandomGloveCnt);

        if (m_GageListener != null) {
            m_GageListener.onChangeGlove(this, m_nGloveColor);
        }
    }

    /**
     * Takes effect from the next roll in ChangeGlove; the colour already previewed is kept.
     */
    public void SetGloveCnt(int nGloveCnt) {
        m_nRandomGloveCnt = nGloveCnt;
    }

    public int GetGloveColor() {
        return m_nGloveColor;
    }
}
