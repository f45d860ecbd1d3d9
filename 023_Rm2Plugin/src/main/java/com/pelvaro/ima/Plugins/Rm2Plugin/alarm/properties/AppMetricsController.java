/*
 * Builds and drives a non-modal alarm properties dialog for one server node. Each constructor
 * creates a ServerAlarmPropertiesDocument, registers it with RmPlugin, makes this controller its
 * listener, and wraps it in an AlarmPropertiesPanel that is then set as the document's metrics
 * source. showDialog must run before openDialog or closeDialog, because it alone creates the
 * ViewDialog they pass to the service. Folder changes and activation both redraw the panel's
 * metrics, reloadData pushes the document's metric list into the panel, and closing a folder
 * unregisters the document from RmPlugin.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Enumeration;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ViewMgr.ViewDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FolderListener;
import com.pelvaro.ima.Ext.Framework.view.ViewController;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/** Server alarm properties dialog coordinator. Assembles the actual
 * panel contents, and provides the dialog used to create the UI.
 * Also provides an interface for the view to call actions on the dialog.
 */
public class AppMetricsController extends ViewController implements FolderListener {
	
  
	BaseView dialogBase;
				/**
				 * Created by showDialog, so openDialog and closeDialog work on whatever dialog
				 * that call last built.
				 */
				ViewDialog dialog;
	ResourceTreeNode server;
	ServerAlarmPropertiesDocument controller;
	AlarmPropertiesPanel panel;

  public AppMetricsController(ResourceTreeNode server) {
    this.server = server;
    // Group view is on when the server's id is found in the CacheManager index; indexOf gives -1
    // when it is absent, so any other result, including 0, counts as found.
    boolean groupView = CacheManager.indexOf(DocumentUtils.getServerId(server)) != -1;

      controller = new ServerAlarmPropertiesDocument(server, this, groupView);
  	// The document is registered as a handler before the panel exists, and onFolderClosed
  	// unregisters this same object.
  	RmPlugin.registerHandler(controller);
  	controller.setListener(this);
    // The two empty strings take the places that the second constructor fills from fname and
    // ffullname.
    panel = new AlarmPropertiesPanel(controller, "","",server.getName(), groupView, this);
    // Needs the panel built on the line above; after this the document and the panel refer to each
    // other.
    controller.setMetricsSource(panel);
  }
  /**
   * Same steps as the single-argument constructor, except that fname and ffullname reach the panel
   * instead of empty strings.
   */
  public AppMetricsController(ResourceTreeNode server, String fname, String ffullname) {
    this.server = server;
    boolean groupView = CacheManager.indexOf(DocumentUtils.getServerId(server)) != -1;

      controller = new ServerAlarmPropertiesDocument(server, this, groupView);
  	RmPlugin.registerHandler(controller);
  	controller.setListener(this);
    panel = new AlarmPropertiesPanel(controller, fname,ffullname,server.getName(), groupView, this);
    controller.setMetricsSource(panel);
  }

//----------------------------------------------------------------------------------

  public void showDialog() {
  
    // The server's name fills the placeholder of the formatted title.
    String title = RmPlugin.getFormattedString("SERVER_METRIC_PROPERTIES_VIEW_TITLE",
      new String[] {server.getName()});
    dialog = new ViewDialog(RmPlugin.getInstance(), title,panel, this);
    dialog.setButtons(49);
    dialog.setCloseOperation(1);
    dialog.setModal(false);
    dialog.setResizable(true);
    // The dialog goes to the ViewController base only after all of its settings are applied.
    super.setDialog(dialog);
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
    // Closing is allowed whatever unload is.
    return true;
  }

//----------------------------------------------------------------------------------

  public void refresh() {
  	// Clears the current server by passing null, then uses the returned utilities to count the
  	// names.
  	DocumentUtils utils = DocumentUtils.setCurrentServer((ResourceTreeNode) null);
  	if (DocumentUtils.isEnabled()) {
      int i = 0;
      Enumeration names = utils.getNames().elements();
      while (names.hasMoreElements()) {
        String name = (String)names.nextElement();
        i++;
      }
      // With zero or one name there is no other target, so the panel's apply action is turned off;
      // a single name gives i = 1 and disables it. Nothing here enables it again.
      if (i <= 1) {
        panel.setApplyEnabled(false);
      }
  	}
  }

//----------------------------------------------------------------------------------

  public void reloadData() {
    // Replaces the panel's rows with the document's current metric list.
    panel.loadData(controller.getMetricList());
  }

//----------------------------------------------------------------------------------

	public void activate() {
      // Activation only redraws the metrics already held by the panel, without reloading them from
      // the document.
      panel.showMetrics();
  }

//----------------------------------------------------------------------------------

  public void onFolderChanged(String folderName) {
    panel.showMetrics();
}
//----------------------------------------------------------------------------------

  public void onFolderAdded(String groupName) {
  }

//----------------------------------------------------------------------------------

  public void onFolderRemoved(String groupName) {
  }

//----------------------------------------------------------------------------------

  public void setGroupExists(boolean groupExists) {
  }

//----------------------------------------------------------------------------------

  public void onFolderClosed(String folderName) {
    // Undoes the registration made in the constructor, so the document stops getting RmPlugin
    // handler calls.
    RmPlugin.unregisterHandler(controller);
  }

//----------------------------------------------------------------------------------

public String toString() {
   return "Server Alarm Properties View : ";
}

}
