/*
 * Draws whole numbers from ten digit bitmaps, one per digit 0 to 9, decoded once in the
 * constructor. Digits are placed 14 pixels apart and right-aligned, so x marks the number's right
 * edge.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Number {
	private Bitmap[] m_IMG = new Bitmap[10];
	public Number(Context context) {
		Resources res = context.getResources();
        m_IMG[0] = BitmapFactory.decodeResource(res, R.drawable.no0, Config.m_BitmapOption);
        m_IMG[1] = BitmapFactory.decodeResource(res, R.drawable.no1, Config.m_BitmapOption);
        m_IMG[2] = BitmapFactory.decodeResource(res, R.drawable.no2, Config.m_BitmapOption);
        m_IMG[3] = BitmapFactory.decodeResource(res, R.drawable.no3, Config.m_BitmapOption);
        m_IMG[4] = BitmapFactory.decodeResource(res, R.drawable.no4, Config.m_BitmapOption);
        m_IMG[5] = BitmapFactory.decodeResource(res, R.drawable.no5, Config.m_BitmapOption);
        m_IMG[6] = BitmapFactory.decodeResource(res, R.drawable.no6, Config.m_BitmapOption);
        m_IMG[7] = BitmapFactory.decodeResource(res, R.drawable.no7, Config.m_BitmapOption);
        m_IMG[8] = BitmapFactory.decodeResource(res, R.drawable.no8, Config.m_BitmapOption);
        m_IMG[9] = BitmapFactory.decodeResource(res, R.drawable.no9, Config.m_BitmapOption);
	}
	
	/**
	 * After Free the digit array is gone, so doDraw must not be called again.
	 */
	public void Free() {
		if (m_IMG != null) {
			for (int i = 0; i < m_IMG.length; i++) {
				m_IMG[i] = null;
			}
			m_IMG = null;
		}
	}
	
	/**
	 * Draws as many digits as the number has, lowest first, stepping left: 305 at x=100 puts 5 at
	 * 86, 0 at 72 and 3 at 58. For values of zero or more.
	 */
	public void doDraw(Canvas c, int x, int y, int nValue) {
		int nNumber;
		int nPos = String.valueOf(nValue).length();
		for (int i = 0; i < nPos; i++) {
			nNumber = nValue % 10;
			c.drawBitmap(m_IMG[nNumber], x - (i + 1) * 14, y, null);
			nValue /= 10;
		}
	}
	
	/**
	 * Draws exactly nPos digits, padding with zeros and dropping higher ones: 7 with nPos 3 shows
	 * 007, and 1234 with nPos 2 shows 34.
	 */
	public void doDraw(Canvas c, int x, int y, int nValue, int nPos) {
		int nNumber;
		for (int i = 0; i < nPos; i++) {
			nNumber = nValue % 10;
			c.drawBitmap(m_IMG[nNumber], x - (i + 1) * 14, y, null);
			nValue /= 10;
		}
	}
}
