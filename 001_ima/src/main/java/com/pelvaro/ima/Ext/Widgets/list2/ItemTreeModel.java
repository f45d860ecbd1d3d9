/*
 * Tree model whose view is a RuleStatePanel built from an item table and two flags. After
 * addAllNodes, it walks each node's subtree and registers two things. It records each TabItem
 * whose panel is a TabListener and calls tabCreated once for it. It also collects the distinct
 * InputBindings of BaseView panels that have owners. reset calls onTabSelected on the recorded
 * items, passes the action to the bindings, then empties both lists. activeItem is read and
 * written only through the static accessors.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/**
 * Description: Tree model that keeps track of the tab items of its nodes and of the
 * input bindings of their panels.
 */
public class ItemTreeModel extends TreeCheckboxModel
{
    private Hashtable itemTable;
    private Vector tabItems;
    private Vector stateObjects;
    private TabItem activeItem = null;
    
    public ItemTreeModel(Hashtable itemTable, boolean isLegacy, boolean first)
    {
        this.itemTable = itemTable;
        tabItems = new Vector(5, 2);
        stateObjects = new Vector(5, 5);
        // The view is built here, not in init, because CheckboxModel's constructor calls init
        // before this body has assigned itemTable.
        initModel(this.itemTable, isLegacy, first);
        // Registered on the model's own listener list, so it is called by every fireStateChanged.
        addListener(new SelectionActionListener(this));
    }

    protected void init()
    {
    }

    protected void initModel(Hashtable itemTable, boolean isLegacy, boolean first)
    {
        initItems();
        // getView returns this field, so assigning it directly gives the same result as setView.
        view = new RuleStatePanel(this, itemTable, isLegacy, first);
    }
    
    public TreeNode getRootNode()
    { 
        return ((RuleStatePanel)getView()).getSelectedNode();
    }

    public void addAllNodes()
    {
        // The superclass first adds every node to the items and the view; only then are the tab
        // items and bindings gathered.
        super.addAllNodes();
        Enumeration e = nodes.elements();
        while((e != null) && (e.hasMoreElements()))
        {
            registerNodeTabs((TreeNode)e.nextElement());
        }
    }

    protected void registerNodeTabs(TreeNode node)
    {
        // Depth-first order visits children before their parent; every node's user object must be
        // a TabItem or the cast fails.
        Enumeration e = ((DefaultMutableTreeNode)node).depthFirstEnumeration();
        while (e.hasMoreElements())
        {
            TabItem item = (TabItem)((DefaultMutableTreeNode)e.nextElement()).getUserObject();
            // contains relies on equals, which the item classes do not override, so the check is
            // on identity. A TabItem reached again through another node or a repeated addAllNodes
            // gets no second tabCreated until reset clears the list.
            if ((item.getPanel() != null) &&
            (item.getPanel() instanceof TabListener) &&
            (!tabItems.contains(item)))
            {
                tabItems.addElement(item);
                item.tabCreated(item.getLabel(), null);
            }
            if ((item.getPanel() != null) &&
            (item.getPanel() instanceof BaseView) &&
            (((BaseView)(item.getPanel())).getOwner() != null))
            {
                InputBinding stateObj = ((BaseView)(item.getPanel())).getOwner().getActionHandler();
                if (stateObj != null)
                {
                    if (!stateObjects.contains(stateObj))
                    {
                        stateObjects.addElement(stateObj);
                    }
                }
            }
        }
    }

    public void reset(int action)
    {
        // Tab items are notified before the bindings. Clearing both lists afterwards means the
        // next addAllNodes registers everything afresh and calls tabCreated again.
        activeItem = null;
        for (int i = 0; i < tabItems.size(); i++)
        {
            TabItem item = (TabItem)tabItems.get(i);
            item.onTabSelected(item.getLabel(), null);
        }
        notifyStates(action);
        tabItems.clear();
        stateObjects.clear();
    }

    public void notifyStates(int action)
    {
        // For any action other than 16, every binding is called and its result is ignored.
        for(Enumeration e = stateObjects.elements(); e.hasMoreElements(); )            
        {
            // for action 16, stop at the first binding that does not accept it
            if (action == 16)
            {
                if (!(((InputBinding)e.nextElement()).matches(action)))
                {
                    return;
                }
            }
            else
            {
                (((InputBinding)(e.nextElement()))).matches(action);
            }
        }
    }

    static TabItem getActiveItem(ItemTreeModel m)
    {
        return m.activeItem;
    }
    
    /**
     * Returns the item it stored, so a caller can set and use it in one expression.
     */
    static TabItem setActiveItem(ItemTreeModel m, TabItem item)
    {
        m.activeItem = item;
        return item;
    }
}
