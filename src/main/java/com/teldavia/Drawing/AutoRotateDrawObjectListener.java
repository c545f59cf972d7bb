/*
 * Callback that AutoRotateDrawObject calls on each change of its angle.
 */
package com.teldavia.Drawing;

public interface AutoRotateDrawObjectListener
{
	public void onChange(AutoRotateDrawObject drawobject);
}
