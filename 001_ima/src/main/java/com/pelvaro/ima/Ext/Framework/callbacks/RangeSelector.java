/*
 * Declares two swap calls, one taking two chars and one taking two ints.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface RangeSelector {

	public void swapChars( char left, char right );

	public void swapItems( int left, int right );
}
