/*
 * Shows a three-second "game over" overlay. Start resets the frame count, sets a faint alpha and
 * plays the game-over sound. After that, doUpdate turns elapsed seconds into 0.1 s frames, fading
 * the bitmap in and notifying the CompleteListener once frame 30 is reached. Meanwhile doDraw
 * shrinks the bitmap from the full 480x320 area to its own size, centred, over the first five
 * frames. Until Start is called, doDraw and doUpdate do nothing.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class GameOver 
{
	/**
	 * Seconds per frame; with DF_TOTAL_FRAME at 30, completion comes after 3.0 s of accumulated
	 * update time.
	 */
	private final double DF_FRAME_TIME = 0.10f;
	private final int DF_TOTAL_FRAME = 30;
	
    private Bitmap         m_IMG             = null;
    /**
     * Leftover seconds not yet turned into a whole frame, carried between doUpdate calls.
     */
    private double         m_dblFrameTime    = 0.0f;
    private Rect           m_rcSrc           = new Rect();
    private Rect           m_rcDest          = new Rect();
    private Paint          m_Paint           = new Paint();
    private int            m_nFrame          = 0;
    private CompleteListener m_CompleteListener;
    private boolean        m_bStart          = false;
    
    public GameOver( Context Context, CompleteListener completelistener )
    {
    	Resources res = Context.getResources();
    	m_CompleteListener = completelistener;
    	m_IMG             = BitmapFactory.decodeResource( res, R.drawable.gameover, Config.m_BitmapOption );
    	
    	m_rcSrc.left      = 0;
    	m_rcSrc.top       = 0;
    	m_rcSrc.bottom    = m_IMG.getHeight(); 
    	m_rcSrc.right     = m_IMG.getWidth();    	
    }
    
    /**
     * Drops every reference; any later call to doDraw, doUpdate or Start would dereference null.
     */
    public void Free()
    {
    	m_IMG             = null;
    	m_CompleteListener= null;
    	m_rcSrc           = null;
    	m_rcDest          = null;
    	m_Paint           = null;
    }

    public void doDraw( Canvas c )
    {
    	if ( m_bStart == true )
    	{
	    	// The ratio runs 0 to 1 over frames 0 to 5 and then stays at 1. At 0 the destination
	    	// is 0,0,480,320; at 1 it is the image's own size centred on (240,160). For a 200-wide
	    	// image at frame 2, left = 140 * 0.4 = 56 and right = 480 - 56 = 424.
	    	double dblRatio = ( m_nFrame > 5 ? 5 : m_nFrame ) / 5.0;
	    	m_rcDest.left   = (int)( ( 240 - m_IMG.getWidth() / 2 )  * dblRatio );
	    	m_rcDest.top	= (int)( ( 160 - m_IMG.getHeight() / 2 ) * dblRatio );
	    	m_rcDest.right  = 480 - m_rcDest.left;
	    	m_rcDest.bottom = 320 - m_rcDest.top;
    		c.drawBitmap( m_IMG, m_rcSrc, m_rcDest, m_Paint );
    	}
    }

    public void doUpdate( double dblTime )
    {
    	if ( m_bStart == true )
    	{
	    	m_dblFrameTime += dblTime;
	    	
	    	// Consumes time in 0.1 s steps, so one long dblTime can advance several frames.
	    	// Re-checking m_bStart stops the loop in the same call that completes.
	    	while ( m_bStart == true && m_dblFrameTime >= DF_FRAME_TIME )
	    	{
	    		m_dblFrameTime -= DF_FRAME_TIME;
	    		
	    		m_nFrame++;
	    		// Completion, and the stop that goes with it, happens only when a listener was
	    		// supplied.
	    		if ( m_nFrame >= DF_TOTAL_FRAME && m_CompleteListener != null )
	    		{
	    			m_CompleteListener.onComplete( this );
	    			m_bStart = false;
	    		}
	    		
	    		// The alpha reaches full opacity by frame 4. Frame 1 gives 255 * 2 / 5 = 102, and
	    		// frame 4 gives 255; later values are clamped to 255.
	    		int nAlpha = (int)( 255.0 * ( m_nFrame + 1 ) / 5.0 );
	    		m_Paint.setAlpha( nAlpha >= 255 ? 255 : nAlpha );
	    	}
    	}
    }	
    
    public void Start()
    {
    	m_bStart = true;
    	
    	// 51 is 255 / 5, the faintest step of the fade before any frame has advanced.
    	m_Paint.setAlpha( 51 );
    	MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_GAMEOVER );
    	m_nFrame = 0;
    }
}
