package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.util.HelpSystem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AbstractSelectionPanel;

import javax.swing.ImageIcon;

/**
 * Wizard page choosing the path; getDocument() must be an IcaFileDocument for getIcon and
 * stateChanged.
 */
public class ChoosePathPage extends AbstractSelectionPanel {

	// constructor
	public ChoosePathPage(){

		super(IcaFileDocument.titleWindowSizeColors , 
		                   IcaFileDocument.titleWriteIca1);
		setFinishEnabled(true);
	}
    
	/**
	 * Passes this page's help topic to the help system
	 */
	public void updateHelpTopic(){

		  HelpSystem.setHelpTopic(getHelpTopic());
		
	}
	
 	/**
 	 * @return the help file mapping for this page
 	 */
 	public String getHelpTopic(){
		
		// Must match a topic in the help mapping.
		return "jatChoosePath";
	}
	
	public ImageIcon getIcon(){
        return ((IcaFileDocument)getDocument()).getWizardIcon();
	}

	/**
	 * called when the state is changed
	 * 
	 * @param v [in] whether the page is getting active or not
	 */
	public void stateChanged(boolean v){
		
		super.stateChanged(v);
		// With a completion callback, the selection is forced on and pushed to the controller, so
		// the page always has a choice when shown.
		if (((IcaFileDocument)getDocument()).hasCompletionCallback()){
			this.setSelectedState(true);
			((IcaFileDocument)getDocument()).getController().select
				(getSelectedValue() , true);
		}	

	}
	public String toString(){

		return "ICAFileChoosePath";
	}
}
