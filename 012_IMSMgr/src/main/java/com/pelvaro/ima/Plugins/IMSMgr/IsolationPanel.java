/*
 * Lets the user pick one node in a single-selection tree and keeps that node's id as the panel's
 * selection. The constructor lays out a label, the tree in a scroll pane and a button, and hands
 * this panel to the tree's renderer, listeners and button action. editIsolation saves the current
 * id in originalDn, clears changed, wraps the panel in a dialog with a ConfirmSelectionHandler,
 * starts a search that fills the tree, and then shows the dialog. Once showDialog returns, a set
 * changed flag copies the selected node's id into selectedDn, and the method reports whether it
 * now differs from originalDn. onDelete uses the handler that editIsolation creates, so
 * editIsolation must run before it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * Wrapper for an isolation tree.  Allows for adding of a new AIE and keeps
 * the current selection.
 * 
 */
public class IsolationPanel extends JPanel
	implements StringEventListener
{
	protected static final boolean debugEnabled = false;

    /**
     * Shared starting value for originalDn; the constructor replaces selectedDn straight away.
     */
    public static final HexId emptyDn = new HexId(0L);

    /**
     * Returned by getSelectedDn; editIsolation replaces it only when changed is set and a tree
     * node is selected.
     */
    protected HexId selectedDn;

    /**
     * Snapshot taken at the start of each editIsolation call and compared with selectedDn to give
     * its result.
     */
    protected HexId originalDn;

    protected JTree isolationTree;

    protected JButton newButton;

    /**
     * Cleared when editIsolation starts and read after the dialog returns; only a true value moves
     * the tree selection into selectedDn.
     */
    protected boolean changed;

    /**
     * Rebuilt on every editIsolation call and null until the first one, which onDelete needs.
     */
    protected InputBinding dialogHandler;

    public IsolationPanel(HexId initialDn)
    {
        super(new GridBagLayout());
        
        isolationTree = new RestrictedTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
        newButton = new JButton();
        changed = false;

        selectedDn = originalDn = emptyDn;
        // initialDn must not be null, because editIsolation calls equals on selectedDn.
        selectedDn = initialDn;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
 
        // Isolation environment label
        String text = ResourceStrings.getString("Isolation_Environment");
        JLabel label = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(label, text);
        label.setLabelFor(isolationTree);
        // This one constraints object is reused for all three rows, so the anchor, fill and insets
        // set here carry over unless a later row overrides them.
        gridBagConstraints.insets = new Insets(10, 12, 0, 12);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.add(label, gridBagConstraints);

        // Isolation selection tree
        isolationTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(isolationTree);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(isolationTree.getBackground());
        scrollPane.setPreferredSize(new Dimension(300, 150));

        gridBagConstraints.gridy = 1;
        // Weights of 10 here against 1 on the button row give the tree most of any extra space.
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.weighty = 10.0;
        gridBagConstraints.insets = new Insets(3, 12, 0, 12);
        this.add(scrollPane, gridBagConstraints);

        Border onBorder  = BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR, 1);
        Border offBorder = BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR, 1);
        Border noBorder  = BorderFactory.createEmptyBorder(1, 1, 1, 1);

        isolationTree.setCellRenderer(new ImsTreeCellRenderer(this, onBorder, offBorder, noBorder));
        isolationTree.addTreeSelectionListener(new TreeSelectionHandler2(this));
        isolationTree.addMouseListener(new TreeDoubleClickHandler(this));

        // New button
        text = ResourceStrings.getString("New_AIE");
        newButton.setText(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(newButton, text);

        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // NONE keeps the button at its preferred size while the anchor stays NORTHWEST.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        this.add(newButton, gridBagConstraints);
        newButton.addActionListener(new NewIsolationAction(this));
    }

    public HexId getSelectedDn()
    {
        return selectedDn;
    }

    /**
     * Shows the isolation dialog; returns true if the selection changed.
     */
    public boolean editIsolation()
    {
        changed = false;
        originalDn = selectedDn;
        ComponentItem dialog = new ComponentItem(ResourceStrings.getPlugin(),
                ResourceStrings.getString("Isolate_Settings_Title"), this);
        
        dialogHandler = new ConfirmSelectionHandler(this, dialog, 20);

        dialog.setValidator(dialogHandler);
        dialog.setModel(this);
        dialog.markDirty(true);
        dialog.setPriority(32);

        // Only the first root child that carries value 545 is searched, because of the break; if
        // no child matches, the tree keeps its empty root.
        Enumeration children = AdminMgr.getRootObject().children();
        while (children.hasMoreElements())
        {
            ResourceTreeNode node = (ResourceTreeNode)children.nextElement();
            if (node.hasValue((short)545))
            {
                ImaContext.getService().setWaitCursor(true);
                AdminMgr.findObjectIn("This DN is impossible to find", node, new TreeDataCallback(this, node));
                break;
            }
        }
        ImaContext.getService().showDialog(dialog, null);

        if (changed)
        {
            // If changed is set but no node is selected, the method returns false and leaves
            // selectedDn as it was.
            ResourceTreeNode selected = (ResourceTreeNode)isolationTree.getLastSelectedPathComponent();
            if (selected == null)
            {
                return false;
            }
            selectedDn = selected.getTypeValue();
        }

        // Picking the same node that was selected before also returns false, since the ids are
        // equal.
        return !selectedDn.equals(originalDn);
    }

    public void onAdd(String message)
    {
    }

    public void onRename(String message)
    {
    }

    public void onSelect(String message)
    {
    }

    public void onDelete(String nodeUrn)
    {
        // Button 16 of the dialog is enabled only while the selected node carries value 544.
        ResourceTreeNode selected = (ResourceTreeNode)isolationTree.getLastSelectedPathComponent();

		dialogHandler.setButtonsEnabled(16,
				      (selected != null) && selected.hasValue((short)544));
    }
}
