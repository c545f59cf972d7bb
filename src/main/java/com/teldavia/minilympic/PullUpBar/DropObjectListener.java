package com.teldavia.minilympic.PullUpBar;

/**
 * Callback fired when a DropObject's position passes below y 320.
 */
public interface DropObjectListener {

	public void onDropComplete(DropObject dropobject);
	
}
