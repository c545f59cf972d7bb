package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * The count before each game: shows 3, 2, 1 and GO, about a second each, centred on the screen,
 * then reports to the listener once. One instance serves every game; Start() resets it.
 */
public class CountDown
{
	/**
	 * One step is 0.1 s and each image stays 10 steps.
	 */
	private final double DF_FRAME_TIME = 0.10f;
	private final int DF_IMAGE_FRAME = 10;

	private Bitmap[]       m_IMG             = new Bitmap[4];
	private double         m_dblFrameTime    = 0.0f;
	private int            m_nFrame          = 0;
	private CompleteListener m_CompleteListener;
	private boolean        m_bStart          = false;

	public CountDown( Context Context, CompleteListener completelistener )
	{
		Resources res = Context.getResources();
		m_CompleteListener = completelistener;
		m_IMG[0] = BitmapFactory.decodeResource( res, R.drawable.countdown3, Config.m_BitmapOption );
		m_IMG[1] = BitmapFactory.decodeResource( res, R.drawable.countdown2, Config.m_BitmapOption );
		m_IMG[2] = BitmapFactory.decodeResource( res, R.drawable.countdown1, Config.m_BitmapOption );
		m_IMG[3] = BitmapFactory.decodeResource( res, R.drawable.countdowngo, Config.m_BitmapOption );
	}

	public void doDraw( Canvas c )
	{
		if ( m_bStart == true )
		{
			Bitmap img = m_IMG[m_nFrame / DF_IMAGE_FRAME];
			c.drawBitmap( img, 240 - img.getWidth() / 2, 160 - img.getHeight() / 2, null );
		}
	}

	public void doUpdate( double dblTime )
	{
		if ( m_bStart == true )
		{
			m_dblFrameTime += dblTime;

			// Time is used in fixed 0.1 s steps, and any remainder carries over to the next call.
			while ( m_bStart == true && m_dblFrameTime >= DF_FRAME_TIME )
			{
				m_dblFrameTime -= DF_FRAME_TIME;

				m_nFrame++;
				if ( m_nFrame >= DF_IMAGE_FRAME * m_IMG.length )
				{
					m_bStart = false;
					m_CompleteListener.onComplete( this );
				}
			}
		}
	}

	public void Start()
	{
		m_bStart = true;
		m_dblFrameTime = 0.0f;
		m_nFrame = 0;
		MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_COUNTDOWN );
	}
}
