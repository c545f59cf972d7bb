/*
 * Flying sprite that crosses the top of the screen and, once per reset, stops above the player's
 * character to drop something. doUpdate compares the character's X with its own. Within two pixels
 * it freezes, shows a separate drop frame and starts a one-second Timer. When that timer fires,
 * onTimer resumes normal drawing and movement and asks the BirdListener to launch the drop.
 * SetCharacter has to be called before the first doUpdate, since the character is read there.
 */
package com.teldavia.minilympic.Baseball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.R;

public class Bird extends DirectObject implements TimerListener {
    private Character m_Character;
    /**
     * Set on the first drop and kept until Reset, so the bird drops only once per reset.
     */
    private boolean m_bDung = false;
    /**
     * True during the one-second pause; it stops movement and selects the drop frame in doDraw.
     */
    private boolean m_bDungAction = false;
    private Timer m_Timer = new Timer();
    private BirdListener m_BirdListener = null;

    private DrawObject m_DO_ActionDung;

    public Bird(Context context, BirdListener listener) {
        Resources res = context.getResources();

        DrawObject[] bird = new DrawObject[2];
        bird[0] = new DrawObject(
                BitmapFactory.decodeResource(res, R.drawable.bird1, Config.m_BitmapOption),
                0, 0, -57, -38);
        bird[1] = new DrawObject(
                BitmapFactory.decodeResource(res, R.drawable.bird2, Config.m_BitmapOption),
                0, 0, -57, -38);
        AnimateObject ao = new AnimateObject(bird, 0.5);
        ao.SetLoop(true);
        ao.SetCompleteTime(0.0);
        ao.AniStart();
        m_Object = ao;

        m_DO_ActionDung = new DrawObject(
                BitmapFactory.decodeResource(res, R.drawable.bird3, Config.m_BitmapOption),
                0, 0, -57, -38);

        m_nX = 500;
        m_nY = 69;

        m_dblDirectX = -1.0;
        m_dblFrameTime = 0.1f;
        m_BirdListener = listener;
    }

    public void doUpdate(double dblElapsedTime) {
        if (!m_bDungAction) {
            if (!m_bDung) {
                int X = m_Character.GetX();

                // Two-pixel window on either side: with the bird at 300, a character X from 298 to
                // 302 triggers the drop.
                if (X >= GetX() - 2
                        && X <= GetX() + 2) {
                    m_Timer.SetTimer(1.0, this);
                    m_bDungAction = true;
                    m_bDung = true;
                }
            }
            // Movement runs only outside the pause, so the bird hangs in place while dropping.
            super.doUpdate(dblElapsedTime);
        }
        // The timer keeps ticking during the pause; without this call onTimer would never fire and
        // the pause would not end.
        m_Timer.doUpdate(dblElapsedTime);
    }

    public void onTimer(Timer timer) {
        m_bDungAction = false;

        if (m_BirdListener != null) {
            m_BirdListener.onDungLauncher(this);
        }
    }

    public void SetCharacter(Character character) {
        m_Character = character;
    }

    public void doDraw(Canvas c) {
        if (m_bDungAction) {
            m_DO_ActionDung.doDraw(c, m_nX, m_nY);
        } else {
            super.doDraw(c);
        }
    }

    public void Reset() {
        m_bDung = false;
        m_bDungAction = false;
    }
}
