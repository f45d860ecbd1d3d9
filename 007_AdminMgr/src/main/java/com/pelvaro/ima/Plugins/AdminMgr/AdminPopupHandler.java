package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Widgets.menu.DynamicMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

/**
 * Mouse and popup listener that builds a fresh DynamicMenu on each popup trigger, for either the
 * tree or the item table, and returns focus to that component when the popup closes.
 */
public class AdminPopupHandler extends MouseAdapter implements PopupMenuListener {
   private DynamicMenu popupMenu = null;
   private ResourceTreeNode selectedItem;
   private ResourceTreeNode[] selectedItems;
   private Point clickPoint;
   private boolean multiSelect = false;
   private boolean treeFocus = true;
   private PluginMap contextProvider = null;
   private AdminTree tree;
   private ItemTablePanel view;
   String itemName;  
   
   // constructor 
   public AdminPopupHandler(AdminTree p_tree)
   {
      tree = p_tree; 

      // The context provider is fetched once here and supplies the menu providers for every menu
      // this handler builds.
      contextProvider = ImaContext.getSettings().getSettings();
   }
   
   public boolean isMultiSelect() {
      return multiSelect;
   }
   
   private boolean isTreeFocus() {
      return treeFocus;
   }
   private void setTreeFocus(boolean p_focus) {
      treeFocus = p_focus;
   }
   
   /**
    * Must be called before table events or showPopupFor reach this handler, because the table
    * branch, populateMenu, addDefaultItems and the close listener use view without a null check.
    */
   public void setView(ItemTablePanel p_view)
   {
      view = p_view;
   }

   /**
    * Press and release both go to handlePopupEvent because isPopupTrigger can be true on either
    * one, depending on the platform.
    */
   public void mousePressed(MouseEvent p_event)
   {
      handlePopupEvent(p_event);
   }

   public void mouseReleased(MouseEvent p_event)
   {
      handlePopupEvent(p_event);
   }

   private void handlePopupEvent(MouseEvent p_event)
   {
      ResourceTreeNode dataItem = null;
      TreePath path = null;

      path = tree.getSelectionPath();

      ResourceTreeNode rootItem = ImaContext.getService().getCurrentObject();

      // Nothing happens unless the tree has a selection and the selected node is the console's
      // current item.
      if (p_event.isPopupTrigger() && path != null)
      {
         if (path.getLastPathComponent() != rootItem)
            return;

         // The old menu is emptied, released and detached from this listener before it is dropped,
         // so a stale popup never calls back into this handler.
         if (popupMenu != null)
         {
            popupMenu.clearItems();
            popupMenu.clearAll();
            JPopupMenu jp = ((JMenu)popupMenu).getPopupMenu();
            if (jp != null) {
               jp.removePopupMenuListener(this);
            }
            popupMenu = null;
         }

         // A new menu is made for every trigger. clickPoint is in the coordinates of the event's
         // source component.
         popupMenu = new DynamicMenu("", tree, false);
         ((JMenu)popupMenu).getPopupMenu().addPopupMenuListener(this);
         clickPoint = p_event.getPoint();

         if (p_event.getComponent() == tree)
         {
            // Only handles right click on root node
            setTreeFocus(true);

            // A click on empty tree space gives null, and no menu is shown.
            dataItem = tree.getItemAt(clickPoint);

            if (dataItem == null)
               return;

            // the clicked node is selected, as a click on a cell of the view selects it, so the
            // menu's actions act on the node it was built for
            tree.showNode(dataItem);
            tree.setCurrentItem(dataItem);
            setPopupObject(dataItem);
            multiSelect = false;
         }
         else
         {
            setTreeFocus(false);

            dataItem = view.itemAt(clickPoint);

            // An item with an empty label is treated as blank space. The popup object becomes
            // null, and buildMenu then offers the view-mode items.
            if (dataItem != null && dataItem.getLabel().length() != 0)
            {
               // With several cells selected, a click on a cell that is already selected shows the
               // multi-select menu for the whole selection. A click on an unselected cell or row
               // selects it alone, and the single-item menu is built.
               if (view.getSelectedCount() > 1)
               {
                  multiSelect = true;
                  setPopupObject(dataItem);
                  if (!selectCellUnderCursor()) {
                     if (populateMenu())
                        positionPopup(p_event.getComponent(), p_event.getX(), p_event.getY());
                     return;
                  } else
                     multiSelect = false;
               } else {
                  multiSelect = false;
                  setPopupObject(dataItem);
                  selectCellUnderCursor();
               }
               view.setCurrentItem(dataItem);
               // the menu is built for the plug-in's selection, so it takes the view's at once (a grid's passes only on release)
               ItemTablePanel.getOwnerOf(view).setSelectedObjectList(view.getSelectedItems());
            } else {
               setPopupObject((ResourceTreeNode)null);
            }
         }
         // The popup is shown only if buildMenu reports that it added something.
         if (buildMenu(selectedItem))
            positionPopup(p_event.getComponent(), p_event.getX(), p_event.getY());
      }
   }

   /**
    * Shows the single-item menu for an item supplied by the caller. Focus is set to the table, so
    * closing the popup returns focus to the view, not the tree.
    */
   public void showPopupFor(ResourceTreeNode p_item, MouseEvent p_event)
   {
      if (popupMenu != null)
      {
         popupMenu.clearItems();
         popupMenu.clearAll();
         JPopupMenu jp = ((JMenu)popupMenu).getPopupMenu();
         if (jp != null) {
            jp.removePopupMenuListener(this);
         }
         popupMenu = null;
      }

      setTreeFocus(false);
      setPopupObject(p_item);
      multiSelect = false;

      popupMenu = new DynamicMenu("", tree, false);
      ((JMenu)popupMenu).getPopupMenu().addPopupMenuListener(this);
      clickPoint = p_event.getPoint();

      if (buildMenu(selectedItem))
         positionPopup(p_event.getComponent(), p_event.getX(), p_event.getY());
   }

   /**
    * Flips the menu left of or above the click when it would reach the right or bottom screen
    * edge, then shifts it back if the flip would go past 0. Example: screen 1024 wide, component
    * at x 900, click x 100, menu 150 wide: 1150 >= 1024, so the menu is shown at local x -50
    * (screen x 850).
    */
   private void positionPopup(Component p_component, int p_x, int p_y) {
      Dimension menuSize = ((JMenu)popupMenu).getPopupMenu().getSize();
      // A popup that has never been shown has a size of 0, so the preferred size is used instead.
      if (menuSize.width == 0) {
         menuSize = ((JMenu)popupMenu).getPopupMenu().getPreferredSize();
      }
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Point screenPosition = p_component.getLocationOnScreen();
      int xAdjust = 0;
      int yAdjust = 0;
      if ((screenPosition.x + p_x + menuSize.width) >= screenSize.width) {
         xAdjust -= menuSize.width;
         int desiredX = screenPosition.x + p_x - menuSize.width;
         if (desiredX < 0) {
            xAdjust -= desiredX;
         }
      }
      if ((screenPosition.y + p_y + menuSize.height) >= screenSize.height) {
         yAdjust -= menuSize.height;
         int desiredY = screenPosition.y + p_y - menuSize.height;
         if (desiredY < 0) {
            yAdjust -= desiredY;
         }
      }
      ((JMenu)popupMenu).getPopupMenu().show(p_component, p_x+xAdjust, p_y+yAdjust);
   }

   /**
    * Replaces any existing selection with just the cell that holds selectedItem (in list mode the
    * row under the click), because changeSelection is called with toggle and extend both false.
    * Returns true only when the selection changed. Returns false when there is no view, the item
    * is not found, or its cell or row is already selected.
    */
   private boolean selectCellUnderCursor()
   {
      if (view == null) 
         return false;

      int row, column;

      if (view.isTreeMode()) 
      {
         ItemGridTable table = (ItemGridTable)(view.getActiveTable());
         row = table.findRow(selectedItem);
         column = table.findColumn(selectedItem);

         if (row != -1 && column != -1) 
         {
            if (!table.isCellSelected(row, column)) {
               table.refreshData();
               table.changeSelection(row, column, false, false);
            } else {
               // already selected, do nothing
               return false;
            }
         } else
            return false;
      } else 
      {
         row = view.getActiveTable().rowAtPoint(clickPoint);
         if (row == -1 || view.getActiveTable().isRowSelected(row))
            return false;
         view.getActiveTable().changeSelection(row, 0, false, false);
      }

      return true;
   }

   /**
    * Compares each item's type with the first item's type, so the vector must not be empty.
    */
   private boolean allSameType(Vector p_objects)
   {
      short type = ((ResourceTreeNode)p_objects.get(0)).getType();
      for (int i = 1; i < p_objects.size(); i++) {
         short nextType = ((ResourceTreeNode)p_objects.get(i)).getType();
         if (type != nextType)
            return false;
      }
      return true;
   }

   /** Builds the popup menu for a multi-selection from the menus that the context
    * provider gives for the first selected item.
    */
   public boolean populateMenu()
   {
      int i, j;
      boolean selected = false;

      // In grid mode, every selected cell is collected in row-major order. In list mode, each
      // selected row's first-column value is mapped to an item by name.
      Vector multiSelection = new Vector(5);
      clearMenu();

      if (view.isTreeMode() == true)
      {
         ItemGridTable table = (ItemGridTable)(view.getActiveTable());

         for (i = 0; i < table.getRowCount(); i++)
         {
            for (j = 0; j < table.getColumnCount(); j++)
            {
               if (table.isCellSelected(i, j) == true)
               {
                  multiSelection.addElement((ResourceTreeNode)(table.getValueAt(i,j)));
               }
            }
         }
      }
      else
      {
         SortableTable table = (SortableTable)(view.getActiveTable());
         int[] selectedRows = table.getSelectedRows();

         String oid_name;
         ResourceTreeNode item;
         for (i = 0; i < selectedRows.length; i++)
         {
            oid_name = table.getRow(selectedRows[i]).getValue(0).toString();
            item = view.findItemByName(oid_name);
            multiSelection.addElement(item);
         }
      }


      // MultiSelection
      if (allSameType(multiSelection) || multiSelection.size() == 0) 
      {
         selectedItems = new ResourceTreeNode[multiSelection.size()];
         multiSelection.copyInto(selectedItems);
         Vector menus = contextProvider.collectCandidates(selectedItems[0]);

         if (menus != null)
         {
            Enumeration objectEnum = menus.elements();
            while (objectEnum.hasMoreElements())
            {
               ActionNode menuRoot = ((DataProvider)(objectEnum.nextElement())).getMultiSelectPopupMenu(selectedItems);
               if (menuRoot != null) {
                  popupMenu.addItemWithState(menuRoot, null);
                  selected = true;
               }
            }
         }
      }

      return selected;
   }

   public void releaseMenu()
   {
      if (popupMenu != null)
         popupMenu.clearAll();
   }

   public void addMenuItem(ActionNode p_addition)
   {
      if (popupMenu != null)
         popupMenu.addItem(p_addition);
   }

   public void addMenuItemAt(ActionNode p_addition, int p_position)
   {
      if (popupMenu != null)
         popupMenu.addItemAt(p_addition, p_position);
   }

   /**
    * Fires "AdminMgr_PopupObject" with the old and new item. itemName keeps the last non-null
    * name, so getPopupName still returns it after the popup object is reset to null.
    */
   public void setPopupObject(ResourceTreeNode p_object)
   {
      ResourceTreeNode old = selectedItem;
      selectedItem = p_object;
      if (p_object != null)
         itemName = p_object.getName();
      tree.owner.changeSupport.firePropertyChange("AdminMgr_PopupObject", old, selectedItem);
   }
   
   public ResourceTreeNode getPopupObject()
   {
      return selectedItem;
   }

   public ResourceTreeNode[] getSelectedItems() {
      return selectedItems;
   }
   
   public String getPopupName()
   {
      return itemName;
   }

   public void clearMenu()
   {
      if (popupMenu != null)
         popupMenu.clearItems();
   }
   
   /** Builds the popup menu for the given item and attaches the properties item
    * when a menu provider supports it.
    */
   public boolean buildMenu(ResourceTreeNode p_selectedItem)
   {
      boolean added = false, selected = false;

      // a menu that already holds items counts as populated
      if (popupMenu.menuItems != null && !popupMenu.menuItems.isEmpty()) selected = true;
      clearMenu();

      // Each provider may add its own menu. The properties entry is added once, after all of them,
      // if any provider's canAccess(item, 2) is true.
      if (p_selectedItem != null)
      {
         Vector menus = contextProvider.collectCandidates(p_selectedItem);

         if (menus != null)
         {
            Enumeration objectEnum = menus.elements();
            while (objectEnum.hasMoreElements())
            {
               DataProvider menuObject = (DataProvider)(objectEnum.nextElement());
               ActionNode menuRoot = menuObject.getPopupMenu(p_selectedItem);

               if (menuRoot != null) {
                  popupMenu.addItemWithState(menuRoot, p_selectedItem);
                  selected = true;
               }

               added |= menuObject.canAccess(p_selectedItem, 2);
            }
         }

         // add the properties item after all other menu items
         if (added) 
         {
            // properties
            String label = ResourceUtils.getLocalizedString(AdminMgrPlugin.bundle, "ConfigureFlagString", "Properties*");
            ImageIcon icon = ResourceUtils.loadIcon(this, "Resources/properties.gif", label);
            ImageIcon disabledIcon = ResourceUtils.loadIcon(this, "Resources/properties_dis.gif", label);
            PropertiesPopupAction action = new PropertiesPopupAction(this, p_selectedItem, label, icon, disabledIcon);
            ActionNode menuRoot = new ActionNode(null, null);
            menuRoot.addAction(action);
            popupMenu.addItemWithState(menuRoot, p_selectedItem);
            selected = true;
         }

         return selected;
      }

      // With no item and focus on the table, the view-mode items are offered. With focus on the
      // tree, nothing is added and false is returned.
      if (p_selectedItem == null && !isTreeFocus())
      {
         addDefaultItems();
         selected = true;
      }

      return selected;
   }

   /**
    * Adds the owner's four view-mode items (large icons, small icons, list, details) as one group,
    * so view must be set.
    */
   private void addDefaultItems()
   {
      ActionNode menuRoot;

      menuRoot = new ActionNode(ItemTablePanel.getOwnerOf(view), null);
      menuRoot.addAction(ItemTablePanel.getOwnerOf(view).getActions().getLargeIconsItem());
      menuRoot.addAction(ItemTablePanel.getOwnerOf(view).getActions().getSmallIconsItem());
      menuRoot.addAction(ItemTablePanel.getOwnerOf(view).getActions().getListItem());
      menuRoot.addAction(ItemTablePanel.getOwnerOf(view).getActions().getDetailsItem());
      popupMenu.addItemWithState(menuRoot, null);
   }
    
   // PopUpMenu Listener methods
   public void popupMenuWillBecomeVisible(PopupMenuEvent e){}

   /**
    * The else branch uses view, so tree focus may be false only after setView has been called.
    */
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
   {
      // clear the current item in both view and tree
      if (view != null)
         view.setCurrentItem((ResourceTreeNode)null);
      if (tree != null)
         tree.setCurrentItem((ResourceTreeNode)null);
      // return focus to the component the popup came from
      if (isTreeFocus())
         tree.requestFocus();
      else
         view.onFocus();
   }

   public void popupMenuCanceled(PopupMenuEvent e){}

}
