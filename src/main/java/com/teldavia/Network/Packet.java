/*
 * A base network packet holding a six-byte header of size, ID and version.
 */
package com.teldavia.Network;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Packet {
	public static final short DF_PACKET_HEADER_SIZE = 6; 

	// Data
	protected short m_nSize;	// PacketSize
	protected short m_nPID;		// Packet ID
	protected short m_nVersion;	// Packet Version

	public Packet(short nPID, short nVersion) {
		m_nPID		= nPID;
		m_nVersion	= nVersion;
	}
	
	/**
	 * Writes the header as three little-endian shorts. The caller's buffer needs six free bytes
	 * and keeps the byte order set here.
	 */
	public void GetData(ByteBuffer bb) 
	{
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(m_nSize);
		bb.putShort(m_nPID);
		bb.putShort(m_nVersion);
	}
	
	public short GetPacketSize() 
	{
		return DF_PACKET_HEADER_SIZE;
	}
}
