/*
 * Builds the panel for creating or editing a server group: a name field, a dual list moving
 * servers between available and assigned lists, and, only while the owner reports refreshing, four
 * platform checkboxes that filter the available side. refreshLists, run at the end of the
 * constructor, snapshots ServerCache servers into serverMap, loads the group's members into the
 * assigned model and derives the available model as the snapshot minus assigned and filtered
 * servers. Moves then arrive through updateLists, which sets the flag read by hasChanged.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ServerGroupEditPanel extends JPanel
  implements StringEventListener, DualListListener
{
  private ServerGroupPlugin owner;
  /**
   * Null when creating a new group; the constructor then leaves the name empty and uses the
   * new-group caption, and refreshLists skips loading members.
   */
  private ResourceTreeNode serverGroup;
  private static final int nameWidth = 200;
  private static final int panelWidth = 580;
  /**
   * Used as minimum, preferred and maximum size of the member panel, pinning it at 580 by 320
   * pixels.
   */
  private static final Dimension panelSize = new Dimension(580, 320);

  private JTextField nameField;
  private DualListPanel serverSelector;
  private SortedServerListModel availableModel;
  private SortedServerListModel assignedModel;
  private String availableLabel;
  private String assignedLabel;
  private ItemGroup groupData;
  /**
   * Snapshot of every cached server keyed by its address, rebuilt by each refreshLists;
   * updateAvailable reads only this snapshot, not the live cache.
   */
  private Hashtable serverMap;
  private JCheckBox windowsNtCheck;
  private JCheckBox windows2000Check;
  private JCheckBox windowsXpCheck;
  private JCheckBox bit64Check;
  /**
   * Set by any updateLists call and never cleared in this class, so once servers have moved
   * hasChanged stays true even if they were moved back.
   */
  private boolean changed = false;

  public static final int spacing = 40;

  protected void focusNameField()
  {
    this.nameField.requestFocus();
  }

  /**
   * The order of steps matters: refreshLists is called last because updateAvailable reads both
   * models, the selector and the platform checkboxes, all of which must exist by then.
   */
  public ServerGroupEditPanel(ServerGroupPlugin owner, ResourceTreeNode targetGroup, String title)
  {
    this.owner = owner;
    this.serverGroup = targetGroup;

    String labelStr = ServerGroupPlugin.localize("GroupNameInput");
    JLabel fieldLabel = new JLabel();
    fieldLabel.setText(MnemonicUtil.stripMnemonics(labelStr));
    MnemonicUtil.setHotKey(fieldLabel, labelStr);
    fieldLabel.setAlignmentX(0.0F);

    this.nameField = new JTextField();
    this.nameField.addKeyListener(new GroupNameKeyFilter(this));
    fieldLabel.setLabelFor(this.nameField);
    this.nameField.setAlignmentX(0.0F);

    // Equal minimum, preferred and maximum sizes fix the field at 200 pixels wide so the
    // horizontal BoxLayout cannot stretch it.
    Dimension d = new Dimension(200, this.nameField.getPreferredSize().height);
    this.nameField.setMaximumSize(d);
    this.nameField.setPreferredSize(d);
    this.nameField.setMinimumSize(d);

    JPanel namePanel = new JPanel();

    namePanel.setLayout(new BoxLayout(namePanel, 0));

    namePanel.add(fieldLabel);
    namePanel.add(Box.createRigidArea(new Dimension(80, 0)));
    namePanel.add(this.nameField);
    // Editing is allowed only when setting 92 reports visible; refreshLists applies the same check
    // again and also disables the server lists.
    boolean enableByUser = ImaContext.getSettings().isVisible(92);
    this.nameField.setEnabled(enableByUser);
    namePanel.add(Box.createRigidArea(new Dimension(5, 0)));

    Dimension rowSize = new Dimension(580, d.height);
    namePanel.setMaximumSize(rowSize);
    namePanel.setPreferredSize(rowSize);
    namePanel.setMinimumSize(rowSize);

    if (this.serverGroup != null) {
      this.nameField.setText(this.serverGroup.getName());
    }

    this.availableLabel = ServerGroupPlugin.localize("AvailableServersLabel");
    this.assignedLabel = ServerGroupPlugin.localize("AssignedServersLabel");

    this.availableModel = new SortedServerListModel(this);
    this.assignedModel = new SortedServerListModel(this);

    // The available model is given first and the assigned model second, matching updateLists,
    // where a move with left set is inserted into the assigned model.
    this.serverSelector = new DualListPanel(this, 2, MnemonicUtil.stripMnemonics(this.availableLabel), MnemonicUtil.stripMnemonics(this.assignedLabel), this.availableModel, this.assignedModel, 3);

    this.serverSelector.swapChars(MnemonicUtil.getMnemonicChar(this.availableLabel), MnemonicUtil.getMnemonicChar(this.assignedLabel));

    ServerListCellRenderer scr = new ServerListCellRenderer(this);
    this.serverSelector.setCellRenderers(scr, scr);

    JPanel mainPanel = new JPanel();

    mainPanel.setLayout(new BoxLayout(mainPanel, 0));

    mainPanel.setMaximumSize(panelSize);
    mainPanel.setPreferredSize(panelSize);
    mainPanel.setMinimumSize(panelSize);

    if (this.serverGroup != null)
      mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ServerGroupPlugin.localize("EditMembersCaption")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    else {
      mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ServerGroupPlugin.localize("EditMembersCaptionNewGroup")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    }

    mainPanel.add(this.serverSelector);

    CreateDialogListener cdl = new CreateDialogListener(this);

    JPanel platform = new JPanel();

    String ws = ServerGroupPlugin.localize("PlatformNT4Label");
    this.windowsNtCheck = new JCheckBox();
    this.windowsNtCheck.setText(MnemonicUtil.stripMnemonics(ws));
    MnemonicUtil.setHotKey(this.windowsNtCheck, ws);
    // All four boxes start checked, so the initial filter mask is 0x0F and any server whose mode
    // shares a bit with it is listed.
    this.windowsNtCheck.setSelected(true);
    this.windowsNtCheck.addActionListener(cdl);

    ws = ServerGroupPlugin.localize("PlatformW2KLabel");
    this.windows2000Check = new JCheckBox();
    this.windows2000Check.setText(MnemonicUtil.stripMnemonics(ws));
    MnemonicUtil.setHotKey(this.windows2000Check, ws);
    this.windows2000Check.setSelected(true);
    this.windows2000Check.addActionListener(cdl);

    ws = ServerGroupPlugin.localize("PlatformWXPLabel");
    this.windowsXpCheck = new JCheckBox();
    this.windowsXpCheck.setText(MnemonicUtil.stripMnemonics(ws));
    MnemonicUtil.setHotKey(this.windowsXpCheck, ws);
    this.windowsXpCheck.setSelected(true);
    this.windowsXpCheck.addActionListener(cdl);

    ws = ServerGroupPlugin.localize("Platform64BitLabel");
    this.bit64Check = new JCheckBox();
    this.bit64Check.setText(MnemonicUtil.stripMnemonics(ws));
    MnemonicUtil.setHotKey(this.bit64Check, ws);
    this.bit64Check.setSelected(true);
    this.bit64Check.addActionListener(cdl);

    platform.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ServerGroupPlugin.localize("PlatformFiltersLabel")), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

    platform.setLayout(new FlowLayout(0, 5, 5));
    platform.add(this.windowsNtCheck);
    platform.add(this.windows2000Check);
    platform.add(this.windowsXpCheck);
    platform.add(this.bit64Check);

    JPanel fillerPanel = new JPanel();
    fillerPanel.setLayout(new BoxLayout(fillerPanel, 1));
    fillerPanel.setAlignmentX(0.5F);
    fillerPanel.setAlignmentY(0.5F);

    fillerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    fillerPanel.add(namePanel);
    fillerPanel.add(Box.createRigidArea(new Dimension(5, 10)));
    fillerPanel.add(mainPanel);

    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BoxLayout(this, 1));
    // The filter panel is shown only while the owner is refreshing, the same condition under which
    // updateLists and updateAvailable apply the filter.
    if (this.owner.isRefreshing()) {
      add(platform);
    }
    add(fillerPanel);

    refreshLists();
  }

  /**
   * Returns null only if getText throws IndexOutOfBoundsException, which is caught here.
   */
  public String getGroupName() {
    String name = null;
    try {
      name = this.nameField.getText();
    } catch (IndexOutOfBoundsException e) {
    }
    return name;
  }

  public SortedServerListModel getAssignedList() {
    return this.assignedModel;
  }

  /**
   * Requires a non-null serverGroup unless a move already set changed. Example: renaming Alpha to
   * Beta with no moves compares Beta to Alpha, gets a non-zero result and reports true.
   */
  public boolean hasChanged() {
    if (this.changed) {
      return true;
    }
    String groupName = getGroupName();
    if (groupName.compareTo(this.serverGroup.getName()) != 0) {
      return true;
    }
    return false;
  }

  public void LeftListSelectionChanged()
  {
  }

  public void RightListSelectionChanged()
  {
  }

  /**
   * Only content changes refresh the move buttons; selection changes are ignored.
   */
  public void LeftListContentsChanged() {
    this.serverSelector.updateButtons();
  }

  public void RightListContentsChanged()
  {
    this.serverSelector.updateButtons();
  }

  /**
   * With left set, every moved object is inserted in name order into the assigned model; otherwise
   * each goes into the available model unless the platform filter prunes it. The changed flag is
   * set even when objs is null.
   */
  public void updateLists(Object[] objs, Vector list, boolean left)
  {
    this.changed = true;

    if (left) {
      if (objs != null) {
        for (int i = 0; i < objs.length; i++) {
          this.assignedModel.insertSorted((ServerInfo)objs[i]);
        }
        return;
      }

    }
    else if (objs != null) {
      boolean prune = false;
      for (int i = 0; i < objs.length; i++) {
        ServerInfo server = (ServerInfo)objs[i];
        // Each server starts as pruned and is kept only if no filter applies or its mode shares a
        // bit with the checked boxes.
        prune = true;

        if (this.owner.isRefreshing()) {
          // Platform filter bits: NT4, Windows 2000, Windows XP, 64-bit
          byte mode = 0;
          if (this.windowsNtCheck.isSelected()) {
            mode = (byte)(mode | 0x1);
          }
          if (this.windows2000Check.isSelected()) {
            mode = (byte)(mode | 0x2);
          }
          if (this.windowsXpCheck.isSelected()) {
            mode = (byte)(mode | 0x4);
          }
          if (this.bit64Check.isSelected()) {
            mode = (byte)(mode | 0x8);
          }
          // Example: with only NT4 and XP checked the mask is 0x1 | 0x4 = 0x5; a server mode of
          // 0x4 gives 0x4 and is kept, while a mode of 0x2 gives 0 and is dropped.
          if ((mode & server.getMode()) > 0)
          {
            prune = false;
          }
        } else {
          prune = false;
        }
        if (!prune)
          this.availableModel.insertSorted(server);
      }
    }
  }

  public ImageIcon getIconFor(Object obj) {
    return this.owner.getImage("Resources/ServerIcon.gif", "server");
  }

  /**
   * Rebuilds both lists from the cache; for an existing group the assigned model is cleared and
   * reloaded, so moves made there are lost, while for a new group the assigned model keeps its
   * entries.
   */
  public void refreshLists()
  {
    // A fresh table each time; servers whose address keys are equal collapse into the last one
    // enumerated.
    this.serverMap = new Hashtable();
    Enumeration enm = ServerCache.getServers().elements();
    ServerInfo server = null;
    while (enm.hasMoreElements()) {
      server = (ServerInfo)enm.nextElement();
      this.serverMap.put(server.getAddress(), server);
    }

    if (this.serverGroup != null) {
      ServerGroup ssg = ServerCache.getServerGroup(this.serverGroup);
      this.assignedModel.removeAllElements();
      Enumeration enm1 = ssg.getServers().elements();
      while (enm1.hasMoreElements()) {
        server = (ServerInfo)enm1.nextElement();
        // Members are added as new ServerInfo objects constructed from the cached ones rather than
        // as the cached objects themselves.
        this.assignedModel.insertSorted(new ServerInfo(server));
      }
    }

    updateAvailable();

    this.serverSelector.activate();

    this.serverSelector.revalidate();
    boolean enabled = ImaContext.getSettings().isVisible(92);
    this.nameField.setEnabled(enabled);
    // Without permission the server lists and their move buttons are disabled as well, not just
    // the name field.
    if (!enabled) {
      this.serverSelector.setEnabled(false);
      this.serverSelector.disableButtons();
    }
  }

  /**
   * A snapshot server is listed as available only when no assigned entry has the same address
   * value and it passes the platform filter; the nested scan makes snapshot size times assigned
   * size comparisons.
   */
  private void updateAvailable() {
    ServerInfo server = null;
    this.availableModel.removeAllElements();
    Enumeration enm = this.serverMap.elements();
    while (enm.hasMoreElements()) {
      server = (ServerInfo)enm.nextElement();
      boolean unassigned = true;
      Enumeration enm1 = this.assignedModel.elements();
      Object obj = null;
      while (enm1.hasMoreElements()) {
        obj = enm1.nextElement();
        HexId lhs = server.getAddress();
        HexId rhs = ((ServerInfo)obj).getAddress();
        if (lhs.value == rhs.value) {
          unassigned = false;
          break;
        }
      }
      boolean prune = true;
      if (this.owner.isRefreshing()) {
        // Platform filter bits: NT4, Windows 2000, Windows XP, 64-bit
        byte mode = 0;
        if (this.windowsNtCheck.isSelected()) {
          mode = (byte)(mode | 0x1);
        }
        if (this.windows2000Check.isSelected()) {
          mode = (byte)(mode | 0x2);
        }
        if (this.windowsXpCheck.isSelected()) {
          mode = (byte)(mode | 0x4);
        }
        if (this.bit64Check.isSelected()) {
          mode = (byte)(mode | 0x8);
        }
        if ((mode & server.getMode()) > 0)
        {
          prune = false;
        }
      } else {
        prune = false;
      }
      if ((unassigned) && (!prune))
        this.availableModel.insertSorted(server);
    }
  }

  public void onAdd(String text)
  {
  }

  public void onRename(String text)
  {
  }

  public void onDelete(String text)
  {
  }

  public void onSelect(String text)
  {
  }

  /**
   * Static access to the private updateAvailable so code outside this class can rebuild the
   * available list.
   */
  static void refreshAvailable(ServerGroupEditPanel editPanel)
  {
    editPanel.updateAvailable();
  }

  /**
   * Exposes the plugin owner; ServerListCellRenderer uses it to fetch the server icon.
   */
  static ServerGroupPlugin getOwner(ServerGroupEditPanel editPanel)
  {
    return editPanel.owner;
  }
}
