/*
 * Callback invoked when a bird's one-second drop pause ends.
 */
package com.teldavia.minilympic.Baseball;

public interface BirdListener {
    public void onDungLauncher(Bird bird);
}
