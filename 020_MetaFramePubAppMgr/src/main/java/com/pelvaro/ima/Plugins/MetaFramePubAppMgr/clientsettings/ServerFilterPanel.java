package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FlagList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PubAppSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.JCheckBox;

/**
 * Panel filtering servers by capability and operating system.
 */
public class ServerFilterPanel extends BaseView {

  /**
   * Default Constructor
   *
   * Create the panel for the given host server list panel
   */
  public ServerFilterPanel(ServerListPanel host) {
    super(false, false);

    this.host = host;

    // An exception from buildUi is only printed. setReady still runs, and any control not yet
    // created stays null.
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    init();
  }

  /** Copy the document's setting into the receiving object */
  public void loadSettings() {
    // saveSettings writes filterState back through setUserSettings.
    filterState = new PubAppSettings(((ApplicationDocument)getOwner()).getUserSettings());
  }

  /** Copy the receiving settings object into the document */
  public boolean saveSettings() {
    boolean success = true;
    ((ApplicationDocument)getOwner()).setUserSettings(filterState);

    return success;
  }

  /** Transfer data to or from the screen */
  public void setActive2(boolean toScreen) {
    if (toScreen) {
      // The IMS box is checked exactly when EXTRA_FLAG is among the settings.
      imsBox.setSelected(filterState.getSettings().containsValue(FlagList.EXTRA_FLAG));
      // All three OS boxes are cleared first, so only filters found below are shown checked. An
      // empty item list leaves all of them unchecked.
      mf40Box.setSelected(false);
      mf50Box.setSelected(false);
      mf51Box.setSelected(false);

      if (filterState.getItems().size() > 0) {
        Enumeration e = filterState.getItems().elements();
        while (e.hasMoreElements()) {
          OsVersion af = (OsVersion)e.nextElement();
          // Only product type 2 with versions 4.0, 5.0 and 5.1 is recognized. Any other filter
          // checks no box.
          if (af.getPlatform() == 2 &&
              af.getMinorVersion() == 0) {
            if (af.getMajorVersion() == 4) mf40Box.setSelected(true);
            else if (af.getMajorVersion() == 5) mf50Box.setSelected(true);
          }
          else if ( af.getPlatform() == 2 && af.getMinorVersion() == 1 && af.getMajorVersion() == 5) mf51Box.setSelected(true);
           
        }
      }
    }
    else {
      // The item list is rebuilt only from the three boxes. Filters that no box represents are
      // dropped on this transfer.
      filterState.getItems().clear();
      
      if (imsBox.isSelected()) {
        // This check prevents adding EXTRA_FLAG a second time.
        if (!filterState.getSettings().containsValue(FlagList.EXTRA_FLAG))
          filterState.getSettings().add(new Integer(FlagList.EXTRA_FLAG));
      }
      else {
        filterState.getSettings().removeValue(FlagList.EXTRA_FLAG);
      }

      // Each filter is built as (product type, major, minor), the same form the loop above
      // recognizes. For example, (2, 5, 1) is the MF51 box.
      if (mf40Box.isSelected()) {
        filterState.getItems().add(
          new OsVersion((short) 2, 4, 0));
      }

      if (mf50Box.isSelected()) {
        filterState.getItems().add(
          new OsVersion((short) 2, 5, 0));
      }

      if (mf51Box.isSelected()) {
        filterState.getItems().add(
          new OsVersion((short) 2, 5, 1));
      }
    }
  }

  /** Necessary object method. Always true for this class. */
  public boolean setExpanded(boolean allTabs) {
    // Nothing to validate at this point

    return true;
  }

  /** This method is called when the panel is enabled in the tabbed view */
  void onEnable() {
    enableAll();

    // Reload the servers of the host panel
    host.loadServers();
  }

  /** This method is called when the panel is disabled in the tabbed view */
  void onDisable() {
    disableAll();
  }

  public InputBinding getOsFilterPanel() {
    return osFilterPanel; 
  }

  /** Request focus for this panel, if any */
  public void onFocus() {
    imsBox.requestFocus();
  }

  /** Build the ui with all components */
  private void buildUi() throws Exception {
    String imsText = ResourceManager.getFallbackString("IMS");
    String mf40Text = ResourceManager.getFallbackString("MF40");
    String mf50Text = ResourceManager.getFallbackString("MF50");
    String mf51Text = ResourceManager.getFallbackString("MF51");

    imsBox = new JCheckBox();
    imsBox.setText(MnemonicUtil.stripMnemonics(imsText));

    mf40Box = new JCheckBox();
    mf40Box.setText(MnemonicUtil.stripMnemonics(mf40Text));

    mf50Box = new JCheckBox();
    mf50Box.setText(MnemonicUtil.stripMnemonics(mf50Text));

    mf51Box = new JCheckBox();
    mf51Box.setText(MnemonicUtil.stripMnemonics(mf51Text));

    // As in the other panels, mnemonics are applied only in mode 2.
    if (getViewType() == 2) {
      MnemonicUtil.setHotKey(imsBox, imsText);
      MnemonicUtil.setHotKey(mf40Box, mf40Text);
      MnemonicUtil.setHotKey(mf50Box, mf50Text);
      MnemonicUtil.setHotKey(mf51Box, mf51Text);
    }

    capabilitiesArea.setText(ResourceManager.getString("Server_Filter_Server_Capabilities"));
    // Set the GridBagLayout of this panel
    setLayout(new GridBagLayout());
    // Load up the OS label
    osArea.setText(ResourceManager.getString("Server_Filter_OSes"));
    // Make the textarea narrower
    capabilitiesArea.setColumns(48);

    // Open areas used for alignment
    add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 0.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    // Build up central area
    add(capabilitiesArea, new GridBagConstraints(0, 1, 1, 1, 1.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
    // Row 2 holds no component, so GridBagLayout gives it no height.
    add(imsBox, new GridBagConstraints(0, 3, 1, 1, 0.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
    // The 0.10 weight puts extra vertical space between the capability section and the OS section.
    add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 4, 1, 1, 0.00, 0.10
      ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    add(osArea, new GridBagConstraints(0, 5, 1, 1, 1.00, 0.00
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
    add(mf40Box, new GridBagConstraints(0, 6, 1, 1, 0.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
    add(mf50Box, new GridBagConstraints(0, 7, 1, 1, 0.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
    add(mf51Box, new GridBagConstraints(0, 8, 1, 1, 0.00, 0.00
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

    // getOsFilterPanel returns null until this line has run, including when buildUi fails earlier.
    osFilterPanel = new KeyShortcutsA(this);
  }

  /** Obtain string representation of this panel */
  public String toString() {
    return "MFPubApp:ServerFilter";
  }
  
  /** OK in the dialog: the boxes are copied to the settings, saved to the document, and the dialog closes. */
  void onOk() {
    if (tryCommit(false) && saveSettings())
      executePending(true);
  }

  void onCancel() {
    executePending(false);
  }

  void onHelp() {
    showHelp();
  }

  /** Call up the help system */

  public void showHelp() {
	// The help topic id is the same as the tab id.
	IMAHelpMgr.showHelp(getTabId());
  }

  /**
   * Load up a String containing the help topic id of this tab
   *
   * @return the help topic id
   */  
  public String getTabId() {
	return "jatMFPubFiltServ";
  }
  // ____________________________________________________________________
  // Private members & constants

  // Capabilities label
  private LabelTextArea capabilitiesArea = new LabelTextArea();
  private LabelTextArea osArea = new LabelTextArea();
  private JCheckBox spareCheckBox;

  // Widgets for the various settings
  private JCheckBox imsBox;
  private JCheckBox mf40Box;
  private JCheckBox mf50Box;
  private JCheckBox mf51Box;

  private PubAppSettings filterState;

  // The host server list panel
  private ServerListPanel host;

  private KeyShortcutsA osFilterPanel;
}
