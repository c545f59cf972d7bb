// Stand-in for the game's server (ranking upload and medal charge), written from the client's
// code alone. It keeps what it receives in memory and answers one request per connection.
// Medal charge is a paid purchase: here it always answers unpaid, unless a test overrides
// MedalCharge.
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    public static final int DF_PORT = 9400;

    /** Best score and nickname of one device in one game. */
    private static class Entry {
        String m_strDeviceID;
        String m_strPhone;
        String m_strNickName;
        int m_nScore;
    }

    private final List<Map<String, Entry>> m_Games = new ArrayList<>();
    private ServerSocket m_ServerSocket;

    public GameServer() {
        for (int i = 0; i < 5; i++)
            m_Games.add(new HashMap<>());
    }

    public void Start() throws IOException {
        m_ServerSocket = new ServerSocket();
        m_ServerSocket.setReuseAddress(true);
        m_ServerSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), DF_PORT));
        Thread thread = new Thread(this::Accept, "GameServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void Stop() throws IOException {
        m_ServerSocket.close();
    }

    /** Medals bought by this request: 0 means the purchase was not paid. */
    protected int MedalCharge(String strDeviceID) {
        return 0;
    }

    private void Accept() {
        while (!m_ServerSocket.isClosed()) {
            try (Socket socket = m_ServerSocket.accept()) {
                Serve(socket);
            } catch (IOException e) {
                // a broken request ends only its own connection
            }
        }
    }

    private void Serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[6];
        in.readFully(header);
        ByteBuffer bbHeader = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int nSize = bbHeader.getShort() & 0xffff;
        short nPID = bbHeader.getShort();
        byte[] body = new byte[nSize - 6];
        in.readFully(body);
        ByteBuffer bb = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);

        ByteBuffer reply = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        short nReplyPID;
        if (nPID == 3) {
            nReplyPID = 4;
            RankInfo(bb, reply);
        } else if (nPID == 5) {
            nReplyPID = 6;
            String strDeviceID = ReadString(bb);
            int nCount = MedalCharge(strDeviceID);
            if (nCount > 0) {
                reply.put((byte) 0);
                reply.putInt(nCount);
            } else {
                reply.put((byte) 1);
            }
        } else {
            return;
        }

        ByteBuffer packet = ByteBuffer.allocate(6 + reply.position()).order(ByteOrder.LITTLE_ENDIAN);
        packet.putShort((short) packet.capacity());
        packet.putShort(nReplyPID);
        packet.putShort((short) 2);
        packet.put(reply.array(), 0, reply.position());
        OutputStream out = socket.getOutputStream();
        out.write(packet.array());
        out.flush();
    }

    private static String ReadString(ByteBuffer bb) {
        byte[] b = new byte[bb.get() & 0xff];
        bb.get(b);
        return b.length == 0 ? "" : new String(b, StandardCharsets.UTF_16);
    }

    private synchronized void RankInfo(ByteBuffer bb, ByteBuffer reply) {
        int[] nScore = new int[5];
        for (int i = 0; i < 5; i++)
            nScore[i] = bb.getInt();
        String strDeviceID = ReadString(bb);
        ReadString(bb); // locale
        String strPhone = ReadString(bb);
        for (int i = 0; i < 4; i++)
            ReadString(bb); // MAC, model, OS, OS version

        reply.put((byte) 0);
        for (int nGame = 0; nGame < 5; nGame++) {
            String strNickName = ReadString(bb);
            Map<String, Entry> game = m_Games.get(nGame);
            Entry entry = game.get(strDeviceID);
            if (entry == null) {
                entry = new Entry();
                entry.m_strDeviceID = strDeviceID;
                entry.m_nScore = Integer.MIN_VALUE;
                game.put(strDeviceID, entry);
            }
            entry.m_strPhone = strPhone;
            if (nScore[nGame] >= entry.m_nScore) {
                entry.m_nScore = nScore[nGame];
                entry.m_strNickName = strNickName;
            }

            List<Entry> ranking = new ArrayList<>(game.values());
            ranking.sort((a, b) -> Integer.compare(b.m_nScore, a.m_nScore));
            for (int i = 0; i < 3; i++)
                PutEntry(reply, i < ranking.size() ? ranking.get(i) : null, -1);
            // The caller's own place with one neighbour on each side; rank 0 hides a row.
            int nMine = ranking.indexOf(entry);
            for (int i = nMine - 1; i <= nMine + 1; i++)
                PutEntry(reply, i >= 0 && i < ranking.size() ? ranking.get(i) : null, i + 1);
        }
    }

    /** nRank < 0 writes a top entry, which carries no rank. */
    private static void PutEntry(ByteBuffer reply, Entry entry, int nRank) {
        reply.putInt(entry == null ? 0 : entry.m_nScore);
        if (nRank >= 0)
            reply.putInt(entry == null ? 0 : nRank);
        String strPhone = entry == null ? "" : entry.m_strPhone;
        strPhone = String.format("%4s", strPhone.substring(Math.max(0, strPhone.length() - 4)));
        reply.put(strPhone.getBytes(StandardCharsets.UTF_16LE));
        byte[] nick = entry == null ? new byte[0] : entry.m_strNickName.getBytes(StandardCharsets.UTF_16LE);
        reply.put((byte) nick.length);
        reply.put(nick);
    }
}
