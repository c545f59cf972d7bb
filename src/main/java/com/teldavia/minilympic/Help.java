/*
 * Help screen with nine content pages drawn over a background, plus a "page / total" counter.
 * Tapping the left or right button on press changes the page, as does a horizontal swipe measured
 * from press to release. Both directions wrap around. doUpdate has nothing to do because the
 * screen changes only on touch.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Help extends GameThread
{
	private Bitmap   m_IMG_Background = null;
	private Bitmap[] m_IMG_Content    = new Bitmap[9] ;
	private int      m_nViewIndex     = 0 ;
	private Paint    m_Paint          = new Paint() ; 
	/**
	 * Layout x where the last press landed, compared with the release x to detect a swipe.
	 */
	private int      m_nTouchX        = 0 ;
	
	public Help( SurfaceHolder SurfaceHolder, Context Context )
	{
		super( SurfaceHolder, Context );
		
    	Resources res = Context.getResources();
    	
		m_IMG_Background = BitmapFactory.decodeResource( res, R.drawable.help_background, Config.m_BitmapOption );
		m_IMG_Content[0] = BitmapFactory.decodeResource( res, R.drawable.help_content1, Config.m_BitmapOption );
		m_IMG_Content[1] = BitmapFactory.decodeResource( res, R.drawable.help_content2, Config.m_BitmapOption );
		m_IMG_Content[2] = BitmapFactory.decodeResource( res, R.drawable.help_content3, Config.m_BitmapOption );
		m_IMG_Content[3] = BitmapFactory.decodeResource( res, R.drawable.help_content4, Config.m_BitmapOption );
		m_IMG_Content[4] = BitmapFactory.decodeResource( res, R.drawable.help_content5, Config.m_BitmapOption );
		m_IMG_Content[5] = BitmapFactory.decodeResource( res, R.drawable.help_content6, Config.m_BitmapOption );
		m_IMG_Content[6] = BitmapFactory.decodeResource( res, R.drawable.help_content7, Config.m_BitmapOption );
		m_IMG_Content[7] = BitmapFactory.decodeResource( res, R.drawable.help_content8, Config.m_BitmapOption );
		m_IMG_Content[8] = BitmapFactory.decodeResource( res, R.drawable.help_content9, Config.m_BitmapOption );

		m_Paint.setColor( Color.BLACK );
		m_Paint.setTextSize( 15 );
	}

	@Override
	public void doFree()
	{
		m_IMG_Background = null;
		
		if ( m_IMG_Content != null )
		{
			for ( int i=0 ; i<m_IMG_Content.length ; ++i )
				m_IMG_Content[i] = null;
			m_IMG_Content = null;
		}
	}
	
	public void onBackPressed()
	{
		MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_MAINMENU );
	}
	
	@Override
	public void doUpdate()
	{
	}

	@Override
	public void doDraw( Canvas Canvas )
	{
		Canvas.drawBitmap( m_IMG_Background, 0, 0, null );
		Canvas.drawBitmap( m_IMG_Content[m_nViewIndex], 0, 0, null );
		// The counter is 1-based, so index 0 shows "1 / 9".
		Canvas.drawText( String.valueOf( m_nViewIndex+1 )+" / "+String.valueOf( m_IMG_Content.length ), 220, 301, m_Paint );
	}

	@Override
	public boolean doTouchEvent( MotionEvent MotionEvent )
	{
		if ( MotionEvent.getAction() == MotionEvent.ACTION_DOWN )
		{
			int nMouseX = (int)( MotionEvent.getX() * Config.m_dblDisplayRatio_Width );
			int nMouseY = (int)( MotionEvent.getY() * Config.m_dblDisplayRatio_Height );
			
			if ( nMouseX >=  45 && nMouseY >= 33 &&
				 nMouseX <= 145 && nMouseY <= 76 )
			{
				// Adding the length before subtracting keeps the value non-negative, so page 0
				// becomes (0 + 9 - 1) % 9 = 8.
				m_nViewIndex = m_nViewIndex + m_IMG_Content.length - 1 ;
				m_nViewIndex = m_nViewIndex % m_IMG_Content.length ;
			}
			else if ( nMouseX >= 334 && nMouseY >= 33 &&
					  nMouseX <= 434 && nMouseY <= 76 )
			{
				++m_nViewIndex ;
				// Page 8 wraps to (8 + 1) % 9 = 0.
				m_nViewIndex = m_nViewIndex % m_IMG_Content.length ;
			}
			
			// Recorded on every press, including button taps, so the following release is always
			// compared against this point.
			m_nTouchX = nMouseX ;
		}
		else if ( MotionEvent.getAction() == MotionEvent.ACTION_UP )
		{
			int nMouseX = (int)( MotionEvent.getX() * Config.m_dblDisplayRatio_Width );
			
			// A leftward drag of more than 10 layout pixels moves to the next page and a rightward
			// one to the previous; smaller movements count as taps. For example, a press at 300
			// and a release at 250 give 50, so the next page is shown.
			if ( m_nTouchX - nMouseX > 10 )
			{
				++m_nViewIndex ;
				m_nViewIndex = m_nViewIndex % m_IMG_Content.length ;
			}
			else if ( m_nTouchX - nMouseX < -10 )
			{
				m_nViewIndex = m_nViewIndex + m_IMG_Content.length - 1 ;
				m_nViewIndex = m_nViewIndex % m_IMG_Content.length ;
			}
		}
		
		// Every event is reported as handled.
		return true ;
	}
}
