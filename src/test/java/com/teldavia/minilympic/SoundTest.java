/*
 * Checks that Sound plays at the Config volume, plays nothing at volume 0, and releases its
 * players on Stop or once playback ends. It reads the private player list by reflection. A second
 * test checks that the intro still appears when its music cannot be made.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private Device m_Device;

    @After
    public void tearDown() {
        m_Device.Destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playSoundPlaysAtTheSetVolumeNothingAtZeroAndStopEndsIt() throws Exception {
        m_Device = new Device();
        // Help plays nothing of its own.
        MainSurfaceView.m_stMainSurfaceView.SetMode(6);
        Sound sound = MainSurfaceView.m_stSound;
        Field field = Sound.class.getDeclaredField("m_vecMediaPlayer");
        field.setAccessible(true);
        // The live list itself, so later size checks see what Sound adds and removes.
        List<MediaPlayer> players = (List<MediaPlayer>) field.get(sound);

        Config.m_byVolume = 40;
        sound.PlaySound(Sound.DF_SOUND_TOUCH);
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        // Volume 40 of 100 gives a player volume of 0.4.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 1e-6f);

        Config.m_byVolume = 0;
        sound.PlaySound(Sound.DF_SOUND_TOUCH);
        // At volume 0 no player is added, so the list still holds only the first.
        assertEquals(1, players.size());

        sound.Stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(players.isEmpty());

        Config.m_byVolume = 40;
        sound.PlaySound(Sound.DF_SOUND_TOUCH);
        player = players.get(0);
        // After 600 ms of main-looper time the touch sound has ended, its player is released, and
        // it has been removed from the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(players.isEmpty());
    }

    @Test
    public void introShowsWhenItsMusicCannotBeMade() {
        m_Device = new Device();
        // With no media info for any source the intro music cannot be made, yet the intro must
        // still appear after 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        m_Device.Wait(2000);
        assertTrue(m_Device.Screen() instanceof IntroThread);
    }
}
