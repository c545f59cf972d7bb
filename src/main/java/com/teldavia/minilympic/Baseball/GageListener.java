/*
 * Receives the glove colour index that has just become current.
 */
package com.teldavia.minilympic.Baseball;

public interface GageListener {
    void onChangeGlove(Gage gage, int nGloveColor);
}
