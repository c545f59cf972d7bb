/*
 * Short packet type identifiers that the packet classes pass to the Packet base constructor to tag
 * what they carry.
 */
package com.teldavia.minilympic.Packet;

public class Protocol_ID
{
	public static final short DF_PID_S_CS_RANK_INFO = 3;
	public static final short DF_PID_S_SC_RANK_INFO = 4;
	public static final short DF_PID_S_CS_MEDAL_CHARGE = 5;
	public static final short DF_PID_S_SC_MEDAL_CHARGE = 6;
}
