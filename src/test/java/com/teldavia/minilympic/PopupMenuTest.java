/*
 * Starts game mode 14 through GamesTest.Play and works its pause menu by touch, checking the
 * popup's state through its fields. Pausing is done with either the menu button or Back. Restart
 * and main menu each first open a confirming box, and only Yes acts. The current screen object
 * shows whether the game stayed the same, was replaced by a new Baseball, or gave way to the main
 * menu.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.teldavia.minilympic.Baseball.Baseball;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    private boolean Paused(GameThread game) {
        return (Boolean) GamesTest.Get(game, "m_bPopupMenu");
    }

    private Object Box() {
        return GamesTest.Get(MainSurfaceView.m_stPopupMenu, "m_MessageBox");
    }

    /** Touches a menu item or box button and lets its 0.2 s press delay pass. */
    private void Tap(int x, int y) {
        m_Device.Tap(x, y);
        // 600 ms is enough for the 0.2 s press delay to pass before the effect is checked.
        m_Device.Wait(600);
    }

    @Test
    public void pauseMenuResumesRestartsShowsOptionsAndLeavesAfterAsking() {
        GameThread game = GamesTest.Play(m_Device = new Device(), 14);
        m_Device.Tap(40, 40);	// menu button
        assertTrue(Paused(game));
        Tap(240, 84);	// resume
        assertFalse(Paused(game));

        m_Device.Back();
        assertTrue(Paused(game));
        Tap(240, 189);	// options, left with Back
        assertTrue((Boolean) GamesTest.Get(MainSurfaceView.m_stPopupMenu, "m_bOption"));
        m_Device.Back();
        assertFalse((Boolean) GamesTest.Get(MainSurfaceView.m_stPopupMenu, "m_bOption"));
        assertTrue(Paused(game));

        Tap(240, 137);	// restart asks first; No keeps the game
        assertNotNull(Box());
        Tap(298, 223);
        assertNull(Box());
        assertSame(game, m_Device.Screen());
        Tap(240, 137);
        Tap(183, 223);	// Yes
        // Yes replaces the game with a new Baseball object, which is why it differs from game.
        GameThread restarted = m_Device.Screen();
        assertTrue(restarted instanceof Baseball);
        assertNotSame(game, restarted);

        // Back is sent only after the countdown's m_bStart has turned false, waiting at most 15 s.
        GamesTest.WaitFor(m_Device, () -> !(Boolean) GamesTest.Get(MainSurfaceView.m_stCountDown, "m_bStart"), 15000);
        m_Device.Back();
        Tap(240, 242);	// main menu asks first
        assertNotNull(Box());
        assertSame(restarted, m_Device.Screen());
        Tap(183, 223);
        assertTrue(m_Device.Screen() instanceof MainMenu);
    }
}
