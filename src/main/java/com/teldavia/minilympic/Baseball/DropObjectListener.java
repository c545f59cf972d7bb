/*
 * Notified when a drop object's Y moves past 320.
 */
package com.teldavia.minilympic.Baseball;

public interface DropObjectListener {
    public void onDropComplete(DropObject object);
}
