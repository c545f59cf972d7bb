/*
 * Runs one climbing round on the game thread. The constructor loads bitmaps, fills per-grade
 * tuning tables and bough pools, stacks the opening boughs with Bough_Create, and starts the
 * shared countdown. Each frame doUpdate and doDraw branch on the popup, game-over and started
 * flags. A bough catch adds to m_nScreenMoveY, which doUpdate drains by scrolling the whole scene
 * down; the same catch advances meters, score, grade and medal spawns. From grade 3 a bird drops
 * dung, and a hit or leaving the play area calls GameOver, whose screen later calls back into
 * Move_Rank.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AutoRotateDrawObject;
import com.teldavia.Drawing.AutoRotateDrawObjectListener;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.GameThread;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.PopupMenuListener;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

import java.util.Vector;

/**
 * Acts as the frame loop and as the listener for its character, bird, drop objects, rotating
 * character and the shared popup menu, so each callback below only changes fields that the next
 * doUpdate or doDraw reads.
 */
public class PullUpBar extends GameThread implements Character_Listener,BirdListener,DirectObjectListener,DropObjectListener,AutoRotateDrawObjectListener,PopupMenuListener
{
	/**
	 * Most recently placed, and so highest, bough; Bough_Create places each new bough relative to
	 * it, and null makes it place the fixed starting bough instead.
	 */
	private Bough		m_LastBough;
	/**
	 * Height line for catches: only a catch that holds the character above this y scrolls the
	 * screen and scores.
	 */
	private final int	DF_CHARACTER_DEFAULT_Y	= 250;
	/**
	 * Draw offset for the two 640-high tree bitmaps; doUpdate wraps it by 320, so it stays between
	 * -320 and -1 and the doubled tile always covers the 320-high screen.
	 */
	private int			m_Tree_Output_Y			= -320;
	
	private AnimateObject[]	m_AO_Cloud				= new AnimateObject[2];
	private DrawObject[]	m_DO_Cloud				= new DrawObject[6];
	private AnimateObject[]	m_AO_Star				= new AnimateObject[9];
	/**
	 * Holds all 17 background pieces in one array for scrolling and drawing: the 2 animated clouds
	 * in slots 0-1, the 6 still clouds in 2-7 and the 9 stars in 8-16.
	 */
	private JADrawingObject[] m_JDO_BackGroundObject	= new JADrawingObject[17];
	/**
	 * Active boughs that are updated, scrolled and drawn; a null slot is free, and each entry is
	 * one of the pooled objects from the three arrays below.
	 */
	private Bough[]			m_Bough					= new Bough[20];
	/**
	 * Fixed pools of 5 per bough kind; a pooled bough counts as free while it is not visible, and
	 * it is hidden when it scrolls off the bottom.
	 */
	private Bough_Normal[]  m_BoughNormal           = new Bough_Normal[5];
	private Bough_Ivy[]     m_BoughIvy              = new Bough_Ivy[5];
	private Bough_Rot[]     m_BoughRot              = new Bough_Rot[5];
	/**
	 * Medal pool; an invisible medal is a free slot for RegenMedal.
	 */
	private Medal[]			m_Medal					= new Medal[5];
	
	/**
	 * Set only by the countdown's completion callback; until then touches and back presses are
	 * ignored and only the countdown and boughs update.
	 */
	private boolean	m_bGameStart	= false;
	private boolean	m_bGameOver		= false;
	private boolean	m_bPopupMenu	= false;
	/**
	 * Result of Config.ScoreUpdate at game over; Move_Rank uses it to choose which rank screen to
	 * open.
	 */
	private boolean	m_bNewRecord	= false;
	
	/**
	 * Per-grade tables, indexed by m_nGrade from 0 to 5; the BetweenY pair bounds the vertical gap
	 * above the previous bough, and the BetweenX pair bounds the horizontal offset from its
	 * centre.
	 */
	private int[]	m_nGrade_BoughBetweenY_Max		= new int[6];
	private int[]	m_nGrade_BoughBetweenY_Min		= new int[6];
	private int[]	m_nGrade_BoughBetweenX_Max		= new int[6];
	private int[]	m_nGrade_BoughBetweenX_Min		= new int[6];
	
	private int[]	m_nGrade_BoughSameY_Percent		= new int[6];
	/**
	 * Bough length range per grade; where min equals max, Bough_Create uses the min directly
	 * instead of drawing a random value.
	 */
	private int[]	m_nGrade_BoughSize_Min			= new int[6];
	private int[]	m_nGrade_BoughSize_Max			= new int[6];
	/**
	 * Spawn chances in percent, compared against a roll from 0 to 99 with <=, so ivy is tested
	 * first and rot takes the band just above it.
	 */
	private int[]	m_nGrade_BoughIvy_RegenPercent	= new int[6];
	private int[]	m_nGrade_BoughRot_RegenPercent	= new int[6];
	/**
	 * Five thresholds, in units of m_nMeter / 10, for going up from grade i to i + 1; there are
	 * only five because the grade stops at 5.
	 */
	private int[]	m_nGrade_Meter					= new int[5];
	/**
	 * Pixels of scrolling still owed; onBoughCatch adds to it and doUpdate drains it.
	 */
	private int		m_nScreenMoveY					= 0;
	private int		m_nMeter						= 0;
	/**
	 * m_nMeter value at the last medal spawn, used to spot when the meter crosses the next
	 * multiple of 5.
	 */
	private int		m_nBeforeMeter					= 0;
	
	/**
	 * Falling objects that are updated and drawn each frame; finished ones are queued in the
	 * second vector and only taken out after the update loop, so this vector is not changed while
	 * it is being iterated.
	 */
	private Vector	m_vecDropObject			= new Vector();
	private Vector	m_vecRemoveDropObject	= new Vector();
	
	private int m_nGrade = 0;
	
	private DrawObject	m_Dung;
	private Character	m_Character;
	private Bird		m_Bird;
	/**
	 * The single dung drop, reused for every launch; onDungLauncher ignores launches while it is
	 * still falling, so at most one is in the air.
	 */
	private DropObject	m_DROP_Dung;
	
	private Bitmap	m_IMG_Medal_Gold;
	private Bitmap	m_IMG_Medal_Silver;
	private Bitmap	m_IMG_Medal_Brozen;
	private Bitmap	m_IMG_ScoreBack;
	private Bitmap	m_IMG_M;
	private Bitmap	m_IMG_Menu;
	
	private Bitmap	m_IMG_Tree_Left;
	private Bitmap	m_IMG_Tree_Right;
	
	private Paint	m_Paint_BackGround;
	private Rect	m_rcBackGround;
	
	public PullUpBar(SurfaceHolder surfaceHolder,Context context)
	{
		super(surfaceHolder,context);
		Resources res = context.getResources();
		
		// Registers for the shared popup menu, so its resume, restart and main-menu choices come
		// back to the OnPopupMenu_ methods here.
		MainSurfaceView.m_stPopupMenu.SetPopupMenuListener(this);
		
		// First tree image; it is decoded here but only used further down to build
		// m_IMG_Tree_Left.
		Bitmap imgTemp = BitmapFactory.decodeResource(res,R.drawable.pullupbar_tree_left,Config.m_BitmapOption);
		DrawObject[] drawobject = new DrawObject[2];
		
		// The score lives in the shared Config, so each new round resets it here.
		Config.m_nMyScore = 0;
		//0:easy		1:normal		2:hard		3:more hard		4:very hard		5:highest
		
		//Bough_BetweenY
		m_nGrade_BoughBetweenY_Max[0] = 80;
		m_nGrade_BoughBetweenY_Max[1] = 84;
		m_nGrade_BoughBetweenY_Max[2] = 88;
		m_nGrade_BoughBetweenY_Max[3] = 92;
		m_nGrade_BoughBetweenY_Max[4] = 96;
		m_nGrade_BoughBetweenY_Max[5] = 96;
		m_nGrade_BoughBetweenY_Min[0] = 66;
		m_nGrade_BoughBetweenY_Min[1] = 70;
		m_nGrade_BoughBetweenY_Min[2] = 74;
		m_nGrade_BoughBetweenY_Min[3] = 78;
		m_nGrade_BoughBetweenY_Min[4] = 82;
		m_nGrade_BoughBetweenY_Min[5] = 86;
		
		//Bough_BetweenX
		m_nGrade_BoughBetweenX_Max[0] = 60;
		m_nGrade_BoughBetweenX_Max[1] = 70;
		m_nGrade_BoughBetweenX_Max[2] = 80;
		m_nGrade_BoughBetweenX_Max[3] = 90;
		m_nGrade_BoughBetweenX_Max[4] = 100;
		m_nGrade_BoughBetweenX_Max[5] = 100;
		m_nGrade_BoughBetweenX_Min[0] = 30;
		m_nGrade_BoughBetweenX_Min[1] = 35;
		m_nGrade_BoughBetweenX_Min[2] = 40;
		m_nGrade_BoughBetweenX_Min[3] = 45;
		m_nGrade_BoughBetweenX_Min[4] = 50;
		m_nGrade_BoughBetweenX_Min[5] = 50;
		
		//Bough_Size
		m_nGrade_BoughSize_Min[0] = 100;
		m_nGrade_BoughSize_Min[1] = 85;
		m_nGrade_BoughSize_Min[2] = 70;
		m_nGrade_BoughSize_Min[3] = 55;
		m_nGrade_BoughSize_Min[4] = 40;
		m_nGrade_BoughSize_Min[5] = 40;
		// At grade 0 min and max size are both 100, so the range is zero; Bough_Create checks for
		// that because Random.nextInt rejects a bound of 0.
		m_nGrade_BoughSize_Max[0] = 100;
		m_nGrade_BoughSize_Max[1] = 90;
		m_nGrade_BoughSize_Max[2] = 80;
		m_nGrade_BoughSize_Max[3] = 70;
		m_nGrade_BoughSize_Max[4] = 60;
		m_nGrade_BoughSize_Max[5] = 60;
		
		//Bough_SameY
		m_nGrade_BoughSameY_Percent[0] = 30;
		m_nGrade_BoughSameY_Percent[1] = 25;
		m_nGrade_BoughSameY_Percent[2] = 20;
		m_nGrade_BoughSameY_Percent[3] = 15;
		m_nGrade_BoughSameY_Percent[4] = 10;
		m_nGrade_BoughSameY_Percent[5] = 10;
		
		//Bough_IvyRegen
		m_nGrade_BoughIvy_RegenPercent[0] = 30;
		m_nGrade_BoughIvy_RegenPercent[1] = 27;
		m_nGrade_BoughIvy_RegenPercent[2] = 25;
		m_nGrade_BoughIvy_RegenPercent[3] = 22;
		m_nGrade_BoughIvy_RegenPercent[4] = 19;
		m_nGrade_BoughIvy_RegenPercent[5] = 19;
		
		//Bough_RotRegen
		m_nGrade_BoughRot_RegenPercent[0] = 0;
		// Grade 0 gets no rotten boughs: rot needs a roll above the ivy band yet <= 30 + 0, and no
		// roll meets both.
		m_nGrade_BoughRot_RegenPercent[1] = 5;
		m_nGrade_BoughRot_RegenPercent[2] = 10;
		m_nGrade_BoughRot_RegenPercent[3] = 15;
		m_nGrade_BoughRot_RegenPercent[4] = 20;
		m_nGrade_BoughRot_RegenPercent[5] = 20;
		
		//Grade_Meter
		m_nGrade_Meter[0] = 100;
		m_nGrade_Meter[1] = 300;
		m_nGrade_Meter[2] = 500;
		m_nGrade_Meter[3] = 700;
		m_nGrade_Meter[4] = 900;
		
		// GetMedalCheck tells medal types apart by comparing a medal's bitmap with these exact
		// objects, so they must stay the ones handed to SetBitmap.
		m_IMG_Medal_Gold = BitmapFactory.decodeResource(res,R.drawable.medalgold,Config.m_BitmapOption);
		m_IMG_Medal_Silver = BitmapFactory.decodeResource(res,R.drawable.medalsilver,Config.m_BitmapOption);
		m_IMG_Medal_Brozen = BitmapFactory.decodeResource(res,R.drawable.medalbrozen,Config.m_BitmapOption);
		
		m_IMG_ScoreBack = BitmapFactory.decodeResource(res,R.drawable.scoreback,Config.m_BitmapOption);
		m_IMG_M = BitmapFactory.decodeResource(res,R.drawable.m,Config.m_BitmapOption);
		m_IMG_Menu = BitmapFactory.decodeResource(res,R.drawable.btnmenu,Config.m_BitmapOption);
		
		// *********진행 방향 오른쪽으로 뻗은 초기 나무***********
		m_IMG_Tree_Left = Bitmap.createBitmap(imgTemp.getWidth(),640,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(m_IMG_Tree_Left);
		c.drawBitmap(imgTemp,0,0,null);
		c.drawBitmap(imgTemp,0,320,null);
		
		// ***********진행 방향 왼쪽으로 뻗은 초기 나무********************************
		imgTemp = BitmapFactory.decodeResource(res,R.drawable.pullupbar_tree_right,Config.m_BitmapOption);
		m_IMG_Tree_Right = Bitmap.createBitmap(imgTemp.getWidth(),640,Bitmap.Config.ARGB_8888);
		Canvas c1 = new Canvas(m_IMG_Tree_Right);
		c1.drawBitmap(imgTemp,0,0,null);
		c1.drawBitmap(imgTemp,0,320,null);
		
		// *************************BackGround
		m_Paint_BackGround = new Paint();
		m_Paint_BackGround.setARGB(255,245,255,254);
		// Sky fill between the trees: x from 70 to 409 across the full 320 height.
		m_rcBackGround = new Rect(70,0,409,320);
		
		// ************************Cloud
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud1_2,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud1_1,Config.m_BitmapOption));
		m_AO_Cloud[0] = new AnimateObject(drawobject,1);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud2_1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud2_2,Config.m_BitmapOption));
		m_AO_Cloud[1] = new AnimateObject(drawobject,1);
		// Animated clouds take background slots 0 and 1.
		for(int i = 0;i<m_AO_Cloud.length;i++)
		{
			m_AO_Cloud[i].AniStart();
			m_JDO_BackGroundObject[i] = m_AO_Cloud[i];
		}
		
		m_DO_Cloud[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud3,Config.m_BitmapOption));
		m_DO_Cloud[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud3,Config.m_BitmapOption));
		m_DO_Cloud[2] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud4,Config.m_BitmapOption));
		m_DO_Cloud[3] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud4,Config.m_BitmapOption));
		m_DO_Cloud[4] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud5,Config.m_BitmapOption));
		m_DO_Cloud[5] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_cloud5,Config.m_BitmapOption));
		
		// Still clouds take background slots 2 to 7, right after the two animated ones.
		for(int i = 0;i<m_DO_Cloud.length;i++)
		{
			m_JDO_BackGroundObject[i + 2] = m_DO_Cloud[i];
		}
		
		// ****************************dung
		m_Dung = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.dung,Config.m_BitmapOption),0,0,-15,-29);
		
		// ****************************Stars
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star1_1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star1_2,Config.m_BitmapOption));
		m_AO_Star[0] = new AnimateObject(drawobject,0.5f);
		m_AO_Star[1] = new AnimateObject(drawobject,0.7f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star1_2,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star1_1,Config.m_BitmapOption));
		m_AO_Star[2] = new AnimateObject(drawobject,0.5f);
		m_AO_Star[3] = new AnimateObject(drawobject,0.7f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_2,Config.m_BitmapOption));
		m_AO_Star[4] = new AnimateObject(drawobject,0.5f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_2,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_1,Config.m_BitmapOption));
		m_AO_Star[5] = new AnimateObject(drawobject,0.5f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star2_2,Config.m_BitmapOption));
		m_AO_Star[6] = new AnimateObject(drawobject,0.7f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star3_1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star3_2,Config.m_BitmapOption));
		m_AO_Star[7] = new AnimateObject(drawobject,0.5f);
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star3_2,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_star3_1,Config.m_BitmapOption));
		m_AO_Star[8] = new AnimateObject(drawobject,0.5f);
		
		// Stars take background slots 8 to 16, which fills all 17 slots.
		for(int i = 0;i<m_AO_Star.length;i++)
		{
			m_AO_Star[i].AniStart();
			m_JDO_BackGroundObject[i + 8] = m_AO_Star[i];
		}
		
		// Scatters every background piece over the sky rect: x from 70 to 408 and y from 0 to 319.
		for(int i = 0;i<m_JDO_BackGroundObject.length;i++)
		{
			m_JDO_BackGroundObject[i].SetX(Config.m_Random.nextInt(339) + 70);
			m_JDO_BackGroundObject[i].SetY(Config.m_Random.nextInt(320));
		}
		
		// Starts the character spinning counter-clockwise; registering this as its rotate listener
		// makes every rotation step call onChange, which checks medals.
		m_Character = new Character(context,this);
		m_Character.SetX(240);
		m_Character.SetY(234);
		m_Character.SetRotateDirect(AutoRotateDrawObject.DF_ROTATE_DIRECT_CCW);
		m_Character.RotateStart();
		m_Character.SetAutoRoateDrawObjectListener(this);
		
		// All five normal boughs share these three bitmaps; the ivy pool below decodes its own
		// copies.
		Bitmap[] img = new Bitmap[3];
		img[0] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughleft,Config.m_BitmapOption);
		img[1] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughcenter,Config.m_BitmapOption);
		img[2] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughright,Config.m_BitmapOption);
		for(int i = 0;i<m_BoughNormal.length;i++)
		{
			m_BoughNormal[i] = new Bough_Normal(context,img[0],img[1],img[2]);
		}
		
		img = new Bitmap[6];
		img[0] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughleft,Config.m_BitmapOption);
		img[1] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughcenter,Config.m_BitmapOption);
		img[2] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_boughright,Config.m_BitmapOption);
		img[3] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_ivyleaf1,Config.m_BitmapOption);
		img[4] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_ivy,Config.m_BitmapOption);
		img[5] = BitmapFactory.decodeResource(res,R.drawable.pullupbar_ivyleaf2,Config.m_BitmapOption);
		for(int i = 0;i<m_BoughIvy.length;i++)
		{
			m_BoughIvy[i] = new Bough_Ivy(context,img[0],img[1],img[2],img[3],img[4],img[5]);
		}
		
		drawobject = new DrawObject[3];
		drawobject[0] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_rotbough1,Config.m_BitmapOption));
		drawobject[1] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_rotbough2,Config.m_BitmapOption));
		drawobject[2] = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.pullupbar_rotbough3,Config.m_BitmapOption));
		
		for(int i = 0;i<m_BoughRot.length;i++)
		{
			m_BoughRot[i] = new Bough_Rot(context,drawobject);
		}
		
		// The bird stays hidden until GradeUp reaches grade 3.
		m_Bird = new Bird(context,this,m_Character);
		m_Bird.SetVisible(false);
		m_Bird.SetDirectObjectListener(this);
		
		for(int i = 0;i<m_Medal.length;i++)
		{
			m_Medal[i] = new Medal();
			m_Medal[i].SetVisible(false);
		}
		
		// Two collision rects describe the dung's shape; onPositionChange tests them against the
		// character while it falls.
		m_DROP_Dung = new DropObject(this);
		m_DROP_Dung.AddCollisionRect(new Rect(3,9,24,28));
		m_DROP_Dung.AddCollisionRect(new Rect(7,4,21,9));
		m_DROP_Dung.SetDirectObjectListener(this);
		
		// The first call places the starting bough under the character, and later calls stack
		// boughs upward until the top one is above y = -160.
		while(Bough_Create())
		{
			//나무 초기 생성
		}
		
		// When the countdown finishes it calls onComplete, which starts the game.
		MainSurfaceView.m_stCountDown.Start();
		
	}
	
	/**
	 * Frees owned objects and drops references so the bitmaps can be reclaimed when this mode is
	 * left.
	 */
	@Override
	public void doFree()
	{
		m_IMG_Medal_Gold = null;
		m_IMG_Medal_Silver = null;
		m_IMG_Medal_Brozen = null;
		m_IMG_ScoreBack = null;
		m_IMG_M = null;
		m_IMG_Menu = null;
		
		m_nGrade_BoughBetweenY_Min = null;
		m_nGrade_BoughBetweenY_Max = null;
		m_nGrade_BoughBetweenX_Min = null;
		m_nGrade_BoughBetweenX_Max = null;
		m_nGrade_BoughSameY_Percent = null;
		m_nGrade_BoughIvy_RegenPercent = null;
		m_nGrade_BoughRot_RegenPercent = null;
		
		m_LastBough = null;
		if(m_Dung != null){
			m_Dung.Free();
			m_Dung = null;
		}

		if(m_vecDropObject != null)
		{
			m_vecDropObject.clear();
			m_vecDropObject = null;
		}
		
		if(m_Bird != null)
		{
			m_Bird.Free();
			m_Bird = null;
		}
		
		if(m_AO_Cloud != null)
		{
			for(int i  = 0;i<m_AO_Cloud.length;i++)
			{
				if(m_AO_Cloud[i] != null)
				{
					m_AO_Cloud[i].Free();
					m_AO_Cloud[i] = null;
				}
			}
			m_AO_Cloud = null;
		}
		
		if(m_DO_Cloud != null)
		{
			for(int i  = 0;i<m_DO_Cloud.length;i++)
			{
				if(m_DO_Cloud[i] != null)
				{
					m_DO_Cloud[i].Free();
					m_DO_Cloud[i] = null;
				}
			}
			m_DO_Cloud = null;
		}
		
		if(m_AO_Star != null)
		{
			for(int i  = 0;i<m_AO_Star.length;i++)
			{
				if(m_AO_Star[i] != null)
				{
					m_AO_Star[i].Free();
					m_AO_Star[i] = null;
				}
			}
			m_AO_Star= null;
		}
		
		if(m_JDO_BackGroundObject != null)
		{
			for(int i  = 0;i<m_JDO_BackGroundObject.length;i++)
			{
				if(m_JDO_BackGroundObject[i] != null)
				{
					m_JDO_BackGroundObject[i].Free();
					m_JDO_BackGroundObject[i] = null;
				}
			}
			m_JDO_BackGroundObject= null;
		}
		
		if(m_Character != null)
		{
			m_Character.Free();
			m_Character = null;
		}
		
		m_IMG_Tree_Left = null;
		m_IMG_Tree_Right = null;
		
		m_Paint_BackGround = null;
		m_rcBackGround = null;
		
		if(m_Bough != null)
		{
			for(int i  = 0;i<m_Bough.length;i++)
			{
				if(m_Bough[i] != null)
				{
					m_Bough[i].Free();
					m_Bough[i] = null;
				}
			}
			m_Bough= null;
		}
		
		if(m_BoughNormal != null)
		{
			for(int i  = 0;i<m_BoughNormal.length;i++)
			{
				if(m_BoughNormal[i] != null)
				{
					m_BoughNormal[i].Free();
					m_BoughNormal[i] = null;
				}
			}
			m_BoughNormal = null;
		}
		
		if(m_BoughIvy != null)
		{
			for(int i  = 0;i<m_BoughIvy.length;i++)
			{
				if(m_BoughIvy[i] != null)
				{
					m_BoughIvy[i].Free();
					m_BoughIvy[i] = null;
				}
			}
			m_BoughIvy = null;
		}
		
		if(m_BoughRot != null)
		{
			for(int i  = 0;i<m_BoughRot.length;i++)
			{
				if(m_BoughRot[i] != null)
				{
					m_BoughRot[i].Free();
					m_BoughRot[i] = null;
				}
			}
			m_BoughRot = null;
		}
		
	}
	
	/**
	 * Moves a background piece that scrolled off the bottom to a random x from 70 to 408 and a y
	 * from -170 to -86, above the screen, so it scrolls back in.
	 */
	private void BackGroundObject_PositionSet(JADrawingObject jdo)
	{
		jdo.SetX(Config.m_Random.nextInt(339) + 70);
		jdo.SetY(Config.m_Random.nextInt(85) - 170);
	}
	
	/**
	 * Back only acts during live play: the first press opens the pause menu, and presses while it
	 * is open go to the menu itself.
	 */
	@Override
	public void onBackPressed()
	{
		if(m_bGameStart == true && m_bGameOver == false)
		{
			if(m_bPopupMenu)
			{
				MainSurfaceView.m_stPopupMenu.onBackPressed();
			}
			else
			{
				m_bPopupMenu = true;
			}
		}
	}
	
	/**
	 * Popup first, then game over, then play: while the pause menu or game-over screen is up the
	 * game world does not update at all.
	 */
	@Override
	public void doUpdate()
	{
		if(m_bPopupMenu)
		{
			MainSurfaceView.m_stPopupMenu.doUpdate(m_dblElapsedTime);
		}
		else if(m_bGameOver)
		{
			MainSurfaceView.m_stGameOver.doUpdate(m_dblElapsedTime);
		}
		else
		{
			if(m_bGameStart)
			{
				// Drains the owed scroll by at most 5 pixels per frame, one per pass; for example,
				// 12 owed pixels scroll as 5, 5 and 2 over three frames.
				for(int i  = 0;i<5;i++)
				{
					if(!(m_nScreenMoveY > 0))
					{
						break;
					}
					for(int j = 0;j<m_JDO_BackGroundObject.length;j++)
					{
						// Each background piece moves with the scroll and is sent back above the
						// top once its y reaches 320.
						m_JDO_BackGroundObject[j].SetY(m_JDO_BackGroundObject[j].GetY() + 1);
						if(m_JDO_BackGroundObject[j].GetY() >= 320)
						{
							BackGroundObject_PositionSet(m_JDO_BackGroundObject[j]);
						}
					}
					
					// Wraps at 0 by exactly 320, the spacing of the two tree copies, so the trunk
					// looks continuous.
					m_Tree_Output_Y++;
					if(m_Tree_Output_Y >= 0)
					{
						m_Tree_Output_Y -= 320;
					}
					
					// The character moves with the scene, so it keeps its place on the bough it
					// holds.
					m_Character.SetY(m_Character.GetY() + 1);
					for(int j = 0;j<m_Bough.length;j++)
					{
						if(m_Bough[j] != null)
						{
							m_Bough[j].SetY(m_Bough[j].GetY() + 1);
						}
					}
					// A medal scrolled past y 320 is hidden, which frees its pool slot.
					for(int j = 0;j<m_Medal.length;j++)
					{
						if(m_Medal[j].IsVisible())
						{
							m_Medal[j].SetY(m_Medal[j].GetY() + 1);
							if(m_Medal[j].GetY() > 320)
							{
								m_Medal[j].SetVisible(false);
							}
						}
					}
					m_nScreenMoveY -= 1;
				}
				
				for(int i = 0;i<m_JDO_BackGroundObject.length;i++)
				{
					m_JDO_BackGroundObject[i].doUpdate(m_dblElapsedTime);
				}
				m_Character.doUpdate(m_dblElapsedTime);
				
				for(int i = 0;i<m_Bough.length;i++)
				{
					if(m_Bough[i] != null)
					{
						m_Bough[i].doUpdate(m_dblElapsedTime);
						// A bough below the screen is hidden, which returns it to its pool, and
						// its slot in m_Bough is cleared for Bough_Create.
						if(m_Bough[i].GetY() > 320)
						{
							m_Bough[i].SetVisible(false);
							m_Bough[i] = null;
						}
					}
				}
				
				m_Bird.doUpdate(m_dblElapsedTime);
				
				DropObject dropobject;
				for(int i = 0;i<m_vecDropObject.size();i++)
				{
					dropobject = (DropObject)m_vecDropObject.elementAt(i);
					dropobject.doUpdate(m_dblElapsedTime);
				}
				
				// Applies the removals queued by onDropComplete; when the dung finishes, the bird
				// is reset.
				for(int i = 0;i<m_vecRemoveDropObject.size();i++)
				{
					dropobject = (DropObject)m_vecRemoveDropObject.elementAt(i);
					dropobject.SetDrop(false);
					m_vecDropObject.remove(dropobject);
					if(dropobject == m_DROP_Dung)
					{
						m_Bird.Reset();
					}
				}
				
				m_vecRemoveDropObject.clear();
				
				// Refills the top with new boughs as scrolling pulls the highest one down past y =
				// -160.
				while(Bough_Create())
				{
				}
			}
			else
			{
				// Before the start only the countdown and the boughs update; nothing scrolls and
				// the character does not move.
				MainSurfaceView.m_stCountDown.doUpdate(m_dblElapsedTime);
				for(int i = 0;i<m_Bough.length;i++)
				{
					if(m_Bough[i] != null)
					{
						m_Bough[i].doUpdate(m_dblElapsedTime);
					}
				}
			}
		}
	}
	
	/**
	 * Draws back to front: sky, background, trees, boughs, medals, the score panel, character,
	 * bird and drops, then any countdown, game-over or popup overlay on top.
	 */
	@Override
	public void doDraw(Canvas canvas)
	{
		
		// ***********************************배경 그리기
		canvas.drawRect(m_rcBackGround,m_Paint_BackGround);
		for(int i = 0;i<m_JDO_BackGroundObject.length;i++)
		{
			m_JDO_BackGroundObject[i].doDraw(canvas);
		}
		
		canvas.drawBitmap(m_IMG_Tree_Left,0,m_Tree_Output_Y,null);
		// The left tree sits at x 0 and the right one at x 393, on either side of the sky rect.
		canvas.drawBitmap(m_IMG_Tree_Right,393,m_Tree_Output_Y,null);
		// *********************************각 나뭇가지 그리기
		for(int i = 0;i<m_Bough.length;i++)
		{
			if(m_Bough[i] != null)
			{
				m_Bough[i].doDraw(canvas);
			}
		}
		for(int i = 0;i<m_Medal.length;i++)
		{
			if(m_Medal[i].IsVisible())
			{
				m_Medal[i].doDraw(canvas);
			}
		}
		
		canvas.drawBitmap(m_IMG_ScoreBack,211,7,null);
		canvas.drawBitmap(m_IMG_M,331,14,null);
		canvas.drawBitmap(m_IMG_Menu,11,8,null);
		// The meter is shown divided by 10, the same unit used by the grade thresholds.
		MainSurfaceView.m_stNumber.doDraw(canvas,327,10,m_nMeter / 10);
		MainSurfaceView.m_stNumber.doDraw(canvas,456,11,Config.m_nMyScore);
		
		m_Character.doDraw(canvas);
		m_Bird.doDraw(canvas);
		
		DropObject dropobject;
		for(int i = 0;i<m_vecDropObject.size();i++)
		{
			dropobject = (DropObject)m_vecDropObject.elementAt(i);
			dropobject.doDraw(canvas);
		}
		
		if(m_bGameStart == false)
		{
			MainSurfaceView.m_stCountDown.doDraw(canvas);
		}
		
		if(m_bGameOver == true)
		{
			MainSurfaceView.m_stGameOver.doDraw(canvas);
		}
		
		if(m_bPopupMenu)
		{
			MainSurfaceView.m_stPopupMenu.doDraw(canvas);
		}
	}
	
	/**
	 * Called from onComplete when the countdown ends.
	 */
	private void GameStart()
	{
		m_bGameStart = true;
	}
	
	/**
	 * Uses the first hidden medal, or returns false when all five are on screen. A roll of 0-54
	 * gives bronze (55%), 55-84 silver (30%) and 85-99 gold (15%); the medal appears at a random x
	 * from 40 to 419 just above the top edge.
	 */
	private boolean RegenMedal()
	{
		int i;
		for(i = 0;i<m_Medal.length;i++)
		{
			if(!m_Medal[i].IsVisible())
			{
				break;
			}
		}
		if(i == m_Medal.length)
		{
			return false;
		}
		else
		{
			int nPercent = Config.m_Random.nextInt(100);
			if(nPercent < 55)
			{
				m_Medal[i].SetBitmap(m_IMG_Medal_Brozen);
			}
			else if(nPercent < 85)
			{
				m_Medal[i].SetBitmap(m_IMG_Medal_Silver);
			}
			else
			{
				m_Medal[i].SetBitmap(m_IMG_Medal_Gold);
			}
			m_Medal[i].SetX(Config.m_Random.nextInt(380) + 40);
			m_Medal[i].SetY(-25);
			m_Medal[i].SetVisible(true);
			return true;
		}
	}
	
	/**
	 * Returns false only when the top bough is already above y = -160, which ends the caller's
	 * loop. It returns true after placing a bough, and also when the chosen pool has no free bough
	 * and nothing is placed, so the caller simply tries again.
	 */
	private boolean Bough_Create()
	{
		int nTemp;
		
		if(m_LastBough == null)
		{
			// Starting bough at (194, 249); catching the character on it here gives the player a
			// bough to hold before the first jump.
			m_BoughNormal[0].Reset();
			m_BoughNormal[0].SetVisible(true);
			m_BoughNormal[0].SetX(194);
			m_BoughNormal[0].SetY(249);
			if((m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) == 0)
			{
				m_BoughNormal[0].SetSize(m_nGrade_BoughSize_Min[m_nGrade]);
			}
			else
			{
				m_BoughNormal[0].SetSize(Config.m_Random.nextInt(m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) + m_nGrade_BoughSize_Min[m_nGrade]);
			}
			m_Bough[0] = m_BoughNormal[0];
			m_LastBough = m_Bough[0];
			m_LastBough.Catch(m_Character);
		}
		else
		{
			nTemp = 0;
			// Another bough is added only while the top bough is at or below y = -160, so the
			// column keeps filling until just above the screen.
			if(m_LastBough.GetY() >= -160)
			{
				// nTemp ends up at the first free slot in m_Bough.
				for(nTemp = 0;nTemp < m_Bough.length;nTemp++)
				{
					if(m_Bough[nTemp] == null)
					{
						break;
					}
				}
				// Example for grade 1: a roll of 0-27 gives ivy, 28-32 gives rot and 33-99 gives a
				// normal bough.
				int nPercent = Config.m_Random.nextInt(100);
				if(nPercent <= m_nGrade_BoughIvy_RegenPercent[m_nGrade])
				{
					//덩쿨 생성
					for(int i = 0;i<m_BoughIvy.length;i++)
					{
						if(!m_BoughIvy[i].IsVisible())
						{
							m_BoughIvy[i].Reset();
							m_BoughIvy[i].SetVisible(true);
							do
							{
								if((m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) == 0)
								{
									m_BoughIvy[i].SetSize(m_nGrade_BoughSize_Min[m_nGrade]);
								}
								else
								{
									m_BoughIvy[i].SetSize(Config.m_Random.nextInt(m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) + m_nGrade_BoughSize_Min[m_nGrade]);
								}
								
								if(Config.m_Random.nextBoolean())
								{
									// Places the bough right of the last bough's centre by a
									// random gap. At grade 0, with the last bough at x 194 and
									// size 100, the centre is 244 and the gap runs 30 to 59, so x
									// is 274 to 303.
									m_BoughIvy[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) + (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]));
								}
								else
								{
									// Left placement keeps the same gap from the centre to the new
									// bough's right end; with a size-100 bough at grade 0, x runs
									// from 85 to 114.
									m_BoughIvy[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) - (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]) - m_BoughIvy[i].GetSize());
								}
							}while(m_BoughIvy[i].GetX() + m_BoughIvy[i].GetSize() >= 420 || m_BoughIvy[i].GetX() <= 40);
							// Each new bough is higher than the last by the grade's Y gap; at
							// grade 0 that is 66 to 79, so a bough above y 249 lands between 170
							// and 183.
							m_BoughIvy[i].SetY(m_LastBough.GetY() - (Config.m_Random.nextInt(m_nGrade_BoughBetweenY_Max[m_nGrade] - m_nGrade_BoughBetweenY_Min[m_nGrade]) + m_nGrade_BoughBetweenY_Min[m_nGrade]));
							m_Bough[nTemp] = m_BoughIvy[i];
							m_LastBough = m_Bough[nTemp];
							break;
						}
					}
				}
				else if(nPercent <= m_nGrade_BoughIvy_RegenPercent[m_nGrade] + m_nGrade_BoughRot_RegenPercent[m_nGrade])
				{
					//Bough_Rot 생성
					for(int i = 0;i<m_BoughRot.length;i++)
					{
						if(!m_BoughRot[i].IsVisible())
						{
							m_BoughRot[i].Reset();
							m_BoughRot[i].SetVisible(true);
							do
							{
								// Rotten boughs keep the size given by their Reset, so only their
								// position is drawn at random here.
								if(Config.m_Random.nextBoolean())
								{
									m_BoughRot[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) + (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]));
								}
								else
								{
									m_BoughRot[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) - (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]) - m_BoughRot[i].GetSize());
								}
							}while(m_BoughRot[i].GetX() + m_BoughRot[i].GetSize() >= 420 || m_BoughRot[i].GetX() <= 40);
							m_BoughRot[i].SetY(m_LastBough.GetY() - (Config.m_Random.nextInt(m_nGrade_BoughBetweenY_Max[m_nGrade] - m_nGrade_BoughBetweenY_Min[m_nGrade]) + m_nGrade_BoughBetweenY_Min[m_nGrade]));
							m_Bough[nTemp] = m_BoughRot[i];
							m_LastBough = m_Bough[nTemp];
							break;
						}
					}
				}
				else
				{
					//일반 나무생성
					int i;
					for(i = 0;i<m_BoughNormal.length;i++)
					{
						if(!m_BoughNormal[i].IsVisible())
						{
							break;
						}
					}
					// Every normal bough is in use, so nothing is placed this call.
					if(i == m_BoughNormal.length)
					{
						//나무 갯수 초과
						return true;
					}
					else
					{
						m_BoughNormal[i].Reset();
						m_BoughNormal[i].SetVisible(true);
						do
						{
							if((m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) == 0)
							{
								m_BoughNormal[i].SetSize(m_nGrade_BoughSize_Min[m_nGrade]);
							}
							else
							{
								m_BoughNormal[i].SetSize(Config.m_Random.nextInt(m_nGrade_BoughSize_Max[m_nGrade] - m_nGrade_BoughSize_Min[m_nGrade]) + m_nGrade_BoughSize_Min[m_nGrade]);
							}
							
							if(Config.m_Random.nextBoolean())
							{
								m_BoughNormal[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) + (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]));
							}
							else
							{
								m_BoughNormal[i].SetX(m_LastBough.GetX() + (m_LastBough.GetSize() / 2) - (Config.m_Random.nextInt(m_nGrade_BoughBetweenX_Max[m_nGrade] - m_nGrade_BoughBetweenX_Min[m_nGrade]) + m_nGrade_BoughBetweenX_Min[m_nGrade]) - m_BoughNormal[i].GetSize());
							}
						}while(m_BoughNormal[i].GetX() + m_BoughNormal[i].GetSize() >= 420 || m_BoughNormal[i].GetX() <= 40);
						m_BoughNormal[i].SetY(m_LastBough.GetY() - (Config.m_Random.nextInt(m_nGrade_BoughBetweenY_Max[m_nGrade] - m_nGrade_BoughBetweenY_Min[m_nGrade]) + m_nGrade_BoughBetweenY_Min[m_nGrade]));
						m_Bough[nTemp] = m_BoughNormal[i];
						m_LastBough = m_Bough[nTemp];
					}
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The countdown's end starts play, and the game-over screen's end opens the rank screen.
	 */
	@Override
	public void onComplete(Object object)
	{
		if(MainSurfaceView.m_stCountDown == object)
		{
			GameStart();
		}
		else if(MainSurfaceView.m_stGameOver == object)
		{
			Move_Rank();
		}
	}
	
	/**
	 * Touches act only during live play and are always reported as handled by returning true.
	 */
	@Override
	public boolean doTouchEvent(MotionEvent event)
	{
		int x,y;
		if(m_bGameStart == true && m_bGameOver == false)
		{
			if(m_bPopupMenu)
			{
				return MainSurfaceView.m_stPopupMenu.doTouchEvent(event);
			}
			else
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Scales the screen touch into the game's coordinate space using the shared
					// display ratios.
					x = (int)(event.getX()*Config.m_dblDisplayRatio_Width);
					y = (int)(event.getY()*Config.m_dblDisplayRatio_Height);
					// Box around the menu button that doDraw places at (11, 8).
					if(x >= 13 && y >= 11 && x <= 67 && y <= 65)
					{
						m_bPopupMenu = true;
					}
					else
					{
						// A tap on the ground starts a jump, and a tap during a jump tries to
						// catch any of the active boughs.
						if(m_Character.IsJump() == false)
						{
							m_Character.Jump();
						}
						else
						{
							m_Character.Catch(m_Bough);
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * The character survives while x stays between -40 and 519 and y at or above 360; every move
	 * inside that area also checks for medal pickups.
	 */
	@Override
	public void onCharacterMove(Character character)
	{
		int x = character.GetX();
		int y = character.GetY();
		if(x >= -40 && x < 520 && y <= 360)
		{
			GetMedalCheck();
		}
		else
		{
			GameOver();
		}
	}
	
	/**
	 * Clears the character's listener, raises the game-over flag read by doUpdate and doDraw, and
	 * stores whether the score is a new record for Move_Rank.
	 */
	public void GameOver()
	{
		m_Character.SetListener(null);
		m_bGameOver = true;
		MainSurfaceView.m_stGameOver.Start();
		m_bNewRecord = Config.ScoreUpdate(3,Config.m_nMyScore);
	}
	
	@Override
	public void onBoughCatch(Character character)
	{
		// The screen scrolls down by how far above the DF_CHARACTER_DEFAULT_Y line
		// the caught bough holds the character, and a catch at or below it gives nothing.
		if(DF_CHARACTER_DEFAULT_Y - character.GetY() > 0)
		{
			m_nScreenMoveY += DF_CHARACTER_DEFAULT_Y - character.GetY();
			// Meter and score both add the whole owed scroll, including any amount not yet drained
			// from an earlier catch; for example, a catch at y 200 with nothing owed adds 50 to
			// both.
			m_nMeter += m_nScreenMoveY;
			// Checks m_nGrade < 5 first because m_nGrade_Meter has only five entries; at most one
			// grade is gained per catch.
			if(m_nGrade < 5 && m_nMeter / 10 >= m_nGrade_Meter[m_nGrade])
			{
				GradeUp();
			}
			Config.m_nMyScore += m_nScreenMoveY;
			// Spawns a medal whenever the meter passes a multiple of 5; for example, going from 12
			// to 17 gives 12 / 5 = 2 and 17 / 5 = 3, so a medal appears.
			if(m_nMeter / 5 > m_nBeforeMeter / 5)
			{
				m_nBeforeMeter = m_nMeter;
				RegenMedal();
			}
		}
	}
	
	/**
	 * Called only from onBoughCatch, whose guard keeps the grade at 5 or below; reaching grade 3
	 * releases the bird.
	 */
	public void GradeUp()
	{
		m_nGrade++;
		if(m_nGrade == 3)
		{
			m_Bird.SetVisible(true);
			m_Bird.MoveStart();
		}
	}
	
	@Override
	public void onDungLauncher(Bird bird)
	{
		// Launches from 5 pixels right of and below the bird, moving straight down, and only when
		// the previous dung is no longer falling.
		int x = bird.GetX();
		int y = bird.GetY();
		if(m_DROP_Dung.IsDrop() == false)
		{
			m_DROP_Dung.SetJADrawingObject(m_Dung);
			m_DROP_Dung.SetDirection(0,1);
			m_DROP_Dung.SetX(x + 5);
			m_DROP_Dung.SetY(y + 5);
			m_DROP_Dung.SetDrop(true);
			m_DROP_Dung.SetFrameTime(0.01f);
			m_DROP_Dung.MoveStart();
			m_vecDropObject.addElement(m_DROP_Dung);
			MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_DUNGLAUNCH);
		}
	}
	
	/**
	 * Ignored after game over. The bird turns around once its x leaves the range -20 to 500, and
	 * any other sender is treated as a DropObject whose collision rects end the game when they
	 * touch the character.
	 */
	@Override
	public void onPositionChange(JADrawingObject jdo)
	{
		if(m_bGameOver == false)
		{
			if(jdo == m_Bird)
			{
				if(m_Bird.GetX() < -20)
				{
					m_Bird.SetOppositeDirectionX();
				}
				else if(m_Bird.GetX() > 500)
				{
					m_Bird.SetOppositeDirectionX();
				}
			}
			else
			{
				Rect[] rc;
				rc = ((DropObject)jdo).GetCollisionRect();
				if(m_Character.IsCollision(rc) == true)
				{
					//게임 종료
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
					GameOver();
				}
			}
		}
	}
	
	/**
	 * Queued here and removed after the update loop in doUpdate.
	 */
	@Override
	public void onDropComplete(DropObject dropobject)
	{
		m_vecRemoveDropObject.addElement(dropobject);
	}
	
	/**
	 * Each rotation step of the character also checks for medal pickups, so medals are collected
	 * while it spins on a bough.
	 */
	@Override
	public void onChange(AutoRotateDrawObject aro)
	{
		GetMedalCheck();
	}
	
	/**
	 * Collects every visible medal the character touches; its type comes from comparing its bitmap
	 * reference with the loaded images, adding 5 for gold, 3 for silver and 1 otherwise to
	 * Config.m_nMedalCnt.
	 */
	private void GetMedalCheck()
	{
		Rect[] rc;
		for(int i = 0;i<m_Medal.length;i++)
		{
			if(m_Medal[i].IsVisible())
			{
				rc = m_Medal[i].GetCollisionRect();
				if(m_Character.IsCollision(rc))
				{
					m_Medal[i].SetVisible(false);
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
					if(m_Medal[i].GetBitmap(0) == m_IMG_Medal_Gold)
					{
						Config.m_nMedalCnt += 5;
					}
					else if(m_Medal[i].GetBitmap(0) == m_IMG_Medal_Silver)
					{
						Config.m_nMedalCnt += 3;
					}
					else
					{
						Config.m_nMedalCnt += 1;
					}
				}
			}
		}
	}
	
	@Override
	public void OnPopupMenu_Resume()
	{
		m_bPopupMenu = false;
	}
	
	/**
	 * Restart switches the surface view to this same game mode.
	 */
	@Override
	public void OnPopupMenu_ReStart()
	{
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAME_PULLUPBAR);
	}
	
	@Override
	public void OnPopupMenu_MainMenu()
	{
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}
	
	/**
	 * Called when the game-over screen completes; m_bNewRecord, set in GameOver, chooses between
	 * the two rank screens.
	 */
	public void Move_Rank()
	{
		if(m_bNewRecord)
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_NEW_RECORD);
		}
		else
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_SAD_RECORD);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Returning to the app during play reopens the pause menu, so play waits for the
		// player. The count and the game-over screen go on by themselves.
		if(m_bGameStart == true && m_bGameOver == false)
			m_bPopupMenu = true;
	}
}
