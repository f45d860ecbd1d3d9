package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * The farm tree shown in the console's navigation pane. Its nodes are the plug-in's
 * ResourceTreeNodes; a selection made in it with the keys becomes the console's current object once
 * the user has rested on it, one made with a click at once, and folders are enumerated when they
 * are expanded or selected.
 */
public class AdminTree extends JTree implements DropSite, TreeWillExpandListener
{
    /** The plug-in whose objects this tree shows. */
    AdminMgrPlugin owner;

    /** Expands the folder a drag rests on (see onPathSelected). */
    Timer expandTimer;

    private Timer selectionTimer;
    private TreePath pendingPath;
    private boolean selectionPending = false;
    private ResourceTreeNode selectedNode;
    private ResourceTreeNode previousNode;
    private ResourceTreeNode currentItem;
    private ResourceTreeNode dropItem;
    private AdminPopupHandler popupHandler;
    private DragDropHandler dropManager;
    private JScrollPane scrollPane;
    private Vector changedParents = new Vector();
    private boolean focusPending = false;

    public AdminTree(AdminMgrPlugin owner)
    {
        super(new DefaultTreeModel(null));
        this.owner = owner;
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new AdminTreeCellRenderer(owner));
        popupHandler = new AdminPopupHandler(this);
        addMouseListener(popupHandler);
        addTreeSelectionListener(new TreeSelectionHandler(this));
        addTreeWillExpandListener(this);
        addKeyListener(new TreeKeyHandler(this));
        addFocusListener(new TreeFocusListener(this));
        // F2 renames through the console's menu, so the tree's own editing key is given up.
        getInputMap().put(KeyStroke.getKeyStroke("F2"), "none");
        scrollPane = new JScrollPane(this);
    }

    /**
     * The console disables the tree while it waits for the farm, which passes the focus on to the
     * view (whose list then selects its first row, and the console acts on that row): a tree
     * disabled with the focus takes it back when it is enabled again, as TabbedViewPane does.
     */
    public void setEnabled(boolean enabled)
    {
        boolean refocus = enabled && focusPending;
        focusPending = !enabled && (focusPending || hasFocus());
        super.setEnabled(enabled);
        if (refocus)
            requestFocus();
    }

    /** The component to put in the navigation pane. */
    public JComponent getComponent()
    {
        return scrollPane;
    }

    public AdminPopupHandler getPopupHandler()
    {
        return popupHandler;
    }

    public void setDropHandler(DragDropHandler handler)
    {
        dropManager = handler;
    }

    public DragDropHandler getDropManager()
    {
        return dropManager;
    }

    /** Shows the given node as the root of the tree. */
    public void setRootItem(ResourceTreeNode root)
    {
        ((DefaultTreeModel) getModel()).setRoot(root);
    }

    /** Shows the tree again from its root, with the root open. */
    public void rebuild()
    {
        ((DefaultTreeModel) getModel()).reload();
        if (getModel().getRoot() != null)
            expandRow(0);
    }

    /** Removes every node from the tree. */
    public void clear()
    {
        clearSelection();
        ((DefaultTreeModel) getModel()).setRoot(null);
    }

    /** Forgets the selection state and stops the timers. */
    public void reset()
    {
        if (selectionTimer != null)
            selectionTimer.stop();
        if (expandTimer != null)
            expandTimer.stop();
        selectionPending = false;
        pendingPath = null;
        selectedNode = null;
        previousNode = null;
        currentItem = null;
        dropItem = null;
        changedParents.clear();
    }

    /**
     * Selects the node in the tree, opening its parents, and makes it the current object at once.
     * Returns false when the node is not in the tree.
     */
    public boolean showNode(ResourceTreeNode node)
    {
        if (node == null || node.getTreePath() == null)
            return false;
        TreePath path = node.getTreePath();
        if (path.getPathComponent(0) != getModel().getRoot())
            return false;
        if (path.equals(getSelectionPath()))
        {
            applySelection(this);
        }
        else
        {
            selectionPending = true;
            setSelectionPath(path);
        }
        scrollPathToVisible(path);
        return true;
    }

    /** Called once a node has been attached to its parent. */
    public void addNode(ResourceTreeNode node)
    {
        structureChanged(node.getParentNode());
    }

    /** Called before a node is taken from its parent. */
    public void removeNode(ResourceTreeNode node)
    {
        structureChanged(node.getParentNode());
    }

    /**
     * The nodes change their children themselves, so the tree is told afterwards, on the event
     * thread, that the children of the parent changed; open folders and the selection are kept.
     */
    private void structureChanged(ResourceTreeNode parent)
    {
        if (parent == null)
            return;
        synchronized (changedParents)
        {
            if (changedParents.contains(parent))
                return;
            changedParents.add(parent);
            if (changedParents.size() > 1)
                return;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Vector parents;
                synchronized (changedParents)
                {
                    parents = new Vector(changedParents);
                    changedParents.clear();
                }
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                TreePath selected = getSelectionPath();
                for (int i = 0; i < parents.size(); i++)
                {
                    ResourceTreeNode parent = (ResourceTreeNode) parents.get(i);
                    TreePath parentPath = parent.getTreePath();
                    if (parentPath == null || model.getRoot() == null
                            || parentPath.getPathComponent(0) != model.getRoot())
                        continue;
                    boolean open = isExpanded(parentPath);
                    Vector opened = new Vector();
                    Enumeration e = getExpandedDescendants(parentPath);
                    while (e != null && e.hasMoreElements())
                        opened.add(e.nextElement());
                    model.nodeStructureChanged(parent);
                    for (int j = 0; j < opened.size(); j++)
                        expandPath((TreePath) opened.get(j));
                    if (open)
                        expandPath(parentPath);
                }
                if (selected != null && !selected.equals(getSelectionPath()))
                {
                    ResourceTreeNode node = (ResourceTreeNode) selected.getLastPathComponent();
                    if (node.getTreePath() != null && isInTree(node))
                        setSelectionPath(node.getTreePath());
                }
            }
        });
    }

    /** True when the node hangs, through its parents, from the root of this tree. */
    private boolean isInTree(ResourceTreeNode node)
    {
        ResourceTreeNode n = node;
        while (n.getParentNode() != null)
        {
            if (n.getParentNode().getIndex(n) < 0)
                return false;
            n = n.getParentNode();
        }
        return n == getModel().getRoot();
    }

    /** The node the console shows, as last chosen in this tree. */
    public ResourceTreeNode getSelectedNode()
    {
        return selectedNode;
    }

    public ResourceTreeNode getPreviousSelectedNode()
    {
        return previousNode;
    }

    /** Marks the node a popup menu was opened on (null clears the mark). */
    public void setCurrentItem(ResourceTreeNode item)
    {
        currentItem = item;
        repaint();
    }

    public ResourceTreeNode getCurrentItem()
    {
        return currentItem;
    }

    /** Adds a menu to the popup menu being shown. */
    public void addMenu(ActionNode menu)
    {
        popupHandler.addMenuItem(menu);
    }

    /** A click selects at once: the console's wait for a selection to rest is for the keys' moves. */
    protected void processMouseEvent(MouseEvent e)
    {
        selectionPending = e.getID() == MouseEvent.MOUSE_PRESSED;
        super.processMouseEvent(e);
        selectionPending = false;
    }

    /** Shows the popup menu of the node at a position of the given component. */
    public void handleMouseEvent(ResourceTreeNode item, Component comp, int x, int y)
    {
        popupHandler.showPopupFor(item, new MouseEvent(comp, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, x, y, 1, true));
    }

    /** Folders are enumerated when they are opened. */
    public void treeWillExpand(TreeExpansionEvent event)
    {
        owner.isObjectSelected((ResourceTreeNode) event.getPath().getLastPathComponent());
    }

    public void treeWillCollapse(TreeExpansionEvent event)
    {
    }

    /** The previous lead path is repainted so its mark goes away. */
    public void onOldLeadPath(TreePath path)
    {
        if (path != null)
            repaint(getPathBounds(path) == null ? getVisibleRect() : getPathBounds(path));
    }

    // DropSite

    public Component asComponent()
    {
        return this;
    }

    public ResourceTreeNode getItemAt(Point p)
    {
        TreePath path = getPathForLocation(p.x, p.y);
        return path == null ? null : (ResourceTreeNode) path.getLastPathComponent();
    }

    public ResourceTreeNode[] getItemsAt(Point p)
    {
        ResourceTreeNode item = getItemAt(p);
        return item == null ? null : new ResourceTreeNode[] { item };
    }

    /** The root cannot be dragged. */
    public boolean canSelectItems(ResourceTreeNode[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null && items[i].getParentNode() != null)
                return true;
        }
        return false;
    }

    public void setSelectedItem(ResourceTreeNode item)
    {
        if (item != dropItem)
        {
            dropItem = item;
            repaint();
        }
    }

    public void clearSelectedItem()
    {
        setSelectedItem(null);
    }

    /** A drag that rests on a closed folder opens it after a while. */
    public void onPathSelected(TreePath path)
    {
        if (path == null || path.equals(pendingPath))
            return;
        pendingPath = path;
        if (expandTimer == null)
            expandTimer = new Timer(1000, new ExpandPathAction(this));
        expandTimer.setRepeats(false);
        expandTimer.restart();
    }

    // access for the helper classes of this package

    /** Makes the tree's selected node the console's current object. */
    static void applySelection(AdminTree tree)
    {
        TreePath path = tree.getSelectionPath();
        setSelectedObject(tree, path == null ? null : (ResourceTreeNode) path.getLastPathComponent());
    }

    static void setSelectedObject(AdminTree tree, ResourceTreeNode node)
    {
        ResourceTreeNode old = tree.selectedNode;
        if (node != null)
            tree.previousNode = old;
        tree.selectedNode = node;
        if (node == null)
            return;
        tree.owner.isObjectSelected(node);
        ImaContext.getService().selectAt(node, 1);
        tree.owner.changeSupport.firePropertyChange("AdminMgr_SelectedObject", old, node);
        tree.owner.setSelectedObjects(new ResourceTreeNode[] { node });
        tree.repaint();
    }

    static Timer getExpandTimer(AdminTree tree)
    {
        return tree.selectionTimer;
    }

    static void setExpandTimer(AdminTree tree, Timer timer)
    {
        tree.selectionTimer = timer;
        timer.setRepeats(false);
    }

    static boolean isSelectionPending(AdminTree tree)
    {
        return tree.selectionPending;
    }

    static void setSelectionPending(AdminTree tree, boolean pending)
    {
        tree.selectionPending = pending;
    }

    static TreePath getPendingPath(AdminTree tree)
    {
        return tree.pendingPath;
    }

    static void setPendingPath(AdminTree tree, TreePath path)
    {
        tree.pendingPath = path;
    }
}
