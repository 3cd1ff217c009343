/*
 * Declares callbacks for a touch-down and for a drawing made by a source.
 */
package com.lorvelix.ui.view.doodle;

public interface PaintViewCallBack{
	public void onTouchDown();
	public void onHasDraw(Object source);
}
