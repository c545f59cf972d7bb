/*
 * Runs the swimming event: a swimmer moves in a channel while logs, donuts, ducks and medals enter
 * at the right edge, drift left and tip over a diagonal waterfall edge on the left. The
 * constructor loads bitmaps, builds a fixed pool of obstacle objects and starts the shared
 * countdown. When the countdown completes, onComplete sets m_bStart, and from then on doUpdate
 * counts time, spawns pooled obstacles on per-slot timers and moves them from m_Obstacle to
 * m_Obstacle_Waterfall_Down once they cross the edge. The swimmer dies on crossing that edge, and
 * after it falls below the screen GameOver starts the game-over sequence, whose completion opens a
 * rank screen. While m_bPopupMenu is set, updates and touches go only to the shared popup menu.
 */
package com.teldavia.minilympic.Swim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.BlinkObject;
import com.teldavia.Drawing.BounceObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.MoveObjectListener;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.GameThread;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.PopupMenuListener;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

/**
 * Acts as its own listener for moving, animated and direct objects and for the popup menu, so all
 * obstacle position changes, animation ends and menu choices come back into this class.
 */
public class Swim extends GameThread implements MoveObjectListener, AnimateObjectListener, DirectObjectListener, PopupMenuListener
{

	/**
	 * Pool sizes: one reusable instance per slot, and the grade tables below never ask for more
	 * slots than these.
	 */
	private final	int			DF_OBSTACLE_LOG_CNT          			= 4;
	private final	int			DF_OBSTACLE_DONUT_CNT   				= 2;
	private final	int			DF_OBSTACLE_DUCK_CNT      				= 2;
	private final	int			DF_OBSTACLE_LOG_RANDOM_RANGE    		= 30; // 0.1 unit
	private final	int			DF_OBSTACLE_DONUT_RANDOM_RANGE      	= 30; // 0.1 unit
	private final	int			DF_OBSTACLE_DUCK_RANDOM_RANGE   		= 30; // 0.1 unit

	private final	double		DF_OBSTACLE_LOG_REGEN_TIME_MIN  		= 4;
	private final	double		DF_OBSTACLE_DONUT_REGEN_TIME_MIN  		= 4;
	private final	double		DF_OBSTACLE_DUCK_REGEN_TIME_MIN  		= 4;

	private final	int			DF_COMBO_SCORE  						= 2; // combo score

	private final	int			DF_CHARACTER_UP               		= 1;
	private final	int			DF_CHARACTER_DOWN             		= 2;

	private final	int			DF_SCORE_UNIT                         = 2;

	/**
	 * Obstacles spawn with a top coordinate in [65, 272) and AddObstacle draws from that range.
	 * Together with the two waterfall X values, this range also sets the slope of the diagonal
	 * waterfall edge.
	 */
	private final	int			DF_REGEN_Y_MIN							= 65;
	private final	int			DF_REGEN_Y_MAX							= 272;

	/**
	 * The edge test is slope * y > x, where slope = (162 - 13) / (272 - 65) ≈ 0.72. For example,
	 * at y = 207 anything left of x ≈ 149 has gone over.
	 */
	private final	int			DF_WATER_FALL_TOP_START_X							= 13;
	private final	int			DF_WATER_FALL_BOTTOM_START_X						= 162;

	private final 	int			DF_GRADE_CNT							= 6;

	/**
	 * Two looping wave animations, drawn above the background at fixed positions.
	 */
	private	AnimateObject[]		m_AO_Wave         	                =  new AnimateObject[2];

	/**
	 * Seconds left until each slot spawns. A value at or below zero means the slot is on screen or
	 * falling, and it only becomes positive again when the object drops below y 320.
	 */
	private 	double[]  	m_dblRegenTimeLog           	    		= new double[DF_OBSTACLE_LOG_CNT];
	private 	double[]  	m_dblRegenTimeDonut           	    		= new double[DF_OBSTACLE_DONUT_CNT];
	private 	double[]  	m_dblRegenTimeDuck           	    		= new double[DF_OBSTACLE_DUCK_CNT];

	private 	Log[]			m_DO_Log            		                = new Log[DF_OBSTACLE_LOG_CNT];
	private 	Donut[]	 	m_DO_Donut         			                = new Donut[DF_OBSTACLE_DONUT_CNT];
	private 	Duck[]		m_BO_Duck                                   = new Duck[DF_OBSTACLE_DUCK_CNT];

	private 	Medal[]		m_Medal                                   = new Medal[3];

	/**
	 * Each entry is the elapsed second at which the grade after it begins (30, 60, 90, 120, 150).
	 * That is why this table has one entry fewer than the per-grade tables.
	 */
	private 	int[]             	m_arrnGradeTime                   		= new int[DF_GRADE_CNT-1];

	/**
	 * Per-grade counts of active slots. For example, at grade 4 the first 3 logs, 2 donuts and 1
	 * duck tick their regen timers.
	 */
	private 	int[]             	m_arrnGradeLogCnt                   	= new int[DF_GRADE_CNT];
	private 	int[]             	m_arrnGradeDonutCnt                   	= new int[DF_GRADE_CNT];
	private 	int[]             	m_arrnGradeDuckCnt                   	= new int[DF_GRADE_CNT];

	/**
	 * Frame time given to obstacles at each grade. It shrinks from 0.015 to 0.010 as the grade
	 * rises.
	 */
	private 	double[]           	m_arrdblGradeSpeed            		= new double[DF_GRADE_CNT];

	private 	int			    	m_nGrade                            = 0;
	/**
	 * Whole seconds of play. m_dblTimeRest carries the fraction left over so that no time is lost
	 * between frames.
	 */
	private    	int             	m_iTime                             = 0;
	private    	double          	m_dblTimeRest                       = 0;
	private 	int             	m_nTime_Hour                        = 0;
	private 	int             	m_nTime_Minute                      = 0;
	private		int             	m_nTime_Second                      = 0;
	private 	boolean    	 		m_bStart                            = false;
	private 	boolean         	m_bGameOver                         = false;
	private 	boolean         	m_bPopupMenu                        = false;

	private 	boolean         	m_bNewRecord                        = false;

	private		int				m_nCombo							= 0;
	/**
	 * Bonus points from breaths and combos, added on top of the time score.
	 */
	private		int				m_nIncreateScore					= 0;

	/**
	 * Slots for objects still drifting in the channel. m_Obstacle_Waterfall_Down holds objects
	 * that have crossed the edge and are falling.
	 */
	private 	JADrawingObject[] 	m_Obstacle                          = new JADrawingObject[8];
	private 	JADrawingObject[] 	m_Obstacle_Waterfall_Down           = new JADrawingObject[8];

	/**
	 * Seconds until the next medal appears. It stays at or below zero until the current medal has
	 * fallen off the screen.
	 */
	private		double				m_dblMedalRegenTime					= 0;

	private 	Character       	m_Character;

	private 	Bitmap          	m_IMG_Background;

	private 	Bitmap				m_IMG_Dumble_Small					= null;
	private 	Bitmap				m_IMG_Dumble_Big					= null;
	private 	BlinkObject			m_BO_Back;
	private 	AnimateObject		m_AO_WaterFall;

	private 	Bitmap				m_IMG_BtnBreath							= null;
	private		AnimateObject		m_AO_BtnBreath;

	private 	Bitmap    		m_IMG_ScoreBack = null;
	private 	Bitmap    		m_IMG_Colon = null;
	private 	Bitmap    		m_IMG_Menu = null;

	public Swim(SurfaceHolder holder, Context context) {
		super(holder, context);

		DrawObject[]	l_DO_WaterFall;

		Resources		resource = context.getResources();

		// Registers this class as the popup listener before anything else, so menu choices reach
		// this instance.
		MainSurfaceView.m_stPopupMenu.SetPopupMenuListener(this);

        Config.m_nMyScore = 0;
        m_arrnGradeTime[0] = 30;
        m_arrnGradeTime[1] = 60;
        m_arrnGradeTime[2] = 90;
        m_arrnGradeTime[3] = 120;
        m_arrnGradeTime[4] = 150;

        m_arrnGradeLogCnt[0] = 1;
        m_arrnGradeLogCnt[1] = 2;
        m_arrnGradeLogCnt[2] = 2;
        m_arrnGradeLogCnt[3] = 3;
        m_arrnGradeLogCnt[4] = 3;
        m_arrnGradeLogCnt[5] = 4;

        m_arrnGradeDonutCnt[0] = 0;
        m_arrnGradeDonutCnt[1] = 0;
        m_arrnGradeDonutCnt[2] = 1;
        m_arrnGradeDonutCnt[3] = 1;
        m_arrnGradeDonutCnt[4] = 2;
        m_arrnGradeDonutCnt[5] = 2;

        m_arrnGradeDuckCnt[0] = 0;
        m_arrnGradeDuckCnt[1] = 0;
        m_arrnGradeDuckCnt[2] = 0;
        m_arrnGradeDuckCnt[3] = 0;
        m_arrnGradeDuckCnt[4] = 1;
        m_arrnGradeDuckCnt[5] = 2;

        // Lower frame times at higher grades are meant to speed up the obstacles.
        m_arrdblGradeSpeed[0] = 0.015f;
        m_arrdblGradeSpeed[1] = 0.014f;
        m_arrdblGradeSpeed[2] = 0.013f;
        m_arrdblGradeSpeed[3] = 0.012f;
        m_arrdblGradeSpeed[4] = 0.011f;
        m_arrdblGradeSpeed[5] = 0.010f;

		// The first medal comes after 9.0 to 9.9 seconds: nextInt(10) gives 0 to 9 tenths.
		m_dblMedalRegenTime = 9 + Config.m_Random.nextInt(10) * (double) 0.1f;

		m_Character = new Character(context, this);
		m_Character.MoveStart();

		m_IMG_Background = BitmapFactory.decodeResource(resource, R.drawable.swim_back, Config.m_BitmapOption);

		m_IMG_Dumble_Small = BitmapFactory.decodeResource(resource, R.drawable.swim_dumble, Config.m_BitmapOption);
		m_IMG_Dumble_Big = BitmapFactory.decodeResource(resource, R.drawable.swim_dumble2, Config.m_BitmapOption);

		m_BO_Back = new BlinkObject(new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_back2, Config.m_BitmapOption), 0, 0), 1);
		m_BO_Back.Start();

		l_DO_WaterFall = new DrawObject[2];

		l_DO_WaterFall[0] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_waterfall1, Config.m_BitmapOption));
		l_DO_WaterFall[1] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_waterfall2, Config.m_BitmapOption));

		m_AO_WaterFall = new AnimateObject(l_DO_WaterFall, 2, 90, 0.5f);
		m_AO_WaterFall.SetLoop(true);
		m_AO_WaterFall.SetCompleteTime(0.f);
		m_AO_WaterFall.AniStart();

		l_DO_WaterFall[0] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_wave1_1, Config.m_BitmapOption));
		l_DO_WaterFall[1] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_wave1_2, Config.m_BitmapOption));

		m_AO_Wave[0] = new AnimateObject(l_DO_WaterFall, 104, 91, 0.5f);
		m_AO_Wave[0].SetLoop(true);
		m_AO_Wave[0].SetCompleteTime(0.f);
		m_AO_Wave[0].AniStart();

		l_DO_WaterFall[0] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_wave2_1, Config.m_BitmapOption));
		l_DO_WaterFall[1] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_wave2_2, Config.m_BitmapOption));

		m_AO_Wave[1] = new AnimateObject(l_DO_WaterFall, 289, 168, 0.5f);
		m_AO_Wave[1].SetCompleteTime(0.f);

		m_AO_Wave[1].SetLoop(true);
		m_AO_Wave[1].AniStart();

		m_IMG_BtnBreath = BitmapFactory.decodeResource(resource, R.drawable.swim_breath1, Config.m_BitmapOption);

		l_DO_WaterFall[0] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_breath2, Config.m_BitmapOption));
		l_DO_WaterFall[1] = new DrawObject(BitmapFactory.decodeResource(resource, R.drawable.swim_breath3, Config.m_BitmapOption));

		// The breath-press animation stays hidden until the breath button is pressed, and
		// OnAnimateComplete hides it again.
		m_AO_BtnBreath = new AnimateObject(l_DO_WaterFall, 163, 273, 0.01f, 3f/10f, this);
		m_AO_BtnBreath.SetLoop(true);
		m_AO_BtnBreath.SetVisible(false);


		m_IMG_ScoreBack = BitmapFactory.decodeResource(resource, R.drawable.scoreback, Config.m_BitmapOption);
		m_IMG_Colon = BitmapFactory.decodeResource(resource, R.drawable.semicolon, Config.m_BitmapOption);
		m_IMG_Menu = BitmapFactory.decodeResource(resource, R.drawable.btnmenu, Config.m_BitmapOption);


		// Three medal instances: gold is worth 5, silver 3 and bronze 1, and GetMedalCnt is added
		// to Config.m_nMedalCnt when a medal is picked up.
		Bitmap l_IMG_Medal = BitmapFactory.decodeResource(resource, R.drawable.goldmedal_shadow, Config.m_BitmapOption);
		DrawObject l_DO_Medal = new DrawObject(l_IMG_Medal, 0, 0, -12, -30);
		m_Medal[0] = new Medal(l_DO_Medal, 0, 0, -1, 0, m_arrdblGradeSpeed[0]);

		m_Medal[0].SetMedalCnt(5);
		m_Medal[0].SetDirectObjectListener(this);
		m_Medal[0].MoveStart();

		l_IMG_Medal = BitmapFactory.decodeResource(resource, R.drawable.silvermedal_shadow, Config.m_BitmapOption);
		DrawObject l_DO_Medal2 = new DrawObject(l_IMG_Medal, 0, 0, -12, -30);
		m_Medal[1] = new Medal(l_DO_Medal2, 0, 0, -1, 0, m_arrdblGradeSpeed[0]);
		m_Medal[1].SetMedalCnt(3);
		m_Medal[1].SetDirectObjectListener(this);
		m_Medal[1].MoveStart();

		l_IMG_Medal = BitmapFactory.decodeResource(resource, R.drawable.brozenmedal_shadow, Config.m_BitmapOption);
		DrawObject l_DO_Medal3 = new DrawObject(l_IMG_Medal, 0, 0, -12, -30);
		m_Medal[2] = new Medal(l_DO_Medal3, 0, 0, -1, 0, m_arrdblGradeSpeed[0]);
		m_Medal[2].SetMedalCnt(1);
		m_Medal[2].SetDirectObjectListener(this);
		m_Medal[2].MoveStart();

		Bitmap	l_IMG = BitmapFactory.decodeResource(resource, R.drawable.swim_obstacle1, Config.m_BitmapOption);

		DrawObject l_DO = new DrawObject(l_IMG, 0, 0, -36, -28);

		// Every log starts moving left at grade 0 speed and gets a first regen delay, but it is
		// not placed in m_Obstacle until its timer runs out.
		for (int i = 0; i < m_DO_Log.length; i++)
		{
			m_DO_Log[i] = new Log(l_DO, 0, 0, -1, 0, m_arrdblGradeSpeed[0]);
			m_DO_Log[i].SetDirectObjectListener(this);
			m_DO_Log[i].MoveStart();
			SetRegenTimeLog(i);
		}

		l_IMG = BitmapFactory.decodeResource(resource, R.drawable.swim_obstacle2, Config.m_BitmapOption);

		l_DO = new DrawObject(l_IMG, 0, 0, -43, -38);

		for (int i = 0; i < m_DO_Donut.length; i++)
		{
			m_DO_Donut[i] = new Donut(l_DO, 0, 0, -1, 0, m_arrdblGradeSpeed[0]);
			m_DO_Donut[i].SetDirectObjectListener(this);
			m_DO_Donut[i].MoveStart();
			SetRegenTimeDonut(i);
		}

		l_IMG = BitmapFactory.decodeResource(resource, R.drawable.swim_obstacle3, Config.m_BitmapOption);

		l_DO = new DrawObject(l_IMG, 0, 0, -38, -64);

		// Bands above the spawn range and below it (right of x 108), handed to each duck's bounce
		// object for up-down bouncing.
		Rect	rc = new Rect(0, 0, 480, DF_REGEN_Y_MIN);
		Rect	rc2 = new Rect(108, DF_REGEN_Y_MAX, 480+1, 320);

		for (int i = 0; i < m_BO_Duck.length; i++)
		{

			// Each duck starts drifting left with a random vertical direction of up or down.
			DirectObject	l_Duck = new DirectObject(l_DO, 0, 0, -1, Config.m_Random.nextBoolean() ? -1 : 1, m_arrdblGradeSpeed[0]);
			l_Duck.SetDirectObjectListener(this);
			l_Duck.MoveStart();

			m_BO_Duck[i] = new Duck(l_Duck, BounceObject.DF_BOUNCE_DIRECT_UPDOWN);
			m_BO_Duck[i].AddRect(rc);
			m_BO_Duck[i].AddRect(rc2);
			SetRegenTimeDuck(i);
		}

		// The countdown starts last, so that every object exists before its completion calls
		// GameStart.
		MainSurfaceView.m_stCountDown.Start();
	}



	@Override
	public void onMoveObjectComplete(JADrawingObject mo) {

	}

	@Override
	public void doFree() {
		// Background Free

		m_IMG_Background = null;

		if (m_BO_Back != null)
		{
			m_BO_Back.Free();
			m_BO_Back = null;
		}

		if (m_AO_WaterFall != null)
		{
			m_AO_WaterFall.Free();
			m_AO_WaterFall = null;
		}

		if (m_AO_Wave != null) {
			for (int i = 0; i < m_AO_Wave.length; i++) {
				if (m_AO_Wave[i] != null) {
					m_AO_Wave[i].Free();
					m_AO_Wave[i] = null;
				}
			}
			m_AO_Wave = null;
		}

		if (m_AO_BtnBreath != null)
		{
			m_AO_BtnBreath.Free();
			m_AO_BtnBreath = null;
		}

		m_IMG_BtnBreath = null;

		m_IMG_ScoreBack = null;
		m_IMG_Colon = null;
		m_IMG_Menu = null;

		// Object Free
		if (m_DO_Log != null) {
			for (int i = 0; i < m_DO_Log.length; i++) {
				if (m_DO_Log[i] != null) {
					m_DO_Log[i].Free();
					m_DO_Log[i] = null;
				}
			}

			m_DO_Log = null;
		}

		if (m_DO_Donut != null) {
			for (int i = 0; i < m_DO_Donut.length; i++) {
				if (m_DO_Donut[i] != null) {
					m_DO_Donut[i].Free();
					m_DO_Donut[i] = null;
				}
			}
			m_DO_Donut = null;
		}

		if (m_BO_Duck != null) {
			for (int i = 0; i < m_BO_Duck.length; i++) {
				if (m_BO_Duck[i] != null) {
					m_BO_Duck[i].Free();
					m_BO_Duck[i] = null;
				}
			}
			m_BO_Duck = null;
		}



		if (m_Obstacle != null) {
			for (int i = 0; i < m_Obstacle.length; i++) {
				if (m_Obstacle[i] != null) {
					m_Obstacle[i].Free();
					m_Obstacle[i] = null;
				}
			}
			m_Obstacle = null;
		}

		if (m_Obstacle_Waterfall_Down != null) {
			for (int i = 0; i < m_Obstacle_Waterfall_Down.length; i++) {
				if (m_Obstacle_Waterfall_Down[i] != null) {
					m_Obstacle_Waterfall_Down[i].Free();
					m_Obstacle_Waterfall_Down[i] = null;
				}
			}
			m_Obstacle_Waterfall_Down = null;
		}

		m_arrnGradeTime = null;
		m_arrnGradeLogCnt = null;
		m_arrnGradeDonutCnt = null;
		m_arrnGradeDuckCnt = null;

		if (m_Character != null)
		{
			m_Character.Free();
			m_Character = null;
		}

		if (m_Medal != null) {
			for (int i = 0; i < m_Medal.length; i++) {
				if (m_Medal[i] != null) {
					m_Medal[i].Free();
					m_Medal[i] = null;
				}
			}
			m_Medal = null;
		}

		m_IMG_Dumble_Small = null;
		m_IMG_Dumble_Big = null;

	}

	@Override
	public void onBackPressed() {
		if (m_bStart == true && m_bGameOver == false)
		{

			if (m_bPopupMenu == true) {
				MainSurfaceView.m_stPopupMenu.onBackPressed();
			}
			else
			{
				m_bPopupMenu = true;
			}
		}
	}

	@Override
	public void doUpdate() {

		if (m_bPopupMenu == false) {

			m_BO_Back.doUpdate(m_dblElapsedTime);
			m_AO_WaterFall.doUpdate(m_dblElapsedTime);

			for (int i = 0; i < m_AO_Wave.length; i++) {
				m_AO_Wave[i].doUpdate(m_dblElapsedTime);
			}

			MainSurfaceView.m_stCountDown.doUpdate(m_dblElapsedTime);
			MainSurfaceView.m_stGameOver.doUpdate(m_dblElapsedTime);

			if (m_bStart == true) {

				// Keeps whole seconds apart from the fraction. For example, with rest 0.7 and
				// elapsed 0.5, one second is added to m_iTime and rest becomes 0.2.
				int l_iTime = (int)(m_dblTimeRest + m_dblElapsedTime);

				m_dblTimeRest += m_dblElapsedTime - l_iTime;

				m_iTime += l_iTime;

				m_nTime_Hour   = m_iTime / 3600;
				m_nTime_Minute = (m_iTime % 3600) / 60;
				m_nTime_Second = m_iTime % 60;

				// For example, 45 seconds with a bonus of 10 gives 2 * 45 + 10 = 100 points.
				Config.m_nMyScore = (DF_SCORE_UNIT * m_iTime) + m_nIncreateScore;

				// The guard stops at grade 5, the last index of the per-grade tables. A frame can
				// raise the grade by at most one step.
				if (m_nGrade < 5 && (m_arrnGradeTime[m_nGrade] <= m_iTime) ) {
					GradeUp();
				}

				if (m_dblMedalRegenTime > 0) {
					m_dblMedalRegenTime -= m_dblElapsedTime;

					if (m_dblMedalRegenTime <= 0) {
						// Weighted pick: 0–54 gives bronze (55%), 55–84 silver (30%) and 85–99
						// gold (15%). The listener is set again because a medal that was picked up
						// earlier had it removed.
						int l_nIndex = Config.m_Random.nextInt(100);

						if (l_nIndex < 55) {
							m_Medal[2].SetDirectObjectListener(this);
							m_Medal[2].SetVisible(true);
							AddObstacle(m_Medal[2]);
						} else if (l_nIndex < 85) {
							m_Medal[1].SetDirectObjectListener(this);
							m_Medal[1].SetVisible(true);
							AddObstacle(m_Medal[1]);
						} else {
							m_Medal[0].SetDirectObjectListener(this);
							m_Medal[0].SetVisible(true);
							AddObstacle(m_Medal[0]);
						}
					}
				}

				m_AO_BtnBreath.doUpdate(m_dblElapsedTime);

				m_Character.doUpdate(m_dblElapsedTime);



				// Only the slots the current grade allows count down. When a slot reaches zero,
				// its object is placed at the right edge and registered with the swimmer for
				// collisions.
				for (int i = 0; i < m_arrnGradeLogCnt[m_nGrade]; i++) {
					if (m_dblRegenTimeLog[i] > 0) {
						m_dblRegenTimeLog[i] -= m_dblElapsedTime;

						if (m_dblRegenTimeLog[i] <= 0) {
							AddObstacle(m_DO_Log[i]);
							m_Character.AddCollisionObject(m_DO_Log[i]);
						}
					}
				}

				for (int i = 0; i < m_arrnGradeDonutCnt[m_nGrade]; i++) {
					if (m_dblRegenTimeDonut[i] > 0) {
						m_dblRegenTimeDonut[i] -= m_dblElapsedTime;

						if (m_dblRegenTimeDonut[i] <= 0) {
							AddObstacle(m_DO_Donut[i]);
							m_Character.AddCollisionObject(m_DO_Donut[i]);
						}
					}
				}

				for (int i = 0; i < m_arrnGradeDuckCnt[m_nGrade]; i++) {
					if (m_dblRegenTimeDuck[i] > 0) {
						m_dblRegenTimeDuck[i] -= m_dblElapsedTime;

						if (m_dblRegenTimeDuck[i] <= 0) {
							AddObstacle(m_BO_Duck[i]);
							m_Character.AddCollisionObject(m_BO_Duck[i]);
						}
					}
				}

				// Falling objects are matched back to their pool. Ducks are compared through their
				// inner DirectObject, because that is what was put into the falling list. Each
				// match gets a new timer and its leftward direction back, and its slot is freed.
				for (int i = 0; i < m_Obstacle_Waterfall_Down.length; i++) {
					if (m_Obstacle_Waterfall_Down[i] != null) {
						m_Obstacle_Waterfall_Down[i].doUpdate(m_dblElapsedTime);

						// fallen off the bottom of the screen: reset and schedule the next appearance
						if (m_Obstacle_Waterfall_Down[i].GetY() > 320) {
							for (int j = 0; j < m_DO_Log.length; j++) {
								if (m_DO_Log[j] == m_Obstacle_Waterfall_Down[i]) {
									SetRegenTimeLog(j);
									m_DO_Log[j].SetDirection(-1, 0);
									m_Obstacle_Waterfall_Down[i] = null;
									break;
								}
							}

							if (m_Obstacle_Waterfall_Down[i] != null) {
								for (int j = 0; j < m_DO_Donut.length; j++) {
									if (m_DO_Donut[j] == m_Obstacle_Waterfall_Down[i]) {
										SetRegenTimeDonut(j);
										m_DO_Donut[j].SetDirection(-1, 0);
										m_Obstacle_Waterfall_Down[i] = null;
										break;
									}
								}
							}

							if (m_Obstacle_Waterfall_Down[i] != null) {
								for (int j = 0; j < m_BO_Duck.length; j++) {
									if (m_BO_Duck[j].GetDirectObject() == m_Obstacle_Waterfall_Down[i]) {
										SetRegenTimeDuck(j);
										m_BO_Duck[j].GetDirectObject().SetDirection(-1, Config.m_Random.nextBoolean() ? -1 : 1);
										m_Obstacle_Waterfall_Down[i] = null;
										break;
									}
								}
							}

							if (m_Obstacle_Waterfall_Down[i] != null) {
								for (int j = 0; j < m_Medal.length; j++) {
									if (m_Medal[j] == m_Obstacle_Waterfall_Down[i]) {
										// Later medals come after 9.0 to 38.9 seconds, since
										// nextInt(300) gives 0 to 299 tenths.
										m_dblMedalRegenTime = 9 + Config.m_Random.nextInt(300) * (double) 0.1f;
										m_Medal[j].SetDirection(-1, 0);
										m_Obstacle_Waterfall_Down[i] = null;
										break;
									}
								}
							}
						}
					}
				}


				// Moves drifting objects. Once one passes the waterfall edge, it stops being a
				// collision target, is sent down-left with direction (-2, 5) and is moved into the
				// first free falling slot.
				for (int i = 0; i < m_Obstacle.length; i++) {
					if (m_Obstacle[i] != null) {
						m_Obstacle[i].doUpdate(m_dblElapsedTime);

						// crossed the diagonal edge of the waterfall: let it fall down
						if ((double) (DF_WATER_FALL_BOTTOM_START_X - DF_WATER_FALL_TOP_START_X) / (DF_REGEN_Y_MAX - DF_REGEN_Y_MIN) * m_Obstacle[i].GetY() > m_Obstacle[i].GetX()) {
							DirectObject l_DO = null;

							if (m_Obstacle[i].getClass() == Log.class) {
								l_DO = (DirectObject) m_Obstacle[i];

								m_Character.RemoveCollisionObject((Log)l_DO);
							} else if (m_Obstacle[i].getClass() == Donut.class) {
								l_DO = (DirectObject) m_Obstacle[i];
								m_Character.RemoveCollisionObject((Donut)l_DO);
							} else if (m_Obstacle[i].getClass() == Medal.class) {
								l_DO = (DirectObject) m_Obstacle[i];

								m_Character.RemoveCollisionObject((Medal)l_DO);
							}
							else if (m_Obstacle[i].getClass() == Duck.class) {
								// For a duck the falling list takes the inner DirectObject, so the
								// bounce wrapper no longer limits its motion.
								l_DO = ((BounceObject) m_Obstacle[i]).GetDirectObject();

								m_Character.RemoveCollisionObject((Duck) m_Obstacle[i]);
							}

							l_DO.SetDirection(-2, 5);

							for (int j = 0; j < m_Obstacle_Waterfall_Down.length; j++) {
								if (m_Obstacle_Waterfall_Down[j] == null) {
									m_Obstacle_Waterfall_Down[j] = l_DO;
									break;
								}
							}

							m_Obstacle[i] = null;
						}
					}
				}


				// A live swimmer that crosses the same diagonal edge dies. A dead one is left to
				// fall, and the game ends once it is below the screen.
				if (m_Character.IsDie() == false) {

					if ((double) (DF_WATER_FALL_BOTTOM_START_X - DF_WATER_FALL_TOP_START_X) / (DF_REGEN_Y_MAX - DF_REGEN_Y_MIN) * m_Character.GetY() > m_Character.GetX()) {
						m_Character.Die();
					}
				}
				else
				{
					if (m_Character.GetY() > 320) {
						GameOver();
					}
				}
			}
		}
		else
		{
			MainSurfaceView.m_stPopupMenu.doUpdate(m_dblElapsedTime);
		}
	}

	private void SetRegenTimeLog(int p_nIndex)
	{
		// Logs wait 2.0 to 4.9 seconds: nextInt(30) tenths added to 2.0. Donuts and ducks below
		// use the same scheme with bases of 4.0 and 6.0.
		m_dblRegenTimeLog[p_nIndex] = Config.m_Random.nextInt(DF_OBSTACLE_LOG_RANDOM_RANGE) * 0.1f + 2.0f;
	}

	private void SetRegenTimeDonut(int p_nIndex)
	{
		m_dblRegenTimeDonut[p_nIndex] = Config.m_Random.nextInt(DF_OBSTACLE_DONUT_RANDOM_RANGE) * 0.1f + 4.0f;
	}

	private void SetRegenTimeDuck(int p_nIndex)
	{
		m_dblRegenTimeDuck[p_nIndex] = Config.m_Random.nextInt(DF_OBSTACLE_DUCK_RANDOM_RANGE) * 0.1f + 6.0f;
	}

	/**
	 * Places the object at x 480 with a top coordinate from 65 to 271 and puts it in the first
	 * empty drifting slot. If every slot is taken, it is positioned but not listed, so it is
	 * neither updated nor drawn.
	 */
	private void AddObstacle(JADrawingObject p_Object)
	{
		p_Object.SetY(Config.m_Random.nextInt(DF_REGEN_Y_MAX - DF_REGEN_Y_MIN) +  DF_REGEN_Y_MIN );
		p_Object.SetX(480);
		for (int j = 0; j < m_Obstacle.length; j++) {
			if (m_Obstacle[j] == null) {
				m_Obstacle[j] = p_Object;
				break;
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {

		canvas.drawBitmap(m_IMG_Background, 0, 0, null);

		m_BO_Back.doDraw(canvas);

		m_AO_WaterFall.doDraw(canvas);

		for (int i = 0; i < m_AO_Wave.length; i++) {
			m_AO_Wave[i].doDraw(canvas);
		}

		// Small dumbbells go every 32 pixels from x 432 down to x 48, 13 in all.
		for (int i = 432; i > DF_WATER_FALL_TOP_START_X + 31; i = i - 32) {
			canvas.drawBitmap(m_IMG_Dumble_Small, i, 39f, null);
		}

		for (int i = 0; i < m_Obstacle.length; i++) {
			if (m_Obstacle[i] != null) {
				m_Obstacle[i].doDraw(canvas);
			}
		}

		for (int i = 0; i < m_Obstacle_Waterfall_Down.length; i++) {
			if (m_Obstacle_Waterfall_Down[i] != null) {
				m_Obstacle_Waterfall_Down[i].doDraw(canvas);
			}
		}

		m_Character.doDraw(canvas);

        // Big dumbbells are drawn at x 387, 317, 247, 177 and 107, on top of the swimmer.
        for (int i = 387; i > 104; i = i - 70) {
            canvas.drawBitmap(m_IMG_Dumble_Big, i, 260f, null);
        }

        canvas.drawBitmap(m_IMG_BtnBreath, 163, 273f, null);

        m_AO_BtnBreath.doDraw(canvas);

        canvas.drawBitmap(m_IMG_ScoreBack, 214, 14f, null);

        canvas.drawBitmap(m_IMG_Colon, 279, 18f, null);
        canvas.drawBitmap(m_IMG_Colon, 316, 18f, null);

        // The clock is drawn as two-digit hour, minute and second fields between the two colon
        // images.
        MainSurfaceView.m_stNumber.doDraw(canvas, 277, 17, m_nTime_Hour, 2);
        MainSurfaceView.m_stNumber.doDraw(canvas, 314, 17, m_nTime_Minute, 2);
        MainSurfaceView.m_stNumber.doDraw(canvas, 353, 17, m_nTime_Second, 2);

        MainSurfaceView.m_stNumber.doDraw(canvas, 460, 17, Config.m_nMyScore);

        canvas.drawBitmap(m_IMG_Menu, 13f, 11f, null);

        MainSurfaceView.m_stCountDown.doDraw(canvas);
		MainSurfaceView.m_stGameOver.doDraw(canvas);

        // The popup is drawn last so that it covers the paused scene.
        if (m_bPopupMenu == true) {
        	MainSurfaceView.m_stPopupMenu.doDraw(canvas);
        }

	}

	@Override
	public void OnAnimateComplete(JADrawingObject object) {

		if (m_AO_BtnBreath == object)
		{
			m_AO_BtnBreath.SetVisible(false);
		}
	}

	@Override
	public boolean doTouchEvent(MotionEvent motionEvent) {

		if (m_bStart == false || m_bGameOver == true) return true;

		if (m_bPopupMenu == true) {
    		return MainSurfaceView.m_stPopupMenu.doTouchEvent(motionEvent);
    	}

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			int	l_nX = (int) (motionEvent.getX() * Config.m_dblDisplayRatio_Width);
			int l_nY = (int) (motionEvent.getY() * Config.m_dblDisplayRatio_Height);

			// breath button
			if (l_nX >= 163 && l_nY >= 273 && l_nX <= 316 && l_nY <= 320) {
				if (m_bStart == true)
				{
					int l_nBreath = m_Character.Breath();

					m_nIncreateScore += l_nBreath;

					// Breaths of 4 or more build a combo, and any weaker breath resets it. From
					// the second strong breath in a row a combo bonus of (combo - 1) * 2 is added.
					// For example, the third in a row adds 4.
					if (l_nBreath >= 4)
					{
						m_nCombo++;

						if (m_nCombo >= DF_COMBO_SCORE)
						{
							m_Character.Combo();
							m_nIncreateScore += (m_nCombo - 1) * DF_COMBO_SCORE;
						}
					}
					else
					{
						m_nCombo = 0;
					}

					m_AO_BtnBreath.AniStart();
					m_AO_BtnBreath.SetVisible(true);
				}
			} else if (l_nX >= 13 && l_nY >= 11 && l_nX <= 67 && l_nY <= 65) {
				m_bPopupMenu = true;
			} else if (m_bStart) {
				m_Character.Opposite();
			}
		}

		return false;
	}

	@Override
	public void onComplete(Object p_Object) {

		if (MainSurfaceView.m_stCountDown == p_Object)
		{
			GameStart();
		}
		else if (MainSurfaceView.m_stGameOver == p_Object)
		{
			Move_Rank();
		}
	}

	/**
	 * Chooses the rank screen variant from the result saved by GameOver.
	 */
	public void Move_Rank( )
	{
		if (m_bNewRecord == true)
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_NEW_RECORD);
		}
		else
		{
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANK_SAD_RECORD);
		}
	}

	private void GameStart()
	{
		m_bStart = true;
	}

	/**
	 * Stops gameplay updates and touches, starts the game-over overlay and records whether
	 * Config.ScoreUpdate reported a new record. onComplete later passes that result to Move_Rank.
	 */
	public void GameOver()
	{
		m_bStart = false;
		m_bGameOver = true;
		MainSurfaceView.m_stGameOver.Start();
		m_bNewRecord = Config.ScoreUpdate(1, Config.m_nMyScore);
	}

	@Override
	public void onPositionChange(JADrawingObject p_DO) {
		if (p_DO != m_Character) {
			if (p_DO.getClass() == Log.class) {
				m_Character.IsCollisionCheck((Log) p_DO);
			} else if (p_DO.getClass() == Duck.class) {
				m_Character.IsCollisionCheck((Duck) p_DO);
			} else if (p_DO.getClass() == Donut.class) {
				m_Character.IsCollisionCheck((Donut) p_DO);
			} else if (p_DO.getClass() == Medal.class) {

				if (m_Character.IsMedalCollisionCheck((Medal) p_DO) == true) {
					Config.m_nMedalCnt += ((Medal) p_DO).GetMedalCnt();

					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_GET_MEDAL);

					((Medal) p_DO).SetVisible(false);
					((Medal) p_DO).SetDirectObjectListener(null);
				}
			}
		}
	}

	/**
	 * Called from doUpdate at each threshold in m_arrnGradeTime. It raises the grade before
	 * SpeedSet reads the speed table at the new index.
	 */
	public void GradeUp()
	{
		m_nGrade++;
		SpeedSet();
	}

	/**
	 * Applies the current grade's frame time to every log, donut and duck in the pool, including
	 * slots that are not yet active.
	 */
	public void SpeedSet()
	{
		for (int i = 0; i < m_DO_Log.length; i++)
		{
			m_DO_Log[i].SetFrameTime(m_arrdblGradeSpeed[m_nGrade]);
		}

		for (int i = 0; i < m_DO_Donut.length; i++)
		{
			m_DO_Donut[i].SetFrameTime(m_arrdblGradeSpeed[m_nGrade]);
		}

		for (int i = 0; i < m_BO_Duck.length; i++)
		{
			m_BO_Duck[i].GetDirectObject().SetFrameTime(m_arrdblGradeSpeed[m_nGrade]);
		}
	}

	@Override
	public void OnPopupMenu_Resume() {
		m_bPopupMenu = false;
	}

	@Override
	public void OnPopupMenu_ReStart() {
		// Clears the pause and switches the surface back to the swim mode.
		m_bPopupMenu = false;

		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAME_SWIM);
	}

	@Override
	public void OnPopupMenu_MainMenu() {
		m_bPopupMenu = false;

		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the background during play shows the popup, leaving the game paused.
		// The count and the game-over screen go on by themselves.
		if (m_bStart == true && m_bGameOver == false)
			m_bPopupMenu = true;
	}
}
