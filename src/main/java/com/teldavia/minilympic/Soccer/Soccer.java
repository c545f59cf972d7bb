/*
 * Runs a soccer keep-up game on a game thread. The player drags a character along the bottom and
 * releases to kick the ball upward. The ball bounces off slanted side walls and goal posts, can be
 * kicked back down by up to three defenders, and scores when it passes between the posts near the
 * top. A countdown must complete before onComplete sets the start flag, and while the popup menu
 * is open nothing else advances. Ball position changes arrive in onPositionChange, which applies
 * every collision, scoring and game-over rule to the shared score in Config, while timers hide the
 * ball after a goal and cycle random medals.
 */
package com.teldavia.minilympic.Soccer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.BlinkObject;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.GameThread;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.PopupMenuListener;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

/**
 * 축구입니다.
 * 
 */
public class Soccer extends GameThread implements DirectObjectListener, TimerListener, PopupMenuListener
{
	/** 주인공의 기본 Y좌표 */
	private final int DF_CHARACTER_POS_Y = 295;
	/** 벽코드 - 왼쪽 */
	private final int DF_WALL_LEFT			= 0;
	/** 벽코드 - 오른쪽 */
	private final int DF_WALL_RIGHT			= 1;
	/** 벽기둥 1 - 왼쪽 */
	private final int DF_WALL_LEFT_PILLAR_1	= 2;
	/** 벽기둥 2 - 왼쪽 */
	private final int DF_WALL_LEFT_PILLAR_2	= 3;
	/** 벽기둥 1 - 오른쪽 */
	private final int DF_WALL_RIGHT_PILLAR_1= 4;
	/** 벽기둥 2 - 오른쪽 */
	private final int DF_WALL_RIGHT_PILLAR_2= 5;
	
	/** 골득점 값 */
	private final int DF_GOAL_SCORE_VALUE = 100;
	/** 러닝중 차기 값 */
	private final int DF_KICK_SCORE_VALUE = 10;
	/** 벽 충돌 값 */
	private final int DF_WALL_COLLISION_SCORE_VALUE = 2;
	/** 최대 그레이드 */
	private final int DF_GRADE_MAX = 5;
	
	/** 잔디 애니메이션 오브젝트 */
	private AnimateObject[] m_AO_Jandi;
	/** 깃발 애니메이션 오브젝트 */
	private AnimateObject[] m_AO_Flag;
	
	/** 배경 깜빧임 */
	private BlinkObject[] m_BO_Back;
	
	/** 적 */
	private Enemy[] m_Enemy;
	
	/** 벽 */
	private Wall[] m_Wall;
	/** 벽기둥 */
	private Rect[] m_Pillar;
	
	/** 게임 스타트 */
	private boolean m_bGameStart;
	/** 게임 오버 */
	private boolean m_bGameOver;
	/** 팝업메뉴 */
	private boolean m_bPopupMenu;
	/** 최고점수 */
	private boolean m_bNewRecord;
	/** 난이도 */
	private int m_nGrade;
	/** 난이도별 속도 - 수비수1 */
	private double[] m_dblGrade_By_Enemy1_Speed;
	/** 난이도별 속도 - 수비수2 */
	private double[] m_dblGrade_By_Enemy2_Speed;
	/** 난이도별 속도 - 수비수3 */
	private double[] m_dblGrade_By_Enemy3_Speed;
	/** 득점에 따른 난이도 변화 */
	private int[] m_nGrade_By_Score;
	/** 타이머 - 골 */
	private Timer m_GoalTimer;
	/** 메달재생성 타이머 */
	private Timer m_MedalRegenTimer;
	/** 메달 이미지 */
	private Bitmap m_IMG_Medal[];
	/** 메달객체 */
	private Medal m_Medal;
	/** 골득점수 */
	private int m_nGoalinCnt;

	
	/** 배경 */
	private Bitmap m_IMG_Back;
	
	/** 주캐릭터 */
	private Character m_Character;
	/** 공 */
	private Ball m_Ball;
	
	/** 터치 X거리 */
	private double m_nTouchEventX;
	/** 터치 Y거리 */
	private double m_nTouchEventY;
	/** 터치이벤트 X좌표 */
	private int m_nTouchEventMoveX;
	/** 터치이벤트 Y좌표 */
	private int m_nTouchEventMoveY;
	
	/** 점수판 배경이미지 */
	private Bitmap m_IMG_ScoreBack;
    /** 메뉴 이미지 */
    private Bitmap m_IMG_Menu;
	

	/** 생성자 */
	public Soccer(SurfaceHolder surfaceHolder, Context context)
	{
		// Builds the scenery, actors, three defenders and collision geometry, resets the shared
		// score to 0 and starts the countdown last, so play waits until that countdown reports
		// completion to onComplete.
		super(surfaceHolder, context);

		m_AO_Jandi = new AnimateObject[3];
		m_AO_Flag = new AnimateObject[2];
		m_BO_Back = new BlinkObject[2];
		
		m_Enemy = new Enemy[3];
		
		m_Wall = new Wall[6];
		
		m_Pillar = new Rect[2];
		
		m_bGameStart = false;
		m_bGameOver = false;
		m_bPopupMenu = false;
		
		m_bNewRecord = false;
		m_nGrade = 0;

		m_dblGrade_By_Enemy1_Speed = new double[DF_GRADE_MAX];
		m_dblGrade_By_Enemy2_Speed = new double[DF_GRADE_MAX];
		m_dblGrade_By_Enemy3_Speed = new double[DF_GRADE_MAX];
		
		m_nGrade_By_Score = new int[DF_GRADE_MAX];
		
		m_GoalTimer = new Timer();
		m_MedalRegenTimer = new Timer();
		m_IMG_Medal = new Bitmap[3];
		m_Medal = new Medal();
		
		m_nGoalinCnt = 0;
		
		Resources Res = context.getResources();
		DrawObject[] drawObjects = new DrawObject[2];
		
		// Registers this game so the popup's resume, restart and main-menu choices arrive in the
		// OnPopupMenu_ methods below.
		MainSurfaceView.m_stPopupMenu.SetPopupMenuListener(this);

		Config.m_nMyScore = 0;
		
		int nCharacterAbility = com.teldavia.minilympic.Character.GetAbility(Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_ABILITY_SPEED);
		// The speed ability shifts defender timings. For defenders 1 and 2 the offset is
		// ability*0.001-0.003, so ability 3 adds nothing and ability 5 adds 0.002, which turns
		// defender 1's last-grade 0.02 into 0.022.
		double dblCharacterAdd = nCharacterAbility * 0.001f - 0.003f;
		
		// A zero entry in a defender's table makes GradeUp leave that defender untouched at that
		// grade.
		m_dblGrade_By_Enemy1_Speed[0] = 0.0;
		m_dblGrade_By_Enemy1_Speed[1] = 0.0;
		m_dblGrade_By_Enemy1_Speed[2] = 0.0;
		m_dblGrade_By_Enemy1_Speed[3] = 0.0;
		m_dblGrade_By_Enemy1_Speed[4] = 0.02f + dblCharacterAdd;
		
		m_dblGrade_By_Enemy2_Speed[0] = 0.0;
		m_dblGrade_By_Enemy2_Speed[1] = 0.0;
		m_dblGrade_By_Enemy2_Speed[2] = 0.02f + dblCharacterAdd;
		m_dblGrade_By_Enemy2_Speed[3] = 0.01f + dblCharacterAdd;
		m_dblGrade_By_Enemy2_Speed[4] = 0.01f + dblCharacterAdd;
		
		// Defender 3 uses a fifth of that slope, ability*0.0002-0.0006, again zero at ability 3.
		// Ability 5 gives 0.0004, so its grade-0 value becomes 0.0094.
		dblCharacterAdd = nCharacterAbility*0.0002f - 0.0006f;
		
		m_dblGrade_By_Enemy3_Speed[0] = 0.009f + dblCharacterAdd;
		m_dblGrade_By_Enemy3_Speed[1] = 0.008f + dblCharacterAdd;
		m_dblGrade_By_Enemy3_Speed[2] = 0.008f + dblCharacterAdd;
		m_dblGrade_By_Enemy3_Speed[3] = 0.007f + dblCharacterAdd;
		m_dblGrade_By_Enemy3_Speed[4] = 0.007f + dblCharacterAdd;
		
		// These are goal counts, not points, compared with m_nGoalinCnt at the current grade's
		// index. The 10th goal moves grade 0 to 1, the 15th to 2 (defender 2 appears), the 25th to
		// 3 and the 35th to 4 (defender 1 appears), and the goal handler stops raising at grade 4.
		m_nGrade_By_Score[0] = 10;
		m_nGrade_By_Score[1] = 15;
		m_nGrade_By_Score[2] = 25;
		m_nGrade_By_Score[3] = 35;
		m_nGrade_By_Score[4] = 45;
		
		// onPositionChange tells medals apart by bitmap reference, so each slot must keep its own
		// bitmap: 0 gold, 1 silver, 2 bronze.
		m_IMG_Medal[0] = BitmapFactory.decodeResource(Res, R.drawable.goldmedal_shadow, Config.m_BitmapOption);
		m_IMG_Medal[1] = BitmapFactory.decodeResource(Res, R.drawable.silvermedal_shadow, Config.m_BitmapOption);
		m_IMG_Medal[2] = BitmapFactory.decodeResource(Res, R.drawable.brozenmedal_shadow, Config.m_BitmapOption);
		
		// Each grass patch is a looping two-frame animation at a fixed spot, and the same
		// drawObjects array is refilled for the next patch.
		drawObjects[0] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi1_1, Config.m_BitmapOption));
		drawObjects[1] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi1_2, Config.m_BitmapOption));
		m_AO_Jandi[0] = new AnimateObject(drawObjects, 49, 248, 0.1f);
		m_AO_Jandi[0].SetCompleteTime(0.3f);
		m_AO_Jandi[0].SetLoop(true);
		m_AO_Jandi[0].AniStart();
		
		drawObjects[0] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi2_1, Config.m_BitmapOption));
		drawObjects[1] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi2_2, Config.m_BitmapOption));
		m_AO_Jandi[1] = new AnimateObject(drawObjects, 280, 132, 0.1f);
		m_AO_Jandi[1].SetCompleteTime(0.3f);
		m_AO_Jandi[1].SetLoop(true);
		m_AO_Jandi[1].AniStart();

		drawObjects[0] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi3_1, Config.m_BitmapOption));
		drawObjects[1] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_jandi3_2, Config.m_BitmapOption));
		m_AO_Jandi[2] = new AnimateObject(drawObjects, 400, 291, 0.1f);
		m_AO_Jandi[2].SetCompleteTime(0.3f);
		m_AO_Jandi[2].SetLoop(true);
		m_AO_Jandi[2].AniStart();
		
		m_IMG_Back = BitmapFactory.decodeResource(Res, R.drawable.soccer_back, Config.m_BitmapOption);
		
		m_BO_Back[0] = new BlinkObject(new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_back1, Config.m_BitmapOption)), 0.1f);
		m_BO_Back[0].Start();
		m_BO_Back[1] = new BlinkObject(new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_back2, Config.m_BitmapOption), 358, 0), 0.1f);
		m_BO_Back[1].Start();
		
		// A fresh three-slot array holds the flag frames, and both flags are built from it,
		// differing only in X (60 and 411).
		drawObjects = new DrawObject[3];
		drawObjects[0] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_flag1_1, Config.m_BitmapOption));
		drawObjects[1] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_flag1_2, Config.m_BitmapOption));
		drawObjects[2] = new DrawObject(BitmapFactory.decodeResource(Res, R.drawable.soccer_flag1_3, Config.m_BitmapOption));
		m_AO_Flag[0] = new AnimateObject(drawObjects, 60, 57, 0.1f);
		m_AO_Flag[0].SetLoop(true);
		m_AO_Flag[0].AniStart();
		
		m_AO_Flag[1] = new AnimateObject(drawObjects, 411, 57, 0.1f);
		m_AO_Flag[1].SetLoop(true);
		m_AO_Flag[1].AniStart();

		m_Character = new Character(context, Config.m_nCharacter);
		m_Character.SetX(240);
		m_Character.SetY(305);
		
		int nRandom;
		
		// Each defender's look is redrawn from 0..9 until it differs from the player's character
		// index, so no defender shares the player's look.
		do {
			nRandom = Config.m_Random.nextInt(10);
		} while (nRandom == Config.m_nCharacter);
		
		// Defender 1 starts at a random X from 14 to 465 but hidden and stopped, and GradeUp shows
		// it once its speed entry is non-zero.
		m_Enemy[0] = new Enemy(context, 14, 468, nRandom);
		m_Enemy[0].SetX(14 + Config.m_Random.nextInt(452));
		m_Enemy[0].SetY(235);
		m_Enemy[0].SetFrameTime(0.02f);
		m_Enemy[0].SetVisible(false);
		m_Enemy[0].MoveStop();
		
		do {
			nRandom = Config.m_Random.nextInt(10);
		} while (nRandom == Config.m_nCharacter);
		
		// Defender 2 likewise waits hidden, with a starting X from 27 to 454.
		m_Enemy[1] = new Enemy(context, 27, 455, nRandom);
		m_Enemy[1].SetX(27 + Config.m_Random.nextInt(428));
		m_Enemy[1].SetY(183);
		m_Enemy[1].SetFrameTime(0.01f);
		m_Enemy[1].SetVisible(false);
		m_Enemy[1].MoveStop();
		
		do {
			nRandom = Config.m_Random.nextInt(10);
		} while (nRandom == Config.m_nCharacter);
		
		// Defender 3 is the only one active from the start, at X 131..346 with the grade-0 timing.
		m_Enemy[2] = new Enemy(context, 131, 347, nRandom);
		m_Enemy[2].SetX(131 + Config.m_Random.nextInt(216));
		m_Enemy[2].SetY(106);
		m_Enemy[2].SetFrameTime(m_dblGrade_By_Enemy3_Speed[m_nGrade]);
		m_Enemy[2].SetVisible(true);
		m_Enemy[2].MoveStart();
		
		// onPositionChange tests the ball against each wall's GetStart().x as a quick bound and
		// GetX at the ball's height as the exact edge. The side walls slant, e.g. the left one
		// runs from (43,77) to (1,219).
		m_Wall[DF_WALL_LEFT] = new Wall(new Point(43, 77), new Point(1, 219)); 
		m_Wall[DF_WALL_RIGHT] = new Wall(new Point(436, 76), new Point(479, 220));
		m_Wall[DF_WALL_LEFT_PILLAR_1] = new Wall(new Point(118, 77), new Point(6, 26));
		m_Wall[DF_WALL_LEFT_PILLAR_2] = new Wall(new Point(146, 36), new Point(130, 101));
		m_Wall[DF_WALL_RIGHT_PILLAR_1] = new Wall(new Point(333, 35), new Point(348, 101));
		m_Wall[DF_WALL_RIGHT_PILLAR_2] = new Wall(new Point(361, 77), new Point(364, 101));

		// Rectangles around the two posts. A ball is tested against a post's pair of walls only
		// when its top-centre point lies inside one of them.
		m_Pillar[0] = new Rect(113, 35, 147, 102);
		m_Pillar[1] = new Rect(322, 35, 355, 102);
		
		// The ball receives this game and stays hidden until the first kick. doTouchEvent refuses
		// a kick while the ball is visible.
		m_Ball = new Ball(context, this);
		m_Ball.SetVisible(false);
        m_IMG_ScoreBack = BitmapFactory.decodeResource(Res, R.drawable.baseball_scoreback, Config.m_BitmapOption);
        m_IMG_Menu = BitmapFactory.decodeResource(Res, R.drawable.btnmenu, Config.m_BitmapOption);

		// The first medal appears after 0.0 to 4.9 (nextInt(50) steps of 0.1). onTimer then
		// alternates between showing a medal and scheduling the next one.
		m_MedalRegenTimer.SetTimer(Config.m_Random.nextInt(50) * 0.1f, this);
		
		MainSurfaceView.m_stCountDown.Start();
	}
	
	
	/**
	 * Calls Free on the animated objects, character, defenders and ball, and drops bitmap and
	 * table references. Every array and object is null-checked, so a repeated call skips what is
	 * already gone. No update or draw may follow, since those use the fields without checks.
	 */
	@Override
	public void doFree() {
		
		m_IMG_Back = null;
		
		m_dblGrade_By_Enemy1_Speed = null;
		m_dblGrade_By_Enemy2_Speed = null;
		m_dblGrade_By_Enemy3_Speed = null;
		
		m_nGrade_By_Score = null;
		
		int i;
		
		if (m_IMG_Medal != null)
		{
			for (i = 0; i < m_IMG_Medal.length; i++)
			{
				if (m_IMG_Medal[i] != null)
					m_IMG_Medal[i] = null;
			}
			
			m_IMG_Medal = null;
		}
		
		if (m_AO_Jandi != null) {
			for (i = 0; i < m_AO_Jandi.length; i++)
			{
				if (m_AO_Jandi[i] != null)
				{
					m_AO_Jandi[i].Free();
					m_AO_Jandi[i] = null;
				}
			}
			
			m_AO_Jandi = null;
		}
		
		if (m_BO_Back != null) {
			for (i = 0; i < m_BO_Back.length; i++)
			{
				if (m_BO_Back[i] != null)
				{
					m_BO_Back[i].Free();
					m_BO_Back[i] = null;
				}
			}
			m_BO_Back = null;
		}
		
		if (m_AO_Flag != null) {
			for (i = 0; i < m_AO_Flag.length; i++)
			{
				if (m_AO_Flag[i] != null)
				{
					m_AO_Flag[i].Free();
					m_AO_Flag[i] = null;
				}
			}
			m_AO_Flag = null;
		}
		
		if (m_Character != null) {
			m_Character.Free();
			m_Character = null;
		}
		
		if (m_Enemy != null) {
			for (i= 0; i < m_Enemy.length; i++)
			{
				if (m_Enemy[i] != null) {
					m_Enemy[i].Free();
					m_Enemy[i] = null;
				}
			}
			
			m_Enemy = null;
		}
		
		if (m_Ball != null) {
			m_Ball.Free();
			m_Ball = null;
		}

        m_IMG_ScoreBack = null;
        m_IMG_Menu = null;
	}

	
	/**
	 * Back is handled only during play. The first press opens the popup, a press while it is open
	 * goes to the popup itself, and before the start or after game over it is ignored.
	 */
	@Override
	public void onBackPressed() {
		
		if (m_bGameStart && !m_bGameOver)
		{
			if (m_bPopupMenu)
				MainSurfaceView.m_stPopupMenu.onBackPressed();
			else
				m_bPopupMenu = true;
		}
	}

	
	/**
	 * Advances one frame by m_dblElapsedTime. An open popup freezes everything else, and game over
	 * leaves only the game-over screen running. Before the start only the scenery, the countdown
	 * and the goal timer advance.
	 */
	@Override
	public void doUpdate() {

		if (m_bPopupMenu) {
			MainSurfaceView.m_stPopupMenu.doUpdate(m_dblElapsedTime);
			return;
		}
		else if (!m_bGameOver) {
			int i;

			for (i = 0; i < m_AO_Jandi.length; i++)
				m_AO_Jandi[i].doUpdate(m_dblElapsedTime);
			
			for (i = 0; i < m_BO_Back.length; i++)
				m_BO_Back[i].doUpdate(m_dblElapsedTime);
			
			for (i = 0; i < m_AO_Flag.length; i++)
				m_AO_Flag[i].doUpdate(m_dblElapsedTime); 
			
			if (m_bGameStart)
			{
				for (i = 0; i < m_Enemy.length; i++)
					m_Enemy[i].doUpdate(m_dblElapsedTime);
	
				m_Ball.doUpdate(m_dblElapsedTime);
				m_Character.doUpdate(m_dblElapsedTime);
				
				m_Medal.doUpdate(m_dblElapsedTime);
				// Medal timers tick only during play, so no medal can appear during the countdown.
				m_MedalRegenTimer.doUpdate(m_dblElapsedTime);
			}
			else
				MainSurfaceView.m_stCountDown.doUpdate(m_dblElapsedTime);
			
			m_GoalTimer.doUpdate(m_dblElapsedTime);
		}
		else
			MainSurfaceView.m_stGameOver.doUpdate(m_dblElapsedTime);
	}

	
	/**
	 * Draws back to front: field, blinking overlays, grass, flags, defenders, ball, character,
	 * medal, then scoreboard, score and menu button. Overlays come last, with the popup after
	 * countdown and game over so it covers both.
	 */
	@Override
	public void doDraw(Canvas canvas) {
		
		canvas.drawBitmap(m_IMG_Back, 0, 0, null);

		int i;

		for (i = 0; i < m_BO_Back.length; i++)
			m_BO_Back[i].doDraw(canvas);
		
		for (i = 0; i < m_AO_Jandi.length; i++)
			m_AO_Jandi[i].doDraw(canvas);
		
		for (i = 0; i < m_AO_Flag.length; i++)
			m_AO_Flag[i].doDraw(canvas); 
		
		for (i = 0; i < m_Enemy.length; i++)
			m_Enemy[i].doDraw(canvas);

		m_Ball.doDraw(canvas);
		m_Character.doDraw(canvas);

		m_Medal.doDraw(canvas);

		canvas.drawBitmap(m_IMG_ScoreBack, 325, 9, null);
		MainSurfaceView.m_stNumber.doDraw(canvas, 458, 12, Config.m_nMyScore);
        // The menu image sits at (10,7), and doTouchEvent treats 13..67 by 11..65 as its hit area.
        canvas.drawBitmap(m_IMG_Menu, 10, 7, null);
		
		if (!m_bGameStart)
			MainSurfaceView.m_stCountDown.doDraw(canvas);
		
		if (m_bGameOver)
			MainSurfaceView.m_stGameOver.doDraw(canvas);
		
		if (m_bPopupMenu)
			MainSurfaceView.m_stPopupMenu.doDraw(canvas);
	}
	

	/**
	 * Touches act only during play and go to the popup while it is open. A press on the menu
	 * button opens the popup, a press on the character starts a drag, moves steer the character
	 * and release kicks. The method always returns true, so every event is consumed.
	 */
	@Override
	public boolean doTouchEvent(MotionEvent event) {

		if (m_bGameStart && !m_bGameOver) {
			if (m_bPopupMenu)
				return MainSurfaceView.m_stPopupMenu.doTouchEvent(event);
			else {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Screen coordinates are scaled by the display ratios into the fixed game
					// coordinates that all positions here use.
					int x = (int) (event.getX() * Config.m_dblDisplayRatio_Width);
					int y = (int) (event.getY() * Config.m_dblDisplayRatio_Height);
					
                    if (x >= 13 && y >= 11 && x <= 67 && y <= 65)
                        m_bPopupMenu = true;
					else if (m_Character.IsTouch(x, y)) {
						m_Character.SetTouch(true);
						// A new drag is measured from where it starts.
						m_nTouchEventMoveX = x;		m_nTouchEventMoveY = y;
						m_nTouchEventX = 0;			m_nTouchEventY = 0;
					}
				}
				else if (m_Character.GetTouch()) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
		    			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
		    			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
		    			
						// Each move sets the kick direction from the last step only: horizontal
						// /10, vertical /100. Moving from (200,300) to (230,250) gives X 3.0 and Y
						// -0.5, and the anchor then moves to the new point.
						m_nTouchEventX = (x - m_nTouchEventMoveX) / 10f;
						m_nTouchEventY = (y - m_nTouchEventMoveY) / 100f;

						// Faces left while dragging left, right otherwise, including no horizontal
						// movement.
						if (m_nTouchEventX < 0)
							m_Character.SetDirect(Character.DF_CHARACTER_MOTION_DIRECT_LEFT);
						else
							m_Character.SetDirect(Character.DF_CHARACTER_MOTION_DIRECT_RIGHT);
						
						m_nTouchEventMoveX = x;
						m_nTouchEventMoveY = y;
						
						// Only X follows the finger; the character's height stays where the
						// constructor put it.
						m_Character.SetX(x);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
		    			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
		    			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);

		    			Log.d("TouchEvent", "X=" + m_nTouchEventX + " , Y=" + m_nTouchEventY);
		    			
		    			// One ball at a time: while it is visible (in flight, or stopped in the
		    			// goal until the goal timer fires) a release does nothing. This path
		    			// returns before the touch flag is cleared, so later moves still steer the
		    			// character.
		    			if (m_Ball.GetVisible())
		    				return true;
		    			
		    			// The kick always goes upward at least -0.3. A release after a flat or
		    			// downward last move (e.g. Y +0.2) becomes -0.3, while -0.5 is kept.
		    			if (m_nTouchEventY >= -0.3d)
		    				m_nTouchEventY = -0.3f;

						m_Character.SetX(x);
						m_Character.SetTouch(false);

						m_Ball.SetX(x);
						// The ball starts at the fixed kick height 295 under the release X, not at
						// the character's own Y of 305.
						m_Ball.SetY(DF_CHARACTER_POS_Y);
						m_Ball.SetDirection(m_nTouchEventX, m_nTouchEventY);
						m_Ball.SetVisible(true);
						m_Ball.MoveStart();
						
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BALL_KICK);
					}
				}
			}
		}
		
		return true;
	}


	/**
	 * Raises the grade by one and, for each defender whose new entry is non-zero, shows it, starts
	 * it and applies the timing. The caller must keep m_nGrade below DF_GRADE_MAX-1; otherwise the
	 * increment indexes past the five-entry tables.
	 */
	private void GradeUp() {
		
		m_nGrade++;
		if (m_dblGrade_By_Enemy1_Speed[m_nGrade] != 0d) {
			m_Enemy[0].SetVisible(true);
			m_Enemy[0].MoveStart();
			
			m_Enemy[0].SetFrameTime(m_dblGrade_By_Enemy1_Speed[m_nGrade]);
		}
		
		if (m_dblGrade_By_Enemy2_Speed[m_nGrade] != 0d) {
			m_Enemy[1].SetVisible(true);
			m_Enemy[1].MoveStart();
			
			m_Enemy[1].SetFrameTime(m_dblGrade_By_Enemy2_Speed[m_nGrade]);
		}
		
		if (m_dblGrade_By_Enemy3_Speed[m_nGrade] != 0d) {
			m_Enemy[2].SetVisible(true);
			m_Enemy[2].MoveStart();
			
			m_Enemy[2].SetFrameTime(m_dblGrade_By_Enemy3_Speed[m_nGrade]);
		}
	}
	
	
	/** 게임 오버 */
	public void GameOver() {
		
		// Sets the flag that stops play and touches, then starts the game-over screen. Whether
		// ScoreUpdate reports a new record is kept so Move_Rank can choose the screen once the
		// game-over screen completes.
		m_bGameOver = true;
		
		MainSurfaceView.m_stGameOver.Start();
		m_bNewRecord = Config.ScoreUpdate(2, Config.m_nMyScore);
	}
	
	
	/**
	 * Applies the rules each time the moving ball changes position; other objects and a stopped
	 * ball are ignored. An else-if chain reacts to at most one boundary per call: goal band,
	 * bottom, a side wall or a post. Then, if the ball still moves, it checks the medal and the
	 * kick bands, fetching rc lazily once.
	 */
	@Override
	public void onPositionChange(JADrawingObject Object) {

		if (m_bGameOver)
			return;

		if (Object == m_Ball && m_Ball.IsMove()) {
			
			Rect[] rc = null;

			int nBall_X = m_Ball.GetX();
			int nBall_Y = m_Ball.GetY();
			
			// The box is the draw position plus one, 31 pixels on a side. A ball drawn at (149,40)
			// has left 150, top 41 and right 181.
			int nBall_Left = m_Ball.GetDrawX() + 1;
			int nBall_Top = m_Ball.GetDrawY() + 1;
			int nBall_Right = nBall_Left + 31;
			int nBall_Bottom = nBall_Top + 31;
			
			// 골대 구간
			if (nBall_Top <= 75 && nBall_Top >= 0)
			{
				// In the goal band (top 0..75) only an upward ball reacts. It scores if it lies
				// fully between X 136 and 342 (left 137..310) and its top has reached 60. Outside
				// that gap it bounces off the goal line with factors (1,-1).
				if (m_Ball.GetDirectY() < 0)
				{
					if (nBall_Left > 136 && nBall_Right < 342)
					{
						if (nBall_Top <= 60) {
							// Stopping the ball makes the IsMove test below fail, so a goal skips
							// the medal and kick checks. The ball stays visible until the goal
							// timer hides it 2.0 later, which holds off the next kick.
							m_Ball.MoveStop();
							
							m_nGoalinCnt++;
							Config.m_nMyScore += DF_GOAL_SCORE_VALUE;
							
							// 마지막 난이도에서는 더 올리지 않음
							if (m_nGrade < DF_GRADE_MAX - 1 && m_nGoalinCnt >= m_nGrade_By_Score[m_nGrade])
								GradeUp();
							
							MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GOAL_IN);
							m_GoalTimer.SetTimer(2.0d, this);
						}
					}
					else
					{
						m_Ball.Opposite(1d, -1d);
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_WALL);
					}
				}
			}
			// 오버
			else if (nBall_Top > 320)
				GameOver();
			else if (nBall_Left <= m_Wall[DF_WALL_LEFT].GetStart().x && m_Ball.GetDirectX() < 0)
			{
				// The side walls slant, so after the quick bound on the wall's start X the exact
				// wall X is taken at the ball's vertical centre (top+15). A leftward ball touching
				// it bounces with (-0.9,1.1) and earns 2 points.
				int nDelta_X = m_Wall[DF_WALL_LEFT].GetX(nBall_Top + 15);
				
				if (nBall_Left <= nDelta_X)
				{
					m_Ball.Opposite(-0.9f, 1.1f);
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_WALL);
					Config.m_nMyScore += DF_WALL_COLLISION_SCORE_VALUE;
				}
			}
			else if (nBall_Right >= m_Wall[DF_WALL_RIGHT].GetStart().x && m_Ball.GetDirectX() > 0)
			{
				// Mirror of the left wall: a rightward ball whose right edge reaches the wall's X
				// at top+15 bounces the same way.
				int nDelta_X = m_Wall[DF_WALL_RIGHT].GetX(nBall_Top + 15);
				
				if (nBall_Right >= nDelta_X)
				{
					m_Ball.Opposite(-0.9f, 1.1f);
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_WALL);
					Config.m_nMyScore += DF_WALL_COLLISION_SCORE_VALUE;
				}
			}
			// 좌측 기둥
			else if (m_Pillar[0].contains(nBall_Left + 15, nBall_Top) && m_Ball.GetDirectY() < 0) {
				
				// A post counts only while the ball moves up and its top-centre (left+15, top)
				// lies in the post rectangle. The hit span is between the post's two walls at the
				// ball's top, and a hit scores 2 with the post sound.
				int nDelta_Left_X1 = m_Wall[DF_WALL_LEFT_PILLAR_1].GetX(nBall_Top);
				int nDelta_Right_X2 = m_Wall[DF_WALL_LEFT_PILLAR_2].GetX(nBall_Top);
				
				// 충돌
				if (nBall_Left + 15 >= nDelta_Left_X1 && nBall_Left + 15 <= nDelta_Right_X2) {
					m_Ball.Opposite(1.0d, -1.0d);
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GOAL_POST);
					Config.m_nMyScore += DF_WALL_COLLISION_SCORE_VALUE;
				}
			}
			// 우측 기둥
			else if (m_Pillar[1].contains(nBall_Left + 15, nBall_Top) && m_Ball.GetDirectY() < 0) {
				
				int nDelta_Left_X1 = m_Wall[DF_WALL_RIGHT_PILLAR_1].GetX(nBall_Top);
				int nDelta_Right_X2 = m_Wall[DF_WALL_RIGHT_PILLAR_2].GetX(nBall_Top);
				
				// 충돌
				if (nBall_Left + 15 >= nDelta_Left_X1 && nBall_Left + 15 <= nDelta_Right_X2) {
					m_Ball.Opposite(1.0d, -1.0d);
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GOAL_POST);
					Config.m_nMyScore += DF_WALL_COLLISION_SCORE_VALUE;
				}
			}
			
			// The kick bands use the ball's own Y, not its box, and do not overlap (252-305,
			// 184-234, 133-183, 56-106), so at most one kick happens per call.
			if (m_Ball.IsMove()) {
				
				if (m_Medal.IsVisible()) {
					
					if (rc == null)
						rc = m_Ball.GetCollisionRect();

					if (m_Medal.IsCollision(rc)) {
						
						m_Medal.SetVisible(false);
						Bitmap bmp = m_Medal.GetBitmap(0);
						
						// The medal kind is found by bitmap identity: gold adds 5 to the medal
						// count, silver 3 and bronze 1.
						if (bmp == m_IMG_Medal[0])
							Config.m_nMedalCnt += 5;
						else if (bmp == m_IMG_Medal[1])
							Config.m_nMedalCnt += 3;
						else if (bmp == m_IMG_Medal[2])
							Config.m_nMedalCnt++;
						
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
					}
				}
				
				// 캐릭터구간
				if (nBall_Y >= 252 && nBall_Y <= 305 && m_Ball.GetDirectY() > 0) {
					
					if (rc == null)
						rc = m_Ball.GetCollisionRect();
					
			    	// Only a downward ball can meet the character, which kicks it back up from its
			    	// kick point for 10 points.
			    	if (m_Character.IsCollisionCheck(rc)) {
			    		
			    		Point ptKick = m_Character.GetKickPoint();
			    		m_Ball.Kick(ptKick.x, ptKick.y, Ball.DF_DIRECT_UP);
			    		
			    		Config.m_nMyScore += DF_KICK_SCORE_VALUE;
			    	}
				}
				// 첫번째 수비수 구간
				if (nBall_Y >= 184 && nBall_Y <= 234 && m_Ball.GetDirectY() < 0) {

					if (rc == null)
						rc = m_Ball.GetCollisionRect();

			    	// Defenders act only on an upward ball and only while shown. Each kicks it
			    	// down, and that also adds 10 points to the player's score.
			    	if (m_Enemy[0].GetVisible() && m_Enemy[0].IsCollisionCheck(rc)) {
			    		
			    		Point ptKick = m_Enemy[0].GetKickPoint();
			    		m_Ball.Kick(ptKick.x, ptKick.y, Ball.DF_DIRECT_DOWN);

			    		Config.m_nMyScore += DF_KICK_SCORE_VALUE;
			    	}
				}
				// 두번째 수비수 구간
				if (nBall_Y >= 133 && nBall_Y <= 183 && m_Ball.GetDirectY() < 0) {
					
					if (rc == null)
						rc = m_Ball.GetCollisionRect();
					
			    	if (m_Enemy[1].GetVisible() && m_Enemy[1].IsCollisionCheck(rc)) {
			    		
			    		Point ptKick = m_Enemy[1].GetKickPoint();
			    		m_Ball.Kick(ptKick.x, ptKick.y, Ball.DF_DIRECT_DOWN);

			    		Config.m_nMyScore += DF_KICK_SCORE_VALUE;
			    	}
				}
				// 세번째 수비수 구간
				if (nBall_Y >= 56 && nBall_Y <= 106 && m_Ball.GetDirectY() < 0) {
					
					if (rc == null)
						rc = m_Ball.GetCollisionRect();

			    	if (m_Enemy[2].GetVisible() && m_Enemy[2].IsCollisionCheck(rc)) {
			    		
			    		Point ptKick = m_Enemy[2].GetKickPoint();
			    		m_Ball.Kick(ptKick.x, ptKick.y, Ball.DF_DIRECT_DOWN);

			    		Config.m_nMyScore += DF_KICK_SCORE_VALUE;
			    	}
				}
			}
		}
	}


	/**
	 * Dispatches on which timer fired; the goal timer hides the ball so the next release can kick.
	 * The regen timer picks a medal from 0..99: below 55 bronze (55%), 55..84 silver (30%), 85..99
	 * gold (15%). It places it at X 54..421 and Y 97..233 and starts the medal's own timer. When
	 * that fires the medal is hidden and the next one is scheduled after 0.0 to 4.9. A collected
	 * medal is only hidden, so the cycle still runs through this branch.
	 */
	@Override
	public void onTimer(Timer Timer) {
		
		if (Timer == m_GoalTimer) {
			m_Ball.SetVisible(false);
		}
		else if (Timer == m_MedalRegenTimer) {
			
			int nRandom = Config.m_Random.nextInt(100);
			
			if (nRandom < 55)	// 동메달
				m_Medal.SetBitmap(m_IMG_Medal[2]);
			else if (nRandom < 85)	// 은메달
				m_Medal.SetBitmap(m_IMG_Medal[1]);
			else	// 금메달
				m_Medal.SetBitmap(m_IMG_Medal[0]);
			
			m_Medal.SetX(Config.m_Random.nextInt(368) + 54);
			m_Medal.SetY(Config.m_Random.nextInt(137) + 97);
			m_Medal.SetVisible(true);
			m_Medal.Start(this);
		}
		else if (Timer == m_Medal.GetTimer()) {
			m_Medal.SetVisible(false);
			m_MedalRegenTimer.SetTimer(Config.m_Random.nextInt(50) * 0.1f, this);
		}
	}
	
	
	/**
	 * Both overlays report completion here: the countdown starts play, and the game-over screen
	 * moves on to a rank screen.
	 */
	@Override
	public void onComplete(Object Object) {
		
		if (MainSurfaceView.m_stCountDown == Object)
			GameStart();
		else if (MainSurfaceView.m_stGameOver == Object)
			Move_Rank();
	}
	
	
	private void GameStart() {
		m_bGameStart = true;
	}

	
	@Override
	public void OnPopupMenu_Resume() {
		// Closing the popup is enough to resume, since doUpdate and doTouchEvent check only this
		// flag.
		m_bPopupMenu = false;
	}


	@Override
	public void OnPopupMenu_ReStart() {
		// Closes the popup and asks the surface view for the soccer mode again.
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAME_SOCCER);
	}


	@Override
	public void OnPopupMenu_MainMenu() {
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}
	
	
	/** 랭킹으로 이동 */
	public void Move_Rank() {
		
		// Picks the rank screen from the record flag that GameOver stored.
		if (m_bNewRecord)
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_NEW_RECORD);
		else
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_SAD_RECORD);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The popup opens on resume during play only. The countdown and the game-over screen,
		// which take no touches, go on by themselves.
		if (m_bGameStart && !m_bGameOver)
			m_bPopupMenu = true;
	}
}
