/*
 * Shows the in-game pause menu over a dimmed screen, with buttons for resume, restart, options and
 * return to the main menu. A press on a button records it in m_iTouchMenu, draws its highlight and
 * starts a 0.2-second timer, and onTimer then acts. Resume goes straight to the PopupMenuListener.
 * Restart and main menu first open a yes/no MessageBox whose answer arrives in OnMessageBoxEvent,
 * and options embeds an Option screen. Drawing, updates, touches and back presses go to the open
 * Option first, else to the open MessageBox, else to the menu itself.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;

public class PopupMenu implements TimerListener, MessageBoxListener {
	private Bitmap[]	m_IMG_Menu = new Bitmap[4];
	private Bitmap		m_IMG_Background;
	private Paint		m_Paint = null;
	private Timer		m_Timer = new Timer();
	/**
	 * 0 means no button is pressed; 1 to 4 name the buttons top to bottom and pick both the
	 * highlight and the action in onTimer.
	 */
	private int			m_iTouchMenu = 0;
	private PopupMenuListener	m_PopupMenuListener = null;
	private boolean		m_bOption = false;
	private Option		m_Option;
	private MessageBox	m_MessageBox = null;
	
	private Context		m_Context;
	
	public PopupMenu(Context context) {
		Resources res = context.getResources();
        m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.popup_menu, Config.m_BitmapOption);
        m_Context = context;
        m_Paint = new Paint();
        // Semi-transparent white, drawn over the whole canvas to dim the game behind the menu.
        m_Paint.setColor(0x88FFFFFF);
        
        m_IMG_Menu[0] = BitmapFactory.decodeResource(res, R.drawable.popup_menu1, Config.m_BitmapOption);
        m_IMG_Menu[1] = BitmapFactory.decodeResource(res, R.drawable.popup_menu2, Config.m_BitmapOption);
        m_IMG_Menu[2] = BitmapFactory.decodeResource(res, R.drawable.popup_menu3, Config.m_BitmapOption);
        m_IMG_Menu[3] = BitmapFactory.decodeResource(res, R.drawable.popup_menu4, Config.m_BitmapOption);
	}
	
	public void Free() {
		m_IMG_Background = null;
		m_PopupMenuListener = null;
		if ( m_IMG_Menu != null ) {
			for (int i = 0; i < m_IMG_Menu.length; i++) {
				m_IMG_Menu[i] = null;
			}
			m_IMG_Menu = null;
		}
		
		if (m_Option != null) {
			m_Option.Free();
			m_Option = null;
		}
		
		if (m_MessageBox != null) {
			m_MessageBox.Free();
			m_MessageBox = null;
		}
	}
	
	public void SetPopupMenuListener(PopupMenuListener popupMenuListener) {
		m_PopupMenuListener = popupMenuListener;
	}

	public void doDraw(Canvas c) {
		if (m_bOption == true) {
			if (m_Option != null) {
				m_Option.doDraw(c);
			}
		} else {
			c.drawRect(0, 0, c.getWidth(), c.getHeight(), m_Paint);
			if (m_MessageBox != null) {
				m_MessageBox.doDraw(c);
			} else {
				c.drawBitmap(m_IMG_Background, 108, 31, null);
				switch (m_iTouchMenu) {
						case 1:				// resume
							c.drawBitmap(m_IMG_Menu[0], 150, 61, null);
							break;
						case 2:				// restart
							c.drawBitmap(m_IMG_Menu[1], 150, 114, null);
							break;
						case 3:				// options
							c.drawBitmap(m_IMG_Menu[2], 150, 166, null);
							break;
						case 4:				// to main menu
							c.drawBitmap(m_IMG_Menu[3], 150, 219, null);
							break;
				}
			}
		}
		
	}

	public void doUpdate(double dblTime) {
		if (m_bOption == true) {
			if (m_Option != null) {
				m_Option.doUpdate(dblTime);
			}
		} else {
			if (m_MessageBox != null) {
				m_MessageBox.doUpdate(dblTime);
			} else if (m_iTouchMenu != 0) {
				// The timer is only advanced while a button is pressed.
				m_Timer.doUpdate(dblTime);
			}
		}
	}

	public void onTimer(Timer t) {
        // With no listener set, nothing happens and the press is simply cleared.
        if(m_PopupMenuListener != null) {
			switch (m_iTouchMenu) {
					case 1:				// resume
						m_PopupMenuListener.OnPopupMenu_Resume();
						break;
					case 2:				// restart
						// Returns early so m_iTouchMenu still tells OnMessageBoxEvent which
						// question was asked; the same holds for case 4.
						m_MessageBox = new MessageBox(m_Context, MessageBox.DF_BTN_YES | MessageBox.DF_BTN_NO, m_Context.getString(R.string.txt_restart), this);
						return;
					case 3:				// options
						// The Option gets no surface holder; PopupMenu draws it, updates it and
						// feeds it touches itself while m_bOption is set.
						m_Option = new Option(null, m_Context);
						m_bOption = true;
						break;
					case 4:				// to main menu
						m_MessageBox = new MessageBox(m_Context, MessageBox.DF_BTN_YES | MessageBox.DF_BTN_NO, m_Context.getString(R.string.txt_exit_mainmenu), this);
						return;
			}
        }
        
        m_iTouchMenu = 0;
	}

	public boolean doTouchEvent(MotionEvent event) {
		if (m_bOption == true) {
			// While options are open, every touch goes to them.
			return m_Option.doTouchEvent(event);
		}
		
		if (m_MessageBox != null) {
			return m_MessageBox.doTouchEvent(event);
		}
			
		
		// Only presses count. All buttons span x 150..330 and are 46 tall from y 61, 114, 166 and
		// 219; y=120 picks restart, while y=110 falls in a gap and hits nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) (event.getX() * Config.m_dblDisplayRatio_Width);
            int y = (int) (event.getY() * Config.m_dblDisplayRatio_Height);
            int tmpX, tmpY;
            
            tmpX = 150;
            if ((x >= tmpX) && (x <= tmpX + 180)) {
            	tmpY = 61;
                if ((y >= tmpY) && (y <= tmpY + 46)) {
    	        	m_iTouchMenu = 1;
    	            m_Timer.SetTimer(0.2f, this);
    	        	MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
                } else {
                	tmpY = 114;
                    if ((y >= tmpY) && (y <= tmpY + 46)) {
        	        	m_iTouchMenu = 2;
        	            m_Timer.SetTimer(0.2f, this);
        	        	MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
                    } else {
                    	tmpY = 166;
                        if ((y >= tmpY) && (y <= tmpY + 46)) {
            	        	m_iTouchMenu = 3;
            	            m_Timer.SetTimer(0.2f, this);
            	        	MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
                        } else {
                        	tmpY = 219;
                            if ((y >= tmpY) && (y <= tmpY + 46)) {
                	        	m_iTouchMenu = 4;
                	            m_Timer.SetTimer(0.2f, this);
                	        	MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
                            }
                        }
                    }
                }
            }
		}
		return true;
	}

	/**
	 * Closing options frees the Option and saves Config here instead of calling
	 * Option.onBackPressed, which would switch the whole view to the main menu.
	 */
	public void onBackPressed() {
		if (m_bOption == true) {
			if (m_Option != null) {
				m_Option.Free();
				m_Option = null;
			}
			m_bOption = false;
			Config.Save();
		} else if (m_MessageBox != null) {
			m_MessageBox.onBackPressed();
		} else {
	        // Back on the bare menu acts like resume.
	        m_iTouchMenu = 0;
			
	        if (m_PopupMenuListener != null) {
				m_PopupMenuListener.OnPopupMenu_Resume();
	        }
		}
	}

	/**
	 * The box is freed first. Only a yes on restart or main menu reaches the listener, and
	 * m_iTouchMenu is cleared whatever the answer, so the menu is ready for a new press.
	 */
	public void OnMessageBoxEvent(MessageBox object, int nBtnType) {
		m_MessageBox.Free();
		m_MessageBox = null;
		
		switch ( m_iTouchMenu ) {
			case 2:				// restart
				
				switch (nBtnType) {
					case MessageBox.DF_BTN_YES:
						if ( m_PopupMenuListener != null ) {
							m_PopupMenuListener.OnPopupMenu_ReStart();
						}
						
						m_iTouchMenu = 0;
						break;
						
					default:
						m_iTouchMenu = 0;
						break;
				}
				
				break;
			
			case 4:				// to main menu
				
				switch (nBtnType) {
					case MessageBox.DF_BTN_YES:
						if ( m_PopupMenuListener != null ) {
							m_PopupMenuListener.OnPopupMenu_MainMenu();
						}
						m_iTouchMenu = 0;
						break;
						
					default:
						m_iTouchMenu = 0;
						break;
				}
				
				break;
			
			default:
				
				break;
		}
		
		m_iTouchMenu = 0;
	}
}
