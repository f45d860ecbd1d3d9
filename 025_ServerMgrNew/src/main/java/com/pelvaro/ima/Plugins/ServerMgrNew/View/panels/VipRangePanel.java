/*
 * Shows the farm's VIP address ranges as a two-level tree, with ranges at the top and each range's
 * server entries beneath it. A user with permission can add, delete, edit and configure ranges,
 * and the result is written back to the farm document's VIP settings. setActive2(true) rebuilds
 * the tree from the document's range list unless the panel is dirty; setActive2(false), reached
 * through applyChanges, folds the tree back into that list and stores the logging checkbox. Add
 * and Edit share one lazily built IP dialog, checked by validateAndSave, which changes the tree
 * and closes the dialog only when every check passes. The isAdding and addSucceeded flags carry
 * the mode and the outcome between actionPerformed, showDialog and validateAndSave, while
 * insertNodeSorted keeps siblings in compareTo order.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Handles its four buttons as their ActionListener and serves as the StringEventListener whose
 * onDelete callback gates the IP dialog's buttons.
 */
public class VipRangePanel extends BasePanel implements java.awt.event.ActionListener, StringEventListener
{
	/** label for the range tree */
    private JLabel treeLabel;

	/** tree of VIP ranges */
    private com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree rangeTree;

	/** listener for tree changes */
    private TreeModelListener treeModelListener;

	/** scroll pane for tree */
    private JScrollPane treeScroll;

	/** button to add a new range */
    private JButton addButton;

	/** button to delete a range */
    private JButton deleteButton;

	/** button to change ip range and subnet */
    private JButton editButton;

	/** button to configure the servers of a range */
    private JButton configureButton;

	/** panel for the VIP log option */
    private com.pelvaro.ima.Ext.Framework.controls.LabeledControl logPanel;

	/** model used in the dialog for editing an IP addresses */
    private com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding editDialogModel;

	/** dialog for editing an IP address */
    private com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem ipDialog;

	/** label for start IP field */
    private JLabel startLabel;

	/** label for end IP field */
    private JLabel endLabel;

	/** label for subnet mask field */
    private JLabel maskLabel;

	/** field to enter start address in IP dialog */
    private com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField startIpField;

	/** field to enter end address in IP dialog */
    private com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField endIpField;

	/** field to enter subnet mask in IP dialog */
    private com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField maskField;

	/** listens for changes in the IP dialog */
    private ChangeListener fieldListener;

	/** true if the IP dialog is being used for adding a new range, false if it is for editing */
    private boolean isAdding;

	/** true if an add was performed when the Add button is pressed */
    private boolean addSucceeded;

	/** page data passed at construction */
	private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode context;

	/** the plugin instance */
	private com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin plugin;


    /**
     * Builds and lays out every widget except the IP dialog, which showDialog creates on first
     * use, then sets the initial button state from the permission check.
     */
    public VipRangePanel(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode ctx,
               					com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin serverMgrPlugin)
    {
        logPanel = new com.pelvaro.ima.Ext.Framework.controls.LabeledControl(this, 2);
        this.context = ctx;
        this.plugin = serverMgrPlugin;

        // Grid plan: row 0 holds the tree label across the panel, row 1 the tree in column 0 with
        // the button stack in column 1 spanning two rows, row 2 the log option, and row 4 the
        // reboot warning.
        setLayout(new GridBagLayout());

        // range tree label
        treeLabel = new JLabel();
        String strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Range_Tree_Label");
        // One localized string feeds both the visible text, with mnemonics stripped, and the hot
        // key; the same pattern repeats for each button below.
        treeLabel.setText(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(treeLabel, strTemp);

        // range tree
        rangeTree = new com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree(new ServerTreeModel(this, new DefaultMutableTreeNode()));
        // The root is an empty placeholder kept hidden, so ranges appear as top-level rows with
        // expand handles.
        rangeTree.setShowsRootHandles(true);
        rangeTree.setRootVisible(false);
        rangeTree.setCellRenderer(new VipTreeCellRenderer(serverMgrPlugin));

        // Register the tree with the tool tip manager.
        ToolTipManager.sharedInstance().registerComponent(rangeTree);
        rangeTree.addKeyListener(new SpaceKeyConsumer(this));

        // listen for tree changes
        treeModelListener = new TreeChangeListener(this);
        ((DefaultTreeModel)rangeTree.getModel()).addTreeModelListener(treeModelListener);

        // tree scroller
        treeScroll = new JScrollPane(rangeTree);
        treeScroll.setBorder(BorderFactory.createEtchedBorder());
        treeScroll.getViewport().setOpaque(true);
        // Giving the viewport the tree's background keeps the empty area below the last row the
        // same colour as the tree.
        treeScroll.getViewport().setBackground(rangeTree.getBackground());
        com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane.disableScrollBarFocus(treeScroll);

        treeLabel.setLabelFor(rangeTree);
        // only allow one selection
        rangeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Selection is limited to one node, so getLastSelectedPathComponent in the handlers always
        // names that single selected node.
        rangeTree.addTreeSelectionListener(new TreeSelectionEnabler(this));                 
        
        // button to add a new range
        addButton = new JButton();
        strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Add");
        addButton.setText(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(addButton, strTemp);
        addButton.addActionListener(this);
        // Not default-capable, so Enter in the enclosing window cannot fire this button; the other
        // three are set the same way.
        addButton.setDefaultCapable(false);

        // button to delete a range
        deleteButton = new JButton();
        strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Delete");
        deleteButton.setText(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(deleteButton, strTemp);
        // Delete, Edit and Configure start disabled and are only switched on by updateButtonStates
        // when a range node is selected.
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(this);
        deleteButton.setDefaultCapable(false);

        // button to change ip range and subnet
        editButton = new JButton();
        strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Edit");
        editButton.setText(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(editButton, strTemp);
        editButton.setEnabled(false);
        editButton.addActionListener(this);
        editButton.setDefaultCapable(false);

        // button to configure the servers of a range
        configureButton = new JButton();
        strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Configure");
        configureButton.setText(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(configureButton, strTemp);
        configureButton.setEnabled(false);
        configureButton.addActionListener(this);
        configureButton.setDefaultCapable(false);

        // create a vertical stack for the buttons
        JPanel buttonPanel = new JPanel();
        // One column with as many rows as components and 30 pixels between rows; GridLayout gives
        // the trailing glue its own equal cell instead of letting it stretch.
        buttonPanel.setLayout(new GridLayout(0, 1, 10, 30));
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(editButton);
        buttonPanel.add(configureButton);
        buttonPanel.add(Box.createVerticalGlue());

        // log panel
        strTemp = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_Log");
        logPanel.setText2(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(strTemp));
        // The checkbox text and its mnemonic character both come from the same localized key.
        logPanel.setMnemonic2(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.getMnemonicChar(strTemp));

        // reboot warning text with icon
        String tempStrings = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_RebootWarning");
        // The warning icon is loaded relative to the plugin class.
        ImageIcon rebootPic = ResourceUtils.loadIcon(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.class,
                "Resources/warning.gif", "Warning");
        LabelTextArea reboot = new LabelTextArea();
        reboot.setText(tempStrings);
        JLabel imageLabel = new JLabel(rebootPic);
        // panel at the bottom to hold the image and the text
        JPanel warningPanel = new JPanel();
        // Icon, a fixed 10-pixel gap, then the wrapped warning text, laid out left to right.
        warningPanel.setLayout(new BoxLayout(warningPanel, BoxLayout.X_AXIS));
        warningPanel.add(imageLabel);
        warningPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        warningPanel.add(reboot);

        // constraints for panel components
        GridBagConstraints treeLabelConstraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1,
                                                  1.0, 0.0,
						  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(15, 10, 5, 10),
                                                  0, 0);
        GridBagConstraints treeScrollConstraints = new GridBagConstraints(0, 1, 1, 1,
                                                  1.0, 0.0,
						  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 10, 10, 10),
                                                  0, 0);
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints(1, 1, GridBagConstraints.REMAINDER, 2,
                                                  0.0, 0.0,
						  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 10, 10, 10),
                                                  0, 0);
        GridBagConstraints logPanelConstraints = new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 2,
                                                  1.0, 0.0,
						  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 10, 10, 10),
                                                  0, 0);
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the warning takes
        // the rest of row 4; the top inset of 30 separates it from the log option.
        GridBagConstraints warningPanelConstraints = new GridBagConstraints(0, 4, 0, 0,
                                                  1.0, 0.0,
						  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(30, 10, 10, 10),
                                                  0, 0);

        // add components to panel
        add(treeLabel, treeLabelConstraints);
        add(treeScroll, treeScrollConstraints);
        add(buttonPanel, buttonPanelConstraints);
        add(logPanel.getComponent(), logPanelConstraints);
        add(warningPanel, warningPanelConstraints);
        // fix the size of the tree scroller
        treeScroll.setPreferredSize(new Dimension(150, 250));
        // A minimum equal to the preferred 150 by 250 stops GridBag from shrinking the tree below
        // that size when space is short.
        treeScroll.setMinimumSize(treeScroll.getPreferredSize());
        treeScroll.setMaximumSize(treeScroll.getPreferredSize());
        // update button states based on permissions
        if (hasPermission())
        {
            // updateButtonStates returns at once without permission, so only the else branch turns
            // everything off for a user who lacks it.
            updateButtonStates();
        }
        else
        {
            disableButtons();
        }
    }

	// detach listeners from model
    public void detachListeners()
    {
        // Detaching the tree listener pairs with attachListeners; setActive2 wraps its rebuild in
        // the two calls.
        super.detachListeners();
        ((DefaultTreeModel)rangeTree.getModel()).removeTreeModelListener(treeModelListener);
    }

	// attach listeners to model
    public void attachListeners()
    {
        // Adds the same listener object that detachListeners removes, after the base class has
        // reattached its own.
        super.attachListeners();
        ((DefaultTreeModel)rangeTree.getModel()).addTreeModelListener(treeModelListener);
    }

	// transfer data between the model and the tree
    public void setActive2(boolean busy)
    {
        // A NullPointerException anywhere in either direction is logged and not rethrown, so
        // callers see a normal return even if only part of the work was done.
        try
        {
            FarmDocument farmDoc = (FarmDocument)getOwner();
            Vector ranges;
            Vector servers;
        
            // busy true copies the document into the tree; false copies the tree back into the
            // document.
            if (busy)
            {
                // if not modified, refresh tree from model
                if (!isDirty())
                {
                    // Listeners are removed so the removals and inserts of this rebuild are not
                    // reported to treeModelListener; they are added back at the end of this
                    // branch.
                    detachListeners();
                    ranges = farmDoc.getVipSettings().getRanges();
                    DefaultTreeModel treeModel = (DefaultTreeModel)rangeTree.getModel();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

                    // remove all existing range nodes
                    while (rootNode.getChildCount() > 0)
                    {
                        // Always removes child 0 until none remain; going through the model keeps
                        // the JTree's rows in step with the nodes.
                        treeModel.removeNodeFromParent((DefaultMutableTreeNode)rootNode.getChildAt(0));
                    }

                    for (int index = 0; index < ranges.size(); index++)
                    {
                        VipRange range = (VipRange)ranges.get(index);
                        servers = range.getEntries();
                        DefaultMutableTreeNode rangeNode = new DefaultMutableTreeNode(range);

                        // Ranges, and the servers under each, go in through insertNodeSorted, so
                        // tree order follows compareTo and not the document's list order.
                        insertNodeSorted(rangeNode, rootNode, treeModel);

                        for (int rangeInd = 0; rangeInd < servers.size(); rangeInd++)
                        {
                            ServerEntry server = (ServerEntry)servers.get(rangeInd);

                            insertNodeSorted(new DefaultMutableTreeNode(server),
                                                                      rangeNode, treeModel);
                        }
                    }

                    // getRowCount is read again on each pass, so rows revealed by expanding a
                    // range are also visited; with the root hidden, every range ends up expanded.
                    for (int index = 0; index < rangeTree.getRowCount(); index++)
                    {
                        rangeTree.expandRow(index);
                    }

                    logPanel.setChecked(farmDoc.getVipSettings().getLogging());
                    attachListeners();
                }
            }
            else
            {
                // Write-back happens only with permission and unsaved changes; otherwise the
                // document is left untouched.
                if (hasPermission() && isDirty())
                {
                    // ranges is the document's own Vector, and it is changed in place below.
                    ranges = farmDoc.getVipSettings().getRanges();
                    // first mark every range of the model as deleted
                    for (int index = 0; index < ranges.size(); index++)
                    {
                        ((VipRange)ranges.elementAt(index)).setEnabled(true);
                    }

                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)((DefaultTreeModel)rangeTree.getModel()).getRoot();

                    // Each tree range found in the list, which Vector.contains tests with equals,
                    // or carrying a non-null IP type, has its flag set false; any other range is
                    // appended. A list range whose object has no node left keeps the true set
                    // above.
                    for (int rangeInd = 0; rangeInd < rootNode.getChildCount(); rangeInd++)
                    {
                        VipRange range =
                        	(VipRange)((DefaultMutableTreeNode)rootNode.getChildAt(rangeInd)).getUserObject();

                        if (ranges.contains(range) == true)
                        {
                            // range still in the tree so keep it
                            range.setEnabled(false);
                        }
                        else if (range.getIpType() != null)
                        {
                            range.setEnabled(false);
                        }
                        else
                        {
                            // new range so add it
                            ranges.add(range);
                        }
                    }

                    // The logging option goes back to the document only on this dirty, permitted
                    // path.
                    farmDoc.getVipSettings().setLogging(logPanel.isChecked());
                }
            }
        }
        catch (NullPointerException npe)
        {
            // The three strings identify the failure in the log; nothing else reports it.
            Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_VIP", "TransferData");
        }
    }
        
	// update buttons based on permissions and tree selections
    public void updateButtonStates()
    {
        // Without permission the buttons keep whatever state they have; the constructor has
        // already disabled them.
        if (!hasPermission()) { return; }
        addButton.setEnabled(true);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
                
        // With nothing selected, Delete, Edit and Configure keep their previous state; only Add
        // and the log option are switched on.
        if (node != null)
        {
            Object item = node.getUserObject();

            if (item != null)
            {
                if (item instanceof VipRange)
                {
                    deleteButton.setEnabled(true);
                    editButton.setEnabled(true);
                    configureButton.setEnabled(true);
                }
                else if (item instanceof ServerEntry)
                {
                    deleteButton.setEnabled(false);
                    editButton.setEnabled(false);
                    configureButton.setEnabled(false);
                }
            }
        }
        logPanel.setEnabled2(true);
    }

	// disable all buttons
    public void disableButtons()
    {
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
        configureButton.setEnabled(false);
        logPanel.setEnabled2(false);
    }
        
	// check for permission to manage VIPs
    protected boolean hasPermission()
    {
        // Permission comes from the shared settings' isVisible check for the code passed here.
        return ImaContext.getSettings().isVisible(64);
    }

	// this panel can always close
    public boolean setExpanded(boolean force)
    {
        // Always true, so applyChanges always writes back and reports success.
        return true;
    }

	// handle changes
    public boolean applyChanges(java.lang.String str, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pd)
    {
        // Writes the tree into the document through setActive2(false); the false branch runs only
        // if setExpanded returns false, which it does not here.
        if (setExpanded(true))
        {
            setActive2(false);
            return true;
        }
        return false;
    }

	// nothing to do on entry
    public void onEnter(java.lang.String str, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pd)
    {
    }

	// no additional handling needed
    protected void onThirteenthUpdate()
    {
    }
        
	// handle button actions
    public void actionPerformed(java.awt.event.ActionEvent ae)
    {
        // Handlers match the event source by identity against the four buttons.
        Object invoker = ae.getSource();

        // add a range button pressed
        if (invoker == addButton)
        {
            // Both flags are reset before the dialog opens; validateAndSave reads isAdding for the
            // title, the overlap skip and the add branch, and is the only place that sets
            // addSucceeded true.
            isAdding = true;
            addSucceeded = false;
            showAddDialog();
            // return if add failed
            if (!addSucceeded) { return; }
            DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
            
            if (nodeSelected == null) { return; }
            Object userObj = nodeSelected.getUserObject();
            
            if (userObj instanceof VipRange)
            {
                // Offers to configure servers for the new range at once; proceeds only when
                // showConfirmIn returns 0.
                if(ImaContext.getService().showConfirmIn(
                        this, com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Add_Servers"),
                        com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Configure_Title"), 0) == 0)
                {
                    VipRange newRange = (VipRange)userObj;
                    FarmDocument farmDoc = (FarmDocument)getOwner();
                    // When showVipDialog returns true, the range's entries are added under the new
                    // node in sorted order; the node was just created, so no old children need
                    // removing, and it is expanded only if it gained children.
                    if (VirtualIpEditor.showVipDialog(newRange, plugin, farmDoc))
                    {
                        Vector servers = newRange.getEntries();
                        DefaultTreeModel treeModel = (DefaultTreeModel)rangeTree.getModel();
                        for (int j = 0; j < servers.size(); j++)
                        {
                            ServerEntry server = (ServerEntry)servers.get(j);
                            insertNodeSorted(new DefaultMutableTreeNode(server), nodeSelected, treeModel);
                        }
                        if (nodeSelected.getChildCount() > 0)
                        {
                            TreePath treePath = new TreePath(nodeSelected.getPath());
                            rangeTree.expandPath(treePath);
                        }
                    }
                }
            }
        }
        // delete a range button pressed
        else if (invoker == deleteButton)
        {
            // The button is only enabled with a range selected, so this node is a range; removal
            // touches only the tree, and the document list changes at the next setActive2(false).
            DefaultMutableTreeNode rangeNode = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
            if(ImaContext.getService().showConfirmIn(
                    this, com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Warning_RemoveRange"),
                    com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Delete_Title"), 0) == 0)
            {
                // remove range from model
                ((DefaultTreeModel)rangeTree.getModel()).removeNodeFromParent(rangeNode);
                // Focus moves to Add, which updateButtonStates keeps enabled whenever permission
                // holds.
                addButton.requestFocus();
            }
        }
        // edit a range button pressed
        else if (invoker == editButton)
        {
            // Edit relies on a range being selected, since the button is only enabled then; the
            // dialog is prefilled with the range's formatted start, end and mask.
            DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
            Object userObj = nodeSelected.getUserObject();
            
            if (userObj instanceof VipRange)
            {
                VipRange curRange1 = (VipRange)userObj;
                // isAdding false makes validateAndSave update this range in place and skip it in
                // the overlap test.
                isAdding = false;
                showDialog(com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.formatAddress(curRange1.getStartIp()),
                     com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.formatAddress(curRange1.getEndIp()),
                     com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.formatAddress(curRange1.getNetmask()));
            }
        }
        // configure range button pressed
        else if (invoker == configureButton)
        {
            // Unlike the add path, the range's existing server children are removed first and then
            // rebuilt from its entries, so the tree mirrors the range after the editor.
            DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
            Object userObj = nodeSelected.getUserObject();
            
            if (userObj instanceof VipRange)
            {
                VipRange newRange = (VipRange)userObj;
                FarmDocument farmDoc = (FarmDocument)getOwner();
                if (VirtualIpEditor.showVipDialog(newRange, plugin, farmDoc))
                {
                    Vector servers = newRange.getEntries();
                    DefaultTreeModel treeModel = (DefaultTreeModel)rangeTree.getModel();
                    // remove existing servers from range
                    while (nodeSelected.getChildCount() > 0)
                    {
                        treeModel.removeNodeFromParent((DefaultMutableTreeNode)nodeSelected.getChildAt(0));
                    }
                    // add new servers
                    for (int index = 0; index < servers.size(); index++)
                    {
                        ServerEntry server = (ServerEntry)servers.get(index);
                        insertNodeSorted(new DefaultMutableTreeNode(server), nodeSelected, treeModel);
                    }
                    if (nodeSelected.getChildCount() > 0)
                    {
                        TreePath treePath = new TreePath(nodeSelected.getPath());
                        rangeTree.expandPath(treePath);
                    }
                    // The range is marked changed only when showVipDialog returned true; otherwise
                    // neither the tree nor the flag is touched.
                    newRange.setChanged(true);
                }
            }
        }
    }

	// display a dialog with no fields preset
    private void showAddDialog()
    {
        // Null presets are passed so the add dialog opens with no addresses filled in.
        showDialog((String)null, (String)null, (String)null);
    }

	// display a dialog for adding/editing IP addresses
    private void showDialog(String strTemp, String strTemp1, String strTemp2)
    {
        // The dialog is built once and reused; later calls skip to retitling and refilling the
        // fields.
        if (ipDialog == null)
        {
            JPanel j = new JPanel();
            j.setLayout(new GridBagLayout());

            // use the same change listener for all fields
            if (fieldListener == null)
            {
                // One ChangeStateListener is shared by all three address fields.
                fieldListener = new ChangeStateListener(this);
            }

            // start IP address field and label
            if (startIpField == null)
            {
                String labelKey = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_StartIP");
                startLabel = new JLabel(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(labelKey));
                com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(startLabel, labelKey);
                startIpField = new com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField();
                startLabel.setLabelFor(startIpField);
                startIpField.addChangeListener(fieldListener);
            }

            // end IP address field and label
            if (endIpField == null)
            {
                String labelKey = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_EndIP");
                endLabel = new JLabel(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(labelKey));
                com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(endLabel, labelKey);
                endIpField = new com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField();
                endLabel.setLabelFor(endIpField);
                endIpField.addChangeListener(fieldListener);
            }

            // subnet mask field and label
            if (maskField == null)
            {
                String labelKey = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("VIP_SubnetMask");
                maskLabel = new JLabel(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(labelKey));
                com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey(maskLabel, labelKey);
                maskField = new com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField();
                maskLabel.setLabelFor(maskField);
                maskField.addChangeListener(fieldListener);
            }

            // The model is created once and becomes the dialog's validator below.
            if (editDialogModel == null)
            {
                editDialogModel = createDialogModel();
            }

            // Constraints GridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
            //  double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
                                                      0.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);
            // Two columns: labels sit at a fixed width on the left, and fields take any extra
            // width on the right.
            j.add(startLabel, constraints);

            constraints = new GridBagConstraints(1, 0, 1, 1,
                                                      1.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);

            j.add(startIpField, constraints);

            constraints = new GridBagConstraints(0, 1, 1, 1,
                                                      0.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);
            j.add(endLabel, constraints);

            constraints = new GridBagConstraints(1, 1, 1, 1,
                                                      1.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);
            j.add(endIpField, constraints);

            constraints = new GridBagConstraints(0, 2, 1, 1,
                                                      0.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);
            j.add(maskLabel, constraints);

            constraints = new GridBagConstraints(1, 2, 1, 1,
                                                      1.0, 0.0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 10, 0, 10),
                                                      0, 0);
            j.add(maskField, constraints);

            startIpField.requestFocus();
            j.setPreferredSize(new Dimension(350, 250));

            // The panel is wrapped in a ComponentItem tied to the plugin and this panel; its dirty
            // mark, status bits and validator are set only on this first build.
            ipDialog = new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem(plugin, "", j, this);
            ipDialog.markDirty(true);
            ipDialog.setStatus(2 | 0x20);
            ipDialog.setValidator(editDialogModel);
        }

        // The title is recomputed on every open because the same dialog serves both add and edit.
        ipDialog.setTitle(isAdding ?
                        com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Add_Title") : com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Edit_Title"));
        // Fields are refilled on every open, with null presets for add and the current range's
        // values for edit.
        startIpField.setAddress(strTemp);
        endIpField.setAddress(strTemp1);
        maskField.setAddress(strTemp2);

        ImaContext.getService().showDialog(ipDialog, null);
    }

	// create model for dialog box
    public com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding createDialogModel()
    {
        // Returns the binding used as the dialog's validator, built around this panel.
        return new ServerListActions(this, 20);
    }

	// validate dialog data before saving
    private void validateAndSave()
    {
        // A parse result of -1 for start or end is treated as an invalid address by the first
        // check below.
        int startIP = com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.parseAddress(startIpField.getAddress());
        int endIP = com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.parseAddress(endIpField.getAddress());
        int mask = com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.parseAddress(maskField.getAddress());
        // Computed up front, but consulted only if the first two checks pass.
        boolean endAfterStart = com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.compareAddresses(startIP, endIP) <= 0;
        // dialog title
        String title = isAdding ?
                        com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Add_Title") : com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_Edit_Title");

        // Checks run in order and only the first failure shows a message; after any message the
        // method ends without closeDialog, so the dialog stays open with the user's entries.
        if (startIP == -1 || endIP == -1)
        {
                ImaContext.getService().showInfoIn(ipDialog.getComponent(), com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_SubnetErr"),
                                               	title, 0);
        }
        else if ((startIP & 0xFF000000) == 0)
        {
            // Rejects a start address whose top 8 bits are zero, for example 0x00010203.
            ImaContext.getService().showInfoIn(ipDialog.getComponent(), com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_ZeroOctet"),
                                               	title, 0);
        }
        else if (endAfterStart == false)
        {
            ImaContext.getService().showInfoIn(ipDialog.getComponent(), com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_SubnetOrderErr"),
                                               	title, 0);
        }
        // Check the network portions of both IP addresses to make sure they match
        else if ((startIP & mask) != (endIP & mask))
        {
            // Example: start 0x0A000005 and end 0x0A000105 under mask 0xFFFFFF00 give 0x0A000000
            // and 0x0A000100, which differ, so this message shows; with end 0x0A0000FF both give
            // 0x0A000000 and checking moves on.
            ImaContext.getService().showInfoIn(ipDialog.getComponent(),
                com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_NotSameSubnetErr"), title, 0);
        }
        else
        {
            // check for range overlap
            boolean overlap = false;
            // In edit mode the selected node is the range being edited; the loop stops at the
            // first overlap found.
            DefaultMutableTreeNode curSelection = (DefaultMutableTreeNode)rangeTree.getLastSelectedPathComponent();
            DefaultTreeModel treeModel = (DefaultTreeModel)rangeTree.getModel();
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
            for (int index = 0; !overlap && index < rootNode.getChildCount(); index++)
            {
                DefaultMutableTreeNode rangeNode = (DefaultMutableTreeNode)rootNode.getChildAt(index);
                // don't test against the range that is being editted
                if (curSelection != null && !isAdding && curSelection == rangeNode) { continue; }
                Object curToCheck = rangeNode.getUserObject();
                if (curToCheck instanceof VipRange)
                {
                    VipRange newRange = (VipRange)curToCheck;
                    // Two ranges overlap when the existing end is at or after the new start and
                    // the existing start is at or before the new end. Existing 10–20 against new
                    // 15–30 overlaps (20≥15, 10≤30); against new 21–30 it does not (20<21).
                    overlap = com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.compareAddresses(newRange.getEndIp(), startIP) >= 0 &&
                                 com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField.compareAddresses(newRange.getStartIp(), endIP) <= 0;
                }
            }
            if (overlap)
            {
                ImaContext.getService().showInfoIn(ipDialog.getComponent(),
            		com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_IPRangeOverlap"), title, 0);
                return;
            }

            // In add mode the new range node is inserted sorted and selected, and addSucceeded
            // lets actionPerformed go on to offer server configuration.
            if (isAdding)
            {
                VipRange newRange = new VipRange(startIP, endIP, mask);
                DefaultMutableTreeNode rangeNode = new DefaultMutableTreeNode(newRange);
                insertNodeSorted(rangeNode, rootNode, treeModel);
                TreePath tp = new TreePath(rangeNode.getPath());
                rangeTree.setSelectionPath(tp);
                addSucceeded = true;
            }
            else
            {
                Object curRangeNode = curSelection.getUserObject();
                // update the range if necessary
                if (curRangeNode instanceof VipRange)
                {
                    VipRange curRange = (VipRange)curRangeNode;
                    // If start, end and mask are all unchanged, nothing is modified and the dialog
                    // simply closes.
                    if (curRange.getStartIp() != startIP || curRange.getEndIp() != endIP || curRange.getNetmask() != mask)
                    {
                        Vector servers = curRange.getEntries();
                        // Capacity check: subtract each server's getConnectionId from the address
                        // count and stop once it goes negative. With a count of 10 and servers
                        // giving 4 and 7, the value falls to 6 and then -1, so the edit is
                        // refused.
                        long usedAddresses = VipRange.countAddresses(startIP, endIP);
                        int serverInd = 0;
                        // check if there are enough addresses
                        while (usedAddresses >= 0 && serverInd < servers.size())
                        {
                            usedAddresses -= ((ServerEntry)servers.get(serverInd)).getConnectionId();
                            serverInd++;
                        }
                        if (usedAddresses < 0)
                        {
                            ImaContext.getService().showInfoIn(ipDialog.getComponent(),
                            	com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("VIP_IPAddressNotEnough"), title, 0);
                            return;
                        }
                        else
                        {
                            // remove the current range
                            curRange.setChanged(true);
                            // Expansion is read before removal because the node is about to leave
                            // the tree; the same node object is reinserted, so its server children
                            // move with it.
                            boolean expanded = rangeTree.isExpanded(new TreePath(curSelection.getPath()));
                            // The node is removed, its range changed, then reinserted so it lands
                            // where compareTo places the new values; selection and expansion are
                            // restored afterwards.
                            treeModel.removeNodeFromParent(curSelection);
                            // set the new range
                            curRange.setStartIp(startIP);
                            curRange.setEndIp(endIP);
                            curRange.setNetmask(mask);
                            // add the new range
                            insertNodeSorted(curSelection, rootNode, treeModel);
                            TreePath tp = new TreePath(curSelection.getPath());
                            rangeTree.setSelectionPath(tp);
                            if (expanded && curSelection.getChildCount() > 0)
                            {
                                rangeTree.expandPath(tp);
                            }
                        }
                    }
                }
            }
            // Closing happens only after all checks passed and any add or update was applied.
            ImaContext.getService().closeDialog(ipDialog);
        }
    }

    /**
     * StringEventListener callbacks other than onDelete do nothing in this panel.
     */
    public void onAdd(String str) { }
    
    public void onRename(String str) { }
    
    public void onSelect(String str) { }

    /**
     * Enables the validator buttons selected by flag 16 only when all three address fields report
     * isCompleted; it dereferences the fields and ipDialog, so showDialog must have built them
     * first.
     */
    public void onDelete(String str)
    {
        boolean canApply = startIpField.isCompleted() && endIpField.isCompleted() && maskField.isCompleted();
        ipDialog.getValidator().setButtonsEnabled(16, canApply);
    }

    /**
     * Inserts before the first sibling of the same kind that compares greater, else appends. With
     * range siblings A and C, inserting B lands at index 1 and inserting D goes to the end.
     */
    public void insertNodeSorted(DefaultMutableTreeNode nodeToInsert, DefaultMutableTreeNode parent,
                                        DefaultTreeModel treeModel)
    {
        // comparing is true for any node that is not a VipRange, which then compares only against
        // ServerEntry siblings; range nodes compare only against range siblings.
        boolean comparing = nodeToInsert.getUserObject() instanceof VipRange ? false : true;
        for (int index = 0; index < parent.getChildCount(); index++)
        {
            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)parent.getChildAt(index);
            Object obj = curNode.getUserObject();
            if (!comparing && obj instanceof VipRange)
            {
                VipRange curRange = (VipRange)obj;
                VipRange rangeToInsert = (VipRange)nodeToInsert.getUserObject();
                // The test is strict, so a node equal to an existing sibling goes after it.
                if (rangeToInsert.compareTo(curRange) < 0)
                {
                    treeModel.insertNodeInto(nodeToInsert, parent, index);
                    return;
                }
            }
            else if (comparing && obj instanceof ServerEntry)
            {
                ServerEntry curServer = (ServerEntry)obj;
                ServerEntry addingServer = (ServerEntry)nodeToInsert.getUserObject();
                if (addingServer.compareTo(curServer) < 0)
                {
                    treeModel.insertNodeInto(nodeToInsert, parent, index);
                    return;
                }
            }
        }
        // No greater sibling was found, or the parent has no children, so the node is appended.
        treeModel.insertNodeInto(nodeToInsert, parent, parent.getChildCount());
    }

	/**
	 * Package-level static accessors give other classes in this package access to the panel's
	 * private tree, buttons, dialog model, fields and dialog.
	 */
	static com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree getRangeTree(VipRangePanel panel)
    {
        return panel.rangeTree;
    }

	static javax.swing.JButton getDeleteButton(VipRangePanel panel)
    {
        return panel.deleteButton;
    }

	static javax.swing.JButton getEditButton(VipRangePanel panel)
    {
        return panel.editButton;
    }

	static javax.swing.JButton getConfigureButton(VipRangePanel panel)
    {
        return panel.configureButton;
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding getEditDialogModel(VipRangePanel panel)
    {
        return panel.editDialogModel;
    }

    static com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField getStartIpField(VipRangePanel panel)
    {
        return panel.startIpField;
    }

    static com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField getEndIpField(VipRangePanel panel)
    {
        return panel.endIpField;
    }

    static com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField getMaskField(VipRangePanel panel)
    {
        return panel.maskField;
    }

    /**
     * Package-level entry into validateAndSave, with the same effects: messages, tree changes,
     * addSucceeded and closing the dialog.
     */
    static void validateDialog(VipRangePanel panel)
    {
        panel.validateAndSave();
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem getIpDialog(VipRangePanel panel)
    {
        return panel.ipDialog;
    }

}
