/*
 * Shows a splash logo as a four-frame, non-looping animation at (156,102) on a white screen.
 * doUpdate adds up the elapsed time and, once the total passes 1.5, switches the surface view to
 * the intro mode. The back key is ignored while the logo shows.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DrawObject;

public class TeldaVia_Logo extends GameThread {
	
	private AnimateObject	m_AO_TeldaVia_Logo;
	private double			m_dblFrameTime = 0.0;
	private Paint			m_Paint = new Paint();
	
	public TeldaVia_Logo( SurfaceHolder holder, Context context ) {
		super( holder, context );
		
		Resources res = context.getResources();
		
		DrawObject do_Logo[] = new DrawObject[4];
		do_Logo[0] = new DrawObject( BitmapFactory.decodeResource( res, R.drawable.teldavia_logo1, Config.m_BitmapOption ) );
		do_Logo[1] = new DrawObject( BitmapFactory.decodeResource( res, R.drawable.teldavia_logo2, Config.m_BitmapOption ) );
		do_Logo[2] = new DrawObject( BitmapFactory.decodeResource( res, R.drawable.teldavia_logo3, Config.m_BitmapOption ) );
		do_Logo[3] = new DrawObject( BitmapFactory.decodeResource( res, R.drawable.teldavia_logo4, Config.m_BitmapOption ) );
		
		// Loop is turned off and the animation starts right away, so it plays once from
		// construction.
		m_AO_TeldaVia_Logo = new AnimateObject( do_Logo, 0.18f );
		m_AO_TeldaVia_Logo.SetX( 156 );
		m_AO_TeldaVia_Logo.SetY( 102 );
		m_AO_TeldaVia_Logo.SetLoop( false );
		m_AO_TeldaVia_Logo.AniStart();
		
		m_Paint.setColor( 0xffffffff );
	}
	
	public void doFree() {
		if( m_AO_TeldaVia_Logo != null ) {
			m_AO_TeldaVia_Logo.Free();
			m_AO_TeldaVia_Logo = null;
		}
	}
	
	/**
	 * An empty body makes the logo impossible to skip with back.
	 */
	public void onBackPressed() {}
	
	public void doUpdate() {
		
		// For example, with an elapsed time of 0.05 per update, the total reaches 1.5 after 30
		// updates, and the switch happens on the 31st because the test is strictly greater.
		m_dblFrameTime += m_dblElapsedTime;
		// There is no latch: once past 1.5, SetMode(F_IMODE_INTRO) is called again on every update until this
		// thread is replaced.
		if( m_dblFrameTime > 1.5 )
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_INTRO );
		
		m_AO_TeldaVia_Logo.doUpdate( m_dblElapsedTime );
	}
	
	public void doDraw( Canvas canvas ) {
		
		// An opaque white fill every frame clears whatever the previous frame drew behind the
		// logo.
		canvas.drawARGB( 255, 255, 255, 255 );
		
		m_AO_TeldaVia_Logo.doDraw( canvas );
	}
}
