package com.teldavia.minilympic;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import java.util.Random;

/**
 * Game-wide settings, scores and shared objects. Load() and Save() keep the settings, open
 * characters, medals, selected character, score tables and last nickname in the app's private
 * preferences.
 */
public class Config
{
	/** Salt of the license policy's obfuscator. */
	public static final byte[] DF_RANDOM_KEY = new byte[] {
		-46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };

	private static final String DF_PREFERENCES = "minilympic";

	public static BitmapFactory.Options m_BitmapOption = new BitmapFactory.Options();
	public static Random	m_Random = new Random();
	public static boolean	m_bLicenseCheck = false;
	public static String	m_strDeviceID;
	public static String	m_strLocale;

	// 화면 크기와 480x320 기준 좌표 사이의 비율
	public static int		m_nDisplay_Width;
	public static int		m_nDisplay_Height;
	public static double	m_dblDisplayRatio_Width = 1.0;
	public static double	m_dblDisplayRatio_Height = 1.0;
	public static double	m_dblDisplayRatio_Width2 = 1.0;
	public static double	m_dblDisplayRatio_Height2 = 1.0;

	// 설정
	public static byte		m_byVolume = 70;
	public static boolean	m_bGameIntroduce = true;
	public static int		m_nCharacter = 0;
	public static boolean[]	m_bCharacterOpen = new boolean[10];
	public static int		m_nMedalCnt = 0;
	public static int		m_nGameKind = 0;

	// 게임별 순위 (5 게임 x 5 순위, 1위부터)
	public static int[][]		m_nScore = new int[5][5];
	public static String[][]	m_strScoreName = new String[5][5];
	public static String		m_strLastNickName;
	public static int			m_nMyScore;
	public static int			m_nRank;

	// 네트워크 순위 (Rank 가 서버 응답으로 채운다)
	public static int[][]		m_nNetworkScore = new int[5][6];
	public static String[][]	m_strNetworkNickName = new String[5][6];
	public static String[][]	m_strNetworkPhoneNumber = new String[5][6];
	public static int[][]		m_nNetworkRank = new int[5][3];

	private static SharedPreferences Preferences()
	{
		return MainSurfaceView.m_Context.getSharedPreferences(DF_PREFERENCES, 0);
	}

	public static void Load()
	{
		SharedPreferences pref = Preferences();
		String strDefault = MainSurfaceView.m_Context.getString(R.string.txt_default_nickname);

		m_byVolume = (byte)pref.getInt("volume", 70);
		m_bGameIntroduce = pref.getBoolean("gameintroduce", true);
		m_nCharacter = pref.getInt("character", 0);
		m_nMedalCnt = pref.getInt("medal", 0);
		for (int i = 0; i < m_bCharacterOpen.length; i++)
			m_bCharacterOpen[i] = pref.getBoolean("open" + i, i == 0);
		m_strLastNickName = pref.getString("nickname", strDefault);
		for (int nGame = 0; nGame < 5; nGame++)
		{
			for (int i = 0; i < 5; i++)
			{
				m_nScore[nGame][i] = pref.getInt("score" + nGame + "_" + i, 0);
				m_strScoreName[nGame][i] = pref.getString("name" + nGame + "_" + i, strDefault);
			}
		}
	}

	public static synchronized void Save()
	{
		SharedPreferences.Editor editor = Preferences().edit();

		editor.putInt("volume", m_byVolume);
		editor.putBoolean("gameintroduce", m_bGameIntroduce);
		editor.putInt("character", m_nCharacter);
		editor.putInt("medal", m_nMedalCnt);
		for (int i = 0; i < m_bCharacterOpen.length; i++)
			editor.putBoolean("open" + i, m_bCharacterOpen[i]);
		editor.putString("nickname", m_strLastNickName);
		for (int nGame = 0; nGame < 5; nGame++)
		{
			for (int i = 0; i < 5; i++)
			{
				editor.putInt("score" + nGame + "_" + i, m_nScore[nGame][i]);
				editor.putString("name" + nGame + "_" + i, m_strScoreName[nGame][i]);
			}
		}
		editor.commit();
	}

	/**
	 * Puts nScore into the table of nGame at the first place it beats, moving the lower places
	 * down. Returns true for a new record in the first three places.
	 */
	public static boolean ScoreUpdate(int nGame, int nScore)
	{
		int nPlace = 0;
		while (nPlace < 5 && nScore <= m_nScore[nGame][nPlace])
			nPlace++;
		if (nPlace == 5)
			return false;

		for (int i = 4; i > nPlace; i--)
		{
			m_nScore[nGame][i] = m_nScore[nGame][i - 1];
			m_strScoreName[nGame][i] = m_strScoreName[nGame][i - 1];
		}
		m_nScore[nGame][nPlace] = nScore;
		m_strScoreName[nGame][nPlace] = m_strLastNickName;
		m_nRank = nPlace;
		Save();

		return nPlace < 3;
	}
}
