/*
 * Keeps or reverts tab switches in a TabbedViewPane: the pane's stored default index holds the
 * last accepted tab, and leaving it is kept only when isTabAllowed approves that tab.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class listens to tab changes in the TabbedViewPane.
 */
class TabChangeListener
	implements ChangeListener
{
	private final TabbedViewPane tabbedPane;
	
	TabChangeListener(TabbedViewPane tabbedPane)
	{
		this.tabbedPane = tabbedPane;
	}

	/** Prevents navigating from one tab to another (if not
	 * validated).
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (tabbedPane.getSelectedIndex() == TabbedViewPane.getDefaultTabIndex(tabbedPane))
		{
			return;
		}
		
		// With no stored tab (-1), switches pass unchecked and the stored index stays unset.
		if (TabbedViewPane.getDefaultTabIndex(tabbedPane) == -1)
		{
			return;
		}
		
		// The check is made for the tab being left, not the new one.
		if (TabbedViewPane.isTabAllowed(tabbedPane, TabbedViewPane.getDefaultTabIndex(tabbedPane)))
		{
			TabbedViewPane.notifyTabShown(tabbedPane, tabbedPane.getSelectedIndex());
			TabbedViewPane.setDefaultTabIndex(tabbedPane, tabbedPane.getSelectedIndex());
			TabbedViewPane.setSelectedTitle(tabbedPane, tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		}
		else
		{
			// Reselecting the stored tab fires stateChanged again, which then returns at the first
			// check.
			tabbedPane.setSelectedIndex(TabbedViewPane.getDefaultTabIndex(tabbedPane));
		}
	}

}
