/*
 * A directed object that carries its own collision rects, stored relative to its draw position.
 * Callers add rects with AddCollisionRect. The IsCollision overloads shift incoming rects into
 * local space before testing them, and GetCollisionRect shifts copies out to screen space.
 * Whenever its position changes while y is past 320, it tells the listener and clears the drop
 * flag.
 */
package com.teldavia.minilympic.PullUpBar;

import android.graphics.Rect;

import com.teldavia.Drawing.DirectObject;
import com.teldavia.Util.CollisionObject;

import java.util.Vector;

public class DropObject extends DirectObject implements CollisionObject{
	private boolean m_bDrop=false;
	private DropObjectListener m_DropObjectListener=null;
	private Vector m_vecCollisionRect=new Vector();

	public DropObject(DropObjectListener listener){
		m_DropObjectListener=listener;
		m_dblFrameTime=0.1f;
	}
		
	public boolean IsCollision(Vector vecRect){
		Rect rect;
		for (int i=0; i<vecRect.size(); i++){
			rect=(Rect)vecRect.elementAt(i);
			if (IsCollision(rect))
				return true;
		}
		return false;
	}
	
	public boolean IsCollision(Rect rect){
		Rect rectTmp=new Rect(rect);
		rectTmp.offset(-GetDrawX(), -GetDrawY());
				
		Rect rcCollisionNew;
		// Rect.intersect shrinks rectTmp on a hit, but the method returns right away, so later
		// rects are tested against the unchanged copy.
		for (int i=0; i<m_vecCollisionRect.size(); i++){
			rcCollisionNew=(Rect)m_vecCollisionRect.elementAt(i);
			if (rectTmp.intersect(rcCollisionNew))
				return true;
		}
		return false;
	}

	public boolean IsDrop(){
		return m_bDrop;
	}
	
	public void SetDrop(boolean bDrop){
		m_bDrop=bDrop;
	}
	
	protected void onPositionChange(){
		super.onPositionChange();
		// The same listener call repeats on any later position change while y stays past 320.
		if (m_nY>320){
			if (m_DropObjectListener!=null)
				m_DropObjectListener.onDropComplete(this);
			m_bDrop=false;
		}
	}
	
	public void AddCollisionRect(Rect rect){
		// Stores a copy so the caller can reuse or change its rect afterwards.
		Rect rectTmp=new Rect(rect);
		
		m_vecCollisionRect.addElement(rectTmp);
	}

	public Rect[] GetCollisionRect(){
		Rect[] rect=new Rect[m_vecCollisionRect.size()];
		for (int i=0; i<rect.length; i++){
			rect[i]=new Rect((Rect)m_vecCollisionRect.elementAt(i));
			// The stored local rects stay untouched; only the returned copies are moved to screen
			// space.
			rect[i].offset(GetDrawX(), GetDrawY());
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
}
