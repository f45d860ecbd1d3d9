/*
 * Shows a tab page listing the packages installed on one server and keeps the plugin's package
 * actions in step with the selected package. setServer records the server handle and calls
 * refreshServerPackages, which starts an asynchronous database query. processReply routes the
 * result to queryServerPackagesReply, which rebuilds the table and restores the earlier selection.
 * Selection and reply handling call validateActions to enable the actions and bind them to the
 * package and server. The loaded flag gates refreshes: setServer and tab activation set it, and
 * deactivation and closing clear it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHandle;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabPage;
import com.pelvaro.ima.Ext.Framework.listeners.ActionHandler;
import com.pelvaro.ima.Ext.Framework.listeners.TabHandler;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;

public class ServerPackagesPanel extends JPanel implements PopupProvider,
    TabListener, TabHandler, ActionHandler, SelectionListener {
  private static final int PACKAGE_REPLY_TYPE = 1;
  /**
   * One request object is reused for every query. Its data field records which server the latest
   * query was for.
   */
  private ServerRequest query;
  private PageList packageSource;
  private PackageTable packageFolder;
  private DataTable packageTable;
  private TablePopupListener mouseHandler;
  private boolean pendingUpdate;

  private PluginAction primaryAction;
  private PluginAction secondaryAction;
  private PluginAction nameAction;

  private ObjectHandle selectedServer;
  /**
   * While false, refresh, server-change and package-change events are ignored.
   */
  private boolean loaded;
  private Package selectedPackage;

  public String toString() {
    return "ServerPackages";
  }

  public ServerPackagesPanel() {
    PackageInstallTableModel dataModel = new PackageInstallTableModel(null, null);
    packageFolder = new PackageTable(this, dataModel);
    packageFolder.setAlignmentX(LEFT_ALIGNMENT);
    packageTable = packageFolder.getTable();
    packageTable.setRowSelectionAllowed(true);

    initActions();

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(packageFolder);

    packageTable.addFocusListener(new EditFocusListener(this));

    mouseHandler = new TablePopupListener(this);
    packageTable.addMouseListener(mouseHandler);

    // The request id matches PACKAGE_REPLY_TYPE, so processReply can send the answer to
    // queryServerPackagesReply.
    query = new ServerRequest(this, null, PACKAGE_REPLY_TYPE);
  }

  private void initActions() {
    primaryAction = AppServices.getSettings().getPrimaryAction(false);

    secondaryAction = AppServices.getSettings().getSecondaryAction(false);

    nameAction = AppServices.getSettings().getNameAction();
  }

  /**
   * Rebuilds the popup menu each time it is shown. The primary and secondary actions are added
   * only while AppServices.getDirty() is true, and the name action is always added. The return
   * value tells whether a package is selected.
   */
  private boolean hasSelection() {
    mouseHandler.reset();

    if (AppServices.getDirty()) {
      ActionGroup actionGroup = new ActionGroup(null, null);
      actionGroup.addAction(primaryAction);
      actionGroup.addAction(secondaryAction);
      mouseHandler.addActions(actionGroup);
    }

    ActionGroup actionGroup = new ActionGroup(null, null);
    actionGroup.addAction(nameAction);
    mouseHandler.addActions(actionGroup);

    return selectedPackage != null;
  }

  private void validateActions(boolean fForceUpdate) {
    if (DebugLog.debugEnabled)
      DebugLog.log("\nServerPackage::validateActions");

    int nRowSelected = 0;

    // Does nothing unless forced or an update is pending, so unforced calls with no pending update
    // leave the actions as they are.
    if (fForceUpdate || pendingUpdate) {
      boolean fIsEnabled = selectedPackage != null;

      if (DebugLog.debugEnabled)
        DebugLog.log("\tfIsEnabled = " + fIsEnabled);

      // The primary and secondary actions need both a selected package and getDirty(). The name
      // action needs only the selection.
      primaryAction.setEnabled(fIsEnabled && AppServices.getDirty());
      secondaryAction.setEnabled(fIsEnabled && AppServices.getDirty());
      nameAction.setEnabled(fIsEnabled);

      if (fIsEnabled) {
        if (AppServices.getDirty()) {
          AppServices.getSettings().setActionProperty(primaryAction, "PrimaryActionObject", selectedPackage);
          AppServices.getSettings().setActionProperty(primaryAction, "SecondaryActionObject",
              selectedServer);

          AppServices.getSettings().setActionProperty(secondaryAction, "PrimaryActionObject",
              selectedPackage);
          AppServices.getSettings().setActionProperty(secondaryAction, "SecondaryActionObject",
              selectedServer);
        }

        // The name action is bound to the package key and name, not to the package object and
        // server like the other two.
        AppServices.getSettings().setActionProperty(nameAction, "PrimaryActionObject",
            selectedPackage.getPackageKey());
        AppServices.getSettings().setActionProperty(nameAction, "SecondaryActionObject",
            selectedPackage.getName());
      }

      // Runs even with no selection, passing false so the settings can clear the earlier state.
      AppServices.getSettings().updateSelection(selectedPackage, selectedServer, fIsEnabled);
    }
  }

  public boolean handleMouse(MouseEvent event, TablePopupListener handler) {
    return hasSelection();
  }

  public void onItemSelected(Object guiObject) {
    if (guiObject == null) {
      return;
    }

    if (guiObject instanceof PackageInstallTableModel) {
      PackageInstallTableModel model = (PackageInstallTableModel) guiObject;
      PackageInstallation packageInstall = model.getPackageInstallation();
      // A row with no installation leaves selectedPackage as it was, but actions are still
      // revalidated against it.
      if (null != packageInstall) {
        selectedPackage = packageInstall.getSoftwarePackage();
        if (DebugLog.debugEnabled)
          DebugLog.log("\tselected package = " + selectedPackage.getName());
      } else {
        if (DebugLog.debugEnabled)
          DebugLog.log("\tnull package");
      }
      validateActions(true);
      return;
    }
  }

  public void onItemEvent(int eventFlags, Object guiObject, int index) {
    if (guiObject == null)
      return;

    switch (eventFlags) {

    // Event flag 2 on a package row runs the name action, but only if a package is already
    // selected.
    case 2:
      if (guiObject instanceof PackageInstallTableModel) {
        if (selectedPackage != null) {
          nameAction.actionPerformed(null);
        }
      }
      break;
    }
  }

  protected void setServer(Tab tab) {

    if (tab != null) {
      selectedServer = new ObjectHandle(tab.getNode().getObjectId());
    }

    loaded = true;
    refreshServerPackages();
  }

  private void refreshServerPackages() {
    if (!loaded) {
      return;
    }

    // The rows are cleared right away. New rows appear only when the query reply arrives in
    // queryServerPackagesReply.
    packageTable.removeAllRows();

    if (selectedServer == null) {
      selectedPackage = null;
      validateActions(false);
      return;
    }

    // Recording the server here lets the reply handler reject answers meant for a different
    // server.
    query.data = selectedServer;
    if (query.data != null) {
      AppServices.getDatabase().queryInstalledPackages(selectedServer, query);
    }
  }

  protected void onServerChanged(ScheduledJob job, JobServerData status) {
    if (!loaded) {
      return;
    }

    // Only a status of 0 can trigger a refresh, and only for the server currently shown.
    if (status.getStatus() != 0) {
      return;
    }

    if (selectedServer != null) {
      ServerEntry server = status.getServerInfo();
      if (selectedServer.equals(server.getDataObject())) {
        refreshServerPackages();
      }
    }
  }

  protected void onPackageChanged(Package softwarePackage) {
    if (!loaded) {
      return;
    }
    refreshServerPackages();
  }

  public void onActionB(String pAction) {
  }

  public void onActionC(String pAction) {
  }

  public void onActionD(String pAction) {
  }

  public void onActionE(String pAction) {
  }

  public void tabCreated(String pIdentity, Tab pCaller) {
  }

  public void onTabDeactivated(String pIdentity, Tab pCaller) {
    loaded = false;
  }

  public void onTabActivated(String pIdentity, Tab pCaller) {
    loaded = true;
  }

  public boolean onTabClosing(String pIdentity, Tab pCaller) {
    loaded = false;
    return true;
  }

  protected PageList getPackageSource(Tab tab, int propagate,
      boolean loadServer) {

    // The page list is built once and cached, so later calls only reload the server when
    // loadServer is true.
    if (packageSource == null) {
      packageSource = new PageList();

      TabPage installedPackageSource = new TabPage(AppServices.getPlugin(),
          AppServices.localize("InstalledPackages"), this, this);
      installedPackageSource.setHelpTopic("IMSInstallPack");
      packageSource.addPage(installedPackageSource);
    }

    if (loadServer) {
      setServer(tab);
    }

    return packageSource;
  }

  public int processReply(int errorCode, ServerRequest reply) {
    if (reply != null) {
      // Replies with any other request id pass their error code through untouched.
      switch (reply.requestId) {
      case PACKAGE_REPLY_TYPE:
        errorCode = queryServerPackagesReply(errorCode, reply);
        break;
      }
    }
    return errorCode;
  }

  protected int queryServerPackagesReply(int errorCode, ServerRequest reply) {
    // Rejects a reply when the selected server no longer matches the server recorded on the shared
    // request.
    if ((selectedServer != null) && (query.data != null)) {
      if (!selectedServer.equals(query.data)) {
        return errorCode;
      }
      Package oldSel = selectedPackage;
      this.selectedPackage = null;
      packageTable.removeAllRows();
      int packageIndex = -1;
      // On failure the table stays empty and the selection stays null.
      if (errorCode == ImaResult.IMA_RESULT_SUCCESS) {
        Enumeration packages = ((Vector) reply.result).elements();
        while (packages.hasMoreElements()) {
          PackageInstallation packageInstallation = (PackageInstallation) packages.nextElement();
          packageTable.addRow(new PackageInstallTableModel(packageTable, packageInstallation));
          // packageIndex counts rows only until the old selection is matched. For example, if the
          // old package is the third row, the index stops at 2, and that row is mapped through
          // getViewRow and selected.
          if (selectedPackage == null) {
            packageIndex++;
            if ((null != packageInstallation) && packageInstallation.getSoftwarePackage().equals(oldSel)) {
              selectedPackage = oldSel;
            }
          }
        }
      }

      if (selectedPackage != null) {
        int i = packageTable.getViewRow(packageIndex);
        packageTable.setRowSelectionInterval(i, i);
      } else {
        // No earlier package was found, so the actions are revalidated without forcing.
        validateActions(false);
      }
    }

    return errorCode;
  }
}
