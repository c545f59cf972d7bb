/*
 * DirectObject calls this with itself after each nonzero integer move.
 */
package com.teldavia.Drawing;

public interface DirectObjectListener {

    public void onPositionChange(JADrawingObject object);
}
