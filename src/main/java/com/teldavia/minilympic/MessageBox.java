/*
 * Modal dialog drawn inside a game screen. The constructor loads the button, loading-dot and
 * background images chosen by the flag bits, renders the message text once into an off-screen
 * bitmap, and can show the shared nickname edit field. The owner drives it by calling doUpdate,
 * doDraw and doTouchEvent; a touch on a button marks it pressed and starts a 0.2 s timer, and when
 * doUpdate lets that timer fire the choice goes to the MessageBoxListener. Free drops the images
 * and hides the edit field.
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
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavia.Util.Timer;
import com.teldavia.Util.TimerListener;

public class MessageBox implements TimerListener
{
	/**
	 * Bit flags combined with OR into the constructor's nBtnType; passing DF_BTN_CANCEL loads
	 * nothing, as it is only reported by onBackPressed.
	 */
	public final static int DF_BTN_YES		 = 0x01;
	public final static int DF_BTN_NO		 = 0x02;
	public final static int DF_BTN_CANCEL	 = 0x04;
	public final static int DF_BTN_OK		 = 0x08;
	public final static int DF_LOADING		 = 0x10;
	public final static int DF_EDIT_BOX		 = 0x20;

	private Bitmap	m_IMG_Background;
	private Bitmap	m_IMG_Message;
	private Bitmap[] m_IMG_btnYes				= null;
	private Bitmap[] m_IMG_btnNo				= null;
	private Bitmap[] m_IMG_btnOk				= null;
	private Bitmap	 m_IMG_Loading				= null;

	/**
	 * 0 while nothing is pressed; otherwise 1 for OK or YES and 2 for NO.
	 */
	private int		 m_nTouchIndex				= 0;
	/**
	 * Number of button image pairs loaded; the draw, touch and timer code treat 1 as a lone OK
	 * button and 2 as YES plus NO.
	 */
	private int		 m_nBtnCount;
	
	private Context  m_Context					= null;
	
	private	Timer	 m_Timer					= new Timer();
	private MessageBoxListener		 m_MessageBoxListener		= null;
	
	private Bitmap[] m_IMG_LoadingDot;
	/**
	 * Seconds gathered toward the next loading-dot step, and the number of dots shown, from 0 to
	 * 5.
	 */
	private double	 m_dblFrameTime;
	private int		 m_nLoadingFrame;
	
	private EditText				m_EditText_NickName;
	
	public MessageBox(Context context, int nBtnType, String strMessage, MessageBoxListener messageboxListener)
	{
		Resources res = context.getResources();
		
		m_IMG_Background = BitmapFactory.decodeResource(res,  R.drawable.messagebox_background, Config.m_BitmapOption);
		m_Context		 = context;
		m_MessageBoxListener=messageboxListener;

		//---[ 버튼 데이터를 로딩한다 ]-----------------------------//
		m_nBtnCount = 0;
		// 예 이미지
		if ((nBtnType & DF_BTN_YES) == DF_BTN_YES)
		{
			m_nBtnCount++;
			m_IMG_btnYes		= new Bitmap[2];
			m_IMG_btnYes[0] 	= BitmapFactory.decodeResource(res,  R.drawable.messagebox_notouch_btnyes, Config.m_BitmapOption);
			m_IMG_btnYes[1] 	= BitmapFactory.decodeResource(res,  R.drawable.messagebox_touch_btnyes, Config.m_BitmapOption);
		}
		// 아니오 이미지
		if ((nBtnType & DF_BTN_NO) == DF_BTN_NO)
		{
			m_nBtnCount++;
			m_IMG_btnNo			= new Bitmap[2];
			m_IMG_btnNo[0] 		= BitmapFactory.decodeResource(res,  R.drawable.messagebox_notouch_btnno, Config.m_BitmapOption);
			m_IMG_btnNo[1] 		= BitmapFactory.decodeResource(res,  R.drawable.messagebox_touch_btnno, Config.m_BitmapOption);
		}
		// 확인 이미지
		if ((nBtnType & DF_BTN_OK) == DF_BTN_OK)
		{
			m_nBtnCount++;
			m_IMG_btnOk			= new Bitmap[2];
			m_IMG_btnOk[0] 		= BitmapFactory.decodeResource(res,  R.drawable.messagebox_notouch_btnok, Config.m_BitmapOption);
			m_IMG_btnOk[1] 		= BitmapFactory.decodeResource(res,  R.drawable.messagebox_touch_btnok, Config.m_BitmapOption);
		}

		//---[ 로딩바 애니메이션 데이터 ]---------------------------//
		if ((nBtnType & DF_LOADING) == DF_LOADING)
		{
			m_IMG_Loading		= BitmapFactory.decodeResource(res,  R.drawable.network_loading, Config.m_BitmapOption);;
			m_IMG_LoadingDot	= new Bitmap[5];
			m_IMG_LoadingDot[0] = BitmapFactory.decodeResource(res,  R.drawable.loading_dot1, Config.m_BitmapOption);;
			m_IMG_LoadingDot[1] = BitmapFactory.decodeResource(res,  R.drawable.loading_dot2, Config.m_BitmapOption);;
			m_IMG_LoadingDot[2] = BitmapFactory.decodeResource(res,  R.drawable.loading_dot3, Config.m_BitmapOption);;
			m_IMG_LoadingDot[3] = BitmapFactory.decodeResource(res,  R.drawable.loading_dot4, Config.m_BitmapOption);;
			m_IMG_LoadingDot[4] = BitmapFactory.decodeResource(res,  R.drawable.loading_dot5, Config.m_BitmapOption);;
			m_dblFrameTime		= 0.0f;
			m_nLoadingFrame		= 0;
		}
		
		//---[ 메시지 이미지를 생성해 둔다 ]----------------------//
		m_IMG_Message 			= Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
		Canvas c				= new Canvas(m_IMG_Message);
		TextView txtMessage 	= new TextView(context);
		
		txtMessage.setText(strMessage);
		txtMessage.setBackgroundColor(Color.TRANSPARENT);
		txtMessage.setTextColor(Color.BLACK);
		txtMessage.layout(0, 0, 300, 120);
		txtMessage.setGravity(Gravity.CENTER);
		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
		txtMessage.draw(c);
		
		//---[ 네트워크 에디트 박스를 위한 데이터 생성 ]-----------------------//
		if ((nBtnType & DF_EDIT_BOX) == DF_EDIT_BOX)
		{
			if (Minilympic.m_stEditText_NickName != null)
			{
				// 이전에 적었던 닉네임을 추가한다.
				Minilympic.m_stEditText_NickName.setText(Config.m_strLastNickName);
				// Size and position are given in the 480x320 artwork space and scaled to pixels;
				// on a 960x640 screen the field is 532x96 placed at (220, 276).
				AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(
										(int)(266 * Config.m_dblDisplayRatio_Width2), 
										(int)(48 * Config.m_dblDisplayRatio_Height2), 
										(int)(110 * Config.m_dblDisplayRatio_Width2), 
										(int)(138 * Config.m_dblDisplayRatio_Height2));
				Minilympic.m_stEditText_NickName.setLayoutParams(layoutparams);
				Minilympic.m_stEditText_NickName.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void Free()
	{	
		m_IMG_Background = null;
		m_IMG_Message	 = null;
		m_MessageBoxListener=null;
		
		m_IMG_Loading = null;
		
		if (m_IMG_LoadingDot != null)
		{
			for(int i=0; i<m_IMG_LoadingDot.length; i++)
			{
				m_IMG_LoadingDot[i] = null;
			}
			m_IMG_LoadingDot = null;
		}	// end of if

		
		//---[ 에디트 박스를 숨긴다 ]-----------------------//
		Minilympic.m_stHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				if (Minilympic.m_stEditText_NickName != null)
					Minilympic.m_stEditText_NickName.setVisibility(View.INVISIBLE);
			}
		});
		
		// YES NO OK 버튼을 해제한다.
		if (m_IMG_btnYes != null)
		{
			for(int i=0; i<m_IMG_btnYes.length; i++)
			{
				m_IMG_btnYes[i] = null;
			}
			m_IMG_btnYes = null;
		}	// end of if
		
		if (m_IMG_btnNo != null)
		{
			for(int i=0; i<m_IMG_btnNo.length; i++)
			{
				m_IMG_btnNo[i] = null;
			}
			m_IMG_btnNo = null;
		}	// end of if
		
		if (m_IMG_btnOk != null)
		{
			for(int i=0; i<m_IMG_btnOk.length; i++)
			{
				m_IMG_btnOk[i] = null;
			}
			m_IMG_btnOk = null;
		}	// end of if
	}
	
	public void doDraw(Canvas c)
	{
		// 배경을 출력한다.
		c.drawBitmap(m_IMG_Background, 
					 (68), 
					 (46), null);

		//---[ 메시지를 출력한다 ]--------------//
		c.drawBitmap(m_IMG_Message, 
				     (90), 
				     (74), null);
		
		//---[ 버튼 이미지를 출력한다 ]-------//
		switch(m_nBtnCount)
		{
		case 1:		// 버튼이 "확인" 버튼 하나일 때..
			// Index 1 picks the pressed image, which stays until the timer fires and resets the
			// index.
			if (m_nTouchIndex==1)
			{
				c.drawBitmap(m_IMG_btnOk[1],
						     190,
						     203, null);
			}
			else
			{
				c.drawBitmap(m_IMG_btnOk[0],
						     190,
						     203, null);
			}
			break;
		case 2:
			if (m_nTouchIndex==1)
			{
				c.drawBitmap(m_IMG_btnYes[1],
						     132,
						     203,
						     null);
			}
			else
			{
				c.drawBitmap(m_IMG_btnYes[0],
						     132,
						     203,
						     null);
			}
			if (m_nTouchIndex==2)
			{
				c.drawBitmap(m_IMG_btnNo[1],
						     247,
						     203,
						     null);
			}
			else
			{
				c.drawBitmap(m_IMG_btnNo[0],
						     247,
						     203,
						     null);
			}
			break;
		}	// end of switch

		//---[ 로딩화면을 출력한다 ]---------//
		if (m_IMG_LoadingDot != null)
		{
			c.drawBitmap(m_IMG_Loading,
					     184,
					     178,
					     null);
			// 프레임 수만큼 점을 그린다 (의도적으로 아래로 이어진다)
			switch(m_nLoadingFrame)
			{
			// Frame 0 matches no case, so each cycle shows an empty row before the first dot
			// appears.
			case 5: c.drawBitmap(m_IMG_LoadingDot[4], 276, 212, null);
			case 4: c.drawBitmap(m_IMG_LoadingDot[3], 253, 212, null);
			case 3: c.drawBitmap(m_IMG_LoadingDot[2], 231, 211, null);
			case 2: c.drawBitmap(m_IMG_LoadingDot[1], 208, 211, null);
			case 1: c.drawBitmap(m_IMG_LoadingDot[0], 185, 211, null);
			}	// end of switch
		}	// end of if
	}
	
	public void doUpdate(double dblTime)
	{
		// The timer advances only while a button is pressed, so it can fire only after a touch has
		// set it.
		if (m_nTouchIndex != 0)
		{
			m_Timer.doUpdate(dblTime);
		}	// end of if
		
		//---[ 로딩화면을 업데이트한다 ]--------------//
		if (m_IMG_LoadingDot != null)
		{
			// 애니메이션 정보를 업데이트한다.
			m_dblFrameTime += dblTime;
			// One dot is added each half second and the count wraps from 5 back to 0; for example
			// 1.2 s from frame 4 steps to 5, then 0, and keeps 0.2 s.
			while(m_dblFrameTime >= 0.5f)
			{
				m_nLoadingFrame++;
				m_nLoadingFrame %= 6;
				m_dblFrameTime -= 0.5f;
			}	// end of while
		}	// end of if
	}
	
	public boolean doTouchEvent(MotionEvent event)
	{
		// Every touch, on a button or not, is reported as handled.
		boolean bReturnVal = true;

		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Touches are scaled into artwork space; on a 960-wide screen a touch at x=400 becomes
			// 200, inside the lone OK button's 190 to 293 range.
			int x = (int)(event.getX() * Config.m_dblDisplayRatio_Width);
			int y = (int)(event.getY() * Config.m_dblDisplayRatio_Height);
			
			// 203 to 244 is the button row, the same y at which doDraw places the buttons.
			if (y>=203 && y<=244)
			{
				switch(m_nBtnCount)
				{
				case 1:		// 확인 버튼
					if (x>=190 && x<=293)
					{
						m_nTouchIndex = 1;
						m_Timer.SetTimer(0.2f, this);
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
					}	// end of if
					break;
				case 2:
					if (x>=132 && x<=235)
					{
						m_nTouchIndex = 1;
						m_Timer.SetTimer(0.2f, this);
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
					}	// end of YES
					else if (x>=247 && x<=350)
					{
						m_nTouchIndex = 2;
						m_Timer.SetTimer(0.2f, this);
						MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
					}	// end of if
					break;
				}	// end of switch
			}	// end of if
		}	// end of if

		return bReturnVal;
	}
	
	public void onBackPressed()
	{
		if (m_MessageBoxListener != null)
		{
			// Back always reports CANCEL, whatever buttons the box has and also while a loading
			// box is shown.
			m_MessageBoxListener.OnMessageBoxEvent(this, DF_BTN_CANCEL);
		}	// end of if
	}

	@Override
	public void onTimer(Timer timer)
	{
		if (m_MessageBoxListener != null)
		{
			// The event follows the button pressed when the timer was set; nothing is sent once
			// Free has cleared the listener.
			switch(m_nBtnCount)
			{
			case 1:		// 확인 버튼일 때..
				if (m_nTouchIndex==1) m_MessageBoxListener.OnMessageBoxEvent(this, DF_BTN_OK);
				break;
			case 2:
				switch(m_nTouchIndex)
				{
				case 1: m_MessageBoxListener.OnMessageBoxEvent(this, DF_BTN_YES); break;
				case 2: m_MessageBoxListener.OnMessageBoxEvent(this, DF_BTN_NO); break;
				}	// end of switch
				break;
			}	// end of switch
		}	// end of if
		
		// Clearing the index restores the unpressed images and stops doUpdate from advancing the
		// timer.
		m_nTouchIndex = 0;
	}
	
	public String GetText()
	{
		// Reads the shared nickname field, so it returns that field's current text whether or not
		// this box was built with DF_EDIT_BOX.
		return Minilympic.m_stEditText_NickName.getEditableText().toString();
	}
}
