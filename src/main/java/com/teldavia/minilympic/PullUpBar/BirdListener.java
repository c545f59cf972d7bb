/*
 * Callback that Bird invokes when its drop pose ends, passing itself.
 */
package com.teldavia.minilympic.PullUpBar;

public interface BirdListener
{
	void onDungLauncher(Bird lpBird);
}
