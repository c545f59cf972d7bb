/*
 * Runs a falling-object catching game on a GameThread. The constructor loads every bitmap, builds
 * the background animations, clouds, character, pooled DropObjects, bird and gage, then starts the
 * shared countdown. While not paused or over, doUpdate advances them each frame and RegenBall
 * pulls idle pooled objects into m_vecDropObject on a random timer. onPositionChange, reached
 * through the DirectObjectListener set on clouds, bird and drop objects, wraps scenery and checks
 * falling objects against the character's glove to score or end the game; removals are queued and
 * applied after the update pass. Countdown, game-over and popup-menu callbacks flip m_bStart,
 * m_bPopupMenu and the screen mode.
 */
package com.teldavia.minilympic.Baseball;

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
import com.teldavia.Drawing.DirectObject;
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

public class Baseball extends GameThread implements DirectObjectListener, DropObjectListener, BirdListener, GageListener, PopupMenuListener
{
	/**
	 * Scoring: a ball matching the glove colour earns 15, any other colour 10, and each catch in a
	 * running combo adds 5 per step beyond the first.
	 */
	private final int DF_BASEBALL_SAME_COLOR_CATCH_SCORE = 15;
	private final int DF_BASEBALL_OTHER_COLOR_CATCH_SCORE = 10;
	private final int DF_BASEBALL_COMBO_SCORE = 5;
	
	/**
	 * Pool sizes. RegenBall and onDungLauncher only reuse entries whose IsDrop() is false, so no
	 * more than this many of each kind can be falling at once.
	 */
	private final int DF_DROP_BASEBALL_MAX_CNT = 6;
	private final int DF_DROP_SOCCERBALL_MAX_CNT = 3;
	private final int DF_DROP_MEDAL_MAX_CNT = 1;
	private final int DF_DROP_DUNG_MAX_CNT = 1;
	
	private Paint m_Paint_Back = new Paint();
	private Paint m_Paint_WaveBack = new Paint();
	
	private AnimateObject[] m_AO_Back = new AnimateObject[5];
	private AnimateObject[] m_AO_Wave = new AnimateObject[4];
	private DirectObject[] m_DO_Back_Cloud = new DirectObject[2];
	/**
	 * Indexed by the DF_BASEBALL_COLOR_* constants; the colour of a caught ball is recovered by
	 * searching this array for the same object reference.
	 */
	private DrawObject[] m_Baseball = new DrawObject[5];
	/**
	 * Index 0 is gold, 1 silver, 2 bronze, matching the medal counts of 5, 3 and 1 awarded on a
	 * catch.
	 */
	private DrawObject[] m_Medal = new DrawObject[3];
	
	/**
	 * Objects currently falling, which are updated and drawn each frame. Catches and floor hits go
	 * into m_vecRemoveDropObject instead, because they are reported while m_vecDropObject is being
	 * iterated.
	 */
	private Vector m_vecDropObject = new Vector();
	private Vector m_vecRemoveDropObject = new Vector();
	
	public static final int DF_BASEBALL_COLOR_YELLOW = 0;
	public static final int DF_BASEBALL_COLOR_GREEN = 1;
	public static final int DF_BASEBALL_COLOR_BLUE = 2;
	public static final int DF_BASEBALL_COLOR_RED = 3;
	public static final int DF_BASEBALL_COLOR_RAINBOW = 4;
	public static final int DF_GLOVE_COLOR_YELLOW = 0;
	public static final int DF_GLOVE_COLOR_GREEN = 1;
	public static final int DF_GLOVE_COLOR_BLUE = 2;
	public static final int DF_GLOVE_COLOR_RED = 3;
	
	/**
	 * Per-grade tables indexed by m_nGrade (0 to 5). m_dblGrade_Time holds only five thresholds,
	 * for reaching grades 1 to 5, so it is read only while m_nGrade < 5.
	 */
	private int m_nGrade_BallKindCnt[] = new int[6];
	private int m_nGrade_BallRegenTime[] = new int[6];
	private int m_nGrade_SoccerBall_RegenPercent[] = new int[6];
	private double m_dblGrade_Time[] = new double[5];
	/**
	 * Time left before the next RegenBall; it is lowered by the elapsed time each frame and
	 * refilled by ResetRegenTime_Ball.
	 */
	private double m_dblRegenTime_Ball;
	
	private int m_nGrade = 0;
	
	private Character m_Character;
	
	private DropObject m_DROP_BaseBall[] = new DropObject[DF_DROP_BASEBALL_MAX_CNT];
	private DropObject m_DROP_SoccerBall[] = new DropObject[DF_DROP_SOCCERBALL_MAX_CNT];
	private DropObject m_DROP_Medal[] = new DropObject[DF_DROP_MEDAL_MAX_CNT];
	private DropObject m_DROP_Dung[] = new DropObject[DF_DROP_DUNG_MAX_CNT];
	private DrawObject m_Soccerball;
	private DrawObject m_Dung;

	/**
	 * Accumulates elapsed time only after the countdown ends. Its integer part is added to
	 * m_nScore for the shown and stored score, and it drives grade changes.
	 */
	private double m_dblGameTime = 0;
	/**
	 * Count of consecutive catches that matched the glove colour or were rainbow; any other-colour
	 * catch sets it back to 0.
	 */
	private int m_nCombo = 0;
	private boolean m_bGameOver = false;
	private boolean m_bStart = false;
	private boolean m_bPopupMenu = false;
	private boolean m_bNewRecord = false;
	
	private Bitmap m_BtnMenu;
	private Bitmap m_IMG_ScoreBack;
	
	private int m_nScore = 0;
	
	private Bird m_Bird;
	private Gage m_Gage;
	
	public Baseball(SurfaceHolder surfaceholder, Context context)
	{
		super(surfaceholder, context);
		DrawObject[] temp = new DrawObject[2];
		Resources res = context.getResources();
		
		// Registers this game so the shared popup menu's buttons call the OnPopupMenu_* methods
		// below.
		MainSurfaceView.m_stPopupMenu.SetPopupMenuListener(this);
		
		// Number of ball colours a grade can spawn, used as the bound for nextInt. For example,
		// grade 0 gives only index 0 (yellow), and grade 3 onward gives indices 0 to 3.
		m_nGrade_BallKindCnt[0] = 1;
		m_nGrade_BallKindCnt[1] = 2;
		m_nGrade_BallKindCnt[2] = 3;
		m_nGrade_BallKindCnt[3] = 4;
		m_nGrade_BallKindCnt[4] = 4;
		m_nGrade_BallKindCnt[5] = 4;
		
		// Upper bound, in tenths, of the random spawn delay. Grade 0 gives delays of 0.0 to 2.9,
		// and grade 5 gives 0.0 to 0.4.
		m_nGrade_BallRegenTime[0] = 30;
		m_nGrade_BallRegenTime[1] = 25;
		m_nGrade_BallRegenTime[2] = 20;
		m_nGrade_BallRegenTime[3] = 15;
		m_nGrade_BallRegenTime[4] = 10;
		m_nGrade_BallRegenTime[5] = 5;
		
		// Chance of a soccer ball per spawn, compared with <= against a 0–99 roll. A value p
		// therefore covers p+1 outcomes; for example, grade 0 still picks a soccer ball when the
		// roll is 0.
		m_nGrade_SoccerBall_RegenPercent[0] = 0;
		m_nGrade_SoccerBall_RegenPercent[1] = 5;
		m_nGrade_SoccerBall_RegenPercent[2] = 10;
		m_nGrade_SoccerBall_RegenPercent[3] = 15;
		m_nGrade_SoccerBall_RegenPercent[4] = 20;
		m_nGrade_SoccerBall_RegenPercent[5] = 25;
		
		// Game-time thresholds. When m_dblGameTime reaches 20 the grade goes from 0 to 1, at 50 to
		// 2, and so on up to grade 5 at 140.
		m_dblGrade_Time[0] = 20;
		m_dblGrade_Time[1] = 50;
		m_dblGrade_Time[2] = 80;
		m_dblGrade_Time[3] = 110;
		m_dblGrade_Time[4] = 140;
		
		// Solid fills for the whole background and for the water band drawn under the waves.
		m_Paint_Back.setColor(0xFFFFFEF0);
		m_Paint_WaveBack.setColor(0xFF00D4EA);
		
		//배경 애니메이션1
		{
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion1_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion1_2, Config.m_BitmapOption));
			m_AO_Back[0] = new AnimateObject(temp, 5, 148, 1);
			m_AO_Back[0].SetLoop(true);
			m_AO_Back[0].SetCompleteTime(0);
			m_AO_Back[0].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion2_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion2_2, Config.m_BitmapOption));
			m_AO_Back[1] = new AnimateObject(temp, 140, 171, 1);
			m_AO_Back[1].SetLoop(true);
			m_AO_Back[1].SetCompleteTime(0);
			m_AO_Back[1].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion3_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion3_2, Config.m_BitmapOption));
			m_AO_Back[2] = new AnimateObject(temp, 253, 171, 1);
			m_AO_Back[2].SetLoop(true);
			m_AO_Back[2].SetCompleteTime(0);
			m_AO_Back[2].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion4_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion4_2, Config.m_BitmapOption));
			m_AO_Back[3] = new AnimateObject(temp, 372, 150, 1);
			m_AO_Back[3].SetLoop(true);
			m_AO_Back[3].SetCompleteTime(0);
			m_AO_Back[3].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion5_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_backmotion5_2, Config.m_BitmapOption));
			m_AO_Back[4] = new AnimateObject(temp, 366, 23, 1);
			m_AO_Back[4].SetLoop(true);
			m_AO_Back[4].SetCompleteTime(0);
			m_AO_Back[4].AniStart();
		}
		
		//물결 애니메이션1
		{
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave1_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave1_2, Config.m_BitmapOption));
			m_AO_Wave[0] = new AnimateObject(temp, 0, 0, 1);
			m_AO_Wave[0].SetLoop(true);
			m_AO_Wave[0].SetCompleteTime(0);
			m_AO_Wave[0].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave2_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave2_2, Config.m_BitmapOption));
			m_AO_Wave[1] = new AnimateObject(temp, 0, 0, 1);
			m_AO_Wave[1].SetLoop(true);
			m_AO_Wave[1].SetCompleteTime(0);
			m_AO_Wave[1].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave3_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave3_2, Config.m_BitmapOption));
			m_AO_Wave[2] = new AnimateObject(temp, 0, 0, 1);
			m_AO_Wave[2].SetLoop(true);
			m_AO_Wave[2].SetCompleteTime(0);
			m_AO_Wave[2].AniStart();
			
			temp[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave4_1, Config.m_BitmapOption));
			temp[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_wave4_2, Config.m_BitmapOption));
			m_AO_Wave[3] = new AnimateObject(temp, 0, 0, 1);
			m_AO_Wave[3].SetLoop(true);
			m_AO_Wave[3].SetCompleteTime(0);
			m_AO_Wave[3].AniStart();
		}
		
		// Clouds start at a random x from 0 to 479; onPositionChange wraps each one back to x 480
		// once it passes -20.
		m_DO_Back_Cloud[0] = new DirectObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_cloud1, Config.m_BitmapOption), 0, 0), Config.m_Random.nextInt(480), 66, -1, 0, 0.5);
		m_DO_Back_Cloud[1] = new DirectObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_cloud2, Config.m_BitmapOption), 0, 0), Config.m_Random.nextInt(480), 125, -1, 0, 0.5);
		m_DO_Back_Cloud[0].SetDirectObjectListener(this);
		m_DO_Back_Cloud[1].SetDirectObjectListener(this);
		m_DO_Back_Cloud[0].MoveStart();
		m_DO_Back_Cloud[1].MoveStart();
		
		m_Character = new Character(context);
		m_Character.MoveStart();

		m_Baseball[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_ballyellow, Config.m_BitmapOption), 0, 0, -15, -16);
		m_Baseball[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_ballgreen, Config.m_BitmapOption), 0, 0, -15, -15);
		m_Baseball[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_ballblue, Config.m_BitmapOption), 0, 0, -16, -16);
		m_Baseball[3] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_ballred, Config.m_BitmapOption), 0, 0, -15, -15);
		m_Baseball[4] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.baseball_ballrainbow, Config.m_BitmapOption), 0, 0, -16, -15);

		m_Medal[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.medalgold, Config.m_BitmapOption), 0, 0, -13, -13);
		m_Medal[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.medalsilver, Config.m_BitmapOption), 0, 0, -13, -13);
		m_Medal[2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.medalbrozen, Config.m_BitmapOption), 0, 0, -13, -13);
		
		m_Soccerball = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.soccerball, Config.m_BitmapOption), 0, 0, -16, -16);
		m_Dung = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.dung, Config.m_BitmapOption), 0, 0, -15, -29);
		
		// Each pooled object gets its collision rectangle(s), this class as listener, and
		// MoveStart. It stays off screen until RegenBall or onDungLauncher calls SetDrop(true) and
		// adds it to m_vecDropObject.
		for(int i=0; i<m_DROP_BaseBall.length; i++)
		{
			m_DROP_BaseBall[i] = new DropObject(this);
			m_DROP_BaseBall[i].AddCollisionRect(new Rect(4, 5, 28, 28));
			m_DROP_BaseBall[i].SetDirectObjectListener(this);
			m_DROP_BaseBall[i].MoveStart();
		}
		
		for(int i=0; i<m_DROP_SoccerBall.length; i++)
		{
			m_DROP_SoccerBall[i] = new DropObject(this);
			m_DROP_SoccerBall[i].AddCollisionRect(new Rect(3, 4, 28, 27));
			m_DROP_SoccerBall[i].SetDirectObjectListener(this);
			m_DROP_SoccerBall[i].MoveStart();
		}
		
		for(int i=0; i<m_DROP_Medal.length; i++)
		{
			m_DROP_Medal[i] = new DropObject(this);
			m_DROP_Medal[i].AddCollisionRect(new Rect(3, 5, 23, 22));
			m_DROP_Medal[i].SetDirectObjectListener(this);
			m_DROP_Medal[i].MoveStart();
		}
		
		//똥은 충돌 영역 두 개
		for(int i=0; i<m_DROP_Dung.length; i++)
		{
			m_DROP_Dung[i] = new DropObject(this);
			m_DROP_Dung[i].AddCollisionRect(new Rect(3, 9, 24, 28));
			m_DROP_Dung[i].AddCollisionRect(new Rect(7, 4, 21, 9));
			m_DROP_Dung[i].SetDirectObjectListener(this);
			m_DROP_Dung[i].MoveStart();
		}
		
		m_BtnMenu = BitmapFactory.decodeResource(res, R.drawable.btnmenu, Config.m_BitmapOption);
		m_IMG_ScoreBack = BitmapFactory.decodeResource(res, R.drawable.baseball_scoreback, Config.m_BitmapOption);
		// The bird starts hidden and is only shown and started by GradeUp when grade 3 is reached.
		m_Bird = new Bird(context, this);
		m_Bird.SetCharacter(m_Character);
		m_Bird.SetDirectObjectListener(this);
		m_Bird.SetVisible(false);
		
		m_Gage = new Gage(context, this);
		
		// This must come after the grade tables are filled, because it indexes
		// m_nGrade_BallRegenTime by the current grade.
		ResetRegenTime_Ball();
		
		// When the countdown finishes, onComplete receives it and calls GameStart. Until then
		// doUpdate animates only the scenery.
		MainSurfaceView.m_stCountDown.Start();
	}

	/**
	 * Frees the bitmaps and animations and nulls the fields. After this, doUpdate and doDraw would
	 * dereference null arrays, so neither may run again on this instance.
	 */
	public void doFree()
	{
		if(m_AO_Back != null)
		{
			for(int i=0; i<m_AO_Back.length; i++)
			{
				if(m_AO_Back[i] != null)
				{
					m_AO_Back[i].Free();
					m_AO_Back[i] = null;
				}
			}
			
			m_AO_Back = null;
		}

		if(m_AO_Wave != null)
		{
			for(int i=0; i<m_AO_Wave.length; i++)
			{
				if(m_AO_Wave[i] != null)
				{
					m_AO_Wave[i].Free();
					m_AO_Wave[i] = null;
				}
			}
			
			m_AO_Wave = null;
		}
		
		if(m_DO_Back_Cloud != null)
		{
			for(int i=0; i<m_DO_Back_Cloud.length; i++)
			{
				if(m_DO_Back_Cloud[i] != null)
				{
					m_DO_Back_Cloud[i].Free();
					m_DO_Back_Cloud[i] = null;
				}
			}
			
			m_DO_Back_Cloud = null;
		}
		
		if(m_Character != null)
		{
			m_Character.Free();
			m_Character = null;
		}

		m_BtnMenu = null;
		m_IMG_ScoreBack = null;
		if(m_Gage != null)
		{
			m_Gage.Free();
			m_Gage = null;
		}
		
		if(m_Baseball != null)
		{
			for(int i=0; i<m_Baseball.length; i++)
			{
				if(m_Baseball[i] != null)
				{
					m_Baseball[i].Free();
					m_Baseball[i] = null;
				}
			}
			
			m_Baseball = null;
		}
		
		m_Paint_Back = null;
		m_Paint_WaveBack = null;
		
		if(m_Medal != null)
		{
			for(int i=0; i<m_Medal.length; i++)
			{
				if(m_Medal[i] != null)
				{
					m_Medal[i].Free();
					m_Medal[i] = null;
				}
			}
			
			m_Medal = null;
		}
		
		if(m_vecDropObject != null)
		{
			m_vecDropObject.clear();
			m_vecDropObject = null;
		}
		
		if(m_Soccerball != null)
		{
			m_Soccerball.Free();
			m_Soccerball = null;
		}
		
		if(m_Dung != null)
		{
			m_Dung.Free();
			m_Dung = null;
		}
		
		if(m_Bird != null)
		{
			m_Bird.Free();
			m_Bird = null;
		}
	}
	
	/**
	 * The delay is nextInt of the grade's bound times 0.1. For example, grade 2 (bound 20) gives a
	 * delay between 0.0 and 1.9, and a result of 0 spawns on the next frame.
	 */
	public void ResetRegenTime_Ball()
	{
		m_dblRegenTime_Ball = Config.m_Random.nextInt(m_nGrade_BallRegenTime[m_nGrade])*0.1f;
	}
	
	//백키 처리
	public void onBackPressed()
	{
		// Back is ignored during the countdown and after game over. The first press opens the
		// popup, and a press while it is open is passed to the popup itself.
		if(!m_bStart || m_bGameOver)
		{
			return;
		}
		
		if(m_bPopupMenu)
		{
			MainSurfaceView.m_stPopupMenu.onBackPressed();
		}
		else
		{
			m_bPopupMenu = true;
		}
	}
	
	public void doUpdate()
	{
		// While paused only the popup is updated, so game time, spawn timers and falling objects
		// all stand still.
		if(m_bPopupMenu)
		{
			MainSurfaceView.m_stPopupMenu.doUpdate(m_dblElapsedTime);
			return;
		}
		
		if(!m_bGameOver)
		{
			if(!m_bStart)
			{
				MainSurfaceView.m_stCountDown.doUpdate(m_dblElapsedTime);
			}
			
			for(int i=0; i<m_AO_Back.length; i++)
			{
				m_AO_Back[i].doUpdate(m_dblElapsedTime);
			}
			
			for(int i=0; i<m_AO_Wave.length; i++)
			{
				m_AO_Wave[i].doUpdate(m_dblElapsedTime);
			}
			
			for(int i=0; i<m_DO_Back_Cloud.length; i++)
			{
				m_DO_Back_Cloud[i].doUpdate(m_dblElapsedTime);
			}
			
			// During the countdown the scenery animates but the method returns here, so no time is
			// counted and nothing spawns.
			if(m_bStart)
			{
				m_dblGameTime += m_dblElapsedTime;
			}
			else
			{
				return;
			}
			
			// At most one grade step happens per frame. The m_nGrade < 5 check keeps the
			// five-entry threshold array in range.
			if(m_nGrade < 5 && m_dblGrade_Time[m_nGrade] <= m_dblGameTime)
			{
				GradeUp();
			}
			
			m_Bird.doUpdate(m_dblElapsedTime);
			m_Character.doUpdate(m_dblElapsedTime);
			m_Gage.doUpdate(m_dblElapsedTime);
			
			// Negative leftovers are not carried over, because RegenBall replaces the value with a
			// fresh random delay.
			m_dblRegenTime_Ball -= m_dblElapsedTime;
			if(m_dblRegenTime_Ball <= 0)
			{
				RegenBall();
			}
			
			// Each update can call back onPositionChange or onDropComplete, which only queue
			// objects for removal, so this index-based loop is not disturbed.
			for(int i=0; i<m_vecDropObject.size(); i++)
			{
				DropObject dropobject = (DropObject) m_vecDropObject.elementAt(i);
				dropobject.doUpdate(m_dblElapsedTime);
			}
			
			//제거할 드롭 오브젝트 처리
			for(int i=0; i<m_vecRemoveDropObject.size(); i++)
			{
				DropObject dropobject = (DropObject) m_vecRemoveDropObject.elementAt(i);
				// Clearing the drop flag returns the object to its pool for RegenBall or
				// onDungLauncher to reuse. When the removed object is the dung, the bird is Reset.
				dropobject.SetDrop(false);
				m_vecDropObject.remove(dropobject);
				
				if(dropobject == m_DROP_Dung[0])
				{
					m_Bird.Reset();
				}
			}
			m_vecRemoveDropObject.clear();
		}
		else
		{
			// After game over only the game-over overlay advances; its completion reaches
			// onComplete, which calls Move_Rank.
			MainSurfaceView.m_stGameOver.doUpdate(m_dblElapsedTime);
		}
	}
	
	/**
	 * Called from doUpdate when game time passes the current threshold. At grade 3 the bird is
	 * made visible and started, and the gage is told how many glove colours the new grade uses.
	 */
	public void GradeUp()
	{
		m_nGrade++;
		if(m_nGrade == 3 && !m_Bird.GetVisible())
		{
			m_Bird.SetVisible(true);
			m_Bird.MoveStart();
		}
				
		m_Gage.SetGloveCnt(m_nGrade_BallKindCnt[m_nGrade]);
	}
	
	void RegenBall()
	{
		DropObject objectRespawn = null;
		// One roll picks the kind: up to the grade's soccer percent gives a soccer ball, 90–99
		// gives a medal, and anything else gives a baseball. For example, at grade 2 rolls 0–10
		// are soccer, 11–89 baseball and 90–99 medal. If that kind's pool has no idle entry,
		// nothing spawns this time.
		int nRand = Config.m_Random.nextInt(100);
		
		if(nRand <= m_nGrade_SoccerBall_RegenPercent[m_nGrade])
		{
			for(int i = 0; i < m_DROP_SoccerBall.length; i++)
			{
				if(!m_DROP_SoccerBall[i].IsDrop())
				{
					objectRespawn = m_DROP_SoccerBall[i];
					objectRespawn.SetJADrawingObject(m_Soccerball);
					// Soccer balls get a frame time of 0.005, 0.015 or 0.025. Medals and baseballs
					// below get 0.01 plus 0 to 0.04 in steps of 0.01.
					objectRespawn.SetFrameTime(0.005f + Config.m_Random.nextInt(3)*(double)0.01f);
					break;
				}
			}
		}
		else if(nRand >= 90)
		{
			for(int i = 0; i < m_DROP_Medal.length; i++)
			{
				if(!m_DROP_Medal[i].IsDrop())
				{
					objectRespawn = m_DROP_Medal[i];
					// A second roll picks the medal: 0–54 bronze, 55–84 silver, 85–99 gold, which
					// is 55, 30 and 15 percent.
					nRand = Config.m_Random.nextInt(100);
					if(nRand < 55)
					{
						objectRespawn.SetJADrawingObject(m_Medal[2]);
					}
					else if(nRand < 85)
					{
						objectRespawn.SetJADrawingObject(m_Medal[1]);
					}
					else
					{
						objectRespawn.SetJADrawingObject(m_Medal[0]);
					}
					
					if(objectRespawn != null)
					{
						objectRespawn.SetFrameTime(0.01f + Config.m_Random.nextInt(5)*(double)0.01f);
					}				
					break;
				}
			}
		}
		else
		{
			for(int i = 0; i < m_DROP_BaseBall.length; i++)
			{
				if(!m_DROP_BaseBall[i].IsDrop())
				{
					objectRespawn = m_DROP_BaseBall[i];
					// 15 percent of baseballs are rainbow, which counts as matching any glove. The
					// rest take a colour from the first m_nGrade_BallKindCnt entries.
					if(Config.m_Random.nextInt(100) < 15)
					{
						objectRespawn.SetJADrawingObject(m_Baseball[DF_BASEBALL_COLOR_RAINBOW]);
					}
					else
					{
						objectRespawn.SetJADrawingObject(m_Baseball[Config.m_Random.nextInt(m_nGrade_BallKindCnt[m_nGrade])]);
					}
					
					if(objectRespawn != null)
					{
						objectRespawn.SetFrameTime(0.01f + Config.m_Random.nextInt(5)*(double)0.01f);
					}				
					break;
				}
			}
		}
		
		if(objectRespawn != null)
		{
			objectRespawn.SetDirection(0, 1);
			// The object starts just above the screen at x 10 to 469, moving straight down.
			objectRespawn.SetX(Config.m_Random.nextInt(460) + 10);
			objectRespawn.SetY(-20);
			objectRespawn.SetDrop(true);
			// The listener is set again here because a caught object has its listener cleared to
			// null in onPositionChange.
			objectRespawn.SetDirectObjectListener(this);
			m_vecDropObject.addElement(objectRespawn);
		}
		
		// The timer is refilled even when no object could spawn, so a full pool only skips this
		// one spawn.
		ResetRegenTime_Ball();
	}

	/**
	 * Draws back to front: fill, clouds, background animations, waves, water band, character,
	 * falling objects, gage, HUD, bird, then the countdown, game-over and popup overlays on top.
	 */
	public void doDraw(Canvas canvas)
	{
		canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), m_Paint_Back);
		
		for(int i = 0; i < m_DO_Back_Cloud.length; i++)
		{
			m_DO_Back_Cloud[i].doDraw(canvas);
		}
		
		for(int i = 0; i < m_AO_Back.length; i++)
		{
			m_AO_Back[i].doDraw(canvas);
		}
		
		// Each wave animation is drawn at three x positions to cover the 480-wide layout that
		// spawn positions, cloud wrap and the water band also assume.
		m_AO_Wave[0].doDraw(canvas, 339, 250);
		m_AO_Wave[0].doDraw(canvas, 179, 250);
		m_AO_Wave[0].doDraw(canvas, 15, 250);
		m_AO_Wave[1].doDraw(canvas, 421, 261);
		m_AO_Wave[1].doDraw(canvas, 256, 261);
		m_AO_Wave[1].doDraw(canvas, 97, 261);
		m_AO_Wave[2].doDraw(canvas, 432, 283);
		m_AO_Wave[2].doDraw(canvas, 251, 283);
		m_AO_Wave[2].doDraw(canvas, 84, 283);
		m_AO_Wave[3].doDraw(canvas, 324, 281);
		m_AO_Wave[3].doDraw(canvas, 143, 283);
		m_AO_Wave[3].doDraw(canvas, -34, 283);
		
		canvas.drawRect(new Rect(0, 307, 480, 320), m_Paint_WaveBack);
		
		m_Character.doDraw(canvas);
		
		for(int i = 0; i < m_vecDropObject.size(); i++)
		{
			DropObject dropobject = (DropObject) m_vecDropObject.elementAt(i);
			dropobject.doDraw(canvas);
		}
		
		m_Gage.doDraw(canvas);
		
		canvas.drawBitmap(m_BtnMenu, 13, 7, null);
		canvas.drawBitmap(m_IMG_ScoreBack, 326, 7, null);
		
		// Shows the same value GameOver stores: caught points plus the whole part of the elapsed
		// game time.
		MainSurfaceView.m_stNumber.doDraw(canvas, 460, 12, m_nScore + (int)m_dblGameTime);
		
		m_Bird.doDraw(canvas);
		
		if(!m_bStart)
		{
			MainSurfaceView.m_stCountDown.doDraw(canvas);
		}
		
		if(m_bGameOver)
		{
			MainSurfaceView.m_stGameOver.doDraw(canvas);
		}
		
		if(m_bPopupMenu)
		{
			MainSurfaceView.m_stPopupMenu.doDraw(canvas);
		}
	}
	
	/**
	 * Called whenever a listened object moves. Clouds wrap from x below -20 to 480, and the bird
	 * is Reset and moved to 500 when it leaves the left edge. Any other object is checked for a
	 * catch only if it is still in m_vecDropObject.
	 */
	@Override
	public void onPositionChange(JADrawingObject obj)
	{
		if(m_DO_Back_Cloud[0] == obj)
		{
			if(m_DO_Back_Cloud[0].GetX() < -20)
			{
				m_DO_Back_Cloud[0].SetX(480);
			}
			
			return;
		}
		
		if(m_DO_Back_Cloud[1] == obj)
		{
			if(m_DO_Back_Cloud[1].GetX() < -20)
			{
				m_DO_Back_Cloud[1].SetX(480);
			}
			
			return;
		}
		
		if(m_Bird == obj)
		{
			if(m_Bird.GetX() < -20)
			{
				m_Bird.Reset();
				m_Bird.SetX(500);
			}
			
			return;
		}
		
		for(int i = 0; i < m_vecDropObject.size(); i++)
		{
			if(obj == m_vecDropObject.elementAt(i))
			{
				DropObject dropobject = (DropObject) obj;
				
				if(dropobject.GetY() > 212)		//캐릭터 높이보다 클때만
				{
					//장갑 충돌
					if(m_Character.IsGloveCollisionCheck(dropobject))
					{
						//야구공
						for(int i1 = 0; i1 < m_DROP_BaseBall.length; i1++)
						{
							if(m_DROP_BaseBall[i1] == dropobject)
							{
								//현재 잡은 야구공의 색깔 인덱스 알기
								int nBallColor = 0;
								for(nBallColor=0; nBallColor<m_Baseball.length; nBallColor++)
								{
									if(m_Baseball[nBallColor] == dropobject.GetObject()) break;
								}
								
								//현재 색깔과 일치하면
								if(nBallColor == m_Gage.GetGloveColor() || nBallColor == DF_BASEBALL_COLOR_RAINBOW)
								{
									m_nScore += DF_BASEBALL_SAME_COLOR_CATCH_SCORE;
									m_nCombo++;
									
									//콤보!
									if(m_nCombo >= 2)
									{
										m_nScore += DF_BASEBALL_COMBO_SCORE*(m_nCombo-1);
										m_Character.Combo();
									}
								}
								else
								{
									//콤보 캔슬
									m_nScore += DF_BASEBALL_OTHER_COLOR_CATCH_SCORE;
									m_nCombo = 0;
								}
								
								// Clearing the listener stops further position callbacks from
								// counting this ball again. Nulling the local skips the soccer,
								// dung and medal checks that follow.
								m_vecRemoveDropObject.addElement(dropobject);
								dropobject.SetDirectObjectListener(null);
								dropobject = null;
								MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_CATCH_BALL);
								break;
							}
						}
						
						//축구공
						if(dropobject != null)
						{
							for(int i1 = 0; i1 < m_DROP_SoccerBall.length; i1++)
							{
								// Touching a soccer ball or dung with the glove ends the game. The
								// object is not queued for removal, because updates stop once
								// m_bGameOver is set.
								if(m_DROP_SoccerBall[i1] == dropobject)
								{
									//죽었다
									m_Character.SetDie(true);
									dropobject = null;
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
									GameOver();
									break;
								}
							}
						}
						
						//똥
						if(dropobject != null)
						{
							for(int i1 = 0; i1 < m_DROP_Dung.length; i1++)
							{
								if(m_DROP_Dung[i1] == dropobject)
								{
									//죽었다
									m_Character.SetDie(true);
									dropobject = null;
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
									GameOver();
									break;
								}
							}
						}
						
						//메달
						if(dropobject != null)
						{
							for(int i1 = 0; i1 < m_DROP_Medal.length; i1++)
							{
								if(m_DROP_Medal[i1] == dropobject)
								{
									//잡은 메달 종류 알기
									int nMedalKind = 0;
									for(nMedalKind=0; nMedalKind<m_Medal.length; nMedalKind++)
									{
										if(m_Medal[nMedalKind] == dropobject.GetObject()) break;
									}
									
									// Medals add to the global Config.m_nMedalCnt: 5 for gold, 3
									// for silver, 1 for bronze. A search that finds no match
									// leaves nMedalKind at 3, which adds nothing.
									switch(nMedalKind)
									{
									case 0:	Config.m_nMedalCnt += 5; break;
									case 1:	Config.m_nMedalCnt += 3; break;
									case 2:	Config.m_nMedalCnt++; break;
									}
									
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
									m_vecRemoveDropObject.addElement(dropobject);
									dropobject.SetDirectObjectListener(null);
									break;
								}
							}
						}
					}
					//좀 애매한
					else if(m_Character.IsGloveOtherCollisionCheck(dropobject))
					{
						//야구공
						for(int i1 = 0; i1 < m_DROP_BaseBall.length; i1++)
						{
							// In this outer glove area, baseballs and medals score exactly as in
							// the main glove hit above.
							if(m_DROP_BaseBall[i1] == dropobject)
							{
								//현재 잡은 야구공의 색깔 인덱스 알기
								int nBallColor = 0;
								for(nBallColor=0; nBallColor<m_Baseball.length; nBallColor++)
								{
									if(m_Baseball[nBallColor] == dropobject.GetObject()) break;
								}
								
								//현재 색깔과 일치하면
								if(nBallColor == m_Gage.GetGloveColor() || nBallColor == DF_BASEBALL_COLOR_RAINBOW)
								{
									m_nScore += DF_BASEBALL_SAME_COLOR_CATCH_SCORE;
									m_nCombo++;
									
									//콤보!
									if(m_nCombo >= 2)
									{
										m_nScore += DF_BASEBALL_COMBO_SCORE*(m_nCombo-1);
										m_Character.Combo();
									}
								}
								else
								{
									//콤보 캔슬
									m_nScore += DF_BASEBALL_OTHER_COLOR_CATCH_SCORE;
									m_nCombo = 0;
								}
								
								m_vecRemoveDropObject.addElement(dropobject);
								dropobject.SetDirectObjectListener(null);
								dropobject = null;
								MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_CATCH_BALL);
								break;
							}
						}
						
						//메달
						if(dropobject != null)
						{
							for(int i1 = 0; i1 < m_DROP_Medal.length; i1++)
							{
								if(m_DROP_Medal[i1] == dropobject)
								{
									//잡은 메달 종류 알기
									int nMedalKind = 0;
									for(nMedalKind=0; nMedalKind<m_Medal.length; nMedalKind++)
									{
										if(m_Medal[nMedalKind] == dropobject.GetObject()) break;
									}
									
									switch(nMedalKind)
									{
									case 0:	Config.m_nMedalCnt += 5; break;
									case 1:	Config.m_nMedalCnt += 3; break;
									case 2:	Config.m_nMedalCnt++; break;
									}
									
									MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);
									m_vecRemoveDropObject.addElement(dropobject);
									dropobject.SetDirectObjectListener(null);
									// Nulling marks the medal as handled. The check below treats
									// any object still unhandled (a soccer ball or dung) as a hit
									// that ends the game.
									dropobject = null;
									break;
								}
							}
						}
						
						//축구공이나 똥에 맞음
						if(dropobject != null)
						{
							//죽었다
							m_Character.SetDie(true);
							MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
							GameOver();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The flag makes repeated hits end the game only once. The final score is m_nScore plus whole
	 * game time; for example, 120 points at 95.7 gives 215. ScoreUpdate's result decides which
	 * rank screen Move_Rank opens.
	 */
	public void GameOver()
	{
		if(!m_bGameOver)
		{
			m_bGameOver = true;
			MainSurfaceView.m_stGameOver.Start();
			Config.m_nMyScore = m_nScore + (int)m_dblGameTime;
			m_bNewRecord = Config.ScoreUpdate(4, Config.m_nMyScore);
		}
	}
	
	/**
	 * Only ACTION_DOWN is handled. Raw coordinates are scaled by the display ratios into the
	 * 480-wide layout, a tap inside 13–67 by 11–65 opens the menu, and any other tap calls
	 * Opposite on the character.
	 */
	public boolean doTouchEvent(MotionEvent event)
	{
		if(!m_bStart || m_bGameOver)
		{
			return true;
		}
		
		if(m_bPopupMenu)
		{
			return MainSurfaceView.m_stPopupMenu.doTouchEvent(event);
		}

		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int touchX = (int)(event.getX()*Config.m_dblDisplayRatio_Width);
			int touchY = (int)(event.getY()*Config.m_dblDisplayRatio_Height);
			
			if(touchX >= 13 && touchY >= 11 && touchX <= 67 && touchY <= 65)
			{
				m_bPopupMenu = true;
			}
			else
			{
				m_Character.Opposite();
			}
		}
		
		return false;
	}
	
	@Override
	public void onDropComplete(DropObject obj)	//떨어져서 바닥에 충돌하면
	{
		// The object is queued and removed after the update pass. A ball that reaches the floor
		// does not change the score or the combo.
		m_vecRemoveDropObject.addElement(obj);
	}
	
	@Override
	public void onDungLauncher(Bird bird)
	{
		// Dung appears 5 pixels right of and below the bird. With a single dung in the pool, a
		// launch while one is still falling does nothing.
		int nRespawnX = bird.GetX();
		int nRespawnY = bird.GetY();
		
		for(int i = 0; i < m_DROP_Dung.length; i++)
		{
			if(!m_DROP_Dung[i].IsDrop())
			{
				m_DROP_Dung[i].SetJADrawingObject(m_Dung);
				m_DROP_Dung[i].SetDirection(0, 1);
				m_DROP_Dung[i].SetX(nRespawnX + 5);
				m_DROP_Dung[i].SetY(nRespawnY + 5);
				m_DROP_Dung[i].SetDrop(true);
				m_DROP_Dung[i].SetFrameTime(0.01f);
				m_vecDropObject.addElement(m_DROP_Dung[i]);
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_DUNGLAUNCH);
				break;
			}
		}
	}
	
	@Override
	public void onChangeGlove(Gage gage, int nGloveColor)
	{
		// The gage decides the glove colour and the character only shows it. Scoring reads the
		// colour back from m_Gage.GetGloveColor().
		m_Character.SetGloveColor(nGloveColor);
	}
	
	private void GameStart()
	{
		m_bStart = true;
	}
	
	@Override
	public void onComplete(Object obj)
	{
		// The countdown finishing starts play, and the game-over screen finishing moves on to the
		// rank screen.
		if(MainSurfaceView.m_stCountDown == obj)
		{
			GameStart();
		}
		else if(MainSurfaceView.m_stGameOver == obj)
		{
			Move_Rank();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Returning to the app during play comes back paused behind the popup menu. The count
		// and the game-over screen, which take no touches, go on by themselves.
		if(m_bStart && !m_bGameOver)
			m_bPopupMenu = true;
	}
	
	//////////////////////////////////////////////////////////////////////////////////팝업메뉴 리스너
	@Override
	public void OnPopupMenu_Resume()
	{
		m_bPopupMenu = false;
	}
	
	@Override
	public void OnPopupMenu_ReStart()
	{
		m_bPopupMenu = false;
		// Closes the popup and switches the surface view back to the baseball mode.
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAME_BASEBALL);
	}
	
	@Override
	public void OnPopupMenu_MainMenu()
	{
		m_bPopupMenu = false;
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}
	
	public void Move_Rank()
	{
		// m_bNewRecord was set by ScoreUpdate in GameOver and chooses between the two rank
		// screens.
		if(m_bNewRecord)
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_NEW_RECORD);
		}
		else
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_SAD_RECORD);
		}
	}
}
