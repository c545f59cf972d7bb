package com.teldavia.Drawing;

/**
 * AnimateObject의 변화를 감지해야할때 사용하는 interface
 */
public interface AnimateObjectListener
{
	/**
	 * Animate가 완료되면 callback함수입니다.
	 * 
	 * @param object
	 *            callback이 일어난 대상 객체가 파라미터으로 전달 됩니다.
	 */
	public void OnAnimateComplete(JADrawingObject object);
}
