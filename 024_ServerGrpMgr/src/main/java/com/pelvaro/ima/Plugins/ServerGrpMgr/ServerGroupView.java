/*
 * Shows the servers of one server group as table rows. loadGroup stores the tree node and calls
 * refresh, which clears the rows and rebuilds them from copies of the group's members in
 * ServerCache, then returns the registry holding the single ModelItem that wraps the table panel.
 * Cache updates and server additions or removals rebuild the same way; group-level events leave
 * the view unchanged.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.listener.ServerGroupListener;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ServerGroupView
  implements ServerGroupListener
{
  /**
   * Null until loadGroup is called; refresh then only clears the table.
   */
  private ResourceTreeNode serverGroup;
  private ComponentRegistry serverList;
  private SortableTable serverTable;
  /**
   * Copies of the current group's members, in the same order as the table rows.
   */
  private Vector servers;
  private ModelItem helpInfo;

  public ServerGroupView()
  {
    this.serverList = new ComponentRegistry();

    // buildPanel runs inside the constructor because it assigns serverTable, which every refresh
    // uses.
    this.helpInfo = new ModelItem(ServerGroupPlugin.getInstance(), "", buildPanel());
    this.helpInfo.setHint("imsservergroup_htm");
    this.serverList.addEntry(this.helpInfo);
    this.servers = new Vector();
  }

  protected void refresh()
  {
    this.servers.clear();
    this.serverTable.clearRows();
    if (this.serverGroup != null) {
      // The label is set before the cache lookup, so a group missing from the cache shows its name
      // over an empty table.
      this.helpInfo.setLabel(this.serverGroup.getName());

      ServerGroup sg = ServerCache.getServerGroup(this.serverGroup);
      if (sg == null) {
        return;
      }
      Vector list = sg.getServers();

      // Work on copies so the cached entries stay untouched
      for (int i = 0; i < list.size(); i++) {
        this.servers.add(new ServerInfo((ServerInfo)list.elementAt(i)));
      }
      for (int i = 0; i < this.servers.size(); i++)
        this.serverTable.addRow(new ServerGroupColumns((ServerInfo)this.servers.elementAt(i)));
    }
  }

  protected ComponentRegistry loadGroup(ResourceTreeNode sg, int displayOption)
  {
    this.serverGroup = sg;
    refresh();
    return this.serverList;
  }

  private JPanel buildPanel()
  {
    JPanel pnl = new JPanel();

    ServerGroupColumns svrColumns = new ServerGroupColumns();

    ServerGroupTablePane tablePane = new ServerGroupTablePane(this, svrColumns);
    this.serverTable = tablePane.getTable();
    this.serverTable.setRowSelectionAllowed(true);

    pnl.setLayout(new BoxLayout(pnl, 1));
    pnl.add(tablePane);
    this.serverTable.addFocusListener(new ServerGroupFocusListener(this));
    return pnl;
  }

  public String toString() {
    return "ServerGrpView";
  }

  public void serverCacheUpdated() {
    refresh();
  }

  public void serverAdded(ServerInfo server) {
    refresh();
  }

  public void serverRemoved(ServerInfo server) {
    refresh();
  }

  public void groupAdded(ServerGroup sg) {
  }

  public void groupRemoved(ServerGroup sg) {
  }

  public void serverGroupUpdated(ServerGroup sg) {
  }

  static SortableTable getTable(ServerGroupView aView) {
    return aView.serverTable;
  }
}
