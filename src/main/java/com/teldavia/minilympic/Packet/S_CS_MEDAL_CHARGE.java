/*
 * Builds a medal-charge request packet. Each of the seven device strings is encoded as UTF-16 by
 * its setter. GetData then appends them to the base header in a fixed order, each preceded by a
 * one-byte length. GetPacketSize must count exactly the bytes GetData writes, so both methods list
 * the same seven fields.
 */
package com.teldavia.minilympic.Packet;

import com.teldavia.Network.Packet;

import java.nio.ByteBuffer;

public class S_CS_MEDAL_CHARGE extends Packet
{
	private byte[]	m_byDeviceID;
	private byte[]	m_byLocale;
	private byte[]	m_byPhoneNumber;
	private byte[]	m_byMACAddress;
	private byte[]	m_byModel;
	private byte[]	m_byOS;
	private byte[]	m_byVer;

	public S_CS_MEDAL_CHARGE(short nVersion)
	{
		super(Protocol_ID.DF_PID_S_CS_MEDAL_CHARGE, nVersion);
		try
		{
			// Java's UTF-16 encoder prepends a two-byte byte-order mark, so "Android" becomes 2 +
			// 7 * 2 = 16 bytes.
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
		// Each length is written as a single byte, so every encoded field must stay within 255
		// bytes. All setters must have run first, since only m_byOS is filled by the constructor.
		bbBuff.put((byte)m_byDeviceID.length);		// DeviceID
		bbBuff.put(m_byDeviceID);
		bbBuff.put((byte)m_byLocale.length);		// Locale
		bbBuff.put(m_byLocale);
		bbBuff.put((byte)m_byPhoneNumber.length);	// PhoneNumber
		bbBuff.put(m_byPhoneNumber);
		bbBuff.put((byte)m_byMACAddress.length);	// MACAddress
		bbBuff.put(m_byMACAddress);
		bbBuff.put((byte)m_byModel.length);			// Model
		bbBuff.put(m_byModel);
		bbBuff.put((byte)m_byOS.length);			// OS
		bbBuff.put(m_byOS);
		bbBuff.put((byte)m_byVer.length);			// Version
		bbBuff.put(m_byVer);
	}

	@Override
	public short GetPacketSize()
	{
		// The trailing 7 counts the seven one-byte length prefixes, one per string field.
		m_nSize = (short)(super.GetPacketSize() + m_byDeviceID.length + m_byLocale.length + m_byPhoneNumber.length + m_byMACAddress.length + m_byModel.length + m_byOS.length + m_byVer.length + 7);
		return m_nSize;
	}

	/**
	 * A failed encoding, including a null argument, is caught and ignored and leaves the field at
	 * its earlier value.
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
}
