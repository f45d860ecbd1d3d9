package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FileBrowsePanel;

import javax.swing.ImageIcon;

/**
 *  This class asks for the name of the ICA file to write
 */
public  class IcaFileLocation extends FileBrowsePanel
{
  public IcaFileLocation()
  {
    super(IcaFileDocument.httpServerTitle,
          IcaFileDocument.writeHtmlTitle,
          0,
          2,
          "File_Browse_Desc_ICA",
          "",
          "",
          false
          );

    setDescription( ResourceManager.getString("EXT_Instructions"));

    //for when user browse
    pathEntries.add("ica");

      setInitialized(true);
    }

  public boolean validate(boolean isFinish) {

    return fileBrowser.validateInput(isFinish);
  }

    public boolean canLeave(boolean goingForward)
    {
        // Going back depends only on the base check. The chosen file is validated only when moving
        // forward, and only if the base check already allows leaving.
        boolean leaving = super.canLeave(goingForward);

        //when moving forward also check the chosen file
        if(leaving && goingForward)
        {
                leaving = fileBrowser.validateSelection();
        }

        return leaving;
    }



    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getDocument()).getIcon();
    } //end getIcon


    public void showHelp()
    {
        IMAHelpMgr.showHelpTopic(getHelpId());
    } //end showHelp


    public String getHelpId()
    {
        return "jatICAFileWizL6";
    } //end getHelpId


    public String toString()
    {
        return "ICAFileLocation";
    }
} //end class IcaFileLocation
