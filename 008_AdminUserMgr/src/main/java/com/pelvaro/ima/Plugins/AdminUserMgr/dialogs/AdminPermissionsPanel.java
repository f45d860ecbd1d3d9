/*
 * Lets an administrator see which admin users hold permissions on one resource object and choose,
 * per user, which tasks in a checkbox tree they are granted. The owning FolderPermissionDocument,
 * reached through getOwner, supplies the granted and revoked users and the permission tree; the
 * panel shows the users as table rows and installs the document's tree root in reactivate.
 * Selecting a row first writes the tree's checked tasks back into the previously selected
 * AdminUser through saveSelectedEntry, then paints the new user's stored ranks onto the tree
 * through loadSelectedEntry. The buttons add or remove users, change their level, or mark them
 * pending for propagation, and report each affected user to the document with handleChange. After
 * each step updateButtonStates recomputes which controls are enabled and whether the tree is
 * locked.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxStateListener;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.FolderPermissionDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

/**
 * A BaseView that listens to its own buttons, to the table's selection model and to checkbox
 * toggles in the tree, so user input arrives through actionPerformed, valueChanged and
 * checkboxStateChanged.
 */
public class AdminPermissionsPanel
  extends BaseView
  implements ActionListener, ListSelectionListener, CheckboxStateListener {


  /**
   * Checkbox tree of tasks; reactivate replaces its model root with the document's permission
   * root, and its lock state follows the selected user's access level through setTreeEditable.
   */
  private TreeWidget objectTree;
  /**
   * One row per shown admin user; column 0 of each AdminUserTableModel row holds the AdminUser
   * itself, which the handlers read back with getValue(0).
   */
  private SortableTable permissionsTable;
  private LabelTextArea instructionLabel;
  private JScrollPane tableScrollPane;
  private JScrollPane treeScrollPane;
  private JLabel adminsLabel;
  private JLabel tasksLabel;
  private JButton addButton;
  private JButton removeButton;
  private JButton changeTypeButton;
  /**
   * Enabled only for objects of type 0x17 or 0x19 while the selected user has access level 0x10;
   * it marks that one user pending.
   */
  private JButton propagateButton;
  /**
   * Enabled for objects of type 0x17 or 0x19; it marks pending each granted or revoked user that
   * has access level 0x10.
   */
  private JButton propagateAllButton;

  private JPanel tablePanel;
  private JPanel buttonPanel;
  private JPanel propagatePanel;

  /**
   * The object whose permissions are edited; its type picks the remove dialog and the propagate
   * button states, and its text fills the confirmation messages.
   */
  private ResourceTreeNode adminObject;
  /**
   * Handed on to AddAdminDialogPanel and AdminGroupPage.
   */
  private AdminUserMgrPlugin adminManager;
  /**
   * Handed on only to AddAdminDialogPanel.
   */
  private SessionCommands uiContext;

  /**
   * Placeholder root named "Root" until reactivate installs the document's root; the methods below
   * read the root from the tree model, not from this field.
   */
  protected PermissionTreeNode rootNode;

  /**
   * The AdminUser whose task checks the tree currently shows; valueChanged replaces it after
   * saving the old one, and it stays null until a row is first selected.
   */
  private AdminUser selectedEntry = null;
  /**
   * These are the keys of admins already in the table, each key mapped to itself. setActive2
   * uses them to add only the missing rows. Add puts keys in and Remove takes them out.
   */
  private Hashtable shownEntries = new Hashtable();


  /**
   * Builds the widgets, wires this panel as their listener, lays them out and sets initial button
   * states; no rows or tree data are loaded here, since they come from the owner document in
   * reactivate.
   */
  public AdminPermissionsPanel(ResourceTreeNode adminObject, AdminUserMgrPlugin plugin, SessionCommands uiContext) {

    this.adminObject = adminObject;
    adminManager = plugin;
    this.uiContext = uiContext;

    instructionLabel = new LabelTextArea(AdminUserMgrPlugin.getLocalizedString("SetPermissionsInstruct"));

    String label = AdminUserMgrPlugin.getLocalizedString("CitrixAdministrators");
    adminsLabel = new JLabel();
    // Shows the text without the mnemonic marker, while setHotKey reads the marker from the raw
    // label to assign the key; each button below uses the same pair of calls.
    adminsLabel.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(adminsLabel, label);

    addButton = new JButton();
    label = AdminUserMgrPlugin.getLocalizedString("Add");
    addButton.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(addButton, label);
    addButton.addActionListener(this);

    removeButton = new JButton();
    label = AdminUserMgrPlugin.getLocalizedString("Remove");
    removeButton.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(removeButton, label);
    removeButton.addActionListener(this);

    changeTypeButton = new JButton();
    label = AdminUserMgrPlugin.getLocalizedString("ChangeType");
    changeTypeButton.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(changeTypeButton, label);
    changeTypeButton.addActionListener(this);

    propagateButton = new JButton();
    label = AdminUserMgrPlugin.getLocalizedString("PropageteToSubFolders");
    propagateButton.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(propagateButton, label);
    propagateButton.addActionListener(this);

    propagateAllButton = new JButton();
    label = AdminUserMgrPlugin.getLocalizedString("PropageteAllToSubFolders");
    propagateAllButton.setText(MnemonicUtil.stripMnemonics(label));
    MnemonicUtil.setHotKey(propagateAllButton, label);
    propagateAllButton.addActionListener(this);

    // Rows are AdminUserTableModel instances, and the same class supplies the column widths.
    permissionsTable = new SortableTable(AdminUserTableModel.class,
      AdminUserTableModel.getColumnWidths());
    // 0 is ListSelectionModel.SINGLE_SELECTION, so the handlers only ever deal with one selected
    // row.
    permissionsTable.setSelectionMode(0);
    // Row changes go to valueChanged, which saves the old user's checks and loads the new user's.
    permissionsTable.getSelectionModel().addListSelectionListener(this);
    // Both AdminUser and String cells are drawn by AdminCellRenderer.
    permissionsTable.setDefaultRenderer(AdminUser.class,
      new AdminCellRenderer());
    permissionsTable.setDefaultRenderer(String.class,
      new AdminCellRenderer());
    tableScrollPane = new JScrollPane(permissionsTable);
    tableScrollPane.setBorder(BorderFactory.createEtchedBorder());
    // Paints the viewport like the table so the empty area below the last row matches the rows.
    tableScrollPane.getViewport().setOpaque(true);
    tableScrollPane.getViewport().setBackground(
      permissionsTable.getBackground());
    FocusFreeScrollPane.disableScrollBarFocus(tableScrollPane);
    // Binds the label's hot key to focusing the table.
    adminsLabel.setLabelFor(permissionsTable);

    label = AdminUserMgrPlugin.getLocalizedString("Tasks2");
    tasksLabel = new JLabel();
    tasksLabel.setText(MnemonicUtil.stripMnemonics(AdminUserMgrPlugin.getLocalizedString("Tasks2")));
    MnemonicUtil.setHotKey(tasksLabel, label);

    rootNode = new PermissionTreeNode("Root");

    objectTree = new TreeWidget(new DefaultTreeModel(rootNode));
    objectTree.setShowsRootHandles(true);
    // The placeholder root stays hidden; only its children show, each with a handle.
    objectTree.setRootVisible(false);
    // Each checkbox toggle calls checkboxStateChanged, which reports the selected user to the
    // document.
    objectTree.addCheckboxListener(this);
    objectTree.addFocusListener(new FocusRefresher(this));
    treeScrollPane = new JScrollPane(objectTree);
    treeScrollPane.setBorder(BorderFactory.createEtchedBorder());
    treeScrollPane.getViewport().setOpaque(true);
    treeScrollPane.getViewport().setBackground(objectTree.getBackground());
    FocusFreeScrollPane.disableScrollBarFocus(treeScrollPane);
    tasksLabel.setLabelFor(objectTree);

    // Place the components.
    /*
     ******** PANEL's layout
     *    ___________________
     *   |___instructionLabel_______________|
     *   |___adminsLabel____________________|
     *   |___tablePanel_______|__buttonPanel|
     *   |                    |             |
     *   |                    |_Add_________|
     *   |                    |             |
     *   |                    |_Remove______|
     *   |                    |             |
     *   |                    |_Change Type_|
     *   |                    |_____________|
     *   |__________tasksLabel______________|
     *   |__________treeScrollPane__________|
     *   |__________propagatePanel_(prop,all)|
     *   |__________________________________|
     */
    // Main layout for this page
    setLayout(new GridBagLayout());

    // Button layout panel
    buttonPanel = new JPanel();
    // In the constraints here a gridwidth or gridheight of 0 is GridBagConstraints.REMAINDER, so
    // each component closes its row or column.
    buttonPanel.setLayout(new GridBagLayout());
    buttonPanel.add(addButton,
      new GridBagConstraints(0,// gridX
        0,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(5, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    buttonPanel.add(removeButton,
      new GridBagConstraints(0,// gridX
        1,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(5, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    buttonPanel.add(changeTypeButton,
      new GridBagConstraints(0,// gridX
        2,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(5, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    // Empty panel below buttons
    buttonPanel.add(new JPanel(),
      new GridBagConstraints(0,// gridX
        3,// gridY
        0,// gridwidth
        0,// gridheight
        1.0,// weightx
        1.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.BOTH,// fill
        new Insets(5, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady

    // Table panel layout
    tablePanel = new JPanel();
    // The table scroll pane gets weightx 1.0 and the button column 0.0, so extra width goes to the
    // table while the buttons keep their preferred width.
    tablePanel.setLayout(new GridBagLayout());
    tablePanel.add(tableScrollPane,
      new GridBagConstraints(0,// gridX
        0,// gridY
        1,// gridwidth
        0,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.BOTH,// fill
        new Insets(0, 0, 0, 5),// insets
        0,// ipadx
        0));// ipady
    tablePanel.add(buttonPanel,
      new GridBagConstraints(1,// gridX
        0,// gridY
        1,// gridwidth
        0,// gridheight
        0.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.VERTICAL,// fill
        new Insets(0, 5, 0, 0),// insets
        0,// ipadx
        0));// ipady

    propagatePanel = new JPanel();
    propagatePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    propagatePanel.add(propagateButton);
    propagatePanel.add(propagateAllButton);

    // Every component of the main column uses gridwidth REMAINDER and, after the first, gridy
    // RELATIVE, so they stack top to bottom in the order added; changing the add order changes the
    // layout.
    add(instructionLabel,
      new GridBagConstraints(0,// gridX
        0,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(15, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    add(adminsLabel,
      new GridBagConstraints(0,// gridX
        GridBagConstraints.RELATIVE,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(5, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    add(tablePanel,
      new GridBagConstraints(0,// gridX
        GridBagConstraints.RELATIVE,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(0, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    add(tasksLabel,
      new GridBagConstraints(0,// gridX
        GridBagConstraints.RELATIVE,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(10, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    add(treeScrollPane,
      new GridBagConstraints(0,// gridX
        GridBagConstraints.RELATIVE,// gridY
        0,// gridwidth
        1,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.BOTH,// fill
        new Insets(0, 5, 5, 5),// insets
        0,// ipadx
        0));// ipady
    add(propagatePanel,
      new GridBagConstraints(0,// gridX
        GridBagConstraints.RELATIVE,// gridY
        0,// gridwidth
        0,// gridheight
        1.0,// weightx
        0.0,// weighty
        GridBagConstraints.NORTHWEST,// anchor
        GridBagConstraints.HORIZONTAL,// fill
        new Insets(5, 5, 15, 5),// insets
          0,// ipadx
          0));// ipady

    // Fix the sizes of the table and tree areas
    tableScrollPane.setPreferredSize(new Dimension(350, 150));
    // Taken after the scroll pane's preferred size is set, so the minimum includes the 350x150
    // table area and GridBagLayout cannot shrink the table and buttons below it when space is
    // short.
    tablePanel.setMinimumSize(tablePanel.getPreferredSize());

    treeScrollPane.setPreferredSize(new Dimension(480, 200));
    treeScrollPane.setMinimumSize(treeScrollPane.getPreferredSize());

    // Sets the initial enabled states before any data is loaded.
    updateButtonStates();
  }


  /**
   * Adds one row per granted user from the owner document and records each user's admin object in
   * shownEntries; it clears shownEntries but not the table, so reactivate calls it only when the
   * table has no rows.
   */
  private void populateEntries() {

    FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();

    shownEntries.clear();

    Enumeration entries = permDoc.getGrantedPermissions();
    while (entries.hasMoreElements()) {
      AdminUser user = (AdminUser) entries.nextElement();
      AdminUserTableModel def = new AdminUserTableModel(user);
      permissionsTable.addRow(def);
      shownEntries.put(user.getAdminObject(), user.getAdminObject());
    }
  }


  /**
   * Brings the view in line with the document each time it is shown. While the document is not
   * loaded it returns without calling super.reactivate. Otherwise it installs and expands the
   * document's permission tree and fills the table only when it is empty, so repeated calls don't
   * duplicate users.
   */
  public void reactivate() {
    FolderPermissionDocument document = (FolderPermissionDocument) getOwner();

    if (!document.isLoaded()) return;

    // Initialize the tree
    DefaultTreeModel model = (DefaultTreeModel) objectTree.getModel();
    model.setRoot(document.getPermissionRoot());
    expandAllRows(objectTree);

    // Initialize the list
    if (permissionsTable.getRowCount() == 0) {
      populateEntries();

      if (permissionsTable.getSelectedRow() == -1) {
        // Selecting row 0 fires valueChanged, which sets selectedEntry and loads that user's
        // checks into the tree.
        permissionsTable.getSelectionModel().setSelectionInterval(0, 0);
      }
    }
    super.reactivate();
  }


  /**
   * getRowCount is read again on each pass, so rows revealed by expanding row i are visited later
   * in the same loop; e.g. two collapsed children with three children each grow from 2 visible
   * rows to 8, leaving the tree fully expanded.
   */
  public void expandAllRows(RestrictedTree tree) {
    for (int i = 0; i < tree.getRowCount(); i++)
      tree.expandRow(i);
    tree.repaint();
  }


  public void onClose() {
  }

  public void onFocus() {
  }


  /**
   * Accepts each request whatever canDiscard is.
   */
  public boolean setExpanded(boolean canDiscard) {
    return true;
  }


  /**
   * With editable true, adds rows for granted users not yet in shownEntries and refreshes the
   * buttons; with false, only saves the tree checks into the selected user.
   */
  public void setActive2(boolean editable) {
    if (editable) {
      FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();
      Enumeration entries = permDoc.getGrantedPermissions();
      while (entries.hasMoreElements()) {
        AdminUser user = (AdminUser) entries.nextElement();
        // Hashtable.contains tests values, not keys; because each key maps to itself, this works
        // as a key lookup.
        if (!shownEntries.contains(user.getAdminObject())) {
          AdminUserTableModel def = new AdminUserTableModel(user);
          permissionsTable.addRow(def);
          shownEntries.put(user.getAdminObject(), user.getAdminObject());
        }
      }
      updateButtonStates();
    }
    else {
      PermissionsDocument permDoc = (PermissionsDocument) getOwner();
      PermissionTreeNode rootNode
        = (PermissionTreeNode) ((DefaultTreeModel) objectTree.getModel()).getRoot();
      saveSelectedEntry();
    }
  }


  /**
   * Dispatches on the button that fired. Each branch treats the owner as a
   * FolderPermissionDocument and reports changed users to it with handleChange.
   */
  public void actionPerformed(ActionEvent event) {

    Object object = event.getSource();

    if (object instanceof JButton) {

      JButton button = (JButton) object;

      if (button == propagateButton) {

        // The object's text is the only argument put into the confirmation message.
        Object[] args = {adminObject.toString()};

        int result = ImaContext.getService().showConfirmIn(this,
          ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("PropagateWarningForSelectedAdmin"),
          args),
          AdminUserMgrPlugin.getString("PropageteToSubFolders"),
          JOptionPane.OK_CANCEL_OPTION);
        // Cancelling or closing the dialog leaves everything unchanged.
        if (result != JOptionPane.OK_OPTION) return;

        FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();

        // Make sure the user does not need to save the current entry first
        saveSelectedEntry();

        // Mark as propagate
        selectedEntry.setPending(true);

        // mark the document dirty
        setDirty(true);
        // Reported after the pending flag is set, so the document sees the user already marked for
        // propagation.
        permDoc.handleChange(selectedEntry);

      }
      else if (button == propagateAllButton) {

        //propagate all selected to sub-folders
        Object[] args = {adminObject.toString()};

        int result = ImaContext.getService().showConfirmIn(this,
          ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("PropagateWarning"),
          args),
          AdminUserMgrPlugin.getString("PropageteAllToSubFolders"),
          JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION) return;

        FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();

        // Make sure the user does not need to save the current entry first
        saveSelectedEntry();

        // Ensures setDirty runs once, on the first matching user; if no user has access level 0x10
        // the document is not marked dirty.
        boolean needsSave = false;

        // Visit all active changes and mark as propagate
        Enumeration entries = permDoc.getGrantedPermissions();
        // Granted and revoked users are handled alike: each with access level 0x10 is marked
        // pending and reported.
        while (entries.hasMoreElements()) {
          AdminUser user = (AdminUser) entries.nextElement();
          if (user.getAccessLevel() == 0x10) {
            user.setPending(true);
            if (!needsSave) {
              needsSave = true;
              // mark the document dirty
              setDirty(true);
            }
            permDoc.handleChange(user);
          }
        }

        Enumeration revokedProps = permDoc.getRevokedPermissions();
        while (revokedProps.hasMoreElements()) {
          AdminUser user = (AdminUser) revokedProps.nextElement();
          if (user.getAccessLevel() == 0x10) {
            user.setPending(true);
            if (!needsSave) {
              needsSave = true;
              // mark the document dirty
              setDirty(true);
            }
            permDoc.handleChange(user);
          }
        }

        return;

      }
      else if (button == removeButton) {
        // how much warning should we give?
        short ouType = adminObject.getType();

        // First message argument, chosen from the object type: 0x126 gives 0, 0x17 or 0x19 gives
        // 1, any other type gives 2; it is passed to formatMessage together with the object's
        // text.
        Integer typeNumber;
        if (ouType == 0x126) {
          typeNumber = new Integer(0);
        }
        else if (ouType == 0x17 || ouType == 0x19) {
          typeNumber = new Integer(1);
        }
        else {
          typeNumber = new Integer(2);
        }

        Object[] args = {typeNumber, adminObject.toString()};

        // should the user be warned?
        int result;
        // Objects not of type 0x17 or 0x19 get a plain OK/Cancel confirmation; types 0x17 and 0x19
        // get the three-option dialog in the else branch.
        if (!(ouType == 0x17) && !(ouType == 0x19)) {
          result = ImaContext.getService().showConfirmIn(this,
            ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("RemoveWarningNoSubFolders"),
            args),
            ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("RemoveWarningTitle"),
            args),
            JOptionPane.OK_CANCEL_OPTION);
          if (result == JOptionPane.OK_OPTION) {

            FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();
            AdminUser user = selectedEntry;

            // forget any assigned permissions
            permDoc.handleChange(selectedEntry);
            // Dropping the admin object from shownEntries lets setActive2 or Add list this user
            // again if it is granted later.
            permDoc.disablePermission(selectedEntry.getAdminObject());
            shownEntries.remove(selectedEntry.getAdminObject());

            // The same index is kept so the next row moves into place, clamped to the last row;
            // e.g. removing index 2 of 3 rows leaves 2 rows and selects index 1.
            int position = permissionsTable.getSelectedRow();
            permissionsTable.removeRow(permissionsTable.getRow(position));
            if (position >= permissionsTable.getRowCount()) {
              position = permissionsTable.getRowCount() - 1;
            }
            // selectedEntry still refers to the removed user until the selection change on the
            // next line fires valueChanged, which replaces it with the new row's user.
            user.setGroups(null);
            permissionsTable.getSelectionModel().setSelectionInterval(position, position);
          }

        }
        else {
          Object[] options = {AdminUserMgrPlugin.getString("RemoveOption1"),
            AdminUserMgrPlugin.getString("RemoveOption2"),
            AdminUserMgrPlugin.getString("RemoveOption3")};
          result = ImaContext.getService().showTypedDialogIn(
            this,
            ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("RemoveWarning"), args),
            ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("RemoveWarningTitle"), args),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

          // Both YES_OPTION and NO_OPTION remove the user; NO_OPTION also marks it modified and
          // the document dirty. Any other result changes nothing.
          if (result == JOptionPane.YES_OPTION || result == JOptionPane.NO_OPTION) {

            FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();
            AdminUser user = selectedEntry;

            if (result == JOptionPane.NO_OPTION) {
              selectedEntry.setModified(true);
              // mark the document dirty
              setDirty(true);
            }

            // forget any assigned permissions
            permDoc.handleChange(selectedEntry);
            permDoc.disablePermission(selectedEntry.getAdminObject());
            shownEntries.remove(selectedEntry.getAdminObject());

            // Here the selection moves up one row instead of staying in place: removing index 2
            // selects index 1, and removing index 0 stays at 0.
            int newSelection = permissionsTable.getSelectedRow();
            permissionsTable.removeRow(permissionsTable.getRow(newSelection));
            newSelection--;
            if (newSelection < 0) newSelection = 0;
            user.setGroups(null);
            permissionsTable.getSelectionModel().setSelectionInterval(newSelection, newSelection);
          }
        }

        // reselect the item in the list
        permissionsTable.requestFocus();
        // Runs after both dialog branches, including a cancelled one.
        updateButtonStates();

      }
      else if (button == addButton) {

        FolderPermissionDocument permDoc
          = (FolderPermissionDocument) getOwner();
        // The dialog is registered as a view of the same document while it is shown and removed
        // again afterwards, whether or not it was cancelled.
        AddAdminDialogPanel dialog
          = new AddAdminDialogPanel(adminObject, adminManager, uiContext);

        dialog.setOwner(permDoc);
        permDoc.addView(dialog);
        dialog.setActive2(true);
        dialog.showDialog();
        if (!dialog.isCancelled()) {
          Object[] admins = dialog.getSelectedValues();
          // The document records the chosen users as granted before rows are added for them.
          permDoc.markGranted(admins);

          Vector values = new Vector();
          for (int i = 0; i < admins.length; i++) {
            AdminUser user = (AdminUser) admins[i];
            values.add(new AdminUserTableModel(user));
            shownEntries.put(user.getAdminObject(), user.getAdminObject());
          }
          // After the rows are added, the loop below finds the row whose admin object equals
          // selectedEntry's and selects it again; with no previous selection nothing is selected.
          permissionsTable.addRows(values);

          // reselect the current entry
          for (int i = 0; i < permissionsTable.getRowCount(); i++) {

            AdminUser user
              = (AdminUser) ((AdminUserTableModel) permissionsTable.getRow(i)).getValue(0);

            if (selectedEntry != null && user.getAdminObject().equals(selectedEntry.getAdminObject())) {
              permissionsTable.getSelectionModel().setSelectionInterval(i, i);
              break;
            }
          }
        }

        permDoc.removeView(dialog);

        updateButtonStates();

      }
      else if (button == changeTypeButton) {

        FolderPermissionDocument permDoc
          = (FolderPermissionDocument) getOwner();

        // Kept so the table model can be told which single row to repaint after the change.
        int rowIndex = permissionsTable.getSelectedRow();

        AdminUserTableModel itemDef
          = (AdminUserTableModel) permissionsTable.getSelectedRowObject();
        // No selected row means nothing to change.
        if (itemDef == null) return;
        AdminUser user
          = (AdminUser) itemDef.getValue(0);

        int oldLevel = user.getAccessLevel();
        // The dialog works with a propagate flag, the inverse of the user's pending flag; its
        // result is mapped back the same way below.
        boolean oldPropagate = !user.isPending();

        AdminGroupPage dialog
          = new AdminGroupPage(adminObject, adminManager, oldLevel, oldPropagate);
        dialog.showDialog();

        if (dialog.isChanged()) {
          // Level before the change, compared afterwards to choose between resetting the user's
          // task data and just reporting a pending change.
          int level = user.getAccessLevel();

          user.setAccessLevel(dialog.getPrivilege());
          user.setPending(!dialog.isEnabledChecked());

          AbstractTableModel model
            = (AbstractTableModel) permissionsTable.getModel();
          // Repaints only this row so the table shows the new level.
          model.fireTableRowsUpdated(rowIndex, rowIndex);

          if (level != user.getAccessLevel()) {

            // A new access level discards the stored groups, privileges and attributes, so
            // loadSelectedEntry then shows the tree reset for 0x10, fully checked for 0x03 or
            // cleared for 0x01.
            user.setState((short) 2);
            user.setGroups(null);
            user.setPrivileges(null);
            user.setAttributes(null);

            loadSelectedEntry();
            updateButtonStates();
          }
          else { // no change in access level

            // oldPropagate is the old pending flag inverted, so equality means the flag flipped:
            // e.g. pending false before gives oldPropagate true, and pending true now makes them
            // equal.
            if (oldPropagate == user.isPending()) {
              // the propagation setting changed
              permDoc.handleChange(user);
            }
          }
        }
      }
    }
  }


  /**
   * Recomputes enabled states from the object type and the selected row's user; it also sets the
   * tree lock, and through setTreeEditable reloads and re-expands the tree on every call.
   */
  public void updateButtonStates() {

    AdminUserTableModel itemDef
      = (AdminUserTableModel) permissionsTable.getRow(permissionsTable.getSelectedRow());

    // update the Propagate buttons =========================================

    short ouType = adminObject.getType();

    // Propagation applies only to objects of type 0x17 or 0x19; Propagate also needs a selected
    // user with access level 0x10, while Propagate All needs no selection.
    if (ouType == 0x17 || ouType == 0x19) {
      if (itemDef != null) {
        AdminUser user = (AdminUser) itemDef.getValue(0);
        if (user != null) {
          if (user.getAccessLevel() == 0x10) {
            propagateButton.setEnabled(true);
          }
          else {
            propagateButton.setEnabled(false);
          }
        }
        else {
          propagateButton.setEnabled(false);
        }
      }
      else {
        propagateButton.setEnabled(false);
      }
      propagateAllButton.setEnabled(true);
    }
    else {
      propagateButton.setEnabled(false);
      propagateAllButton.setEnabled(false);
    }


    // update the Add button ================================================

    addButton.setEnabled(true);


    // update table and Remove button =======================================

    permissionsTable.setEnabled(true);
    // Only a selected user with access level 0x10 can have its tasks edited or be removed; a
    // missing row or user locks the tree and disables Remove.
    if (itemDef != null) {

      AdminUser user = (AdminUser) itemDef.getValue(0);
      if (user != null) {
        setTreeEditable(user.getAccessLevel() == 0x10);
        removeButton.setEnabled(user.getAccessLevel() == 0x10);
      }
      else {
        setTreeEditable(false);
        removeButton.setEnabled(false);
      }
    }
    else {
      setTreeEditable(false);
      removeButton.setEnabled(false);
    }

  } // end of updateButtonStates()


  /**
   * Disables input across the panel; Change Type is left as it is, and no method here changes its
   * enabled state.
   */
  public void disableButtons() {

    propagateButton.setEnabled(false);
    propagateAllButton.setEnabled(false);
    addButton.setEnabled(false);
    removeButton.setEnabled(false);
    permissionsTable.setEnabled(false);
    setTreeEditable(false);
  }


  public void valueChanged(ListSelectionEvent event) {

    // Skips intermediate events while the selection is still changing and acts only on the final
    // one.
    if (event.getValueIsAdjusting()) return;

    DefaultListSelectionModel model = (DefaultListSelectionModel) event.getSource();
    // An empty selection is replaced by the anchor row, which fires this method again with a
    // non-empty selection, so the user cannot deselect every row.
    if (model.isSelectionEmpty()) {
      int newSelection = model.getAnchorSelectionIndex();
      permissionsTable.getSelectionModel().setSelectionInterval(newSelection, newSelection);
    }
    else {
      // Must run before selectedEntry is replaced, because it stores the tree's current checks
      // into the user being left.
      saveSelectedEntry();

      AdminUserTableModel itemDef
        = (AdminUserTableModel) permissionsTable.getRow(model.getMinSelectionIndex());
      if (itemDef == null) return;

      selectedEntry = (AdminUser) itemDef.getValue(0);
      loadSelectedEntry();
    }

    tasksLabel.setText(MnemonicUtil.stripMnemonics(AdminUserMgrPlugin.getLocalizedString("Tasks2")));

    updateButtonStates();

  } // end of valueChanged()


  /**
   * Writes the tree's checked tasks into selectedEntry as a Vector of Integer ranks; e.g. checked
   * items of rank 4 and 7 become groups [4, 7]. Does nothing with no selected user, when the
   * document has no permission for its admin object, or when its level is not 0x10, whose trees
   * loadSelectedEntry fills in fixed form.
   */
  public void saveSelectedEntry() {

    FolderPermissionDocument permDoc
      = (FolderPermissionDocument) getOwner();
    PermissionTreeNode rootNode
      = (PermissionTreeNode) ((DefaultTreeModel) objectTree.getModel()).getRoot();

    if (selectedEntry != null &&
      permDoc.hasPermission(selectedEntry.getAdminObject())) {

      if (selectedEntry.getAccessLevel() == 0x10) {
        // collect the checked entries
        permDoc.clearSelected();
        // Clearing first makes getSelected hold only the nodes found in this pass, not ones left
        // from an earlier collection.
        permDoc.collectSelected(rootNode);

        // Replace with new list of granted operations
        Vector newIds = new Vector();
        ArrayList selected = permDoc.getSelected();
        for (int i = 0; i < selected.size(); i++) {
          VersionedItem operDef = (VersionedItem) selected.get(i);
          newIds.add(new Integer(operDef.getRank()));
        }
        selectedEntry.setGroups(newIds);
      }
    }
  }


  /**
   * Shows the selected row's user's tasks in the tree, the reverse of saveSelectedEntry. It reads
   * the user from the table's selected row, not from selectedEntry, and needs a row to be selected
   * since the row is used without a null check.
   */
  public void loadSelectedEntry() {

    FolderPermissionDocument permDoc
      = (FolderPermissionDocument) getOwner();
    PermissionTreeNode rootNode
      = (PermissionTreeNode) ((DefaultTreeModel) objectTree.getModel()).getRoot();

    AdminUserTableModel itemDef
      = (AdminUserTableModel) permissionsTable.getRow(permissionsTable.getSelectedRow());
    AdminUser entry = (AdminUser) itemDef.getValue(0);

    // reset the permissions
    permDoc.applyFilter(rootNode, null);

    // Level 0x03 checks every task and 0x01 clears them, both locked; any other level applies its
    // stored ranks and unlocks the tree, and an empty or null list leaves the tree as reset above.
    if (entry.getAccessLevel() == 0x03) {
      permDoc.checkAll(rootNode);
      setTreeEditable(false);
    }
    else if (entry.getAccessLevel() == 0x01) {
      permDoc.resetChecks(rootNode);
      setTreeEditable(false);
    }
    else {
      Vector ids = entry.getGroups();

      if (ids != null && ids.size() > 0)
        permDoc.applyFilter(rootNode, ids);

      setTreeEditable(true);
    }
  }


  /**
   * setUnlocked receives the inverse of editable. The model is reloaded so the tree redraws node
   * state, and because DefaultTreeModel.reload collapses the tree, each row is expanded again
   * afterwards.
   */
  private void setTreeEditable(boolean editable) {

    objectTree.setUnlocked(!editable);
    ((DefaultTreeModel) objectTree.getModel()).reload();
    expandAllRows(objectTree);
  }


  /**
   * Called on each checkbox toggle; the document hears about the selected user right away, while
   * the checked ranks themselves are written later by saveSelectedEntry.
   */
  public void checkboxStateChanged(TreeNode node) {

    if (selectedEntry != null) {
      FolderPermissionDocument permDoc = (FolderPermissionDocument) getOwner();
      permDoc.handleChange(selectedEntry);
    }
  }


  /**
   * Fixed help topic key for this view.
   */
  public String getHelpId() {
    return "jatAdminPermissionsForObject";
  }


  /**
   * Static package-level access to a panel's task tree for other classes in this package.
   */
  static TreeWidget getObjectTree(AdminPermissionsPanel panel) {
    return panel.objectTree;
  }
}
