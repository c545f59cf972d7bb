/*
 * Checks frame stepping, completion reports, restart and clipping by drawing onto small bitmaps
 * and reading their pixels. Native graphics mode makes those pixels real. Each frame is a single
 * pixel of its own colour, so the colour read back names the frame that was shown. The shared
 * listener counts completions in m_nComplete.
 */
package com.teldavia.Drawing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** How the animations step, end and restart, and what a clipped object draws, seen in pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest {
    /**
     * JUnit builds a new instance for each test, so the count starts at 0 in every test.
     */
    private int m_nComplete;
    private final AnimateObjectListener m_Listener = object -> m_nComplete++;

    /** One pixel of each colour, side by side. */
    private static Bitmap Cells(int... colors) {
        // The colours form one row, one pixel wide each, in the order given.
        return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
    }

    private static DrawObject[] Images(int... colors) {
        DrawObject[] images = new DrawObject[colors.length];
        for (int i = 0; i < colors.length; i++)
            images[i] = new DrawObject(Cells(colors[i]));
        return images;
    }

    /** The two pixels at the top left after the object draws itself on a clear canvas. */
    private static int[] Drawn(JADrawingObject object, Paint paint) {
        // The canvas starts fully transparent, so a pixel the object does not draw reads 0.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        if (paint == null)
            object.doDraw(new Canvas(bitmap));
        else
            object.doDraw(new Canvas(bitmap), paint);
        return new int[] { bitmap.getPixel(0, 0), bitmap.getPixel(1, 0) };
    }

    private static int Shown(JADrawingObject object) {
        return Drawn(object, null)[0];
    }

    /**
     * Each call is 0.1 s, so Update(object, 4) advances 0.4 s.
     */
    private static void Update(JADrawingObject object, int nTimes) {
        for (int i = 0; i < nTimes; i++)
            object.doUpdate(0.1);
    }

    @Test
    public void frameAnimationStopsOnItsLastFrameAndRestartsOnTheFrameAsked() {
        // The strip holds three frames, red, green and blue, at 0.1 s each. Four steps run past
        // the end, yet the object shows blue, the last frame, and reports exactly once.
        AnimateFrameObject animation = new AnimateFrameObject(new DrawObject(Cells(Color.RED, Color.GREEN, Color.BLUE)), 3, 1);
        animation.m_AnimateObjectListener = m_Listener;
        animation.SetFrameTime(0.1);
        animation.AniStart();
        Update(animation, 4);
        assertEquals(Color.BLUE, Shown(animation));
        assertEquals(1, m_nComplete);

        // The restart takes effect at once: green shows before any update.
        animation.AniStart(1);
        assertEquals(Color.GREEN, Shown(animation));
    }

    @Test
    public void animationThatDoesNotLoopHoldsItsLastImage() {
        // After 0.3 s, longer than the two images take, the object holds green and the listener
        // has been told only once.
        AnimateObject counted = new AnimateObject(Images(Color.RED, Color.GREEN), 0.1, 2, m_Listener);
        counted.AniStart();
        Update(counted, 3);
        assertEquals(Color.GREEN, Shown(counted));
        assertEquals(1, m_nComplete);

        AnimateObject timeless = new AnimateObject(Images(Color.RED, Color.GREEN), 0.1, false);
        // A completion time of 0 still lets the images step and stop on the last one.
        timeless.SetCompleteTime(0);
        timeless.AniStart();
        Update(timeless, 3);
        assertEquals(Color.GREEN, Shown(timeless));
    }

    @Test
    public void loopingAnimationReportsOncePerPass() {
        // A pass lasts 0.2 s, so 0.4 s of updates makes two passes and two reports.
        AnimateObject animation = new AnimateObject(Images(Color.RED, Color.GREEN), 0.1, 0.2, m_Listener);
        animation.SetLoop(true);
        animation.AniStart();
        Update(animation, 4);
        assertEquals(2, m_nComplete);
    }

    @Test
    public void clippedObjectDrawsOnlyItsClipWhileVisibleAndNothingOnceFreed() {
        // The clip (0, 0, 1, 1) covers only the left, red pixel, so the green pixel next to it is
        // never drawn and reads 0.
        DrawClipObject clipped = new DrawClipObject(Cells(Color.RED, Color.GREEN), 0, 0, 0, 0);
        clipped.SetClip(new Rect(0, 0, 1, 1));
        assertEquals(Color.RED, Drawn(clipped, new Paint())[0]);
        assertEquals(0, Drawn(clipped, new Paint())[1]);

        clipped.SetVisible(false);
        assertEquals(0, Shown(clipped));

        clipped.SetVisible(true);
        // The object is made visible again before Free, so the empty draw that follows can only
        // come from the free.
        clipped.Free();
        assertEquals(0, Shown(clipped));
    }
}
