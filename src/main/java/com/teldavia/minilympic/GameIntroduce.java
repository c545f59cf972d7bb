/*
 * Shows the introduction for the game kind in Config.m_nGameKind: the constructor decodes the
 * background, title and game picture, renders the game's text into a bitmap once, and builds a
 * rotating wind image and an OK button animation. Each frame, doUpdate advances both animated
 * objects by the thread's elapsed time and doDraw paints everything in a fixed order. A touch
 * inside the OK box only starts the button animation; the move to the game's mode happens later in
 * OnAnimateComplete, when that animation reports its end. Back leaves for game select instead.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.AutoRotateDrawObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;

/**
 * Introduces the game chosen in Config.m_nGameKind with its picture and text. OK starts that game
 * once the button animation ends; Back returns to game select.
 */
public class GameIntroduce extends GameThread implements AnimateObjectListener
{
	private Bitmap m_IMG_Background;
	private Bitmap m_IMG_Title;
	private Bitmap m_IMG_Picture;
	private Bitmap m_IMG_Text;
	private AutoRotateDrawObject m_ARDO_Wind;
	private AnimateObject m_AO_OK;

	public GameIntroduce( SurfaceHolder SurfaceHolder, Context Context )
	{
		super( SurfaceHolder, Context );

		Resources res = Context.getResources();

		m_IMG_Background = BitmapFactory.decodeResource( res, R.drawable.gameintroduce_background, Config.m_BitmapOption );
		m_IMG_Title      = BitmapFactory.decodeResource( res, R.drawable.gameintroduce_title, Config.m_BitmapOption );

		// Run is the default, so game kind 0, and any kind the switch does not list, shows the run
		// picture and text.
		int nPicture = R.drawable.introduce_run;
		int nText    = R.string.txt_gameintro_run;
		switch ( Config.m_nGameKind )
		{
			case 1 : nPicture = R.drawable.introduce_swim;      nText = R.string.txt_gameintro_swim;      break;
			case 2 : nPicture = R.drawable.introduce_soccer;    nText = R.string.txt_gameintro_soccer;    break;
			case 3 : nPicture = R.drawable.introduce_pullupbar; nText = R.string.txt_gameintro_pullupbar; break;
			case 4 : nPicture = R.drawable.introduce_baseball;  nText = R.string.txt_gameintro_baseball;  break;
		}
		m_IMG_Picture = BitmapFactory.decodeResource( res, nPicture, Config.m_BitmapOption );

		// The text is rendered once into a bitmap, as the other screens do.
		m_IMG_Text = Bitmap.createBitmap( 216, 150, Bitmap.Config.ARGB_8888 );
		// The TextView is never attached to a window, so it is laid out by hand to the 216x150
		// bitmap before drawing; without layout() it would have no size and draw nothing. The text
		// size is in pixels, not scaled by screen density, and background 0 leaves the bitmap
		// transparent behind the text.
		TextView txtIntro = new TextView( Context );
		txtIntro.setText( Context.getString( nText ) );
		txtIntro.setBackgroundColor( 0 );
		txtIntro.setTextColor( 0xFF000000 );
		txtIntro.layout( 0, 0, 216, 150 );
		txtIntro.setGravity( Gravity.LEFT );
		txtIntro.setTextSize( TypedValue.COMPLEX_UNIT_PX, 16 );
		txtIntro.draw( new Canvas( m_IMG_Text ) );

		Bitmap bitmap = BitmapFactory.decodeResource( res, R.drawable.gameintroduce_wind, Config.m_BitmapOption );
		// The rotation centre is the middle of the wind bitmap, whatever its size.
		m_ARDO_Wind = new AutoRotateDrawObject( bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, 1.0 );
		m_ARDO_Wind.SetX( 430 );
		m_ARDO_Wind.SetY( 40 );
		m_ARDO_Wind.RotateStart();

		Bitmap IMG_OK = BitmapFactory.decodeResource( res, R.drawable.gameintroduce_ok, Config.m_BitmapOption );
		// The button is drawn at (188, 266), the same top left corner as the hit box in
		// doTouchEvent. Passing this as listener is what brings OnAnimateComplete back here.
		m_AO_OK = new AnimateObject( new DrawObject( IMG_OK, 188, 266 ), 0.15f, 0.30f, this );
	}

	@Override
	public void doFree()
	{
		// Only references are dropped here; the two objects are freed and then set to null, so a
		// second doFree skips them.
		m_IMG_Background = null;
		m_IMG_Title = null;
		m_IMG_Picture = null;
		m_IMG_Text = null;

		if ( m_ARDO_Wind != null )
		{
			m_ARDO_Wind.Free();
			m_ARDO_Wind = null;
		}

		if ( m_AO_OK != null )
		{
			m_AO_OK.Free();
			m_AO_OK = null;
		}
	}

	@Override
	public boolean doTouchEvent( MotionEvent e )
	{
		if ( e.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Touches arrive in screen pixels and are scaled into the 480x320 layout; with a ratio
			// of 0.5, a touch at (480, 560) becomes (240, 280), which lies inside the OK box.
			int nMouseX = (int)( e.getX() * Config.m_dblDisplayRatio_Width );
			int nMouseY = (int)( e.getY() * Config.m_dblDisplayRatio_Height );

			// The box is inclusive on all sides, spanning x 188 to 291 and y 266 to 307; only the
			// press counts, not the release.
			if ( nMouseX >= 188 && nMouseY >= 266 &&
				 nMouseX <= 291 && nMouseY <= 307 )
			{
				m_AO_OK.AniStart();
				MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH );
			}
		}
		// Every touch event is reported as handled, inside the box or not.
		return true;
	}

	@Override
	public void doUpdate()
	{
		// Both objects step by the same elapsed time, so the wind and the button keep pace with
		// each other.
		m_ARDO_Wind.doUpdate( m_dblElapsedTime );
		m_AO_OK.doUpdate( m_dblElapsedTime );
	}

	@Override
	public void doDraw( Canvas c )
	{
		// Later draws cover earlier ones: the background goes first, the picture fills the left
		// side from (20, 80), the text sits on the right side from (240, 80), and the button is
		// painted last, on top.
		c.drawBitmap( m_IMG_Background, 0, 0, null );
		c.drawBitmap( m_IMG_Title, 140, 14, null );
		m_ARDO_Wind.doDraw( c );
		c.drawBitmap( m_IMG_Picture, 20, 80, null );
		c.drawBitmap( m_IMG_Text, 240, 80, null );
		m_AO_OK.doDraw( c );
	}

	public void onBackPressed()
	{
		MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_GAMESELECT );
	}

	@Override
	public void OnAnimateComplete( JADrawingObject drawobject )
	{
		// Compared by identity, so only the OK animation's end changes the mode.
		if ( m_AO_OK == drawobject )
		{
			// Game kinds 0 to 4 are modes 10 to 14.
			MainSurfaceView.m_stMainSurfaceView.SetMode( Config.m_nGameKind + MainSurfaceView.F_IMODE_GAME_RUN );
		}
	}
}
