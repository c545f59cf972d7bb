/*
 * Produces mirrored copies of a bitmap by redrawing it one row or one column at a time into a new
 * ARGB_8888 bitmap of the same size. The vertical pass runs first and its output feeds the
 * horizontal pass, so setting both flags turns the image 180 degrees.
 */
package com.teldavia.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapUtil {
	/**
	 * Bit flags for Mirror that can be ORed together, so a value of 3 asks for both flips.
	 */
	public static final int	DF_MIRROR_FLAG_VERTICAL		= 0x0001;
	public static final int	DF_MIRROR_FLAG_HORIZONTAL	= 0x0002;

	public static Bitmap Mirror(Bitmap bitmapSrc, int nFlag) {
		Bitmap	bitmapDest	= null;
		Rect	rcSrc		= new Rect();
		Rect	rcDest		= new Rect();
		
		if( (nFlag & DF_MIRROR_FLAG_VERTICAL) == DF_MIRROR_FLAG_VERTICAL ) {
			bitmapDest	= Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas	c	= new Canvas(bitmapDest);
			
			rcSrc.left	= 0;
			rcSrc.right	= bitmapSrc.getWidth();
			rcDest.left	= 0;
			rcDest.right= bitmapDest.getWidth();
			
			// Row ii is drawn at row height-1-ii. For a height of 4, row 0 goes into the strip
			// with top 3 and bottom 4.
			for (int ii = 0; ii < bitmapSrc.getHeight(); ii++) {
				rcSrc.top		= ii;
				rcSrc.bottom	= ii + 1;
				
				rcDest.top		= bitmapDest.getHeight() - 1 - ii;
				rcDest.bottom	= bitmapDest.getHeight() - ii;
				
				c.drawBitmap(bitmapSrc, rcSrc, rcDest, null);
			}
			
			// The flipped result becomes the input of the horizontal pass. That pass resets top
			// and bottom because this loop left them on a single row.
			bitmapSrc	= bitmapDest;
		}

		if( (nFlag & DF_MIRROR_FLAG_HORIZONTAL) == DF_MIRROR_FLAG_HORIZONTAL ) {
			bitmapDest	= Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas	c	= new Canvas(bitmapDest);
			
			rcSrc.top		= 0;
			rcSrc.bottom	= bitmapSrc.getHeight();
			rcDest.top		= 0;
			rcDest.bottom	= bitmapDest.getHeight();
			
			for (int ii = 0; ii < bitmapSrc.getWidth(); ii++) {
				rcSrc.left	= ii;
				rcSrc.right	= ii + 1;
				
				rcDest.left		= bitmapDest.getWidth() - 1 - ii;
				rcDest.right	= bitmapDest.getWidth() - ii;
				
				c.drawBitmap(bitmapSrc, rcSrc, rcDest, null);
			}
			
			return bitmapDest;
		}
		
		// This is reached only without the horizontal flag: it returns the vertical result, or
		// null when neither flag is set.
		return bitmapDest;
	}
}
