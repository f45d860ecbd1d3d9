package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileBrowsePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * IcaFileLocationPage is a wizard step used to get the file location of the
 * ICA file.
 */
public class IcaFileLocationPage 
               extends FileBrowsePanel
{
  //-------------------------------------------------------------//
  ///////////////////////////////////////////////////////////////
  // Instance fields
  ///////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//

  // flag to skip the access check for the file
  private boolean skipReadCheck = false;
  
  
  //-------------------------------------------------------------//
  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//

  /**
   * Builds the UI.
   */
  public IcaFileLocationPage()
  {
    super(HtmlFileDocument.writeIcaFile, HtmlFileDocument.appearance, 0, 2, "File_Browse_Desc_ICA", "", "", true);

    this.setTitle(ResourceManager.getString("EXT_Instructions"));
    fileTypes.add("ica");

    init();
  }

  
  /**
   * Returns the icon used in the wizard tree for this step. 
   * @return an ImageIcon
   */
  public  ImageIcon getIcon()
  {
    return ((HtmlFileDocument)(getOwner())).getIcon();
  }


  /**
   * Returns true if HTML output was requested in the document.
   */
  public boolean isStepEnabled()
  {
    // This step takes part in the wizard only when HTML output was requested in the document.
    if (((HtmlFileDocument)(getOwner())).getHtmlRequested())
      return true;
    else
      return false; 
  }  


  /**
   * Returns the name of this step.
   */
  public String getTitle()
  {
    return HtmlFileDocument.appearance;
  }
    
  
  /**
   * Validates the input; if b is set, an unreadable ICA file is reported
   * to the user and makes the input invalid.
   * @param b: boolean
   */
  public boolean setExpanded(boolean b)
  {
    boolean canEdit = super.setExpanded(b);

    // This is computed on every call. File.canRead is false for a path that does not exist, so
    // such a path fails the check below.
    boolean canRead = ((new File(browser.getPathField().getText())).canRead())?true:false;
      
    // Check for ica file access
    if (b && !skipReadCheck && !canRead)
    {
      ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("ICAFileReadError"), ResultCodes.FILE_READ_ERROR);
      canEdit = false;
    }
    
    return canEdit;
  }
    
  
  /**
   * Checks the path when navigating away from this step; the read check
   * is skipped when b is not set.
   * @param b: boolean
   */
  public boolean setActive(boolean b)
  {
    boolean isValid = true;
    
    if (b)
    {
      isValid = tryCommit(true);
    }
    else
    {
      // Leaving without b runs the completeness check only for its side effects, with the read
      // check suppressed so no error dialog appears. The flag is restored afterwards, and true is
      // returned whatever the check found.
      skipReadCheck = true;
      setExpanded(true);
      skipReadCheck = false;
    }
    
    return isValid;
  }

  
  /**
   * Launches the help dialog when the help button is clicked.
   */
  public void showHelp()
  {
    IMAHelpMgr.showHelp(getTitle2());
  }


  /**
   * Returns the help id of this step.
   * @return String
   */
  public String getTitle2()
  {
    return "jatHTMLFileWiz2";
  }
  
  
  /**
   * Returns the String identifier of this wizard step.
   * @return String
   */
  public String toString()
  {
    return "HTMLFileICALocation";
  }
}
