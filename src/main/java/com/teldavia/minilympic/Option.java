/*
 * Runs the options screen as a GameThread. It has a draggable volume knob on a track from x=114 to
 * 348, a two-position knob for the game-introduction setting at x=174 (on) or 290 (off), and three
 * decorative bitmaps kept rotating by the elapsed time passed to doUpdate(double). Touches are
 * scaled by Config's display ratios. A press on a knob arms its drag flag, moves follow the
 * finger, and release commits the value into Config. Back saves Config and switches the main view
 * to the main menu.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.AutoRotateDrawObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;

public class Option extends GameThread implements AnimateObjectListener {
	private Bitmap		m_IMG_Background;
	private DrawObject	m_IMG_Volume_Bar;
	private DrawObject m_IMG_GameIntroduce_Bar;
	
	private AutoRotateDrawObject[] m_ARDO_Wind = new AutoRotateDrawObject[3];
	
	
	private boolean		m_bTouch_VolumeBar = false;
	private boolean		m_bTouch_IntroduceBar = false;
	public Option(SurfaceHolder surfaceHolder, Context context) {
		super(surfaceHolder, context);
		
		Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.option_bar, Config.m_BitmapOption);
        m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.option_background, Config.m_BitmapOption);
        
        // Knob x maps volume 0..100 onto 114..348; volume 50 gives 114 + 50*234/100 = 231. The -22
        // offsets match the 22-pixel half-width of the hit boxes in doTouchEvent.
        m_IMG_Volume_Bar = new DrawObject(bitmap,  (114 + (Config.m_byVolume * 234 / 100)), 132, -22, -22);
        
        m_IMG_GameIntroduce_Bar = new DrawObject(bitmap, Config.m_bGameIntroduce ? 174 : 290, 253, -22, -22);
        
        bitmap = BitmapFactory.decodeResource(res, R.drawable.option_wind1, Config.m_BitmapOption);
        m_ARDO_Wind[0] = new AutoRotateDrawObject(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, 1.0);
        m_ARDO_Wind[0].SetX(365);
        m_ARDO_Wind[0].SetY(169);
        bitmap = BitmapFactory.decodeResource(res, R.drawable.option_wind2, Config.m_BitmapOption);
        m_ARDO_Wind[1] = new AutoRotateDrawObject(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, 1.0);
        m_ARDO_Wind[1].SetX(36);
        m_ARDO_Wind[1].SetY(108);
        bitmap = BitmapFactory.decodeResource(res, R.drawable.option_wind3, Config.m_BitmapOption);
        m_ARDO_Wind[2] = new AutoRotateDrawObject(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, 1.0);
        m_ARDO_Wind[2].SetX(43);
        m_ARDO_Wind[2].SetY(178);
        
        // Rotation runs from construction; doUpdate advances it.
        for (int i = 0; i < m_ARDO_Wind.length; i++) {
        	m_ARDO_Wind[i].RotateStart();
        }
	}

	@Override
	public void OnAnimateComplete(JADrawingObject drawobject) {
		
	}
	
	@Override
	public void doFree() {
		m_IMG_Background = null;
		
		if (m_IMG_Volume_Bar != null) {
			m_IMG_Volume_Bar.Free();
			m_IMG_Volume_Bar = null;
		}
		if (m_IMG_GameIntroduce_Bar != null) {
			m_IMG_GameIntroduce_Bar.Free();
			m_IMG_GameIntroduce_Bar = null;
		}
		
		if (m_ARDO_Wind != null) {
			for (int i = 0; i < m_ARDO_Wind.length; i++) {
				if (m_ARDO_Wind[i] != null) {
					m_ARDO_Wind[i].Free();
					m_ARDO_Wind[i] = null;
				}
			}
			m_ARDO_Wind = null;
		}
	}

	@Override
	public void onBackPressed() {
		Config.Save();
		// back to the main menu
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}

	/**
	 * Stores the time that doUpdate() hands to the rotating objects; PopupMenu drives the screen
	 * through this overload when it hosts it.
	 */
	public void doUpdate(double dblElapsedTime) {
		m_dblElapsedTime = dblElapsedTime;
		doUpdate();
	}
	
	@Override
	public void doUpdate() {
		for (int i = 0; i < m_ARDO_Wind.length; i++) {
			m_ARDO_Wind[i].doUpdate(m_dblElapsedTime);
		}
	}

	@Override
	public void doDraw(Canvas c) {
		c.drawBitmap(m_IMG_Background, 0, 0, null);
		
		for (int i = 0; i < m_ARDO_Wind.length; i++) {
			m_ARDO_Wind[i].doDraw(c);
		}
		
		m_IMG_Volume_Bar.doDraw(c);
		m_IMG_GameIntroduce_Bar.doDraw(c);
	}

	@Override
	public boolean doTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
			// Knob centres come from the committed Config values, not from where the knobs are
			// drawn.
			int nVolumeCenter = 114 + (Config.m_byVolume * 234 / 100);
			int nGameIntroductCenter = Config.m_bGameIntroduce ? 174 : 290;
			
			
			// A 44x44 box around each knob: the volume row spans y 110..154 and the introduction
			// row y 231..275.
			if (((x >= (nVolumeCenter - 22)) && (y >= 110) && (x<= (nVolumeCenter + 22)) && (y <= 154))) {
				m_bTouch_VolumeBar = true;
			} else if (((x >= (nGameIntroductCenter - 22)) && (y >= 231) && (x<= (nGameIntroductCenter + 22)) && (y <= 275))) {
				m_bTouch_IntroduceBar = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (m_bTouch_VolumeBar == true) {
				int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
				if (x < 114) x = 114;			// 왼쪽
				if (x > 348) x = 348;				// 오른쪽
				m_IMG_Volume_Bar.SetX(x);
				// Inverse of the position formula: x=231 gives (117*100)/234 = 50. The clamp above
				// keeps the result in 0..100, so it fits the byte.
				Config.m_byVolume = (byte)(((x - 114) * 100) / 234);
				// Plays on every move event while the volume knob is dragged.
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
			}
			// The introduction knob follows the finger freely while dragged; it snaps and changes
			// Config only on release.
			if (m_bTouch_IntroduceBar == true) {
				int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
				if (x < 174) x = 174;			// 왼쪽
				if (x > 290) x = 290;				// 오른쪽
				m_IMG_GameIntroduce_Bar.SetX(x);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (m_bTouch_VolumeBar == true) {
				int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
				if (x < 114) x = 114;			// 왼쪽
				if (x > 348) x = 348;				// 오른쪽
				m_IMG_Volume_Bar.SetX(x);
				Config.m_byVolume = (byte)(((x - 114) * 100) / 234);
			}
			if (m_bTouch_IntroduceBar == true) {
				int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
				if (x < 174) x = 174;			// 왼쪽
				if (x > 290) x = 290;				// 오른쪽
				// Snaps to the nearer end, since 58 is half the 116-pixel span: x=230 (56 past
				// 174) turns it on and x=240 (66 past) turns it off.
				if (x - 174 > 58) {
					Config.m_bGameIntroduce = false;
				} else {
					Config.m_bGameIntroduce = true;
				}
				m_IMG_GameIntroduce_Bar.SetX(Config.m_bGameIntroduce ? 174 : 290);
			}
			
			// Clears both drag flags, so the next press must hit a knob again.
			m_bTouch_VolumeBar = false;
			m_bTouch_IntroduceBar = false;
		}
		// Every event is consumed, whatever its action.
		return true;
	}
}
