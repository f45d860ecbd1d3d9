/*
 * Log view in a scroll pane above a toolbar with clear, save and auto scroll controls.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

class LogPanel extends JPanel
{
	private JToggleButton autoScrollToggle;
	private LogTextArea logView;

	public LogPanel()
	{
		// The toggle is made first because LogTextArea checks it on every append; it becomes
		// selected only once buildToolBar runs.
		autoScrollToggle = new JToggleButton("Auto Scroll");;
		logView = new LogTextArea(autoScrollToggle);

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, new JScrollPane(logView));
		add(BorderLayout.SOUTH, buildToolBar());
	}
	
	public JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar();

		toolBar.add(logView.newClearLogAction());
		toolBar.add(logView.newSaveLogAction());
		
	    toolBar.add(autoScrollToggle);
		autoScrollToggle.setSelected(true);
	    
	    return toolBar;
	}
	
}
