package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.AdminMgrSAL.SalManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.registry.TypeRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;
import com.pelvaro.ima.Ext.Framework.Tools.IconLoader;
import com.pelvaro.ima.Ext.Framework.console.NodeHandler;
import com.pelvaro.ima.Ext.Widgets.menu.ContextMenu;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;

/**
 * Handles events related to the Popup Menu. Popups can occur from
 * keyboard events, as well as on right mouse clicks on either the tree or
 * content listing. 
 */
public class PopupMenuHandler extends MouseAdapter implements PopupMenuListener, KeyListener {

	/**
	 * The current menu. Null until the first popup; each popup discards the previous instance and
	 * builds a new one rather than reusing it.
	 */
	private ContextMenu popupMenu;
    
    /**
     * The item that caused the popup menu to be activated.
     * This can be accessed by callers in order to perform operations on the item.
     */
    private ImaNode selectedItem;
    
    /**
     * If a multiple selection was made, this array has references to the relevant objects.
     */
    private ImaNode[] selectedItems;
    
    /**
     * Stores whether or not this menu was popped up "for multiple selection" or not.
     */
    private boolean multiSelect = false;
    
    /**
     * Used to track if the tree (or a table) has the focus when we are called upon
     * to construct a pop-up menu (calls to buildMenuFor()).
     */
    private boolean focusAllowed = true;
    
    /**
     * Reference to the type registry, from which we obtain instances of plugin-supplied
     * handler components that provide actions that can apply to a given type of node.
     */
    private TypeRegistry typeRegistry;
    
	/**
	 * Reference to the governing editor.
	 */
	private ItemEditor tree;
    
    /**
     * Reference to the view component.
     */
    private ItemPanel view;
    
    /**
     * Label of the most recent popup object.
     */
    String popupLabel;
	
	/**
	 * Creates the handler for the given tree and registers it as the tree's key listener.
	 */
	public PopupMenuHandler(ItemEditor tree) {
		this.tree = tree;
        // Looked up once here; every menu this handler builds asks this same registry for node
        // handlers.
        typeRegistry = ConsoleLocator.getEnvironment().getTypeRegistry();
        
        // so our keyPressed event will receive notifications:
        tree.addKeyListener(this);
	}
    
    /**
     * On Shift+F10 we construct the appropriate context menu.
     * @param e The key event that triggered this call.
     */
    public void keyPressed(KeyEvent e) {
        // Only Shift+F10 is handled. The mask test ignores other modifiers, so Ctrl+Shift+F10
        // opens the menu too.
        if( e.getKeyCode() == KeyEvent.VK_F10 ){
            if( (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK ){
                // Consumed before any early return, so the key press never reaches other
                // listeners, even when no menu is shown.
                e.consume();
                ImaNode item = null;
                ImaNode treeSelection = ConsoleLocator.getConsole().getSelectedNode();
                int x = 0;
                int y = 0;
                // Discards a menu that may still be open and detaches this handler from it, so the
                // old menu's visibility events no longer reach this handler.
                if( popupMenu != null ){
                    popupMenu.clearItems();
                    popupMenu.hideMenu();
                    JPopupMenu jpm = popupMenu.getPopupMenu();
                    if( jpm != null ){
                        jpm.removePopupMenuListener(this);
                    }
                    popupMenu = null;
                }
                popupMenu = new ContextMenu("", tree, false);
                // Registered so that closing the menu resets the popup node and current item and
                // returns focus.
                popupMenu.getPopupMenu().addPopupMenuListener(this);
                
                Component positioningComponent;
                
                // Which part of the view had the focus?
                if( tree.hasFocus() ){
                    // From the tree, the menu is for the console's selected node, and focus goes
                    // back to the tree when it closes.
                    setFocusAllowed(true);
                    item = treeSelection;
                    tree.setPopupNode(item);
                    setPopupObject(item);
                    multiSelect = false;
                    // The menu is anchored at the bottom-left corner of the selected row.
                    Rectangle rect = tree.getPathBounds(tree.getSelectionPath());
                    if( rect != null ){
                        x = (int)rect.getMinX();
                        y = (int)rect.getMaxY();
                    }
                    positioningComponent = tree;
                }
                else{
                    // From the content view, focus goes back to the table when the menu closes.
                    setFocusAllowed(false);
                    // With nothing selected in the view, the popup object is cleared and no menu
                    // is shown.
                    if( view == null || view.getSelectedCount() < 1 ){
                        setPopupObject((ImaNode)null);
                        // ensure that no other listeners hear about this:
                        return;
                    }
                    else{
                        positioningComponent = view;
                        // The first selected item becomes the anchor and popup object, even within
                        // a multiple selection.
                        item = (ImaNode)view.getSelectedItems().elementAt(0);
                        Rectangle rect = view.getCellBounds(view.rowOf(item), view.columnOf(item), false);
                        x = (int)rect.getMinX();
                        y = (int)rect.getMaxY();
                        
                        // selectCurrentCell returns false when the anchor is already selected, and
                        // always in list mode. The menu then holds multi-selection entries only,
                        // and the return skips the single-item menu below. When it returns true,
                        // the selection was moved to the anchor and the single-item path follows.
                        if( view.getSelectedCount() > 1 ){
                            multiSelect = true;
                            setPopupObject(item);
                            if( !selectCurrentCell() ) {
                                if( collectSelectedItems()){
                                    // No menu appears when the items differ in type or no handler
                                    // supplies a multi-selection entry.
                                    positionPopup(positioningComponent, x, y);
                                }
                                return;
                            }
                            else{
                                // a different item was selected here:
                                multiSelect = false;
                            }
                        }
                        else{
                            // Not doing a multiselect:
                            multiSelect = false;
                            setPopupObject(item);
                            selectCurrentCell();
                        }
                        view.setCurrentItem(item);                            
                    }
                }

                // Build the menu now that we have an object referenced appropriately
                if( buildMenuFor(item) ){
                    positionPopup(positioningComponent, x, y);
                }
            }
        }
    }
    
    /* NOP */
    public void keyReleased(KeyEvent e) {}
    
    /* NOP */
    public void keyTyped(KeyEvent e) {}
    
    /**
     * Returns whether the popup menu was raised for a multiple selection. If so,
     * the affected objects are available from getSelectedItems().
     * @return The multi-selection state.
     */
    public boolean isMultiSelect(){
        return multiSelect;
    }
    
    /**
     * Returns the state of whether we should allow the tree to receive focus
     * @return True if we should allow to be focused, false otherwise.
     */
    private boolean isFocusAllowed(){
        return focusAllowed;
    }
    
    /**
     * Sets the state that determines whether focus should remain with the "requester" of the popup menu
     * @param focus The value to set.
     */
    private void setFocusAllowed(boolean focus){
        focusAllowed = focus;
    }
    
    /**
     * Provides a reference to the view that is a "partner" to this handler
     * @param v The view reference to set.
     */
    public void setView(ItemPanel v){
        view = v;
    }
    
    /**
     * Both press and release are checked because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    public void mousePressed(MouseEvent e) {
        showPopupForMouse(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        showPopupForMouse(e);
    }
    
    /**
     * Shows the context menu for a mouse popup trigger on either the tree or the content view.
     */
    private void showPopupForMouse(MouseEvent e){
        ImaNode item = null;
        ImaNode candidateItem = null;
        TreePath path = tree.getSelectionPath();
        ImaNode last = ConsoleLocator.getConsole().getSelectedNode();
        // Acts only when the tree's selected path ends at the console's selected node.
        if( e.isPopupTrigger() && path != null && path.getLastPathComponent() == last ){
            // On some platforms (OSes), the popup may not have been closed before we've
            // received a request to create a new one. We need to get rid of the old one
            // here.
            if( popupMenu != null ){
                popupMenu.clearItems();
                popupMenu.hideMenu();
                JPopupMenu jpm = popupMenu.getPopupMenu();
                if( jpm != null ){
                    jpm.removePopupMenuListener(this);
                }
                popupMenu = null;
            }
            popupMenu = new ContextMenu("", tree, false);
            popupMenu.getPopupMenu().addPopupMenuListener(this);
            
            // Determine WHICH component has received the trigger:
            Point cursorLocation = e.getPoint();
            if( e.getComponent() == tree ){
                setFocusAllowed(true);
                // In the tree, the node under the cursor is used, not the selected one. A click on
                // empty tree space shows nothing.
                item = tree.getNodeAt(cursorLocation);
                if( item == null ){
                    return;
                }
                tree.setPopupNode(item);
                setPopupObject(item);
                multiSelect = false;
            }
            else{
                setFocusAllowed(false);
                candidateItem = view.getItemAt(cursorLocation);
                // An item with an empty name counts as no item.
                if( candidateItem != null && candidateItem.getName().length() != 0 ){
                    if( view.getSelectedCount() > 1 ){
                        // We need to determine if someone clicked on a part of a selection
                        // and if so, do a multiselect.
                        multiSelect = true;
                        setPopupObject(candidateItem);
                        if( !selectCurrentCell() ) {
                            if( collectSelectedItems()){
                                item = candidateItem;
                                positionPopup(e.getComponent(), e.getX(), e.getY());
                            }
                            return;
                        }
                        else{
                            // a different item was selected here:
                            multiSelect = false;
                        }
                    }
                    else{
                        // Not doing a multiselect:
                        multiSelect = false;
                        item = candidateItem;
                        setPopupObject(item);
                        selectCurrentCell();
                    }
                    view.setCurrentItem(candidateItem);
                }
                else{
                    // Activate an "object" with no data, if we can find no item at cursor location
                    setPopupObject((ImaNode)null);
                }
            }
        
            // Build the menu now that we have an object referenced appropriately
            if( buildMenuFor(selectedItem) ){
                positionPopup(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Makes a popup menu appear at the specified location with the specified component as "the parent".
     * Also specifies an object that is to function as "selected".
     * @param anchor The object the popup is shown for.
     * @param parent The parent for the Popup.
     * @param x The x location for the popup
     * @param y The y location for the popup
     */
    public void showPopupAt(ImaNode anchor, Component parent, int x, int y) {
        // On some platforms (OSes), the popup may not have been closed before we've
        // received a request to create a new one. We need to get rid of the old one
        // here.
        if( popupMenu != null ){
            popupMenu.clearItems();
            popupMenu.hideMenu();
            JPopupMenu jpm = popupMenu.getPopupMenu();
            if( jpm != null ){
                jpm.removePopupMenuListener(this);
            }
            popupMenu = null;
        }
        // Treated like a content-view popup: focus goes to the table on close, and a null anchor
        // yields the default view entries.
        setFocusAllowed(false);
        setPopupObject(anchor);
        multiSelect = false;
        popupMenu = new ContextMenu("", tree, false);
        popupMenu.getPopupMenu().addPopupMenuListener(this);
        
        // Build the menu now that we have an object referenced appropriately
        if( buildMenuFor(selectedItem) ){
            positionPopup(parent, x, y);
        }
    }
    
    /**
     * Shows the menu at (x, y) relative to item, shifted so it stays on screen. Example: item at
     * screen x 900, x 50, menu 200 wide, screen 1024. Since 900+50+200 >= 1024, m = -200 and the
     * menu opens at screen x 750.
     */
    private void positionPopup(Component item, int x, int y){
        int m,n;
        m = n = 0;
        JPopupMenu jpm = popupMenu.getPopupMenu();
        
        Dimension popupSize = jpm.getSize();
        // A menu that has not been shown yet reports width 0, so its preferred size is used
        // instead.
        if( popupSize.width == 0 ){
             popupSize = jpm.getPreferredSize();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // determine destination and adjust this location if the popup would be off the screen:
        if( !item.isShowing() ){
            popupMenu.getPopupMenu().show(item, x, y);
            return;
        }
        Point p = item.getLocationOnScreen();
            
        // First, examine X:
        if( p.x + x + popupSize.width < screenSize.width ){
            // no change required on the X-axis
            m = 0;
        }
        else{
            // The popup (if displayed at the start position)
            // would exit the screen on the right. Reset
            // so that it adjusts to the left:
            m = 0;
            // Opens to the left of the point instead.
            m-=popupSize.width;
            // if this puts the right-edge of the menu *off* the screen
            // then we further adjust to the left to ensure it is
            // placed entirely on the screen:
            int realX = p.x+x-popupSize.width;
            // Example: p.x 0, x 100, width 200, screen 250. realX is -100, so m becomes -100 and
            // the left edge lands at screen x 0.
            if( realX < 0 ){
                // adjust the left edge to be fully on-screen
                m-=realX;
            }
        }
            
        // Y adjustment calc next:
        if( p.y + y + popupSize.height < screenSize.height ){
            n=0;
        }
        else{
            n=0;
            // Same rule as for X: the menu opens above the point and is clamped to the top edge.
            n-=popupSize.height;
            // if this puts the top edge of the menu *off* the screen
            // then we further adjust downward to force the menu
            // to be onscreen:
            int realY = p.y+y-popupSize.height;
            if( realY < 0 ){
                // adjust the top edge to be on-screen
                n-=realY;
            }
        }
        popupMenu.getPopupMenu().show(item, x+m, y+n);
        return;
    }
    
    /**
     * Checks whether the popup object is currently selected in the table; if it is not,
     * the selection is changed to it.
     * @return true if a selection was made, false otherwise.
     */
    private boolean selectCurrentCell(){

        // Without a view there is nothing to select.
        if( view == null ){
            return false;
        }
        // Query the table to discern node from other nodes in the (possibly) multiselected state
        if( view.isTableMode() == true){
            ItemTable table = (ItemTable)view.getActiveTable();
            int row = table.findRow(selectedItem);
            int col = table.findColumn(selectedItem);
            // An item that is not found in the table changes nothing.
            if( row != -1 && col != -1 ){
                if( !table.isCellSelected(row, col) ){
                    // a different item has been chosen:
                    table.refreshView();
                    // Moves the table selection to this cell.
                    table.changeSelection(row, col, false, false);
                    return true;
                }
            }
           return false;
        }
        else{
            // nothing to do for lists
            return false;
        }
    }
    
    /**
     * Returns True if and only if the contents of vector "v" are all of the same type.
     * @param v The Vector containing references to instances of <code>ImaNode</code>
     * @return The value indicating whether the Vector described the same type.
     */
    private boolean allSameType(Vector v){
        // v must hold at least one element, since element 0 is read without a size check. A single
        // element always gives true.
        short base;
        base = ((ImaNode)v.get(0)).getType();
        int i = 1;
        for( ; i < v.size(); i++){
            if( base != ((ImaNode)v.get(i)).getType() ){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Iterates over a set of selected items and compiles a vector of the ImaNode
     * references that are contained therein. from this vector, we discern the set
     * of plugin-supplied handler components which can provide actions that might
     * apply to the set.
     * 
     * @return Whether multiple selection was possible given the selected items' types.
     */
    public boolean collectSelectedItems(){
        
        // Clears the current menu, gathers the view's selected items and adds each handler's
        // multi-selection entry.
        Vector v = new Vector(5);
        clearPopupItems();
        if( view.isTableMode() ){
            ItemTable t = (ItemTable)view.getActiveTable();
            // Every cell is scanned, and null cells are skipped.
            for(int i = 0; i < t.getRowCount(); i++ ){
                for( int j = 0; j < t.getColumnCount(); j++ ){
                    if( t.isCellSelected(i, j) ){
                        ImaNode cell = (ImaNode)t.getValueAt(i, j);
                        if( cell != null ){
                            v.addElement(cell);
                        }
                    }
                }
            }
        }
        else{
            SalManager.getInstance();
            DataTable list = (DataTable)view.getActiveTable();
            
            // List rows are matched to items by the value in column 0. Names with no matching item
            // are skipped.
            int selection[] = list.getSelectedRows();
            for(int i = 0; i < selection.length; i++){
                // Find the associated entity...
                // For this to work, the name MUST be in the first column.
                String name = list.getRow(selection[i]).getValue(0).toString();
                
                
                // Now that we have a name, find the entity:
                ImaNode item = view.findItemByName(name);
                if( item != null ){
                    v.addElement(item);
                }
            }
        }
        boolean doMulti = allSameType(v);
        
        // All selected items must be of the same type:
        if( !doMulti ){
            return false;
        }
        selectedItems = new ImaNode[v.size()];
        v.copyInto(selectedItems);
        
        // All items share one type at this point, so the first item's handlers stand for all of
        // them.
        Vector handlerComponents = typeRegistry.getHandlers(selectedItems[0]);
        boolean foundSomething = false;
        if( handlerComponents != null ){
            for( Enumeration e = handlerComponents.elements(); e.hasMoreElements();){
                NodeHandler handler = (NodeHandler)e.nextElement();
                MenuGroup menuEntry = handler.getMultiMenu(selectedItems);
                if( menuEntry != null ){
                    // Multi-selection entries are added with a null object because they apply to
                    // the whole array.
                    popupMenu.addItemFor(menuEntry, null);
                    foundSomething = true;
                }
            }
        }
        
        // False when no handler supplied a multi-selection entry.
        return foundSomething;
    }
    
    /**
     * Hides the popup menu.
     */
    public void hidePopup(){
        if( popupMenu != null ){
            popupMenu.hideMenu();
        }
    }
    
    /**
     * Primarily for use by the plugin, this method adds a generic menu item to the current menu.
     * This is useful for activators.
     * @param item The MenuGroup to add to the menu.
     */
    public void addMenuItem(MenuGroup item){
        if( popupMenu != null ){
            popupMenu.addItem(item);
        }
    }
    
    /**
     * Primarily for use by the plugin, this method adds a generic menu item to the current menu.
     * This is useful for activators.
     * @param item The MenuGroup to add to the menu.
     * @param pos The position to add the item at.
     */
    public void addMenuItemAt(MenuGroup item, int pos){
        if( popupMenu != null ){
            popupMenu.insertItem(item, pos);
        }
    }
    
    /**
     * Sets the current object that will be acted upon with respect to
     * the pop-up menu. This is called automatically by the mouse/keyboard
     * listeners for PopupMenuEvents, but can also be modified by the
     * plugin if it wishes to substitute some other behavior.
     * @param item The reference to use with respect to actions.
     */
    public void setPopupObject(ImaNode item){
        // popupLabel changes only for a non-null item, so after the object is cleared it still
        // holds the last label.
        ImaNode oldItem = this.selectedItem;
        this.selectedItem = item;
        if( selectedItem != null ){
            popupLabel = selectedItem.getLabel();
        }
        // Listeners receive the old and new object. PropertyChangeSupport sends no event when both
        // are equal and non-null.
        tree.context.propertySupport.firePropertyChange("AdminMgr_PopupObject",
                oldItem, this.selectedItem);
    }
    
    /**
     * Returns the selected object the menu pertains to.
     * @return A reference to the item.
     */
    public ImaNode getPopupObject(){
        return this.selectedItem;
    }
    
    /**
     * Retrieves references to the selected items (if any) that the menu item pertains to.
     * @return An array of container references.
     */
    public ImaNode[] getSelectedItems(){
        return this.selectedItems;
    }

    /**
     * Retrieves a label based on the item which activated the last popup.
     * @return The string containing the label.
     */
    public String getPopupLabel(){
        return popupLabel;
    }
    
    /**
     * Removes all entries from the menu.
     */
    public void clearPopupItems(){
        if( popupMenu != null ){
            popupMenu.clearItems();
        }
    }
    /**
     * Populates the pop-up menu with items that are applicable relative to the object passed in.
     * The menu is cleared first.
     * @param object The item the menu is built for.
     * @return true, if there are items added to this entry (or if visible, could be). false otherwise.
     */
    public boolean buildMenuFor(ImaNode object){
        // Set when a handler asks for a properties entry.
        boolean doCreateMenu = false;
        Vector v;
        
        // Read before clearing. If the menu already held items, the result is true even when no
        // handler adds anything now.
        boolean foundSomething = (popupMenu.items != null && !popupMenu.items.isEmpty());
        
        // Make sure that the current menu has no extraneous entries:
        clearPopupItems();
                
        if( object != null ){
            v = typeRegistry.getHandlers(object);
            if( v != null ){
                for(Enumeration e = v.elements(); e.hasMoreElements();){
                    NodeHandler handler = (NodeHandler)e.nextElement();
                    MenuGroup menuEntry = handler.getMenu(object);
                    if( menuEntry != null ){
                        popupMenu.addItemFor(menuEntry, object);
                        foundSomething = true;
                    }
                    // One handler asking for properties is enough. The properties entry is added
                    // once, after all handler entries.
                    doCreateMenu |= handler.hasProperties(object, 2);
                }
            }
            
            // Add properties only if our dispatcher tells us to:
            if( doCreateMenu ){
                String label = AdminMgrPlugin.getString(AdminMgrPlugin.resources, "ConfigureFlagString", "Properties*");
                    ImageIcon icon = IconLoader.loadIcon(this,
                        "Resources/properties.gif", label);
                    ImaAction ai = new PropertiesAction(this, object, label, icon);
                // Alt+Enter is shown as the entry's accelerator.
                ai.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK));
                MenuGroup properties_entry = new MenuGroup(null, null);
                properties_entry.addAction(ai);
                
                popupMenu.addItemFor(properties_entry, object);
                foundSomething = true;
            }
        }
        // Default view entries appear only when there is no object and the popup did not come from
        // the tree. That means empty space in the content view, or showPopupAt with a null anchor.
        if( object == null && !isFocusAllowed() ){
            // We're on-graph:
            addDefaultItems();
            foundSomething = true;
        }
        return foundSomething;
    }
                
    /**
     * When no item is under the popup in the content view, offers the
     * view entries of the view's owner.
     */
    private void addDefaultItems(){
      // Requires setView to have been called. The view's owner supplies the four view-mode
      // actions.
      MenuGroup folderGroup = new MenuGroup(view.getOwner(), null);
      
      folderGroup.addAction(view.getOwner().getViewSettings().getLargeIconsItem());
      folderGroup.addAction(view.getOwner().getViewSettings().getSmallIconsItem());
      folderGroup.addAction(view.getOwner().getViewSettings().getListItem());
      folderGroup.addAction(view.getOwner().getViewSettings().getDetailsItem());
      
      popupMenu.addItemFor(folderGroup, null );
    }
    
    /* NOP - here for complete implementation of PopupMenuListener interface only. */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
    
    /**
     * Clears the "selected item" state of the tree and view and
     * returns the focus to the component that requested the popup.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if( view != null ){
            view.setCurrentItem((ImaNode)null);
        }
        if( tree != null ){
            tree.setPopupNode((ImaNode)null);
        }
        // Focus goes back to the component the popup came from.
        if( isFocusAllowed() ){
            tree.requestFocus();
        }
        else{
            // Requires a view whenever the popup did not come from the tree.
            view.focusTable();
        }
    }
    
    /* NOP - here for complete implementation of PopupMenuListener interface only. */
    public void popupMenuCanceled(PopupMenuEvent e) {}
    
}
