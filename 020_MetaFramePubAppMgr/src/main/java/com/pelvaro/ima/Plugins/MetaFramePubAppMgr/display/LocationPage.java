/*
 * Wizard page where the user picks the file location with a browse panel that is filtered to "ica"
 * files. It gets its icon from the owning IcaFileDocument and sets its help topic on the owner's
 * help object.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileBrowsePanel;

import javax.swing.ImageIcon;

public class LocationPage extends FileBrowsePanel {

  public LocationPage(){
    super(IcaFileDocument.titleHttpServer ,
          IcaFileDocument.titleWriteHtml ,
          0, 
   		2, 
   		"File_Browse_Desc_ICA", 
   		"","",false);
    setTitle(ResourceManager.getString( "EXT_Instructions"));
    fileTypes.add ("ica");
    init();
  }
      
	/**
	 * Hands the new state to the browser's setExpanded and returns its result.
	 */
	public boolean isPageComplete(boolean newState) {
			return browser.setExpanded(newState);
	}

  /**
   * When user is true, editing also needs a non-empty browser path; the parent's answer must be
   * true first.
   */
  public boolean canEdit(boolean user){
    boolean parentEdit = super.canEdit(user);
    if (parentEdit) {
      if (user) {
    	parentEdit = browser.getPath().length() > 0;
      }
    }
    return parentEdit;
  }

  public ImageIcon getIcon(){
	  return ((IcaFileDocument)getOwner()).getWizardIcon();  
  }

  public void updateHelpTopic(){
	  // The wizard dialog's key is the help topic the Help key opens.
	  if (((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp() != null)
	      ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp().setKey(getTitle2());
  }

  public String getTitle2(){

    return "jatICAFileWizL6";
  }
  
  public String toString(){
    return "ICAFileLocation";
  }
};
