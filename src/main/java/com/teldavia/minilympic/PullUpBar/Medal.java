/*
 * A medal pickup with one 27x25 collision box at its draw position. Each IsCollision overload ends
 * in the Rect version, which moves a copy of the tested rect into the medal's local space.
 * GetCollisionRect returns copies of the box in screen space.
 */
package com.teldavia.minilympic.PullUpBar;

import android.graphics.Rect;

import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

// 吊單競賽獎牌
public class Medal extends DrawObject implements CollisionObject{
	private Rect[] m_rcCollision=new Rect[1];
	
	public Medal(){
		super();

		// 碰撞範圍
		m_rcCollision[0]=new Rect(0, 0, 27, 25);
	}

	public void Free(){
		super.Free();

		// 釋放記憶體
		for (int i=0; i<m_rcCollision.length; i++){
			if (m_rcCollision[i]!=null)
				m_rcCollision[i]=null;
		}
		// After Free the rect array is gone, so no collision method may be called afterwards.
		m_rcCollision=null;
	}
	
	public void doUpdate(double dblElapsedTime){
		super.doUpdate(dblElapsedTime);
	}

	// 判斷是否碰撞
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
		// Subtracting the draw position lets the fixed local box be compared with rects given in
		// screen space.
		rectTmp.offset(-GetDrawX(), -GetDrawY());
				
		for (int i=0; i<m_rcCollision.length; i++){
			if (rectTmp.intersect(m_rcCollision[i]))
				return true;
		}
		return false;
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
	
	// 取得碰撞範圍
	public Rect[] GetCollisionRect(){
		Rect[] rect=new Rect[m_rcCollision.length];
		
		int nOffsetX=GetDrawX();
		int nOffsetY=GetDrawY();
		
		for (int i=0; i<rect.length; i++){
			// Returns copies so callers cannot move the stored box.
			rect[i]=new Rect(m_rcCollision[i]);
			rect[i].offset(nOffsetX, nOffsetY);
		}
		
		return rect;
	}
	
	
}
