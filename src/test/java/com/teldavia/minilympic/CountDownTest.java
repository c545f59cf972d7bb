/*
 * Checks that game mode 10 ignores touches while the count runs and scores only after it ends. It
 * also checks that each game mode from 10 to 14 still finishes its count, with no popup menu open,
 * when the activity is paused and resumed during the count.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    @Test
    public void gameIgnoresTouchesDuringTheCountAndPlaysOnceItHasEnded() {
        m_Device = new Device();
        MainSurfaceView.m_stMainSurfaceView.SetMode(10);
        GameThread run = m_Device.Screen();
        // The clock starts before the count, so the elapsed-time check covers the whole count.
        long lStart = System.currentTimeMillis();
        m_Device.Wait(1000);
        m_Device.Tap(240, 300);	// down a lane, were the run on
        m_Device.Wait(1000);
        // The lane is still 1 and the score 0 at 2 s, so the tap made during the count changed
        // nothing.
        assertEquals(1, GamesTest.Get(run, "m_nRunLine"));
        assertEquals(0, Config.m_nMyScore);

        GamesTest.WaitFor(m_Device, () -> Config.m_nMyScore > 0, 15000);	// the run scores as it goes
        // The count alone takes 4 images × 10 steps × 0.1 s = 4 s.
        assertTrue(System.currentTimeMillis() - lStart >= 4000);	// 3, 2, 1, GO, then the first 1.27 s
        m_Device.Tap(240, 300);
        GamesTest.WaitFor(m_Device, () -> (Integer) GamesTest.Get(run, "m_nRunLine") == 2, 3000);
    }

    @Test
    public void everyGameCountsOnWhenTheAppComesBackDuringTheCount() {
        m_Device = new Device();
        for (int nMode = 10; nMode <= 14; nMode++) {
            MainSurfaceView.m_stMainSurfaceView.SetMode(nMode);
            m_Device.Wait(500);
            // The pause and resume fall about half a second into each game's count.
            m_Device.m_Controller.pause().resume();
            GamesTest.WaitFor(m_Device, () -> !(Boolean) GamesTest.Get(MainSurfaceView.m_stCountDown, "m_bStart"), 10000);
            assertFalse((Boolean) GamesTest.Get(m_Device.Screen(), "m_bPopupMenu"));
        }
    }
}
