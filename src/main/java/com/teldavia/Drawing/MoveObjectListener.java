/*
 * Callbacks a moving object uses to report completion or position changes.
 */
package com.teldavia.Drawing;

public interface MoveObjectListener
{
	public void onMoveObjectComplete(JADrawingObject obj);
	public void onPositionChange(JADrawingObject obj);
}
