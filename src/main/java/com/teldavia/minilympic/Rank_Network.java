/*
 * Shows the network ranking screen for five games: the constructor loads the background, the five
 * title bitmaps and the looping animations, then calls Update_Rank to turn the selected game's
 * nickname, score and rank data from Config into text bitmaps. The game loop calls doUpdate to
 * advance every animation by m_dblElapsedTime and doDraw to paint them in layers. A tap on an
 * arrow area only starts that arrow's animation, and the game changes in OnAnimateComplete once it
 * ends, which then calls Update_Rank again. doFree sets the fields to null, so doUpdate and doDraw
 * must not run after it.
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
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;

public class Rank_Network  extends GameThread implements AnimateObjectListener  {

	/**
	 * Full-screen background, drawn first at (0,0) so every later layer covers it.
	 */
	private Bitmap m_IMG_Background;
	
	// 애니메이션 객체
	private AnimateObject m_AO_Crown[] = new AnimateObject[2];
	/**
	 * Two-frame loop at (10,242), built like the crowns with frames swapping at 0.5.
	 */
	private AnimateObject m_AO_Fireworks;
	/**
	 * Two looping two-frame decorations, placed at (52,206) and (400,221).
	 */
	private AnimateObject m_AO_Lawn[] = new AnimateObject[2];
	/**
	 * Arrow press effects, hidden until a tap and hidden again when their animation completes;
	 * this class is their listener.
	 */
	private AnimateObject m_AO_LeftArrow, m_AO_RightArrow;
	
	// 게임 명칭
	private Bitmap m_IMG_Title[] = new Bitmap[5];
	/**
	 * Selected game, kept in 0..4; it indexes m_IMG_Title and the first dimension of the Config
	 * ranking arrays.
	 */
	private int m_nSelectGameIndex = 0;

	// 플레이어 이름(닉네임)
	private Bitmap m_IMG_Name[] = new Bitmap[6];  
	
	// 플레이어 등수
	private Bitmap m_IMG_Rank[] = new Bitmap[3];  
	
	// 플레이어 기록
	private Bitmap m_IMG_Score[] = new Bitmap[6];  
 
	// 전화번호
	private Bitmap m_IMG_PhoneNumber[] = new Bitmap[6];  
	
	public Rank_Network(SurfaceHolder surfaceHolder, Context context)
	{
		super(surfaceHolder, context);
		
		Resources res = context.getResources();
		// The same two-slot array is refilled before each two-frame AnimateObject below is built.
		DrawObject[] arryObject = new DrawObject[2];
		
		// 배경
		m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.networkrank_background, Config.m_BitmapOption);
		
		// 게임 제목
		m_IMG_Title[0] = BitmapFactory.decodeResource(res, R.drawable.networkrank_titlerun, Config.m_BitmapOption);
		m_IMG_Title[1] = BitmapFactory.decodeResource(res, R.drawable.networkrank_titleswim, Config.m_BitmapOption);
		m_IMG_Title[2] = BitmapFactory.decodeResource(res, R.drawable.networkrank_titlesoccer, Config.m_BitmapOption);
		m_IMG_Title[3] = BitmapFactory.decodeResource(res, R.drawable.networkrank_titlepullupbar, Config.m_BitmapOption);
		m_IMG_Title[4] = BitmapFactory.decodeResource(res, R.drawable.networkrank_titlebaseball, Config.m_BitmapOption);

		// 왕관
		arryObject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_crown1_1, Config.m_BitmapOption),0,0 );
		arryObject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_crown1_2, Config.m_BitmapOption),0,0 );
		m_AO_Crown[0] = new AnimateObject(arryObject, 0.5);
		m_AO_Crown[0].SetX(15);
		m_AO_Crown[0].SetY(9);
		m_AO_Crown[0].AniStart();

		// 왕관
		arryObject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_crown2_1, Config.m_BitmapOption),0,0 );
		arryObject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_crown2_2, Config.m_BitmapOption),0,0 );
		m_AO_Crown[1] = new AnimateObject(arryObject, 0.5);
		m_AO_Crown[1].SetX(358);
		m_AO_Crown[1].SetY(21);
		m_AO_Crown[1].AniStart();

		// 환호하는 사람들
		arryObject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_fireworks1, Config.m_BitmapOption),0,0 );
		arryObject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_fireworks2, Config.m_BitmapOption),0,0 );
		m_AO_Fireworks = new AnimateObject(arryObject, 0.5);
		m_AO_Fireworks.SetX(10);
		m_AO_Fireworks.SetY(242);
		m_AO_Fireworks.AniStart();		
		
		// 운동장/야구장..
		arryObject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_lawn1_1, Config.m_BitmapOption),0,0 );
		arryObject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_lawn1_2, Config.m_BitmapOption),0,0 );
		m_AO_Lawn[0] = new AnimateObject(arryObject, 0.5);
		m_AO_Lawn[0].SetX(52);
		m_AO_Lawn[0].SetY(206);
		m_AO_Lawn[0].AniStart();

		arryObject[0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_lawn2_1, Config.m_BitmapOption),0,0 );
		arryObject[1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_lawn2_2, Config.m_BitmapOption),0,0 );
		m_AO_Lawn[1] = new AnimateObject(arryObject, 0.5);
		m_AO_Lawn[1].SetX(400);
		m_AO_Lawn[1].SetY(221);
		m_AO_Lawn[1].AniStart();

        // 화살표(좌)
		m_AO_LeftArrow = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_arrowleft, Config.m_BitmapOption),0,0 )	
				, 0.15f, 0.3f, this);				
		// The position matches the left hit box in doTouchEvent, x 12..43 and y 180..221.
		m_AO_LeftArrow.SetX(12);
		m_AO_LeftArrow.SetY(180);
		m_AO_LeftArrow.SetVisible(false);
		
		// 화살표(우)
		m_AO_RightArrow = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.networkrank_arrowright, Config.m_BitmapOption),0,0 )	
				, 0.15f, 0.3f, this);				
		// The hit box in doTouchEvent is x 437..468 and y 180..221, so it starts 4 pixels above
		// this arrow's y of 184.
		m_AO_RightArrow.SetX(437);
		m_AO_RightArrow.SetY(184);
		m_AO_RightArrow.SetVisible(false);
		
		// 랭킹 표시
		Update_Rank();
		
	}
	
	@Override
	public void doFree()
	{
		// 배경
		m_IMG_Background = null;
		
		// 게임제목		
		if (m_IMG_Title != null)
		{
			for(int i =0; i< m_IMG_Title.length; i++)
			{
				m_IMG_Title[i] =null;
			}
			m_IMG_Title = null;
		}
	
		// 왕관
		if (m_AO_Crown != null)
		{
			for(int i =0; i< m_AO_Crown.length; i++)
			{
				if (m_AO_Crown[i] != null)
				{
					m_AO_Crown[i].Free();
					m_AO_Crown[i] = null;
				}		
			}
			m_AO_Crown = null;
		}
		
		// 환호하는 사람들
		if (m_AO_Fireworks != null)
		{
			m_AO_Fireworks.Free();
			m_AO_Fireworks = null;
		}
		
		// 운동장/야구장..
		if (m_AO_Lawn != null)
		{
			for(int i =0; i< m_AO_Lawn.length; i++)
			{
				if (m_AO_Lawn[i] != null)
				{
					m_AO_Lawn[i].Free();
					m_AO_Lawn[i] = null;
				}		
			}
			m_AO_Lawn = null;
		}
		
		// 화살표(좌)
		if (m_AO_LeftArrow != null)
		{
			m_AO_LeftArrow.Free();
			m_AO_LeftArrow = null;
		}
		// 화살표(우)
		if (m_AO_RightArrow != null)
		{
			m_AO_RightArrow.Free();
			m_AO_RightArrow = null;
		}		
	}
	
	/**
	 * Back leaves this screen and returns to the ranking mode rather than closing anything.
	 */
	@Override
	public void onBackPressed()
	{
		// 모드 5 화면으로 이동
		MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_RANKING);
	}
	
	@Override
	public void doUpdate()
	{
		// No null checks here, so this depends on doFree not having run.
		for(int i =0; i< m_AO_Lawn.length; i++)
		{
			m_AO_Lawn[i].doUpdate(m_dblElapsedTime);
		}
		
		for(int i =0; i< m_AO_Crown.length; i++)
		{
			m_AO_Crown[i].doUpdate(m_dblElapsedTime);
		}
		
		m_AO_Fireworks.doUpdate(m_dblElapsedTime);
		m_AO_LeftArrow.doUpdate(m_dblElapsedTime);
	
		m_AO_RightArrow.doUpdate(m_dblElapsedTime);
	}

	/**
	 * Draw order sets the layers: background, the two decorations, crowns, the fireworks frame,
	 * the title, the arrows, then the text bitmaps on top.
	 */
	@Override
	public void doDraw(Canvas canvas) {

		// 배경
		canvas.drawBitmap(m_IMG_Background, 0, 0, null);
		
		for(int i =0; i< m_AO_Lawn.length; i++)
		{
			m_AO_Lawn[i].doDraw(canvas);
		}
		
		for(int i =0; i< m_AO_Crown.length; i++)
		{
			m_AO_Crown[i].doDraw(canvas);
		}

		// 환호하는 사람들
		m_AO_Fireworks.doDraw(canvas);
		
		// 게임제목		
		canvas.drawBitmap(m_IMG_Title[m_nSelectGameIndex], 163, 10, null);
	

		// 화살표(좌)
		m_AO_LeftArrow.doDraw(canvas);
		
		// 화살표(우)
		m_AO_RightArrow.doDraw(canvas);
		
		// 상단 세 항목
		for(int i=0; i<3; i++)
		{
			// 닉네임
			canvas.drawBitmap(m_IMG_Name[i], 148, 101 + (i * 33), null);
			// 점수
			canvas.drawBitmap(m_IMG_Score[i], 270, 101 + (i * 33), null);
		}
		
		// 기록
		for(int i=0; i<3; i++)
		{
			// A rank of 0 or below leaves the row empty. The lower rows use name and score bitmaps
			// 3..5 but rank bitmaps 0..2, so row i pairs m_IMG_Name[i+3] with m_IMG_Rank[i], at y
			// 224, 252 and 280.
			if (Config.m_nNetworkRank[m_nSelectGameIndex][i] > 0)
			{
				// 닉네임
				canvas.drawBitmap(m_IMG_Name[i+3], 173, 224 + (i * 28), null);
				// 점수
				canvas.drawBitmap(m_IMG_Score[i+3], 270, 224 + (i * 28), null);
				// 등수
				canvas.drawBitmap(m_IMG_Rank[i], 124, 224 + (i * 28), null);
			}
		}
	}
	
	@Override
	public void OnAnimateComplete(JADrawingObject pDrawingObject)
	{
		// Compared by reference, so only these two arrow objects change the game; any other
		// completed animation is ignored.
		if (pDrawingObject == m_AO_LeftArrow)	// 이전
		{
			// 보여줄 순서 변경
			m_nSelectGameIndex +=4;
			// Adding 4 and taking mod 5 steps back one place without going negative: 0 becomes 4,
			// and 3 becomes 2.
			m_nSelectGameIndex %=5;
			
			// Stopping and hiding restores the idle state, so the next tap restarts the animation
			// from the start.
			m_AO_LeftArrow.AniStop();
			m_AO_LeftArrow.SetVisible(false);
			
			Update_Rank();
		}
		else if (pDrawingObject == m_AO_RightArrow)	// 다음
		{
			// 보여줄 순서 변경
			++m_nSelectGameIndex;
			// Wraps forward, so 4 becomes 0.
			m_nSelectGameIndex %=5;
			
			m_AO_RightArrow.AniStop();
			m_AO_RightArrow.SetVisible(false);
		
			Update_Rank();
		}
		
	}

	@Override
	public boolean doTouchEvent(MotionEvent event)
	{
		
		// Only the first touch-down counts; moves and releases do nothing.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Scales screen pixels into the fixed layout coordinates that the hit boxes and draw
			// positions use.
			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
			
			// 이전버튼
			if (x>= 12 && x <= 43 && y >= 180 && y <=221)
			{
				m_AO_LeftArrow.SetVisible(true);
				m_AO_LeftArrow.AniStart();
			}
			// 다음버튼
			else if (x >= 437 && y >= 180 && x <= 468 && y <= 221)
			{
				m_AO_RightArrow.SetVisible(true);
				m_AO_RightArrow.AniStart();
			}
			
		}
		
		// The event is always reported as handled, even when it falls outside both arrows.
		return true;
	}

	
	/**
	 * Builds new bitmaps on every call and replaces the old ones, reading Config row
	 * m_nSelectGameIndex, entries 0..5 for text and 0..2 for ranks. Each value is set on a
	 * TextView, laid out to the bitmap size and drawn onto a transparent ARGB canvas. The
	 * constructor calls this last, and each arrow completion calls it again.
	 */
	public void Update_Rank()
	{
		// 기록
		for(int i =0; i<6; i++)
		{
			// 닉네임
			m_IMG_Name[i] = Bitmap.createBitmap(78, 21, Bitmap.Config.ARGB_8888);
			Canvas DBCanvas = new Canvas(m_IMG_Name[i]);
			TextView textView = new TextView(m_Context);
			textView.setText(Config.m_strNetworkNickName[m_nSelectGameIndex][i]);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.BLACK);
			// The TextView is never attached to a window, so layout is called by hand to give it
			// bounds; without this, draw would have no size to place the text in.
			textView.layout(0,0,78,21);
			textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			// Pixel units keep the 16-pixel text the same size in the 21-pixel-high bitmap on any
			// screen density.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);	// 이거 PX 단위로 텍스트 크기 적용
			textView.draw(DBCanvas);
	
			// 점수			
			m_IMG_Score[i] = Bitmap.createBitmap(78, 21, Bitmap.Config.ARGB_8888);
			Canvas DBCanvas2 = new Canvas(m_IMG_Score[i]);
			textView = new TextView(m_Context);
			textView.setText(String.valueOf(Config.m_nNetworkScore[m_nSelectGameIndex][i]));
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.BLACK);
			textView.layout(0,0,78,21);
			// Right and bottom alignment lines scores up along the right edge of their 78-pixel
			// box.
			textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);	// 이거 PX 단위로 텍스트 크기 적용
			textView.draw(DBCanvas2);
			
			// 전화번호			
			m_IMG_PhoneNumber[i] = Bitmap.createBitmap(42, 21, Bitmap.Config.ARGB_8888);
			Canvas DBCanvas3 = new Canvas(m_IMG_PhoneNumber[i]);
			textView = new TextView(m_Context);
			textView.setText(Config.m_strNetworkPhoneNumber[m_nSelectGameIndex][i]);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.BLACK);
			textView.layout(0,0,42,21);
			textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);	// 이거 PX 단위로 텍스트 크기 적용
			textView.draw(DBCanvas3);
		}
		
		// 등수
		for(int i =0; i<3; i++)
		{
			// 등수
			m_IMG_Rank[i] = Bitmap.createBitmap(45, 18, Bitmap.Config.ARGB_8888);
			// Rank cells are 45 by 18, smaller than the name cells, with the number centred
			// horizontally.
			Canvas DBCanvas = new Canvas(m_IMG_Rank[i]);
			TextView textView = new TextView(m_Context);
			textView.setText(String.valueOf(Config.m_nNetworkRank[m_nSelectGameIndex][i]));
			textView.setBackgroundColor(Color.TRANSPARENT);
			// A fully opaque brown (alpha FF) sets the rank numbers apart from the black name and
			// score text.
			textView.setTextColor(0xFF7A4000);
			textView.layout(0,0,45,18);
			textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);	// 이거 PX 단위로 텍스트 크기 적용
			textView.draw(DBCanvas);
	
		}

	}
	
}
