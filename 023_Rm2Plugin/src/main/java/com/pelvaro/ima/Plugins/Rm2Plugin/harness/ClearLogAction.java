/*
 * Toolbar action labelled "Clear Log" that empties the log area with setText, bypassing its
 * timestamping append so nothing is echoed to the console.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearLogAction extends AbstractAction
{
	private final LogTextArea logView;
	
	public ClearLogAction(final LogTextArea logView)
	{
	   	super("Clear Log");	
	   	this.logView = logView;

	}
	
	public void actionPerformed(ActionEvent e)
	{
		logView.setText("");
	}
}
