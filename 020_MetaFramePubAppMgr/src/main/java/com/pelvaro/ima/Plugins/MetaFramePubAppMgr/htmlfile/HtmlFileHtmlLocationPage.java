package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileBrowsePanel;

import javax.swing.ImageIcon;

/**
 * HtmlFileHtmlLocationPage is a wizard step used to get the file location of the
 * HTML file to be generated.
 */
public class HtmlFileHtmlLocationPage extends FileBrowsePanel
{
  //-------------------------------------------------------------//
  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//

  /**
   * Builds the UI.
   */
  public HtmlFileHtmlLocationPage()
  {
    // Only the .html and .htm extensions added below are registered for this browse field.
    super(HtmlFileDocument.verbosePage, HtmlFileDocument.htmlFileSummary, 1, 2, "File_Browse_Desc_HTML", "", "", false);

    this.setTitle(ResourceManager.getString("HTML_EXT_Instructions"));
    fileTypes.add("html");
    fileTypes.add("htm");

    init();
  }

  
  /**
   * Returns the icon used in the wizard tree for this step. 
   * @return an ImageIcon
   */
  public ImageIcon getIcon()
  {
    return ((HtmlFileDocument)(getOwner())).getIcon();
  }


  /**
   * Saves the values of the browse field.
   * @param b: boolean
   */
  public boolean saveValues(boolean b)
  {
    return browser.saveValues(b);
  }

  
  /**
   * Validates the input; if it is valid and b is set, the user is asked
   * to confirm overwriting an existing html file.
   * @param b: boolean
   */
  public boolean setExpanded(boolean b)
  {
    // A check without b never prompts. The overwrite question is asked only when b is set and the
    // inherited validation passed, and answering no makes the input invalid.
    boolean canEdit = super.setExpanded(b);
    if (canEdit && b)
    {
      // Check for existence of html/htm file to be used; 
      // if exists, ask user to confirm overwrite
      canEdit = browser.confirmOverwrite();
    }
    return canEdit;
  }


  /**
   * Performs path validation on field.
   * @param b: boolean
   */
  public boolean setActive(boolean b)
  {
    boolean isValid = true;
    
    // With b set, the step must be complete before it can be left. Otherwise the current value is
    // saved without checking and isValid stays true, so leaving is never blocked.
    if (b)
    {
      isValid = tryCommit(true);
    }
    else
    {
      saveValues(false);
    }
    
    if (isValid)
    {
      // The modified flag is cleared only when leaving succeeds.
      setDirty(false);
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
    return "jatHTMLFileWiz7";
  }
  
  
  /**
   * Returns the String identifier of this wizard step.
   * @return String
   */
  public String toString()
  {
    return "HTMLFileHTMLLocation";
  }
}
