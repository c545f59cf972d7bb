/*
 * Makes a character that patrols horizontally between two x bounds and turns to face and move the
 * other way whenever it passes one.
 */
package com.teldavia.minilympic.Soccer;

import android.content.Context;
import android.graphics.Point;

import com.teldavia.minilympic.Config;

public class Enemy extends Character{

	private int m_nStartX;
	private int m_nEndX;
	
	public Enemy(Context context, int nStartX, int nEndX, int nCharacterNumber){
		super(context, nCharacterNumber);
		// The random facing is flipped at once by Opposite, which also sets the matching movement,
		// so the start is still random either way.
		m_Direct = Config.m_Random.nextInt(2);
		m_nStartX = nStartX;
		m_nEndX = nEndX;
		Opposite();
	}

	public void Opposite(){
		if(m_Direct == Character.DF_CHARACTER_MOTION_DIRECT_LEFT){
			SetDirect(Character.DF_CHARACTER_MOTION_DIRECT_RIGHT);
			SetDirection(1, 0);
		}
		else if(m_Direct == Character.DF_CHARACTER_MOTION_DIRECT_RIGHT){
			SetDirect(Character.DF_CHARACTER_MOTION_DIRECT_LEFT);
			SetDirection(-1, 0);
		}
	}

	@Override
	protected void onPositionChange() {
		// The turn happens only once x is strictly outside the bounds, so it can overshoot a bound
		// by one step before reversing.
		if(m_nX < m_nStartX || m_nX > m_nEndX){
			Opposite();
		}
		super.onPositionChange();
	}
	
	/**
	 * Overrides the player's kick point with one near the upper body, 28 right and 11 down from
	 * the draw origin.
	 */
	public Point GetKickPoint(){
		return new Point(GetDrawX() + 28, GetDrawY() + 11);
	}
}
