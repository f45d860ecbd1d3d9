/*
 * Wizard step offering a radio choice of paths, using the document's shared step icon and its own
 * help topic. When the document is in embedded mode and the user moves forward, entering this step
 * jumps straight to the panel named by the current selection.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.RadioChoicePanel;

import javax.swing.ImageIcon;

/**
 * ChoosePathPage for the  IcaFileDocument. 
 * 
 */
public class ChoosePathPage extends RadioChoicePanel
{
	/**
     * Constructs a new ChoosePathPage.
     */
	public ChoosePathPage()
	{
		super(IcaFileDocument.writeIcaText, IcaFileDocument.writeIcaText);
        setWizardMode(true);
	}

	public void showHelp()
	{
		IMAHelpMgr.displayTopic(getHelpId());
	}

	public String getHelpId()
	{
		return "jatChoosePath";
	}

	public void onEnter(boolean forward)
	{
		super.onEnter(forward);
		// Backward moves and non-embedded mode both leave the normal step order alone.
		if(((IcaFileDocument)getDocument()).isEmbeddedMode() && forward)
		{
			((WizardDocument)getDocument()).getPanelSwitcher().showPanel(getSelectedValue(), true);
		}
	}
	
	public ImageIcon getStepIcon()
	{
		return ((IcaFileDocument)getDocument()).getIcon();	
	}

	public String toString()
	{
		return "HTMLFileChoosePath";
	}
}
