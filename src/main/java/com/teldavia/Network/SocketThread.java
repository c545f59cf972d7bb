/*
 * Runs a TCP client on its own thread. Connect stores the address and starts the thread, and run
 * opens the socket, then loops reading framed packets and handing each one to the listener. Each
 * packet starts with a six-byte little-endian header: the first short is the total length
 * including the header, and the second is the packet ID. Send writes from the caller's thread.
 * Close shuts the socket and clears the streams and listener, and m_bConnect going false ends the
 * loop.
 */
package com.teldavia.Network;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class SocketThread extends Thread {
	public static final int DF_PACKET_HEADER_SIZE = 6;
	public static final int DF_ERROR_CODE_READ_ERROR = 1;
	public static final int DF_ERROR_CODE_CONNECT_ERROR = 2;
	
	private SocketThreadListener m_Listener = null;
	
	private boolean m_bConnect = false;
	private Socket m_Socket = null;
	
	private OutputStream m_OutputStream = null;
	private InputStream m_InputStream = null;
	
	private String m_strIP;
	private int m_nPort;
	
	public void SetListener(SocketThreadListener listener) 
	{
		m_Listener = listener;
	}
	
	/**
	 * A Thread can be started only once, so each SocketThread connects at most once.
	 */
	public void Connect(String strIP, int nPort) 
	{
		m_strIP = strIP;
		m_nPort = nPort;
		
		start();
	}
	
	/**
	 * Each close is in its own try, so one failure, such as a null socket, does not skip the rest.
	 */
	public void Close() 
	{
		try {
			m_Socket.shutdownInput();
			m_Socket.shutdownOutput();
			
			m_Socket.close();
		} catch (Exception e) {
		}
		
		try {
			m_InputStream.close();			
		} catch (Exception e) {
		}
		
		try {
			m_OutputStream.close();			
		} catch (Exception e) {
		}
		
		m_Socket = null;
		m_InputStream = null;
		m_OutputStream = null;
		m_Listener = null;
		m_bConnect = false;
	}
	
	/**
	 * A failed write is only logged with its length. The caller is not told.
	 */
	public void Send(byte[] bySendData)
	{
		try {
			m_OutputStream.write(bySendData);
		} catch (Exception e) {
			Log.d("Socket", "Send : " + bySendData.length);			
		}
	}
	
	public boolean IsConnect() 
	{
		return m_bConnect;
	}
	
	@Override
	public void run() {
		byte[] byPacketHeader = new byte[DF_PACKET_HEADER_SIZE];
		byte[] byPacketData = null;

		// Eight bytes, of which only two are used per field parsed.
		ByteBuffer bytebuffer	= ByteBuffer.allocate(8);
		ShortBuffer shortbuffer	= null;
		bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		int nRet			= 0;
		short nPID			= 0;
		short nDataSize		= 0;
		int nRecvSize		= 0;
		
		try {
			if(m_Socket == null)
				m_Socket = new Socket(m_strIP, m_nPort);
			
			m_OutputStream = m_Socket.getOutputStream();
			m_InputStream = m_Socket.getInputStream();
		} catch (Exception e) {
			if(m_Listener != null) 
				m_Listener.OnError(DF_ERROR_CODE_CONNECT_ERROR);
			
			return;
		}
		
		m_bConnect = true;
		if(m_Listener != null) 
			m_Listener.OnConnect(this);
		
		while (m_bConnect) 
		{
			try {
				nRecvSize = 0;
				// A header-only packet hands on no body.
				byPacketData = null;
				do {
					// A read may return fewer bytes than asked, so this loops until all six
					// arrive. A negative result means the stream has ended.
					nRet = m_InputStream.read(byPacketHeader, nRecvSize, DF_PACKET_HEADER_SIZE - nRecvSize);
					
					if (nRet < 0) {
						if(m_Listener != null) 
							m_Listener.OnError(DF_ERROR_CODE_READ_ERROR);
						
						// Wite thread end...
						return;
					}

					nRecvSize += nRet;
				} while (nRecvSize < DF_PACKET_HEADER_SIZE && m_bConnect);
				
				// Size
				bytebuffer.clear();
				bytebuffer.put(byPacketHeader, 0, 2);
				bytebuffer.rewind();
				// The length field includes the header. A length of 20 gives a 14-byte body, and a
				// length of 6 or less gives no body. Header bytes 4 and 5, the version, are not
				// read.
				nDataSize = (short) (bytebuffer.asShortBuffer().get() - DF_PACKET_HEADER_SIZE);
				
				// PID
				bytebuffer.clear();
				bytebuffer.put(byPacketHeader, 2, 2);
				bytebuffer.rewind();
				shortbuffer = bytebuffer.asShortBuffer();
				nPID = shortbuffer.get();
				
				// Data
				if(nDataSize > 0 && m_bConnect) {
					byPacketData = new byte [nDataSize];
					
					nRecvSize = 0;

					do {
						// Fills the body in pieces, as for the header.
						nRet = m_InputStream.read(byPacketData, nRecvSize, nDataSize - nRecvSize);
						
						if (nRet < 0) {
							if(m_Listener != null) 
								m_Listener.OnError(DF_ERROR_CODE_READ_ERROR);
							
							// Wite thread end...
							return;
						}

						nRecvSize += nRet;
					} while (nRecvSize < nDataSize && m_bConnect);
					
					// Recv Complete
				}
				
				// byPacketData is null for header-only packets.
				if(m_Listener != null) 
					m_Listener.OnRecvComplete(this, nPID, byPacketData);
				
				sleep(10);
			} catch (Exception e) {
				// A failed read, such as a reset connection, is reported and ends the thread.
				if(m_Listener != null) 
					m_Listener.OnError(DF_ERROR_CODE_READ_ERROR);
				
				return;
			}
		}
	}
}
