/*
 * Hosts the game's single drawing surface and switches between screens, each a GameThread subclass
 * held in m_GameThread. SetMode releases the current screen, keeps it as the previous one, then
 * builds and starts the screen for the requested mode. Keys, touches, drawing, surface sizing,
 * pause, resume and completion callbacks are forwarded to whichever screen is current at that
 * moment. Surface size changes become shared Config scale factors that map between the 480x320
 * artwork space and real pixels. The constructor publishes the view and the shared helpers through
 * static fields so other classes can reach them.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldavia.minilympic.Baseball.Baseball;
import com.teldavia.minilympic.PullUpBar.PullUpBar;
import com.teldavia.minilympic.Run.Run;
import com.teldavia.minilympic.Soccer.Soccer;
import com.teldavia.minilympic.Swim.Swim;

public class MainSurfaceView extends SurfaceView implements SurfaceHolder.Callback, CompleteListener
{
	/**
	 * Screen modes accepted by SetMode; the game screens are numbered from 10, and 9 has no
	 * constant.
	 */
	public static final int F_IMODE_INTRO			= 0;
	public static final int F_IMODE_MAINMENU		= 1;
	public static final int F_IMODE_GAMESELECT		= 2;
	public static final int F_IMODE_CHARACTER_SELECT= 3;
	public static final int F_IMODE_OPTION	 		= 4;
	public static final int F_IMODE_RANKING			= 5;
	public static final int F_IMODE_HELP			= 6;
	public static final int F_IMODE_GAME_INTRODUCE	= 7;
	public static final int F_IMODE_RANK_NETWORK	= 8;
	public static final int F_IMODE_GAME_RUN		= 10;
	public static final int F_IMODE_GAME_SWIM		= 11;
	public static final int F_IMODE_GAME_SOCCER		= 12;
	public static final int F_IMODE_GAME_PULLUPBAR	= 13;
	public static final int F_IMODE_GAME_BASEBALL	= 14;
	public static final int F_IMODE_RANK_NEW_RECORD	= 15;
	public static final int F_IMODE_RANK_SAD_RECORD	= 16;
	/**
	 * Set by the constructor, so each newly built view overwrites them and they refer to one view
	 * at a time.
	 */
	public static Context 				m_Context; 
	public static MainSurfaceView 		m_stMainSurfaceView;
	public static CountDown  			m_stCountDown;
	public static Number 	  			m_stNumber;
	public static GameOver				m_stGameOver;
	public static Sound					m_stSound;
	public static PopupMenu				m_stPopupMenu;
	
	private SurfaceHolder 				m_Holder;
	private int							m_iMode = 0;
	private GameThread					m_GameThread = null;
	/**
	 * Screen that was current before the last SetMode or surface destruction; it has already been
	 * released when read through GetBeforeGameThread.
	 */
	private GameThread					m_GameThread_Before = null;
	
	public MainSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_Context		= context;
		// 뷰에 대한 Holder 생성
		m_Holder 		= getHolder();
		// Holder의 콜백 인터페이스 등록
		m_Holder.addCallback(this);
		
		m_stMainSurfaceView = this;
		m_stCountDown		= new CountDown(context, this);
		m_stNumber			= new Number(context);
		m_stGameOver		= new GameOver(context, this);
		m_stSound			= new Sound(context);
		m_stPopupMenu		= new PopupMenu(context);
		// The logo screen is only created here; it is started later, in surfaceCreated, once the
		// surface exists.
		m_GameThread		= new TeldaVia_Logo(m_Holder, context);
		
	}
	
	public GameThread GetThread() 
	{
		return m_GameThread;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (m_GameThread != null) {
			m_GameThread.doKeyDown(keyCode, event);
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (m_GameThread != null) {
			m_GameThread.doKeyUp(keyCode, event);
		}
		return false;
	}	
	
	public void onWindowFocusChanged (boolean hasWindowFocus)
	{
		// Only losing focus is handled; regaining focus does nothing here, so resuming is left to
		// onResume.
		if (!hasWindowFocus) {
			// 일단 게임쓰레드의 onPause 함수먼저 호출해 주고...
			if (m_GameThread != null) {
				m_GameThread.onPause();
			}
			// 사운드를 중지한다
			m_stSound.Stop();
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_GameThread != null) {
			// The screen's return value becomes this view's answer, so a screen that returns false
			// for a down event stops the rest of that gesture from reaching the view.
			return m_GameThread.TouchEvent(event);
		}
		return false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (m_GameThread != null) {
			m_GameThread.setSurfaceSize(width, height);
		}
		// 화면의 가로세로 길이를 구한다.
		Config.m_nDisplay_Width = width;
		Config.m_nDisplay_Height = height;

		// 실제 그림의 크기로 나눈다
		Config.m_dblDisplayRatio_Width  = (double)480 / (double)width;
		Config.m_dblDisplayRatio_Height = (double)320 / (double)height;
		Config.m_dblDisplayRatio_Width2 =  (double)width  / (double)480;
		Config.m_dblDisplayRatio_Height2 = (double)height / (double)320;
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		// The field is null here only after Finish; a screen released by surfaceDestroyed is still
		// held, so that same object is started again.
		if (m_GameThread == null) {
			// 쓰레드를 생성하고 시작한다.
			m_GameThread 	= new TeldaVia_Logo(m_Holder, m_Context);
		}
		
		if (m_GameThread != null)
		{
			m_GameThread.Start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if (m_GameThread != null)
		{
			// The field keeps pointing at the released screen, which is why a later surfaceCreated
			// calls Start on this same object.
			m_GameThread_Before = m_GameThread;
			m_GameThread.Release();
		}
		m_stSound.Stop();
	}

	public void onDraw(Canvas c)
	{
		// 실제 화면의 크기와 그림의 크기를 일치시키기 위해 스케일링을 한다.
		c.scale((float)Config.m_dblDisplayRatio_Width2, (float)Config.m_dblDisplayRatio_Height2);
		if (m_GameThread != null) {
			m_GameThread.doDraw(c);
		}
	}


	public void SetMode(int iMode)
	{
		// The old screen is released and kept as the previous one before the switch replaces it,
		// so the new screen can reach it through GetBeforeGameThread.
		if (m_GameThread != null)
		{
			m_GameThread_Before = m_GameThread;
			m_GameThread.Release();
			m_stSound.Stop();
		}
		
		m_iMode = iMode;
		switch (m_iMode)
		{
		case F_IMODE_INTRO:
			m_GameThread = new IntroThread(m_Holder, m_Context);
			break;
		case F_IMODE_MAINMENU:
			m_GameThread = new MainMenu(m_Holder, m_Context);
			break;
		case F_IMODE_GAMESELECT:
			m_GameThread = new GameSelect(m_Holder, m_Context);
			break;
		case F_IMODE_CHARACTER_SELECT:
			m_GameThread = new CharacterSelect(m_Holder, m_Context);
			break;
		case F_IMODE_OPTION:
			m_GameThread = new Option(m_Holder, m_Context);
			break;
		case F_IMODE_RANKING:
			m_GameThread = new Rank(m_Holder, m_Context);
			break;
		case F_IMODE_HELP:
			m_GameThread = new Help(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_INTRODUCE:
			m_GameThread = new GameIntroduce(m_Holder, m_Context);
			break;
		case F_IMODE_RANK_NETWORK:
			m_GameThread = new Rank_Network(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_RUN:
			m_GameThread = new Run(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_SWIM:
			m_GameThread = new Swim(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_SOCCER:
			m_GameThread = new Soccer(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_PULLUPBAR:
			m_GameThread = new PullUpBar(m_Holder, m_Context);
			break;
		case F_IMODE_GAME_BASEBALL:
			m_GameThread = new Baseball(m_Holder, m_Context);
			break;
		case F_IMODE_RANK_NEW_RECORD:
			m_GameThread = new Rank_NewRecord(m_Holder, m_Context);
			break;
		case F_IMODE_RANK_SAD_RECORD:
			m_GameThread = new Rank_SadRecord(m_Holder, m_Context);
			break;
		}
		m_GameThread.Start();
	}

	@Override
	public void onComplete(Object param)
	{
		if (m_GameThread != null)
		{
			// Completion events reaching this view go to whichever screen is current when they
			// arrive.
			m_GameThread.onComplete(param);
		}
	}
	
	public GameThread GetBeforeGameThread()
	{
		return m_GameThread_Before;
	}
	
	public void Finish()
	{
		if (m_GameThread != null)
		{
			m_GameThread.Release();
			// Clearing the field makes later input, draw and surface callbacks skip the screen,
			// and lets surfaceCreated build a new logo screen.
			m_GameThread = null;
		}
		
		// 뷰가 속한 액티비티를 죽인다
		Minilympic.m_MainAC.finish();
	}
	
	public void onPause()
	{
		m_stSound.Stop();
		
		if (m_GameThread != null)
			m_GameThread.onPause();
	}
	
	/**
	 * Only the screen is resumed; sound stopped in onPause is not restarted here.
	 */
	public void onResume()
	{
		if (m_GameThread != null)
			m_GameThread.onResume();
	}
}
