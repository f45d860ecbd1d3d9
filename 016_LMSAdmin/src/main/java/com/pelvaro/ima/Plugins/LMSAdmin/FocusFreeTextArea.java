/*
 * Text area whose isManagingFocus returns false, so Swing's focus traversal keys move focus out of
 * the area.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import javax.swing.JTextArea;

class FocusFreeTextArea extends JTextArea {
	private final LmsEvalEditPanel parent;
	public boolean isManagingFocus()
	{
		return false;
	}
		
	FocusFreeTextArea(LmsEvalEditPanel p,int r,int c)
	{
		super(r,c);
		parent = p;
	}
  
}
