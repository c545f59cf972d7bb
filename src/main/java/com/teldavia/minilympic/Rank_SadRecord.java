/*
 * Shows a ranking screen with the character in its sad mode. The constructor renders the speech
 * line, the three stored names and scores for the current game kind, and the player's score into
 * fixed-size bitmaps once; doDraw then only copies them over the background. A tap on one of two
 * buttons, or the back key, stores a button index in m_nTouchIndex and arms a 0.2 s timer.
 * doUpdate advances that timer only while an index is set, and onTimer switches the surface view's
 * mode by that index and clears it.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;

public class Rank_SadRecord extends GameThread implements TimerListener
{
	private Bitmap	m_IMG_Background;		// 배경화면 그림
	/**
	 * Three pre-rendered rows: index i holds Config.m_strScoreName[game kind][i] and is drawn at y
	 * = 64 + 30*i.
	 */
	private Bitmap[]	m_IMG_Name;				// 이름
	/**
	 * Three pre-rendered rows: index i holds Config.m_nScore[game kind][i] and is drawn beside
	 * name row i.
	 */
	private Bitmap[]	m_IMG_Score;				// 점수

	private Bitmap	m_IMG_MyScore	;
	private DrawObject	m_DO_CharacterHead;
	private Bitmap m_IMG_Say;
	
	// 버튼 이미지
	private Bitmap	m_IMG_BtnRestart;
	private Bitmap	m_IMG_BtnGameSelect;
	
	
	
	private Timer m_Timer = new Timer();			///< 타이머 
	/**
	 * 0 means idle, 1 is the restart button and 2 is the game select button. The value picks both
	 * the highlight drawn in doDraw and the mode onTimer switches to, and while it is nonzero new
	 * taps are ignored.
	 */
	private int m_nTouchIndex = 0;					///< 터치한 버튼 인덱스
	
	private Paint m_Paint;

	public Rank_SadRecord(SurfaceHolder holder, Context context)
	{
		super(holder, context);
		m_IMG_Name = new Bitmap[3];
		m_IMG_Score = new Bitmap[3];
		
		m_Paint = new Paint();
		
		// 리소스
		Resources res = context.getResources();
		
		m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.rank_sadrecord_background, Config.m_BitmapOption);
		m_DO_CharacterHead = Character.GetDrawObject(res, Config.m_nCharacter, Character.DF_CHARACTER_MODE_SAD);
		m_DO_CharacterHead.SetX(153);
		m_DO_CharacterHead.SetY(232);
		
		
		// Text is rendered once, not every frame: a TextView is laid out at the bitmap's size (170
		// x 57) and drawn onto a Canvas that wraps the bitmap. Without the layout call the view
		// would have zero size and draw nothing.
		m_IMG_Say = Bitmap.createBitmap(170, 57, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(m_IMG_Say);
		TextView txtview = new TextView(context);
		txtview.setText(Character.GetSay(context, Config.m_nCharacter, Character.DF_CHARACTER_SAY_MODE_SAD));
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 170, 57);
		txtview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);			// 텍스뷰 글 좌측 세로 중앙
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		// Names are aligned left and bottom in 85 x 25 bitmaps, so every row starts at the same
		// left edge and sits on the bottom line.
		m_IMG_Name[0] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Name[0]);
		txtview = new TextView(context);
		txtview.setText(Config.m_strScoreName[Config.m_nGameKind][0]);
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 85, 25);
		txtview.setGravity(Gravity.LEFT | Gravity.BOTTOM);			// 텍스뷰 글 좌측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		m_IMG_Name[1] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Name[1]);
		txtview = new TextView(context);
		txtview.setText(Config.m_strScoreName[Config.m_nGameKind][1]);
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 85, 25);
		txtview.setGravity(Gravity.LEFT | Gravity.BOTTOM);			// 텍스뷰 글 좌측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);

		m_IMG_Name[2] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Name[2]);
		txtview = new TextView(context);
		txtview.setText(Config.m_strScoreName[Config.m_nGameKind][2]);
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 85, 25);
		txtview.setGravity(Gravity.LEFT | Gravity.BOTTOM);			// 텍스뷰 글 좌측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		// Scores are right-aligned in 110-pixel-wide bitmaps, so numbers of different lengths all
		// end at the same x, 246 + 110 = 356, when drawn.
		m_IMG_Score[0] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Score[0]);
		txtview = new TextView(context);
		txtview.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][0]));
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 110, 25);
		txtview.setGravity(Gravity.RIGHT | Gravity.BOTTOM);			// 텍스뷰 글 우측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		m_IMG_Score[1] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Score[1]);
		txtview = new TextView(context);
		txtview.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][1]));
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 110, 25);
		txtview.setGravity(Gravity.RIGHT | Gravity.BOTTOM);			// 텍스뷰 글 우측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		m_IMG_Score[2] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_Score[2]);
		txtview = new TextView(context);
		txtview.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][2]));
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 110, 25);
		txtview.setGravity(Gravity.RIGHT | Gravity.BOTTOM);			// 텍스뷰 글 우측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);			// 크기를 지정한다.
		txtview.draw(canvas);
		
		// The player's own score, Config.m_nMyScore, is rendered the same way at 16 px into a 159
		// x 20 bitmap.
		m_IMG_MyScore= Bitmap.createBitmap(159, 20, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(m_IMG_MyScore);
		txtview = new TextView(context);
		txtview.setText(String.valueOf(Config.m_nMyScore));
		txtview.setBackgroundColor(Color.TRANSPARENT);
		txtview.setTextColor(Color.BLACK);
		txtview.layout(0, 0, 159, 20);
		txtview.setGravity(Gravity.RIGHT | Gravity.BOTTOM);			// 텍스뷰 글 우측 세로 아래
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);			// 크기를 지정한다.
		txtview.draw(canvas);
		

		m_IMG_BtnRestart = BitmapFactory.decodeResource(res, R.drawable.rank_newrecord_btnrestart, Config.m_BitmapOption);
		m_IMG_BtnGameSelect = BitmapFactory.decodeResource(res, R.drawable.rank_newrecord_btngame, Config.m_BitmapOption);

		m_Paint.setColor(Color.WHITE);			// 텍스트 색상 변경
		
		
	}

	@Override
	public void doFree() 
	{
		// References are dropped so the bitmaps can be collected, and the character head is asked
		// to Free() before its reference is cleared.
		m_IMG_Background = null;
		m_IMG_MyScore = null;
		m_IMG_BtnRestart = null;
		m_IMG_BtnGameSelect = null;
		// onBackPressed, and doUpdate while an index is set, both dereference m_Timer, so they are
		// only valid before this point.
		m_Timer = null;
		
		if (m_IMG_Name != null)
		{
			for (int i = 0; i < m_IMG_Name.length; i++)
			{
				m_IMG_Name[i] = null;
			}
			m_IMG_Name = null;
		}

		if (m_IMG_Score != null)
		{
			for (int i = 0; i < m_IMG_Score.length; i++)
			{
				m_IMG_Score[i] = null;
			}
			m_IMG_Score = null;
		}
		
		if (m_DO_CharacterHead != null)
		{
			m_DO_CharacterHead.Free();
			m_DO_CharacterHead = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back acts as the game select button but plays no touch sound. It does not check
		// m_nTouchIndex, so it overrides a restart tapped within the last 0.2 s.
		m_nTouchIndex	= 2;
		m_Timer.SetTimer(0.2f, this);
	}

	
	@Override
	public void doUpdate() 
	{
		// The timer only advances while a button is pending. When idle it is left untouched, so
		// after a tap its countdown starts from the full 0.2 s.
		if (m_nTouchIndex != 0) {
			
			m_Timer.doUpdate(m_dblElapsedTime);
			
		}
	}
	
	

	@Override
	public void doDraw(Canvas canvas) 
	{
		// The frame is cleared to opaque white first, so any area the background bitmap does not
		// cover shows white.
		canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
		
		canvas.drawBitmap(m_IMG_Background, 0, 0, null);

		// Row i is drawn at y = 64 + 30*i, so the three rows sit at 64, 94 and 124.
		for (int i = 0; i < m_IMG_Name.length; i++)
		{
			canvas.drawBitmap(m_IMG_Name[i], 155f, 64 + 30*i, null);
		}
		
		for (int i = 0; i < m_IMG_Score.length; i++)
		{
			canvas.drawBitmap(m_IMG_Score[i], 246f, 64 + 30*i, null);
		}
		
		
		canvas.drawBitmap(m_IMG_MyScore, 198f, 154f, null);

		m_DO_CharacterHead.doDraw(canvas);

		
		canvas.drawBitmap(m_IMG_Say, 206f, 204f, null);

		// Only the pressed button is drawn, using its button image; with index 0 neither image is
		// drawn.
		switch ( m_nTouchIndex )
		{
		case 1:	canvas.drawBitmap(m_IMG_BtnRestart, 179f, 285f, null);	break;
		case 2:	canvas.drawBitmap(m_IMG_BtnGameSelect,   372f,  252f, null);	break;
		}
		
	}
	
	
	@Override
	public void onTimer(Timer timer)
	{
		switch ( m_nTouchIndex )
		{
		// For restart, the run mode is the base F_IMODE_GAME_RUN offset by the game kind, so game
		// kind 2 maps to F_IMODE_GAME_RUN + 2.
		case 1:	MainSurfaceView.m_stMainSurfaceView.SetMode(Config.m_nGameKind + MainSurfaceView.F_IMODE_GAME_RUN);	break;			// 다시하기 버튼
		case 2:	MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAMESELECT);	break;			// 게임종류선택
		}
	
		// Clearing the index lets taps through again and stops doUpdate from driving the timer.
		m_nTouchIndex = 0;
		
	}

	@Override
	public boolean doTouchEvent(MotionEvent event)
	{
		// Only a press (ACTION_DOWN) while idle is examined. Moves and releases are still
		// consumed, because every event returns true.
		if(m_nTouchIndex == 0 && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Touch positions are scaled by the display ratios into the fixed layout coordinates
			// that the hit boxes and draw positions use.
			int x = (int)((event.getX() * Config.m_dblDisplayRatio_Width));
			int y = (int)((event.getY() * Config.m_dblDisplayRatio_Height));

			// The restart box is x 174..305, y 277..320, both inclusive. The two boxes are tested
			// with else-if, so one tap picks at most one button.
			if (x >= 174 && x <= 305 && y >= 277 && y <= 320)
			{
				// 다시하기 버튼
				m_nTouchIndex = 1;
				m_Timer.SetTimer(0.2f, this);
				
				// 선택 사운드
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
				
				
			}
			else if(x >= 372 && y >= 263 && x <= 480 && y <= 320 )
			{
				// 게임종류선택
				m_nTouchIndex = 2;
				m_Timer.SetTimer(0.2f, this);
			
				// 선택 사운드
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
			}
		}
		
		return true;
	}

	
	

}
