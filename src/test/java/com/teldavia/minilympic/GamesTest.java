package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.minilympic.PullUpBar.Character;
import com.teldavia.minilympic.Run.Obstacle;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each game from MainSurfaceView.SetMode: after its count, scripted touches, game over and the
 * result screen. Private game state is read only where nothing on screen tells it.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /** Always 0: every obstacle or ball the game places from now on takes the same spot. */
    static final Random ZERO = new Random() {
        @Override
        public int nextInt(int n) {
            return 0;
        }
    };

    Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
        Config.m_Random = new Random();
    }

    static Field Field(Object o, String strName) throws ReflectiveOperationException {
        Field field = o.getClass().getDeclaredField(strName);
        field.setAccessible(true);
        return field;
    }

    static Object Get(Object o, String strName) {
        try {
            return Field(o, strName).get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void WaitFor(Device device, BooleanSupplier condition, long lTimeout) {
        long lEnd = System.currentTimeMillis() + lTimeout;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < lEnd);
            device.Wait(100);
        }
    }

    /** Opens game mode nMode as the app does and waits until its count has ended. */
    static GameThread Play(Device device, int nMode) {
        MainSurfaceView.m_stMainSurfaceView.SetMode(nMode);
        WaitFor(device, () -> !(Boolean) Get(MainSurfaceView.m_stCountDown, "m_bStart"), 15000);
        return device.Screen();
    }

    GameThread Play(int nMode) {
        return Play(m_Device = new Device(), nMode);
    }

    void WaitForResult(Class<?> screen) {
        WaitFor(m_Device, () -> m_Device.Screen() instanceof Rank_NewRecord || m_Device.Screen() instanceof Rank_SadRecord, 30000);
        assertEquals(screen, m_Device.Screen().getClass());
    }

    @Test
    public void runMedalThatScrollsOffUnpickedLeavesItsLane() throws Exception {
        GameThread run = Play(10);
        Obstacle medal = (Obstacle) Get(run, "m_MO_Medal");
        int[] nRunnerX = (int[]) Get(run, "m_nCharacterCollisionX");
        nRunnerX[0] = nRunnerX[1] = -1000;	// the runner meets nothing, so the medal passes by
        Field(run, "m_dblMedalRegenTime").setDouble(run, 0);
        WaitFor(m_Device, medal::IsMoveStart, 10000);
        WaitFor(m_Device, () -> !medal.IsMoveStart(), 10000);
        for (Obstacle[] line : (Obstacle[][]) Get(run, "m_MO_Obstacle_Line"))
            assertFalse(Arrays.asList(line).contains(medal));
    }

    @Test
    public void runChangesLaneAndEndsOnACrystal() {
        GameThread run = Play(10);
        Config.m_Random = ZERO;	// everything now comes in the top lane
        m_Device.Tap(300, 100);
        WaitFor(m_Device, () -> (Integer) Get(run, "m_nRunLine") == 0, 3000);
        WaitForResult(Rank_NewRecord.class);
    }

    /** The grade, after the key nKeyCode is pressed and let go on the run screen. */
    int Key(GameThread run, int nKeyCode) {
        m_Device.m_Activity.onKeyUp(nKeyCode, new KeyEvent(KeyEvent.ACTION_UP, nKeyCode));
        return (Integer) Get(run, "m_nGrade");
    }

    @Test
    public void runKeysKeepTheGradeWithinItsTablesAndStepTheIceBlocks() {
        GameThread run = Play(10);
        assertEquals(0, Key(run, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 6; i++)
            Key(run, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(5, Key(run, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(4, Key(run, KeyEvent.KEYCODE_DPAD_DOWN));
        Key(run, KeyEvent.KEYCODE_U);
        Key(run, KeyEvent.KEYCODE_S);
        assertFalse((Boolean) Get(run, "m_bStart"));
    }

    @Test
    public void swimBreathesTurnsAndDrownsAtTheBottom() {
        GameThread swim = Play(11);
        m_Device.Wait(3000);	// the breath gauge is well past 30%
        m_Device.Tap(240, 300);
        assertTrue((Integer) Get(swim, "m_nIncreateScore") > 0);
        JADrawingObject swimmer = (JADrawingObject) Get(swim, "m_Character");
        int nY = swimmer.GetY();
        m_Device.Tap(300, 150);	// turns down, to the bottom edge that pushes back past the waterfall
        m_Device.Wait(1000);
        assertTrue(swimmer.GetY() > nY + 20);
        WaitForResult(Rank_NewRecord.class);
    }

    @Test
    public void soccerKicksAndLosesTheBall() {
        Play(12);
        m_Device.Touch(MotionEvent.ACTION_DOWN, 240, 300);
        m_Device.Touch(MotionEvent.ACTION_MOVE, 80, 300);
        m_Device.Touch(MotionEvent.ACTION_MOVE, 80, 300);
        m_Device.Touch(MotionEvent.ACTION_UP, 80, 300);
        m_Device.Touch(MotionEvent.ACTION_DOWN, 80, 300);	// the player runs away from the ball
        m_Device.Touch(MotionEvent.ACTION_MOVE, 400, 300);
        WaitForResult(Rank_SadRecord.class);
    }

    @Test
    public void pullUpBarJumpsGrabsAndFalls() {
        GameThread game = Play(13);
        Character climber = (Character) Get(game, "m_Character");
        m_Device.Tap(240, 200);
        assertTrue(climber.IsJump());
        m_Device.Tap(240, 200);	// grabs the bough it left, 16 px above its start
        assertFalse(climber.IsJump());
        assertTrue(Config.m_nMyScore > 0);
        m_Device.Wait(300);
        m_Device.Tap(240, 200);
        WaitForResult(Rank_NewRecord.class);
    }

    @Test
    public void pullUpBarFigureLetGoBeforeItHangsStraightFliesLeft() {
        GameThread game = Play(13);
        Character climber = (Character) Get(game, "m_Character");
        climber.RotateStop();	// holds the swing at 60 degrees for the tap
        climber.SetAngle(60);
        int nX = climber.GetX();
        m_Device.Tap(240, 200);
        m_Device.Wait(300);
        assertTrue(climber.GetX() < nX);
    }

    @Test
    public void baseballBoatTurnsAndIsHitBySoccerBalls() {
        GameThread game = Play(14);
        for (int i = 0; i < 5; i++)
            Config.m_nScore[4][i] = 1000;	// a score that places nowhere
        Config.m_Random = ZERO;	// soccer balls fall at the left edge
        JADrawingObject boat = (JADrawingObject) Get(game, "m_Character");
        m_Device.Tap(240, 200);
        m_Device.Wait(500);
        assertTrue(boat.GetX() > 240);
        m_Device.Tap(240, 200);
        WaitForResult(Rank_SadRecord.class);
    }
}
