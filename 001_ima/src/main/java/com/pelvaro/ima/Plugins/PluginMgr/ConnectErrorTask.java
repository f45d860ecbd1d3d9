/*
 * Reports a failed farm connection by turning the operation result into a localized message and a
 * numeric code, which it sets on the farm manager's panel. It then shows the pass-through dialog.
 * If the dialog returns true and PTA is enabled, logon is retried with pass-through; otherwise the
 * logon fields are enabled again.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import javax.swing.SwingUtilities;

class ConnectErrorTask implements Runnable {

  private final OperationResult result;
  private final String serverName;
  private final IMAFarmMgr farmMgr;

  ConnectErrorTask(IMAFarmMgr farmMgr, OperationResult result,
      String serverName) {
    this.farmMgr = farmMgr;
    this.result = result;
    this.serverName = serverName;
  }

  public void run() {
    String errMessage;
    int errCode;

    // Access denied and server-not-available each get their own message; any other result value
    // falls through to the generic connect error.
    if (result.value == OperationResult.IMA_RESULT_ACCESS_DENIED) {
      errMessage = ResourceUtils.getLocalizedString(
          IMAPluginManager.getResourceBundle(), "LogonError", "Access Denied");
      errCode = 1110;
    } else if (result.value == OperationResult.IMA_RESULT_SERVER_NOT_AVAILABLE) {
      errMessage = ResourceUtils.getLocalizedString(
          IMAPluginManager.getResourceBundle(), "PTAServerNotFound",
          "Server not found");
      errCode = 1112;
    } else {
      Object[] args = { serverName };
      String tempLike = ResourceUtils.getLocalizedString(
          IMAPluginManager.getResourceBundle(), "ConnectError",
          "Failed to connect to {0}");
      // Only the generic message names the server: {0} is filled from serverName, e.g. "Failed to
      // connect to alpha".
      errMessage = ResourceUtils.formatMessage(tempLike, args);
      errCode = 1111;
    }

    ImaContext.getService().setIntPropertyOn(farmMgr.getPanel(), errMessage, errCode);

    // display the pass-through dialog
    if (PassThroughPanel.showPassThroughDialog(farmMgr.pluginManager,
        SwingUtilities.getWindowAncestor(farmMgr.getPanel()))
        && PtaSettings.isPtaEnabled()) {
      // PTA is enabled. Try PTA.
      farmMgr.OnLogonFarm(true);
    } else {
      // enable the logon button again.
      farmMgr.setFieldsEnabled(true);
    }
  }
}
