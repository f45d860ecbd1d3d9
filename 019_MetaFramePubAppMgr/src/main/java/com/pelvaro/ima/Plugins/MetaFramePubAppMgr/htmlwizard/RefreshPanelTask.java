package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

/**
 * Task to cancel the page's wizard document.
 * 
 */
class RefreshPanelTask implements Runnable
{
	private final HTMLFileAskForICAFileStep page;
	
	/**
	 * Creates a new <code>RefreshPanelTask</code>.
	 * @param page The "parent" object.
	 */
	RefreshPanelTask(HTMLFileAskForICAFileStep page)
	{
		this.page = page;
	}
	
	/**
	 * Despite the class name, this cancels the whole wizard document.
	 */
	public void run()
	{
		((WizardDocument)page.getDocument()).cancel();
	}
}
