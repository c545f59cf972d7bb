/*
 * Runs the game's activity. It sets up shared statics in Config and on itself, starts an
 * asynchronous license check and inflates the layout holding MainSurfaceView. Back-key, key-up and
 * destroy events go to whichever GameThread that view returns at the time. The screen-bright wake
 * lock and the surface view's pause and resume follow the activity's onPause and onResume.
 */
package com.teldavia.minilympic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.util.Locale;

/**
 * Hosts the game surface, holds a screen-bright wake lock while in front and runs a license check
 * when it starts.
 */
public class Minilympic extends Activity {
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    /**
     * Once allow() has set Config.m_bLicenseCheck, later dontAllow() or applicationError() calls
     * are ignored; before that, either one finishes the activity through the static m_MainAC.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
	    public void allow() {
	    	Config.m_bLicenseCheck = true;
	        if (isFinishing()) {
	        } else {
	        	Log.v(null,"OK");
	        }
	    }

	    public void dontAllow() {
	    	if (Config.m_bLicenseCheck == false) {
	    		m_MainAC.finish();
	        	Log.v(null,"fail");
	    	}
	    }

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			if (Config.m_bLicenseCheck == false) {
	    		m_MainAC.finish();
	        	Log.v(null,"error");
	    	}
		}
	}
    
	
	private MainSurfaceView m_MainSurfaceView;
	private GameThread m_GameThread;
	private PowerManager.WakeLock m_WakeLock = null;
	
	public static Activity m_MainAC;
	public static Handler m_stHandler = null;
	public static EditText m_stEditText_NickName = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	PowerManager lPm;
    	lPm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	m_WakeLock = lPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
    	// Held while the game is in front: released in onPause, taken again in onResume.
    	m_WakeLock.setReferenceCounted(false);
    	m_WakeLock.acquire();
    	
        // The Handler binds to the looper of the thread running onCreate, the main thread, so
        // holders of m_stHandler can post UI work to it.
        m_MainAC = this;
        m_stHandler = new Handler();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // With inDensity equal to the screen density, the decodes that use Config.m_BitmapOption
        // (as in Number, Option and PopupMenu) treat each image as already at screen density and
        // do not rescale it.
        Config.m_BitmapOption.inDensity = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        super.onCreate(savedInstanceState);
                
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
                
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			Config.m_strDeviceID = tm.getDeviceId(); 
			if (Config.m_strDeviceID == null) {
				Config.m_strDeviceID = "Not Found DeviceID";
			}
        
		mChecker = new LicenseChecker(
                this, new ServerManagedPolicy(this,
                    new AESObfuscator(Config.DF_RANDOM_KEY, getPackageName(), Config.m_strDeviceID)),
                "BASE64_PUBLIC_KEY_PLACEHOLDER");
		
		// checkAccess returns at once and one of the callback methods runs later, so the layout
		// and game below load while the check is pending.
		mChecker.checkAccess(mLicenseCheckerCallback);
		
        setContentView(R.layout.main);
        m_MainSurfaceView = (MainSurfaceView)findViewById(R.id.main);
        
        // Example: a display name of English (United States) is stored as English <United States>.
        Config.m_strLocale = Locale.getDefault().getDisplayName();
        Config.m_strLocale = Config.m_strLocale.replace("(", "<");
        Config.m_strLocale = Config.m_strLocale.replace(")", ">");

        Config.Load();
        m_GameThread = m_MainSurfaceView.GetThread();
        // With no thread, saved state is not restored and the nickname field is not looked up.
        if(m_GameThread != null) {
            if (savedInstanceState != null) {
                // we are being restored: resume a previous game
            	m_GameThread.restoreState(savedInstanceState);
            }
            // Looked up on a restore too: the static may be empty in a new process or hold the
            // old activity's field.
            m_stEditText_NickName = (EditText)findViewById(R.id.edittext_nickname);
        }
    }
    
	@Override
	public void onBackPressed() {
        // Fetched afresh here and in onKeyUp and onDestroy, so each event reaches the thread the
        // view returns now and is dropped when it returns null.
        m_GameThread = m_MainSurfaceView.GetThread();
        if(m_GameThread != null) {
        	m_GameThread.onBackPressed();
        }
	}
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        m_GameThread = m_MainSurfaceView.GetThread();
        if(m_GameThread != null) {
        	m_GameThread.doKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_GameThread = m_MainSurfaceView.GetThread();
        if(m_GameThread != null) {
        	m_GameThread.Release();
        	m_GameThread = null;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // With reference counting off, this one release undoes the acquires from both onCreate and
        // onResume.
        m_WakeLock.release();
        MainSurfaceView.m_stMainSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        m_WakeLock.acquire();
        MainSurfaceView.m_stMainSurfaceView.onResume();
    }
    
}
