/*
 * A hanging bough that breaks once a character grabs it. Catch starts a timer, and doUpdate fades
 * the bough while that timer runs. When the timer reaches DBL_ROT_DESTROY_TIME, doUpdate drops the
 * holder and starts the break animation, which then advances each frame until OnAnimateComplete
 * hides it. Reset restores full opacity, the first frame and the idle state so the bough can be
 * reused.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;

public class Bough_Rot extends Bough implements AnimateObjectListener{
	private final double DBL_ROT_DESTROY_TIME=7.0;	// 吊桿破裂持續時間
	
	private AnimateObject m_AO_Bough;	// 破裂的吊桿動畫
	private boolean m_bStart=false;		// 吊桿是否開始動作
	
	private Paint m_Paint=new Paint();
	private boolean m_bCatch=false;		// 是否已經被角色抓到
	private double m_dblDestroyTime=0;	// 破裂等待時間
	private boolean m_bDestroy=false;
	
	public Bough_Rot(Context context, DrawObject[] objNumber){
		// Passing this as the listener makes OnAnimateComplete run when the break animation ends.
		m_AO_Bough=new AnimateObject(objNumber, 0.2f, 0.6f, this);
		
		SetSize(100);
	}
	public void Free(){
		super.Free();
		
		if (m_AO_Bough!=null){
			m_AO_Bough.Free();
			m_AO_Bough=null;
		}
	}
	
	public void doUpdate(double dblElapsedTime){
		if (!m_bDestroy){
			// 是否已經被抓到了
			if (m_bCatch){
				// 己破裂但是還沒掉下來
				m_dblDestroyTime+=dblElapsedTime;
				// 破裂後，等待幾秒後再掉下來
				if (m_dblDestroyTime>=DBL_ROT_DESTROY_TIME){
					// Clamping keeps the timer at its limit once the break has happened.
					m_dblDestroyTime=DBL_ROT_DESTROY_TIME;
					m_bDestroy=true;
					// Only a character still hanging is dropped; Put makes it fall straight down,
					// while a character already mid-jump keeps its own arc.
					if ((m_Character!=null)&&!m_Character.IsJump())
						m_Character.Put();
					m_Character=null;
					// From here on, m_bDestroy routes doUpdate to the animation branch instead of
					// the timer.
					Start();
				}else{
					// 做淡出效果
					m_Paint.setAlpha((int)(255-100*m_dblDestroyTime/DBL_ROT_DESTROY_TIME));
				}
			}
		}else{
			// 己掉下來
			m_AO_Bough.doUpdate(dblElapsedTime);
		}
	}
	
	public void doDraw(Canvas c){
		m_AO_Bough.doDraw(c, m_nX, m_nY, m_Paint);
	}
	
	public void doDraw(Canvas c, int nOffsetX, int nOffsetY){
		// 目前座標加上傳入的偏移量為繪畫座標
		m_AO_Bough.doDraw(c, m_nX+nOffsetX, m_nY+nOffsetY, m_Paint);
	}

	public void Start(){
		m_bStart=true;
		m_AO_Bough.AniStart();
	}
	
	public void OnAnimateComplete(JADrawingObject drawobject){
		// Hides the broken bough after its last frame; Reset makes it visible again.
		m_AO_Bough.SetVisible(false);
	}
	
	// 設定吊桿尺寸
	public void SetSize(int nSize){
		super.SetSize(100);
		
		m_rcCollision.left=0;		m_rcCollision.right=129;
		m_rcCollision.top=0;		m_rcCollision.bottom=18;
	}

	/**
	 * Re-catching restarts the timer from zero and clears any earlier break.
	 */
	public void Catch(Character character){
		m_bCatch=true;
		m_bDestroy=false;
		m_dblDestroyTime=0;
		m_Character=character;
	}

	public void Reset(){
		m_Paint.setAlpha(255);
		m_AO_Bough.SetVisible(true);		m_AO_Bough.SetFrame(0);
		m_bCatch=false;		m_bDestroy=false;
		m_dblDestroyTime=0;
	}
}
