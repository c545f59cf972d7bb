package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The start: runs the app as a device would (README: mvn -B test -Dtest=Launch), with the game
 * server stand-in on this machine, and writes what the screen shows to target/screens/. The
 * licence stand-in refuses, so the app shows its logo and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        server.Start();
        try {
            Device device = new Device();
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertTrue(device.m_Activity.findViewById(R.id.layout_main) instanceof AbsoluteLayout);
            EditText nickname = device.m_Activity.findViewById(R.id.edittext_nickname);
            assertNotNull(device.m_View);
            assertEquals(View.INVISIBLE, nickname.getVisibility());
            assertTrue(device.Screen() instanceof TeldaVia_Logo);

            File dir = new File("target/screens");
            dir.mkdirs();
            for (int i = 0; !device.m_Activity.isFinishing() || i == 0; i++) {
                device.Wait(500);
                try (FileOutputStream out = new FileOutputStream(new File(dir, "screen" + i + ".png"))) {
                    device.Frame().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            assertTrue(device.m_Activity.isFinishing());
            device.Destroy();
        } finally {
            server.Stop();
        }
    }
}
