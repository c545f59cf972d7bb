/*
 * Runs the character selection screen as a game thread. It draws a grid of ten character slots and
 * shows the chosen character's portrait, name, line and three ability bars. It lets the player buy
 * a locked character with medals or ask a server for more medals. Touches, updates, draws and back
 * presses go to the message box in m_MessageBox_Current, and reach the screen only when that is
 * null, so each dialog blocks the screen under it. Socket callbacks replace the current box while
 * holding the m_SurfaceHolder lock, which doUpdate and doDraw also take.
 */
package com.teldavia.minilympic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.AnimateObjectListener;
import com.teldavia.Drawing.BlinkObject;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Network.SocketThread;
import com.teldavia.Network.SocketThreadListener;
import com.teldavia.minilympic.Packet.S_CS_MEDAL_CHARGE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CharacterSelect extends GameThread implements AnimateObjectListener, MessageBoxListener, SocketThreadListener
{
	
	private Bitmap m_IMG_BackGround = null;
	/**
	 * Blinking backdrop behind the large portrait. It is started once in the constructor and
	 * advanced only while no dialog is open.
	 */
	private BlinkObject m_BO_CharacterBack = null;
	private Bitmap m_IMG_SelectBorder = null;
	
	/**
	 * Press animation for the medal charge button. Its completion callback is what opens the
	 * charge question, so the animation always plays before that dialog appears.
	 */
	private AnimateObject m_AO_MedalCharge = null;
	private AnimateObject m_AO_Medal = null;
	
	private DrawObject m_DO_DisplayCharacter = null;
	/**
	 * Indexed by character number, one entry per slot in the two rows of five.
	 */
	private DrawObject [] m_DO_CharacterHeadBig = new DrawObject[10];
	private DrawObject [] m_DO_CharacterMini = new DrawObject[10];
	private DrawObject m_DO_QuestionMark = null;
	
	/**
	 * Slot the player last touched. It is copied into Config.m_nCharacter even when that character
	 * is still locked.
	 */
	private int m_nSelectCharacterIndex = 0;
	private Bitmap m_IMG_Balloon = null;
	private Bitmap m_IMG_Name = null;
	private Bitmap m_IMG_Say = null;
	private Bitmap m_IMG_MedalCnt = null;
	private Paint m_Paint_Sky = new Paint();
	private Paint m_Paint_White = new Paint();
	private Paint m_Paint_Red = new Paint();
	/**
	 * Number of bars drawn for each ability. All three are zero while a locked character is shown.
	 */
	private int m_nAbility_Speed = 0;
	private int m_nAbility_Power = 0;
	private int m_nAbility_Acc = 0;
	
	private MessageBox m_MessageBox_BuyQ = null;
	/**
	 * The one box that receives update, draw, touch and back events. Null means the selection
	 * screen handles them itself.
	 */
	private MessageBox m_MessageBox_Current = null;
	private MessageBox m_MessageBox_MedalShort = null;
	private MessageBox m_MessageBox_MedalCharge_Q = null;
	private MessageBox m_MessageBox_Loading = null;
	private MessageBox m_MessageBox_ConnectError = null;
	private MessageBox m_MessageBox_MedalCharge_Complete = null;
	private SocketThread m_SocketThread = null;
	
	/**
	 * Character that was saved on entry. A back press falls back to it when the player leaves
	 * while a locked slot is selected.
	 */
	private int m_nBeforeCharacterIndex;
	
	/**
	 * Loads every bitmap, builds the portrait and mini images for all ten characters, and renders
	 * the name, line and medal count bitmaps. It does this before the first draw, because doDraw
	 * uses those bitmaps without null checks.
	 */
	public CharacterSelect (SurfaceHolder i_SurfaceHolder, Context i_Context)
	{
		super(i_SurfaceHolder, i_Context);
	
		Resources res = i_Context.getResources();
		m_IMG_BackGround = BitmapFactory.decodeResource(res, R.drawable.chaselect, Config.m_BitmapOption);
		m_IMG_SelectBorder = BitmapFactory.decodeResource(res, R.drawable.chaselect_border, Config.m_BitmapOption);
		m_BO_CharacterBack = new BlinkObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.chaselect_chaback, Config.m_BitmapOption), 142, 78), 0.20f);
		m_BO_CharacterBack.Start();
		
		m_IMG_Balloon = BitmapFactory.decodeResource(res, R.drawable.characterselect_balloon, Config.m_BitmapOption);
		m_AO_MedalCharge = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.chaselect_medalcharge, Config.m_BitmapOption), 354, 7), 0.15f, 0.15f, this);
		m_AO_MedalCharge.SetVisible(false);
		
		// The fourth frame reuses the second, so playing the frames in order gives first, second,
		// third, second before looping back.
		Bitmap [] bitmaps = new Bitmap [4];
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.medal1, Config.m_BitmapOption);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.medal2, Config.m_BitmapOption);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.medal3, Config.m_BitmapOption);
		bitmaps[3] = bitmaps[1];
		m_AO_Medal = new AnimateObject(new DrawObject(bitmaps, 370, 27), 0.2f);
		m_DO_QuestionMark = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.characterselect_questionmark, Config.m_BitmapOption), 0, 0, -24, -35);
		
		for (int m = 0; m < m_DO_CharacterHeadBig.length; m++)
		{
			m_DO_CharacterHeadBig[m] = Character.GetDrawObject(res, m, Character.DF_CHARACTER_MODE_BIG);
			m_DO_CharacterMini[m] = Character.GetDrawObject(res, m, Character.DF_CHARACTER_MODE_MINI);
		}
		
		// Starting from the saved character also runs CharacterSelect without a purchase, so a
		// locked saved character opens the buy question as soon as the screen appears.
		m_nSelectCharacterIndex = Config.m_nCharacter;
		if (Config.m_bCharacterOpen[Config.m_nCharacter])
			m_DO_DisplayCharacter = m_DO_CharacterHeadBig[Config.m_nCharacter];
		else
			m_DO_DisplayCharacter = m_DO_QuestionMark;
		CharacterSelect(false);
		
		MedalCnt_Update();
		m_Paint_Sky.setColor(0xFF03FFFF);
		m_Paint_White.setColor(Color.WHITE);
		m_Paint_Red.setColor(0xFFFF1F78);
		m_nBeforeCharacterIndex = Config.m_nCharacter;
	}
	
	/**
	 * Frees the dialogs, the portrait and mini images, the blinking backdrop and the medal
	 * animation, and drops the remaining references. Each free is null-checked, so a box that was
	 * already closed and cleared is skipped.
	 */
	@Override
	public void doFree()
	{
		m_IMG_BackGround = null;
		m_IMG_SelectBorder = null;
		m_DO_DisplayCharacter = null;

		m_IMG_Balloon = null;
		m_IMG_MedalCnt = null;
		m_IMG_Name = null;
		m_IMG_Say = null;
		m_Paint_Sky = null;
		m_Paint_White = null;
		m_Paint_Red = null;
		
		m_MessageBox_Current = null;
		if (m_MessageBox_MedalCharge_Q != null)
		{
			m_MessageBox_MedalCharge_Q.Free();
			m_MessageBox_MedalCharge_Q = null;
		}
		if (m_MessageBox_MedalShort != null)
		{
			m_MessageBox_MedalShort.Free();
			m_MessageBox_MedalShort = null;
		}
		if (m_MessageBox_BuyQ != null)
		{
			m_MessageBox_BuyQ.Free();
			m_MessageBox_BuyQ = null;
		}
		if (m_MessageBox_Loading != null)
		{
			m_MessageBox_Loading.Free();
			m_MessageBox_Loading = null;
		}
		if (m_MessageBox_ConnectError != null)
		{
			m_MessageBox_ConnectError.Free();
			m_MessageBox_ConnectError = null;
		}	
		if (m_MessageBox_MedalCharge_Complete != null)
		{
			m_MessageBox_MedalCharge_Complete.Free();
			m_MessageBox_MedalCharge_Complete = null;
		}	
		
		if (m_DO_QuestionMark != null)
		{
			m_DO_QuestionMark.Free();
			m_DO_QuestionMark = null;
		}
		if (m_DO_CharacterMini != null)
		{
			for (int m = 0; m < m_DO_CharacterMini.length; m++)
			{
				if (m_DO_CharacterMini[m] != null)
				{
					m_DO_CharacterMini[m].Free();
					m_DO_CharacterMini[m] = null;
				}
			}
			m_DO_CharacterMini = null;
		}
		if (m_DO_CharacterHeadBig != null)
		{
			for (int m = 0; m < m_DO_CharacterHeadBig.length; m++)
			{
				if (m_DO_CharacterHeadBig[m] != null)
				{
					m_DO_CharacterHeadBig[m].Free();
					m_DO_CharacterHeadBig[m] = null;
				}
			}
			m_DO_CharacterHeadBig = null;
		}
		
		if (m_BO_CharacterBack != null)
		{
			m_BO_CharacterBack.Free();
			m_BO_CharacterBack = null;
		}
		if (m_AO_Medal != null)
		{
			m_AO_Medal.Free();
			m_AO_Medal = null;
		}
		
	}
	
	/**
	 * While a dialog is open only that dialog advances, so the backdrop and medal animations pause
	 * behind it. The lock matches the one the socket callbacks hold while swapping
	 * m_MessageBox_Current.
	 */
	@Override
	public void doUpdate()
	{
		if (m_MessageBox_Current != null)
		{
			synchronized(m_SurfaceHolder)
			{
				m_MessageBox_Current.doUpdate(m_dblElapsedTime);
			}
		}
		else
		{
			m_BO_CharacterBack.doUpdate(m_dblElapsedTime);
			m_AO_MedalCharge.doUpdate(m_dblElapsedTime);
			m_AO_Medal.doUpdate(m_dblElapsedTime);
		}
	}
	
    /**
     * Paints back to front: background, backdrop, unlocked minis, selection border, portrait,
     * charge button, medal, speech balloon, medal count, ability bars, and any dialog last so it
     * covers the rest.
     */
    @Override
    public void doDraw(Canvas i_Canvas)
    {
    	i_Canvas.drawBitmap(m_IMG_BackGround, 0, 0, null);
    	m_BO_CharacterBack.doDraw(i_Canvas);
    	int i = 0;
    	// Locked characters get no mini image, which leaves their slot showing only the
    	// background.
    	for (i = 0; i < Config.m_bCharacterOpen.length; i++)
    	{
    		if (Config.m_bCharacterOpen[i] == false)
    			continue;
    		
    		switch (i)
    		{
    		case 0:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 115, 203);	
    			break;
    		case 1:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 168, 203);	
    			break;
    		case 2:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 221, 203);	
    			break;
    		case 3:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 274, 203);	
    			break;
    		case 4:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 328, 203);	
    			break;
    		case 5:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 115, 260);	
    			break;
    		case 6:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 168, 260);	
    			break;
    		case 7:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 221, 260);	
    			break;
    		case 8:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 274, 260);	
    			break;
    		case 9:
    			m_DO_CharacterMini[i].doDraw(i_Canvas, 328, 260);	
    			break;    			
    		}
    	}
    	
    	// The border uses the same slot positions as the minis: x of 115, 168, 221, 274 or 328, on
    	// the row at y 203 for slots 0 to 4 and at y 260 for slots 5 to 9.
    	switch (m_nSelectCharacterIndex)
    	{
    	case 0:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 115, 203, null);
    		break;
    	case 1:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 168, 203, null);
    		break;
    	case 2:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 221, 203, null);
    		break;
    	case 3:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 274, 203, null);
    		break;
    	case 4:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 328, 203, null);
    		break;
    	case 5:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 115, 260, null);	
    		break;
    	case 6:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 168, 260, null);	
    		break;
    	case 7:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 221, 260, null);	
    		break;
    	case 8:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 274, 260, null);		
    		break;
    	case 9:
    		i_Canvas.drawBitmap(m_IMG_SelectBorder, 328, 260, null);	
    		break;
    	}
    	
    	m_DO_DisplayCharacter.doDraw(i_Canvas, 202, 121);
    	m_AO_MedalCharge.doDraw(i_Canvas);
    	m_AO_Medal.doDraw(i_Canvas);
    	
    	// Name and line are hidden while the question mark stands in for a locked character.
    	if (m_DO_DisplayCharacter != m_DO_QuestionMark)
    	{
	    	i_Canvas.drawBitmap(m_IMG_Balloon, 16, 51, null);
	    	i_Canvas.drawBitmap(m_IMG_Name, 17, 60, null);
	    	i_Canvas.drawBitmap(m_IMG_Say, 17, 85, null);
    	}
    	
    	i_Canvas.drawBitmap(m_IMG_MedalCnt, 386, 25, null);
    	
    	// Each bar sits 9 pixels above the one before it. For a speed of 3, rectangles start at y
    	// 130, 121 and 112, each 7 pixels tall.
    	for (i = 0; i < m_nAbility_Speed; i++)
    		i_Canvas.drawRect(286, 130-(i*9), 301, 137-(i*9), m_Paint_Sky);
    	for (i = 0; i < m_nAbility_Acc; i++)
    		i_Canvas.drawRect(310, 133-(i*9), 325, 140-(i*9), m_Paint_White);
    	for (i = 0; i < m_nAbility_Power; i++)
    		i_Canvas.drawRect(335, 137-(i*9), 349, 144-(i*9), m_Paint_Red);
    	
    	if (m_MessageBox_Current != null)
		{
			synchronized(m_SurfaceHolder)
			{
				m_MessageBox_Current.doDraw(i_Canvas);
			}
		}
    	
    }
    
	/**
	 * With no dialog open, it saves the configuration and returns to whichever screen was showing
	 * before. The game selection screen is picked only when the previous thread is exactly a
	 * GameSelect; any other previous screen leads to the main menu.
	 */
	@Override
	public void onBackPressed()
	{
		if (m_MessageBox_Current != null)
		{
			m_MessageBox_Current.onBackPressed();
		}
		else
		{
			// Keeps a locked character from staying saved as the chosen one.
			if (Config.m_bCharacterOpen[m_nSelectCharacterIndex] == false)
				Config.m_nCharacter = m_nBeforeCharacterIndex;
			Config.Save();
			
			if (MainSurfaceView.m_stMainSurfaceView.GetBeforeGameThread().getClass() == GameSelect.class)
				MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_GAMESELECT);
			else
				MainSurfaceView.m_stMainSurfaceView.SetMode(MainSurfaceView.F_IMODE_MAINMENU);
		}
	}
	
	/**
	 * Only ACTION_DOWN is handled on the screen itself. The result stays false unless a dialog
	 * consumed the event.
	 */
	@Override
	public boolean doTouchEvent(MotionEvent e) 
	{
		boolean bReturnVal = false;
		if (m_MessageBox_Current != null)
		{
			bReturnVal = m_MessageBox_Current.doTouchEvent(e);
		}	
		else
		{
			if (e.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Scales the touch into the layout's fixed coordinates so the hit boxes below
				// match the drawn positions.
				int nX = (int)(e.getX() * Config.m_dblDisplayRatio_Width);
				int nY = (int)(e.getY() * Config.m_dblDisplayRatio_Height);
		
				// Hit boxes are 53 or 54 pixels wide, and neighbours share an edge. Because of the
				// else chain the left box wins on a shared edge, so nX 213 selects slot 1 and nX
				// 240 selects slot 2.
				if (nX >= 107 && nY >= 191 && nX <= 160 && nY <= 249)
				{
					m_nSelectCharacterIndex = 0;
					CharacterSelect(false);
				}
				else if (nX >= 160 && nY >= 191 && nX <= 213 && nY <= 249)
				{
					m_nSelectCharacterIndex = 1;
					CharacterSelect(false);
				}
				else if (nX >= 213 && nY >= 191 && nX <= 267 && nY <= 249)
				{
					m_nSelectCharacterIndex = 2;
					CharacterSelect(false);
				}
				else if (nX >= 267 && nY >= 191 && nX <= 320 && nY <= 249)
				{
					m_nSelectCharacterIndex = 3;
					CharacterSelect(false);
				}
				else if (nX >= 320 && nY >= 191 && nX <= 373 && nY <= 249)
				{
					m_nSelectCharacterIndex = 4;
					CharacterSelect(false);
				}
				
				if (nX >= 107 && nY >= 249 && nX <= 160 && nY <= 307)
				{
					m_nSelectCharacterIndex = 5;
					CharacterSelect(false); 
				}
				else if (nX >= 160 && nY >= 249 && nX <= 213 && nY <= 307)
				{
					m_nSelectCharacterIndex = 6;
					CharacterSelect(false);
				}
				else if (nX >= 213 && nY >= 249 && nX <= 267 && nY <= 307)
				{
					m_nSelectCharacterIndex = 7;
					CharacterSelect(false);
				}
				else if (nX >= 267 && nY >= 249 && nX <= 320 && nY <= 307)
				{
					m_nSelectCharacterIndex = 8;
					CharacterSelect(false);
				}
				else if (nX >= 320 && nY >= 249 && nX <= 373 && nY <= 307)
				{
					m_nSelectCharacterIndex = 9;
					CharacterSelect(false);
				}
				else if (nX >= 354 && nY >= 7 && nX <= 471 && nY <= 124)
				{
					m_AO_MedalCharge.SetVisible(true);
					m_AO_MedalCharge.AniStart();
					MainSurfaceView.m_stSound.PlaySound(Sound.DF_SOUND_TOUCH);
				}
			}
		}
		
		return bReturnVal;
	}
	
	/**
	 * Runs when an animation finishes. When it is the charge button's, it hides the button and
	 * opens the charge question.
	 */
	@Override
	public void OnAnimateComplete(JADrawingObject i_AnimateObject)
	{
		if (m_AO_MedalCharge == i_AnimateObject)
		{
			m_AO_MedalCharge.SetVisible(false);
			m_MessageBox_MedalCharge_Q = new MessageBox(m_Context, 3, m_Context.getString(R.string.txt_medal_charge_q), this);
			m_MessageBox_Current = m_MessageBox_MedalCharge_Q;
		}
	}
	
	/**
	 * Sets the saved character to the selected slot and refreshes the portrait, abilities, name
	 * and line for it. When bBuy is false and the character is locked, it also opens the buy
	 * question. Callers pass true after a purchase or a medal charge, so those refreshes never
	 * prompt again.
	 */
	public void CharacterSelect(boolean bBuy)
	{
		Config.m_nCharacter = m_nSelectCharacterIndex;
		if (Config.m_bCharacterOpen[Config.m_nCharacter])
		{
			m_DO_DisplayCharacter = m_DO_CharacterHeadBig[Config.m_nCharacter];
			m_nAbility_Speed = Character.GetAbility(Config.m_nCharacter, Character.DF_CHARACTER_ABILITY_SPEED);
			m_nAbility_Power = Character.GetAbility(Config.m_nCharacter, Character.DF_CHARACTER_ABILITY_POWER);
			m_nAbility_Acc = Character.GetAbility(Config.m_nCharacter, Character.DF_CHARACTER_ABILITY_ACC);
		}
		else
		{
			m_DO_DisplayCharacter = m_DO_QuestionMark;
			m_nAbility_Speed = 0;
			m_nAbility_Power = 0;
			m_nAbility_Acc = 0;
			if (bBuy == false)
			{
				m_MessageBox_BuyQ = new MessageBox(m_Context, 3, m_Context.getString(R.string.txt_character_buy_q), this);
				m_MessageBox_Current = m_MessageBox_BuyQ;
			}
		}
		
		// A new bitmap is built on every call, and doDraw picks it up on the next frame.
		m_IMG_Name = Bitmap.createBitmap(98, 25, Bitmap.Config.ARGB_8888);
		Canvas canvasName = new Canvas(m_IMG_Name);
		TextView txtName = new TextView(m_Context);
		txtName.setText(Character.GetName(m_Context, Config.m_nCharacter));
		txtName.setBackgroundColor(Color.TRANSPARENT);
		txtName.setTextColor(Color.BLACK);
		// A TextView created this way is not attached to any window, so it has no size until
		// layout is called. Without that call, draw would paint nothing into the bitmap.
		txtName.layout(0, 0, 98, 25);
		txtName.setGravity(Gravity.CENTER);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
		txtName.setTextScaleX(0.9f);
		txtName.draw(canvasName);

		m_IMG_Say = Bitmap.createBitmap(98, 80, Bitmap.Config.ARGB_8888);
		Canvas canvasSay = new Canvas(m_IMG_Say);
		TextView txtSay = new TextView(m_Context);
		txtSay.setText(Character.GetSay(m_Context, Config.m_nCharacter, Character.DF_CHARACTER_SAY_MODE_NORMAL));
		txtSay.setBackgroundColor(Color.TRANSPARENT);
		txtSay.setTextColor(Color.BLACK);
		txtSay.layout(0, 0, 98, 80);
		txtSay.setGravity(Gravity.LEFT);
		txtSay.setGravity(Gravity.BOTTOM);
		txtSay.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
		txtSay.draw(canvasSay);
	}

	/**
	 * Renders the current Config.m_nMedalCnt as white text into a 75 by 20 bitmap. Call it after
	 * any change to the count, since doDraw only shows this bitmap.
	 */
	public void MedalCnt_Update()
	{
		m_IMG_MedalCnt = Bitmap.createBitmap(75, 20, Bitmap.Config.ARGB_8888);
		Canvas canvasMedal = new Canvas(m_IMG_MedalCnt);
		TextView txtMedal = new TextView(m_Context);
		txtMedal.setText(" x " + String.valueOf(Config.m_nMedalCnt));
		txtMedal.setBackgroundColor(Color.TRANSPARENT);
		txtMedal.setTextColor(Color.WHITE);
		txtMedal.layout(0, 0, 75, 20);
		txtMedal.setGravity(Gravity.LEFT);
		txtMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
		txtMedal.draw(canvasMedal);
	}

	/**
	 * Dispatches a button press by comparing the box against each field it could be. Button 1 on
	 * the buy question leads to CharacterBuy, and button 1 on the charge question starts the
	 * network request. Button 2 on either one only closes it. For the other boxes, any button
	 * closes them.
	 */
	@Override
	public void OnMessageBoxEvent(MessageBox i_MessageBox, int nBtnType)
	{
		if (m_MessageBox_BuyQ == i_MessageBox)
		{
			switch (nBtnType)
			{
			case 1:
				m_MessageBox_BuyQ.Free();
				m_MessageBox_BuyQ = null;
				// m_MessageBox_Current is left pointing at the freed buy box here, because
				// CharacterBuy replaces it in both of its branches.
				CharacterBuy();
				break;					
			case 2:
				m_MessageBox_BuyQ.Free();
				m_MessageBox_BuyQ = null;
				m_MessageBox_Current = null;
				break;
			}
		}
		else if (m_MessageBox_MedalShort == i_MessageBox)
		{
			m_MessageBox_MedalShort.Free();
			m_MessageBox_MedalShort = null;
			m_MessageBox_Current = null;
		}
		else if (m_MessageBox_MedalCharge_Q == i_MessageBox)
		{
			switch (nBtnType)
			{
			case 1:
				m_MessageBox_MedalCharge_Q.Free();
				m_MessageBox_MedalCharge_Q = null;
				m_MessageBox_Loading = new MessageBox(m_Context, 16, m_Context.getString(R.string.txt_medal_charging), this);
				m_MessageBox_Current = m_MessageBox_Loading;
				m_SocketThread = new SocketThread();
				m_SocketThread.SetListener(this);
				// The connection runs through SocketThread, which reports back through the
				// listener callbacks below. The loading box stays current until OnError or the
				// reply replaces it.
				m_SocketThread.Connect("game-server.example", 9400);
				break;					
			case 2:
				m_MessageBox_MedalCharge_Q.Free();
				m_MessageBox_MedalCharge_Q = null;
				m_MessageBox_Current = null;
				break;
			}
		}
		else if (m_MessageBox_Loading == i_MessageBox)
		{
			m_MessageBox_Loading.Free();
			m_MessageBox_Loading = null;
			m_MessageBox_Current = null;
		}
		else if (m_MessageBox_ConnectError == i_MessageBox)
		{
			m_MessageBox_ConnectError.Free();
			m_MessageBox_ConnectError = null;
			m_MessageBox_Current = null;
		}
		else if (m_MessageBox_MedalCharge_Complete == i_MessageBox)
		{
			m_MessageBox_MedalCharge_Complete.Free();
			m_MessageBox_MedalCharge_Complete = null;
			m_MessageBox_Current = null;
		}
	}
	
	/**
	 * A character costs 500 medals. With 620 medals the character unlocks and 120 remain. With 499
	 * the shortage message opens instead and nothing changes.
	 */
	public void CharacterBuy()
	{
		if (Config.m_nMedalCnt >= 500)
		{
			Config.m_bCharacterOpen[Config.m_nCharacter] = true;
			Config.m_nMedalCnt -= 500;
			Config.Save();
			// Passing true refreshes the now unlocked portrait and abilities without opening the
			// buy question again.
			CharacterSelect(true);
			MedalCnt_Update();
			m_MessageBox_Current = null;
			
		}
		else
		{
			m_MessageBox_MedalShort = new MessageBox(m_Context, 8, m_Context.getString(R.string.txt_medal_short), this);
			m_MessageBox_Current = m_MessageBox_MedalShort;
		}
	}
	
	/**
	 * Builds the charge request from the device ID, locale, phone line number, model and OS
	 * release, then sends it. The MAC field is always sent as a fixed text, and the phone number
	 * is sent as empty text when the telephony service returns none.
	 */
	@Override
	public void OnConnect(SocketThread i_SocketThread)
	{
		S_CS_MEDAL_CHARGE SendPacket = new S_CS_MEDAL_CHARGE ((short) 2);
		
		TelephonyManager systemService = (TelephonyManager)m_Context.getSystemService("phone");
		String strPhoneNumber = systemService.getLine1Number();
		if(strPhoneNumber == null)
			strPhoneNumber = "";
		String strMacAddress = "No MAC";
		
		SendPacket.SetDeviceID(Config.m_strDeviceID);
		SendPacket.SetLocale(Config.m_strLocale);
		SendPacket.SetPhoneNumber(strPhoneNumber);
		SendPacket.SetMACAddress(strMacAddress);
		SendPacket.SetModel(Build.MODEL);
		SendPacket.SetVer(Build.VERSION.RELEASE);

		// The buffer is sized exactly to the packet, and array() returns its whole backing array,
		// so nothing beyond the packet is sent.
		ByteBuffer bbSend = ByteBuffer.allocate(SendPacket.GetPacketSize());
		SendPacket.GetData(bbSend);
		i_SocketThread.Send(bbSend.array());
	}

	@Override
	public void OnDisconnect()
	{
		
	}

	/**
	 * Only packets with ID 6 are handled. Any other ID is ignored.
	 */
	@Override
	public void OnRecvComplete(SocketThread i_SocketThread, short nPID, byte[] byData)
	{
		switch (nPID)
		{
		case 6: OnS_SC_MEDAL_CHARGE(i_SocketThread, byData); break;
		}
	}

	@Override
	public void OnSendcomplete()
	{
		
	}

	/**
	 * Only error code 2 replaces the current box with the connection error message. Every code is
	 * logged.
	 */
	@Override
	public void OnError(int nErrorCode)
	{
		if(nErrorCode == 2)
		{
			m_SocketThread = null;
			synchronized(m_SurfaceHolder)
			{
				// The loading box is gone when the user closed it before the answer.
				if (m_MessageBox_Loading != null)
					m_MessageBox_Loading.Free();
				m_MessageBox_Loading = null;
				
				m_MessageBox_ConnectError = new MessageBox(m_Context, 8, m_Context.getString(R.string.txt_network_rank_load_failed), this);
				m_MessageBox_Current = m_MessageBox_ConnectError;
			}
		}
		Log.d("Socket", "OnError : " + nErrorCode);
	}
	
	/**
	 * The first byte of the reply is a status. After it, a little-endian int gives the number of
	 * medals added. For example, the bytes 0A 00 00 00 following the status add 10.
	 */
	public void OnS_SC_MEDAL_CHARGE(SocketThread i_socketThread, byte[] byData)
	{
		// Wrapping from offset 1 leaves the buffer's position on the int, so getInt skips the
		// status byte.
		ByteBuffer bb = ByteBuffer.wrap(byData, 1, byData.length - 1);
        bb.order(ByteOrder.LITTLE_ENDIAN);		
		if (byData[0] == 1) // charge failed
		{
			synchronized(m_SurfaceHolder)
			{
				if (m_MessageBox_Loading != null)
					m_MessageBox_Loading.Free();
				m_MessageBox_Loading = null;
				m_MessageBox_MedalCharge_Complete = new MessageBox(m_Context, 8, m_Context.getString(R.string.txt_medal_charge_failed), this);
				m_MessageBox_Current = m_MessageBox_MedalCharge_Complete;
			}
		}
		else
		{
			// Any status other than 1 counts as success. The medals are added even when the player
			// already closed the loading box.
			int nCnt = bb.getInt();
			Config.m_nMedalCnt += nCnt;
			synchronized(m_SurfaceHolder)
			{
				if (m_MessageBox_Loading != null)
					m_MessageBox_Loading.Free();
				m_MessageBox_Loading = null;
				m_MessageBox_MedalCharge_Complete = new MessageBox(m_Context, 8, m_Context.getString(R.string.txt_medal_charge_success) + " (" + String.valueOf(nCnt) + " " + m_Context.getString(R.string.txt_medal_unit) + ")", this);
				m_MessageBox_Current = m_MessageBox_MedalCharge_Complete;
				// Saves the new count, then refreshes the character view without a buy prompt and
				// rebuilds the count bitmap, so the screen under the result box is already up to
				// date.
				Config.Save();
				CharacterSelect(true);
				MedalCnt_Update();
			}
		}
	}
}
