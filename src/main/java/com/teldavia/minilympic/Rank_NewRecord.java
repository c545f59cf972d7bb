/*
 * Shows the new-record ranking screen: a background, looping musical-note and trumpet animations,
 * the top three names and scores for the current game kind, the player's score, a happy character
 * head with a speech line, and a cursor on the player's rank row. The constructor decodes every
 * bitmap and renders every text once into fixed-size bitmaps through off-screen TextViews, so
 * doDraw only blits. A touch on restart or game-select sets m_nTouchIndex, shows the pressed
 * button image and arms a 0.2 s timer, and onTimer then switches the MainSurfaceView mode. A touch
 * in the lower-left region opens a nickname MessageBox. While that box exists, every update, draw
 * and touch call goes to it, and its yes button stores the name in Config at m_nRank and
 * re-renders that row.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Util.BitmapUtil;
import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;

public class Rank_NewRecord extends GameThread implements TimerListener, MessageBoxListener
{
	// 이미지변수 선언
	private Bitmap m_IMG_Background;
	/**
	 * Drawn at x 148 and y 66 + m_nRank*29, so it sits 2 px above the name row of the player's
	 * rank.
	 */
	private Bitmap m_IMG_Cursor;
	private DrawObject m_DO_CharacterHead;
	private Bitmap m_IMG_Say;
	/**
	 * One 85x25 bitmap per ranking row. OnMessageBoxEvent replaces the entry at m_nRank when the
	 * nickname changes.
	 */
	private Bitmap m_IMG_Name[] = new Bitmap[3];
	/**
	 * Scores are 110x25 and right-aligned, drawn at x 246 beside the names, so their digits end at
	 * x 356.
	 */
	private Bitmap m_IMG_Score[] = new Bitmap[3];
	private Bitmap m_IMG_MyScore;
	private Bitmap m_IMG_BtnRestart;
	private Bitmap m_IMG_BtnGameSelect;
	/**
	 * The constructor fills all 14 slots, though not in index order. doUpdate, doDraw and the
	 * AniStart loop index every slot with no null check.
	 */
	private AnimateObject m_AO_MusicalNote[] = new AnimateObject[14];
	private AnimateObject m_AO_Trumpet[] = new AnimateObject[6];

	// 타이머 변수 생성
	private Timer m_Timer = new Timer();	
	
	// 전역변수
	private int m_nTouchIndex = 0;
	/**
	 * Non-null only while the nickname dialog is open. It takes over update, draw and touch
	 * handling until OnMessageBoxEvent frees it.
	 */
	private MessageBox m_MessageBox = null;

	/**
	 * Must run on a thread that can create TextViews, since every text is rendered through one.
	 * All sizes and positions are fixed pixel values.
	 */
	public Rank_NewRecord(SurfaceHolder surfaceHolder, Context context)
	{
		super(surfaceHolder, context);		
		// A two-element frame buffer that is refilled before each AnimateObject is built. Each
		// animation gets two frames.
		DrawObject arrDrawObject[] = new DrawObject[2];		
		Resources r = context.getResources();				

		m_IMG_Background = BitmapFactory.decodeResource(r, R.drawable.rank_newrecord_background,Config.m_BitmapOption);
		m_IMG_Cursor = BitmapFactory.decodeResource(r, R.drawable.rank_cursor, Config.m_BitmapOption);

		// 애니메이트 만들기(음표)
		Bitmap BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note1, Config.m_BitmapOption);
		// The two frames use the same bitmap and differ only by a few pixels in y, so the note
		// bobs in place. Here y moves from 17 to 19.
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 25, 17);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 25, 19);
		m_AO_MusicalNote[0] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note2, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 65, 2);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 65, 6);
		m_AO_MusicalNote[1] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note3, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 6, 82);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 6, 79);
		m_AO_MusicalNote[2] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note4, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 20, 100);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 20, 104);
		m_AO_MusicalNote[3] = new AnimateObject(arrDrawObject, 0.5);
		// The musical_note4 bitmap is shared by slots 3, 6, 8 and 10 at different positions. Array
		// order therefore does not match decode order or screen order.
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 50, 146);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 50, 151);
		m_AO_MusicalNote[6] = new AnimateObject(arrDrawObject, 0.5);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 442, 21);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 442, 24);
		m_AO_MusicalNote[8] = new AnimateObject(arrDrawObject, 0.5);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 395, 87);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 395, 90);
		m_AO_MusicalNote[10] = new AnimateObject(arrDrawObject, 0.5);
		
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note5, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 62, 112);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 62, 104);
		m_AO_MusicalNote[4] = new AnimateObject(arrDrawObject, 0.5);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 420, 126);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 420, 123);
		m_AO_MusicalNote[11] = new AnimateObject(arrDrawObject, 0.5);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 461, 145);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 461, 149);
		m_AO_MusicalNote[13] = new AnimateObject(arrDrawObject, 0.5);
		
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note6, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 8, 143);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 8, 138);
		m_AO_MusicalNote[5] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note7, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 405, 11);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 405, 9);
		m_AO_MusicalNote[7] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note8, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 462, 80);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 462, 77);
		m_AO_MusicalNote[9] = new AnimateObject(arrDrawObject, 0.5);
		BMP_MusicalNote1 = BitmapFactory.decodeResource(r, R.drawable.musical_note9, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_MusicalNote1, 441, 119);
		arrDrawObject[1] = new DrawObject(BMP_MusicalNote1, 441, 123);
		m_AO_MusicalNote[12] = new AnimateObject(arrDrawObject, 0.5);

		// 애니메이트 만들기(트럼펫)
		Bitmap BMP_Trumpet1 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 30, 50);
		Bitmap BMP_Trumpet2 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 22, 49);
		m_AO_Trumpet[0] = new AnimateObject(arrDrawObject, 0.5);
		BMP_Trumpet1 = BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 404, 50);
		BMP_Trumpet2 = BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 404, 49);
		m_AO_Trumpet[1] = new AnimateObject(arrDrawObject, 0.5);
		BMP_Trumpet1 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 58, 29);
		BMP_Trumpet2 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 50, 28);
		m_AO_Trumpet[2] = new AnimateObject(arrDrawObject, 0.5);
		BMP_Trumpet1 = BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 376, 29);
		BMP_Trumpet2 = BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 376, 28);
		m_AO_Trumpet[3] = new AnimateObject(arrDrawObject, 0.5);
		BMP_Trumpet1 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 91, 14);
		BMP_Trumpet2 = BitmapUtil.Mirror(BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption),BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 83, 13);
		m_AO_Trumpet[4] = new AnimateObject(arrDrawObject, 0.5);
		BMP_Trumpet1 = BitmapFactory.decodeResource(r, R.drawable.trumpet1, Config.m_BitmapOption);
		arrDrawObject[0] = new DrawObject(BMP_Trumpet1, 343, 14);
		BMP_Trumpet2 = BitmapFactory.decodeResource(r, R.drawable.trumpet2, Config.m_BitmapOption);
		arrDrawObject[1] = new DrawObject(BMP_Trumpet2, 343, 13);
		m_AO_Trumpet[5] = new AnimateObject(arrDrawObject, 0.5);
		
		// 애니메이션 시작
		for(int i=0; i<m_AO_MusicalNote.length; i++){
			m_AO_MusicalNote[i].AniStart();
		}
		for(int i=0; i<m_AO_Trumpet.length; i++){
			m_AO_Trumpet[i].AniStart();
		}
		
		// 나올 캐릭터 설정하기
		m_DO_CharacterHead = Character.GetDrawObject(r, Config.m_nCharacter, Character.DF_CHARACTER_MODE_HAPPY);
		m_DO_CharacterHead.SetX(153);
		m_DO_CharacterHead.SetY(232);
		
		// 나올 글자
		m_IMG_Say = Bitmap.createBitmap(170, 57, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas = new Canvas(m_IMG_Say);	
		TextView txt = new TextView(context);
		txt.setText(Character.GetSay(context, Config.m_nCharacter, Character.DF_CHARACTER_SAY_MODE_HAPPY));
		txt.setBackgroundColor(Color.TRANSPARENT);
		txt.setTextColor(Color.BLACK);
		txt.layout(0, 0, 170, 57);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);		
		txt.draw(arrCanvas);	
		
		// 이름 적기
		m_IMG_Name[0] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas0 = new Canvas(m_IMG_Name[0]);	
		TextView txt0 = new TextView(context);
		txt0.setText(Config.m_strScoreName[Config.m_nGameKind][0]);
		txt0.setBackgroundColor(Color.TRANSPARENT);
		txt0.setTextColor(Color.BLACK);
		txt0.layout(0, 0, 85, 25);
		txt0.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		txt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt0.draw(arrCanvas0);		
		m_IMG_Name[1] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas1 = new Canvas(m_IMG_Name[1]);	
		TextView txt1 = new TextView(context);
		txt1.setText(Config.m_strScoreName[Config.m_nGameKind][1]);
		txt1.setBackgroundColor(Color.TRANSPARENT);
		txt1.setTextColor(Color.BLACK);
		txt1.layout(0, 0, 85, 25);
		txt1.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt1.draw(arrCanvas1);		
		m_IMG_Name[2] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas2 = new Canvas(m_IMG_Name[2]);	
		TextView txt2 = new TextView(context);
		txt2.setText(Config.m_strScoreName[Config.m_nGameKind][2]);
		txt2.setBackgroundColor(Color.TRANSPARENT);
		txt2.setTextColor(Color.BLACK);
		txt2.layout(0, 0, 85, 25);
		txt2.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt2.draw(arrCanvas2);		
		
		// 점수 적기
		m_IMG_Score[0] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas3 = new Canvas(m_IMG_Score[0]);	
		TextView txt3 = new TextView(context);
		txt3.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][0]));
		txt3.setBackgroundColor(Color.TRANSPARENT);
		txt3.setTextColor(Color.BLACK);
		txt3.layout(0, 0, 110, 25);
		txt3.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt3.draw(arrCanvas3);		
		m_IMG_Score[1] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas4 = new Canvas(m_IMG_Score[1]);	
		TextView txt4 = new TextView(context);
		txt4.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][1]));
		txt4.setBackgroundColor(Color.TRANSPARENT);
		txt4.setTextColor(Color.BLACK);
		txt4.layout(0, 0, 110, 25);
		txt4.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt4.draw(arrCanvas4);		
		m_IMG_Score[2] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
		Canvas arrCanvas5 = new Canvas(m_IMG_Score[2]);	
		TextView txt5 = new TextView(context);
		txt5.setText(String.valueOf(Config.m_nScore[Config.m_nGameKind][2]));
		txt5.setBackgroundColor(Color.TRANSPARENT);
		txt5.setTextColor(Color.BLACK);
		txt5.layout(0, 0, 110, 25);
		txt5.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		txt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
		txt5.draw(arrCanvas5);		

		// 내 점수 적기
		m_IMG_MyScore = Bitmap.createBitmap(159, 20, Bitmap.Config.ARGB_8888);
		Canvas myScoreCanvas = new Canvas(m_IMG_MyScore);	
		TextView txt7 = new TextView(context);
		txt7.setText(String.valueOf(Config.m_nMyScore));
		txt7.setBackgroundColor(Color.TRANSPARENT);
		txt7.setTextColor(Color.BLACK);
		txt7.layout(0, 0, 159, 20);
		txt7.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		txt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);		
		txt7.draw(myScoreCanvas);

		// 버튼
		m_IMG_BtnRestart = BitmapFactory.decodeResource(r, R.drawable.rank_newrecord_btnrestart,Config.m_BitmapOption);
		m_IMG_BtnGameSelect = BitmapFactory.decodeResource(r, R.drawable.rank_newrecord_btngame,Config.m_BitmapOption);
	}

	@Override
	public void doFree()
	{
		m_IMG_Background = null;
		m_IMG_MyScore = null;
		m_IMG_BtnRestart = null;
		m_IMG_BtnGameSelect = null;
		m_IMG_Cursor = null;
		m_Timer = null;

		if(m_IMG_Name != null){
			for(int i=0; i<m_IMG_Name.length; i++){
				m_IMG_Name[i] = null;
			}
			m_IMG_Name = null;
		}
		if(m_IMG_Score != null){
			for(int i=0; i<m_IMG_Score.length; i++){
				m_IMG_Score[i] = null;
			}
			m_IMG_Score = null;
		}
		if(m_AO_MusicalNote != null){
			for(int i=0; i<m_AO_MusicalNote.length; i++){
				if(m_AO_MusicalNote[i] != null){
					m_AO_MusicalNote[i].Free();
					m_AO_MusicalNote[i] = null;
				}
			}
			m_AO_MusicalNote = null;
		}
		if(m_AO_Trumpet != null){
			for(int i=0; i<m_AO_Trumpet.length; i++){
				if(m_AO_Trumpet[i] != null){
					m_AO_Trumpet[i].Free();
					m_AO_Trumpet[i] = null;
				}
			}
			m_AO_Trumpet = null;
		}
		if(m_DO_CharacterHead != null){		
			m_DO_CharacterHead.Free();
			m_DO_CharacterHead = null;
		}
	}

	// 백버튼을 눌렀을때
	@Override
	public void onBackPressed()
	{
		// An open message box takes back first. Otherwise back behaves like the game-select
		// button unless a press is pending: it shows that button pressed, and after 0.2 s onTimer
		// switches to mode 2.
		if(m_MessageBox != null){
			m_MessageBox.onBackPressed();
		}
		else if(m_nTouchIndex == 0){
			m_nTouchIndex = 2;
			// Unlike the touch path, no touch sound is played here.
			m_Timer.SetTimer(0.2f, this);
		}
	}

	// 업데이트
	@Override
	public void doUpdate()
	{
		// While the dialog is open, only the dialog advances. The animations and any pending timer
		// stay frozen until it closes.
		if(m_MessageBox == null){

			// 애니메이션, 타이머 업데이트
			for(int i=0; i<m_AO_MusicalNote.length; i++){
				m_AO_MusicalNote[i].doUpdate(m_dblElapsedTime);
			}
			for(int i=0; i<m_AO_Trumpet.length; i++){
				m_AO_Trumpet[i].doUpdate(m_dblElapsedTime);
			}
			// The timer only advances while a press is pending, so onTimer fires 0.2 s of unpaused
			// time after the press.
			if(m_nTouchIndex != 0){
				m_Timer.doUpdate(m_dblElapsedTime);
			}	

		}
		else{
			m_MessageBox.doUpdate(m_dblElapsedTime);
		}
	}

	// 내용 그리기
	@Override
	public void doDraw(Canvas canvas)
	{
		// The message box replaces the whole screen rather than overlaying it. Nothing below it is
		// drawn while it is open.
		if(m_MessageBox == null){

			// 배경화면 그리기
			canvas.drawBitmap(m_IMG_Background, 0.0f, 0.0f, null);

			// 애니메이션 그리기
			for(int i=0; i<m_AO_MusicalNote.length; i++){
				m_AO_MusicalNote[i].doDraw(canvas);
			}
			for(int i=0; i<m_AO_Trumpet.length; i++){
				m_AO_Trumpet[i].doDraw(canvas);
			}

			// 이름, 점수
			for(int i=0; i<m_IMG_Name.length; i++){
				// Rows are 29 px apart: row 0 at y 68, row 1 at 97 and row 2 at 126.
				canvas.drawBitmap(m_IMG_Name[i], 155, 68+i*29, null);
			}		
			for(int i=0; i<m_IMG_Score.length; i++){
				canvas.drawBitmap(m_IMG_Score[i], 246, 68+i*29, null);
			}		
			canvas.drawBitmap(m_IMG_MyScore, 198, 154, null);

			// 캐릭터 그리기
			m_DO_CharacterHead.doDraw(canvas);
			canvas.drawBitmap(m_IMG_Say, 206, 204, null);

			// 커서 그리기
			canvas.drawBitmap(m_IMG_Cursor, 148.0f, 66.0f+Config.m_nRank*29, null);

			// 버튼 그리기
			switch(m_nTouchIndex){
			case 1:
				canvas.drawBitmap(m_IMG_BtnRestart, 179, 285, null);
				break;
			case 2:
				canvas.drawBitmap(m_IMG_BtnGameSelect, 372, 252, null);
				break;
			}
		}
		else{
			m_MessageBox.doDraw(canvas);
		}
	}

	// 타이머 이벤트
	@Override
	public void onTimer(Timer pTimer)
	{
		// A restart goes to F_IMODE_GAME_RUN offset by the game kind. For example, game kind 2
		// gives F_IMODE_GAME_RUN + 2.
		switch(m_nTouchIndex){
		case 1:
			MainSurfaceView.m_stMainSurfaceView.SetMode(Config.m_nGameKind + MainSurfaceView.F_IMODE_GAME_RUN);
			break;
		case 2:
			MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAMESELECT);
			break;
		}
		
		// The reset hides the pressed image and lets touches and the back button start a new
		// press.
		m_nTouchIndex = 0;
	}

	// 터치이벤트
	@Override
	public boolean doTouchEvent(MotionEvent event)
	{
		// The dialog gets touches first. After that, a pending press swallows every touch, so a
		// second tap cannot re-arm the timer or switch to the other button.
		if(m_MessageBox != null){
			return m_MessageBox.doTouchEvent(event);
		}
		
		if(m_nTouchIndex != 0){
			return true;
		}

		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// The raw touch point is scaled by the display ratios into the coordinate space the
			// hit boxes use, which reaches x 480 and y 320.
			int posX = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
			int posY = (int)(event.getY() * Config.m_dblDisplayRatio_Height);

			// The restart box runs from x 174 to 305 and y 277 to 320, edges included. Its pressed
			// image is drawn at 179,285.
			if(posX >= 174 && posX <= 305 && posY >= 277 && posY <= 320){ // re-start
				m_nTouchIndex = 1;
				m_Timer.SetTimer(0.2f, this);
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
			}
			else if(posX >= 372 && posY >= 263 && posX <= 480 && posY <= 320){ // game-select
				m_nTouchIndex = 2;
				m_Timer.SetTimer(0.2f, this);
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
			}
			else if(posX >= 7 && posY >= 225 && posX <= 96 && posY <= 313){ // 닉네임 변경
				m_MessageBox = new MessageBox(m_Context, MessageBox.DF_BTN_YES | MessageBox.DF_BTN_NO | MessageBox.DF_EDIT_BOX, m_Context.getString(R.string.txt_change_nickname), this);
				MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
			}
		}

		// Touches are reported as handled even when they fall outside every box.
		return true;
	}

	// 메시지 박스 이벤트
	@Override
	public void OnMessageBoxEvent(MessageBox pMessageBox, int nBtnType)
	{
		// Only the yes button commits the name. Any other button closes the box without changing
		// anything.
		if(nBtnType == MessageBox.DF_BTN_YES){
			// The entered text becomes the last nickname and replaces the name at the player's
			// rank for this game kind. Config.Save then persists it.
			String strNickName = pMessageBox.GetText();			
			Config.m_strLastNickName = strNickName;
			Config.m_strScoreName[Config.m_nGameKind][Config.m_nRank] = strNickName;			
			Config.Save();

			// 이름 다시 적기
			m_IMG_Name[Config.m_nRank] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
			Canvas arrCanvas0 = new Canvas(m_IMG_Name[Config.m_nRank]);	
			TextView txt0 = new TextView(m_Context);
			txt0.setText(Config.m_strScoreName[Config.m_nGameKind][Config.m_nRank]);
			txt0.setBackgroundColor(Color.TRANSPARENT);
			txt0.setTextColor(Color.BLACK);
			txt0.layout(0, 0, 85, 25);
			txt0.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			txt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);		
			txt0.draw(arrCanvas0);		
		}

		// This runs for every button. Clearing the field hands update, draw and touch handling
		// back to the ranking screen.
		m_MessageBox.Free();
		m_MessageBox = null;
	}
}
