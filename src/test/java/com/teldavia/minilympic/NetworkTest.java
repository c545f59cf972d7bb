/*
 * Tests the ranking upload and the medal charge over loopback TCP against one of three peers: the
 * GameServer stub started in the test, a one-shot listener from AnswerRank, or nothing listening
 * at all. Ask opens a screen, touches its network button and answers YES, then waits for the
 * exchange. Message boxes are checked by drawing an expected MessageBox with the same text and
 * comparing its bitmap with the shown one. tearDown stops the server only when a test started one.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import gameserver.GameServer;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network ranking and medal charge against the game server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Device m_Device;
    /**
     * Stays null in tests that use AnswerRank or no server, which is why tearDown checks it before
     * calling Stop.
     */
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
        // A new box of the same kind 8 with the expected string renders its m_IMG_Message the same
        // way, so sameAs holds only if the texts match.
        MessageBox expected = new MessageBox(m_Device.m_Activity, 8, m_Device.m_Activity.getString(nString), null);
        return ((Bitmap) GamesTest.Get(box, "m_IMG_Message")).sameAs((Bitmap) GamesTest.Get(expected, "m_IMG_Message"));
    }

    /** Touches OK in the screen's message box strBox and checks that the box is gone. */
    private void ClosesOnOk(String strBox) throws Exception {
        m_Device.Tap(240, 220);
        m_Device.Wait(1000);
        assertNull(GamesTest.Get(m_Device.Screen(), strBox));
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

    /**
     * Answers one ranking upload on the game server's port with body, then tells whether the app
     * closed the connection within 3 s.
     */
    private Future<Boolean> AnswerRank(byte[] body) throws Exception {
        // Binds to the game server's loopback port before returning, so the listener is already up
        // when the app connects; address reuse lets it bind right after an earlier test closed
        // that port.
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), GameServer.DF_PORT));
        return Executors.newSingleThreadExecutor().submit(() -> {
            Socket peer;
            // The listening socket closes after one accept, so only the app's first connection is
            // answered.
            try (ServerSocket listening = server) {
                peer = listening.accept();
            }
            try (peer) {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] header = new byte[6];
                in.readFully(header);
                // The first two header bytes are the little-endian packet size, header included;
                // for example bytes 0x2C 0x01 give 300, so 294 body bytes are read and thrown
                // away.
                in.readFully(new byte[((header[0] & 0xff) | (header[1] & 0xff) << 8) - 6]);
                ByteBuffer reply = ByteBuffer.allocate(6 + body.length).order(ByteOrder.LITTLE_ENDIAN);
                reply.putShort((short) reply.capacity()).putShort((short) 4).putShort((short) 2).put(body);
                peer.getOutputStream().write(reply.array());
                // After the reply, a read that returns -1 within 3 s means the app closed its end;
                // a timeout means it kept the connection open.
                peer.setSoTimeout(3000);
                try {
                    return in.read() < 0;
                } catch (SocketTimeoutException e) {
                    return false;
                }
            }
        });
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
        // Ann is the only entry, so the stub writes her row with an empty row above, at rank 0,
        // and an empty row below: ranks 0 and 1 land in the first two slots, and her 777 lands in
        // score slot 4, the middle of the rows after the three top ones.
        assertEquals(777, Config.m_nNetworkScore[2][0]);
        assertEquals("Ann", Config.m_strNetworkNickName[2][0]);
        assertEquals(0, Config.m_nNetworkRank[2][0]);
        assertEquals(1, Config.m_nNetworkRank[2][1]);
        assertEquals(777, Config.m_nNetworkScore[2][4]);
    }

    @Test
    public void leavingForTheNetworkRankingClosesTheConnection() throws Exception {
        // A zero status byte, then for each of 5 games three top entries of 13 bytes (4-byte
        // score, 8 bytes of phone text, 1 zero length byte) and three ranked entries of 17 bytes
        // (a 4-byte rank added): 1 + 5 × 90 = 451 bytes.
        Future<Boolean> closed = AnswerRank(new byte[1 + 5 * (3 * 13 + 3 * 17)]);
        m_Device = new Device();

        AskNetworkRank();

        assertTrue(m_Device.Screen() instanceof Rank_Network);
        assertTrue(closed.get());
    }

    @Test
    public void aFailureReplyShowsTheFailureAndClosesTheConnection() throws Exception {
        // Status byte 1 alone is the failure reply.
        Future<Boolean> closed = AnswerRank(new byte[] { 1 });
        m_Device = new Device();

        AskNetworkRank();

        assertTrue(Shows("m_MessageBox", R.string.txt_network_rank_load_failed));
        assertTrue(closed.get());
        ClosesOnOk("m_MessageBox");
    }

    @Test
    public void withNoServerBothShowTheirFailureBoxAndRecoverOnOk() throws Exception {
        m_Device = new Device();

        AskNetworkRank();
        assertTrue(Shows("m_MessageBox", R.string.txt_network_rank_load_failed));
        ClosesOnOk("m_MessageBox");

        AskMedalCharge();
        assertTrue(Shows("m_MessageBox_Current", R.string.txt_network_rank_load_failed));
        ClosesOnOk("m_MessageBox_Current");
    }

    @Test
    public void anUnpaidMedalChargeAddsNothingAndShowsTheFailure() throws Exception {
        m_Server = new GameServer();
        m_Server.Start();
        m_Device = new Device();

        // The stub's MedalCharge returns 0, so it answers status 1 and no medals are added.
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

        // A new Device after resetting the count shows 300 only if the charge was saved.
        m_Device.Destroy();
        Config.m_nMedalCnt = 0;
        m_Device = new Device();
        assertEquals(300, Config.m_nMedalCnt);
    }

    @Test
    public void aPaidChargeAnsweredAfterTheLoadingBoxWasClosedIsKept() throws Exception {
        m_Server = new GameServer() {
            @Override
            protected int MedalCharge(String strDeviceID) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return 300;
            }
        };
        m_Server.Start();
        m_Device = new Device();
        MainSurfaceView.m_stMainSurfaceView.SetMode(3);
        m_Device.Tap(410, 60);
        m_Device.Wait(1000);
        m_Device.Tap(180, 220);
        m_Device.Wait(500);
        m_Device.Back();	// closes the loading box while the server is still answering
        // The stub answers after 1.5 s, so waiting 2.5 s lets the reply arrive after the box was
        // closed.
        m_Device.Wait(2500);

        m_Device.Destroy();
        Config.m_nMedalCnt = 0;
        m_Device = new Device();
        assertEquals(300, Config.m_nMedalCnt);
    }
}
