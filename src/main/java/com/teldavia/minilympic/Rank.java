/*
 * Shows the local ranking board: one event at a time, with its top five names and scores, which
 * the player pages through with arrow buttons, and a button that fetches a server ranking. Tapping
 * an arrow or the button starts an animation, and the real action runs in OnAnimateComplete once
 * that animation ends. The server path runs through a chain of callbacks: a yes answer in the
 * message box opens a SocketThread, OnConnect sends this device's best scores, and
 * OnS_SC_RANK_INFO fills the network tables in Config and switches the main view to the network
 * ranking mode. Socket callbacks replace m_MessageBox while holding m_SurfaceHolder, the same lock
 * that doUpdate and doDraw take around the box.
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
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.JADrawingObject;
import com.teldavia.Network.SocketThread;
import com.teldavia.Network.SocketThreadListener;
import com.teldavia.minilympic.Packet.Protocol_ID;
import com.teldavia.minilympic.Packet.S_CS_RANK_INFO;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Rank extends GameThread implements AnimateObjectListener, MessageBoxListener, SocketThreadListener {

	private AnimateObject m_AO_Trumpet;					// 순위판 가운데 트럼펫 에니메이션 
	private AnimateObject m_AO_LeftArrow;               // 순위판 선택 (이전 종목) 화살표
	private AnimateObject m_AO_RightArrow;              // 순위판 선택 (다음 종목) 화살표 
	private AnimateObject m_AO_BtnNetworkRank;			// 서버 랭킹 조회 버튼
	private AnimateObject m_AO_Bow;						// 순위판 하단의 활.

	private Bitmap m_IMG_Background;                    // 순위판 메인화면 배경
	/**
	 * Kept in 0..4 by the modulo in OnAnimateComplete, and used as the first index into the Config
	 * score and name tables.
	 */
	private int m_nSelectGameIndex = 0;                 // 현재 선택 된 종목 인덱스.
	private Bitmap m_IMG_Name[] = new Bitmap[5];        // 이름 정보 이미지를 생성하기 위해.
	
	private Bitmap m_IMG_Score[] = new Bitmap[5];       // 점수 정보 부분.
	private Bitmap m_IMG_Title;                         // 타이틀명에 대한 이미지.
	private Paint m_Paint_Title = new Paint();          // 타이틀명에 대한 txt Parm.

	/**
	 * When non-null, this box takes all touch and back input, and socket callbacks may replace it
	 * from another thread.
	 */
	private MessageBox m_MessageBox = null;
	/**
	 * Non-null only while a server request is open; it is closed before each new request and in
	 * doFree.
	 */
	private SocketThread m_SocketThread = null;

	/**
	 * Loads every bitmap and places every animation at fixed layout coordinates. It ends by
	 * rendering the title and rank bitmaps, because doDraw draws them without null checks.
	 */
	public Rank(SurfaceHolder surfaceHolder, Context context) {
		super(surfaceHolder, context);

    	Resources res = context.getResources();
    	DrawObject[] dro = new DrawObject[3];

    	dro[ 0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_trumpet1, Config.m_BitmapOption), 0, 0);
    	dro[ 1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_trumpet2, Config.m_BitmapOption), 0, 0);
    	dro[ 2] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_trumpet3, Config.m_BitmapOption), 0, 0);
    	
    	m_AO_Trumpet = new AnimateObject(dro, 0.5);
    	m_AO_Trumpet.SetX(  0);
    	m_AO_Trumpet.SetY( 11);
    	m_AO_Trumpet.AniStart();
    	
    	m_IMG_Background = BitmapFactory.decodeResource(res, R.drawable.totalrank_background, Config.m_BitmapOption);

        m_AO_LeftArrow = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_arrowleft, Config.m_BitmapOption), 0, 0)
				, 0.15f		// left Time
				, 0.3f		// right Time
				, this);
    	m_AO_LeftArrow.SetX( 45);
    	m_AO_LeftArrow.SetY(180);
    	// The arrows and the server button stay hidden until a tap makes them visible for their
    	// single press animation.
    	m_AO_LeftArrow.SetVisible(false);
    	
    	m_AO_RightArrow = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_arrowright, Config.m_BitmapOption), 0, 0)
    			, 0.15f		// left Time
    			, 0.3f		// right Time
    			, this);
    	m_AO_RightArrow.SetX(402);
    	m_AO_RightArrow.SetY(184);
    	m_AO_RightArrow.SetVisible(false);

        m_AO_BtnNetworkRank = new AnimateObject(new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_btnnetworkrank, Config.m_BitmapOption), 0, 0)
        		, 0.15f		// left Time
				, 0.3f		// right Time
				, this
		);
        m_AO_BtnNetworkRank.SetX(399);
        m_AO_BtnNetworkRank.SetY( 87);
        m_AO_BtnNetworkRank.SetVisible(false);

        // 활쪽.
        dro = new DrawObject[2];
    	dro[ 0] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_bow1, Config.m_BitmapOption), 0, 0);
    	dro[ 1] = new DrawObject(BitmapFactory.decodeResource(res, R.drawable.totalrank_bow2, Config.m_BitmapOption), 0, 0);
    	
    	m_AO_Bow = new AnimateObject(dro, 0.5);
    	m_AO_Bow.SetX(  7);
    	m_AO_Bow.SetY(223);
    	m_AO_Bow.AniStart();
    	
		m_Paint_Title.setColor(Color.WHITE);
		m_Paint_Title.setTextSize(18.0f); // 글씨 사이즈
		
		Update_Title();
		Update_Rank();
	}

	@Override
	public void doFree() {

		m_IMG_Background = null;
    	for( int i=0;i<m_IMG_Name.length;i++)
    	{
    		m_IMG_Name[i] = null;    		
    	}

    	for( int i=0;i<m_IMG_Score.length;i++)
    	{
    		m_IMG_Score[i] = null;    		
    	}

    	m_IMG_Title = null;
    	
		// Each animation is freed only if it is still set, so a second call skips what is already
		// released; any open socket is closed as well.
		if( m_AO_Trumpet != null){
			m_AO_Trumpet.Free();
			m_AO_Trumpet = null;
		}

		if( m_AO_LeftArrow != null){
			m_AO_LeftArrow.Free();
			m_AO_LeftArrow = null;
		}
		
		if( m_AO_RightArrow != null){
			m_AO_RightArrow.Free();
			m_AO_RightArrow = null;
		}
		
		if( m_AO_Bow != null){
			m_AO_Bow.Free();
			m_AO_Bow = null;
		}
		
		if( m_AO_BtnNetworkRank!= null){
			m_AO_BtnNetworkRank.Free();
			m_AO_BtnNetworkRank= null;
		}
		
		if( m_MessageBox != null){
			m_MessageBox.Free();
			m_MessageBox = null;
		}
		
		if( m_SocketThread != null){
			m_SocketThread.Close();
			m_SocketThread = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		// An open box takes the back press, so back leaves for the main menu only when no box is
		// shown.
		if( m_MessageBox != null){
			
			m_MessageBox.onBackPressed();
		}else{
			
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_MAINMENU);
		}	
	}
	
	@Override
	public void doUpdate() {

		// Advances every animation by the frame's elapsed time; the arrow and button timers are
		// what lead to OnAnimateComplete.
		m_AO_Trumpet.doUpdate( m_dblElapsedTime);

		m_AO_LeftArrow.doUpdate( m_dblElapsedTime);
		m_AO_RightArrow.doUpdate( m_dblElapsedTime);
		
		m_AO_Bow.doUpdate( m_dblElapsedTime);
		
		m_AO_BtnNetworkRank.doUpdate( m_dblElapsedTime);
		
		if( m_MessageBox != null){

			// The socket thread replaces the box under the same lock as drawing.
			synchronized (m_SurfaceHolder)
			{
				m_MessageBox.doUpdate(m_dblElapsedTime);
			}				
		}
	}

	@Override
	public void doDraw(Canvas canvas) {

		// Draws the background first, then the animations, title and rows, and the message box
		// last so that it covers the board.
		canvas.drawBitmap(m_IMG_Background, 0, 0, null);	
		m_AO_Trumpet.doDraw( canvas);

		m_AO_LeftArrow.doDraw( canvas);
		m_AO_RightArrow.doDraw( canvas);

		m_AO_Bow.doDraw( canvas);
		
		m_AO_BtnNetworkRank.doDraw( canvas);
		
		// 가운데 아래로 내려오는 타이틀.
		canvas.drawBitmap(m_IMG_Title, 201, 60, null);
		
		// 개인 랭킹 5위까지의 이름과 점수 / 43 픽셀 간격으로 표시.
		for( int i=0;i<5;i++)
		{
			// Row i is drawn at y = 100 + 43·i, so the five rows sit at 100, 143, 186, 229 and
			// 272; the name goes at x 156 and the score at x 248.
			canvas.drawBitmap(m_IMG_Name[i], 156, (i * 43 + 100), null);
			canvas.drawBitmap(m_IMG_Score[i],248, (i * 43 + 100), null);
		}	
		
		
		if( m_MessageBox != null){

			synchronized (m_SurfaceHolder)
			{
				m_MessageBox.doDraw(canvas);
			}				
		}
	}

	@Override
	public void OnAnimateComplete( JADrawingObject Object) {
		
		// Runs when a press animation finishes, so the selection changes only after the arrow has
		// finished its animation.
		if( Object == m_AO_LeftArrow){
			
			// Adding 4 before the modulo steps back one place without going negative: 0 becomes
			// (0+4)%5 = 4, and 3 becomes 2.
			m_nSelectGameIndex = ((m_nSelectGameIndex + 4) % 5);
			m_AO_LeftArrow.AniStop();
			m_AO_LeftArrow.SetVisible( false);
			Update_Rank();
		}else if( Object == m_AO_RightArrow){
			
			// Steps forward with wrap-around, for example 4 becomes 5 % 5 = 0.
			m_nSelectGameIndex++;
			m_nSelectGameIndex %= 5;
			
			// 이전에 설정해 놓은 좌표로 되돌리고 Stop.
			m_AO_RightArrow.AniStop();
			m_AO_RightArrow.SetVisible( false);
			Update_Rank();
		}else if( Object == m_AO_BtnNetworkRank){

			m_AO_BtnNetworkRank.AniStop();
			m_AO_BtnNetworkRank.SetVisible( false);
			// The button press ends in a yes/no question; the answer comes back through
			// OnMessageBoxEvent.
			m_MessageBox = new MessageBox( m_Context, MessageBox.DF_BTN_YES | MessageBox.DF_BTN_NO, m_Context.getString( R.string.txt_network_rank_q), this);
		}
		
		// Called after every completed animation, including the server button, so the title always
		// matches m_nSelectGameIndex.
		Update_Title();
	}
	
	@Override
	public boolean doTouchEvent(MotionEvent event) {

		// While a box is open it receives every touch event and the board ignores them.
		if( m_MessageBox != null){
			
			return m_MessageBox.doTouchEvent( event);
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Touch coordinates are scaled into the fixed layout space that the hit boxes below
			// use.
			int x = (int) (event.getX() * Config.m_dblDisplayRatio_Width);
			int y = (int) (event.getY() * Config.m_dblDisplayRatio_Height);

			// Left arrow hit box is x 45..76, y 180..221. Later branches are tested only when x
			// falls outside 45..76.
			if( x >= 45 && x <= 76){
				
				if( y >= 180 && y <= 221){
					
					m_AO_LeftArrow.SetVisible( true);
					m_AO_LeftArrow.AniStart();
				}
			}else if (x >= 402 && y >= 184){

				// Right arrow hit box is x 402..433, y 184..225. A point such as x 410, y 100
				// fails the outer test and falls through to the server button check.
				if( x <= 433 && y <= 225){
					
					m_AO_RightArrow.SetVisible( true);
					m_AO_RightArrow.AniStart();
				}
			}else if ( x >= 399){

				// Server button hit box is x 399..475, y 87..129, and only this tap plays the
				// click sound.
				if( y >= 87 && x <= 475 && y <= 129){
					
					m_AO_BtnNetworkRank.SetVisible( true);
					m_AO_BtnNetworkRank.AniStart();
					
					MainSurfaceView.m_stSound.PlaySound( Sound.DF_SOUND_TOUCH); // Click Sound.
				}
			}
		}
		
		return true;
	}
	
	public void Update_Title(){

		String strTitle = "";
    	// Index 0..4 maps to run, swim, soccer, pull-up bar and baseball; the same order holds in
    	// Config's score tables and in OnConnect.
    	switch( m_nSelectGameIndex ){
    		case 0 : strTitle = m_Context.getString(R.string.txt_gamename_run); break;
    		case 1 : strTitle = m_Context.getString(R.string.txt_gamename_swim); break;
    		case 2 : strTitle = m_Context.getString(R.string.txt_gamename_soccer); break;
    		case 3 : strTitle = m_Context.getString(R.string.txt_gamename_pullupbar); break;
    		case 4 : strTitle = m_Context.getString(R.string.txt_gamename_baseball); break;
    	}
    		
		// Title Image
		m_IMG_Title = Bitmap.createBitmap(79, 29, Bitmap.Config.ARGB_8888);
    	Canvas c = new Canvas(m_IMG_Title);

    	// A TextView that is laid out by hand and drawn into the bitmap's canvas gives
    	// gravity-aligned text without adding any view to a layout.
    	TextView txtview = new TextView(m_Context);
    	txtview.setText(strTitle);
    	txtview.setBackgroundColor(Color.TRANSPARENT);
    	txtview.setTextColor(Color.WHITE);
    	txtview.layout(0,0,79,29);

    	txtview.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);	// 아래에 붙게.
    	txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f);         // 글씨 사이즈
    	txtview.draw(c);
    }
	
    public void Update_Rank(){

    	// Builds new bitmaps for all five rows on each call. Config.m_strScoreName and m_nScore
    	// must have at least 5 rows for the selected game.
    	for( int i=0;i<5;i++)
    	{
    		// 이름.
    		m_IMG_Name[i] = Bitmap.createBitmap(85, 25, Bitmap.Config.ARGB_8888);
        	Canvas c = new Canvas(m_IMG_Name[i]);

        	TextView txtview = new TextView(m_Context);
        	txtview.setText( Config.m_strScoreName[m_nSelectGameIndex][i]);
        	txtview.setBackgroundColor(Color.TRANSPARENT);
        	txtview.setTextColor(Color.BLACK);
        	txtview.layout(0,0,85,25); 

        	// Names are aligned to the left of an 85-pixel cell and scores to the right of a
        	// 110-pixel cell.
        	txtview.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        	txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f);
        	txtview.draw(c);

    		// 점수.
    		m_IMG_Score[i] = Bitmap.createBitmap(110, 25, Bitmap.Config.ARGB_8888);
        	Canvas c2 = new Canvas(m_IMG_Score[i]);
        	
        	TextView txtview2 = new TextView(m_Context);
        	txtview2.setText( String.valueOf(Config.m_nScore[m_nSelectGameIndex][i]));
        	txtview2.setBackgroundColor(Color.TRANSPARENT);
        	txtview2.setTextColor(Color.BLACK);
        	txtview2.layout(0,0,110,25); 

        	txtview2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        	txtview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f);
        	txtview2.draw(c2);
    	}
    }

    @Override
	public void OnMessageBoxEvent(MessageBox object, int nBtnType) {

    	// Any earlier connection is closed before a button is handled, so at most one request is
    	// open at once.
    	if( m_SocketThread != null){
    		
    		m_SocketThread.Close();
    		m_SocketThread = null;
    	}
    	
    	// The yes button swaps the question box for a loading box and connects. Any other button just
    	// closes the box.
    	if( nBtnType == MessageBox.DF_BTN_YES){
    		
    		// 개인 데이터 부분을 서버와 통신후에 불러들일 수 있도록.
    		m_MessageBox.Free();
    		m_MessageBox = new MessageBox( m_Context, MessageBox.DF_LOADING, m_Context.getString( R.string.txt_network_rank_load), this);

    		// The listener is set before Connect so that OnConnect, OnError and the receive
    		// callbacks reach this object.
    		m_SocketThread = new SocketThread();
    		m_SocketThread.SetListener(this);
    		m_SocketThread.Connect("rank.game.example", 9400);
    	}else{
    		
    		m_MessageBox.Free();
    		m_MessageBox = null;
    	}
	}

	@Override
	public void OnConnect( SocketThread socket) {

		// Each field sent is taken from row 0 of its game, the best local entry, both for scores
		// and for nicknames.
		S_CS_RANK_INFO SendPacket = new S_CS_RANK_INFO( (short)2);
		
    	TelephonyManager manager = (TelephonyManager)m_Context.getSystemService( Context.TELEPHONY_SERVICE);
    	String strPhoneNumber = manager.getLine1Number();
    	// getLine1Number can return null, so an empty string is sent in that case.
    	if( strPhoneNumber == null){
    		
    		strPhoneNumber = "";
    	}
    	
    	String strMacAddress = "No MAC";      
   
    	// Score 담기,
    	SendPacket.m_nScore_Run			= Config.m_nScore[0][0];
    	SendPacket.m_nScore_Swim 		= Config.m_nScore[1][0];
    	SendPacket.m_nScore_Soccer 		= Config.m_nScore[2][0];
    	SendPacket.m_nScore_Pullupbar	= Config.m_nScore[3][0];
    	SendPacket.m_nScore_Baseball	= Config.m_nScore[4][0];
    	
    	// DeviceID
    	SendPacket.SetDeviceID( Config.m_strDeviceID);
    	
    	// Nation
    	SendPacket.SetLocale( Config.m_strLocale);
    	
    	// PhoneNumber
    	SendPacket.SetPhoneNumber( strPhoneNumber);
    	
    	// MAC Address
    	SendPacket.SetMACAddress( strMacAddress);

    	// 기계명
    	SendPacket.SetModel( Build.MODEL);
    	
    	// 안드로이드 버전
    	SendPacket.SetVer( Build.VERSION.RELEASE);

    	// 닉네임 (서버로 통신시에는 대표 닉네임으로 ㄱㄱ)
    	SendPacket.SetNickName_Run(			Config.m_strScoreName[0][0]);
    	SendPacket.SetNickName_Swim(		Config.m_strScoreName[1][0]);
    	SendPacket.SetNickName_Soccer(		Config.m_strScoreName[2][0]);
    	SendPacket.SetNickName_Pullupbar(	Config.m_strScoreName[3][0]);
    	SendPacket.SetNickName_Baseball(	Config.m_strScoreName[4][0]);
    	
		// The buffer is sized from the packet's own length, GetData fills it, and the whole
		// backing array is sent.
		ByteBuffer bbSend = ByteBuffer.allocate( SendPacket.GetPacketSize());
    	SendPacket.GetData( bbSend);
    	socket.Send(bbSend.array());
	}

	@Override
	public void OnDisconnect() {
		
	    Log.d("Socket", "OnDisconnect");
	}

	@Override
	public void OnRecvComplete(SocketThread socket, short nPID, byte[] byRecvData) {
		
		// Only the rank info reply is handled; other packet IDs are ignored.
		switch( nPID){
			
			case Protocol_ID.DF_PID_S_SC_RANK_INFO: OnS_SC_RANK_INFO( socket, byRecvData); break; // 통합 랭킹 정보
		}
	}

	@Override
	public void OnSendcomplete() {

		Log.d("Socket", "OnSendcomplete");
	}

	@Override
	public void OnError(int nErrorCode) {

		// Only a connect error replaces the loading box with the failure message. Other codes are
		// only logged.
		if( nErrorCode == SocketThread.DF_ERROR_CODE_CONNECT_ERROR){

			// A connect error leaves no live socket, so the reference is dropped without calling
			// Close.
			m_SocketThread = null;
    		
			// The box is swapped under the drawing lock so that doUpdate and doDraw never see a
			// box that has been freed.
			synchronized (m_SurfaceHolder)
			{
	    	    m_MessageBox.Free();
				m_MessageBox = null;
				m_MessageBox = new MessageBox( m_Context, MessageBox.DF_BTN_OK, m_Context.getString( R.string.txt_network_rank_load_failed), this);
			}
		}
		
		Log.d("Socket", "OnError : " + nErrorCode);
	}
	
	private void OnS_SC_RANK_INFO( SocketThread socket, byte[] byRecvData) {
		
		// An empty reply is ignored and the loading box stays on screen.
		if( byRecvData == null || byRecvData.length < 1){
			
			return;
		}
		
		// 첫 바이트가 1이면 실패 응답.
		if( byRecvData[ 0 ] != 1 ){
						
			// The wrapped view starts after the status byte, and all integers in it are read as
			// little-endian.
			ByteBuffer bb = ByteBuffer.wrap( byRecvData, 1, byRecvData.length - 1);
			bb.order( ByteOrder.LITTLE_ENDIAN);

			for( int i=0;i<5;i++){

				int j = 0;
				for( j=0;j<3;j++){

					// Each of the first three entries per game is a 4-byte score, 8 bytes of phone
					// number text and a 1-byte nickname length, which makes 13 bytes before the
					// nickname. For example, a 6-byte nickname makes the entry 19 bytes long.
					if( bb.remaining() < 13){
						
						return;
					}
					
					byte[] b = new byte[ 8];
					Config.m_nNetworkScore[i][j] = bb.getInt();
					bb.get(b);
	    	    	try{
	    	    
	    	    		Config.m_strNetworkPhoneNumber[i][j] = new String( b, "UTF-16LE");
	    	    	}catch( Exception ex){}
					
	    	    	// The byte is signed, so lengths 128..255 come out negative and
	    	    	// stop the parse.
	    	    	int length = bb.get();
	    	    	// A length larger than what is left ends the parse before the read, so
	    	    	// bb.get(b) cannot run past the end of the buffer.
	    	    	if( length < 0 || length > bb.remaining()){
	    	    		
	    	    		return;
	    	    	}
	    	    	b = new byte[ length];
					bb.get(b);
	    	    	try{
	    	    
	    	    		Config.m_strNetworkNickName[i][j] = new String( b, "UTF-16LE");
	    	    	}catch( Exception ex){}
				}
				
				for( ;j<6;j++){

					// Entries 3..5 carry an extra 4-byte rank after the score, so each needs 17
					// bytes before its nickname.
					if( bb.remaining() < 17){
						
						return;
					}
					
					byte[] b = new byte[ 8];
					Config.m_nNetworkScore[i][j] = bb.getInt();
					// Ranks are stored from column 0, so entry j has its rank at column j-3.
					Config.m_nNetworkRank[i][j-3] = bb.getInt();
					bb.get(b);
	    	    	try{
	    	    
	    	    		Config.m_strNetworkPhoneNumber[i][j] = new String( b, "UTF-16LE");
	    	    	}catch( Exception ex){}

	    	    	int length = bb.get();
	    	    	if( length < 0 || length > bb.remaining()){
	    	    		
	    	    		return;
	    	    	}
	    	    	b = new byte[ length];
					bb.get(b);
	    	    	try{
	    	    
	    	    		Config.m_strNetworkNickName[i][j] = new String( b, "UTF-16LE");
	    	    	}catch( Exception ex){}
				}
			}
			
			// Reached only when all 5 games × 6 entries have been parsed. Any earlier return
			// leaves the loading box shown and keeps the fields already written.
			MainSurfaceView.m_stMainSurfaceView.SetMode( MainSurfaceView.F_IMODE_RANK_NETWORK);
		}else{

			// A failure reply closes the connection and shows the failure message.
			socket.Close();
			// Dropping the reference after Close keeps a later OnMessageBoxEvent from closing the
			// same socket again.
			m_SocketThread = null;
			synchronized (m_SurfaceHolder)
			{
				m_MessageBox.Free();
				m_MessageBox = new MessageBox( m_Context, MessageBox.DF_BTN_OK, m_Context.getString( R.string.txt_network_rank_load_failed), this);
			}
		}
	}
}
