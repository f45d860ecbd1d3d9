package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;

/**
 * Window listener of the main frame that manages the initial focus and the tab focus set.
 */
class WindowHandler extends WindowAdapter {
	/**
	 * The reference to owner window
	 */
	private final ViewMgrPanel owner;

	/**
	 * Constructor
	 * @param owner
	 */
	WindowHandler(ViewMgrPanel owner) {
		this.owner = owner;
	}

	/**
	 * To give focus on to the left component of the split pane
	 */
	public void windowOpened(WindowEvent e) {
		// A scroll pane would take the focus itself, so its view gets it instead.
		Component left = ViewMgrPanel.getSplitPane(owner).getLeftComponent();
		if (left instanceof JScrollPane) {
			left = ((JScrollPane) left).getViewport().getView();
		}

		left.requestFocus();
	}

	/**
	 * Adds the tabs back to the focus set when activated.
	 */
	public void windowActivated(WindowEvent e) {
		// The tab focus manager has one shared instance, so each activation claims it for the tabs
		// again or clears it when the empty message is showing.
		if (ViewMgrPanel.isTabsVisible(owner)) {
			ViewMgrPanel.getTabPanel(owner).registerTabs();
		}

		else {
			TabFocusManager.getInstance().clearTabPane();
		}

	}
}
