/*
 * Repaints whichever component received a key press; all bound combo boxes share it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RepaintKeyAdapter extends KeyAdapter
{
	public void keyPressed(KeyEvent evt)
	{
		Component c = evt.getComponent();
		
		c.repaint();
	}	
}
