package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

/**
 * Task to switch the wizard to panel 2.
 * 
 */
class SwitchPanelTask implements Runnable
{
	private final HTMLFileAskForICAFileStep page;
	
	/**
	 * Creates a new <code>SwitchPanelTask</code>.
	 * @param page Parent of this task.
	 */
	SwitchPanelTask(HTMLFileAskForICAFileStep page)
	{
		this.page = page;
	}
	
	/**
	 * The index 2 must match the position of the target panel in the document's panel switcher.
	 */
	public void run()
	{
		((WizardDocument)page.getDocument()).getPanelSwitcher().switchPanel(2);
	}
}
