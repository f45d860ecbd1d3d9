/*
 * Tabbed view for an application's properties. buildTab creates the details panel and the single
 * ModelItem tab, and attaches the owner document's action handler with flags chosen by read-only
 * mode. setActive2, setExpanded and refresh delegate to that panel, so buildTab must run before
 * any of them. The object-change, activation and focus callbacks do nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class RmAppPropertiesView extends BaseTabbedView
{
  private ResourceTreeNode appInfo;
  private RmAppPropertiesDoc owner;
  private ModelItem propertiesTab = null;
  private RmAppDetailsPanel panel = null;
  private boolean readOnly;

  public RmAppPropertiesView(RmAppPropertiesDoc o, ResourceTreeNode info, boolean readonly)
  {
    this.appInfo = info;
    this.owner = o;
    this.readOnly = readonly;
  }

  public String toString() {
    return "RmAppPropertiesView [" + this.appInfo.getName() + "]: ";
  }

  public ModelItem buildTab()
  {
    this.panel = new RmAppDetailsPanel(this, this.owner, this.readOnly);

    this.propertiesTab = new ModelItem(RmPlugin.getInstance(), RmPlugin.getString("RMAPP_PROPERTIES_DETAILS_TAB"), this.panel, this);

    this.propertiesTab.setHint("rmsResource_Manager_Application_Details");

    InputBinding state = this.owner.getActionHandler();
    // Base flag 0x4; a read-only view gives 0x4 | 0x10 = 0x14.
    int action = 0x4;

    // read-only views add flag 0x10
    if (this.readOnly) {
      action |= 16;
    }
    // The flags go on the handler obtained from the owner, and that same handler is then attached
    // to the tab.
    state.setFlags(action);

    this.propertiesTab.setHandler(state);

    return this.propertiesTab;
  }

  public void setActive2(boolean value) {
    this.panel.updateData(value);
  }

  /**
   * Returns the panel's check result, passing prompt through unchanged.
   */
  public boolean setExpanded(boolean prompt) {
    return this.panel.checkData(prompt);
  }

  public void objectAdded(String id)
  {
  }

  public void objectRemoved(String id) {
  }

  public void updateView() {
  }

  public void refresh() {
    this.panel.updateData(true);
    updateView();

    super.revalidate();
  }

  public void onActivate() {
  }

  public void objectModified(String id) {
  }

  public void clearView() {
  }

  public void objectRenamed(String id) {
  }

  public void onFocus() {
  }

  static ResourceTreeNode getAppInfo(RmAppPropertiesView view) {
    return view.appInfo;
  }
}
