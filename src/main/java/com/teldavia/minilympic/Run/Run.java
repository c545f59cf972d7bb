/*
 * Runs one play session of a three-lane running game on a game thread that draws to a surface. The
 * constructor loads every bitmap, builds the scrolling scenery, the player's run animation and a
 * fixed pool of obstacles, then starts the shared countdown. onComplete begins play when called
 * with the countdown object, and moves to a rank screen when called with the game-over screen.
 * Each doUpdate advances scenery, counts down spawn timers, queues obstacles into lane columns,
 * releases one column per spawn tick onto the lanes, scores distance and checks the player's lane
 * for hits. doDraw paints that state back to front, while touches and completion callbacks change
 * lanes, pause, and return finished obstacles to their pools.
 */
package com.teldavia.minilympic.Run;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.List;
import com.teldavia.Drawing.MoveObject;
import com.teldavia.Drawing.MoveObjectListener;
import com.teldavia.minilympic.Character;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.GameThread;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.PopupMenuListener;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

/**
 * Registers itself as the listener for its own moving objects and for the shared popup menu, so
 * onMoveObjectComplete and the OnPopupMenu_ callbacks are where pooled objects are recycled and
 * pause choices are handled.
 */
public class Run extends GameThread implements MoveObjectListener, PopupMenuListener {
	// Constant
	private final int DF_CHARACTER_MODE_NORMAL = 0;
	private final int DF_CHARACTER_MODE_UP = 1;
	private final int DF_CHARACTER_MODE_DOWN = 2;
	
	/**
	 * Y positions of the three lanes, top to bottom, indexed by lane 0..2. They also serve as case
	 * labels when a finished obstacle's lane is recovered from its Y, which compiles only while
	 * these stay final fields with constant values.
	 */
	private final int DF_LINE1_POS_Y = 160;
	private final int DF_LINE2_POS_Y = 205;
	private final int DF_LINE3_POS_Y = 251;
	
	/**
	 * Score added for each 5 m of distance, that is, for every 1.267 s of running.
	 */
	private final int DF_5M_SCORE = 10;
	
	/**
	 * Distance thresholds in metres for leaving grades 0 to 4. Grade 5 has no threshold, so
	 * m_nGradeLength holds five entries while the speed and obstacle-count tables hold six.
	 */
	private final int DF_GRADE1_LENGTH = 200;
	private final int DF_GRADE2_LENGTH = 500;
	private final int DF_GRADE3_LENGTH = 800;
	private final int DF_GRADE4_LENGTH = 1200;
	private final int DF_GRADE5_LENGTH = 1600;
	
	/**
	 * Base frame times per grade, before the character's speed ability is subtracted. Smaller
	 * values are used for later grades and are fed to SetFrameTime on every scrolling object.
	 */
	private final double DF_GRADE1_SPEED = 0.007f;
	private final double DF_GRADE2_SPEED = 0.006f;
	private final double DF_GRADE3_SPEED = 0.005f;
	private final double DF_GRADE4_SPEED = 0.004f;
	private final double DF_GRADE5_SPEED = 0.003f;
	private final double DF_GRADE6_SPEED = 0.002f;

	/**
	 * Number of grades, 0 to 5; sizes the per-grade speed and obstacle-count tables.
	 */
	private final int DF_GRADE_CNT = 6;
	/**
	 * Frame time each scrolling object is built with. SpeedSet replaces it with the current
	 * grade's value on the first grade change or speed key.
	 */
	private final double DF_DBL_RUN_SPEED = 0.007f;
	/**
	 * Crystals fill m_MO_Obstacle[0..2]; the single rival runner takes the slot after them, index
	 * 3.
	 */
	private final int DF_CRYSTAL_CNT = 3;
	private final int DF_ICEBLOCK_CNT = 3;
	private final int DF_OBSTACLE_CHARACTER_CNT = 1;
	private final int DF_MEDAL_CNT = 1;
	
	// Background
	private Bitmap m_IMG_Background = null;
	// 화면 MoveObject
	private MoveObject[] m_MO_Crown = new MoveObject[4];
	private MoveObject[] m_MO_Cloud = new MoveObject[2];
	private MoveObject[] m_MO_AdBoard = new MoveObject[4];
	private MoveObject m_MO_Tree = null;
	private MoveObject[] m_MO_Ground = new MoveObject[3];
	private MoveObject[] m_MO_DotLine = new MoveObject[3];
	// 버튼 그림
	private Bitmap m_IMG_Menu = null;
	private Bitmap m_IMG_BBuk = null;
	/**
	 * Arrow buttons animate on press as feedback; the lane change itself is decided in
	 * doTouchEvent.
	 */
	private AnimateObject m_AO_UpArrow = null;
	private AnimateObject m_AO_DownArrow = null;
	// 플레이어 객체
	private MoveObject m_MO_UpMotion = null;
	private MoveObject m_MO_DownMotion = null;
	/**
	 * The body animation and the head animation are advanced and drawn together through
	 * m_lstCharacter, so their frames stay in step.
	 */
	private AnimateObject m_AO_Character = null;
	private AnimateObject m_AO_CharacterHead = null;
	private DrawObject[] m_DO_CharacterHead = new DrawObject[8];
	private List m_lstCharacter = null;
	// 캐릭터 RUN 게임 변수
	private int m_nRunLine = 1; 
	/**
	 * m_nRunLine is the player's lane, 0 for the top one. The mode says whether the character is
	 * standing in that lane or playing the up or down lane-change motion, which decides what
	 * doUpdate, doDraw and the collision check use.
	 */
	private int m_nCharacterMode = DF_CHARACTER_MODE_NORMAL;
	// 방해물 객체
	private Obstacle[] m_MO_Obstacle = new Obstacle[4];
	// 장애물 관련 변수
	private int m_nGrade = 0;
	/**
	 * Per-obstacle spawn countdowns in seconds, one for each m_MO_Obstacle slot. Only the first
	 * m_nGradeObstacleCnt[m_nGrade] of them tick.
	 */
	private double[] m_dblObstacleRegenTime = new double[4];
	// 방해물 라인
	private Obstacle[][] m_MO_Obstacle_Line = new Obstacle[3][8];
	/**
	 * Three ice pillar obstacles with their own spawn countdowns. Breaking one scores points
	 * instead of ending the run.
	 */
	private Obstacle[] m_MO_IceBlock = new Obstacle[DF_ICEBLOCK_CNT];
	private double[] m_dblIceBlockRegenTime = new double[DF_ICEBLOCK_CNT];
	// 구간 관련 변수
	private int m_nLength = 0;
	/**
	 * m_nLength counts whole 5 m steps; m_nLength2 is the 0..4 m fraction of the current step.
	 * Their sum is the distance shown and compared with the grade thresholds.
	 */
	private int m_nLength2 = 0;
	/**
	 * Running time in seconds not yet turned into a full 5 m step.
	 */
	private double m_dblLengthTime = 0d;
	// RUN 시작
	private boolean m_bStart = false;
	// 변수
	private int[] m_nGradeLength = new int[5];
	/**
	 * Horizontal span of the player, passed to IsCollision. It brackets the character's draw X of
	 * 120.
	 */
	private int[] m_nCharacterCollisionX = new int[2];
	/**
	 * Frame times actually in use per grade, already adjusted for the character's speed ability.
	 * The speed keys shift every entry.
	 */
	private double[] m_dblGradeSpeed = new double[DF_GRADE_CNT];
	// 테스트 변수
	private boolean m_bTest = false;
	// 장애물 순서
	private int[] m_nGradeObstacleCnt = new int[DF_GRADE_CNT]; 		// 장애물 순서 수
	/**
	 * Queued obstacles per lane, by column. Column 0 is released onto m_MO_Obstacle_Line at each
	 * spawn tick, and the rest shift forward one column.
	 */
	private Obstacle[][] m_MO_Obstacle_Sequence = new Obstacle[3][8];
	private double m_dblNextObstacle_RegenTime;					// 다음 장애물 출현 시간
	// 콤보
	private Obstacle m_MO_ComboObstacle = null;
	/**
	 * m_MO_ComboObstacle is the last ice block hit when the chain was reset; m_nCombo is the
	 * current chain length that scales the combo bonus.
	 */
	private int m_nCombo = 0;
	private MoveObject m_MO_Combo = null;
	// 아이템
	private DrawObject[] m_DO_Medal = new DrawObject[3];
	
	// Popup Menu
	private boolean m_bPopupMenu = false;
	
	// Game Over
	private boolean m_bGameOver = false;
	/**
	 * Result of Config.ScoreUpdate at game over, read later by Move_Rank to pick the rank screen.
	 */
	private boolean m_bNewRecord = false;
	private Bitmap m_IMG_ScoreBack = null;
	private Bitmap m_IMG_M = null;
	
	/**
	 * A single medal object that is reused. Its countdown is re-rolled to 9..38.9 s after each
	 * pickup or after it scrolls off.
	 */
	private Obstacle m_MO_Medal = null;
	private double m_dblMedalRegenTime = 0d;
	
	
	/**
	 * Builds the whole scene from resources and resets the score. Play does not begin here: the
	 * countdown started at the end must finish and reach onComplete first.
	 */
	public Run(SurfaceHolder surfaceHolder, Context context) {
		super(surfaceHolder, context);
		
		Resources res = context.getResources();
		
		// The popup menu is shared through MainSurfaceView, so each new Run has to claim it again
		// to receive resume, restart and main menu choices.
		MainSurfaceView.m_stPopupMenu.SetPopupMenuListener(this);
		
		// 기록 객체
		Config.m_nMyScore = 0;
		m_nGradeLength[0] = DF_GRADE1_LENGTH;
		m_nGradeLength[1] = DF_GRADE2_LENGTH;
		m_nGradeLength[2] = DF_GRADE3_LENGTH;
		m_nGradeLength[3] = DF_GRADE4_LENGTH;
		m_nGradeLength[4] = DF_GRADE5_LENGTH;
		
		// Faster characters get a larger reduction. For example, an ability of 5 gives 0.0005 +
		// 0.0003 = 0.0008, so grade 0 runs at 0.007 - 0.0008 = 0.0062.
		float fl = 0.0001f * Character.GetAbility(Config.m_nCharacter, Character.DF_CHARACTER_ABILITY_SPEED) + 0.0003f;
		
		m_dblGradeSpeed[0] = DF_GRADE1_SPEED - fl;
		m_dblGradeSpeed[1] = DF_GRADE2_SPEED - fl;
		m_dblGradeSpeed[2] = DF_GRADE3_SPEED - fl;
		m_dblGradeSpeed[3] = DF_GRADE4_SPEED - fl;
		m_dblGradeSpeed[4] = DF_GRADE5_SPEED - fl;
		m_dblGradeSpeed[5] = DF_GRADE6_SPEED - fl;
		
		// Grades 0 and 1 spawn from two crystal timers and grades 2 and 3 from three. Grades 4 and
		// 5 also run slot 3, the rival runner.
		m_nGradeObstacleCnt[0] = 2;
		m_nGradeObstacleCnt[1] = 2;
		m_nGradeObstacleCnt[2] = 3;
		m_nGradeObstacleCnt[3] = 3;
		m_nGradeObstacleCnt[4] = 4;
		m_nGradeObstacleCnt[5] = 4;
		
		m_nCharacterCollisionX[0] = 111;
		m_nCharacterCollisionX[1] = 149;
		
		// Background Image 
		m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.run, Config.m_BitmapOption);
		
		DrawObject[] DO_Tree = new DrawObject[2];
		Bitmap[] IMG_Tree = new Bitmap[2];
		
		// Crown Image
		IMG_Tree[0] = BitmapFactory.decodeResource(res, R.drawable.run_crown1, Config.m_BitmapOption);
		DO_Tree[0] = new DrawObject(IMG_Tree[0]);
		IMG_Tree[1] = BitmapFactory.decodeResource(res, R.drawable.run_crown2, Config.m_BitmapOption);
		DO_Tree[1] = new DrawObject(IMG_Tree[1]);
		
		AnimateObject AO;
		
		// Crown Object 설정
		AO = new AnimateObject(DO_Tree, 0.2f);
		AO.AniStart();
		m_MO_Crown[0] = new MoveObject(AO, 480, 31, -214, 31, 597, DF_DBL_RUN_SPEED);
		AO = new AnimateObject(DO_Tree, 0.3f);
		AO.AniStart();
		m_MO_Crown[1] = new MoveObject(AO, 480, 31, -214, 31, 597, DF_DBL_RUN_SPEED);
		AO = new AnimateObject(DO_Tree, 0.4f);
		AO.AniStart();
		m_MO_Crown[2] = new MoveObject(AO, 480, 31, -214, 31, 597, DF_DBL_RUN_SPEED);
		AO = new AnimateObject(DO_Tree, 0.5f);
		AO.AniStart();
		m_MO_Crown[3] = new MoveObject(AO, 480, 31, -214, 31, 597, DF_DBL_RUN_SPEED);
		
		// Staggers the four crown copies a quarter of their 597 value apart (149, 298, 447), so
		// they start spread evenly instead of stacked.
		m_MO_Crown[1].SetFrame(149);
		m_MO_Crown[2].SetFrame(298);
		m_MO_Crown[3].SetFrame(447);
		
		m_MO_Cloud[0] = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_cloud1, Config.m_BitmapOption), 0, 0), 480, 9, -90, 9, 570, 0.4f);
		m_MO_Cloud[1] = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_cloud2, Config.m_BitmapOption), 0, 0), 480, 21, -56, 21, 536, 0.6f);
		// Random start frames vary the cloud and ground layout between runs. Only the clouds start
		// moving now; the other layers wait for the countdown.
		m_MO_Cloud[0].SetFrame(Config.m_Random.nextInt(570));
		m_MO_Cloud[1].SetFrame(Config.m_Random.nextInt(536));
		m_MO_Cloud[0].MoveStart();
		m_MO_Cloud[1].MoveStart();
		
		Bitmap[] AdBoard = new Bitmap[2];
		AdBoard[0] = BitmapFactory.decodeResource(res, R.drawable.run_adboard1, Config.m_BitmapOption);
		AdBoard[1] = BitmapFactory.decodeResource(res, R.drawable.run_adboard2, Config.m_BitmapOption);
		m_MO_AdBoard[0] = new MoveObject(new DrawObject(AdBoard[0], 0, 0), 480, 100, -304, 100, 784, DF_DBL_RUN_SPEED);
		m_MO_AdBoard[1] = new MoveObject(new DrawObject(AdBoard[1], 0, 0), 480, 100, -304, 100, 784, DF_DBL_RUN_SPEED);
		m_MO_AdBoard[2] = new MoveObject(new DrawObject(AdBoard[0], 0, 0), 480, 100, -304, 100, 784, DF_DBL_RUN_SPEED);
		m_MO_AdBoard[3] = new MoveObject(new DrawObject(AdBoard[1], 0, 0), 480, 100, -304, 100, 784, DF_DBL_RUN_SPEED);
		// Spaces the four ad boards by 784 / 4 = 196 frames.
		m_MO_AdBoard[1].SetFrame(196);
		m_MO_AdBoard[2].SetFrame(392);
		m_MO_AdBoard[3].SetFrame(588);
		
		// Builds a 662-pixel strip by tiling the 91-pixel tree image from x = -91 until the width
		// is passed: nine copies, at -91, 0, 91 up to 637.
		IMG_Tree[0] = Bitmap.createBitmap(662, 56, Bitmap.Config.ARGB_8888);
		IMG_Tree[1] = BitmapFactory.decodeResource(res, R.drawable.run_tree, Config.m_BitmapOption);
		
		Canvas canvas = new Canvas(IMG_Tree[0]);
		int x = -91;
		while (x < IMG_Tree[0].getWidth()) {
			canvas.drawBitmap(IMG_Tree[1], x, 0, null);
			x += 91;
		}
		
		// The 182 shift in the tree's movement is exactly two tile widths of the strip built
		// above.
		m_MO_Tree = new MoveObject(new DrawObject(IMG_Tree[0], 0, 0), 0, 264, -182, 264, 182, DF_DBL_RUN_SPEED);
		
		// 나무 바닥
		m_MO_Ground[0] = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_ground1, Config.m_BitmapOption), 0, 0), 480, 233, -36, 233, 516, DF_DBL_RUN_SPEED);
		m_MO_Ground[1] = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_ground2, Config.m_BitmapOption), 0, 0), 480, 185, -56, 185, 536, DF_DBL_RUN_SPEED);
		m_MO_Ground[2] = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_ground3, Config.m_BitmapOption), 0, 0), 480, 147, -46, 147, 526, DF_DBL_RUN_SPEED);
		// Each bound is the same number as the matching ground object's last constructor argument.
		m_MO_Ground[0].SetFrame(Config.m_Random.nextInt(516));
		m_MO_Ground[1].SetFrame(Config.m_Random.nextInt(536));
		m_MO_Ground[2].SetFrame(Config.m_Random.nextInt(526));
		
		// DotLine
		Bitmap DotLine = BitmapFactory.decodeResource(res, R.drawable.run_dotline, Config.m_BitmapOption);
		m_MO_DotLine[0] = new MoveObject(new DrawObject(DotLine, 0, 0), 480, 137, -63, 137, 543, DF_DBL_RUN_SPEED);
		m_MO_DotLine[1] = new MoveObject(new DrawObject(DotLine, 0, 0), 480, 137, -63, 137, 543, DF_DBL_RUN_SPEED);
		m_MO_DotLine[2] = new MoveObject(new DrawObject(DotLine, 0, 0), 480, 137, -63, 137, 543, DF_DBL_RUN_SPEED);
		// Spaces the three dot lines by 543 / 3 = 181 frames.
		m_MO_DotLine[1].SetFrame(181);
		m_MO_DotLine[2].SetFrame(362);
		
		// Menu button Image
		m_IMG_Menu = BitmapFactory.decodeResource(res, R.drawable.btnmenu, Config.m_BitmapOption);
		
		// 버튼
		DrawObject[] DO_Arrow = new DrawObject[2];
		DO_Arrow[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_uparrow1, Config.m_BitmapOption), 404, 89);
		DO_Arrow[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_uparrow2, Config.m_BitmapOption), 404, 89);
		
		m_AO_UpArrow = new AnimateObject(DO_Arrow, 0.15f, false);
		
		DO_Arrow[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_downarrow1, Config.m_BitmapOption), 404, 263);
		DO_Arrow[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_downarrow2, Config.m_BitmapOption), 404, 263);
		
		m_AO_DownArrow = new AnimateObject(DO_Arrow, 0.15f, false);
		
		m_IMG_ScoreBack = BitmapFactory.decodeResource(res, R.drawable.scoreback, Config.m_BitmapOption);
		m_IMG_M = BitmapFactory.decodeResource(res, R.drawable.m, Config.m_BitmapOption);
		
		// Body frames for the player, placed at x 120 in the middle lane (Y 205) with a shared
		// offset.
		DrawObject[] DO_Character = new DrawObject[8];
		DO_Character[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run1, Config.m_BitmapOption), 120, 205, -18, -26);
		DO_Character[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run2, Config.m_BitmapOption), 120, 205, -18, -26);
		DO_Character[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run3, Config.m_BitmapOption), 120, 205, -18, -26);
		DO_Character[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run4, Config.m_BitmapOption), 120, 205, -18, -26);
		DO_Character[4] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run5, Config.m_BitmapOption), 120, 205, -18, -26);
		// Frames 5 to 7 reuse frames 3, 2 and 1, so the looping eight-frame cycle runs
		// 1-2-3-4-5-4-3-2 without a jump.
		DO_Character[5] = DO_Character[3];
		DO_Character[6] = DO_Character[2];
		DO_Character[7] = DO_Character[1];
		
		m_AO_Character = new AnimateObject(DO_Character, 0.05f);
		m_AO_Character.SetLoop(true);
		
		// 플레이어 캐릭터 설정
		m_DO_CharacterHead[0] = Character.GetDrawObject(res, Config.m_nCharacter, Character.DF_CHARACTER_MODE_NORMAL);
		// The head is moved into the middle lane and shifted relative to the body. The frames
		// copied from it below take that adjusted offset as their base.
		m_DO_CharacterHead[0].SetX(120);
		m_DO_CharacterHead[0].SetY(205);
		m_DO_CharacterHead[0].SetOffset(m_DO_CharacterHead[0].GetOffsetX() + 7, m_DO_CharacterHead[0].GetOffsetY() - 23);
		m_DO_CharacterHead[1] = new DrawObject(m_DO_CharacterHead[0]);
		m_DO_CharacterHead[2] = new DrawObject(m_DO_CharacterHead[0]);
		// Heads for frames 2, 3, 5 and 6 sit 1 pixel lower and frame 4 sits 2 lower, matching the
		// body cycle so the head bobs with the stride.
		m_DO_CharacterHead[2].SetOffset(m_DO_CharacterHead[0].GetOffsetX(), m_DO_CharacterHead[0].GetOffsetY() + 1);
		m_DO_CharacterHead[3] = new DrawObject(m_DO_CharacterHead[0]);
		m_DO_CharacterHead[3].SetOffset(m_DO_CharacterHead[0].GetOffsetX(), m_DO_CharacterHead[0].GetOffsetY() + 1);
		m_DO_CharacterHead[4] = new DrawObject(m_DO_CharacterHead[0]);
		m_DO_CharacterHead[4].SetOffset(m_DO_CharacterHead[0].GetOffsetX(), m_DO_CharacterHead[0].GetOffsetY() + 2);
		m_DO_CharacterHead[5] = new DrawObject(m_DO_CharacterHead[0]);
		m_DO_CharacterHead[5].SetOffset(m_DO_CharacterHead[0].GetOffsetX(), m_DO_CharacterHead[0].GetOffsetY() + 1);
		m_DO_CharacterHead[6] = new DrawObject(m_DO_CharacterHead[0]);
		m_DO_CharacterHead[6].SetOffset(m_DO_CharacterHead[0].GetOffsetX(), m_DO_CharacterHead[0].GetOffsetY() + 1);
		m_DO_CharacterHead[7] = new DrawObject(m_DO_CharacterHead[0]);
		
		m_AO_CharacterHead = new AnimateObject(m_DO_CharacterHead, 0.05f);
		m_AO_CharacterHead.SetLoop(true);
		
		// One list holds body and head so that a single doUpdate, doDraw or move applies to both.
		m_lstCharacter = new List();
		m_lstCharacter.Add(m_AO_Character);
		m_lstCharacter.Add(m_AO_CharacterHead);
		
		// 상단점프
		m_MO_UpMotion = new MoveObject(m_lstCharacter, 0, 90, 0, 0, 90, 0.01f, this);
		m_MO_DownMotion = new MoveObject(m_lstCharacter, 0, 0, 0, 90, 90, 0.01f, this);
		
		// 방해물 객체 생성
		int i = 0;
		
		// All three crystals share one bitmap and have the same collision range.
		Bitmap IMG_Obstacle = BitmapFactory.decodeResource(res, R.drawable.run_crystal, Config.m_BitmapOption);
		while (i < DF_CRYSTAL_CNT) {
			m_MO_Obstacle[i] = new Obstacle(new DrawObject(IMG_Obstacle, 0, 0, -31, -78), 511, 0, -31, 0, 542, DF_DBL_RUN_SPEED, this);
			m_MO_Obstacle[i].SetCollisionRange(10, 38);
			i++;
		}
		
		// The rival gets its own body frames at origin 0,0. Its Y is set later by
		// AddObstacleSequence when it is queued into a lane.
		DO_Character = new DrawObject[8];
		DO_Character[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run1, Config.m_BitmapOption), 0, 0, -18, -26);
		DO_Character[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run2, Config.m_BitmapOption), 0, 0, -18, -26);
		DO_Character[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run3, Config.m_BitmapOption), 0, 0, -18, -26);
		DO_Character[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run4, Config.m_BitmapOption), 0, 0, -18, -26);
		DO_Character[4] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.motion_run5, Config.m_BitmapOption), 0, 0, -18, -26);
		DO_Character[5] = DO_Character[3];
		DO_Character[6] = DO_Character[2];
		DO_Character[7] = DO_Character[1];
		
		AO = new AnimateObject(DO_Character, 0.05f);
		AO.SetLoop(true);
		AO.AniStart();
		
		// Draws character indices 0..9 until one differs from the player's, so the rival never
		// wears the player's head.
		int nObstacleCharacter = 0;
		do {
			nObstacleCharacter = Config.m_Random.nextInt(10);
		} while (nObstacleCharacter == Config.m_nCharacter);
		
		DrawObject[] DO_Head = new DrawObject[8];
		DO_Head[0] = Character.GetDrawObject(res, nObstacleCharacter, Character.DF_CHARACTER_MODE_NORMAL);
		DO_Head[0].SetOffset(DO_Head[0].GetOffsetX() + 7, DO_Head[0].GetOffsetY() - 23);
		DO_Head[1] = new DrawObject(DO_Head[0]);
		DO_Head[2] = new DrawObject(DO_Head[0]);
		DO_Head[2].SetOffset(DO_Head[0].GetOffsetX(), DO_Head[0].GetOffsetY() + 1);
		DO_Head[3] = new DrawObject(DO_Head[0]);
		DO_Head[3].SetOffset(DO_Head[0].GetOffsetX(), DO_Head[0].GetOffsetY() + 1);
		DO_Head[4] = new DrawObject(DO_Head[0]);
		DO_Head[4].SetOffset(DO_Head[0].GetOffsetX(), DO_Head[0].GetOffsetY() + 2);
		DO_Head[5] = new DrawObject(DO_Head[0]);
		DO_Head[5].SetOffset(DO_Head[0].GetOffsetX(), DO_Head[0].GetOffsetY() + 1);
		DO_Head[6] = new DrawObject(DO_Head[0]);
		DO_Head[6].SetOffset(DO_Head[0].GetOffsetX(), DO_Head[0].GetOffsetY() + 1);
		DO_Head[7] = new DrawObject(DO_Head[0]);
		
		AnimateObject AO_ObstacleHead = new AnimateObject(DO_Head, 0.05f);
		AO_ObstacleHead.SetLoop(true);
		AO_ObstacleHead.AniStart();
		
		List lstObstacle = new List();
		lstObstacle.Add(AO);
		lstObstacle.Add(AO_ObstacleHead);
		// i is DF_CRYSTAL_CNT (3) after the crystal loop, so the rival lands in slot 3. Its
		// coordinates run opposite to the crystals' (-61 then 480, against 511 then -31).
		m_MO_Obstacle[i] = new Obstacle(lstObstacle, -61, 0, 480, 0, 3246, DF_DBL_RUN_SPEED, this);
		m_MO_Obstacle[i].SetCollisionRange(12, 52);
	
		// 아이스 블록 객체 생성
		DrawObject[] DO_IceBlock = new DrawObject[4];
		// Each pillar gets four break frames that stay idle until a hit calls AniStart. Each of
		// the three pillars has its own offsets and collision range.
		DO_IceBlock[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar1_1, Config.m_BitmapOption), 0, 0, -72, -70);
		DO_IceBlock[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar1_2, Config.m_BitmapOption), 0, 0, -72, -70);
		DO_IceBlock[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar1_3, Config.m_BitmapOption), 0, 0, -72, -70);
		DO_IceBlock[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar1_4, Config.m_BitmapOption), 0, 0, -72, -70);
		m_MO_IceBlock[0] = new Obstacle(new AnimateObject(DO_IceBlock, 0.1f, false), 552, 0, -38, 0, 590, DF_DBL_RUN_SPEED, this);
		m_MO_IceBlock[0].SetCollisionRange(59, 85);
		DO_IceBlock[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar2_1, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar2_2, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar2_3, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar2_4, Config.m_BitmapOption), 0, 0, -77, -69);
		m_MO_IceBlock[1] = new Obstacle(new AnimateObject(DO_IceBlock, 0.1f, false), 557, 0, -37, 0, 594, DF_DBL_RUN_SPEED, this);
		m_MO_IceBlock[1].SetCollisionRange(63, 90);
		DO_IceBlock[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar3_1, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar3_2, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar3_3, Config.m_BitmapOption), 0, 0, -77, -69);
		DO_IceBlock[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.run_icepillar3_4, Config.m_BitmapOption), 0, 0, -77, -69);
		m_MO_IceBlock[2] = new Obstacle(new AnimateObject(DO_IceBlock, 0.1f, false), 557, 0, -33, 0, 590, DF_DBL_RUN_SPEED, this);
		m_MO_IceBlock[2].SetCollisionRange(59, 85);
		
		// The three crystal timers start at 0..1.9 s so play opens with obstacles soon. The last
		// slot, the rival, is set after the loop.
		i = 0;
		
		// 방해물 리젠 타임 설정
		while (i < (m_dblObstacleRegenTime.length - 1)) {
			m_dblObstacleRegenTime[i] = Config.m_Random.nextInt(20) * 0.1f;
			i++;
		}
		// The rival starts at 9..38.9 s. It only ticks once the grade runs four obstacle timers.
		m_dblObstacleRegenTime[i] = (Config.m_Random.nextInt(300) * 0.1f) + 9f;
		
		i = 0;
		// Ice pillars first appear after 3..12.9 s. Later respawns use 6..25.9 s, set in
		// onMoveObjectComplete.
		while (i < m_dblIceBlockRegenTime.length) {
			m_dblIceBlockRegenTime[i] = ((Config.m_Random.nextInt(100) * 0.1f) + 3f);
			i++;
		}
		
		m_dblMedalRegenTime = ((Config.m_Random.nextInt(300) * 0.1f) + 9f);
		
		// Combo 객체 생성
		Bitmap IMG_Combo = BitmapFactory.decodeResource(res, R.drawable.combo, Config.m_BitmapOption);
		// The combo badge is hidden until Combo shows it, and hidden again when its own short
		// motion completes.
		m_MO_Combo = new MoveObject(new DrawObject(IMG_Combo, 0, 0, -60, -90), 0, 0, 0, -10, 10, 0.4f, this);
		m_MO_Combo.SetVisible(false);
		
		// Index 0 uses the gold image, 1 silver and 2 bronze. The medal roll and pickup reward
		// both rely on this order.
		m_DO_Medal[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.goldmedal_shadow, Config.m_BitmapOption), 0, 0, -13, -30);
		m_DO_Medal[0].SetObjectName("Medal");
		m_DO_Medal[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.silvermedal_shadow, Config.m_BitmapOption), 0, 0, -13, -30);
		m_DO_Medal[1].SetObjectName("Medal");
		m_DO_Medal[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.brozenmedal_shadow, Config.m_BitmapOption), 0, 0, -13, -30);
		m_DO_Medal[2].SetObjectName("Medal");
		// The medal starts with the gold drawable, but each spawn swaps in the rolled one first.
		m_MO_Medal = new Obstacle(m_DO_Medal[0], 493, 0, -12, 0, 505, DF_DBL_RUN_SPEED, this);
		m_MO_Medal.SetCollisionRange(0, 20);
		
		// Everything stands still except clouds and character idle animation until the countdown
		// completes.
		MainSurfaceView.m_stCountDown.Start();
	}
	
	/**
	 * Frees and drops the scene objects. Each array block is guarded by a null check, so a second
	 * call skips what was already released.
	 */
	@Override
	public void doFree() {
		// Background
		m_IMG_Background = null;
		
		int i;
		// Medal
		if (m_DO_Medal != null) {
			for (i = 0; i < m_DO_Medal.length; i++) {
				m_DO_Medal[i] = null;
			}
			
			m_DO_Medal = null;
		}
		
		// MoveObject
		if (m_MO_Crown != null) {
			i = 0;
			while (i < m_MO_Crown.length) {
				m_MO_Crown[i].Free();
				m_MO_Crown[i] = null;
				i++;
			}
			
			m_MO_Crown = null;
		}
		if (m_MO_Cloud != null) {
			i = 0;
			while (i < m_MO_Cloud.length) {
				m_MO_Cloud[i].Free();
				m_MO_Cloud[i] = null;
				i++;
			}
			
			m_MO_Cloud = null;
		}
		if (m_MO_AdBoard != null) {
			
			i = 0;
			while (i < m_MO_AdBoard.length) {
				m_MO_AdBoard[i].Free();
				m_MO_AdBoard[i] = null;
				i++;
			}
			
			m_MO_AdBoard = null;
		}
		if (m_MO_Tree != null) {
			m_MO_Tree.Free();
			m_MO_Tree = null;
		}
		if (m_MO_Ground != null) {
			i = 0;
			while (i < m_MO_Ground.length) {
				m_MO_Ground[i].Free();
				m_MO_Ground[i] = null;
				i++;
			}
			
			m_MO_Ground = null;
		}
		if (m_MO_DotLine != null) {
			i = 0;
			while (i < m_MO_DotLine.length) {
				m_MO_DotLine[i].Free();
				m_MO_DotLine[i] = null;
				i++;
			}
			
			m_MO_DotLine = null;
		}
		
		// Button
		m_IMG_Menu = null;
		if (m_AO_UpArrow != null) {
			m_AO_UpArrow.Free();
			m_AO_UpArrow = null;
		}
		if (m_AO_DownArrow != null) {
			m_AO_DownArrow.Free();
			m_AO_DownArrow = null;
		}
		
		if (m_AO_Character != null) {
			m_AO_Character.Free();
			m_AO_Character = null;
		}
		
		// Head frames are freed one by one because each is a separate DrawObject copied from frame
		// 0.
		if (m_DO_CharacterHead != null) {
			i = 0;
			while (i < m_DO_CharacterHead.length) {
				if (m_DO_CharacterHead[i] != null) {
					m_DO_CharacterHead[i].Free();
					m_DO_CharacterHead[i] = null;
				}
				i++;
			}
			m_DO_CharacterHead = null;
		}
		
		if (m_lstCharacter != null) {
			
			m_lstCharacter.Free();
			m_lstCharacter = null;
		}
		
		m_IMG_ScoreBack = null;
		m_IMG_M = null;
		
		// Slots are null-checked because the obstacle array is filled by two separate steps in the
		// constructor.
		if (m_MO_Obstacle != null) {
			i = 0;
			while (i < m_MO_Obstacle.length) {
				if (m_MO_Obstacle[i] != null) {
					m_MO_Obstacle[i].Free();
					m_MO_Obstacle[i] = null;
				}
				i++;
			}
			m_MO_Obstacle = null;
		}
		
		if (m_MO_IceBlock != null) {
			i = 0;
			while (i < m_MO_IceBlock.length) {
				m_MO_IceBlock[i].Free();
				m_MO_IceBlock[i] = null;
				i++;
			}
			
			m_MO_IceBlock = null;
		}
		
		if (m_MO_Combo != null) {
			m_MO_Combo.Free();
			m_MO_Combo = null;
		}
		
		if (m_MO_Medal != null) {
			m_MO_Medal.Free();
			m_MO_Medal = null;
		}
		
		m_nGradeObstacleCnt = null;
	}
	
	/**
	 * Works only during a live run. The first press opens the pause menu, and a press while it is
	 * open goes to the menu's own back handling.
	 */
	@Override
	public void onBackPressed() {
		if (m_bStart == true && m_bGameOver == false) {
			if (m_bPopupMenu) {
				MainSurfaceView.m_stPopupMenu.onBackPressed();
			} else {
				m_bPopupMenu = true;
			}
		}
	}
	
	/**
	 * Moves to the next grade, shortens the spawn-tick interval to 142.5 times the new frame time,
	 * and re-times every scrolling object. Callers must keep m_nGrade below 5 beforehand, as
	 * doUpdate and doKeyUp do, since index 5 is the last table entry.
	 */
	public void GradeUp() {
		m_nGrade++;
		
		m_dblNextObstacle_RegenTime = 142.5d * m_dblGradeSpeed[m_nGrade];
		
		SpeedSet();
	}
	
	/**
	 * Re-times objects for the lower grade but leaves the current spawn interval until the next
	 * tick resets it.
	 */
	public void GradeDown() {
		m_nGrade--;
		SpeedSet();
	}
	
	/**
	 * Queues an obstacle into a random lane's first column that can take it, and marks it with
	 * SetRegenSet so its spawn check is skipped until it is recycled.
	 */
	public void AddObstacleSequence(Obstacle Obstacle) {
		int nLine = Config.m_Random.nextInt(3);
		
		// The Y is set even when no column has room. It is set again on the next try, so a lane is
		// fixed only once the obstacle is actually queued.
		switch (nLine) {
			case 0:
				Obstacle.GetObject().SetY(DF_LINE1_POS_Y);
				break;
			case 1:
				Obstacle.GetObject().SetY(DF_LINE2_POS_Y);
				break;
			case 2:
				Obstacle.GetObject().SetY(DF_LINE3_POS_Y);
				break;
		}
		
		// 같은 순번에 최소 두 라인이 비어 있을 때만 배치
		for (int j = 0; j < m_MO_Obstacle_Line[nLine].length; j++) {
			if (m_MO_Obstacle_Sequence[nLine][j] == null) {
				int nCnt = 0;
				for (int k = 0; k < 3; k++) {
					if (m_MO_Obstacle_Sequence[k][j] == null) {
						nCnt++;
					}
				}
				// The chosen lane is empty here, so needing two empty slots means the column ends
				// with at most two obstacles and one lane open. If no column qualifies, nothing is
				// queued and the caller tries again next frame.
				if (nCnt >= 2) {
					m_MO_Obstacle_Sequence[nLine][j] = Obstacle;
					Obstacle.SetRegenSet(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Runs once per frame with the elapsed time from the base thread. While the pause menu is open
	 * only the menu advances, so scenery, timers, the countdown and the game-over screen all
	 * freeze.
	 */
	@Override
	public void doUpdate() {
		if (m_bPopupMenu == false) {
			// The game-over screen is advanced every unpaused frame, whether or not it has been
			// started.
			MainSurfaceView.m_stGameOver.doUpdate(m_dblElapsedTime);
			
			int i;
			i = 0;
			while (i < m_MO_Crown.length) {
				m_MO_Crown[i].doUpdate(m_dblElapsedTime);
				i++;
			}
			
			i = 0;
			while (i < m_MO_Cloud.length) {
				m_MO_Cloud[i].doUpdate(m_dblElapsedTime);
				i++;
			}
			
			i = 0;
			while (i < m_MO_AdBoard.length) {
				m_MO_AdBoard[i].doUpdate(m_dblElapsedTime);
				i++;
			}
			
			i = 0;
			while (i < m_MO_Ground.length) {
				m_MO_Ground[i].doUpdate(m_dblElapsedTime);
				i++;
			}
			
			i = 0;
			while (i < m_MO_DotLine.length) {
				m_MO_DotLine[i].doUpdate(m_dblElapsedTime);
				i++;
			}
			
			m_MO_Tree.doUpdate(m_dblElapsedTime);
			
			// Arrow Button
			m_AO_UpArrow.doUpdate(m_dblElapsedTime);
			m_AO_DownArrow.doUpdate(m_dblElapsedTime);
			
			// 플레이어 캐릭터
			if (m_nCharacterMode == DF_CHARACTER_MODE_NORMAL) {
				// Only the one object matching the mode is advanced, so a lane change plays its
				// motion instead of the standing loop.
				m_lstCharacter.doUpdate(m_dblElapsedTime);
			} else if (m_nCharacterMode == DF_CHARACTER_MODE_UP) {
				m_MO_UpMotion.doUpdate(m_dblElapsedTime);
			} else if (m_nCharacterMode == DF_CHARACTER_MODE_DOWN) {
				m_MO_DownMotion.doUpdate(m_dblElapsedTime);
			}
			
			// 카운트 다운
			MainSurfaceView.m_stCountDown.doUpdate(m_dblElapsedTime);
			
			// 게임 Update
			if (m_bStart == true) {
				// Spawning, scoring and collisions run only between the countdown's end and game
				// over. After GameOver clears m_bStart, obstacles on screen stop updating.
				m_dblMedalRegenTime -= m_dblElapsedTime;
				i = 0;
				
				// Timers beyond the grade's obstacle count stay frozen at their current value
				// until a higher grade includes them.
				for (i = 0; i < m_nGradeObstacleCnt[m_nGrade]; i++) {
					if (m_dblObstacleRegenTime[i] > 0) {
						m_dblObstacleRegenTime[i] -= m_dblElapsedTime;
					}
				}
				
				i = 0;
				while (i < m_dblIceBlockRegenTime.length) {
					if (m_dblIceBlockRegenTime[i] > 0) {
						m_dblIceBlockRegenTime[i] -= m_dblElapsedTime;
					}
					
					i++;
				}
				
				// 아이템
				m_MO_Combo.doUpdate(m_dblElapsedTime);
				
				// A new medal is rolled only when none is moving or queued and its countdown has
				// run out.
				if (m_MO_Medal.IsMoveStart() == false && m_MO_Medal.GetRegenSet() == false) {
					if (m_dblMedalRegenTime <= 0) {
						i = Config.m_Random.nextInt(100);
						
						// A roll of 0..54 gives bronze (55%), 55..84 silver (30%) and 85..99 gold
						// (15%).
						if (i < 55) {
							m_MO_Medal.SetObject(m_DO_Medal[2]);
						} else if (i < 85) {
							m_MO_Medal.SetObject(m_DO_Medal[1]);
						} else {
							m_MO_Medal.SetObject(m_DO_Medal[0]);
						}
						
						AddObstacleSequence(m_MO_Medal);
					}
				}
				
				m_MO_Medal.doUpdate(m_dblElapsedTime);
				
				i = 0;
				// Each pooled obstacle is queued once its timer expires, as long as it is idle,
				// and is updated every frame whether or not it is moving.
				while (i < m_dblObstacleRegenTime.length) {
					if (m_MO_Obstacle[i] != null) {
						if (m_MO_Obstacle[i].IsMoveStart() == false && m_MO_Obstacle[i].GetRegenSet() == false) {
							// Only the timers that the grade runs may place their obstacle.
							if (m_dblObstacleRegenTime[i] <= 0 && i < m_nGradeObstacleCnt[m_nGrade]) {
								AddObstacleSequence(m_MO_Obstacle[i]);
							}
						}
						
						m_MO_Obstacle[i].doUpdate(m_dblElapsedTime);
					}
					i++;
				}
				
				i = 0;
				while (i < m_dblIceBlockRegenTime.length) {
					if (m_MO_IceBlock[i] != null) {
						if (m_MO_IceBlock[i].IsMoveStart() == false && m_MO_IceBlock[i].GetRegenSet() == false) {
							if (m_dblIceBlockRegenTime[i] <= 0) {
								AddObstacleSequence(m_MO_IceBlock[i]);
							}
						}
						
						m_MO_IceBlock[i].doUpdate(m_dblElapsedTime);
					}
					i++;
				}
				
				// Spawn ticks release queued columns at a fixed rate per grade, so obstacles are
				// spaced by time and not by when their own timers expired.
				m_dblNextObstacle_RegenTime -= m_dblElapsedTime;
				
				if (m_dblNextObstacle_RegenTime <= 0) {
					m_dblNextObstacle_RegenTime = 142.5d * m_dblGradeSpeed[m_nGrade];
					// Restarts the interval, e.g. 142.5 * 0.0062 = 0.8835 s at grade 0 for an
					// ability of 5. Then the front column of each lane moves into the first free
					// active slot and starts moving.
					for (i = 0; i < 3; i++) {
						if (m_MO_Obstacle_Sequence[i][0] != null) {
							for (int j = 0; j < m_MO_Obstacle_Line[i].length; j++) {
								if (m_MO_Obstacle_Line[i][j] == null) {
									m_MO_Obstacle_Line[i][j] = m_MO_Obstacle_Sequence[i][0];
									m_MO_Obstacle_Line[i][j].SetVisible(true);
									m_MO_Obstacle_Line[i][j].MoveStart();
									break;
								}
							}
						}
						// Shifts the lane's queue forward one column; the last column keeps its
						// previous entry.
						for (int j = 0; j < m_MO_Obstacle_Sequence[i].length - 1; j++) {
							m_MO_Obstacle_Sequence[i][j] = m_MO_Obstacle_Sequence[i][j + 1];
						}
					}
				}
				
				// 구간 설정
				m_dblLengthTime += m_dblElapsedTime;
				
				// Each 1.267 s of running adds 5 m and 10 points. The loop handles frames long
				// enough to cover more than one step.
				while (1.267f <= m_dblLengthTime) {
					m_dblLengthTime -= 1.267f;
					Config.m_nMyScore += DF_5M_SCORE;
					m_nLength += 5;
				}
				// Fraction of the current step shown as metres. For example, 0.95 s left over
				// gives (int)(5 * 0.75) = 3.
				m_nLength2 = (int)(5 * (m_dblLengthTime / 1.267f));
				
				// Grades 0 to 4 advance once distance passes their threshold, e.g. grade 0 ends
				// past 200 m. Grade 5 is final, so GradeUp never indexes past the tables.
				if ((m_nGrade < 5) && ((m_nLength + m_nLength2) > m_nGradeLength[m_nGrade])) {
					GradeUp();
				}
				
				// 충돌 체크
				i = m_nRunLine;
				// 캐릭터가 점프중이면 선이 바뀜
				if (m_nCharacterMode == DF_CHARACTER_MODE_UP) {
					// During the up motion, frames 23..44 and 68..90 count as the lane above.
					// Those are the second halves of the two ranges the touch handler uses (0..44
					// from lane 2, 45..90 from lane 1), so a hit is tested against the lane the
					// character is entering.
					int nFrame = m_MO_UpMotion.GetFrame();
					if ((nFrame > 22 && nFrame <= 44) || (nFrame > 67 && nFrame <= 90)) {
						i--;
					}
				} else if (m_nCharacterMode == DF_CHARACTER_MODE_DOWN) {
					int nFrame = m_MO_DownMotion.GetFrame();
					if ((nFrame > 22 && nFrame <= 44) || (nFrame > 67 && nFrame <= 90)) {
						i++;
					}
				}
				
				// Any exception in the hit checks is only logged, and the frame goes on without
				// the rest of this lane's checks.
				try {
					for (int j = 0; j < m_MO_Obstacle_Line[i].length; j++) {
						if (m_MO_Obstacle_Line[i][j] == null) {
							continue;
						} else if (m_MO_Obstacle_Line[i][j].GetDrawX() > 160 && m_MO_Obstacle_Line[i][j].GetDrawX() < 120) {
							continue;
						}
						
						// Only the lane worked out above is checked, and each obstacle counts
						// once: GetCollision true means it was already handled.
						if (m_MO_Obstacle_Line[i][j].IsCollision(m_nCharacterCollisionX) == true) {
							if (m_MO_Obstacle_Line[i][j].GetCollision() == false) {
								try {
									// Touching any crystal ends the run. The loop still finishes
									// the remaining checks for this frame.
									for (int k = 0; k < DF_CRYSTAL_CNT; k++) {
										if (m_MO_Obstacle_Line[i][j] == m_MO_Obstacle[k]) {
											GameOver();
										}
									}
									
									// Hitting the rival plays the bump sound, sets its frame time
									// to 0.0005 so it runs on quickly, and knocks the player into
									// a neighbouring lane instead of ending the run.
									if (m_MO_Obstacle[3] == m_MO_Obstacle_Line[i][j]) {
										MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
										
										m_MO_Obstacle[3].SetFrameTime(0.0005f);
										
										// 캐릭터 점프
										switch (i) {
											// Edge lanes are pushed to the middle and the middle
											// lane goes up or down at random. Both body and head
											// frames get the new Y so they stay together.
											case 0:
												DrawObject[] DO;
												i = 1;
												m_nRunLine = i;
												
												DO = m_AO_Character.GetObject();
												for (int k = 0; k < DO.length; k++) {
													DO[k].SetY(DF_LINE2_POS_Y);
												}
												DO = m_AO_CharacterHead.GetObject();
												for (int k = 0; k < DO.length; k++) {
													DO[k].SetY(DF_LINE2_POS_Y);
												}
												break;
											case 1:
												if (Config.m_Random.nextBoolean() == true) {
													i = 0;
													m_nRunLine = i;
													
													DO = m_AO_Character.GetObject();
													for (int k = 0; k < DO.length; k++) {
														DO[k].SetY(DF_LINE1_POS_Y);
													}
													DO = m_AO_CharacterHead.GetObject();
													for (int k = 0; k < DO.length; k++) {
														DO[k].SetY(DF_LINE1_POS_Y);
													}
												} else {
													i = 2;
													m_nRunLine = i;
													
													DO = m_AO_Character.GetObject();
													for (int k = 0; k < DO.length; k++) {
														DO[k].SetY(DF_LINE3_POS_Y);
													}
													DO = m_AO_CharacterHead.GetObject();
													for (int k = 0; k < DO.length; k++) {
														DO[k].SetY(DF_LINE3_POS_Y);
													}
												}
												break;
											case 2:
												i = 1;
												m_nRunLine = i;
												
												DO = m_AO_Character.GetObject();
												for (int k = 0; k < DO.length; k++) {
													DO[k].SetY(DF_LINE2_POS_Y);
												}
												DO = m_AO_CharacterHead.GetObject();
												for (int k = 0; k < DO.length; k++) {
													DO[k].SetY(DF_LINE2_POS_Y);
												}
												break;
										}
										
										// Cancels any lane-change motion in progress, since the
										// knock has already fixed the lane.
										m_nCharacterMode = DF_CHARACTER_MODE_NORMAL;
										m_MO_UpMotion.MoveStop();
										m_MO_DownMotion.MoveStop();
										// Leaves the lane scan after a knock, because i now names
										// a different lane than the one being scanned.
										break;
									}
								} catch (Exception ex) {
									Log.d("Error", ex.getMessage());
								}
								
								try {
									// A broken pillar plays its break animation, scores 5 and is
									// marked collided so the same pillar cannot score again while
									// it is on screen.
									for (int k = 0; k < m_MO_IceBlock.length; k++) {
										if (m_MO_Obstacle_Line[i][j] == m_MO_IceBlock[k]) {
											// 부서지는 그림으로 설정
											AnimateObject AO = (AnimateObject)m_MO_IceBlock[k].GetObject();
											AO.AniStart();
											MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_ICE_BRICK);
											
											m_MO_Obstacle_Line[i][j].SetCollision(true);
											Config.m_nMyScore += 5;
											
											// If the pillar is the one remembered when the chain
											// was last reset, this hit extends the combo; any
											// other pillar resets the chain and is remembered
											// instead.
											if (m_MO_ComboObstacle == m_MO_IceBlock[k]) {
												Combo(true, null);
											} else {
												Combo(false, m_MO_IceBlock[k]);
											}
										}
									}
								} catch (Exception ex) {
									Log.d("Error", ex.getMessage());
								}
								
								try {
									// 장비 습득
									if (m_MO_Medal == m_MO_Obstacle_Line[i][j]) {
										// The medal is recycled here rather than in
										// onMoveObjectComplete: it stops, hides, is cleared from
										// its active slot and gets a new 9..38.9 s countdown.
										m_MO_Medal.MoveStop();
										m_MO_Medal.SetVisible(false);
										m_MO_Medal.SetRegenSet(false);
										m_MO_Medal.SetFrame(0);
										m_MO_Obstacle_Line[i][j] = null;
										m_dblMedalRegenTime = ((Config.m_Random.nextInt(300) * (double) 0.1f) + 9d);
										
										MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
										
										// Gold adds 5 medals, silver 3 and bronze 1, matched by
										// which drawable the medal was given when it was rolled.
										if (m_MO_Medal.GetObject() == m_DO_Medal[0]) {
											Config.m_nMedalCnt += 5;
										} else if (m_MO_Medal.GetObject() == m_DO_Medal[1]) {
											Config.m_nMedalCnt += 3;
										} else {
											Config.m_nMedalCnt++;
										}
									}
								} catch (Exception ex) {
									Log.d("Error", ex.getMessage());
								}
							}
						}
					}
				} catch (Exception ex) {
					Log.d("Error", ex.getMessage());
				}
			}
		} else {
			// Only the pause menu is advanced while paused.
			MainSurfaceView.m_stPopupMenu.doUpdate(m_dblElapsedTime);
		}
	}
	
	/**
	 * With bCombo true, the chain grows and pays 5 points per link: the third link adds 15. The
	 * badge is then placed at the character's body position and played. With bCombo false, the
	 * chain is reset and Obstacle becomes the one to match next.
	 */
	public void Combo(boolean bCombo, Obstacle Obstacle) {
		if (bCombo) {
			m_nCombo++;
			Config.m_nMyScore += m_nCombo * 5;
			
			m_MO_Combo.GetObject().SetX(m_AO_Character.GetObject()[0].GetX());
			m_MO_Combo.GetObject().SetY(m_AO_Character.GetObject()[0].GetY());
			
			m_MO_Combo.MoveStart();
			m_MO_Combo.SetVisible(true);
			
			MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_COMBO);
		} else {
			m_nCombo = 0;
			m_MO_ComboObstacle = Obstacle;
		}
	}
	
	/**
	 * Ends the run: the bump sound plays, input and game updates are disabled, scenery and
	 * character animation stop, and the game-over screen starts. Clouds keep drifting. The
	 * new-record flag is kept for Move_Rank, which runs when the game-over screen completes.
	 */
	public void GameOver() {
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
		
     	m_bStart = false;
		m_bGameOver = true;
		
		int i;
		i = 0;
		while (i < m_MO_Crown.length) {
			m_MO_Crown[i].MoveStop();
			i++;
		}
		
		i = 0;
		while (i < m_MO_AdBoard.length) {
			m_MO_AdBoard[i].MoveStop();
			i++;
		}
		
		m_MO_Tree.MoveStop();
		
		i = 0;
		while (i < m_MO_Ground.length) {
			m_MO_Ground[i].MoveStop();
			i++;
		}
		
		i = 0;
		while (i < m_MO_DotLine.length) {
			m_MO_DotLine[i].MoveStop();
			i++;
		}
		
		m_AO_Character.AniStop();
		m_AO_CharacterHead.AniStop();
		
		MainSurfaceView.m_stGameOver.Start();
		// Stores the score for slot 0 and keeps whether Config.ScoreUpdate reported a new record.
		m_bNewRecord = Config.ScoreUpdate(0, Config.m_nMyScore);
	}
	
	/**
	 * Paints back to front: background, sky and far layers, lanes with the player and obstacles,
	 * then the tree strip in front, the HUD and any overlays. Changing this order changes what
	 * covers what.
	 */
	@Override
	public void doDraw(Canvas canvas) {
		canvas.drawBitmap(m_IMG_Background, 0, 0, null);
		
		int i;
		i = 0;
		while (i < m_MO_Cloud.length) {
			// Draws cloud 1 before cloud 0, so cloud 0 is on top.
			m_MO_Cloud[1 - i].doDraw(canvas);
			i++;
		}
		i = 0;
		while (i < m_MO_Crown.length) {
			m_MO_Crown[i].doDraw(canvas);
			i++;
		}
		
		i = 0;
		while (i < m_MO_AdBoard.length) {
			m_MO_AdBoard[i].doDraw(canvas);
			i++;
		}
		
		i = 0;
		while (i < m_MO_Ground.length) {
			m_MO_Ground[i].doDraw(canvas);
			i++;
		}
		
		i = 0;
		while (i < m_MO_DotLine.length) {
			m_MO_DotLine[i].doDraw(canvas);
			i++;
		}
		
		// Lanes are painted top to bottom, and the player is drawn before its own lane's
		// obstacles. Obstacles in that lane and in lower lanes therefore overlap the character.
		int j = 0;
		while (j < 3) {
			if (j == m_nRunLine) {
				switch (m_nCharacterMode) {
					case DF_CHARACTER_MODE_NORMAL:
						m_lstCharacter.doDraw(canvas);
						break;
					case DF_CHARACTER_MODE_UP:
						m_MO_UpMotion.doDraw(canvas);
						break;
					case DF_CHARACTER_MODE_DOWN:
						m_MO_DownMotion.doDraw(canvas);
						break;
				}
			}
			i = 0;
			while (i < m_MO_Obstacle_Line[j].length) {
				if (m_MO_Obstacle_Line[j][i] != null) {
					m_MO_Obstacle_Line[j][i].doDraw(canvas);
				}
				i++;
			}
			j++;
		}
		
		if (m_MO_Combo.IsVisible()) {
			m_MO_Combo.doDraw(canvas);
		}
		// The tree strip is drawn after the lanes so it covers the bottom of the track.
		m_MO_Tree.doDraw(canvas);
		
		// Score panel. The score and the distance are drawn with the shared number renderer, the
		// distance being whole steps plus the fractional metres.
		canvas.drawBitmap(m_IMG_ScoreBack, 216, 10, null);
		canvas.drawBitmap(m_IMG_M, 341, 18, null);
		MainSurfaceView.m_stNumber.doDraw(canvas, 464, 13, Config.m_nMyScore);
		MainSurfaceView.m_stNumber.doDraw(canvas, 336, 13, m_nLength + m_nLength2);
		
		m_AO_UpArrow.doDraw(canvas);
		m_AO_DownArrow.doDraw(canvas);
		
		canvas.drawBitmap(m_IMG_Menu, 7, 6, null);
		
		MainSurfaceView.m_stCountDown.doDraw(canvas);
		MainSurfaceView.m_stGameOver.doDraw(canvas);
		
		// The pause menu is painted last, over everything else.
		if (m_bPopupMenu) {
			MainSurfaceView.m_stPopupMenu.doDraw(canvas);
		}
	}
	
	/**
	 * Touch input does nothing before the countdown ends or after game over. While paused, it goes
	 * to the menu. Otherwise a press picks pause, up or down from where it lands.
	 */
	@Override
	public boolean doTouchEvent(MotionEvent event) {
		if (m_bStart == false || m_bGameOver) {
			return true;
		} else {
			if (m_bPopupMenu) {
				return MainSurfaceView.m_stPopupMenu.doTouchEvent(event);
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Screen coordinates are scaled by the display ratios into the game's fixed
					// layout, where all the hit areas below are measured.
					int x = (int)(event.getX() *  Config.m_dblDisplayRatio_Width);
					int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
					// Button Event
					if (x >= 0 && y >= 0) {
						// The top-left 70 x 70 corner is the menu button and opens the pause menu.
						if (x <= 70 && y <= 70) {
							m_bPopupMenu = true;
							return false;
						}
					}
					
					// Presses above y 183 mean up and the rest mean down. Both act only while the
					// character is standing, and the arrow animates even when the player is
					// already in an edge lane.
					if (y < 183) {
						if (m_bStart == true) {
							if (m_nCharacterMode == DF_CHARACTER_MODE_NORMAL) {
								m_AO_UpArrow.AniStart(1);
								if (m_nRunLine > 0) {
									m_nCharacterMode = DF_CHARACTER_MODE_UP;
									// From the middle lane the up motion plays frames 45..90; from
									// the bottom lane it plays 0..44. onMoveObjectComplete then
									// moves the lane up by one.
									if (m_nRunLine == 1) {
										DrawObject[] DO = m_AO_Character.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										DO = m_AO_CharacterHead.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										m_MO_UpMotion.SetFrame(45);
										m_MO_UpMotion.SetEndFrame(90);
									} else {
										DrawObject[] DO = m_AO_Character.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										DO = m_AO_CharacterHead.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										m_MO_UpMotion.SetFrame(0);
										m_MO_UpMotion.SetEndFrame(44);
									}
									
									m_MO_UpMotion.MoveStart();
									
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_CHANGE);
								}
							}
						}
					} else if (y >= 183) {
						if (m_bStart == true) {
							if (m_nCharacterMode == DF_CHARACTER_MODE_NORMAL) {
								m_AO_DownArrow.AniStart(1);
								// From the middle lane the down motion plays frames 45..90; from
								// the top lane it plays 0..44. onMoveObjectComplete then moves the
								// lane down by one.
								if (m_nRunLine < 2) {
									m_nCharacterMode = DF_CHARACTER_MODE_DOWN;
									if (m_nRunLine == 1) {
										DrawObject[] DO = m_AO_Character.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										DO = m_AO_CharacterHead.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										m_MO_DownMotion.SetFrame(45);
										m_MO_DownMotion.SetEndFrame(90);
									} else {
										DrawObject[] DO = m_AO_Character.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										DO = m_AO_CharacterHead.GetObject();
										for (int i = 0; i < DO.length; i++) {
											DO[i].SetY(DF_LINE1_POS_Y);
										}
										m_MO_DownMotion.SetFrame(0);
										m_MO_DownMotion.SetEndFrame(44);
									}
									
									m_MO_DownMotion.MoveStart();
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_CHANGE);
								}
							}
						}
					}
				}
				
			}
		}
		
		return false;
	}

	// EVENT - ActionListener (MoveObjectListener)
	@Override
	public void onComplete(Object object) {
		// When the countdown completes, the scrolling layers start, play is enabled, the first
		// spawn interval is armed at grade 0's spacing, the combo chain is cleared and the
		// character starts running.
		if (MainSurfaceView.m_stCountDown == object) {
			// CountDown 끝났음
			int i;
			i = 0;
			while (i < m_MO_Crown.length) {
				m_MO_Crown[i].MoveStart();
				i++;
			}
			i = 0;
			while (i < m_MO_AdBoard.length) {
				m_MO_AdBoard[i].MoveStart();
				i++;
			}
			m_MO_Tree.MoveStart();
			
			i = 0;
			while (i < m_MO_Ground.length) {
				m_MO_Ground[i].MoveStart();
				i++;
			}
			i = 0;
			while (i < m_MO_DotLine.length) {
				m_MO_DotLine[i].MoveStart();
			
				i++;
			}
			
			m_bStart = true;
			
			m_dblNextObstacle_RegenTime = 142.5d * m_dblGradeSpeed[m_nGrade];
			
			m_MO_ComboObstacle = null;
			m_nCombo = 0;
			
			m_AO_Character.AniStart();
			m_AO_CharacterHead.AniStart();
		} else if (MainSurfaceView.m_stGameOver == object) {
			// The game-over screen completing leads to the rank screen.
			Move_Rank();
		}
	}
	
	/**
	 * Makes every grade faster by taking 0.001 off each frame time, and logs the new values. The
	 * change is applied at once through SpeedSet.
	 */
	public void SpeedUp() {
		int i = 0;
		while (i < m_dblGradeSpeed.length) {
			m_dblGradeSpeed[i] -= 0.001f;
			Log.d("SpeedUp", String.valueOf(i) + " : " + String.valueOf(m_dblGradeSpeed[i]));
			i++;
		}
		SpeedSet();
	}
	
	/**
	 * Mirror of SpeedUp: adds 0.001 to each grade's frame time.
	 */
	public void SpeedDown() {
		int i = 0;
		while (i < m_dblGradeSpeed.length) {
			m_dblGradeSpeed[i] += 0.001f;
			Log.d("SpeedDown", String.valueOf(i) + " : " + String.valueOf(m_dblGradeSpeed[i]));
			i++;
		}
		SpeedSet();
	}
	
	/**
	 * Gives every scrolling object the current grade's frame time, including the clouds and all
	 * pooled obstacles. The rival's own frame time is set again each time it finishes a pass.
	 */
	public void SpeedSet() {
		int i;
		i = 0;
		while (i < m_MO_Crown.length) {
			m_MO_Crown[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			i++;
		}
		
		i = 0;
		while (i < m_MO_Cloud.length) {
			m_MO_Cloud[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			i++;
		}
		
		i = 0;
		while (i < m_MO_AdBoard.length) {
			m_MO_AdBoard[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			i++;
		}
		
		m_MO_Tree.SetFrameTime(m_dblGradeSpeed[m_nGrade]);
		
		i = 0;
		while (i < m_MO_Ground.length) {
			m_MO_Ground[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			i++;
		}
		
		i = 0;
		while (i < m_MO_DotLine.length) {
			m_MO_DotLine[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			i++;
		}
		
		i = 0;
		while (i < m_MO_Obstacle.length) {
			if (m_MO_Obstacle[i] != null) {
				m_MO_Obstacle[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			}
			i++;
		}
		
		i = 0;
		while (i < m_MO_IceBlock.length) {
			if (m_MO_IceBlock[i] != null) {
				m_MO_IceBlock[i].SetFrameTime(m_dblGradeSpeed[m_nGrade]);
			}
			i++;
		}
		
		m_MO_Medal.SetFrameTime(m_dblGradeSpeed[m_nGrade]);
	}
	
	// Key Event 
	@Override
	public boolean doKeyUp(int keyCode, KeyEvent msg) {
		// Key controls that change grade and speed, trigger the ice break animation and start the
		// game-over screen.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// The grade tables end at grade 5.
				if (m_nGrade < 5)
					GradeUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (m_nGrade > 0)
					GradeDown();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				SpeedDown();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				SpeedUp();
				break;
			// Clears the started flag, which stops game updates and touch lane changes, and starts
			// the break animation on two pillars.
			case KeyEvent.KEYCODE_S:
				m_bStart = false;
				m_bTest = true;
				((AnimateObject)m_MO_IceBlock[0].GetObject()).AniStart();
				((AnimateObject)m_MO_IceBlock[1].GetObject()).AniStart();
				break;
			case KeyEvent.KEYCODE_U:
				m_MO_IceBlock[0].doUpdate(0.01f);
				m_MO_IceBlock[1].doUpdate(0.01f);
				break;
				
			// 테스트 용
			case KeyEvent.KEYCODE_O:
				// Starts the game-over screen without going through GameOver, so the scenery is
				// not stopped and the new-record flag is not updated.
				MainSurfaceView.m_stGameOver.Start();
				break;
		}
		return false;
	}

	// EVENT - ActionListener (MoveObjectListener)
	@Override
	public void onPositionChange(JADrawingObject DG) {
	}
	
	/**
	 * Called when a moving object reaches the end of its motion. Lane motions commit the new lane,
	 * the combo badge hides, and finished obstacles and medals are removed from the lanes and
	 * returned to their pools with fresh spawn timers.
	 */
	@Override
	public void onMoveObjectComplete(JADrawingObject DG) {
		if (DG == m_MO_Obstacle[3]) {
			// The rival takes the speed of the grade below. Its regen timer (slot 3) counts down
			// only once m_nGradeObstacleCnt[m_nGrade] reaches 4, at grade 4; the D-pad can lower
			// the grade while it runs, so grade 0 takes its own speed.
			m_MO_Obstacle[3].SetFrameTime(m_dblGradeSpeed[Math.max(m_nGrade - 1, 0)]);
		}
		
		// The up motion always ends one lane higher. The touch handler never starts it from lane
		// 0, so the result is lane 0 or 1.
		if (DG == m_MO_UpMotion) {
			m_nRunLine -= 1;
			switch (m_nRunLine) {
				case 0:
					DrawObject[] DO = m_AO_Character.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE1_POS_Y);
					}
					DO = m_AO_CharacterHead.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE1_POS_Y);
					}
					break;
				case 1:
					DO = m_AO_Character.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE2_POS_Y);
					}
					DO = m_AO_CharacterHead.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE2_POS_Y);
					}
					break;
			}
			m_nCharacterMode = DF_CHARACTER_MODE_NORMAL;
		} else if (DG == m_MO_DownMotion) {
			// The down motion ends one lane lower, giving lane 1 or 2.
			m_nRunLine += 1;
			switch (m_nRunLine) {
				case 1:
					DrawObject[] DO = m_AO_Character.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE2_POS_Y);
					}
					
					DO = m_AO_CharacterHead.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE2_POS_Y);
					}
					
					break;
				case 2:
					DO = m_AO_Character.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE3_POS_Y);
					}
					
					DO = m_AO_CharacterHead.GetObject();
					for (int i = 0; i < DO.length; i++) {
						DO[i].SetY(DF_LINE3_POS_Y);
					}
					
					break;
			}
			m_nCharacterMode = DF_CHARACTER_MODE_NORMAL;
		} else if (DG == m_MO_Combo) {
			// Hiding the badge is enough; Combo places and restarts it for the next link.
			m_MO_Combo.SetVisible(false);
		} else if (DG == m_MO_Medal) {
			// A medal that scrolls off without being picked up is recycled the same way as one
			// collected, and every lane is searched for its active slot.
			m_dblMedalRegenTime = ((Config.m_Random.nextInt(300) * (double) 0.1f) + 9d);
			m_MO_Medal.MoveStop();
			m_MO_Medal.SetVisible(false);
			m_MO_Medal.SetCollision(false);
			m_MO_Medal.SetRegenSet(false);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < m_MO_Obstacle_Line[i].length; j++) {
					if (m_MO_Obstacle_Line[i][j] == DG) {
						m_MO_Obstacle_Line[i][j] = null;
					}
				}
			}
		} else {
			for (int i = 0; i < m_MO_Obstacle.length; i++) {
				if (DG == m_MO_Obstacle[i]) {
					// The lane is recovered from the obstacle's Y, which AddObstacleSequence set.
					// A Y outside the three lane values leaves lane 0.
					int nLine = 0;
					
					// 이동한 라인을 받아옴
					switch (((MoveObject) DG).GetObject().GetY()) {
						case DF_LINE1_POS_Y:
							nLine = 0;
							break;
						case DF_LINE2_POS_Y:
							nLine = 1;
							break;
						case DF_LINE3_POS_Y:
							nLine = 2;
							break;
					}
					
					for (int j = 0; j < m_MO_Obstacle_Line[nLine].length; j++) {
						if (m_MO_Obstacle_Line[nLine][j] == DG) {
							// 방해물 객체 지움
							m_MO_Obstacle_Line[nLine][j] = null;
						}
					}
					
					// Clearing collision and the queued flag makes the crystal or rival ready to
					// be queued again, and its next spawn follows after 0..1.9 s.
					m_MO_Obstacle[i].SetVisible(false);
					m_MO_Obstacle[i].SetCollision(false);
					m_MO_Obstacle[i].SetRegenSet(false);
					m_dblObstacleRegenTime[i] = (Config.m_Random.nextInt(20) * (double) 0.1f);
					return;
				}
			}
			
			for (int i = 0; i < m_MO_IceBlock.length; i++) {
				if (DG == m_MO_IceBlock[i]) {
					int nLine = 0;
					
					// 이동한 라인을 받아옴
					switch (((MoveObject) DG).GetObject().GetY()) {
						case DF_LINE1_POS_Y:
							nLine = 0;
							break;
						case DF_LINE2_POS_Y:
							nLine = 1;
							break;
						case DF_LINE3_POS_Y:
							nLine = 2;
							break;
					}
					
					for (int j = 0; j < m_MO_Obstacle_Line[nLine].length; j++) {
						if (m_MO_Obstacle_Line[nLine][j] == DG) {
							// 방해물 객체 지움
							m_MO_Obstacle_Line[nLine][j] = null;
						}
					}
					
					// The break animation is reset to its first frame so the pillar reappears
					// whole.
					m_MO_IceBlock[i].SetVisible(false);
					((AnimateObject)m_MO_IceBlock[i].GetObject()).SetFrame(0);
					m_MO_IceBlock[i].SetCollision(false);
					m_MO_IceBlock[i].SetRegenSet(false);
					// Pillars respawn after 6..25.9 s.
					m_dblIceBlockRegenTime[i] = (Config.m_Random.nextInt(200) * (double) 0.1f) + 6d;
					return;
				}
			}
		}
	}

	/**
	 * Closing the menu lets doUpdate resume from where it stopped; no time passes while paused.
	 */
	@Override
	public void OnPopupMenu_Resume() {
		m_bPopupMenu = false;
	}

	/**
	 * Starts the run mode again through MainSurfaceView.
	 */
	@Override
	public void OnPopupMenu_ReStart() {
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAME_RUN);
	}

	/**
	 * Leaves the run for the main menu.
	 */
	@Override
	public void OnPopupMenu_MainMenu() {
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}
	
	/**
	 * Picks the rank screen from the new-record flag stored at game over.
	 */
	public void Move_Rank() {
		if (m_bNewRecord) {
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_NEW_RECORD);
		} else {
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_SAD_RECORD);
		}
	}
	
	/**
	 * Runs the base thread's resume handling first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Returning to the app during a live run reopens the pause menu, so play does not
		// continue unattended. The count and the game-over screen go on by themselves.
		if (m_bStart == true && m_bGameOver == false)
			m_bPopupMenu = true;
	}
}
