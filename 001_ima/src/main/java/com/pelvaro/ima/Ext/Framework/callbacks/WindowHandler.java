/*
 * Sets a window's title and close mode, and returns its JFrame.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import javax.swing.JFrame;

public interface WindowHandler {
	public void setTitle( String title );
	public JFrame getFrame();
	public void setCloseMode( int mode );
}
