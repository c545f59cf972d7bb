/*
 * Builds a rank-info request that carries five event scores, the same seven UTF-16 device strings
 * as the medal-charge packet, and five per-event nicknames. Scores are public fields assigned
 * directly, while strings go through setters that store their encoded bytes. GetData writes the
 * base header, then the five scores as 4-byte ints in the buffer's current byte order, then twelve
 * length-prefixed strings. GetPacketSize adds up the same pieces, so a field added to one method
 * must be added to the other in the same position.
 */
package com.teldavia.minilympic.Packet;

import com.teldavia.Network.Packet;

import java.nio.ByteBuffer;

public class S_CS_RANK_INFO extends Packet
{
	/**
	 * GetData writes these in declaration order, each as a 4-byte int, before any string field.
	 */
	public int		m_nScore_Run;
	public int		m_nScore_Swim;
	public int		m_nScore_Soccer;
	public int		m_nScore_Pullupbar;
	public int		m_nScore_Baseball;
	/**
	 * Encoded string fields stay null until their setter runs, except m_byOS, which the
	 * constructor fills.
	 */
	private byte[]	m_byDeviceID;
	private byte[]	m_byLocale;
	private byte[]	m_byPhoneNumber;
	private byte[]	m_byMACAddress;
	private byte[]	m_byModel;
	private byte[]	m_byOS;
	private byte[]	m_byVer;
	private byte[]	m_byNickName_Run;
	private byte[]	m_byNickName_Swim;
	private byte[]	m_byNickName_Soccer;
	private byte[]	m_byNickName_Pullupbar;
	private byte[]	m_byNickName_Baseball;

	public S_CS_RANK_INFO(short nVersion)
	{
		super(Protocol_ID.DF_PID_S_CS_RANK_INFO, nVersion);
		try
		{
			// The UTF-16 output includes a two-byte byte-order mark, so this array is 16 bytes
			// long.
			m_byOS = "Android".getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void GetData(ByteBuffer bbBuff)
	{
		super.GetData(bbBuff);
		bbBuff.putInt(m_nScore_Run);			// Run Score
		bbBuff.putInt(m_nScore_Swim);			// Swim Score
		bbBuff.putInt(m_nScore_Soccer);			// Soccer Score
		bbBuff.putInt(m_nScore_Pullupbar);		// PullUpBar Score
		bbBuff.putInt(m_nScore_Baseball);		// BaseBall Score
		// Each length is stored in one byte, so an encoded string must stay within 255 bytes for
		// its prefix to describe it.
		bbBuff.put((byte)m_byDeviceID.length);
		bbBuff.put(m_byDeviceID);
		bbBuff.put((byte)m_byLocale.length);
		bbBuff.put(m_byLocale);
		bbBuff.put((byte)m_byPhoneNumber.length);
		bbBuff.put(m_byPhoneNumber);
		bbBuff.put((byte)m_byMACAddress.length);
		bbBuff.put(m_byMACAddress);
		bbBuff.put((byte)m_byModel.length);
		bbBuff.put(m_byModel);
		bbBuff.put((byte)m_byOS.length);
		bbBuff.put(m_byOS);
		bbBuff.put((byte)m_byVer.length);
		bbBuff.put(m_byVer);
		// Nickname fields follow the device fields, in the same event order as the scores.
		bbBuff.put((byte)m_byNickName_Run.length);
		bbBuff.put(m_byNickName_Run);
		bbBuff.put((byte)m_byNickName_Swim.length);
		bbBuff.put(m_byNickName_Swim);
		bbBuff.put((byte)m_byNickName_Soccer.length);
		bbBuff.put(m_byNickName_Soccer);
		bbBuff.put((byte)m_byNickName_Pullupbar.length);
		bbBuff.put(m_byNickName_Pullupbar);
		bbBuff.put((byte)m_byNickName_Baseball.length);
		bbBuff.put(m_byNickName_Baseball);
	}

	@Override
	public short GetPacketSize()
	{
		// 12 covers the one-byte prefixes of the twelve strings and 20 covers the five 4-byte
		// scores. For example, with every string set to "Android" (16 bytes), the body is 12 * 16
		// + 12 + 20 = 224 bytes beyond the base size.
		m_nSize = (short)(super.GetPacketSize() + m_byDeviceID.length + m_byLocale.length + m_byPhoneNumber.length + m_byMACAddress.length + m_byModel.length + m_byOS.length + m_byVer.length + m_byNickName_Run.length + m_byNickName_Swim.length + m_byNickName_Soccer.length + m_byNickName_Pullupbar.length + m_byNickName_Baseball.length + 12 + 20);
		return m_nSize;
	}

	/**
	 * Like every setter here, an encoding failure or null argument is caught and ignored, leaving
	 * the previous bytes in place.
	 */
	public void SetDeviceID(String strDeviceID)
	{
		try
		{
			m_byDeviceID = strDeviceID.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetLocale(String strLocale)
	{
		try
		{
			m_byLocale = strLocale.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetPhoneNumber(String strPhoneNumber)
	{
		try
		{
			m_byPhoneNumber = strPhoneNumber.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetMACAddress(String strMACAddress)
	{
		try
		{
			m_byMACAddress = strMACAddress.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetModel(String strModel)
	{
		try
		{
			m_byModel = strModel.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetVer(String strVer)
	{
		try
		{
			m_byVer = strVer.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetNickName_Run(String strNickName_Run)
	{
		try
		{
			m_byNickName_Run = strNickName_Run.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetNickName_Swim(String strNickName_Swim)
	{
		try
		{
			m_byNickName_Swim = strNickName_Swim.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetNickName_Soccer(String strNickName_Soccer)
	{
		try
		{
			m_byNickName_Soccer = strNickName_Soccer.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetNickName_Pullupbar(String strNickName_Pullupbar)
	{
		try
		{
			m_byNickName_Pullupbar = strNickName_Pullupbar.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}

	public void SetNickName_Baseball(String strNickName_Baseball)
	{
		try
		{
			m_byNickName_Baseball = strNickName_Baseball.getBytes("UTF-16");
		}
		catch (Exception ex)
		{
		}
	}
}
