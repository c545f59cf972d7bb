/*
 * Runs the app in Robolectric through one Device per test, taps at screen coordinates, waits, then
 * checks the current screen object, pixels of the last frame, or Config values. Open jumps
 * straight to a screen by setting a mode number on the static main surface view, so no test has to
 * tap through the menus first. Tests write Config statics before they open a screen, because what
 * that screen draws or starts depends on them. Each test assigns m_Device before anything else,
 * and tearDown destroys it.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teldavia.minilympic.Soccer.Soccer;
import com.teldavia.minilympic.Swim.Swim;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    /**
     * Switches the current screen to mode nMode at once; the checks below show mode 1 is the main
     * menu, 2 game select, 4 options, 5 ranking, 6 help, and 15 and 16 the result screens.
     */
    private void Open(int nMode) {
        MainSurfaceView.m_stMainSurfaceView.SetMode(nMode);
    }

    /**
     * Copies a w by h block of the last frame row by row, with a stride of w, so two snapshots can
     * be compared with Arrays.equals; Region(360, 187, 79, 22) gives 79 × 22 = 1738 ints.
     */
    private int[] Region(int x, int y, int w, int h) {
        int[] pixels = new int[w * h];
        m_Device.Frame().getPixels(pixels, 0, w, x, y, w, h);
        return pixels;
    }

    /** The colour at (x, y) of a drawable as the app decodes it. */
    private int Pixel(int nDrawable, int x, int y) {
        // Decoding with Config.m_BitmapOption keeps the expected colour comparable for equality
        // with a frame pixel; x and y are in the drawable's own pixels, so comparing with a
        // different screen point also pins down where the drawable is placed.
        return BitmapFactory.decodeResource(m_Device.m_Activity.getResources(), nDrawable, Config.m_BitmapOption).getPixel(x, y);
    }

    @Test
    public void logoThenIntroThenTouchOpensTheMainMenu() {
        m_Device = new Device();
        m_Device.Wait(2000);
        assertTrue(m_Device.Screen() instanceof IntroThread);
        m_Device.Tap(240, 290);
        m_Device.Wait(3000);
        assertTrue(m_Device.Screen() instanceof MainMenu);
    }

    @Test
    public void screenIsKeptOnOnlyWhileTheAppIsInFront() {
        m_Device = new Device();
        // The lock is fetched once, before the pause, so the app must release and re-take this
        // same lock object; a fresh lock taken on resume would leave this one unheld.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        m_Device.m_Controller.pause();
        assertFalse(lock.isHeld());
        m_Device.m_Controller.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void mainMenuItemsOpenTheirScreensAndBackLeavesTheApp() {
        m_Device = new Device();
        Class<?>[] screens = { GameSelect.class, CharacterSelect.class, Rank.class, Option.class, Help.class };
        // Rows of the five items at x = 420, in the same order as screens; each pass reopens the
        // menu because the tap leaves it.
        int[] y = { 47, 108, 166, 223, 280 };
        for (int i = 0; i < 5; i++) {
            Open(1);
            m_Device.Tap(420, y[i]);
            m_Device.Wait(800);
            assertEquals(screens[i], m_Device.Screen().getClass());
        }
        Open(1);
        m_Device.Back();
        assertNull(m_Device.Screen());
        assertTrue(m_Device.m_Activity.isFinishing());
    }

    @Test
    public void gameSelectArrowsStartCharacterChangeAndBack() {
        m_Device = new Device();
        Config.m_nGameKind = 0;
        // A non-zero best score in game 1 makes its record area draw differently from game 0's, so
        // the arrow checks can tell the two games apart; with the introduction off, starting opens
        // the game itself.
        Config.m_nScore[1][0] = 4321;
        Config.m_bGameIntroduce = false;
        Open(2);
        int[] run = Region(360, 187, 79, 22);
        m_Device.Tap(334, 180);
        m_Device.Wait(700);
        assertFalse(Arrays.equals(run, Region(360, 187, 79, 22)));
        m_Device.Tap(240, 280);
        m_Device.Wait(1300);
        assertTrue(m_Device.Screen() instanceof Swim);
        assertEquals(1, Config.m_nGameKind);

        Open(2);
        // The left arrow, pressed after game 1 was chosen, must restore exactly game 0's pixels.
        m_Device.Tap(150, 180);
        m_Device.Wait(700);
        assertArrayEquals(run, Region(360, 187, 79, 22));
        m_Device.Tap(70, 250);
        m_Device.Wait(700);
        assertTrue(m_Device.Screen() instanceof CharacterSelect);

        Open(2);
        m_Device.Back();
        assertTrue(m_Device.Screen() instanceof MainMenu);
    }

    @Test
    public void gameIntroductionShowsTheChosenGameAndOkStartsIt() {
        m_Device = new Device();
        Config.m_nGameKind = 1;
        Config.m_bGameIntroduce = true;
        Open(2);
        m_Device.Tap(334, 180);
        m_Device.Wait(700);
        m_Device.Tap(240, 280);
        m_Device.Wait(1300);
        assertTrue(m_Device.Screen() instanceof GameIntroduce);
        // Pixel (100, 67) of the soccer introduction image must appear at screen (120, 147), so
        // the image is drawn with its corner at (20, 80).
        assertEquals(Pixel(R.drawable.introduce_soccer, 100, 67), m_Device.Frame().getPixel(120, 147));
        m_Device.Tap(240, 285);
        m_Device.Wait(700);
        assertTrue(m_Device.Screen() instanceof Soccer);
    }

    @Test
    public void optionsVolumeKnobIntroductionSwitchAndBackSaves() {
        m_Device = new Device();
        Config.m_bGameIntroduce = false;
        Open(4);
        // Knob position on a 234-pixel track that starts at x = 114, using integer division:
        // volume 50 gives 114 + 117 = 231, which is why releasing at 231 sets 50.
        int x = 114 + Config.m_byVolume * 234 / 100;
        m_Device.Touch(MotionEvent.ACTION_DOWN, x, 132);
        m_Device.Touch(MotionEvent.ACTION_MOVE, 0, 132);
        assertEquals(0, Config.m_byVolume);
        m_Device.Touch(MotionEvent.ACTION_UP, 231, 132);
        assertEquals(50, Config.m_byVolume);

        m_Device.Touch(MotionEvent.ACTION_DOWN, 290, 253);
        m_Device.Touch(MotionEvent.ACTION_UP, 180, 253);
        assertTrue(Config.m_bGameIntroduce);
        m_Device.Touch(MotionEvent.ACTION_DOWN, 174, 253);
        m_Device.Touch(MotionEvent.ACTION_UP, 300, 253);
        assertFalse(Config.m_bGameIntroduce);

        m_Device.Back();
        assertTrue(m_Device.Screen() instanceof MainMenu);
        // Overwriting both values and then reloading proves that Back stored 50 and false, since
        // Load can only return what was saved.
        Config.m_byVolume = 70;
        Config.m_bGameIntroduce = true;
        Config.Load();
        assertEquals(50, Config.m_byVolume);
        assertFalse(Config.m_bGameIntroduce);
    }

    @Test
    public void helpTurnsTheNinePagesAndWraps() {
        m_Device = new Device();
        int[] pages = { R.drawable.help_content1, R.drawable.help_content2, R.drawable.help_content3,
                R.drawable.help_content4, R.drawable.help_content5, R.drawable.help_content6,
                R.drawable.help_content7, R.drawable.help_content8, R.drawable.help_content9 };
        Open(6);
        // Each tap on the next arrow moves one page, so after i taps page i % 9 shows and the
        // ninth tap wraps to the first page; the previous arrow then wraps back to index 8.
        for (int i = 1; i <= 9; i++) {
            m_Device.Tap(384, 55);
            assertEquals(Pixel(pages[i % 9], 240, 160), m_Device.Frame().getPixel(240, 160));
        }
        m_Device.Tap(95, 55);
        assertEquals(Pixel(pages[8], 240, 160), m_Device.Frame().getPixel(240, 160));
    }

    @Test
    public void rankingArrowsSwitchTheLocalTableOfEachGame() {
        m_Device = new Device();
        Config.m_nScore[1][0] = 4321;
        Open(5);
        int[] run = Region(248, 102, 110, 23);
        m_Device.Tap(418, 200);
        m_Device.Wait(700);
        assertFalse(Arrays.equals(run, Region(248, 102, 110, 23)));
        m_Device.Tap(60, 200);
        m_Device.Wait(700);
        assertArrayEquals(run, Region(248, 102, 110, 23));
    }

    @Test
    public void newRecordNicknameBoxStoresTheNameInTheTable() {
        m_Device = new Device();
        Config.m_nGameKind = 0;
        assertTrue(Config.ScoreUpdate(0, 50));
        Open(15);
        m_Device.Tap(50, 270);
        EditText box = Minilympic.m_stEditText_NickName;
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("Tester");
        m_Device.Tap(183, 220);
        m_Device.Wait(1000);
        assertEquals("Tester", Config.m_strScoreName[0][0]);
        assertEquals(View.INVISIBLE, box.getVisibility());
    }

    @Test
    public void nicknameBoxShowsInAnAppRestoredInANewProcess() {
        // Clearing the static box and building the Device from a saved Bundle starts the activity
        // as a restored one; the box is looked up in the new activity's views and must still show
        // and hide.
        Minilympic.m_stEditText_NickName = null;
        m_Device = new Device(new Bundle());
        EditText box = m_Device.m_Activity.findViewById(R.id.edittext_nickname);
        Open(15);
        m_Device.Tap(50, 270);
        assertEquals(View.VISIBLE, box.getVisibility());
        m_Device.Tap(298, 220);
        m_Device.Wait(1000);
        assertEquals(View.INVISIBLE, box.getVisibility());
    }

    @Test
    public void bothResultScreensRestartTheGameOrOpenGameSelect() {
        m_Device = new Device();
        Config.m_nGameKind = 1;
        // Both result screens are checked with game kind 1: (240, 300) restarts that game, Swim,
        // and (420, 300) opens game select.
        for (int nMode = 15; nMode <= 16; nMode++) {
            Open(nMode);
            m_Device.Tap(240, 300);
            m_Device.Wait(600);
            assertTrue(m_Device.Screen() instanceof Swim);
            Open(nMode);
            m_Device.Tap(420, 300);
            m_Device.Wait(600);
            assertTrue(m_Device.Screen() instanceof GameSelect);
        }
    }
}
