/*
 * Runs the event-selection screen on its own GameThread. It draws the selected event's icon and
 * title, the player's character, and the top name and score for that event. Touches only reveal a
 * button and start its animation; the real action waits for OnAnimateComplete. When an animation
 * finishes, the screen either switches modes through MainSurfaceView or moves m_nSelectGameIndex
 * through the five events and redraws the rank bitmaps with Update_1stRank. doUpdate advances all
 * four button animations using the thread's elapsed time, and doDraw layers everything in a fixed
 * order.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;

public class GameSelect extends GameThread implements AnimateObjectListener
{
	private Bitmap m_IMG_Background;
	private AnimateObject m_AO_Start;
	private AnimateObject m_AO_CharacterChange;
	private AnimateObject m_AO_LeftArrow;
	private AnimateObject m_AO_RightArrow;
	private DrawObject m_DO_Character;
	private Bitmap m_IMG_1stName;
	private Bitmap m_IMG_1stScore;
	private Bitmap[] m_IMG_GameIcon = new Bitmap[ 5 ];
	private Bitmap[] m_IMG_GameTitle = new Bitmap[ 5 ];
	/**
	 * Index 0 to 4 into the icon and title arrays and the Config score tables. It is seeded from
	 * Config.m_nGameKind and written back only when the start animation completes.
	 */
	private int m_nSelectGameIndex = 0;
	
	public GameSelect( SurfaceHolder SurfaceHolder, Context Context )
	{
		super( SurfaceHolder, Context );

    	Resources res = Context.getResources();
    	
    	m_nSelectGameIndex = Config.m_nGameKind;
    	m_IMG_Background   = BitmapFactory.decodeResource( res, R.drawable.game_select, Config.m_BitmapOption );
    	
    	m_IMG_GameIcon[ 0 ] = BitmapFactory.decodeResource( res, R.drawable.gameicon1, Config.m_BitmapOption );
    	m_IMG_GameIcon[ 1 ] = BitmapFactory.decodeResource( res, R.drawable.gameicon2, Config.m_BitmapOption );
    	m_IMG_GameIcon[ 2 ] = BitmapFactory.decodeResource( res, R.drawable.gameicon3, Config.m_BitmapOption );
    	m_IMG_GameIcon[ 3 ] = BitmapFactory.decodeResource( res, R.drawable.gameicon4, Config.m_BitmapOption );
    	m_IMG_GameIcon[ 4 ] = BitmapFactory.decodeResource( res, R.drawable.gameicon5, Config.m_BitmapOption );    	
    	
    	m_IMG_GameTitle[ 0 ] = BitmapFactory.decodeResource( res, R.drawable.gametitle1, Config.m_BitmapOption );
    	m_IMG_GameTitle[ 1 ] = BitmapFactory.decodeResource( res, R.drawable.gametitle2, Config.m_BitmapOption );
    	m_IMG_GameTitle[ 2 ] = BitmapFactory.decodeResource( res, R.drawable.gametitle3, Config.m_BitmapOption );
    	m_IMG_GameTitle[ 3 ] = BitmapFactory.decodeResource( res, R.drawable.gametitle4, Config.m_BitmapOption );
    	m_IMG_GameTitle[ 4 ] = BitmapFactory.decodeResource( res, R.drawable.gametitle5, Config.m_BitmapOption );    	
    	
    	Bitmap IMG_Start[]         = new Bitmap[] { BitmapFactory.decodeResource( res, R.drawable.gameselect_start1, Config.m_BitmapOption ),
    												BitmapFactory.decodeResource( res, R.drawable.gameselect_start2, Config.m_BitmapOption ) };

    	m_AO_Start             = new AnimateObject( new DrawObject( IMG_Start, 121, 251 ), 0.10f, 0.60f, this );
    	// The start button's animation loops, unlike the other three buttons.
    	m_AO_Start.SetLoop( true );
    	
    	Bitmap IMG_CharacterChange = BitmapFactory.decodeResource( res, R.drawable.gameselect_characterchange, Config.m_BitmapOption );
    	m_AO_CharacterChange       = new AnimateObject( new DrawObject( IMG_CharacterChange, 13, 232 ), 0.15f, 0.30f, this );

    	Bitmap IMG_LeftArrow   = BitmapFactory.decodeResource( res, R.drawable.gameselect_leftarrow, Config.m_BitmapOption );
    	m_AO_LeftArrow       = new AnimateObject( new DrawObject( IMG_LeftArrow, 140, 165 ), 0.15f, 0.30f, this );

    	Bitmap IMG_RightArrow   = BitmapFactory.decodeResource( res, R.drawable.gameselect_rightarrow, Config.m_BitmapOption );
    	m_AO_RightArrow       = new AnimateObject( new DrawObject( IMG_RightArrow, 321, 165 ), 0.15f, 0.30f, this );
    	
    	// Every button starts hidden. A touch shows it, and its completion handler hides it again.
    	m_AO_Start.SetVisible( false );
    	m_AO_CharacterChange.SetVisible( false );
    	m_AO_LeftArrow.SetVisible( false );
    	m_AO_RightArrow.SetVisible( false );
    	
    	// The character image is fixed for the life of this screen; changing it goes through the
    	// character-select mode.
    	m_DO_Character = Character.GetDrawObject( res, Config.m_nCharacter, Character.DF_CHARACTER_MODE_BIG );
    	m_DO_Character.SetX( 73 );
    	m_DO_Character.SetY( 191 );
    	
    	// Reusable offscreen bitmaps that hold the rendered rank text; Update_1stRank redraws them
    	// and doDraw blits them at x 360.
    	m_IMG_1stName  = Bitmap.createBitmap( 102, 20, Bitmap.Config.ARGB_8888 );
    	m_IMG_1stScore = Bitmap.createBitmap( 79 , 22, Bitmap.Config.ARGB_8888 );
    	
    	Update_1stRank();
	}
	
	/**
	 * Renders the first-ranked name and score for m_nSelectGameIndex into the two cached bitmaps.
	 * It lays out offscreen TextViews by hand and draws them onto canvases wrapping those bitmaps.
	 * The screen needs it at construction and after every arrow change, or the shown rank would
	 * belong to the previous event.
	 */
	public void Update_1stRank()
	{
		TextView TXTView_Name = new TextView( m_Context );
    	TXTView_Name.setBackgroundColor( 0 );
    	TXTView_Name.setTextColor( 0xFF000000 );
    	TXTView_Name.layout( 0, 0, 102, 33 );
    	TXTView_Name.setGravity( Gravity.BOTTOM+Gravity.CENTER_HORIZONTAL );
    	TXTView_Name.setTextSize( TypedValue.COMPLEX_UNIT_PX, 16 );
    	
    	TextView TXTView_Score = new TextView( m_Context );
    	TXTView_Score.setBackgroundColor( 0 );
    	TXTView_Score.setTextColor( 0xFF000000 );
    	TXTView_Score.layout( 0, 0, 79 , 30 );
    	TXTView_Score.setGravity( Gravity.BOTTOM+Gravity.RIGHT );
    	TXTView_Score.setTextSize( TypedValue.COMPLEX_UNIT_PX, 18 );
    	
    	// Entry [0] of each table is the top rank for the selected event.
    	TXTView_Name .setText( Config.m_strScoreName[ m_nSelectGameIndex ][0] );
    	TXTView_Score.setText( String.valueOf( Config.m_nScore[m_nSelectGameIndex][0] ) );
    	
    	Canvas c = new Canvas( m_IMG_1stName );
    	// Painting white first erases the previous event's text, because the same bitmap is
    	// reused.
    	c.drawRGB( 0xFF, 0xFF, 0xFF);
    	TXTView_Name.draw( c );
    	
    	c = new Canvas( m_IMG_1stScore );
    	c.drawRGB( 0xFF, 0xFF, 0xFF);
    	TXTView_Score.draw( c );
	}
	
	@Override
	public void doFree()
	{
		m_IMG_Background = null;
		
		if ( m_IMG_GameIcon != null )
		{
			for ( int i=0 ; i<m_IMG_GameIcon.length ; ++i )
				m_IMG_GameIcon[i] = null;
			m_IMG_GameIcon = null;
		}
		
		if ( m_IMG_GameTitle != null )
		{
			for ( int i=0 ; i<m_IMG_GameTitle.length ; ++i )
				m_IMG_GameTitle[i] = null;
			m_IMG_GameTitle = null;
		}
		
		if ( m_AO_Start != null )
		{
			m_AO_Start.Free();
			m_AO_Start = null;
		}
    	
		if ( m_AO_CharacterChange != null )
		{
			m_AO_CharacterChange.Free();
			m_AO_CharacterChange = null;
		}
		
		if ( m_AO_LeftArrow != null )
		{
			m_AO_LeftArrow.Free();
			m_AO_LeftArrow = null;
		}
		
		if ( m_AO_RightArrow != null )
		{
			m_AO_RightArrow.Free();
			m_AO_RightArrow = null;
		}
		
		if ( m_DO_Character != null )
		{
			m_DO_Character.Free();
			m_DO_Character = null;
		}
	}

	@Override
	public boolean doTouchEvent(MotionEvent e)
	{
		if ( e.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Scales raw touch coordinates by the display ratios into the fixed layout coordinates
			// that the hit boxes and drawing use.
			int nMouseX = (int)( e.getX() * Config.m_dblDisplayRatio_Width );
			int nMouseY = (int)( e.getY() * Config.m_dblDisplayRatio_Height );
			
			// The boxes are tested in order and the first match wins; a touch outside all four is
			// ignored. Only start and character change play the touch sound.
			if ( nMouseX >= 140 && nMouseY >= 256 &&
			     nMouseX <= 363 && nMouseY <= 316 )
			{
				m_AO_Start.SetVisible( true );
				m_AO_Start.AniStart();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
			else if ( nMouseX >= 134 && nMouseY >= 148 &&
					  nMouseX <= 170 && nMouseY <= 215 )
			{
				m_AO_LeftArrow.SetVisible( true );
				m_AO_LeftArrow.AniStart();
			}
			else if ( nMouseX >= 316 && nMouseY >= 148 &&
					  nMouseX <= 352 && nMouseY <= 215 )
			{
				m_AO_RightArrow.SetVisible( true );
				m_AO_RightArrow.AniStart();
			}
			else if ( nMouseX >= 9   && nMouseY >= 229 &&
					  nMouseX <= 138 && nMouseY <= 268 )
			{
				m_AO_CharacterChange.SetVisible( true );
				m_AO_CharacterChange.AniStart();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
		}
		// Returns false for every event, including handled taps.
		return false;
	}

	@Override
	public void doUpdate()
	{
		// All four animations are advanced on every tick, whether visible or not.
		m_AO_Start.doUpdate( m_dblElapsedTime );
		m_AO_LeftArrow.doUpdate( m_dblElapsedTime );
		m_AO_RightArrow.doUpdate( m_dblElapsedTime );
		m_AO_CharacterChange.doUpdate( m_dblElapsedTime );
	}

	@Override
	public void doDraw( Canvas c )
	{
		// Drawing order matters: background first, then the event art, the buttons and the
		// character, with the rank bitmaps on top.
		c.drawBitmap( m_IMG_Background, 0, 0, null );
		
		c.drawBitmap( m_IMG_GameIcon[ m_nSelectGameIndex ], 190, 131, null );
		c.drawBitmap( m_IMG_GameTitle[ m_nSelectGameIndex ], 202, 84, null );
		
		m_AO_Start.doDraw( c );
		m_AO_LeftArrow.doDraw( c );
		m_AO_RightArrow.doDraw( c );
		m_AO_CharacterChange.doDraw( c );
		m_DO_Character.doDraw( c );
		c.drawBitmap( m_IMG_1stName, 360, 145, null );
		c.drawBitmap( m_IMG_1stScore, 360, 187, null );
	}

	@Override
	public boolean doKeyUp(int keyCode, KeyEvent msg)
	{
		return false;
	}
	
	/**
	 * Leaving this screen does not commit m_nSelectGameIndex to Config.m_nGameKind.
	 */
	public void onBackPressed()
	{
		MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_MAINMENU );
	}

	@Override
	public void OnAnimateComplete( JADrawingObject drawobject ) 
	{
		if ( m_AO_Start == drawobject )
		{
			m_AO_Start.SetVisible( false );
			// The selection becomes Config.m_nGameKind only here. When Config.m_bGameIntroduce is
			// set, the intro mode comes first instead of the event itself.
			Config.m_nGameKind = m_nSelectGameIndex;
			if ( Config.m_bGameIntroduce )
				MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_INTRODUCE );
			else
			{
				// Maps index 0 to 4 onto its event mode; any other value leaves the mode
				// unchanged.
				switch ( Config.m_nGameKind )
				{
					case 0 :
						MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_RUN );
						break;
					case 1 :
						MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_SWIM );
						break;
					case 2 :
						MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_SOCCER );
						break;
					case 3 :
						MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_PULLUPBAR );
						break;
					case 4 :
						MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAME_BASEBALL );						
						break;
				}
			}
		}
		else if ( m_AO_CharacterChange == drawobject )
		{
			m_AO_CharacterChange.SetVisible( false );
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_CHARACTER_SELECT );
		}
		else if ( m_AO_LeftArrow == drawobject )
		{
			m_AO_LeftArrow.SetVisible( false );
			// Adding 5 before subtracting keeps the value non-negative for the modulo, so index 0
			// becomes (0 + 4) % 5 = 4 and wraps to the last event.
			m_nSelectGameIndex = ( m_nSelectGameIndex + 5 - 1 ) % 5;
			Update_1stRank();
		}
		else if ( m_AO_RightArrow == drawobject )
		{
			m_AO_RightArrow.SetVisible( false );
			// Wraps forward, so index 4 becomes (4 + 1) % 5 = 0.
			m_nSelectGameIndex = ( m_nSelectGameIndex + 1 ) % 5;
			Update_1stRank();
		}
	}
}
