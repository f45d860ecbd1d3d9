/*
 * Builds and shows a folder-picker dialog: a tree of folders under a root node, a read-only field
 * for the chosen folder, and keyboard, focus, selection and expansion helpers. The tree is filled
 * lazily: enumerateFolder sends an enumeration request for a node, and enumerateGroupReply reads
 * such a reply, adds the returned folders beneath their group and reloads that part of the tree.
 * Nodes are found again by path through objectsByPath, while the root is reached through the tree
 * model. Helper classes reach the dialog's private state through static accessors.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MoveObjectsDialog implements com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener {

    private AdminMgrPlugin session;
    private DefaultTreeModel treeModel;
    /**
     * Null until a helper stores a node through setSelectedObjectOf; getSelectedObject returns it
     * as stored.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode selectedObject = null;
    private JTextField folderField;
    private com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding dialogActions;
    private JScrollPane scrollPane;
    private JTree tree;
    private Vector objects;
    private TreePath selectedPath;

    private boolean initialized = true;
    private com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem window;

    /**
     * Maps each registered node's path to the node; the constructor does not register the root,
     * which findObjectByPath reaches through the tree model.
     */
    private Hashtable objectsByPath;

    public MoveObjectsDialog(AdminMgrPlugin session, Vector objects) {
        this.session = session;
        this.objects = objects;

        //  Build the dialog layout
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setMinimumSize(new Dimension(250,250));
        panel.setBorder(BorderFactory.createRaisedBevelBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,15,5,15);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;

        com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea label = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
        label.setText(AdminMgrPlugin.localize("MOVE_OBJECTS_VERBAGE"));
        panel.add(label, gbc);

        gbc.gridy = 0;

        // With a load factor of 25, the table rehashes only once its entries exceed 50 × 25 =
        // 1250.
        objectsByPath = new Hashtable(50, (float) 25.0);

        // Root of the folder tree.
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode rootObj = new com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode(this.session);
        rootObj.setFlags((short) 1);
        rootObj.setType((short) 294);
        rootObj.setPrimaryValue(this.session.getIconData());
        rootObj.setDisplayName(this.session.findObjectByName("").getLabel());
        rootObj.removeAllowed = false;
        rootObj.selectable = false;

        tree = new JTree(new DefaultTreeModel(null));
        tree.setCellRenderer(new EnabledTreeCellRenderer(objects, session));
        ((DefaultTreeModel) tree.getModel()).setRoot(rootObj);
        tree.setRootVisible(true);

        // Enumeration starts only after the root is in the model, because a reply naming the empty
        // group is resolved through the model's root.
        enumerateFolder(rootObj);

        tree.addTreeWillExpandListener(new TreeExpandListener(this));
        tree.addTreeSelectionListener(new FolderSelectionHandler(this));

        // Add the scroll pane to this panel.
        scrollPane = new JScrollPane(tree);
        scrollPane.setMinimumSize(new Dimension(325,225));
        scrollPane.setPreferredSize(new Dimension(325,225));
        com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane.disableScrollBarFocus(scrollPane);

        /** Need to listen for focus on the tree here **/
        FocusHandler fh = new FocusHandler(this);
        tree.addFocusListener(fh);

        gbc.gridy = 1;
        panel.add(scrollPane, gbc);
        gbc.gridy = 2;
        panel.add(new JLabel(AdminMgrPlugin.localize("FOLDER")), gbc);
        gbc.gridy = 3;

        // Read-only, so its text changes only through code, and each change reaches
        // DocumentChangeListener.
        folderField = new FocuslessTextField(this);
        folderField.setMinimumSize(new Dimension(325,22));
        folderField.setEditable(false);

        panel.add(folderField, gbc);

        folderField.getDocument().addDocumentListener(new DocumentChangeListener(this));

        dialogActions = new MoveObjectsActions(this, 52);

        CommandKeyListener kn = new CommandKeyListener(this);
        tree.addKeyListener(kn);

        // The window is built last, once panel, listeners and actions exist; status bit 1 is ORed
        // in so the other status bits are kept.
        window = new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem(this.session, AdminMgrPlugin.localize("MOVE_OBJECTS_WINDOW_TITLE"), panel, this);
        window.setKey("jatMoveToFolder");
        window.markDirty(true);
        window.setStatus(window.getStatus() | 1);
        window.setValidator(dialogActions);

        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showDialog(this.window, null);
    }

    /**
     *  Return the selection
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode getSelectedObject() {
        return selectedObject;
    }

    public void onDelete(String event) {
        dialogActions.setButtonsEnabled(16, false);
    }

    /**
     * Gives the focus to the tree.
     */
    public void onAdd(String event) {
        if (tree != null) {
            tree.requestFocus();
        }
    }

    public void onRename(String event) {
    }

    public void onSelect(String event) {
    }

    /**
     * Sends an enumeration request for destFolder, and
     * MoveReplyCallback handles the reply. It always returns IMA_RESULT_SUCCESS, even when nothing
     * is sent.
     */
    public int enumerateFolder(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode destFolder)
    {
        // Each call makes a new MoveReplyCallback bound to this dialog; the reply arrives later,
        // after this returns.
        return sendEnumerateRequest(destFolder, new MoveReplyCallback(this));
    }

    private int sendEnumerateRequest(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode destFolder, com.pelvaro.ima.Ext.Framework.callbacks.Scorer replyHandler) {
        // Only containers are enumerated.
        if (!destFolder.isFolder()) {
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
        }

        /**
         * External nodes are only marked as enumerated when
         * their panel knows them.
         **/

        if (destFolder.isMarked()) {
            // A marked node sends no request; it becomes sticky only when the layout resolves a
            // panel for it that reports it editable.
            com.pelvaro.ima.Ext.Framework.callbacks.DataProvider panel = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().getLayout().resolve(destFolder, (short) 2);

            if (panel != null) {
                if(panel.isEditable(destFolder)==true) {
                    destFolder.sticky=true;
                }
            }
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
        }

        // The request body is the node's path, with null written as an empty string, followed by
        // the node's own saved state.
        com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer buffer = new com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer();
        String moveToGroup = destFolder.getPath();

        if (null == moveToGroup) {
            moveToGroup = "";
        }
        buffer.writeString(moveToGroup);
        destFolder.save(buffer);

        // Controlled objects use their own request type.
        short type;
        // Only the low two flag bits are tested. For example, the root's flags 1 give 1 & 3 = 1,
        // so the root is enumerated on 22.
        if ((destFolder.getFlags() & 3) == 1) {
            type = 22;
        } else {
            // Any other low-bit pattern uses the high part of the node's type value: flags 3 give
            // 3 & 3 = 3, so this branch is taken.
            type = (short) destFolder.getTypeValue().getHigh();
        }

        //  Send the enumeration request for this object.
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent request = session.createMessageWithHandler(type,
                com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.ENUMERATE_GROUP,
                buffer,
                replyHandler);
        // 60 * 4 = 240, twice the 120 that ListenerRegistry gives its notify requests.
        request.setTimeout(60 * 4);
        session.sendEvent(request);
        return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

    }

    private int enumerateGroupReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent reply) {
        /**
         * Reads each enumerated group from the reply and adds the
         * returned objects to the tree under their group.
         */
        reply.rewind();
        // The groups follow the reply's result.
        reply.readBfValue();
        // After the result comes a short group count, then for each group a short object type, the
        // group's path string, a short object count and, for types other than 2 and 3, that many
        // saved nodes.
        short groupCount = reply.readShort();
        while (groupCount > 0) {
            --groupCount;
            short objectType = reply.readShort();
            String groupName = reply.readString();

            /*
             * Find the node referred to in groupName
             */
            com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode groupObject = this.findObjectByPath(groupName);

            // An unknown group ends parsing with 1, leaving later groups unread and earlier groups
            // already applied.
            if (groupObject == null) {
                return 1;
            }

            // Type 0 on a group that is already sticky clears its hidden-children flag before the
            // new children are read.
            if (objectType == 0 && groupObject.sticky) {
                groupObject.setChildrenHidden(false);
            }

            int objectCount = reply.readShort();
            com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folderObject = null;
            com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode tempFolderObject = null;
            while (objectCount > 0) {
                --objectCount;
                // Every object of a type other than 2 and 3 is loaded, even when it is not added
                // below, so the reply's read position moves on to the next object.
                if (objectType != 2 && objectType != 3) {
                    folderObject = new com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode(session);
                    folderObject.load(reply);
                }

                // Reduces to: type 0, or any type other than 0, 2 and 3 under a sticky group. Type
                // 1 under a group that is not sticky is read and dropped.
                if (objectType != 3 && (objectType == 0 || groupObject.sticky) && objectType != 2) {
                    String path = folderObject.getName();

                    // A group "A" with an object "B" gives the path "A/B"; a group named by null
                    // or the empty string gives just "B".
                    if (groupName != null && !groupName.equals("")) {
                        path = groupName + "/" + path;
                    }

                    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode tmp = this.findObjectByPath(path);

                    // A node already known by that path is updated in place, so the tree keeps the
                    // same node object, and it is not parented or registered again.
                    if (tmp != null) {
                        tmp.copyFrom(folderObject);
                        tmp.hidden = true;
                        continue;
                    }

                    // New nodes are marked hidden like updated ones, parented under the group,
                    // then stored by path.
                    folderObject.hidden = true;
                    folderObject.setParentNode(groupObject);
                    this.registerObject(folderObject);
                }
            }

            // The first type-0 reply for a group only marks it sticky; later ones call
            // removeUnhidden after every reported child was marked hidden above. Either way the
            // model reloads from the group so the tree shows the change.
            if (objectType == 0) {
                if (groupObject.sticky) {
                    groupObject.removeUnhidden();
                } else {
                    groupObject.sticky = true;
                }
                DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                model.reload(groupObject);
            }
        }

        return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * Finds an item in the tree by path.  An empty path means the root.
     **/
    public synchronized com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode findObjectByPath(String name) {
        // The root comes from the model, so the lookup works without the root ever being
        // registered.
        if (name == null || name.equals("")) {
            return (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode) tree.getModel().getRoot();
        } else {

            return (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode) objectsByPath.get(name);
        }
    }

    /**
     * Registers an object under its path in this dialog.
     */
    public synchronized void registerObject(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode object) {
        // A later node with the same path replaces the earlier one.
        String path = object.getPath();
        objectsByPath.put(path, object);
    }

    /**
     * Static accessors let other classes in the package reach the dialog's private fields and its
     * reply parser; the two setters return the value they store.
     */
    static JTree getTreeOf(MoveObjectsDialog dialog) {
        return dialog.tree;
    }

    static Vector getObjectsOf(MoveObjectsDialog dialog) {
        return dialog.objects;
    }

    static JTextField getFolderFieldOf(MoveObjectsDialog dialog) {
        return dialog.folderField;
    }

    static TreePath setSelectedPathOf(MoveObjectsDialog dialog, TreePath selectedPath) {
        dialog.selectedPath = selectedPath;
        return selectedPath;
    }

    static JScrollPane getScrollPaneOf(MoveObjectsDialog dialog) {
        return dialog.scrollPane;
    }

    static TreePath getSelectedPathOf(MoveObjectsDialog dialog) {
        return dialog.selectedPath;
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding getDialogActionsOf(MoveObjectsDialog dialog) {
        return dialog.dialogActions;
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode setSelectedObjectOf(MoveObjectsDialog dialog, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode selectedObject) {
        dialog.selectedObject = selectedObject;
        return selectedObject;
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem getWindowOf(MoveObjectsDialog dialog) {
        return dialog.window;
    }

    static int enumerateGroupReplyOf(MoveObjectsDialog dialog, com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent reply) {
        return dialog.enumerateGroupReply(reply);
    }
}
