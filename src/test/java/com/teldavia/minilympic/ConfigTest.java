/*
 * Checks Config.ScoreUpdate's strict ordering and its top three result, and checks that values
 * saved in one app start come back after the next start loads them. A Device is started first
 * because preferences are reached through the app's context.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    @Test
    public void scoreUpdateTakesThePlaceItBeatsStrictlyAndReportsTheFirstThree() {
        m_Device = new Device();
        // Row 2 is replaced by fresh arrays, so this test does not depend on what earlier runs
        // saved.
        Config.m_nScore[2] = new int[] { 50, 40, 30, 20, 10 };
        Config.m_strScoreName[2] = new String[] { "A", "B", "C", "D", "E" };
        Config.m_strLastNickName = "New";

        // 60 beats 50 at place 0; the entries shift down one place and "E", in place 4, drops off
        // the table.
        assertTrue(Config.ScoreUpdate(2, 60));
        assertEquals(0, Config.m_nRank);
        assertArrayEquals(new int[] { 60, 50, 40, 30, 20 }, Config.m_nScore[2]);
        assertArrayEquals(new String[] { "New", "A", "B", "C", "D" }, Config.m_strScoreName[2]);

        // 40 ties place 2, so it takes place 3: stored, but no new record.
        assertFalse(Config.ScoreUpdate(2, 40));
        assertEquals(3, Config.m_nRank);
        assertArrayEquals(new int[] { 60, 50, 40, 40, 30 }, Config.m_nScore[2]);

        // 30 does not beat the 30 in place 4, so the scan reaches 5 and returns false. The table
        // is left as it was, and m_nRank keeps the 3 from the previous call.
        assertFalse(Config.ScoreUpdate(2, 30));
        assertEquals(3, Config.m_nRank);
        assertArrayEquals(new int[] { 60, 50, 40, 40, 30 }, Config.m_nScore[2]);
        assertArrayEquals(new String[] { "New", "A", "B", "New", "C" }, Config.m_strScoreName[2]);
    }

    @Test
    public void whatOneRunSavesIsWhatTheNextRunLoads() {
        // The first start loads whatever is stored; the new values are then saved explicitly
        // before that app is destroyed.
        Device first = new Device();
        Config.m_byVolume = 33;
        Config.m_bGameIntroduce = false;
        Config.m_nMedalCnt = 1234;
        Config.m_bCharacterOpen[7] = true;
        Config.m_nCharacter = 7;
        Config.m_nScore[4][1] = 99;
        Config.m_strScoreName[4][1] = "Ann";
        Config.m_strLastNickName = "Ann";
        Config.Save();
        first.Destroy();

        // Every value is reset to something different, so the asserts can pass only if the next
        // start reloads what was saved.
        Config.m_byVolume = 70;
        Config.m_bGameIntroduce = true;
        Config.m_nMedalCnt = 0;
        Config.m_bCharacterOpen[7] = false;
        Config.m_nCharacter = 0;
        Config.m_nScore[4][1] = 0;
        Config.m_strScoreName[4][1] = Config.m_strLastNickName = "";
        m_Device = new Device();
        assertEquals(33, Config.m_byVolume);
        assertFalse(Config.m_bGameIntroduce);
        assertEquals(1234, Config.m_nMedalCnt);
        assertTrue(Config.m_bCharacterOpen[7]);
        assertEquals(7, Config.m_nCharacter);
        assertEquals(99, Config.m_nScore[4][1]);
        assertEquals("Ann", Config.m_strScoreName[4][1]);
        assertEquals("Ann", Config.m_strLastNickName);
    }
}
