/*
 * Starts a real SocketThread against a server socket on the loopback address, with port 0 so the
 * system picks a free one and a backlog of 1. The listener pushes bodies and error codes into
 * blocking queues, because it is called on the socket thread; each check polls with a 3 s limit.
 */
package com.teldavia.Network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What SocketThread hands its listener, against a peer on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SocketThreadTest {
    /**
     * NO_BODY stands for a null body. assertEquals on arrays compares references, so matching this
     * exact instance shows the listener got null rather than an empty array.
     */
    private static final byte[] NO_BODY = new byte[0];

    /** Each packet's body (NO_BODY for null), then each error code. */
    private final BlockingQueue<byte[]> m_Bodies = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> m_Errors = new LinkedBlockingQueue<>();

    private SocketThread Connect(ServerSocket server) {
        SocketThread thread = new SocketThread();
        thread.SetListener(new SocketThreadListener() {
            public void OnConnect(SocketThread t) {}
            public void OnDisconnect() {}
            public void OnError(int nErrorCode) { m_Errors.add(nErrorCode); }
            public void OnRecvComplete(SocketThread t, short nPID, byte[] byPacketData) {
                m_Bodies.add(byPacketData == null ? NO_BODY : byPacketData);
            }
            public void OnSendcomplete() {}
        });
        // The connect happens before the test calls accept(); the backlog holds the connection
        // until then.
        thread.Connect(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
        return thread;
    }

    @Test
    public void headerOnlyPacketAfterOneWithABodyHandsOnNoBody() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketThread thread = Connect(server);
            try (Socket peer = server.accept()) {
                // Both packets go out in one write, so the thread must split them itself. The
                // first poll expects the first packet's body {7, 9}, and the second expects
                // NO_BODY.
                peer.getOutputStream().write(new byte[] { 8, 0, 4, 0, 2, 0, 7, 9, 6, 0, 4, 0, 2, 0 });
                assertArrayEquals(new byte[] { 7, 9 }, m_Bodies.poll(3, TimeUnit.SECONDS));
                assertEquals(NO_BODY, m_Bodies.poll(3, TimeUnit.SECONDS));
            }
            // The thread is closed before the server socket leaves its try block.
            thread.Close();
        }
    }

    @Test
    public void resetConnectionIsReportedAndEndsTheThread() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketThread thread = Connect(server);
            Socket peer = server.accept();
            // A linger time of 0 makes close() send a reset instead of an orderly end, and this is
            // what the read error is expected to come from.
            peer.setSoLinger(true, 0);
            peer.close();
            assertEquals(Integer.valueOf(SocketThread.DF_ERROR_CODE_READ_ERROR), m_Errors.poll(3, TimeUnit.SECONDS));
            // The thread must end by itself within 3 s, and the empty poll shows the error was
            // reported only once.
            thread.join(3000);
            assertFalse(thread.isAlive());
            assertNull(m_Errors.poll());
        }
    }
}
