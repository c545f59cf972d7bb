/*
 * Callbacks from PopupMenu: resume, plus restart or main menu after a confirming yes.
 */
package com.teldavia.minilympic;

public interface PopupMenuListener {
    public void OnPopupMenu_Resume();
    public void OnPopupMenu_ReStart();
    public void OnPopupMenu_MainMenu();

}
