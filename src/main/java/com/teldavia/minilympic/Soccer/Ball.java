/*
 * Builds a soccer ball that moves by a direction vector inherited from DirectObject and draws as a
 * looping three-frame animation. Overlap is tested with two fixed hit boxes kept relative to the
 * ball's draw position, and obstacle rectangles are shifted into that local space before
 * intersecting. Kick aims the ball away from a kick point and keeps its overall speed. Opposite
 * scales the direction components to make it bounce.
 */
package com.teldavia.minilympic.Soccer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.CollisionObject;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

import java.util.Vector;

public class Ball extends DirectObject implements CollisionObject{

	public		static final int		DF_DIRECT_UP		= 1;
	public		static final int		DF_DIRECT_DOWN		= 2;
	
	/**
	 * Two local-space boxes, one tall (8,2)-(25,30) and one wide (2,9)-(31,24), together give a
	 * cross-shaped hit area.
	 */
	private		Rect[]		m_rcCollision		= new Rect[2];

	/**
	 * 소멸자.
	 */
	public void Free(){
		if(m_rcCollision != null){
			for(int i = 0; i < m_rcCollision.length; i++){
				if(m_rcCollision[i] != null) m_rcCollision[i] = null;
			}
			m_rcCollision = null;
		}
		super.Free();
	}
	
	public Ball(Context context, DirectObjectListener listener){
		Resources res = context.getResources();
		DrawObject[] drawobject = new DrawObject[3];
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.soccer_ball1, Config.m_BitmapOption), 0, 0, -17, -31);
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.soccer_ball2, Config.m_BitmapOption), 0, 0, -17, -31);
		drawobject[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.soccer_ball3, Config.m_BitmapOption), 0, 0, -17, -31);
		AnimateObject animateobject = new AnimateObject(drawobject, 0.02f, true);
		animateobject.AniStart();
		m_Object = animateobject;
		m_dblFrameTime = 0.005f;
		
        m_rcCollision[0] = new Rect( 8,  2, 25, 30);
        m_rcCollision[1] = new Rect( 2,  9, 31, 24);
        
        m_DirectObjectListener = listener;
		MoveStart();
	}

	@Override
	public void doUpdate(double dblElapsedTime) {
		super.doUpdate(dblElapsedTime);
	}
	/**
	 * 충돌했냐를 체크한다.
	 */
	public boolean IsCollision(Vector vecRect){
		int nSize = vecRect.size();
		for(int i = 0; i < nSize; i++){
			Rect rc = (Rect)vecRect.elementAt(i);
			if(IsCollision(rc)) return true;
		}
		return false;
	}
	/**
	 * The obstacle is copied so that the caller's rectangle is not shifted. It is moved into
	 * ball-local space by subtracting the draw position, so the stored boxes never need
	 * offsetting. The loop returns on the first overlap, before intersect's in-place change could
	 * matter to a later box.
	 */
	public boolean IsCollision(Rect rcObstacle){
		Rect rc = new Rect(rcObstacle);
		rc.offset(-GetDrawX(), -GetDrawY());
		for(int i = 0; i < m_rcCollision.length; i++){
			if(rc.intersect(m_rcCollision[i])) return true;
		}
		return false;
	}

	/**
	 * Returns new world-space copies, so callers can change them without touching the stored local
	 * boxes.
	 */
	public Rect[] GetCollisionRect(){
		Rect[] rc = new Rect[m_rcCollision.length];
		int x = GetDrawX(), y = GetDrawY();
		for(int i = 0; i < rc.length; i++){
			rc[i] = new Rect(m_rcCollision[i]);
			rc[i].offset(x, y);
		}
		return rc;
	}
	
	public boolean IsCollision(Rect[] rcObstacle){
		for(int i = 0; i < rcObstacle.length; i++){
			Rect rc = new Rect(rcObstacle[i]);
			if(IsCollision(rc)) return true;
		}
		return false;
	}
	/**
	 * Speed is measured as |dx|+|dy| and carried over. The new dx points away from the kick x,
	 * scaled by 1/50. For example, a ball at 100 kicked from 90 gets dx 0.2. What is left of the
	 * speed goes to dy, times a random factor of 0.6 to 1.5. With power 1.0 that gives 0.8 times
	 * the factor, from 0.48 to 1.2.
	 */
	public void Kick(int x, int y, int nDirect){
		final double dblPower = StrictMath.abs(m_dblDirectX) + StrictMath.abs(m_dblDirectY);
		m_dblDirectX = (m_nX - x) / 50.0f;
		if(nDirect == DF_DIRECT_UP){
			m_dblDirectY = -(dblPower - StrictMath.abs(m_dblDirectX)) * (0.6f + Config.m_Random.nextInt(10) * 0.1f);
			// A result of the expected sign but smaller than 0.4 is raised to 0.4, so a kick
			// always moves the ball vertically. If |dx| exceeds the power, dy takes the other sign
			// and is left as it is.
			if(m_dblDirectY <= 0.0 && m_dblDirectY > -0.4f){
				m_dblDirectY = -0.4f;
			}
		}
		else{
			m_dblDirectY = (dblPower - StrictMath.abs(m_dblDirectX)) * (0.6f + Config.m_Random.nextInt(10) * 0.1f);
			if(m_dblDirectY >= 0.0 && m_dblDirectY < 0.4f){
				m_dblDirectY = 0.4f;
			}
		}
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BALL_KICK);
	}
	/**
	 * 움직임을 변화시킨다.
	 */
	public void Opposite(double dblDirectX, double dblDirectY){
		m_dblDirectX *= dblDirectX;
		m_dblDirectY *= dblDirectY;
	}
}
