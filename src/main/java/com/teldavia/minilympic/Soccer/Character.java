/*
 * Builds a player sprite from two display lists, one for each facing. Each list holds a run-cycle
 * animation plus a head drawing placed above it. SetDirect picks which list is drawn. Collision
 * works as it does for the ball: two fixed local hit boxes are compared with obstacles shifted by
 * the draw position. IsTouch tests a fixed area for screen presses, and a touch flag is kept for
 * callers. GetKickPoint gives the point a kick is taken from.
 */
package com.teldavia.minilympic.Soccer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.teldavia.Drawing.AnimateObject;
import com.teldavia.Drawing.DirectObject;
import com.teldavia.Drawing.DirectObjectListener;
import com.teldavia.Drawing.DrawObject;
import com.teldavia.Drawing.List;
import com.teldavia.Util.BitmapUtil;
import com.teldavia.Util.CollisionObject;
import com.teldavia.minilympic.Config;
import com.teldavia.minilympic.R;

import java.util.Vector;

public class Character extends DirectObject implements CollisionObject{

	public			static final int		DF_CHARACTER_MOTION_DIRECT_RIGHT	= 0;
	public			static final int		DF_CHARACTER_MOTION_DIRECT_LEFT		= 1;
	
	/**
	 * Index into m_lstCharacter and m_AO_CharacterMotion: 0 is the right-facing list, 1 the
	 * left-facing one.
	 */
	protected 		int					m_Direct;
	private 		boolean					m_bTouch			= false;
	protected		AnimateObject[]		m_AO_CharacterMotion = new AnimateObject[2];
	protected		List[]				m_lstCharacter		= new List[2];
	private			Rect[]				m_rcCollision		= new Rect[2];
	/**
	 * 소멸자.
	 */
	public void Free(){
		if(m_rcCollision != null){
			for(int i = 0; i < m_rcCollision.length; i++){
				if(m_rcCollision[i] != null) m_rcCollision[i] = null;
			}
			m_rcCollision = null;
		}
		super.Free();
	}
	
	public Character(Context context, int nCharacterNumber){
		Resources res = context.getResources();
		Bitmap[] bitmap = new Bitmap[5];
		m_lstCharacter[0] = new List();
		m_lstCharacter[1] = new List();
		bitmap[0] = BitmapFactory.decodeResource(res, R.drawable.motion_run1, Config.m_BitmapOption);
		bitmap[1] = BitmapFactory.decodeResource(res, R.drawable.motion_run2, Config.m_BitmapOption);
		bitmap[2] = BitmapFactory.decodeResource(res, R.drawable.motion_run3, Config.m_BitmapOption);
		bitmap[3] = BitmapFactory.decodeResource(res, R.drawable.motion_run4, Config.m_BitmapOption);
		bitmap[4] = BitmapFactory.decodeResource(res, R.drawable.motion_run5, Config.m_BitmapOption);
		// Eight slots: frames 0 to 4, then 3, 2 and 1 reused. The cycle plays 1-2-3-4-5-4-3-2 and
		// ping-pongs without showing an end frame twice in a row.
		DrawObject[] drawobject = new DrawObject[8];
		drawobject[0] = new DrawObject(bitmap[0], 0, 0, -18, -26);
		drawobject[1] = new DrawObject(bitmap[1], 0, 0, -18, -26);
		drawobject[2] = new DrawObject(bitmap[2], 0, 0, -18, -26);
		drawobject[3] = new DrawObject(bitmap[3], 0, 0, -18, -26);
		drawobject[4] = new DrawObject(bitmap[4], 0, 0, -18, -26);
		drawobject[5] = drawobject[3];
		drawobject[6] = drawobject[2];
		drawobject[7] = drawobject[1];
		m_AO_CharacterMotion[0] = new AnimateObject(drawobject, 0.08f, true);
		m_AO_CharacterMotion[0].AniStart();
		m_lstCharacter[0].Add(m_AO_CharacterMotion[0]);
		//머리 그리기
		drawobject[0] = com.teldavia.minilympic.Character.GetDrawObject(res, nCharacterNumber, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);
		drawobject[0].SetOffset(drawobject[0].GetOffsetX() + 4, drawobject[0].GetOffsetY() - 23);
		m_lstCharacter[0].Add(drawobject[0]);
		
		// The second facing uses horizontally mirrored copies of the same five bitmaps, with the
		// same anchor offset.
		drawobject[0] = new DrawObject(BitmapUtil.Mirror(bitmap[0], BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
		drawobject[1] = new DrawObject(BitmapUtil.Mirror(bitmap[1], BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
		drawobject[2] = new DrawObject(BitmapUtil.Mirror(bitmap[2], BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
		drawobject[3] = new DrawObject(BitmapUtil.Mirror(bitmap[3], BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
		drawobject[4] = new DrawObject(BitmapUtil.Mirror(bitmap[4], BitmapUtil.DF_MIRROR_FLAG_HORIZONTAL), 0, 0, -18, -26);
		drawobject[5] = drawobject[3];
		drawobject[6] = drawobject[2];
		drawobject[7] = drawobject[1];
		m_AO_CharacterMotion[1] = new AnimateObject(drawobject, 0.08f, true);
		m_AO_CharacterMotion[1].AniStart();
		m_lstCharacter[1].Add(m_AO_CharacterMotion[1]);
	    // The head for this facing is mirrored too and shifted by only 1 pixel instead of 4, so it
	    // lines up on the flipped body.
	    drawobject[0] = com.teldavia.minilympic.Character.GetDrawObject(res, nCharacterNumber, com.teldavia.minilympic.Character.DF_CHARACTER_MODE_NORMAL);
        drawobject[0].Mirror(DrawObject.DF_MIRROR_FLAG_HORIZONTAL);
	    drawobject[0].SetOffset(drawobject[0].GetOffsetX() + 1, drawobject[0].GetOffsetY() - 23);
	    m_lstCharacter[1].Add(drawobject[0]);

	    // The sprite is first drawn from list 1; m_Direct keeps its default until SetDirect is
	    // called.
	    m_Object = m_lstCharacter[1];
		
		m_dblFrameTime = 0.02f;
        // Local hit boxes: a lower one at (30,37)-(49,61) and an upper one at (4,10)-(23,34).
        m_rcCollision[0] = new Rect(30, 37, 49, 61);
        m_rcCollision[1] = new Rect( 4, 10, 23, 34);
        
		MoveStart();
	}

	/**
	 * Uses the character number stored in Config, then attaches the listener.
	 */
	public Character(Context context, DirectObjectListener listener){
		this(context, Config.m_nCharacter);
		m_DirectObjectListener = listener;
	}
	@Override
	protected void onPositionChange() {
		super.onPositionChange();
	}

	/**
	 * 좌표가 캐릭터 영역 안에 있는지 체크한다.
	 * @param nX x좌표
	 * @param nY y좌표
	 * @return 영역 안이면 true, 아니면 false
	 */
	public boolean IsTouch(int nX, int nY){
		// The bounds are inclusive and measured from the draw origin, 60 wide and 61 high. For
		// example, drawn at (100,200), presses with x from 100 to 160 and y from 200 to 261 count.
		int x = GetDrawX(), y = GetDrawY();
		if(nX >= x && nX <=x + 60 && nY >= y && nY <=y + 61){
			return true;
		}
		return false;
	}
	/**
	 * 눌렸는냐의 여부를 설정한다.
	 * @param bPush 눌렸으면 true, 아니면 false
	 */
	public void SetTouch(boolean bPush){
		m_bTouch = bPush;
	}
	/**
	 * 눌렸는냐의 여부를 검출한다.
	 * @return 눌렸으면 true, 아니면 false
	 */
	public boolean GetTouch(){
		return m_bTouch;
	}

	/**
	 * 충돌했냐를 체크한다.
	 */
	public boolean IsCollision(Vector vecRect){
		int nSize = vecRect.size();
		for(int i = 0; i < nSize; i++){
			Rect rc = (Rect)vecRect.elementAt(i);
			if(IsCollision(rc)) return true;
		}
		return false;
	}
	public boolean IsCollision(Rect rcObstacle){
		Rect rc = new Rect(rcObstacle);
		rc.offset(-GetDrawX(), -GetDrawY());
		for(int i = 0; i < m_rcCollision.length; i++){
			if(rc.intersect(m_rcCollision[i])) return true;
		}
		return false;
	}

	/**
	 * The point lies 32 right and 59 down from the draw origin, inside the lower hit box near its
	 * bottom edge at 61.
	 */
	public Point GetKickPoint(){
		return new Point(GetDrawX() + 32, GetDrawY() + 59);
	}
	public boolean IsCollisionCheck(Rect[] rcCollisionObject){
		return IsCollision(rcCollisionObject);
	}
	public Rect[] GetCollisionRect(){
		Rect[] rc = new Rect[m_rcCollision.length];
		int x = GetDrawX(), y = GetDrawY();
		for(int i = 0; i < rc.length; i++){
			rc[i] = new Rect(m_rcCollision[i]);
			rc[i].offset(x, y);
		}
		return rc;
	}
	
	/**
	 * Each obstacle is copied before the single-rectangle test, and the method returns true on the
	 * first one that overlaps.
	 */
	public boolean IsCollision(Rect[] rcObstacle){
		for(int i = 0; i < rcObstacle.length; i++){
			Rect rc = new Rect(rcObstacle[i]);
			if(IsCollision(rc)) return true;
		}
		return false;
	}
	
	/**
	 * nDirect must be 0 or 1, because it indexes the two-element list array directly.
	 */
	public void SetDirect(int nDirect){
		m_Direct = nDirect;
		m_Object = m_lstCharacter[m_Direct];
	}
}
