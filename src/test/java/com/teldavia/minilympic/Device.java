package com.teldavia.minilympic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part around the app in Robolectric: starts Minilympic as the launcher would, gives
 * MainSurfaceView its 480x320 surface, lets MediaPlayer play the raw sounds, and passes touches,
 * back and frames on.
 */
public class Device {
    public final ActivityController<Minilympic> m_Controller;
    public final Minilympic m_Activity;
    public final MainSurfaceView m_View;

    public Device() {
        this(null);
    }

    /** savedState: what a restored app is handed, or null for a fresh start. */
    public Device(Bundle savedState) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<Minilympic> controller = Robolectric.buildActivity(Minilympic.class);
        m_Controller = savedState == null ? controller.setup() : controller.setup(savedState);
        m_Activity = m_Controller.get();
        m_View = m_Activity.findViewById(R.id.main);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(m_View).getFakeSurfaceHolder();
        m_View.surfaceCreated(holder);
        m_View.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 320);
        // The logo's thread sets itself running when it begins, so a screen change before that
        // would leave it running.
        Wait(300);
    }

    public GameThread Screen() {
        return m_View.GetThread();
    }

    /** Lets the screens' threads run for ms milliseconds, then runs what they posted. */
    public void Wait(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void Touch(int nAction, int x, int y) {
        long t = SystemClock.uptimeMillis();
        m_View.onTouchEvent(MotionEvent.obtain(t, t, nAction, x, y, 0));
    }

    /** A tap: down, then up at the same place. */
    public void Tap(int x, int y) {
        Touch(MotionEvent.ACTION_DOWN, x, y);
        Touch(MotionEvent.ACTION_UP, x, y);
    }

    public void Back() {
        m_Activity.onBackPressed();
    }

    public Bitmap Frame() {
        Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        synchronized (m_View.getHolder()) {
            m_View.onDraw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void Destroy() {
        m_Controller.destroy();
    }
}
