/*
 * Static lookup tables keyed by character number 0 to 9. They give ability ratings, names and say
 * lines read from string resources, and sprites cropped from one shared sheet and wrapped in a
 * DrawObject. No state is shared between calls, and callers pass in the Context or Resources each
 * lookup needs. Numbers outside the tables give 0, an empty string or null instead of an
 * exception.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldavia.Drawing.DrawObject;

/**
 * The class holds no instance state: every member is a static constant or a static lookup, so no
 * Character object is ever needed.
 */
public class Character {
	/**
	 * Sprite modes that GetDrawObject accepts; any other value leaves its result null.
	 */
	public static final int		DF_CHARACTER_MODE_NORMAL			= 0;
	public static final int		DF_CHARACTER_MODE_HAPPY				= 1;
	public static final int		DF_CHARACTER_MODE_SAD				= 2;
	public static final int		DF_CHARACTER_MODE_BIG				= 3;
	public static final int		DF_CHARACTER_MODE_MINI				= 4;

	/**
	 * Say modes that GetSay reads. They are a separate set from the sprite modes, even though
	 * their first three values are the same.
	 */
	public static final int		DF_CHARACTER_SAY_MODE_NORMAL		= 0;
	public static final int		DF_CHARACTER_SAY_MODE_HAPPY			= 1;
	public static final int		DF_CHARACTER_SAY_MODE_SAD			= 2;

	/**
	 * Ability types for GetAbility. Each table below rates characters 0 to 9 on a scale from 1 to
	 * 5.
	 */
	public static final int		DF_CHARACTER_ABILITY_SPEED			= 0;
	public static final int		DF_CHARACTER_ABILITY_POWER			= 1;
	public static final int		DF_CHARACTER_ABILITY_ACC			= 2;
	
	/**
	 * Looks up a fixed rating by ability type first and character number second. An unknown type,
	 * or a character outside 0 to 9, falls through both switches and returns 0. For example,
	 * character 6 with DF_CHARACTER_ABILITY_POWER gives 5.
	 */
	public static int GetAbility(int nCharacterNumber, int nAbilityType) {
		int	nAbility	= 0;
		
		switch( nAbilityType ) {
		// Speed ratings: characters 1, 3 and 4 share the top value of 5.
		case DF_CHARACTER_ABILITY_SPEED	:
			switch( nCharacterNumber ) {
			case 0	: nAbility	= 3;	break;
			case 1	: nAbility	= 5;	break;
			case 2	: nAbility	= 1;	break;
			case 3	: nAbility	= 5;	break;
			case 4	: nAbility	= 5;	break;
			case 5	: nAbility	= 3;	break;
			case 6	: nAbility	= 1;	break;
			case 7	: nAbility	= 3;	break;
			case 8	: nAbility	= 4;	break;
			case 9	: nAbility	= 4;	break;
			}
			break;
		// Power ratings: only character 6 reaches 5.
		case DF_CHARACTER_ABILITY_POWER	:
			switch( nCharacterNumber ) {
			case 0	: nAbility	= 3;	break;
			case 1	: nAbility	= 2;	break;
			case 2	: nAbility	= 1;	break;
			case 3	: nAbility	= 3;	break;
			case 4	: nAbility	= 1;	break;
			case 5	: nAbility	= 2;	break;
			case 6	: nAbility	= 5;	break;
			case 7	: nAbility	= 4;	break;
			case 8	: nAbility	= 4;	break;
			case 9	: nAbility	= 3;	break;
			}
			break;
		// Accuracy ratings: only character 2 reaches 5, while characters 4 and 6 sit at 1.
		case DF_CHARACTER_ABILITY_ACC	:
			switch( nCharacterNumber ) {
			case 0	: nAbility	= 3;	break;
			case 1	: nAbility	= 3;	break;
			case 2	: nAbility	= 5;	break;
			case 3	: nAbility	= 2;	break;
			case 4	: nAbility	= 1;	break;
			case 5	: nAbility	= 4;	break;
			case 6	: nAbility	= 1;	break;
			case 7	: nAbility	= 3;	break;
			case 8	: nAbility	= 2;	break;
			case 9	: nAbility	= 4;	break;
			}
			break;
		}
		
		return nAbility;
	}
	
	/**
	 * Maps character number n to the string resource txt_character_name(n+1), so 0 reads name1 and
	 * 9 reads name10. Any other number returns an empty string rather than throwing.
	 */
	public static String GetName(Context context, int nCharacterNumber) {
		switch( nCharacterNumber ) {
		case 0	: return context.getString(R.string.txt_character_name1);	
		case 1	: return context.getString(R.string.txt_character_name2);	
		case 2	: return context.getString(R.string.txt_character_name3);	
		case 3	: return context.getString(R.string.txt_character_name4);	
		case 4	: return context.getString(R.string.txt_character_name5);	
		case 5	: return context.getString(R.string.txt_character_name6);	
		case 6	: return context.getString(R.string.txt_character_name7);	
		case 7	: return context.getString(R.string.txt_character_name8);	
		case 8	: return context.getString(R.string.txt_character_name9);	
		case 9	: return context.getString(R.string.txt_character_name10);	
		}
		return "";
	}
	
	/**
	 * Picks the say text by character first and mode second; character n uses the resources ending
	 * in n+1 for its normal, happy and sad lines. An unknown mode breaks out of the inner switch
	 * and, like an unknown character, ends at the empty string below.
	 */
	public static String GetSay(Context context, int nCharacterNumber, int nCharacterSayMode) {
		switch( nCharacterNumber ) {
		case 0	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say1);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say1);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say1);
			}
			break;
		case 1	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say2);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say2);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say2);
			}
			break;
		case 2	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say3);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say3);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say3);
			}
			break;
		case 3	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say4);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say4);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say4);
			}
			break;
		case 4	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say5);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say5);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say5);
			}
			break;
		case 5	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say6);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say6);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say6);
			}
			break;
		case 6	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say7);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say7);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say7);
			}
			break;
		case 7	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say8);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say8);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say8);
			}
			break;
		case 8	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say9);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say9);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say9);
			}
			break;
		case 9	:
			switch( nCharacterSayMode ) {
			case DF_CHARACTER_SAY_MODE_NORMAL	: return context.getString(R.string.txt_character_normal_say10);
			case DF_CHARACTER_SAY_MODE_HAPPY	: return context.getString(R.string.txt_character_happy_say10);
			case DF_CHARACTER_SAY_MODE_SAD		: return context.getString(R.string.txt_character_sad_say10);
			}
			break;
		}
		
		// Shared fallback for an unknown character or say mode, so callers get an empty string and
		// never null.
		return "";
	}
	
	/**
	 * Builds the sprite for one character in one mode by cropping a rectangle from the shared
	 * sheet and wrapping it in a DrawObject. The NORMAL, HAPPY, SAD and BIG modes pass four extra
	 * integers to the DrawObject constructor, while DF_CHARACTER_MODE_MINI uses the
	 * single-argument form. Returns null when the character or the mode matches no case.
	 */
	public static DrawObject GetDrawObject(Resources res, int nCharacterNumber, int nCharacterMode) {
		DrawObject	drawobject	= null;
		Bitmap		bitmap_collect;
		Bitmap		bitmap;
		
		// The whole sheet is decoded on every call with Config.m_BitmapOption, before the switches
		// run, so an unknown character or mode still costs a decode. The sheet is held only in a
		// local and is used only for cropping.
		bitmap_collect	= BitmapFactory.decodeResource(res, R.drawable.character_collect, Config.m_BitmapOption);
		
		// The outer switch selects the character and the inner switch the mode. Each case assigns
		// both the cropped bitmap and its DrawObject before breaking.
		switch( nCharacterNumber ) {
		case 0	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				// The GetBitmap arguments are the crop's left x, top y, width and height. Here the
				// source rectangle runs from (5, 110) to (55, 147), and the result is a new 50 by
				// 37 bitmap.
				bitmap	= GetBitmap(bitmap_collect, 5, 110, 50, 37);
				drawobject	= new DrawObject(bitmap, 0, 0, -32, -34);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 149, 112, 53, 35);
				drawobject	= new DrawObject(bitmap, 0, 0, -27, -18);
				break;
			case DF_CHARACTER_MODE_SAD		:
				// Character 0's SAD crop runs from (208, 97) to (259, 146), giving a 51 by 49
				// bitmap.
				bitmap	= GetBitmap(bitmap_collect, 208, 97, 51, 49);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -25);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 60, 102, 83, 57);
				drawobject	= new DrawObject(bitmap, 0, 0, -44, -29);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 275, 111, 36, 34);
				// Every MINI crop is 36 or 37 pixels wide and 34 tall. Only this mode uses the
				// DrawObject constructor without the four integers.
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 1	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				// For character 1, the normal crop spans x 10 to 49 and y 18 to 69, since right
				// and bottom are x plus width and y plus height.
				bitmap	= GetBitmap(bitmap_collect, 10, 18, 39, 51);
				drawobject	= new DrawObject(bitmap, 0, 0, -23, -49);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 158, 19, 40, 49);
				drawobject	= new DrawObject(bitmap, 0, 0, -20, -25);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 210, 19, 50, 49);
				drawobject	= new DrawObject(bitmap, 0, 0, -25, -25);
				break;
			case DF_CHARACTER_MODE_BIG		:
				// This BIG crop starts at the sheet's top edge, y 0, and at 79 pixels it is the
				// tallest crop the method cuts.
				bitmap	= GetBitmap(bitmap_collect, 71, 0, 61, 79);
				drawobject	= new DrawObject(bitmap, 0, 0, -32, -40);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 274, 29, 36, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 2	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 2, 202, 49, 42);
				drawobject	= new DrawObject(bitmap, 0, 0, -29, -40);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 151, 202, 50, 42);
				drawobject	= new DrawObject(bitmap, 0, 0, -25, -21);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 215, 191, 54, 48);
				drawobject	= new DrawObject(bitmap, 0, 0, -27, -24);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 58, 179, 83, 72);
				drawobject	= new DrawObject(bitmap, 0, 0, -42, -36);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 275, 205, 36, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 3	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 5, 294, 44, 37);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -35);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 158, 294, 45, 37);
				drawobject	= new DrawObject(bitmap, 0, 0, -23, -19);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 215, 288, 54, 43);
				drawobject	= new DrawObject(bitmap, 0, 0, -27, -22);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 62, 275, 79, 65);
				drawobject	= new DrawObject(bitmap, 0, 0, -40, -33);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 276, 298, 36, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 4	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				// Character 4's normal and happy crops are both 54 by 36 and differ only in their
				// corner position.
				bitmap	= GetBitmap(bitmap_collect, 2, 375, 54, 36);
				drawobject	= new DrawObject(bitmap, 0, 0, -32, -32);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 161, 376, 54, 36);
				drawobject	= new DrawObject(bitmap, 0, 0, -27, -18);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 218, 365, 54, 46);
				drawobject	= new DrawObject(bitmap, 0, 0, -27, -23);
				break;
			case DF_CHARACTER_MODE_BIG		:
				// At 96 pixels wide, this BIG crop is the widest rectangle the method cuts.
				bitmap	= GetBitmap(bitmap_collect, 60, 355, 96, 64);
				drawobject	= new DrawObject(bitmap, 0, 0, -48, -32);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 276, 379, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 5	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 2, 453, 47, 42);
				drawobject	= new DrawObject(bitmap, 0, 0, -32, -39);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 161, 453, 48, 42);
				drawobject	= new DrawObject(bitmap, 0, 0, -24, -21);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 215, 448, 51, 47);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -24);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 60, 437, 86, 76);
				drawobject	= new DrawObject(bitmap, 0, 0, -43, -38);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 276, 456, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 6	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 6, 539, 45, 45);
				drawobject	= new DrawObject(bitmap, 0, 0, -31, -42);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 160, 539, 44, 45);
				drawobject	= new DrawObject(bitmap, 0, 0, -22, -23);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 220, 539, 51, 45);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -23);
				break;
			case DF_CHARACTER_MODE_BIG		:
				// Like character 1's, this BIG crop is taller than it is wide, at 76 by 77; every
				// other BIG crop is wider than it is tall.
				bitmap	= GetBitmap(bitmap_collect, 69, 521, 76, 77);
				drawobject	= new DrawObject(bitmap, 0, 0, -38, -39);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 276, 553, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 7	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 11, 622, 39, 34);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -31);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 164, 622, 41, 34);
				drawobject	= new DrawObject(bitmap, 0, 0, -21, -17);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 216, 612, 51, 44);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -22);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 72, 609, 72, 64);
				drawobject	= new DrawObject(bitmap, 0, 0, -36, -32);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 274, 624, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 8	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 8, 696, 40, 37);
				drawobject	= new DrawObject(bitmap, 0, 0, -25, -32);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 163, 696, 41, 37);
				drawobject	= new DrawObject(bitmap, 0, 0, -21, -19);
				break;
			case DF_CHARACTER_MODE_SAD		:
				bitmap	= GetBitmap(bitmap_collect, 218, 688, 51, 44);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -22);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 73, 677, 74, 69);
				drawobject	= new DrawObject(bitmap, 0, 0, -37, -35);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 273, 701, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		case 9	:
			switch( nCharacterMode ) {
			case DF_CHARACTER_MODE_NORMAL	:
				bitmap	= GetBitmap(bitmap_collect, 8, 762, 45, 36);
				drawobject	= new DrawObject(bitmap, 0, 0, -28, -32);
				break;
			case DF_CHARACTER_MODE_HAPPY	:
				bitmap	= GetBitmap(bitmap_collect, 165, 762, 45, 36);
				drawobject	= new DrawObject(bitmap, 0, 0, -23, -18);
				break;
			case DF_CHARACTER_MODE_SAD		:
				// Characters 7 to 9 all use a 51 by 44 SAD crop; only the corner moves.
				bitmap	= GetBitmap(bitmap_collect, 218, 754, 51, 44);
				drawobject	= new DrawObject(bitmap, 0, 0, -26, -22);
				break;
			case DF_CHARACTER_MODE_BIG		:
				bitmap	= GetBitmap(bitmap_collect, 66, 747, 90, 72);
				drawobject	= new DrawObject(bitmap, 0, 0, -45, -36);
				break;
			case DF_CHARACTER_MODE_MINI		:
				bitmap	= GetBitmap(bitmap_collect, 273, 776, 37, 34);
				drawobject	= new DrawObject(bitmap);
				break;
			}
			break;
		}
		
		// Null here means the character or the mode matched no case.
		return drawobject;
	}
	
	/**
	 * Copies the width by height region with its top-left corner at (x, y) in src into a new
	 * ARGB_8888 bitmap of exactly that size. The source and destination rectangles are the same
	 * size, so pixels are copied one to one with no scaling. Bitmap.createBitmap rejects a zero or
	 * negative width or height with an IllegalArgumentException.
	 */
	public static Bitmap GetBitmap(Bitmap src, int x, int y, int width, int height) {
		Bitmap	bitmap	= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas	c		= new Canvas(bitmap);
		
		// Rect takes left, top, right and bottom, so the source's right and bottom are computed as
		// x + width and y + height.
		c.drawBitmap(src, new Rect(x, y, x + width, y + height), new Rect(0, 0, width, height), null);
		
		return bitmap;
	}
}
