/*
 * A swimmer that moves vertically at a fixed frame step and turns around on each Opposite call,
 * while a breath gauge climbs and falls between 0 and 100 in 1-point steps every 0.05 s. doUpdate
 * advances the blink timer, the gauge and the combo popup, then runs the inherited update. Each
 * position change clamps Y to a lane band and tests the registered collision objects; a hit pushes
 * the swimmer back on X and starts a blink, and further hits are ignored while it runs. Breath
 * turns the gauge level into forward X progress and resets the gauge. After Die, turning, clamping
 * and collision checks stop.
 */
package com.teldavia.minilympic.Swim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.BlinkObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawClipObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Drawing.List;
import com.teldavia.Drawing.MoveObject;
import com.teldavia.Drawing.MoveObjectListener;
import com.teldavia.Util.CollisionObject;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.MainSurfaceView;
import com.teldavia.minilympic.R;
import com.teldavia.minilympic.Sound;

import java.util.Vector;

public class Character extends DirectObject implements TimerListener,
		MoveObjectListener {
	/**
	 * The two vertical travel modes that Opposite switches between.
	 */
	private final int DF_MODE_UP = 1;
	private final int DF_MODE_DOWN = 2;
	/**
	 * The blink lasts this many seconds via m_Timer; scaled by .05 it gives the 0.1 s blink
	 * interval, and by .1 the 0.2 s combo move time.
	 */
	private final double DF_DBL_BLINK_TIME = 2.;
	/**
	 * The gauge moves one step per period; the float literal widens to roughly 0.05.
	 */
	private final double DF_DBL_GAGE_TIME = 0.05f;
	private Timer m_Timer;
	private Vector m_vecCollisionObject;
	private boolean m_bDie;
	private int m_nDirectMode;
	private DrawObject m_DO_CharacterHead;
	private MoveObject m_MO_Combo;
	private DrawObject m_DO_GageBack;
	private DrawClipObject m_DCO_Gage;
	private Rect m_rcCollisionRect;
	private int m_nGagePercent;
	private double m_dblGageTime;
	/**
	 * Either +1 or -1, flipped when the gauge reaches 100 or 0.
	 */
	private int m_nGageIncreateValue;
	private final int DF_COLLISION_PENALTY_X_OFFSET_VALUE = 25;
	/**
	 * Subtracted from every collision push-back, so a stronger character loses less ground.
	 */
	private int m_nCharacterAbility;

	public Character(Context ctx) {
		super();
		m_Timer = new Timer();
		m_vecCollisionObject = new Vector();
		m_bDie = false;

		Resources res = ctx.getResources();

		// Six swim frames loop every 0.1 s with the head drawn over them, and both go into one
		// BlinkObject so the whole body blinks together.
		DrawObject arrDrawObject[] = new DrawObject[6];
		List lstCharacter = new List();

		arrDrawObject[0] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim1, Config.m_BitmapOption), 0, 0, -21, -21);
		arrDrawObject[1] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim2, Config.m_BitmapOption), 0, 0, -21, -21);
		arrDrawObject[2] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim3, Config.m_BitmapOption), 0, 0, -21, -21);
		arrDrawObject[3] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim4, Config.m_BitmapOption), 0, 0, -21, -21);
		arrDrawObject[4] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim5, Config.m_BitmapOption), 0, 0, -21, -21);
		arrDrawObject[5] = new DrawObject(BitmapFactory.decodeResource(res,
				R.drawable.motion_swim6, Config.m_BitmapOption), 0, 0, -21, -21);

		AnimateObject animateObject = new AnimateObject(arrDrawObject,
				0.1f, true);
		animateObject.AniStart();

		m_DO_CharacterHead = com.teldavia.minilympic.Character.GetDrawObject(res,
				Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);
		// Moves the head 7 px right and 10 px up from its own default offset so it sits on the
		// swim body.
		m_DO_CharacterHead.SetOffset(m_DO_CharacterHead.GetOffsetX() + 7,
				m_DO_CharacterHead.GetOffsetY() - 10);

		lstCharacter.Add(animateObject);
		lstCharacter.Add(m_DO_CharacterHead);

		// The BlinkObject is the drawn body, and its started state also serves as the no-collision
		// window.
		m_Object = new BlinkObject(lstCharacter, DF_DBL_BLINK_TIME * .05f);
		// The combo popup starts hidden; Combo shows it and onMoveObjectComplete hides it again.
		m_MO_Combo = new MoveObject(new DrawObject(BitmapFactory.decodeResource(res,R.drawable.combo, Config.m_BitmapOption), 0, 0, -60, -90), 0,
				0, 0, -10, 10, DF_DBL_BLINK_TIME * .1f, this);
		m_MO_Combo.SetVisible(false);
		m_DO_GageBack = new DrawObject(BitmapFactory.decodeResource(res,R.drawable.swim_gage, Config.m_BitmapOption), 0, 0, -26, -63);
		m_DCO_Gage = new DrawClipObject(BitmapFactory.decodeResource(res,R.drawable.swim_gage2, Config.m_BitmapOption), 0, 0, -23, -60);

		SetDirection(0, -1);
		m_dblFrameTime = 0.02f;
		m_nDirectMode = DF_MODE_UP;
		SetY(169);
		SetX(210);
		// Hitbox relative to the draw position; each check copies it and offsets the copy.
		m_rcCollisionRect = new Rect(28, 46, 51, 51);
		m_nGagePercent = 0;
		m_dblGageTime = 0.;
		m_nGageIncreateValue = 1;

		// Power ability times two plus six; an ability of 3 gives 12, so a Duck hit of 37 pushes
		// back only 25.
		m_nCharacterAbility = com.teldavia.minilympic.Character
				.GetAbility(Config.m_nCharacter, com.teldavia.minilympic.Character.DF_CHARACTER_ABILITY_POWER)
				* 2 + 6;
	}

	public Character(Context ctx, DirectObjectListener listener) {
		this(ctx);
		this.m_DirectObjectListener = listener;
	}

	public void Free() {
		super.Free();
		if (m_MO_Combo != null) {
			m_MO_Combo.Free();
			m_MO_Combo = null;
		}

		if (m_DO_GageBack != null) {
			m_DO_GageBack.Free();
			m_DO_GageBack = null;
		}

		if (m_DCO_Gage != null) {
			m_DCO_Gage.Free();
			m_DCO_Gage = null;
		}

		if (m_vecCollisionObject != null) {
			m_vecCollisionObject.clear();
			m_vecCollisionObject = null;
		}
		m_Timer = null;
	}

	public void doUpdate(double dblElapsedTime) {
		m_Timer.doUpdate(dblElapsedTime);

		// Keeps the old level so the clip rect is rebuilt only when the gauge actually changed.
		int nBeforeGagePercent = m_nGagePercent;

		m_dblGageTime += dblElapsedTime;

		// Consumes every whole step in the elapsed time, so a long frame advances several steps:
		// 0.12 s gives 2 steps and leaves 0.02 for the next call.
		while (m_dblGageTime >= DF_DBL_GAGE_TIME) {
			m_dblGageTime -= DF_DBL_GAGE_TIME;
			m_nGagePercent += m_nGageIncreateValue;

			// Bounces at the ends: reaching 100 turns the gauge downward, reaching 0 turns it
			// upward.
			if (m_nGagePercent >= 100) {
				m_nGagePercent = 100;
				m_nGageIncreateValue = -1;
			} else if (m_nGagePercent <= 0) {
				m_nGagePercent = 0;
				m_nGageIncreateValue = 1;
			}
		}

		if (nBeforeGagePercent != m_nGagePercent) {
			// Fill width scales 0 to 75 px with integer division; at 50% the clip is 37 px wide.
			m_DCO_Gage.SetClip(new Rect(0, 0, 75 * m_nGagePercent / 100, 9));
		}
		m_MO_Combo.doUpdate(dblElapsedTime);
		super.doUpdate(dblElapsedTime);
	}

	public void Opposite() {
		if (!m_bDie) {
			if (m_nDirectMode == DF_MODE_UP) {
				m_nDirectMode = DF_MODE_DOWN;
				SetDirection(0, 1);
			} else if (m_nDirectMode == DF_MODE_DOWN) {
				m_nDirectMode = DF_MODE_UP;
				SetDirection(0, -1);
			}
			// The stroke sound plays on every turn while alive.
			MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_SWIM);
		}
	}

	protected void onPositionChange() {
		if (!m_bDie) {
			// Keeps Y within 65 to 272; touching the top edge costs a penalty of 50 and the bottom
			// edge 75, unless the swimmer is already blinking.
			if (GetY() < 65) {
				SetY(65);
				if (!((BlinkObject) m_Object).IsStart())
					CollisionPenalty(50);
			} else if (GetY() > 272) {
				SetY(272);
				if (!((BlinkObject) m_Object).IsStart())
					CollisionPenalty(75);
			}

			// Stops at the first hit; the penalty starts the blink, so later checks in the same
			// pass would return false anyway.
			if (!((BlinkObject) m_Object).IsStart())
				for (int i = 0; i < m_vecCollisionObject.size(); ++i) {
					CollisionObject co = (CollisionObject) m_vecCollisionObject
							.elementAt(i);
					if (IsCollisionCheck(co))
						break;
				}
			super.onPositionChange();
		}
	}

	/**
	 * Fires DF_DBL_BLINK_TIME after a penalty and ends the blink, which re-enables collision
	 * checks.
	 */
	public void onTimer(Timer t) {
		((BlinkObject) m_Object).Stop();
	}

	public void AddCollisionObject(CollisionObject co) {
		m_vecCollisionObject.addElement(co);
	}

	public void RemoveCollisionObject(CollisionObject co) {
		m_vecCollisionObject.remove(co);
	}

	/**
	 * The penalty depends on the exact runtime class: Duck 37, Donut 50, anything else 25. A
	 * subclass of Duck or Donut gets the default.
	 */
	public boolean IsCollisionCheck(CollisionObject co) {
		boolean bResult = false;
		if (!((BlinkObject) m_Object).IsStart() && !m_bDie) {

			// Copies the hitbox so the stored one stays relative to the character.
			Rect rc = new Rect(m_rcCollisionRect);
			rc.offset(GetDrawX(), GetDrawY());
			if (co.IsCollision(rc)) {
				if (co.getClass() == Duck.class)
					CollisionPenalty(37);
				else if (co.getClass() == Donut.class)
					CollisionPenalty(50);
				else
					CollisionPenalty(DF_COLLISION_PENALTY_X_OFFSET_VALUE);
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Only reports overlap with a medal; unlike IsCollisionCheck it applies no penalty and starts
	 * no blink.
	 */
	public boolean IsMedalCollisionCheck(Medal co) {
		boolean bResult = false;
		if (!((BlinkObject) m_Object).IsStart() && !m_bDie) {
			Rect rc = new Rect(m_rcCollisionRect);
			rc.offset(GetDrawX(), GetDrawY());
			bResult = co.IsCollision(rc);
		}
		return bResult;
	}

	/**
	 * Moves X back by the offset minus the ability; 0 means the default 25. With ability 12 and
	 * offset 50, X drops by 38, and an ability above the offset moves X forward.
	 */
	public void CollisionPenalty(int nOffset) {
		if (nOffset == 0)
			m_nX -= DF_COLLISION_PENALTY_X_OFFSET_VALUE - m_nCharacterAbility;
		else
			m_nX -= nOffset - m_nCharacterAbility;

		((BlinkObject) m_Object).Start();
		// Arms onTimer to stop the blink once the blink time has passed.
		m_Timer.SetTimer(DF_DBL_BLINK_TIME, this);
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BBUK);
	}

	public void Die() {
		// Sets a leftward falling direction; with m_bDie set, onPositionChange no longer clamps or
		// checks collisions.
		SetDirection(-2, 5);
		m_bDie = true;
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_MAN_DROP);
	}

	public boolean IsDie() {
		return m_bDie;
	}

	public void doDraw(Canvas c) {
		super.doDraw(c);
		// Gauge background, gauge fill and combo popup are drawn at the character position, over
		// the body.
		m_DO_GageBack.doDraw(c, m_nX, m_nY);
		m_DCO_Gage.doDraw(c, m_nX, m_nY);
		m_MO_Combo.doDraw(c, m_nX, m_nY);
	}

	/**
	 * Gauge bands map to progress: 30 or less gives 0, 31 to 50 gives 1, 51 to 70 gives 2, 71 to
	 * 90 gives 3, and above 90 gives 4. At 65, X gains 2 and is capped at 431. The gauge restarts
	 * from 0 and rising either way.
	 */
	public int Breath() {
		int iRet = 0;
		if (m_nGagePercent > 30) {
			if (m_nGagePercent <= 50) {
				iRet = 1;
			} else if (m_nGagePercent <= 70) {
				iRet = 2;
			} else if (m_nGagePercent <= 90) {
				iRet = 3;
			} else {
				iRet = 4;
			}
			m_nX += iRet;

			if (m_nX >= 431) {
				m_nX = 431;
			}
		}

		m_nGagePercent = 0;
		m_nGageIncreateValue = 1;
		m_dblGageTime = 0.;
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_BREATH);
		return iRet;
	}

	/**
	 * Hides the combo popup once its move finishes, so it shows only during the move.
	 */
	public void onMoveObjectComplete(JADrawingObject obj) {
		if (obj == m_MO_Combo) {
			m_MO_Combo.SetVisible(false);
		}
	}

	/**
	 * Required by MoveObjectListener; the combo's position changes need no handling.
	 */
	public void onPositionChange(JADrawingObject obj) {
	}

	public void Combo() {
		// Restarts the popup's move each time, even if the previous one is still running.
		m_MO_Combo.MoveStart();
		m_MO_Combo.SetVisible(true);
		MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_COMBO);
	}
}
