/*
 * Builds and runs the intro screen. The constructor composes one 480x320 background bitmap and
 * creates a mini balloon, six stars and a start object. doUpdate advances those objects by the
 * elapsed time, and doDraw paints the background and then the objects over it. The first touch
 * event sets a latch; if that event is a press, the start object switches to blur mode and the
 * start sound plays. This thread is handed to the start object as its AnimateObjectListener, and
 * OnAnimateComplete moves the surface view to the main menu mode.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.PolyMoveObject;

public class IntroThread extends GameThread implements AnimateObjectListener {

	private PolyMoveObject	m_DO_MiniBalloon;
	private Bitmap			m_IMG_Background = null;
	private Bitmap			m_IMG_Star[];
	private Star			m_DO_Star[];
	private Bitmap			m_IMG_Start = null;
	private Start			m_DO_Start;
	private boolean			m_bTouch = false;
	
	public IntroThread( SurfaceHolder surfaceHolder, Context context ) {
		super( surfaceHolder, context );
		
		Resources res = context.getResources();
		
		MainSurfaceView.m_stSound.PlaySound( Sound.DF_MUSIC_INTRO );
		
		// The background is composed once here, so each frame in doDraw copies a single bitmap
		// instead of redrawing the tiles, the title and the border.
		m_IMG_Background = Bitmap.createBitmap( 480, 320, Bitmap.Config.ARGB_8888 );
		Canvas c = new Canvas( m_IMG_Background );
		
		Paint pt_white = new Paint();
		pt_white.setColor( 0xffffffff );
		Paint pt_black = new Paint();
		pt_black.setColor( 0xff000000 );
		
		// The white fill goes first, so any area that the tiles or the title leave transparent
		// shows white.
		c.drawRect( new Rect( 0, 0, m_IMG_Background.getWidth(), m_IMG_Background.getHeight() ), pt_white );
		
		// tile the background pattern over the whole image
		Bitmap img;
		img = BitmapFactory.decodeResource( res, R.drawable.intro_back1, Config.m_BitmapOption );
		// Copies are placed every 11 pixels whatever the tile's real size is. The last column
		// starts at x=473 and the last row at y=319, and anything past the 480x320 edge is clipped
		// by the canvas.
		for( int y = 0 ; y < m_IMG_Background.getHeight() ; y += 11 )
			for( int x = 0 ; x < m_IMG_Background.getWidth() ; x += 11 )
				c.drawBitmap( img, x, y, null );
		
		img = BitmapFactory.decodeResource( res, R.drawable.intro_title, Config.m_BitmapOption );
		c.drawBitmap( img, 0, 0, null );
		
		// These four 4-pixel black bars are drawn after the title, so the border covers its edges.
		// Each Rect is (left, top, right, bottom); for example, the right bar spans x 476 to 480.
		c.drawRect( new Rect( 0, 0, m_IMG_Background.getWidth(), 4 ),
				pt_black );
		
		c.drawRect( new Rect( 0, 0, 4, m_IMG_Background.getHeight() ),
				pt_black );
		
		c.drawRect( new Rect( m_IMG_Background.getWidth()-4, 0, m_IMG_Background.getWidth(), m_IMG_Background.getHeight() ),
				pt_black );
		
		c.drawRect( new Rect( 0, m_IMG_Background.getHeight()-4, m_IMG_Background.getWidth(), m_IMG_Background.getHeight() ),
				pt_black );
		
		// PolyMoveObject receives matching x and y arrays. Here they hold two points, (66,43) and
		// (65,47).
		int[] pos_x = new int[2];
		int[] pos_y = new int[2];
		
		pos_x[0] = 66;	pos_y[0] = 43;
		pos_x[1] = 65;	pos_y[1] = 47;
		
		m_DO_MiniBalloon = new PolyMoveObject( new DrawObject( BitmapFactory.decodeResource( res, R.drawable.intro_mini, Config.m_BitmapOption ) ),
											pos_x, pos_y );
		
		m_IMG_Star = new Bitmap[3];
		m_IMG_Star[0] = BitmapFactory.decodeResource( res, R.drawable.intro_star1, Config.m_BitmapOption );
		m_IMG_Star[1] = BitmapFactory.decodeResource( res, R.drawable.intro_star2, Config.m_BitmapOption );
		m_IMG_Star[2] = BitmapFactory.decodeResource( res, R.drawable.intro_star3, Config.m_BitmapOption );
		
		// All six stars share the three star bitmaps and differ in position and in the last
		// argument (0, 1 or 2). Three stars sit near the left edge and three near the right.
		m_DO_Star = new Star[6];
		m_DO_Star[0] = new Star( m_IMG_Star, 95, 196, 1 );
		m_DO_Star[1] = new Star( m_IMG_Star, 67, 217, 2 );
		m_DO_Star[2] = new Star( m_IMG_Star, 90, 229, 0 );
		m_DO_Star[3] = new Star( m_IMG_Star, 408, 205, 0 );
		m_DO_Star[4] = new Star( m_IMG_Star, 429, 215, 1 );
		m_DO_Star[5] = new Star( m_IMG_Star, 411, 240, 2 );
		
		m_IMG_Start = BitmapFactory.decodeResource( res, R.drawable.intro_start, Config.m_BitmapOption );
		
		m_DO_Start = new Start( m_IMG_Start, 202, 277, this );
	}
	
	public void doFree() {
		
		// Stops the music started by the constructor or by onResume.
		MainSurfaceView.m_stSound.Stop();
		
		// Plain bitmaps are only dereferenced, while drawing objects get Free() before their
		// reference is cleared.
		if( m_IMG_Background != null )
			m_IMG_Background = null;
		
		if( m_IMG_Star != null )
			m_IMG_Star = null;
		
		if( m_DO_MiniBalloon != null ) {
			m_DO_MiniBalloon.Free();
			m_DO_MiniBalloon = null;
		}
		
		if( m_DO_Star != null ) {
			for( int i = 0 ; i < m_DO_Star.length ; i++ ) {
				if( m_DO_Star[i] != null ) {
					m_DO_Star[i].Free();
					m_DO_Star[i] = null;
				}
			}
			m_DO_Star = null;
		}
		
		if( m_IMG_Start != null )
			m_IMG_Start = null;
		
		if( m_DO_Start != null ) {
			m_DO_Start.Free();
			m_DO_Start = null;
		}
	}
	
	public void doDraw( Canvas c ) {
		
		// Paint order sets the stacking: background, balloon, stars, then the start object on top.
		c.drawBitmap( m_IMG_Background, 0, 0, null );
		
		m_DO_MiniBalloon.doDraw( c );
		
		for( int i = 0 ; i < m_DO_Star.length ; i++ )
			m_DO_Star[i].doDraw( c );
		
		m_DO_Start.doDraw( c );
	}
	
	public boolean doTouchEvent( MotionEvent event ) {
		
		// m_bTouch latches on the first event of any action, so all later touches are ignored. If
		// that first event is not ACTION_DOWN, for example a move, the latch is still set and the
		// start never switches to blur mode through touch.
		if( !m_bTouch ) {
			
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				m_DO_Start.SetMode( Start.DF_MODE_BLUR );
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_START );
			}
			
			m_bTouch = true;
		}
		
		// Returns false in every case, whether or not the event was acted on.
		return false;
	}
	
	public void doUpdate() {
		
		for( int i = 0 ; i < m_DO_Star.length ; i++ )
			m_DO_Star[i].doUpdate( m_dblElapsedTime );
		
		m_DO_MiniBalloon.doUpdate( m_dblElapsedTime );
		m_DO_Start.doUpdate( m_dblElapsedTime );
	}
	
	public void onBackPressed() {
		// Releases the thread before finishing the activity that is reached through the static
		// m_MainAC.
		Release();
		Minilympic.m_MainAC.finish();
	}
	
	public void OnAnimateComplete( JADrawingObject drawobject ) {
		// Ignores which object completed; any completion switches to the main menu.
		MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_MAINMENU );
	}
	
	public void onResume() {
		
		super.onResume();
		// Restarts the intro music after super.onResume, because doFree stops the music when it
		// runs.
		MainSurfaceView.m_stSound.PlaySound( Sound.DF_MUSIC_INTRO );
	}
}
