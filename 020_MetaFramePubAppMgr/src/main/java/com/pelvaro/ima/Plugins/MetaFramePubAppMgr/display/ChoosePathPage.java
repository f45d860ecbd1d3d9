package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AbstractSelectionPanel;

import javax.swing.ImageIcon;

/**
 * Wizard page choosing the path; getDocument() must be an IcaFileDocument for getIcon and
 * setChecked.
 */
public class ChoosePathPage extends AbstractSelectionPanel {

	// constructor
	public ChoosePathPage(){

		super(IcaFileDocument.titleWindowSizeColors , 
		                   IcaFileDocument.titleWriteIca1);
		init();
	}
    
	/**
	 * Passes this page's help topic to the help system
	 */
	public void updateHelpTopic(){

		  // The wizard dialog's key is the help topic the Help key opens.
		  if (((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp() != null)
		      ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp().setKey(getTitle2());
		
	}
	
 	/**
 	 * @return the help file mapping for this page
 	 */
 	public String getTitle2(){
		
		// Must match a topic in the help mapping.
		return "jatChoosePath";
	}
	
	public ImageIcon getIcon(){
        return ((IcaFileDocument)getOwner()).getWizardIcon();
	}

	/**
	 * called when the state is changed
	 * 
	 * @param v [in] whether the page is getting active or not
	 */
	public void setChecked(boolean v){
		
		super.setChecked(v);
		// With a completion callback, the stored choice is pushed into the buttons, so the page
		// always shows a choice; Next follows it through getTitle.
		if (((IcaFileDocument)getOwner()).hasCompletionCallback()){
			this.setActive2(true);
		}	

	}
	public String toString(){

		return "ICAFileChoosePath";
	}
}
