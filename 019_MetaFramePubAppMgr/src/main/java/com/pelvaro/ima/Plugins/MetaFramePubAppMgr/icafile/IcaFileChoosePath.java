package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.RadioChoicePanel;

import javax.swing.ImageIcon;

/**
 *  Wizard page that chooses the path through the ICA file wizard.
 */
public class IcaFileChoosePath extends
  RadioChoicePanel
{
  public IcaFileChoosePath()
  {
    super(IcaFileDocument.windowSizeTitle,
    IcaFileDocument.writeIcaTitle1);

    setInitialized(true);
  } //end constructor

  //show the help topic of this page
  public void showHelp()
  {
    IMAHelpMgr.showHelpTopic(getHelpId());

  } //end showHelp


  public String getHelpId()
  {
    return "jatChoosePath";
  } //end getHelpId


  public ImageIcon getIcon()
  {
    return ((IcaFileDocument)getDocument()).getIcon();
  } //end getIcon


  public void onSelected(boolean forward)
  {
    super.onSelected(forward);

    //when a caller is waiting for the file,
    //follow the selected path at once
    if(((IcaFileDocument)getDocument()).hasCallback())
    {
      // Selecting the page's data first makes getSelectedValue reflect the stored choice. The path
      // is then taken immediately, without waiting for the user.
      updateSelection(true);
      ((WizardDocument)getDocument()).getPageGraph().choosePath(getSelectedValue(), true);
    }
  } //end onSelected



  public String toString()
  {
    return "ICAFileChoosePath";
  } //end toString

} //end class IcaFileChoosePath
