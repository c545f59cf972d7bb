/*
 * Runs the main menu screen: a static background, four clouds that each follow ten points, and
 * five menu buttons. A press is scaled into the 480x320 layout and tested against five inclusive
 * rectangles. A hit starts the matching Menu, plays the touch sound and sets m_bMenuSelect. When a
 * Menu reports completion through OnAnimateComplete, its identity in m_DO_Menu picks the next mode
 * of the surface view. While m_bMenuSelect is set, the back key no longer finishes the view.
 * doUpdate and doDraw both go through clouds first and menus second.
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
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.PolyMoveObject;

public class MainMenu extends GameThread implements AnimateObjectListener {

	/**
	 * The array sizes are fixed here, and every loop below relies on .length with all slots filled
	 * by the constructor.
	 */
	private PolyMoveObject[]	m_MO_Cloud = new PolyMoveObject[4];
	private Menu[]				m_DO_Menu = new Menu[5];
	private Bitmap				m_IMG_Background = null;
	/**
	 * Only ever set to true in this class; it is read by onBackPressed.
	 */
	private boolean				m_bMenuSelect = false;
	
	public MainMenu( SurfaceHolder surfaceHolder, Context context ) {
		super( surfaceHolder, context );
		
		Resources res = context.getResources();
		
		m_IMG_Background = BitmapFactory.decodeResource( res, R.drawable.menu_main, Config.m_BitmapOption );
		
		// The same two arrays are refilled with ten points before each cloud's constructor.
		int[] pos_x = new int[10];
		int[] pos_y = new int[10];
		
		// The first cloud's points run from x=279 out to 286 and back to 279, with y moving
		// between 24 and 25.
		pos_x[0] = 279;	pos_y[0] = 25;
		pos_x[1] = 282;	pos_y[1] = 25;
		pos_x[2] = 283;	pos_y[2] = 24;
		pos_x[3] = 284;	pos_y[3] = 24;
		pos_x[4] = 286;	pos_y[4] = 24;
		pos_x[5] = 284;	pos_y[5] = 24;
		pos_x[6] = 283;	pos_y[6] = 24;
		pos_x[7] = 282;	pos_y[7] = 25;
		pos_x[8] = 280;	pos_y[8] = 25;
		pos_x[9] = 279;	pos_y[9] = 25;
		
		m_MO_Cloud[0] = new PolyMoveObject( new DrawObject( BitmapFactory.decodeResource( res, R.drawable.menu_cloud1, Config.m_BitmapOption ) ), pos_x, pos_y, 0.1f );
		
		pos_x[0] = 254;	pos_y[0] = 33;
		pos_x[1] = 255;	pos_y[1] = 33;
		pos_x[2] = 255;	pos_y[2] = 33;
		pos_x[3] = 255;	pos_y[3] = 33;
		pos_x[4] = 256;	pos_y[4] = 33;
		pos_x[5] = 255;	pos_y[5] = 33;
		pos_x[6] = 255;	pos_y[6] = 33;
		pos_x[7] = 255;	pos_y[7] = 33;
		pos_x[8] = 254;	pos_y[8] = 33;
		pos_x[9] = 254;	pos_y[9] = 33;
		
		m_MO_Cloud[1] = new PolyMoveObject( new DrawObject( BitmapFactory.decodeResource( res, R.drawable.menu_cloud2, Config.m_BitmapOption ) ), pos_x, pos_y, 0.1f );
		
		// The third cloud moves left from x=300 to 292, then back past its start to 302.
		pos_x[0] = 300;	pos_y[0] = 132;
		pos_x[1] = 298;	pos_y[1] = 132;
		pos_x[2] = 296;	pos_y[2] = 131;
		pos_x[3] = 294;	pos_y[3] = 130;
		pos_x[4] = 292;	pos_y[4] = 130;
		pos_x[5] = 294;	pos_y[5] = 130;
		pos_x[6] = 296;	pos_y[6] = 131;
		pos_x[7] = 298;	pos_y[7] = 132;
		pos_x[8] = 300;	pos_y[8] = 133;
		pos_x[9] = 302;	pos_y[9] = 133;
		
		m_MO_Cloud[2] = new PolyMoveObject( new DrawObject( BitmapFactory.decodeResource( res, R.drawable.menu_cloud3, Config.m_BitmapOption ) ), pos_x, pos_y, 0.1f );
		
		// The fourth cloud moves from (19,122) to (13,128) and back, ending at (21,121).
		pos_x[0] = 19;	pos_y[0] = 122;
		pos_x[1] = 18;	pos_y[1] = 124;
		pos_x[2] = 16;	pos_y[2] = 125;
		pos_x[3] = 14;	pos_y[3] = 126;
		pos_x[4] = 13;	pos_y[4] = 128;
		pos_x[5] = 14;	pos_y[5] = 126;
		pos_x[6] = 16;	pos_y[6] = 125;
		pos_x[7] = 18;	pos_y[7] = 124;
		pos_x[8] = 19;	pos_y[8] = 122;
		pos_x[9] = 21;	pos_y[9] = 121;
		
		m_MO_Cloud[3] = new PolyMoveObject( new DrawObject( BitmapFactory.decodeResource( res, R.drawable.menu_cloud4, Config.m_BitmapOption ) ), pos_x, pos_y, 0.1f );
		
		// One shine bitmap is decoded once and shared by all five menus.
		Bitmap img_Shine = BitmapFactory.decodeResource( res, R.drawable.menu_shine, Config.m_BitmapOption );
		
		// The five menus form one column at x=364, with y values 13, 79, 139, 194 and 253, and
		// each passes this as its listener.
		m_DO_Menu[0] = new Menu( BitmapFactory.decodeResource( res, R.drawable.menu1, Config.m_BitmapOption ),
								img_Shine,
								364, 13, 365, 14 , 86, this );
		
		m_DO_Menu[1] = new Menu( BitmapFactory.decodeResource( res, R.drawable.menu2, Config.m_BitmapOption ),
								img_Shine,
								364, 79, 365, 74 , 86, this );
		
		m_DO_Menu[2] = new Menu( BitmapFactory.decodeResource( res, R.drawable.menu3, Config.m_BitmapOption ),
								img_Shine,
								364, 139, 365, 133 , 86, this );
		
		m_DO_Menu[3] = new Menu( BitmapFactory.decodeResource( res, R.drawable.menu4, Config.m_BitmapOption ),
								img_Shine,
								364, 194, 365, 191 , 86, this );
		
		m_DO_Menu[4] = new Menu( BitmapFactory.decodeResource( res, R.drawable.menu5, Config.m_BitmapOption ),
								img_Shine,
								364, 253, 365, 249, 86, this );
	}
	
	public void doUpdate() {
		
		int i;
		
		// Clouds are updated before menus, which matches the draw order.
		for( i = 0 ; i < m_MO_Cloud.length ; i++ )
			m_MO_Cloud[i].doUpdate( m_dblElapsedTime );
		
		for( i = 0 ; i < m_DO_Menu.length ; i++ )
			m_DO_Menu[i].doUpdate( m_dblElapsedTime );
		
	}
	
	public void doDraw( Canvas canvas ) {
		
		// The full-screen background is drawn first, covering the previous frame.
		canvas.drawBitmap( m_IMG_Background, 0, 0, null );
		
		int i;
		for( i = 0 ; i < m_MO_Cloud.length ; i++ )
			m_MO_Cloud[i].doDraw( canvas );
		
		for( i = 0 ; i < m_DO_Menu.length ; i++ )
			m_DO_Menu[i].doDraw( canvas );
	}
	
	public void doFree() {
		
		m_IMG_Background = null;
		
		int i;
		
		// There is no per-element null check because the constructor fills every slot. Each
		// element is freed before its reference is cleared.
		if( m_MO_Cloud != null ) {
			for( i = 0 ; i < m_MO_Cloud.length ; i++ ) {
				m_MO_Cloud[i].Free();
				m_MO_Cloud[i] = null;
			}
			m_MO_Cloud = null;
		}
		
		if( m_DO_Menu != null ) {
			for( i = 0 ; i < m_DO_Menu.length ; i++ ) {
				m_DO_Menu[i].Free();
				m_DO_Menu[i] = null;
			}
			m_DO_Menu = null;
		}
	}
	
	public boolean doTouchEvent( MotionEvent event ) {
		
		// Only presses are hit-tested; moves and releases fall through to return false.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			
			// map screen coordinates to the 480x320 layout
			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
			// For example, if both ratios were 0.5, a press at (800,100) maps to (400,50), which
			// falls inside the first rectangle.
			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
			
			// The bounds are inclusive and the bands do not overlap, so at most one branch runs.
			// Gaps between them, such as y 73 to 83, select nothing.
			if( x >= 365 && y >= 22 && x <= 473 && y <= 72 ) {
				m_bMenuSelect = true;
				m_DO_Menu[0].Start();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
			else if( x >= 365 && y >= 84 && x <= 473 && y <= 132 ) {
				m_bMenuSelect = true;
				m_DO_Menu[1].Start();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
			else if( x >= 365 && y >= 143 && x <= 473 && y <= 190 ) {
				m_bMenuSelect = true;
				m_DO_Menu[2].Start();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
			else if( x >= 365 && y >= 200 && x <= 473 && y <= 246 ) {
				m_bMenuSelect = true;
				m_DO_Menu[3].Start();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
			else if( x >= 365 && y >= 257 && x <= 473 && y <= 304 ) {
				m_bMenuSelect = true;
				m_DO_Menu[4].Start();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
		}
		
		return false;
	}
	
	public void OnAnimateComplete( JADrawingObject drawobject ) {
		
		// Compares by identity with the stored Menu objects. A completion from any other object
		// changes no mode.
		if( m_DO_Menu[0] == drawobject )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAMESELECT );
		else if( m_DO_Menu[1] == drawobject )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_CHARACTER_SELECT );
		else if( m_DO_Menu[2] == drawobject )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_RANKING );
		else if( m_DO_Menu[3] == drawobject )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_OPTION );
		else if( m_DO_Menu[4] == drawobject )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_HELP );

	}
	
	public void onBackPressed() {
		// Once any menu has been pressed, back is ignored, so the exit cannot cut into the
		// selection animation.
		if( !m_bMenuSelect ) {
			Release();
			MainSurfaceView.m_stMainSurfaceView.Finish();
		}
	}

}
