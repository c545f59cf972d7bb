package com.teldavia.minilympic.PullUpBar;

/**
 * Callbacks a pull-up character fires on every physics step and on each bough catch.
 */
public interface Character_Listener {

	public void onBoughCatch(Character ch);
	public void onCharacterMove(Character ch);

}
