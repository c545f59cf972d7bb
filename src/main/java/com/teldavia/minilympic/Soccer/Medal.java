package com.teldavia.minilympic.Soccer;

import android.graphics.Rect;

import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.CollisionObject;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;

import java.util.Vector;

public class Medal extends DrawObject implements CollisionObject{

	private	Rect[]	m_rcCollision	= new Rect[1];		//충돌체크용
	private Timer	m_Timer			= new Timer();		//타이머변수

	/**
	 * 소멸자.
	 */
	public void Free(){
		// The base is freed first. Collision methods can no longer run afterwards, because the
		// array is gone.
		super.Free();
		for(int i = 0; i < m_rcCollision.length; i++){
			if(m_rcCollision[i] != null) m_rcCollision[i] = null;	//각 요소 메모리 해제
		}
		m_rcCollision = null; //배열내용 메모리 해제
	}
	
	/**
	 * 생성자.
	 */
	public Medal(){
		// A single box 28 by 25 at the draw position.
		m_rcCollision[0] = new Rect(0,  0, 28, 25);
	}

	/**
	 * 업데이트 처리.
	 * @param dblElapsedTime 경과시간
	 */
	public void doUpdate(double dblElapsedTime) {
		super.doUpdate(dblElapsedTime);
		// The timer only advances here, so the Start listener fires only while doUpdate keeps
		// being called.
		m_Timer.doUpdate(dblElapsedTime);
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
	 * 충돌했냐를 체크한다.
	 */
	public boolean IsCollision(Rect rcObstacle){
		// The rect is copied so the caller's rect is not shifted; the test runs in medal-local
		// coordinates.
		Rect rc = new Rect(rcObstacle);
		rc.offset(-GetDrawX(), -GetDrawY());
		for(int i = 0; i < m_rcCollision.length; i++){
			if(rc.intersect(m_rcCollision[i])) return true;
		}
		return false;
	}

	/**
	 * 충돌했냐를 체크한다.
	 */
	
	public boolean IsCollision(Rect[] rcObstacle){
		for(int i = 0; i < rcObstacle.length; i++){
			Rect rc = new Rect(rcObstacle[i]);
			if(IsCollision(rc)) return true;
		}
		return false;
	}

	/**
	 * 충돌체크에 사용할 사각형 배열 얻기
	 * @return 충돌체크한 사각형배열 얻기
	 */
	public Rect[] GetCollisionRect(){
		// Returns new rects in screen coordinates; the stored one stays local.
		Rect[] rc = new Rect[m_rcCollision.length];
		int x = GetDrawX(), y = GetDrawY();
		for(int i = 0; i < rc.length; i++){
			rc[i] = new Rect(m_rcCollision[i]);
			rc[i].offset(x, y);
		}
		return rc;
    }
	
	/**
	 * 메달 타이머를 설정합니다.
	 * @param TimerListener TimerListener
	 */
	public void Start(TimerListener TimerListener){
		m_Timer.SetTimer(5, TimerListener);
	}
	
	/**
	 * 타이머값을 얻습니다.
	 * @return Timer
	 */
	public Timer GetTimer(){
		return m_Timer;
	}
}
