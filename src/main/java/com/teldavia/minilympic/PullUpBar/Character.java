/*
 * The pull-up character. It composites a head image onto a motion sheet, rotates while hanging,
 * and switches to ballistic motion on Jump or Put. doUpdate moves a jumping character in fixed
 * 0.04 s steps with gravity and reports every step to the listener, which can then call Catch.
 * Catch snaps the character onto the first bough its hand touches, restarts rotation and links the
 * bough back to it. Every collision rect is rotated through m_Matrix, and the public versions are
 * also shifted by the draw position.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldavia.Drawing.AutoRotateDrawObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.CollisionObject;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

import java.util.Vector;

public class Character extends AutoRotateDrawObject implements CollisionObject{
	private final double DF_DBL_MOVE_VALUE_FRAME_TIME=0.04f;
	private boolean m_bJump=false;
	
	private Rect m_rcCharacter;
	private Rect[] m_rcCollision_Catch=new Rect[1];
	private Rect[] m_rcCollision_Body=new Rect[1];
	
	private double m_dblJumpPower;
	private double m_dblDirectX, m_dblDirectY, m_dblPhysicTime;
	private double m_dblTempX, m_dblTempY;
	
	private Character_Listener m_Listener;
	private Bough m_CatchBough=null;
	
	//角色能力
	private double m_dblCharacterAbility;
	
	public Character(Context context, Character_Listener listener){
		super();
		
		Resources res=context.getResources();
		Bitmap IMG_Motion=BitmapFactory.decodeResource(res, R.drawable.motion_pullupbar, Config.m_BitmapOption);

		//繪製角色頭像及解碼
		DrawObject objTmp=com.teldavia.minilympic.Character.GetDrawObject(res, Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);

		//建立角色bitmap
		m_IMG=new Bitmap[1];
		// The canvas is 20 px taller than the motion sheet, which is drawn 20 px down to leave
		// room for the head above it.
		m_IMG[0]=Bitmap.createBitmap(IMG_Motion.getWidth(), IMG_Motion.getHeight()+20, Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(m_IMG[0]);
		c.drawBitmap(objTmp.GetBitmap(0), objTmp.GetOffsetX()+34, objTmp.GetOffsetY()+50, null);
		c.drawBitmap(IMG_Motion, 0f, 20f, null);

		//依據角色取得對應能力
		m_dblCharacterAbility=0.5f*com.teldavia.minilympic.Character.GetAbility(Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_ABILITY_POWER)-1.5f;
		m_dblJumpPower=3+m_dblCharacterAbility;
		
		m_nRotateCenterX=32;
		m_nRotateCenterY=26;
		m_dblOneWheelTime=1;
		
		// The catch rect covers only the hand and the body rect the whole figure, while
		// m_rcCharacter is the small area used to snap onto a bough.
		m_rcCollision_Catch[0]=new Rect(24, 21, 35, 32);		//伸直手
		m_rcCollision_Body[0]=new Rect(24, 21, 40, 66);
		m_rcCharacter=new Rect(28, 22, 35, 29);
		m_Listener=listener;
	}

	public void Free(){
		super.Free();
		
		m_rcCollision_Catch=null;
		m_Listener=null;
	}
	
	// 跳
	public void Jump(){
		// 計算飛出去的角度
		double dblDirectY;
		// Rotation angle 0 is shifted by 90 degrees to get the launch direction; for example, 30
		// becomes -60 and wraps to 300. Fractions are dropped by the int cast in the wrap.
		double dblAngle=GetAngle()-90;
		// 將角度轉換到0~360度以內
		if (dblAngle<0)
			dblAngle=(int)(360+dblAngle)%360;
		
		// 根據角度計算飛出去的方向
		m_dblDirectX=Math.tan(dblAngle*Math.PI/180);
		dblDirectY=Math.cos(dblAngle*Math.PI/180);
		// Horizontal speed is the tangent of the angle and is not scaled, while vertical speed is
		// cosine times jump power.
		m_dblDirectY=dblDirectY*m_dblJumpPower;
		
		m_dblPhysicTime=0;
		m_dblTempX=0;		m_dblTempY=0;

		RotateStop();
			
		m_bJump=true;
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_JUMP);

		// Detaches from the bough so a breaking bough no longer drops this character.
		if (m_CatchBough!=null)
			m_CatchBough.SetCharacter(null);
	}
	
	/**
	 * Starts a straight fall at 1 px per step with no horizontal speed.
	 */
	public void Put(){
		m_dblDirectX=0;
		m_dblDirectY=1;
			
		m_dblPhysicTime=0;
		m_dblTempX=0;		m_dblTempY=0;

		RotateStop();
		
		m_bJump=true;
	}
	
	public void doUpdate(double dblElapsedTime){
		super.doUpdate(dblElapsedTime);
		
		if (m_bJump){
			m_dblPhysicTime+=dblElapsedTime;
			// Fixed-step integration: each full 0.04 s moves one step, and any remainder carries
			// over to the next frame.
			while (m_dblPhysicTime>DF_DBL_MOVE_VALUE_FRAME_TIME){
				m_dblPhysicTime-=DF_DBL_MOVE_VALUE_FRAME_TIME;
								
				m_nX=(int)(m_nX+m_dblDirectX);			// 整數部份直接加到座標上
				m_nY=(int)(m_nY+m_dblDirectY);
				m_dblTempX+=m_dblDirectX%1;		// m_dblDirectX小數位數暫存
				m_dblTempY+=m_dblDirectY%1;
				// The fractional carry adds whole pixels once enough has built up; for example,
				// DirectX 1.3 adds 1 px each step, and on the fourth step the carry reaches 1.2,
				// so 1 px more is added and 0.2 is kept.
				m_nX+=(int)m_dblTempX;		// 暫存的小數位數累積成為1時，補到X,Y上
				m_nY+=(int)m_dblTempY;
				m_dblTempX%=1;		// 補過後，小數位數繼續暫存
				m_dblTempY%=1;
				
				// Gravity adds 0.04 px per step to the downward speed.
				m_dblDirectY+=DF_DBL_MOVE_VALUE_FRAME_TIME;				// 受地心引力影響
				
				//角色移動後通知
				if (m_Listener!=null)
					m_Listener.onCharacterMove(this);
			}
		}
		
	}
	
	// 碰撞到吊桿事件
	public void Catch(Bough[] bough){
		Rect[] rect=GetCollisionRectCatch();
		
		for (int i=0; i<bough.length; i++){
			if (bough[i]!=null){
				// Only the first bough that touches the hand is handled, because of the break
				// below.
				if (bough[i].IsCollision(rect)){
					Rect rect_boughs[]=bough[i].GetCollisionRect();
					
					//找到碰撞到吊桿的部份
					Rect rcIntersect=new Rect();
					RectF rcCollision=new RectF(m_rcCharacter);
					m_Matrix.mapRect(rcCollision);
					Rect rcCharacter=new Rect((int)rcCollision.left, (int)rcCollision.top,
							(int)rcCollision.right, (int)rcCollision.bottom);
										
					//藤蔓與吊桿兩種彈跳高度不同
					if (bough[i].getClass()==Bough_Ivy.class)
						m_dblJumpPower=5+m_dblCharacterAbility;
					else
						m_dblJumpPower=3+m_dblCharacterAbility;
					
					
					for (int j=0; j<rect_boughs.length; j++){
						// When no bough rect overlaps, rcIntersect stays empty at the origin, and
						// after the offset its centre is the current position, so the character
						// does not move.
						if (rcCharacter.intersect(rect_boughs[j])){
							rcIntersect.setIntersect(rcCharacter, rect_boughs[j]);
							break;
						}
					}
					
					// 把角色的位置調整到碰撞到吊桿的部份中心點
					rcIntersect.offset(m_nX, m_nY);
					m_nX=rcIntersect.centerX();
					m_nY=rcIntersect.centerY();
					
					m_bJump=false;
					
					// 開始旋轉
					RotateStart();
					
					// 把吊桿的抓到角色設為角色
					bough[i].Catch(this);
					m_CatchBough=bough[i];
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_CATCH);
					
					//抓到吊桿時通知
					if (m_Listener!=null)
						m_Listener.onBoughCatch(this);
					
					break;
				}
			}
		}
	}

	/**
	 * Each of the three IsCollision overloads ends in the Rect version, which shifts the tested
	 * rect into local coordinates before comparing it with the rotated body rects.
	 */
	public boolean IsCollision(Vector vecRect){
		int nSize=vecRect.size();
		Rect rect;
		for (int i=0; i<nSize; i++){
			rect=(Rect)vecRect.elementAt(i);
			if (IsCollision(rect))
				return true;
		}
		return false;
	}
	
	public boolean IsCollision(Rect rect){
		Rect rectTmp=new Rect(rect);
		rectTmp.offset(-GetDrawX(), -GetDrawY());
				
		for (int i=0; i<m_rcCollision_Body.length; i++){
			RectF rcCollision=new RectF(m_rcCollision_Body[i]);
			m_Matrix.mapRect(rcCollision);
			Rect rcCollisionNew;
			rcCollisionNew=new Rect((int)rcCollision.left, (int)rcCollision.top,
					(int)rcCollision.right, (int)rcCollision.bottom);

			if (rectTmp.intersect(rcCollisionNew))
				return true;
		}
		return false;
	}

	/**
	 * Returns screen-space copies of the body rects: rotated by the current matrix, then offset by
	 * the draw position.
	 */
	public Rect[] GetCollisionRect(){
		Rect[] rect=new Rect[m_rcCollision_Body.length];
		RectF rcCollision;
		
		int nOffsetX=GetDrawX();
		int nOffsetY=GetDrawY();
		
		for (int i=0; i<rect.length; i++){
			rcCollision=new RectF(m_rcCollision_Body[i]);
			m_Matrix.mapRect(rcCollision);
			rcCollision.offset(nOffsetX, nOffsetY);
			rect[i]=new Rect((int)rcCollision.left, (int)rcCollision.top,
					(int)rcCollision.right, (int)rcCollision.bottom);
		}
		return rect;
	}
	
	public Rect[] GetCollisionRectCatch(){
		Rect[] rect=new Rect[m_rcCollision_Catch.length];
		RectF rcCollision;
		
		int nOffsetX=GetDrawX();
		int nOffsetY=GetDrawY();
		
		for (int i=0; i<rect.length; i++){
			rcCollision=new RectF(m_rcCollision_Catch[i]);
			m_Matrix.mapRect(rcCollision);
			rcCollision.offset(nOffsetX, nOffsetY);
			rect[i]=new Rect((int)rcCollision.left, (int)rcCollision.top,
					(int)rcCollision.right, (int)rcCollision.bottom);
		}
		return rect;
	}

	public boolean IsCollision(Rect[] rect){
		Rect rectTmp;

		for (int i=0; i<rect.length; i++){
			rectTmp=new Rect(rect[i]);
			if (IsCollision(rectTmp))
				return true;
		}
		return false;
	}
	
	public boolean IsJump(){
		return m_bJump;
	}
	
	public void SetListener(Character_Listener listener){
		m_Listener=listener;
	}

}
