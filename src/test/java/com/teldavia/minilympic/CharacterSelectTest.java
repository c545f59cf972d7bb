/*
 * Drives character select, opened through SetMode(3) on a started Device, with taps in 480x320
 * coordinates, then reads Config, rendered frames and the screen's fields. One test checks that a
 * character picked but never opened is not kept across a restart. The other checks how an open
 * character is shown and how a locked one is bought for 500 medals.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharacterSelectTest {
    /**
     * The test expects the pixel at (293, 97) to be something else at first and this colour once
     * character 1 is shown.
     */
    private static final int SKY = 0xFF03FFFF;
    private Device m_Device;

    @After
    public void tearDown() {
        // In the first test m_Device is replaced by a new Device, so this destroys the second one;
        // the first is destroyed in the test itself.
        m_Device.Destroy();
    }

    /** Starts the app and opens character select. */
    private void Open() {
        m_Device = new Device();
        MainSurfaceView.m_stMainSurfaceView.SetMode(3);
    }

    /**
     * The 98x105 block with its top left at (17, 60); comparing two frames' blocks shows whether
     * the picture there changed.
     */
    private int[] Balloon(Bitmap frame) {
        int[] pixels = new int[98 * 105];
        frame.getPixels(pixels, 0, 98, 17, 60, 98, 105);
        return pixels;
    }

    @Test
    public void backWithALockedCharacterKeepsTheEntryCharacterAfterARestart() {
        Open();
        m_Device.Tap(240, 220);
        m_Device.Tap(298, 220);
        m_Device.Wait(500);
        assertEquals(2, Config.m_nCharacter);
        m_Device.Back();
        // The restart reloads from preferences. Character 0 coming back shows that the locked
        // character 2, though set in Config, was not saved.
        m_Device.Destroy();
        m_Device = new Device();
        assertEquals(0, Config.m_nCharacter);
    }

    @Test
    public void anOpenCharacterIsShownAndALockedOneIsBoughtForFiveHundredMedals() throws Exception {
        Open();
        // Set directly before the first frame is drawn. 499 medals is one short of the 500 a
        // purchase costs.
        Config.m_bCharacterOpen[1] = true;
        Config.m_nMedalCnt = 499;
        Bitmap first = m_Device.Frame();
        assertNotEquals(SKY, first.getPixel(293, 97));
        m_Device.Tap(186, 220);
        Bitmap second = m_Device.Frame();
        assertEquals(1, Config.m_nCharacter);
        assertEquals(SKY, second.getPixel(293, 97));
        assertFalse(Arrays.equals(Balloon(first), Balloon(second)));

        m_Device.Tap(240, 220);
        m_Device.Tap(183, 220);
        m_Device.Wait(500);
        // With too few medals the shortage box appears and nothing changes: character 2 stays
        // locked and all 499 medals remain.
        assertNotNull(GamesTest.Get(m_Device.Screen(), "m_MessageBox_MedalShort"));
        assertFalse(Config.m_bCharacterOpen[2]);
        assertEquals(499, Config.m_nMedalCnt);
        m_Device.Tap(240, 220);
        m_Device.Wait(500);
        assertNull(GamesTest.Get(m_Device.Screen(), "m_MessageBox_Current"));

        // Exactly 500 is enough, and the purchase leaves 0 medals.
        Config.m_nMedalCnt = 500;
        m_Device.Tap(240, 220);
        m_Device.Tap(183, 220);
        m_Device.Wait(500);
        assertTrue(Config.m_bCharacterOpen[2]);
        assertEquals(0, Config.m_nMedalCnt);
        assertEquals(2, Config.m_nCharacter);
        assertNull(GamesTest.Get(m_Device.Screen(), "m_MessageBox_Current"));
    }
}
