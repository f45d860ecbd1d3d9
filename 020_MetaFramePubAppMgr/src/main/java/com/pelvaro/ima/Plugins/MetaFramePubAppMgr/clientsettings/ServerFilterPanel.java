package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.panels.SettingsPanel;
import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppFilter;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FlagList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PubAppSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.layout.LayoutConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.JCheckBox;

/**
 * Panel filtering servers by capability and operating system.
 */
public class ServerFilterPanel extends SettingsPanel {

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
    setReady(true);
  }

  /** Copy the document's setting into the receiving object */
  public void loadSettings() {
    // saveSettings writes filterState back through setUserSettings.
    filterState = new PubAppSettings(((ApplicationDocument)getDocument()).getUserSettings());
    super.loadSettings();
  }

  /** Copy the receiving settings object into the document */
  public boolean saveSettings() {
    boolean success = super.saveSettings();
    ((ApplicationDocument)getDocument()).setUserSettings(filterState);

    return success;
  }

  /** Transfer data to or from the screen */
  public void transferData(boolean toScreen) {
    if (toScreen) {
      // The IMS box is checked exactly when EXTRA_FLAG is among the settings.
      imsBox.setSelected(filterState.getSettings().containsValue(FlagList.EXTRA_FLAG));
      // All three OS boxes are cleared first, so only filters found below are shown checked. An
      // empty item list leaves all of them unchecked.
      mf40Box.setSelected(false);
      mf50Box.setSelected(false);
      mf51Box.setSelected(false);

      if (filterState.items().size() > 0) {
        Enumeration e = filterState.items().elements();
        while (e.hasMoreElements()) {
          AppFilter af = (AppFilter)e.nextElement();
          // Only product type 2 with versions 4.0, 5.0 and 5.1 is recognized. Any other filter
          // checks no box.
          if (af.getProductType() == 2 &&
              af.getMinorVersion() == 0) {
            if (af.getMajorVersion() == 4) mf40Box.setSelected(true);
            else if (af.getMajorVersion() == 5) mf50Box.setSelected(true);
          }
          else if ( af.getProductType() == 2 && af.getMinorVersion() == 1 && af.getMajorVersion() == 5) mf51Box.setSelected(true);
           
        }
      }
    }
    else {
      // The item list is rebuilt only from the three boxes. Filters that no box represents are
      // dropped on this transfer.
      filterState.items().clear();
      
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
        filterState.items().add(
          new AppFilter(2, 4, 0));
      }

      if (mf50Box.isSelected()) {
        filterState.items().add(
          new AppFilter(2, 5, 0));
      }

      if (mf51Box.isSelected()) {
        filterState.items().add(
          new AppFilter(2, 5, 1));
      }
    }
  }

  /** Necessary object method. Always true for this class. */
  public boolean validate(boolean allTabs) {
    // Nothing to validate at this point

    return true;
  }

  /** This method is called when the panel is enabled in the tabbed view */
  void onEnable() {
    setTabEnabled(true);

    // Reload the servers of the host panel
    host.loadServers();
  }

  /** This method is called when the panel is disabled in the tabbed view */
  void onDisable() {
    setTabEnabled(false);
  }

  public DataItem getOsFilterPanel() {
    return osFilterPanel; 
  }

  /** Request focus for this panel, if any */
  public void requestInitialFocus() {
    imsBox.requestFocus();
  }

  /** Build the ui with all components */
  private void buildUi() throws Exception {
    String imsText = ResourceManager.getFallbackString("IMS");
    String mf40Text = ResourceManager.getFallbackString("MF40");
    String mf50Text = ResourceManager.getFallbackString("MF50");
    String mf51Text = ResourceManager.getFallbackString("MF51");

    imsBox = new JCheckBox();
    imsBox.setText(Mnemonics.getText(imsText));

    mf40Box = new JCheckBox();
    mf40Box.setText(Mnemonics.getText(mf40Text));

    mf50Box = new JCheckBox();
    mf50Box.setText(Mnemonics.getText(mf50Text));

    mf51Box = new JCheckBox();
    mf51Box.setText(Mnemonics.getText(mf51Text));

    // As in the other panels, mnemonics are applied only in mode 2.
    if (getMode() == 2) {
      Mnemonics.apply(imsBox, imsText);
      Mnemonics.apply(mf40Box, mf40Text);
      Mnemonics.apply(mf50Box, mf50Text);
      Mnemonics.apply(mf51Box, mf51Text);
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
    osFilterPanel = new ServerFilterData(this);
  }

  /** Obtain string representation of this panel */
  public String toString() {
    return "MFPubApp:ServerFilter";
  }
  
  /** Call up the help system */
  public void showHelp() {
	// The help topic id is the same as the tab id.
	HelpViewer.showTopic(getTabId());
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
  private MultiLineLabel capabilitiesArea = new MultiLineLabel();
  private MultiLineLabel osArea = new MultiLineLabel();
  private JCheckBox spareCheckBox;

  // Widgets for the various settings
  private JCheckBox imsBox;
  private JCheckBox mf40Box;
  private JCheckBox mf50Box;
  private JCheckBox mf51Box;

  private PubAppSettings filterState;

  // The host server list panel
  private ServerListPanel host;

  private ServerFilterData osFilterPanel;
}
