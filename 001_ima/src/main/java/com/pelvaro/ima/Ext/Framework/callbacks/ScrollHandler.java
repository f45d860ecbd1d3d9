/*
 * Moves a view down or up by an int count n.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface ScrollHandler {
	public void moveDown(int n);

	public void moveUp(int n);
}
