/*
 * Holds a line through two points and interpolates one coordinate from the other. For example, a
 * wall from (0,0) to (10,20) gives GetX(10) = 5. Inputs beyond the points extrapolate along the
 * same line, and results are cut toward zero by the int cast.
 */
package com.teldavia.minilympic.Soccer;

import android.graphics.Point;

public class Wall {

	private Point m_ptStart;
	private Point m_ptEnd;

	public Wall(Point ptStart, Point ptEnd){
		m_ptStart	= ptStart;
		m_ptEnd		= ptEnd;
	}
	
	public void Free(){
		m_ptStart	= null;
		m_ptEnd		= null;
	}
	
	public int GetX(int nY){
		double dblPercent = (double)(nY - m_ptStart.y) / (m_ptEnd.y - m_ptStart.y);
		return (int)((m_ptEnd.x - m_ptStart.x) * dblPercent) + m_ptStart.x;
	}
	
	public int GetY(int nX){
		double dblPercent = (double)(nX - m_ptStart.x) / (m_ptEnd.x - m_ptStart.x);
		return (int)((m_ptEnd.y - m_ptStart.y) * dblPercent) + m_ptStart.y;
	}
	
	public Point GetStart(){
		return m_ptStart;
	}
	
	public Point GetEnd(){
		return m_ptEnd;
	}
}
