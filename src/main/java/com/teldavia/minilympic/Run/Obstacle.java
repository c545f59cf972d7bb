/*
 * Tests whether any of a set of x positions falls inside a horizontal collision band that travels
 * with a moving object. The band is set once with SetCollisionRange and is placed relative to the
 * object's current position each time it is checked. Two flags, collision and regen, are stored
 * for callers to set and read.
 */
package com.teldavia.minilympic.Run;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.List;
import com.teldavia.Drawing.MoveObject;
import com.teldavia.Drawing.MoveObjectListener;

public class Obstacle extends MoveObject{

	private   int[] m_nCollisionX = new int[2];
	private boolean m_bCollision = false;
	private boolean m_bRegenSet  = false;

	public Obstacle(JADrawingObject object, int startX, int startY, int endX, int endY, int nTotalFrame, double dblFrameTime, MoveObjectListener listener) {
		super(object, startX, startY, endX, endY, nTotalFrame, dblFrameTime, listener);
	}

	/**
	 * The band is placed at the object's X plus the draw offset of its first frame plus the
	 * distance moved so far. For example, range 5..20, X 100, offset -10 and moved 30 give
	 * 125..150, so pnX {130} hits. Both ends count as inside, and an empty pnX returns false.
	 */
	public boolean IsCollision(int[] pnX){
		int nOffsetX = 0;
		// Exact class comparison, not instanceof; for a List the first element is cast to
		// AnimateObject to read its first frame's offset.
		if(m_Object.getClass() == AnimateObject.class){
			nOffsetX = m_Object.GetX() + ((AnimateObject)m_Object).GetObject()[0].GetOffsetX();
		}
		else if(m_Object.getClass() == List.class){
			nOffsetX = m_Object.GetX() + ((AnimateObject)((List)m_Object).ElementAt(0)).GetObject()[0].GetOffsetX();
		}
		else{
			nOffsetX = m_Object.GetX() + ((DrawObject)m_Object).GetOffsetX();
		}
		int nStartX = m_nCollisionX[0] + nOffsetX + GetMoveX();
		int nEndX   = m_nCollisionX[1] + nOffsetX + GetMoveX();
		for(int i = 0; i < pnX.length; i++){
			if(pnX[i] >= nStartX && pnX[i] <= nEndX){
				return true;
			}
		}
		return false;
	}

	public void SetCollisionRange(int nStart, int nEnd){
		m_nCollisionX[0] = nStart;
		m_nCollisionX[1] = nEnd;
	}
	public void SetCollision(boolean bCollision){
		m_bCollision = bCollision;
	}
	public boolean GetCollision(){
		return m_bCollision;
	}
	public void SetRegenSet(boolean bRegenSet){
		m_bRegenSet = bRegenSet;
	}
	public boolean GetRegenSet(){
		return m_bRegenSet;
	}
}
