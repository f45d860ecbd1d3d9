package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IndexedStringStore;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PathField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.WindowSizePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *
 *  A Wizard step used to select advanced options.
 *
 */
public class HtmlFileAdvancedPage
  extends BaseTabbedView implements DocumentListener
{

  //-------------------------------------------------------------//
  ///////////////////////////////////////////////////////////////////////////
  // Instance fields
  ///////////////////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//
  
  private GridBagLayout      mainLayout          = new GridBagLayout();
  private BasePanel        embedPanel          = new BasePanel();
  private BasePanel        sizePanel           = new BasePanel();
  private Border             appearanceBorder;
  private TitledBorder       appearanceTitle;
  
  private GridBagLayout      embedLayout         = new GridBagLayout();
  private Border             clientTypeBorder;
  private TitledBorder       clientTypeTitle;
  
  private Border             windowSizeBorder;
  private TitledBorder       windowSizeTitle;

  private GridBagLayout      spareLayout         = new GridBagLayout();
  private GridBagLayout      sizePanelLayout     = new GridBagLayout();
  
  /**
   * Field initializers run before the constructor body, so these vectors are still empty when the
   * PathFields below are built. The extensions are added later, in the constructor.
   */
  private Vector             icaFileTypes        = new Vector();
  private Vector             htmlFileTypes       = new Vector();
  
  // flag to skip the access check for the file
  private boolean skipReadCheck = false;
  
  private AppNameField  appNameField = new AppNameField();
  private ClientTypeChoiceStep clientTypeStep = new ClientTypeChoiceStep();
  private WindowSizePanel windowSizePanel = new WindowSizePanel(2, 1, 10, 2000000, 10, 2000000);
  
  private LaunchModeChoiceStep launchModeStep = new LaunchModeChoiceStep();
  private  VerbosePage verbosePage = new VerbosePage();
  
  private PathField icaFileLocation = new PathField(true, false, true, 2, "File_Browse_Title_GENERIC", "File_Browse_Desc_ICA", icaFileTypes, 0, "ICA_File_Name2", "", true, false);
  private PathField htmlFileLocation = new PathField(true, false, true, 2, "File_Browse_Title_GENERIC", "File_Browse_Desc_HTML", htmlFileTypes, 1, "HTML_File_Name2", "", false, true);
  
  
  //-------------------------------------------------------------//
  //////////////////////////////////////////////////////////////////////////////
  // Constructors  
  //////////////////////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//

  /**
   * Builds the UI for the advanced page.
   */
  public HtmlFileAdvancedPage()
  {
    super();
    
    // file extensions used by the file browsers
    icaFileTypes.add("ica");
    htmlFileTypes.add("htm");
    htmlFileTypes.add("html");
      
    
    // A failure while building the UI is only printed. The constructor still attaches the document
    // listeners and enables navigation.
    try
    {
      this.buildUi();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // set up listeners to determine when fields with paths are changed, UI
    // should be updated to reflect this.
    (icaFileLocation.getPathField()).getDocument().addDocumentListener(this);
    (icaFileLocation.getArgsField()).getDocument().addDocumentListener(this);
    (htmlFileLocation.getPathField()).getDocument().addDocumentListener(this);
    (htmlFileLocation.getArgsField()).getDocument().addDocumentListener(this);

    init();
  }


  /**
   * Applies the settings of the document to this wizard step and to all
   * of its sub-components.
   * @param doc a document root
   */
  public void setOwner(BaseDocument doc)
  {
    // call the parent method, so that the page's state is set correctly
    super.setOwner(doc);
    
    // call the sub element settings calling methods
    appNameField.setOwner(doc);
    clientTypeStep.setOwner(doc);
    windowSizePanel.setOwner(doc);
    launchModeStep.setOwner(doc);
    verbosePage.setOwner(doc);
    icaFileLocation.setOwner(doc);
    htmlFileLocation.setOwner(doc);
  }

  
  /**
   * Passes the active state to all the sub-components.
   * @param enabled a boolean representing the flag
   */
  public void setActive2(boolean enabled)
  {
    // The active state is forwarded to every sub-component. changedUpdate calls this with false on
    // each edit of a path or argument field.
    appNameField.setActive2(enabled);
    clientTypeStep.setActive2(enabled);
    windowSizePanel.setActive2(enabled);    
    launchModeStep.setActive2(enabled);
    verbosePage.setActive2(enabled);
    icaFileLocation.setActive2(enabled);
    htmlFileLocation.setActive2(enabled);
  }


  /**
   * Custom reset.
   */
  public void resetPage()
  {
    // Sub-components are reset first, then the application name choices are cleared, and the
    // step's own reset runs last.
    appNameField.onFocus();
    clientTypeStep.onFocus();
    windowSizePanel.onFocus();
    launchModeStep.onFocus();
    verbosePage.onFocus();
    
    icaFileLocation.onFocus();
    htmlFileLocation.onFocus();

    appNameField.clearChoices();
    
  }
  
  
  /**
   * Checks this step and all of its sub-components; stops at the first
   * one that is not complete.
   * @return a boolean value
   */
   public boolean isComplete()
  {
    // Checks run in a fixed order and stop at the first incomplete part, so later parts'
    // isComplete is not called once one fails.
    boolean isValid = true;
    if (isValid)
    {
      isValid = appNameField.setExpanded(false);
    }
    
    if (isValid)
    {
      isValid = clientTypeStep.setExpanded(false);
    }

    if (isValid)
    {
      isValid = windowSizePanel.setExpanded(false);
    }

    if (isValid)
    {
      isValid = launchModeStep.setExpanded(false);
    }
    
    if (isValid)
    {
      isValid = verbosePage.setExpanded(false);
    }

    if (isValid)
    {
      isValid = icaFileLocation.setExpanded(false);
    }

    if (isValid)
    {
      isValid = htmlFileLocation.setExpanded(false);
    }

    return isValid;
  }
   
   
  /**
   * Validates the input of all sub-components. If b is set, an unreadable
   * ICA file is reported to the user and the overwrite of an existing
   * HTML file has to be confirmed.
   * @param b boolean
   */
  public boolean setExpanded(boolean b)
  {
    // The && chain short-circuits: once a component fails, the later ones are not validated, so
    // any prompts they would show with b set do not appear.
    boolean isValid = (appNameField.setExpanded(b) && clientTypeStep.setExpanded(b) && windowSizePanel.setExpanded(b)) && launchModeStep.setExpanded(b) && verbosePage.setExpanded(b) && icaFileLocation.setExpanded(b) && htmlFileLocation.setExpanded(b);
    
    // This is computed on every call, even when b is false and the result goes unused.
    // File.canRead is false for a path that does not exist.
    boolean canRead = (new File(icaFileLocation.getPathField().getText())).canRead();
      
      
    // Only a check with b set, outside navigate(false), reports an unreadable ICA file and asks
    // about overwriting. The read error is shown even if an earlier component already failed, but
    // the overwrite question is asked only if everything is still valid.
    if (b && !skipReadCheck)
    {
      // Check for ica file access
      if ( !canRead )
      {
        ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("ICAFileReadError"), ResultCodes.FILE_READ_ERROR);    
        isValid = false;
      }
      
      if (isValid && b)
      {
        // Check for existence of html/htm file to be used; if exists, 
        // ask user to confirm overwrite.
        isValid = htmlFileLocation.confirmOverwrite();
      }
    }
        
    return isValid;
  }

  public void addListeners()
  {
    (icaFileLocation.getPathField()).getDocument().addDocumentListener(this);
    (icaFileLocation.getArgsField()).getDocument().addDocumentListener(this);
    (htmlFileLocation.getPathField()).getDocument().addDocumentListener(this);
    (htmlFileLocation.getArgsField()).getDocument().addDocumentListener(this);
    initChildren(this);     
  }
  
  public void removeListeners()
  {
    (icaFileLocation.getPathField()).getDocument().removeDocumentListener(this);
    (icaFileLocation.getArgsField()).getDocument().removeDocumentListener(this);
    (htmlFileLocation.getPathField()).getDocument().removeDocumentListener(this);
    (htmlFileLocation.getArgsField()).getDocument().removeDocumentListener(this);
    disposeChildren(this);
  }
  
  public String getTitle()
  {
    return HtmlFileDocument.htmlFileSummary;
  }

  public String getDescription()
  {
    return HtmlFileDocument.writeIcaFile;
  }

  /**
   * This acts only while the step is shown. Button 1 is always enabled, and button 2 follows
   * validateInput(false), which skips this class's read and overwrite dialogs.
   */
  public void refresh()
  {
    if (isActive())
    {
      ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(1, true);
      ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
    }
  }
  
  /**
   * Returns true if this step refers to the preview wizard
   * @return boolean value indicating if this page is for the preview wizard
   */
  public boolean isSelected()
  {
    return false;
  }
  
  /**
   * Returns true if HTML output was requested in the document.
   */
  public boolean isStepEnabled()
  {
    // This step takes part in the wizard only when HTML output was requested in the document.
    if (((HtmlFileDocument)getOwner()).getHtmlRequested())
      return true;
    else
      return false; 
  }  

  //-------------------------------------------------------------//
  /////////////////////////////////////////////////////////////////////////////////
  // Helper methods 
  ////////////////////////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//
  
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
    return "jatCreateHTML";
  }
  

  /**
   * Returns the icon used in the wizard tree for this step. 
   * @return an ImageIcon
   */
  public  ImageIcon getIcon()
  {
    return ((HtmlFileDocument)getOwner()).getIcon();
  }

  /**
   * called when next button pressed, or step changes.
   * Overriden to check if the html folder exists before letting user go next
   */
  public boolean setActive(boolean b)
  {
      // Leaving without b runs the full validation only for its side effects, with the ICA read
      // check suppressed. Its result is discarded and navigation is allowed.
      boolean navigate = true;
      int outputId = 1; // index of the HTML file value
      if(b)
      {
        navigate = setExpanded(true);
      } 
      else
      {
        // Skip the ICA file read
        skipReadCheck = true;
        setExpanded(true);
        skipReadCheck = false;
      }

    // The HTML path is resolved and its folder checked only when moving on with b set and after
    // isComplete has passed.
    if (navigate && b)
    {
      // getParent is null when the stored HTML path has no directory part, for example "out.html".
      File testFile = new File(((IndexedStringStore) getOwner()).getFirstValue(outputId));
      String testFileString = testFile.getParent();
        
      // Relative path. Go build it as current working directory + relative path
      if(testFileString == null)
      {
        // The path is resolved against the working directory with a backslash separator: user.dir
        // "C:\work" and "out.html" give "C:\work\out.html". Both the typed value and the plain
        // value at index 1 are replaced.
        String dirPath = System.getProperty("user.dir");
        StringValue typedHtmlFilePath = new StringValue(dirPath + "\\" + ((IndexedStringStore) getOwner()).getFirstValue(outputId));
        ((IndexedStringStore) getOwner()).setTypedValue(typedHtmlFilePath, outputId);
        ((IndexedStringStore) getOwner())
            .setFirstValue(typedHtmlFilePath.value, outputId);
            
        // The path is read again so that the parent is taken from the resolved path.
        testFile = new File(((IndexedStringStore) getOwner()).getFirstValue(outputId));
        testFileString = testFile.getParent();
      }
        
      // Check to make sure the location specified exists - if not ask the user
      // for confirmation before continuing
      File existFile = new File(testFileString);
      // A missing folder needs the user's consent: yes creates it with mkdirs, no blocks
      // navigation. Either way, the absolute path is written back to index 1 below.
      if(!existFile.exists())
      {
        if(ImaContext.getService().showConfirmIn(this,
            existFile.getAbsolutePath() + " " + ResourceManager.getString("PathDoesNotExist"),
            ResourceManager.getString("PathDoesNotExistTitle"),
            JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
        {      
           // create the missing folder
           existFile.mkdirs();
        }
        else
        {
          navigate = false;
        }
      }

      ((IndexedStringStore) getOwner())
            .setFirstValue(testFile.getAbsolutePath(), outputId);
    }

    return navigate;
  }

  /**
   * This runs for every insertion, removal or attribute change in the four path and argument
   * fields. While the step is shown, button 2 is enabled only if both path fields pass
   * validateInput(false).
   */
  public void changedUpdate(DocumentEvent e)
  {
    setActive2(false);

    if(isActive())
    {
      ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, icaFileLocation.setExpanded(false) && htmlFileLocation.setExpanded(false));
    }
  }

  /**
   * Insertions and removals are handled the same way as any other change.
   */
  public void insertUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }
  
  public void removeUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }

  /**
   * Embedded mode turns on the window size and client type controls. Deselection events are
   * ignored.
   */
  void embedButton_itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      windowSizePanel.enableAll();
      clientTypeStep.enableAll();
    }
  }  
  
  /**
   * Launched mode turns off the window size and client type controls. Deselection events are
   * ignored.
   */
  void launchButton_itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      windowSizePanel.disableAll();
      clientTypeStep.disableAll();
    }
  }

  public void onFocus()
  {
    launchModeStep.onFocus();
  }
    
  public void addNavigationKeyListener(KeyListener keyListener)
  {
    appNameField.attachKeyListener(keyListener);
    clientTypeStep.attachKeyListener(keyListener);
    windowSizePanel.addFieldKeyListener(keyListener);
    launchModeStep.attachKeyListener(keyListener);
    verbosePage.attachKeyListener(keyListener);
    icaFileLocation.attachKeyListener(keyListener);
    htmlFileLocation.attachKeyListener(keyListener);
  }
  
  public void removeNavigationKeyListener(KeyListener keyListener)
  {
      appNameField.detachKeyListener(keyListener);
      clientTypeStep.detachKeyListener(keyListener);
      windowSizePanel.removeFieldKeyListener(keyListener);
      launchModeStep.detachKeyListener(keyListener);
      verbosePage.detachKeyListener(keyListener);
      icaFileLocation.detachKeyListener(keyListener);
      htmlFileLocation.detachKeyListener(keyListener);
  }


  /**
   * The main layout is a single column of twelve GridBag rows. Content sits in the even rows 0 to
   * 10, empty JPanel spacers with weighty 0.2 sit between them, and a last filler with weighty 1.0
   * takes the remaining height.
   */
  private void buildUi()
    throws Exception
  {
    // All three groups use the same raised etched border, with a white highlight and a gray shadow
    // of RGB 134,134,134.
    appearanceBorder     = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
    appearanceTitle      = new TitledBorder(appearanceBorder, ResourceManager.getString("Application_Appearence"));
    
    clientTypeBorder     = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
    clientTypeTitle      = new TitledBorder(clientTypeBorder, ResourceManager.getString("Web_Client_Type"));

    windowSizeBorder     = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
    windowSizeTitle      = new TitledBorder(windowSizeBorder, ResourceManager.getString("Embedded_Window_Size"));
    
    this.setLayout(mainLayout);
    sizePanel.setBorder(appearanceTitle);
    sizePanel.setLayout(sizePanelLayout);

    embedPanel.setLayout(embedLayout);
    embedPanel.setBorder(clientTypeTitle);
    launchModeStep.getEmbeddedRadio().addItemListener3(new EmbedButtonListener(this));
    launchModeStep.getLaunchedRadio().addItemListener3(new LaunchButtonListener(this));

    this.setPreferredSize(new Dimension(375, 440));
    
// **** Application name panel   
    this.add(appNameField, new GridBagConstraints(0,0,1,1,1.0,0.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNone,0,0));

    // empty space between the panels
    this.add(new JPanel(), new GridBagConstraints(0,1,1,1,0.0,0.2
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));

// **** Window size, and launch mode panel    
    this.add(sizePanel, new GridBagConstraints(0,2,1,1,1.0,0.5
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNoTopAlt,0,0));

    // Launch mode sits in column 0 and the window size fields in column 1 of the same row. Both
    // have weightx 1.0, so they share extra width equally.
    sizePanel.add(launchModeStep, new GridBagConstraints(0,0,1,1,1.0,0.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNone,0,0));
    sizePanel.add(windowSizePanel, new GridBagConstraints(1,0,1,1,1.0,0.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNone,0,0));
    // empty space between the previous panel and this one
    this.add(new JPanel(), new GridBagConstraints(0,3,1,1,0.0,0.2
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));

// **** Client type panel    
    this.add(embedPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.5
                                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTopAlt, 0, 0));
    embedPanel.add(clientTypeStep, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                               ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
    // empty space between the previous panel and the next
    this.add(new JPanel(), new GridBagConstraints(0,5,1,1,0.0,0.2
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,LayoutConstants.insetsNoTopAlt,0,0));

// **** Verbose comments panel    
    this.add(verbosePage, new GridBagConstraints(0,6,1,1,1.0,0.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTopAlt,0,0));
    // empty space between the previous panel and the next
    this.add(new JPanel(), new GridBagConstraints(0,7,1,1,0.0,0.2
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));

// **** ICA file name location panel    
    this.add(icaFileLocation, new GridBagConstraints(0,8,1,1,1.0,1.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNone,0,0));
    // empty space between the previous panel and the next
    this.add(new JPanel(), new GridBagConstraints(0,9,1,1,0.0,0.2
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));
    
// **** HTML file name location panel    
    this.add(htmlFileLocation, new GridBagConstraints(0,10,1,1,1.0,1.0
                                                                           ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNone,0,0));
    
    // filler taking the remaining vertical space
    this.add(new JPanel(), new GridBagConstraints(0, 11, 1, 1, 0.0, 1.0
                                                                                    ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));

  }

  /**
   * Returns the String identifier of this wizard step.
   * @return String
   */
  public String toString()
  {
    return "HTMLFileAdvanced";
  }

}
