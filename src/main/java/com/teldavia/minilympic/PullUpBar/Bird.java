/*
 * Moves a flapping bird sprite and, on a repeating countdown, stops it to play a short drop pose
 * before telling a listener to launch dung. doUpdate drives three things: the countdown, the 1.0
 * timer that ends the pose, and the base movement, which is skipped while a drop is active.
 * onTimer hands the drop to BirdListener, and Reset is needed before the bird moves again.
 * onPositionChange and doDraw pick mirrored or unmirrored sprites from the sign of the X
 * direction.
 */
package com.teldavia.minilympic.PullUpBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.BitmapUtil;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.R;

public class Bird extends DirectObject implements TimerListener
{
	/**
	 * Period of the drop countdown, in the same units as the elapsed time passed to doUpdate.
	 */
	private final double		DF_DBL_DUNG_ACTION_TIME	= 30.0;
	/**
	 * m_bDung stays true from the start of a drop until Reset and halts movement. m_bDungAction is
	 * true only while the 1.0 timer runs and the drop pose is drawn.
	 */
	private boolean				m_bDung					= false;
	private boolean				m_bDungAction			= false;
	private DrawObject[]		m_DO_ActionDung			= new DrawObject[2];
	private Timer				m_Timer					= new Timer();
	private BirdListener		m_BirdListener			= null;
	private AnimateObject			m_AO_Bird[]				= new AnimateObject[2];
	private double				m_dblDungAction			= DF_DBL_DUNG_ACTION_TIME;
	private Character			m_Character;

	public Bird(Context context, BirdListener birdLisener, Character character)
	{
		Resources res = context.getResources();

		DrawObject bird[] = new DrawObject[2];
		// Index 0 holds the unmirrored frames and index 1 the horizontally mirrored ones, each set
		// with its own draw offset.
		bird[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.bird1, Config.m_BitmapOption), 0, 0, -57, -38);
		bird[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.bird2, Config.m_BitmapOption), 0, 0, -57, -38);
		m_AO_Bird[0] = new AnimateObject(bird, 0.5);
		bird[0] = new DrawObject(BitmapUtil.Mirror(BitmapFactory.decodeResource(res, R.drawable.bird1, Config.m_BitmapOption), BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -15, -38);
		bird[1] = new DrawObject(BitmapUtil.Mirror(BitmapFactory.decodeResource(res, R.drawable.bird2, Config.m_BitmapOption), BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -15, -38);
		m_AO_Bird[1] = new AnimateObject(bird, 0.5);
		for (int i = 0; i < m_AO_Bird.length; i++)
		{
			m_AO_Bird[i].SetLoop(true);
			m_AO_Bird[i].SetCompleteTime(0.0);
			m_AO_Bird[i].AniStart();
		}
		// Starts with the index 0 frames, matching the negative X direction set below.
		m_Object = m_AO_Bird[0];

		m_DO_ActionDung[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.bird3, Config.m_BitmapOption), 0, 0, -57, -38);
		m_DO_ActionDung[1] = new DrawObject(BitmapUtil.Mirror(BitmapFactory.decodeResource(res, R.drawable.bird3, Config.m_BitmapOption), BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -15, -38);

		m_nX = 500;
		m_nY = 69;
		m_dblDirectX = -1.0;
		m_dblFrameTime = 0.1f;

		m_BirdListener = birdLisener;
		m_Character = character;
	}

	/**
	 * Afterwards the timer and sprite arrays are null, so the bird must not be updated or drawn
	 * again.
	 */
	public void Free()
	{
		super.Free();

		int i;

		if (m_DO_ActionDung != null)
		{
			for (i = 0; i < m_DO_ActionDung.length; i++)
				if (m_DO_ActionDung[i] != null)
				{
					m_DO_ActionDung[i].Free();
					m_DO_ActionDung[i] = null;
				}
			m_DO_ActionDung = null;
		}

		if (m_AO_Bird != null)
		{
			for (i = 0; i < m_AO_Bird.length; i++)
				if (m_AO_Bird[i] != null)
				{
					m_AO_Bird[i].Free();
					m_AO_Bird[i] = null;
				}
			m_AO_Bird = null;
		}

		m_BirdListener = null;
		m_Timer = null;
		m_Character = null;
	}

	public void doUpdate(double dblElapsedTime)
	{
		// The countdown runs even while the bird is halted. When it reaches zero it always rewinds
		// to 30, but a drop starts only if none is in progress and the base has begun moving. For
		// example, at 0.5 per update, the 60th update triggers it.
		m_dblDungAction -= dblElapsedTime;
		if (m_dblDungAction <= 0.0)
		{
			m_dblDungAction = DF_DBL_DUNG_ACTION_TIME;
			if (m_bDungAction == false && m_bDung == false)
				if (m_bMoveStart == true)
				{
					m_Timer.SetTimer(1.0, this);
					m_bDungAction = true;
					m_bDung = true;
				}
		}

		// Movement stays frozen from the drop's start until Reset, while the timer keeps ticking
		// so onTimer can still fire.
		if (m_bDungAction == false && m_bDung == false) super.doUpdate(dblElapsedTime);
		m_Timer.doUpdate(dblElapsedTime);
	}

	/**
	 * Ends the drop pose after the 1.0 timer and asks the listener to launch the dung. m_bDung
	 * stays set, so the bird remains frozen until Reset.
	 */
	public void onTimer(Timer lpTimer)
	{
		m_bDungAction = false;
		if (m_BirdListener != null) m_BirdListener.onDungLauncher(this);
	}

	public void SetCharacter(Character lpCharacter)
	{
		m_Character = lpCharacter;
	}

	/**
	 * During the drop pose one still sprite is drawn, chosen by direction in the same way as the
	 * flight animation.
	 */
	public void doDraw(Canvas g)
	{
		if (m_bDungAction == true)
		{
			if (m_dblDirectX < 0.0)
				m_DO_ActionDung[0].doDraw(g, m_nX, m_nY);
			else
				m_DO_ActionDung[1].doDraw(g, m_nX, m_nY);
		}
		else
			super.doDraw(g);
	}

	/**
	 * Clears both flags so the bird moves again and can drop on a later countdown. The countdown
	 * itself is not rewound.
	 */
	public void Reset()
	{
		m_bDung = false;
		m_bDungAction = false;
	}

	/**
	 * Swaps to the flight animation that faces the current X direction whenever the base reports a
	 * position change.
	 */
	@Override
	protected void onPositionChange()
	{
		super.onPositionChange();
		if (m_dblDirectX < 0.0)
			m_Object = m_AO_Bird[0];
		else
			m_Object = m_AO_Bird[1];
	}
}
