package com.pelvaro.ima.Ext.Widgets.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Widgets.actions.ButtonUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

/**
 * This class extends the Jmenu to provide dynamic menu items.
 */

public class DynamicMenu extends EnterKeyMenu
{
    /**
     * Main section data; unlike the header, top and bottom groups it is replaced by setItems and
     * cleared by clearItems.
     */
    public Vector           menuItems;
    public Vector headerItems;
    public Vector topItems;
    public Vector bottomItems;
    
    public static final int TOP_POSITION = 1;
    public static final int BOTTOM_POSITION = 2;
    
    /**
     * Menu items built from data objects, keyed by those objects, so rebuilds reuse the same item
     * and its action bindings. Created lazily in populateSubmenu.
     */
    protected Hashtable itemMap = null;
    
    protected static final boolean     ENABLED_BY_DEFAULT = true;    

    /**
     * Required because rebuilding is skipped while this component is hidden.
     */
    private Component parent;

    //By default the mnemonics are enabled.
    protected boolean mnemonicsEnabled = true;
    
    public DynamicMenu(String name, Component parent)
    {
        this(name, parent, true);
    }   
    
    public DynamicMenu(String name, Component parent, boolean mnemonics)
    {
        super(name);
        if (parent == null)
        {
            throw new NullPointerException("Attempt to construct IMAMenu without parentComponent");
        }
        this.parent = parent;
        this.mnemonicsEnabled = mnemonics;
    }   
    
    /**
     * This form leaves mnemonicsEnabled at its default of true.
     */
    public DynamicMenu(String label, boolean tearOff, Component parent)
    {
        super(label, tearOff);
        if (parent == null)
        {
            throw new NullPointerException("Attempt to construct IMAMenu without parentComponent");
        }
        this.parent = parent;
    }
    
    /**
     *      A header item remains after all children have been removed
     */
    public void addItem(ActionNode item)
    {
        // Initial capacity 5, growing by 5.
        if (headerItems == null)
        {                            
           headerItems = new Vector(5, 5);
        }        
        
        headerItems.addElement(item);
        rebuildMenu(null);
    }
    /**
     *      Adds an item to the top or bottom group of the menu
     */
    public void addItemAt(ActionNode item, int position)
    {
        // Any other position adds nothing but still rebuilds.
        if (position == DynamicMenu.TOP_POSITION)
        {
            if (topItems == null)
               topItems = new Vector(1, 1);
            topItems.addElement(item);
        }
        else if (position ==  DynamicMenu.BOTTOM_POSITION)
        {
            if (bottomItems == null)
               bottomItems = new Vector(1, 1);
            bottomItems.addElement(item);
        }
        rebuildMenu(null);
    }
    /**
     * Set the menu items and any headers
     * @param children Collection of menu items to display
     */
    public void setItems(Vector children, ResourceTreeNode[] resourceTreeNodes)
    {
        // Cached entries of the old items are unbound and dropped from itemMap before the
        // reference is replaced.
        if (menuItems != null)
        {
            removeItems(menuItems, true);
        }
        menuItems = children;
        // Only a single selected node drives enabled state; none or several pass null to the
        // filters.
        if (resourceTreeNodes != null && resourceTreeNodes.length == 1)
        {
            rebuildMenu(resourceTreeNodes[0]);
        }
        else
        {
            rebuildMenu(null);
        }
    }

    
    public void addItemWithState(ActionNode item, ResourceTreeNode resourceTreeNode)
    {
    	// Appends without unbinding anything, unlike setItems.
    	if (menuItems == null)
        {
        	menuItems = new Vector();
        }
    	this.menuItems.add(item);
        rebuildMenu(resourceTreeNode);
    }
    
    /**
     * Drop this item and all its children from the item cache and unbind them.
     *  Empty header elements are skipped.
     */
    private void removeItem(ActionNode node, boolean cleanup)
    {
        if (node.getItems() == null)  // Empty header
        {
          return;
        }

        ListIterator   i = node.getItems().listIterator();
        while (i.hasNext())
        {
            Object obj = i.next();
            
            if (obj instanceof ActionNode)  // recursively clean up children
            {
                removeItem((ActionNode)obj, cleanup);
            }
            else
            {
                JMenuItem item = null;
               
                // With cleanup false the tree is walked but nothing is removed or unbound. Only
                // leaf objects are looked up; submenus for nested nodes are never in itemMap.
                if (cleanup && itemMap != null)
                {
                    item = (JMenuItem)itemMap.remove(obj);
                    if (item instanceof ActionMenuEntry)
                    {
                        ((ActionMenuEntry)item).unbind();
                    }
                }
            }
        }
    }
    
    /**
     * Remove each node from this vector and all its children from the menu.
     */
    private void removeItems(Vector nodes, boolean cleanup)
    {
        Enumeration e = nodes.elements();
        while (e.hasMoreElements())
        {
            removeItem((ActionNode)e.nextElement(), cleanup);
        }
    }

    
    /**
     * Leaves the header, top and bottom groups in place.
     */
    public void clearItems()
    {
        if (menuItems != null)
        {
            removeItems(menuItems, true);
        }       
        menuItems = null;
        rebuild();
    }
    
    /**
     * Leaves menuItems in place; clearItems handles those.
     */
    public void clearAll()
    {
        if (headerItems != null)
        {
            removeItems(headerItems, true);
            headerItems = null;
        }       
        if (topItems != null)
        {
            removeItems(topItems, true);
            topItems = null;
        }       
        if (bottomItems != null)
        {
            removeItems(bottomItems, true);
            bottomItems = null;
        }       
        rebuild();
    }
    
    public void removeAll()
    {
    	super.removeAll();
    }

	public void rebuild()
    {
        rebuildMenu(null);
    }
    /**
     * Suppress rebuing menu if parent is not visible
     */
    public void rebuildMenu(ResourceTreeNode resourceTreeNode)
    {
        // While the parent is hidden nothing is rebuilt, so the menu keeps its previous contents
        // until a rebuild runs with the parent visible.
        if (parent.isVisible())
        {
            boolean wasOpen = isPopupMenuVisible();

            if (wasOpen)
            {
                // Close the open menu before refreshing it
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }

            // Items are removed but not unbound; cached entries come back from itemMap in
            // populateMenu. A popup closed above is not reopened.
            removeAll();
            populateMenu(resourceTreeNode);
           
            // After full rebuild, apply appropriate icons on items based on types present
            applyIcons(this);
        }
    }
   
    /** Refresh menu from current data if state ever becomes inconsistent */
    protected void refresh()
    {
        rebuildMenu(null);
    }

    /** 
     * Populate menu from menuItems data structure.
     * Overridable method for extensions to add additional top-level items (root of menuItems)
     */
    protected void populateMenu(ResourceTreeNode resourceTreeNode)
    {
        // Order is top, header, main items, bottom. Example: top group T and main groups A and B
        // give T, separator, A, B, separator; that last separator is then removed.
        appendGroup(topItems, resourceTreeNode, true);
        appendGroup(headerItems, resourceTreeNode, true);
        
        appendGroup(menuItems, resourceTreeNode, false);
        appendGroup(bottomItems, resourceTreeNode, true);

        // Remove trailing group separator
        if (getMenuComponentCount() > 0)
            remove(getMenuComponentCount()-1);
    }
    /**
     * Adds each group in the tree including sufficient separations
     * if isGroupSep is true the vector vGroup will be considered as a vector of groups, 
     * otherwise it will be considered to be a group. 
     * */
    private void appendGroup(Vector vGroup, ResourceTreeNode resourceTreeNode, boolean isGroupSep)
    {
        // Groups with null or empty children add no items and no separator. With isGroupSep each
        // group is followed by its own separator; otherwise the groups run together and one
        // separator follows the last.
        boolean hasGroups = false;
        if ( vGroup != null)
        {
            Enumeration e = vGroup.elements();
            while (e.hasMoreElements())
            {   
                ActionNode action = (ActionNode)e.nextElement();
                if (action.getItems() != null && !action.getItems().isEmpty()) 
                {
                    // The group's children go straight into this menu, not into a submenu of their
                    // own.
                    populateSubmenu(this, action, resourceTreeNode);
                    if (isGroupSep)
                    {
                        addSeparator();
                    }
                    else 
                    {
                        hasGroups = true;
                    }
                }
            }
        }
        if (hasGroups)
            addSeparator();
    }
    
    /**
     * Add children to Menu or submenu from current items Collection, and provide any
     * necessary extensions depending on context.
     * @param menu Reference to object menu or submenu which is having children added
     * @param treeNode Node whose children are added
     * @param resourceTreeNode Selected node used to decide whether entries are enabled
     */
    private void populateSubmenu(JMenu menu, ActionNode treeNode, ResourceTreeNode resourceTreeNode)
    {
    	if (treeNode == null) return;
        Vector nodes = treeNode.getItems();
        if (nodes == null) return;
        if (itemMap == null)
            itemMap = new Hashtable();
        ListIterator i = nodes.listIterator();
        while (i.hasNext())
        {
            Object obj = i.next();
            
            // One menu item per data object; adding a cached item here moves it from wherever it
            // was placed before.
            JMenuItem menuItem = (JMenuItem) itemMap.get(obj);
            
            // Reuse a cached menu entry if there is one, otherwise create it
            
            if (menuItem != null)
            {
                menu.add(menuItem);
                
                // Use same small icons for ActionMenuItem
                if (obj instanceof BaseAction)
                {
                    // applyIcons may have replaced or cleared this icon on the last build, so the
                    // action's own icon is restored before icons are applied again.
                    menuItem.setIcon(((BaseAction)obj).getSmallIcon());
                }

                // Maintain enabled state
                if (menuItem instanceof ActionMenuEntry)
                {
                    // Enabled state follows whether the action's ObjectFilter matches the selected
                    // node, not the action's own enabled flag; the action must implement
                    // ObjectFilter or the cast fails.
                    menuItem.setEnabled(
                         ((ObjectFilter)(((ActionMenuEntry)menuItem).getAction())).matches(resourceTreeNode));
                }

            }                        
            else if (obj instanceof CheckBoxItem)
            {
                JMenuItem menu2 = menu.add(new CheckBoxActionMenuItem(((CheckBoxItem)obj)));
                if (!mnemonicsEnabled )
                {
                    // With mnemonics off, the label goes through stripAcceleratorSuffix and no
                    // mnemonic key is set.
                    menu2.setText(MnemonicUtil.stripAcceleratorSuffix(menu2.getText()));
                    menu2.setMnemonic(KeyEvent.VK_UNDEFINED);
                }
                // Cache for reuse during this session
                itemMap.put(obj, menu2);

                // Maintain enabled state
                if (menu2 instanceof ActionMenuEntry)
                {
                    menu2.setEnabled(
                         ((ObjectFilter)(((ActionMenuEntry)menu2).getAction())).matches(resourceTreeNode));
                }
            }
            else if (obj instanceof CheckableMenuItem)
            {
                JMenuItem menu2 = menu.add(new RadioMenuItem((CheckableMenuItem)obj));
                if (!mnemonicsEnabled )
                {
                    menu2.setText(MnemonicUtil.stripAcceleratorSuffix(menu2.getText()));
                    menu2.setMnemonic(KeyEvent.VK_UNDEFINED);
                }
                // Cache for reuse during this session
                itemMap.put(obj, menu2);
                // Maintain enabled state
                if (menu2 instanceof ActionMenuEntry)
                {
                    menu2.setEnabled(
                         ((ObjectFilter)(((ActionMenuEntry)menu2).getAction())).matches(resourceTreeNode));
                }
            }
            
            else if (obj instanceof BaseAction)
            {
                JMenuItem menuItem2 = menu.add(new ActionMenuItem((BaseAction)obj));
                if (!mnemonicsEnabled)
                {
                    menuItem2.setText(MnemonicUtil.stripAcceleratorSuffix(menuItem2.getText()));
                    menuItem2.setMnemonic(KeyEvent.VK_UNDEFINED);
                }
                // Cache for reuse during this session
                itemMap.put(obj, menuItem2);
                
                // Maintain enabled state
                if (menuItem2 instanceof ActionMenuEntry)
                {
                    menuItem2.setEnabled(
                        ((ObjectFilter)(((ActionMenuEntry)menuItem2).getAction())).matches(resourceTreeNode));
                }
            }
            else if (obj instanceof ActionNode)// If Actioned sub menu, add its item and handle recursively
            {
               	// Submenus are not cached; they are rebuilt each time and merged by name. A node
               	// without an action is skipped along with all its children.
               	Action action = ((ActionNode)obj).getAction(); 
                if (action != null) 
                {
                	String menuName = (String) action.getValue("Name");
                   	JMenu subMenu = findSubMenu(menu, menuName);
                   	
                   	if (subMenu == null)
                   	{
                		subMenu = new EnterKeyMenu(menuName);
                	    subMenu.setIcon((Icon) action.getValue("SmallIcon"));
                	    subMenu.setEnabled(action.isEnabled());
                    	menu.add(subMenu);
                        if (action instanceof BaseAction)
                        {
                            ButtonUtils.applyMnemonic((BaseAction) action, subMenu);
                        }
                    }
                   	else // when we add a subMenu we have to separate the enclosed elements (after an existent subMenu of the same name) 
                   		 // that's why we put a separator here
                   	{
                		subMenu.addSeparator();
                   	}
                	populateSubmenu(subMenu, (ActionNode)obj, resourceTreeNode);
                   
                    
                }
            }
           
            // Any other entry stands for a separator
            else
            {
                menu.addSeparator();
            }
        }
    }

    /**
     * This function returns the reference to 
     * an existing submenu with the given menuname, null if not found. 
     */
    private static JMenu findSubMenu(JMenu menu, String menuName)
    {
    	// Searches direct children only, and the first match by text wins; a null name never
    	// matches, so each unnamed submenu is created anew.
    	if (menuName == null) 
    		return null;
    	
    	int count = menu.getItemCount();
    	for (int i=0; i<count; i++) 
    	{
    		JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu && menuName.equals(item.getText())) 
            {
                return (JMenu)item;
        	}	
        }
    	return null;
    }
    
    /**
     * Apply spacing for small icons, if enabled, and recurse to children. Also apply default icon
     * if sibling has icon and this one does not.
     */
    private static void applyIcons(JMenu menu)
    {
        // If any item has a non-default icon and there is no radio or check box item, missing
        // icons get the default so texts line up. Otherwise every icon at this level is cleared,
        // including ones the actions set; each submenu is decided on its own in both cases.
        if (hasIcons(menu) && !hasActionItem(menu))
        {
            ImageIcon    icon = ImaContext.getService().getWarningIcon();
            int             count = menu.getItemCount();
            
            for (int i=0; i < count; ++i)
            {
                JMenuItem item = menu.getItem(i);
                
                if (item == null)
                {
                    continue;
                }
                if (item instanceof JMenu)
                {
                    applyIcons((JMenu) item);
                }
                if (item.getIcon() == null)
                {
                    item.setIcon(icon);
                }
            }
        }
        else
        {
            // No icons set, force clear them to eliminate gaps (otherwise space is left for icons if they exist)
            int             count = menu.getItemCount();
            
            for (int i=0; i < count; ++i)
            {
                JMenuItem item = menu.getItem(i);
                
                if (item == null)
                {
                    continue;
                }
                if (item instanceof JMenu)
                {
                    applyIcons((JMenu) item);
                }
                item.setIcon(null);
            }
        }            
    }
    
    // Determine if any item in a menu has an icon (spacing rules for one implies spacing for all)
    private static boolean hasIcons(JMenu menu)
    {
        // Compared by reference, so default icons added on an earlier rebuild do not count and
        // cannot keep themselves in place.
        ImageIcon button_chain = ImaContext.getService().getWarningIcon();
        int             count = menu.getItemCount();
        
        for (int i=0; i < count; ++i)
        {
            JMenuItem item = menu.getItem(i);
            
            if (item != null && item.getIcon() != null && item.getIcon() != button_chain)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if any item in a menu is an actioned item (RadioMenuItem or CheckBoxActionMenuItem), any uses these
     * item types require no default icons */
    private static boolean hasActionItem(JMenu menu)
    {
        int count = menu.getItemCount();
            
        for (int i=0; i < count; ++i)
        {
            JMenuItem item = menu.getItem(i);
                
            if (item instanceof RadioMenuItem)
            {
                return true;
            }
            else if (item instanceof CheckBoxActionMenuItem)
            {
                return true;
            }
        }
        return false;
    }  

    /**
     * Shows the popup at the origin computed by getPopupMenuOrigin.
     */
    public void setPopupMenuVisible(boolean visible)
    {
        boolean wasVisible = isPopupMenuVisible();
        // Acts only on a change, and shows only while the menu is showing, since
        // getLocationOnScreen requires a showing component.
        if (visible != wasVisible)
	    {
            if (visible && isShowing())
            {
                Point origin = getPopupMenuOrigin();
                // The origin is relative to this menu.
                getPopupMenu().show(this, origin.x, origin.y); // Our own placement
            }
            else
            {
                getPopupMenu().setVisible(false);
            }
	    }
    }

    /**
     * Computes where the popup is placed so that it stays on the screen.
     */
    protected Point getPopupMenuOrigin() 
    {
        int x = 0;
	    int y = 0;
        JPopupMenu popupMenu = getPopupMenu();
        // The default toolkit's screen size bounds the placement.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        Dimension popupSize = popupMenu.getSize();
    
        // Fall back to the preferred size when the popup has not been sized yet
        if (popupSize.width == 0)
            popupSize = popupMenu.getPreferredSize();

        Point position = getLocationOnScreen();

        if (getParent() instanceof JPopupMenu) 
        {
        	// Parent is a JPopupMenu; determine if the submenu should be
	        // left or right justified, and adjust the x coordinate
	        // appropriately
    		if ((position.x + size.width + popupSize.width) >= screenSize.width) 
            {
		        x = 0 - popupSize.width;
        	} 
            else 
            {
		        x = size.width;
    		}
    
	        // Adjust the y coord so the parent menu is fully visible
    		if ((position.y + popupSize.height) >= screenSize.height) 
            {
	    	    // Moves the popup up so its bottom edge lines up with the bottom of this item.
	    	    y = size.height - popupSize.height;
	        }
		} 
        else 
        {
    		if ((position.x + popupSize.width) >= screenSize.width) 
            {
	    	    // Right edge of the popup is lined up with this menu's right edge.
	    	    x = size.width - popupSize.width;
	        }
    
    		if ((position.y + size.height + popupSize.height) >= screenSize.height) 
            {
		        // Opens above the menu when it would run past the bottom of the screen.
		        y = 0 - popupSize.height;
        	} 
            else
            {
		        y = size.height;
            }            
        }
        return new Point(x,y);
    }

    /**
    * Installs the custom menu UI
    */
    public void updateUI() 
    {
        // Swing calls this on every look-and-feel change, so KeyAwareMenuUI replaces the look and
        // feel's own menu UI each time.
        setUI(new KeyAwareMenuUI(this));
    }

}
