/*
 * Shows the wizard page that lists packages in a single-selection JTree and answers the wizard's
 * navigation queries. Most answers come from the owner wizard's current jobs, read through static
 * IMSWizard accessors. refreshTree rebuilds the model from the AppServices cache: a root node for
 * the default package group, one child per other group with that group's packages as leaves, then
 * loose packages directly under the root. When exactly one server is selected, its data object
 * type is 116 and the deploy action is 1, the groups and packages come from that data object's
 * folder contents instead. onLeave with a finishing flag triggers a refresh of the tree panel the
 * wizard returns.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;
import com.pelvaro.ima.Ext.Framework.util.HelpUtil;
import com.pelvaro.ima.Ext.Framework.util.MessageBox;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;
import com.pelvaro.ima.Ext.Framework.wizard.WizardPage;

/**
 * <code>PackagesPage</code> is the page of the IMS wizard that lists the
 * available packages.
 * 
 */
class PackagesPage extends JPanel implements WizardPage {
    private String title;
    private ImageIcon icon;
    private JTree tree;
    private DefaultTreeModel treeModel;
    private final IMSWizard owner;

    /**
     * The <code>title</code> of this page. The title will also be used as the name
     * of the wizard step
     * on the side of the wizard dialog
     */
    public String getTitle() {
        // The title is localized again on every call, so the field only holds the most recent
        // lookup.
        title = AppServices.localize("Packages");
        return title;
    }

    /**
     * Help for the schedule ui
     */
    public void showScheduleHelp() {
        // A deploy action of 1 picks the uninstall scheduling topic; any other value picks the
        // install-package topic.
        if (IMSWizard.getCurrentJobs(owner).getDeployAction() == 1) {
            HelpUtil.showTopic("IMSSchedUninst");
        } else {
            HelpUtil.showTopic("IMSSchedInstPkg");
        }
    }

    /**
     * @return The currently selected package Id.
     */
    public String getSelectedPackageId() {
        // The selection comes from the wizard's actions panel, not from this page's tree.
        return IMSWizard.getActionsPanel(owner).getSelectedPackageId();
    }

    /**
     * The <code>helpId</code> of this page, null for no help
     */
    public String getHelpId() {
        return null;
    }

    /**
     * Refreshes the package tree when the flag is set.
     */
    public void onLeave(boolean isFinishing) {
        if (isFinishing) {
            // The refresh goes to whatever tree panel the owner wizard returns, and only when the
            // wizard is finishing.
            IMSWizard.getTreePanel(owner).refreshTree();
        }
    }

    /**
     * Validates this page; always succeeds.
     */
    public boolean validatePage(boolean finishing) {
        // Warn when a folder is selected and the folder level is 2.
        if (IMSWizard.getCurrentJobs(owner).getSelectedFolder() != null && IMSMgrPlugin.getFolderLevel() == 2) {
            // The warning needs both a selected folder and a plugin folder level of exactly 2. It
            // is informational only: the method still returns true, so the user can continue.
            MessageBox.getInstance()
                .showMessage(AppServices.localize("FR2FeatureWarning"), AppServices.localize("IM_FOLDER"),
                    2);
        }
        return true;
    }

    /**
     * The system calls this method to notify the change of state NEXT , BACK,
     * FINISH, CANCEL
     */
    public void notifyChange() {
        // Whether wizard page index 2 is enabled is re-evaluated from the tree panel's
        // isNextEnabled each time the wizard reports a state change.
        IMSWizard.getWizardPages(owner).setPageEnabled(2, IMSWizard.getTreePanel(owner).isNextEnabled());
    }

    /**
     * Check wether the previous page can be navigated to
     */
    public boolean canGoBack() {
        // This answers the wizard's own back query and does not consult isBackEnabled.
        return false;
    }

    /**
     * Check if Next button should be enabled and Finish may be pressed
     */
    public boolean canGoNext() {
        return true;
    }

    /**
     * The default headline icon of this page.
     */
    public ImageIcon getIcon() {
        // The icon is loaded once and cached. If the loader returns null, the load is attempted
        // again on the next call.
        if (icon == null) {
            icon = ResourceLoader.loadPackageIcon(this, "com/pelvaro/ima/Plugins/IMSMgr", "Resources/wizard.gif", "");
        }
        return icon;
    }

    /**
     * Check if Finish button should be enabled and Next may be pressed
     */
    public boolean canFinish(boolean finishing) {
        return true;
    }

    /**
     * Add a keyhandler for the ENTER key
     */
    public void addKeyHandler(KeyListener k) {
    }

    /**
     * Remove a keyhandler for the ENTER key
     */
    public void removeKeyHandler(KeyListener k) {
    }

    /**
     * The folder Back button is always enabled on the packages screen
     */
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Enable Next button in tree if atleast a single package is selected on the
     * Package screen
     */
    protected boolean isNextEnabled() {
        // With no current jobs, Next stays off. A selected package alone gives true. A selected
        // folder gives true only if a folder package is also chosen.
        if (IMSWizard.getCurrentJobs(owner) != null) {
            return IMSWizard.getCurrentJobs(owner).getSelectedPackage() != null
                || (IMSWizard.getCurrentJobs(owner).getSelectedFolder() != null
                    && IMSWizard.getCurrentJobs(owner).getSelectedFolderPackage() != null);
        }
        return false;
    }

    /**
     * Creates the packages page for the given wizard.
     */
    public PackagesPage(final IMSWizard owner) {
        this.owner = owner;
        // The empty-named placeholder root stays hidden until refreshTree installs the default
        // group as a visible root.
        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
        tree = new JTree(treeModel);
        // Single selection means the selection listener only ever sees at most one selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        // The custom renderer draws each node; the user objects set in refreshTree are groups or
        // packages, not strings.
        tree.setCellRenderer(new TreeNodeRenderer());
        tree.addTreeSelectionListener(new PackageTreeSelectionListener(this));

        JComponent treePanel = new JScrollPane(tree);
        treePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel header = new JLabel(AppServices.localize("AvailablePackagesLabel"));
        header.setAlignmentX(Component.LEFT_ALIGNMENT);
        header.setLabelFor(tree);

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        headerPanel.add(header, BorderLayout.NORTH);
        headerPanel.setPreferredSize(IMSWizard.getHeaderSize(owner));

        JPanel treePanelContainer = new JPanel();
        treePanelContainer.setLayout(new BoxLayout(treePanelContainer, BoxLayout.X_AXIS));
        treePanelContainer.add(treePanel);
        treePanelContainer.setPreferredSize(IMSWizard.getContentSize(owner));
        treePanelContainer.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(headerPanel);
        this.add(treePanelContainer);

    }

    /**
     * Refresh package tree based on the current directory
     */
    public void refreshTree() {
        if (DebugLog.debugEnabled) {
            DebugLog.log("refresh");
        }
        // Clearing and reloading first drops stale nodes, even when the cache has no root folder
        // and nothing is rebuilt.
        Object root = this.treeModel.getRoot();
        if (root != null && root instanceof DefaultMutableTreeNode) {
            ((DefaultMutableTreeNode) root).removeAllChildren();
            this.treeModel.reload();
        }

        // Without a root folder in the cache, the tree is left empty and the job's selected
        // package is cleared.
        if (AppServices.getCache().getRootFolder() != null) {
            boolean firstAdded = false;
            boolean folder = false;
            Vector ss = IMSWizard.getCurrentJobs(owner).getSelectedServers();
            ServerEntry se = null;
            // Folder mode needs exactly one selected server. With two servers, or with another
            // deploy action, the full cache is listed instead.
            if (ss.size() == 1) {
                se = (ServerEntry) ss.elementAt(0);
                if (se.getDataObject().getType() == 116 && IMSWizard
                    .getCurrentJobs(owner).getDeployAction() == 1) {
                    folder = true;
                }
            }

            if (DebugLog.debugEnabled) {
                DebugLog.log("populating packages tree");
            }
            SelectedPackageGroup rootGroup = AppServices.getCache()
                .getPackageGroup(AppServices.DEFAULT_KEY);
            // The default group replaces the placeholder as the visible root, and every later node
            // hangs beneath it.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(rootGroup.getName(), true);
            node.setUserObject(rootGroup);
            this.treeModel.setRoot(node);
            treeModel.reload();
            this.tree.setRootVisible(true);

            Vector vTree = new Vector();
            Vector packages = new Vector();
            Enumeration packageEnum = null;
            if (folder) {
                Enumeration e = AppServices.getCache()
                    .getFolderContents(se.getDataObject()).elements();
                while (e.hasMoreElements()) {
                    DataObject d = (DataObject) e.nextElement();
                    short type = d.getType();
                    // In folder mode only contents of type 55 become packages and type 122 become
                    // groups. Other types, and cache lookups that return null, are skipped.
                    if (type == 55) {
                        Package p = AppServices.getCache().getPackage(d);
                        if (p != null) {
                            packages.add(p);
                        }
                    } else if (type == 122) {
                        SelectedPackageGroup group = AppServices.getCache()
                            .getPackageGroup(d);
                        if (group != null) {
                            vTree.add(group);
                        }
                    }
                }
                packageEnum = packages.elements();
            } else {
                // Outside folder mode, every cached group is considered, and the loose packages
                // are those of the default root group.
                vTree = AppServices.getCache().getPackageGroups();
                packageEnum = rootGroup.getPackageEnumeration();
            }

            for (int i = 0; i < vTree.size(); i++) {
                SelectedPackageGroup group = (SelectedPackageGroup) vTree.elementAt(i);
                // A group whose folder key is the default key is already the root, so it is not
                // added again as its own child.
                if (!AppServices.DEFAULT_KEY.equals(group.getFolderKey())) {
                    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group.getName(), true);
                    groupNode.setUserObject(group);
                    // insertNodeInto appends at the current child count and fires model events, so
                    // the tree updates without another reload.
                    this.treeModel.insertNodeInto(groupNode, node, node.getChildCount());

                    if (DebugLog.debugEnabled) {
                        DebugLog.log("added node " + groupNode);
                    }
                    Enumeration packsEnum = group.getPackageEnumeration();
                    while (packsEnum.hasMoreElements()) {
                        Package pack = (Package) packsEnum.nextElement();
                        // Package nodes are created with allowsChildren false, so they render as
                        // leaves.
                        DefaultMutableTreeNode s = new DefaultMutableTreeNode(pack.getName(), false);
                        s.setUserObject(pack);
                        this.treeModel.insertNodeInto(s, groupNode, groupNode.getChildCount());
                    }
                    // Only the first node added, group or package, is scrolled into view. Groups
                    // are inserted first, so a group wins whenever one exists.
                    if (!firstAdded) {
                        firstAdded = true;
                        this.tree.scrollPathToVisible(new TreePath(groupNode.getPath()));
                    }
                }
            }
            // Both branches above assign packageEnum, so it is non-null here. These packages sit
            // directly under the root, after all group nodes.
            while (packageEnum.hasMoreElements()) {
                Package pack = (Package) packageEnum.nextElement();
                DefaultMutableTreeNode packNode = new DefaultMutableTreeNode(pack.getName(), false);
                packNode.setUserObject(pack);
                this.treeModel.insertNodeInto(packNode, node, node.getChildCount());
                if (!firstAdded) {
                    firstAdded = true;
                    this.tree.scrollPathToVisible(new TreePath(packNode.getPath()));
                }
            }
        } else {
            // The cast to Package selects the setSelectedPackage overload that takes a Package
            // when passing null.
            IMSWizard.getCurrentJobs(owner).setSelectedPackage((Package) null);
        }
    }

    // CHECKSTYLE:OFF
    static JTree getTree(PackagesPage page) {
        // These static accessors give other classes in the package access to the private tree and
        // owner.
        return page.tree;
    }

    static IMSWizard getOwner(PackagesPage page) {
        return page.owner;
    }
    // CHECKSTYLE:ON
}
