/*
 * Plays sound effects and the intro music by mapping a DF_ ID to a raw audio resource;
 * Config.m_byVolume gates playback and scales its volume. m_vecMediaPlayer is shared by three
 * paths: PlaySound adds each started player, onCompletion removes one when it ends, and Stop
 * empties the list. The intro is set to loop and so does not complete on its own, which leaves
 * Stop as the only path in this class that releases it.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Vector;

/**
 * Each request gets its own MediaPlayer, so sounds can overlap. A player stays in the list until
 * it completes or Stop() is called, and is released then.
 */
public class Sound implements MediaPlayer.OnCompletionListener
{
	/**
	 * These IDs are the case labels in PlaySound; an ID with no case there plays nothing.
	 */
	public	static final int	DF_MUSIC_INTRO			 = 0;
	public	static final int	DF_SOUND_BBUK			 = 1;
	public	static final int	DF_SOUND_CATCH_BALL		 = 2;
	public	static final int	DF_SOUND_CHANGE			 = 3;
	public	static final int	DF_SOUND_COMBO			 = 4;
	public	static final int	DF_SOUND_COUNTDOWN		 = 5;
	public	static final int	DF_SOUND_DUNGLAUNCH		 = 6;
	public	static final int	DF_SOUND_GAMEOVER		 = 7;
	public	static final int	DF_SOUND_GET_MEDAL		 = 8;
	public	static final int	DF_SOUND_ICE_BRICK		 = 9;
	public	static final int	DF_SOUND_MAN_DROP		 = 10;
	public	static final int	DF_SOUND_SWIM			 = 11;
	public	static final int	DF_SOUND_WOMAN_DROP		 = 12;
	public	static final int	DF_SOUND_BREATH			 = 13;
	public	static final int	DF_SOUND_BALL_KICK		 = 14;
	public	static final int	DF_SOUND_GOAL_POST		 = 15;
	public	static final int	DF_SOUND_WALL		 	 = 16;
	public	static final int	DF_SOUND_GOAL_IN		 = 17;
	public	static final int	DF_SOUND_START		 	 = 18;

	
	public	static final int	DF_SOUND_TOUCH		 	 = 19;			// 공통 버튼 누름
	public	static final int	DF_SOUND_JUMP		 	 = 20;
	
	
	public	static final int	DF_SOUND_CATCH		 	 = 21;
	
	/**
	 * A Vector synchronizes each single call, so an add from PlaySound and a remove from
	 * onCompletion do not corrupt the list.
	 */
	private Vector<MediaPlayer>	m_vecMediaPlayer = new Vector<MediaPlayer>();			///< 재생되는 미디어 플레이어 관리

	public Context	m_Context;          ///< 리소스 라이브러리를 위함 (오디오)
	

	public Sound(Context context)
	{
		m_Context = context;
	}

	public void PlaySound(int nSoundID)
	{
		// A volume of 0 mutes all sound: no player is created, so nothing is added to the list.
		if (Config.m_byVolume != 0)
		{
			MediaPlayer mediaPlayer = null;

			switch (nSoundID)
			{
				// MediaPlayer.create returns null when the resource cannot be prepared, which is
				// why setLooping is guarded.
				case DF_MUSIC_INTRO :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_intro);			if (mediaPlayer != null) mediaPlayer.setLooping(true);	break;
				case DF_SOUND_BBUK :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_bbuk);			break;
				case DF_SOUND_CATCH_BALL :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_catchball);		break;
				case DF_SOUND_CHANGE :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_change);		break;
				case DF_SOUND_COMBO :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_combo);			break;
				case DF_SOUND_COUNTDOWN :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_countdown);		break;
				case DF_SOUND_DUNGLAUNCH :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_dunglaunch);	break;
				case DF_SOUND_GAMEOVER :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_gameover);		break;
				case DF_SOUND_GET_MEDAL :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_getmedal);		break;
				case DF_SOUND_ICE_BRICK :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_icebrick);		break;
				case DF_SOUND_MAN_DROP :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_mandrop);		break;
				case DF_SOUND_SWIM :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_swim);			break;
				case DF_SOUND_WOMAN_DROP :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_womandrop);		break;
				case DF_SOUND_BREATH :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_breath);		break;
				case DF_SOUND_BALL_KICK :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_ballkick);		break;
				case DF_SOUND_GOAL_POST :	mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_goalpost);		break;
				case DF_SOUND_WALL :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_wall);			break;
				case DF_SOUND_GOAL_IN :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_goalin);		break;
				case DF_SOUND_START :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_start);			break;
				case DF_SOUND_TOUCH :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_touch);			break;
				case DF_SOUND_JUMP :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_jump);			break;
				case DF_SOUND_CATCH :		mediaPlayer = MediaPlayer.create(m_Context, R.raw.audio_catch);			break;
				default : break;
			}
			
			// A null player, from an unknown ID or a failed create, is skipped, so only players
			// that are started get tracked.
			if (mediaPlayer != null)
			{
				// The player is listed and given the completion listener before start(), so even a
				// very short sound is already in the list when onCompletion removes it.
				m_vecMediaPlayer.addElement(mediaPlayer);
				
				mediaPlayer.setOnCompletionListener(this);
				
				// 음량설정
				mediaPlayer.setVolume(((float)Config.m_byVolume)/100f, ((float)Config.m_byVolume)/100f);
				
				// The volume set just above treats Config.m_byVolume as a percentage: 50 becomes
				// 0.5 on both channels before playback begins.
				mediaPlayer.start();
			}
		}
	}

	
	/**
	 * Every tracked player is stopped and released, then the list is emptied.
	 */
	public void Stop()
	{
		// Indexing stays valid because nothing is removed inside the loop; the list is cleared
		// once afterwards.
		for(int i = 0; i < m_vecMediaPlayer.size(); i++) {
			MediaPlayer mp = m_vecMediaPlayer.elementAt(i);
			mp.stop();
			mp.release();
		}
		
		m_vecMediaPlayer.clear();
	}

	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// The finished player is removed and released, so the list holds only players still in
		// use.
		m_vecMediaPlayer.remove(mp);
		mp.release();
		// release() frees the player's native resources; System.gc() then only requests a
		// collection of the Java objects.
		System.gc();
	}
	
	
}
