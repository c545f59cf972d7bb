/*
 * Receives the button or cancel flag chosen in a MessageBox.
 */
package com.teldavia.minilympic;

public interface MessageBoxListener {
	void OnMessageBoxEvent(MessageBox Msgbox, int nId);
}
