/*
 * Base class for each screen, run as a thread. The run loop calls Update, which stores the seconds
 * since the last tick in m_dblElapsedTime and invokes the subclass's doUpdate. It then locks the
 * surface canvas and has MainSurfaceView draw. Start either resumes a paused thread or launches
 * the loop. Release ends the loop unless paused, and an unpaused exit from run calls Free and so
 * doFree. Drawing and TouchEvent both synchronize on m_SurfaceHolder, so subclass state is not
 * changed by a touch mid-draw.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

abstract public class GameThread extends Thread
{
/** Indicate whether the surface has been created & is ready to draw */
    protected volatile boolean m_bRun = false;
    
    /** Handle to the surface manager object we interact with */
    protected SurfaceHolder m_SurfaceHolder;

    /** Handle to the application context, used to e.g. fetch Drawables. */
    protected Context m_Context;
    
    /** Time of the last update, in milliseconds. */
    protected long m_lLastTime;

    /** Current width of the surface/canvas. */
    protected int mCanvasWidth = 1;

    /** Current height of the surface/canvas. */
    protected int mCanvasHeight = 1;
    
    /**
     * Seconds since the previous Update, which subclasses read inside doUpdate.
     */
    protected double m_dblElapsedTime;
    
    protected volatile boolean m_bPause = false;

    public GameThread( SurfaceHolder surfaceHolder, Context context )
    {
    	// get handles to some important objects
		m_SurfaceHolder = surfaceHolder;
		m_Context = context;
		
		m_lLastTime = System.currentTimeMillis() ;
    }
    
    public void doStart()
    {
    	// Do nothing by default
    }
    
    /**
     * A paused thread keeps looping, so Release only stops one that is not paused.
     */
    public void Release()
    {
		if ( m_bPause == false )
			m_bRun = false;
    }
    
    public void Free()
    {
    	doFree();
    }
    
    public void Start()
    {
    	// Resuming takes priority. The loop is started only when it is not already marked running,
    	// because a Thread may be started only once.
    	if ( m_bPause == true )
    		m_bPause = false ;
    	else if ( m_bRun == false )
    	{
	        setRunning( true );
	        start();
    	}
    }
    
    abstract public void doFree();

    @Override
    public void run()
    {
		// Set here as well, so the loop runs even when start() was called without setRunning.
		m_bRun = true ;
		
        while ( m_bRun )
        {
        	// While paused, polls once a second and neither updates nor draws.
        	if ( m_bPause == true )
        	{
        		try
        		{
        			Thread.sleep( 1000 );
        		}
        		catch ( Exception e )
        		{
        		}
        		
        		continue ;
        	}
        	
        	Canvas c = null ;

            try
            {
        		if ( Update() == true )
        		{
	                c = m_SurfaceHolder.lockCanvas( null );
	                synchronized ( m_SurfaceHolder )
	                {
	                	try
	                	{
	                		// Drawing exceptions are swallowed so the locked canvas still reaches
	                		// unlockCanvasAndPost.
	                		MainSurfaceView.m_stMainSurfaceView.onDraw( c );
	                	}
	                	catch ( Exception e )
	                	{
	                	}
	                }
	            	if ( c != null )
	                    m_SurfaceHolder.unlockCanvasAndPost( c );
        		}
        		
                // A 1 ms sleep between ticks yields the CPU.
                Thread.sleep( 1 );
            }
            catch ( Exception e )
            {
                Log.d( "Error", e.getMessage() );
            }
        }
        
        // A loop that ends while paused keeps its resources; Free runs only on an unpaused exit.
        if ( m_bPause == false )
        	Free();
    }

    public boolean doKeyDown( int keyCode, KeyEvent msg )
    {
		return false ;
    }
    
    public boolean doKeyUp( int keyCode, KeyEvent msg )
    {
		return false ;
    }
    
    abstract public void doUpdate();
    
    abstract public void doDraw( Canvas canvas );

    public boolean doTouchEvent( MotionEvent MotionEvent )
    {
		return false ;
    }

    public boolean TouchEvent( MotionEvent MotionEvent )
    {
    	synchronized ( m_SurfaceHolder )
    	{
    		return doTouchEvent( MotionEvent );
    	}
    }
    
    public boolean Update()
    {
		boolean bUpdate = false ;
		long lTime = System.currentTimeMillis();

		// If the clock has moved behind the last timestamp, the tick returns false, so nothing is
		// updated or drawn.
		if ( m_lLastTime > lTime )
			return bUpdate;

		// elapsed : 數值越大，每次移動的像索會越大
		m_dblElapsedTime = ( double )( lTime - m_lLastTime ) / 1000.0 ;
		m_lLastTime      = lTime ;
	
		// Gaps of 0.3 s or more skip doUpdate, so a 500 ms stall does not make objects jump. The
		// frame is still drawn, and m_lLastTime has already moved to now.
		if ( m_dblElapsedTime < 0.3f )
		{
			doUpdate();
		}
		bUpdate = true ;
		
		return bUpdate;
    }
    
    abstract public void onBackPressed();
    
    /**
     * Clears the pause flag and then blocks until run returns, which happens only once m_bRun is
     * false.
     */
    public synchronized void restoreState( Bundle savedState )
    {
		m_bPause = false ;
		
		try
		{
			this.join();
		}
		catch ( Exception e )
		{
		}
    }
    
    public void Reset()
    {
	    	
    }
    
    public void setRunning( boolean b )
    {
        m_bRun = b;
    }
    
    public void setSurfaceSize(int width, int height)
    {
        mCanvasWidth = width;
        mCanvasHeight = height;
    }
    
    public void onComplete( Object param )
    {
    }

    public void onPause()
    {
		m_bPause = true ;
    }

    public void onResume()
    {
		m_bPause = false ;
    }
}
