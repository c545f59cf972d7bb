package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network ranking and medal charge against the game server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Device m_Device;
    private GameServer m_Server;

    @After
    public void tearDown() throws Exception {
        if (m_Server != null)
            m_Server.Stop();
        m_Device.Destroy();
    }

    /** Whether the screen's message box shows the text of nString. */
    private boolean Shows(String strBox, int nString) throws Exception {
        Object box = GamesTest.Get(m_Device.Screen(), strBox);
        MessageBox expected = new MessageBox(m_Device.m_Activity, 8, m_Device.m_Activity.getString(nString), null);
        return ((Bitmap) GamesTest.Get(box, "m_IMG_Message")).sameAs((Bitmap) GamesTest.Get(expected, "m_IMG_Message"));
    }

    /** Opens screen nMode, touches its button at (x, y), then YES in the box that asks. */
    private void Ask(int nMode, int x, int y) {
        MainSurfaceView.m_stMainSurfaceView.SetMode(nMode);
        m_Device.Tap(x, y);
        m_Device.Wait(1000);
        m_Device.Tap(180, 220);
        m_Device.Wait(1500);
    }

    /** The ranking screen's network button. */
    private void AskNetworkRank() {
        Ask(5, 420, 100);
    }

    /** Character select's medal charge button. */
    private void AskMedalCharge() {
        Ask(3, 410, 60);
    }

    @Test
    public void uploadFromTheRankingScreenOpensTheNetworkRankingWithTheScoreInPlace() throws Exception {
        m_Server = new GameServer();
        m_Server.Start();
        m_Device = new Device();
        Config.m_nScore[2][0] = 777;
        Config.m_strScoreName[2][0] = "Ann";

        AskNetworkRank();

        assertTrue(m_Device.Screen() instanceof Rank_Network);
        assertEquals(777, Config.m_nNetworkScore[2][0]);
        assertEquals("Ann", Config.n_strNetworkNickName[2][0]);
        assertEquals(0, Config.m_nNetworkRank[2][0]);
        assertEquals(1, Config.m_nNetworkRank[2][1]);
        assertEquals(777, Config.m_nNetworkScore[2][4]);
    }

    @Test
    public void withNoServerBothShowTheirFailureBoxAndRecoverOnOk() throws Exception {
        m_Device = new Device();

        AskNetworkRank();
        assertTrue(Shows("m_MessageBox", R.string.txt_network_rank_load_failed));
        m_Device.Tap(240, 220);
        m_Device.Wait(1000);
        assertNull(GamesTest.Get(m_Device.Screen(), "m_MessageBox"));

        AskMedalCharge();
        assertTrue(Shows("m_MessageBox_Current", R.string.txt_network_rank_load_failed));
        m_Device.Tap(240, 220);
        m_Device.Wait(1000);
        assertNull(GamesTest.Get(m_Device.Screen(), "m_MessageBox_Current"));
    }

    @Test
    public void anUnpaidMedalChargeAddsNothingAndShowsTheFailure() throws Exception {
        m_Server = new GameServer();
        m_Server.Start();
        m_Device = new Device();

        AskMedalCharge();

        assertTrue(Shows("m_MessageBox_Current", R.string.txt_medal_charge_failed));
        assertEquals(0, Config.m_nMedalCnt);
    }

    @Test
    public void aPaidMedalChargeAddsTheCountAndSavesIt() throws Exception {
        m_Server = new GameServer() {
            @Override
            protected int MedalCharge(String strDeviceID) {
                return 300;
            }
        };
        m_Server.Start();
        m_Device = new Device();

        AskMedalCharge();
        assertEquals(300, Config.m_nMedalCnt);

        m_Device.Destroy();
        Config.m_nMedalCnt = 0;
        m_Device = new Device();
        assertEquals(300, Config.m_nMedalCnt);
    }
}
