/*
 * Wraps a FilePathPanel as a wizard step and passes panel data, loading, committing, syncing,
 * validation, focus and key handling on to it. Edits in its path or file name fields come back
 * through the DocumentListener methods, which sync the data and refresh navigation from a silent
 * validation. On leaving the step, validateOnExit commits, joins a bare file name to the working
 * directory, offers to create a missing parent directory and stores the absolute path at
 * dataIndex.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.FilePath;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.PanelData;
import com.pelvaro.ima.Ext.Widgets.labels.WrappingLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

/**
 * Wizard step with a file path chooser.
 */
public abstract class FileBrowsePanel extends WizardStep implements DocumentListener {
  /**
   * The type argument becomes the previous step name and fileNameData the next step name, while
   * the title argument only goes to the FilePathPanel. Field initializers have already run, so
   * pathEntries, the labels and the layouts exist before the FilePathPanel and buildUi use them.
   */
  public FileBrowsePanel(String type, String fileNameData, int pathEntry, int helpId, String title, String defaultLoc, String defaultFile, boolean showDOSHelp) {
    dataIndex = pathEntry;
    this.title = type;
    this.initialPath = fileNameData;
    fileBrowser = new FilePathPanel(true, false,true, helpId, "File_Browse_Title_GENERIC", title, pathEntries,  dataIndex, defaultLoc, defaultFile, showDOSHelp);
    
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Both the path and the file name documents report to this step, so typing in either one runs
    // changedUpdate.
    fileBrowser.getPathField().getDocument().addDocumentListener(this);
    fileBrowser.getFileField().getDocument().addDocumentListener(this);
    
  }
  
  public void setPanelData(PanelData data) {
    super.setPanelData(data);
    fileBrowser.setPanelData(data);
  }
  
  public void loadData() {
    super.loadData();
    fileBrowser.loadData();
  }
  
  /**
   * The FilePathPanel commits only when the base commit succeeds, and its result becomes the
   * step's result.
   */
  public boolean commit() {
    boolean result = super.commit();
    if (result) {
      result = fileBrowser.commit();
    }
    return result;
  }
  
  public void syncControls(boolean loadingControls) {
    fileBrowser.syncControls(loadingControls);
  }
  
  public boolean validateInput(boolean showErrors) {
    return fileBrowser.validateInput(showErrors);
  }
  
  public String getNextStepName() {
    return initialPath;
  }
  
  public String getPreviousStepName() {
    return title;
  }

  /**
   * Slot 1 is always enabled on the current step; slot 2 follows a silent validation of the file
   * browser, so no error dialog appears while navigation is refreshed.
   */
  public void updateNavigation() {
    if (isCurrent()) {
      ((Wizard)getData()).getNavigation().setEnabled(1, true);
      ((Wizard)getData()).getNavigation().setEnabled(2, fileBrowser.validateInput(false));
    }
  }

  public boolean canFinish() { return false; }
  public boolean hasChoice() { return false; }

  /**
   * With checkBehaviors false the commit still runs, but its outcome is ignored and true is
   * returned; otherwise a failed commit returns false and skips the path checks.
   */
  public boolean validateOnExit(boolean checkBehaviors) {
    boolean result = commit();
    if (! checkBehaviors) {
      result = true;
    }
    if (result && checkBehaviors) {
      File f = new File(((HttpConfigurable)getData()).getPath(dataIndex));
      String parentName = f.getParent();
      if (parentName == null) {
        //Resolve a bare file name against the working directory.
        String dir = System.getProperty("user.dir");
        // A bare name has no parent, so it is joined to the working directory with the platform
        // separator. For example, "a.ica" with user.dir "D:\w" becomes "D:\w\a.ica" on Windows.
        FilePath path = new FilePath(dir + File.separator + ((HttpConfigurable)getData()).getPath(dataIndex));
        ((HttpConfigurable)getData()).setFilePath(path, dataIndex);
        ((HttpConfigurable)getData()).setPath(path.path, dataIndex);
        // The path is read again after the rewrite, so f and parentName now describe the joined
        // path, whose parent is the working directory.
        f = new File(((HttpConfigurable)getData()).getPath(dataIndex));
        parentName = f.getParent();
      }
      File parent = new File(parentName);
      // If No is chosen the result is false; if Yes is chosen the result is whatever mkdirs
      // returns, so a failed creation also returns false.
      if (! parent.exists()) {
        // Ask whether the missing directory should be created.
        int choice = Services.getMessages().showConfirm(this, parent.getAbsolutePath() + " " + ResourceManager.getString("PathDoesNotExist"), ResourceManager.getString("PathDoesNotExistTitle"), JOptionPane.YES_NO_OPTION);
        if (choice == JOptionPane.YES_OPTION) {
          result = parent.mkdirs();
        } else {
          result = false;
        }
      }
      ((HttpConfigurable)getData()).setPath(f.getAbsolutePath(), dataIndex);
    }
    // By now the data at dataIndex holds the absolute path, even when result is false because the
    // directory was refused or could not be made.
    return result;
  }
  
  // *************************** Event Handlers **********************
  
  public void changedUpdate(DocumentEvent event) {
    // Every text edit first copies the controls into the data, then, on the current step, enables
    // navigation slots 4 and 8 and sets slot 2 from a silent validation.
    syncControls(false);
    if (isCurrent()) {
      ((Wizard)getData()).getNavigation().setEnabled(4, true);
      ((Wizard)getData()).getNavigation().setEnabled(8, true);
      ((Wizard)getData()).getNavigation().setEnabled(2, fileBrowser.validateInput(false));
    }
  }
  
  public void insertUpdate(DocumentEvent event) { changedUpdate(event); }
  public void removeUpdate(DocumentEvent event) { changedUpdate(event); }
  
  // Setters
  public void setInstructions(String newValue) {
    instructionsLabel.setText(newValue);
  }
  
  public void setDescription(String newValue) {
    descriptionLabel.setText(newValue);
  }
  
  // ************************* Utilities ********************
  
  public void focusFirst() {
    fileBrowser.focusFirst();
  }
  
  public void addKeyHandler(KeyListener keyHandler) {
    fileBrowser.addKeyHandler(keyHandler);
  }
  
  public void removeKeyHandler(KeyListener keyHandler) {
    fileBrowser.removeKeyHandler(keyHandler);
  }
  
  // **************************** Layout Helper Methods *********************
  
  private void buildUi() throws Exception {
    instructionsLabel.setText(ResourceManager.getString("Filename_Instructions"));
    this.setLayout(layout);
    pathPanel.setLayout(pathLayout);
    
    // Rows 0 to 2 hold the description, the instructions and the file browser; the empty BasePanel
    // in row 3 spans two columns and takes a share of the leftover height through its weight.
    this.add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.00, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
    this.add(instructionsLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.7, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
    this.add(fileBrowser, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
    this.add(new BasePanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
  }
  
  private GridBagLayout layout = new GridBagLayout();
  private WrappingLabel descriptionLabel = new WrappingLabel();
  private WrappingLabel instructionsLabel = new WrappingLabel();
  private BasePanel pathPanel = new BasePanel();
  private GridBagLayout pathLayout = new GridBagLayout();
  
  /**
   * Every data, validation and focus call of this step is passed on to this panel, and subclasses
   * can reach it.
   */
  protected FilePathPanel fileBrowser;
  
  private String title;
  private String initialPath;
  
  /**
   * Index of the path entry that this step reads and writes in the data; it is given to the
   * FilePathPanel and used by validateOnExit.
   */
  private int dataIndex;
  
  //Misc. data
  protected Vector pathEntries = new Vector();
}
