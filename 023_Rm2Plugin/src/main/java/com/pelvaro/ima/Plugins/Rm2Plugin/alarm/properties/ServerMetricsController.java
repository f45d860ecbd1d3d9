/*
 * Builds and drives a non-modal alarm properties dialog for a resource node, backed by an
 * AppAlarmPropertiesDocument that is registered with RmPlugin and wired to an AlarmPropertiesPanel
 * as its metrics source. The update flag passed to both is true when the primary FMS is found in
 * the CacheManager index. showDialog creates the ViewDialog used by openDialog and closeDialog,
 * and only then makes this controller the document's listener. refresh turns off the panel's apply
 * action when there is at most one folder name, loads the document's metric list into the panel
 * and then calls the base refresh; closing a folder unregisters the document.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Enumeration;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ViewMgr.ViewDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FolderListener;
import com.pelvaro.ima.Ext.Framework.view.ViewController;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

/** Application alarm properties dialog coordinator. Assembles the actual
 * panel contents, and provides the dialog used to create the UI.
 * Also provides an interface for the view to call actions on the dialog.
 */
public class ServerMetricsController extends ViewController implements FolderListener {

	ViewDialog dialog;
	ResourceTreeNode server;
	AppAlarmPropertiesDocument controller;
	AlarmPropertiesPanel panel;
//----------------------------------------------------------------------------------

	public String toString() {
		return "Server Alarm Properties View : ";
	}

//----------------------------------------------------------------------------------


  public ServerMetricsController(ResourceTreeNode server) {
    this.server = server;
    // indexOf gives -1 when the primary FMS is absent, so any other index sets update.
    boolean update = CacheManager.indexOf(FmsMonitor.getPrimaryFms()) != -1;

      controller = new AppAlarmPropertiesDocument(server, this, update);
  	// Registered before the panel exists; onFolderClosed unregisters this same document.
  	RmPlugin.registerHandler(controller);
    panel = new AlarmPropertiesPanel(controller, "","",server.getName(), update, this);
    // Needs the panel built on the line above; after this the document and the panel refer to each
    // other.
    controller.setMetricsSource(panel);
  }
//----------------------------------------------------------------------------------

  public void showDialog() {
    // The server name is appended straight after the looked-up title text, with no separator added
    // here.
    String title = RmPlugin.getString("APP_METRIC_PROPERTIES_DIALOG_TITLE");

    dialog = new ViewDialog(RmPlugin.getInstance(), title+server.getName(),panel, this);
    dialog.setButtons(49);
    dialog.setCloseOperation(1);
    dialog.setModal(false);
    dialog.setResizable(true);
    super.setDialog(dialog);
    // The listener is set here, after the dialog is built, rather than in the constructor.
    controller.setListener(this);
  }

//----------------------------------------------------------------------------------

  public void openDialog() {
    ImaContext.getService().showDialog(dialog, server);
  }

//----------------------------------------------------------------------------------

  public void closeDialog() {
    ImaContext.getService().closeDialog(dialog);
  }
//----------------------------------------------------------------------------------

  public boolean canClose(boolean unload) {
    return true;
  }

//----------------------------------------------------------------------------------

  public void refresh() {
  	// Clears the current server before checking whether DocumentUtils is enabled.
  	DocumentUtils.setCurrentServer((ResourceTreeNode) null);
  	// If only one folder is available, 'Apply To Other' is disabled
  	if (DocumentUtils.isEnabled()) {
      int i = 0;
      Enumeration names=AppCacheRegistry.getFolderNames();
      while (names.hasMoreElements()) {
        String name= (String)names.nextElement();
        i++;
      }
      // A registry holding one folder gives i = 1 and disables apply; two or more folders leave
      // its state unchanged.
      if (i <= 1) {
        panel.setApplyEnabled(false);
      }
  	}
    // The panel is loaded whether or not DocumentUtils is enabled.
    panel.loadData(controller.getMetricList());
    // The base refresh runs only after the panel holds the new data.
    super.refresh();
  }
//----------------------------------------------------------------------------------

  public void reloadData() {
  }

//----------------------------------------------------------------------------------

  public void activate() {
  }

//----------------------------------------------------------------------------------

  public void onFolderChanged(String folderName) {
    // Any folder change redraws the metrics; the other folder callbacks do nothing.
    panel.showMetrics();
  }

//----------------------------------------------------------------------------------

  public void onFolderAdded(String folderName) {
  }

//----------------------------------------------------------------------------------

  public void onFolderRemoved(String folderName) {
  }

//----------------------------------------------------------------------------------

  public void setGroupExists(boolean exists) {
  }

//----------------------------------------------------------------------------------

  public void onFolderClosed(String folderName) {
    RmPlugin.unregisterHandler(controller);
  }

//----------------------------------------------------------------------------------

}
