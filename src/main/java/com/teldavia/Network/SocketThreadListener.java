/*
 * Callbacks a SocketThread owner implements for connection, errors, received packets and sends.
 */
package com.teldavia.Network;

public interface SocketThreadListener 
{
	public void OnConnect(SocketThread t);
	public void OnDisconnect();
	public void OnError(int nErrorCode);
	public void OnRecvComplete(SocketThread t, short nPID, byte[] byPacketData);
	public void OnSendcomplete();
}
