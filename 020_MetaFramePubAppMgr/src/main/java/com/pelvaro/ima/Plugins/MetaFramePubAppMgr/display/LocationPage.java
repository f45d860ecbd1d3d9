package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.util.HelpSystem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileBrowsePanel;

import javax.swing.ImageIcon;

public class LocationPage extends FileBrowsePanel {

  public LocationPage(){
    // Finish is enabled on this page, and only .ica files are offered by the browser.
    super(IcaFileDocument.titleHttpServer ,
          IcaFileDocument.titleWriteHtml ,
          0, 
   		2, 
   		"File_Browse_Desc_ICA", 
   		"","",false);
    setTitle(ResourceManager.getString( "EXT_Instructions"));
    fileTypes.add ("ica");
    setFinishEnabled(true);
  }
      
	public boolean isPageComplete(boolean newState) {
			return browser.isSelectionComplete(newState);
	}

  /**
   * User edits also require a current browser selection; non-user edits follow only the parent's
   * rule.
   */
  public boolean canEdit(boolean user){
    boolean parentEdit = super.canEdit(user);
    if (parentEdit) {
      if (user) {
    	parentEdit = browser.hasSelection();
      }
    }
    return parentEdit;
  }

  public ImageIcon getIcon(){
	  return ((IcaFileDocument)getDocument()).getWizardIcon();  
  }

  public void updateHelpTopic(){
	  HelpSystem.setHelpTopic(getHelpTopic());
  }

  public String getHelpTopic(){

    return "jatICAFileWizL6";
  }
  
  public String toString(){
    return "ICAFileLocation";
  }
};
