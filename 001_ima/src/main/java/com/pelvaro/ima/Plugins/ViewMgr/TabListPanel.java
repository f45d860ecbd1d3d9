/*
 * Checkbox list model used as a tab strip: each added Item becomes a CheckboxItem, and TabListener
 * callbacks guard and report moves between tabs. tabTitles and tabListeners are parallel vectors
 * kept sorted by collated title, while the item list stays in insertion order. selectedIndex and
 * selectedTab remember the last committed tab. commitSelection compares them with the list's
 * current selection, asks the old tab's listener whether it may close, and either accepts the move
 * or puts the selection back. clearTabs resets all of this state.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxItem;
import com.pelvaro.ima.Ext.Widgets.list2.ListCheckboxModel;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TabListPanel extends ListCheckboxModel {

    /**
     * Parallel vectors: the listener at a position belongs to the title at the same position. Both
     * start at capacity 5 and grow by 2.
     */
    private Vector			  tabListeners, tabTitles;
    /**
     * -1 means no committed tab; while it holds, commitSelection accepts any change without asking
     * a listener.
     */
    private int               selectedIndex	= -1;
    private CheckboxItem      selectedTab	    = null;
    private int               selectedPosition	= -1;
    /**
     * Passed to every TabListener callback.
     */
    private ResourceTreeNode  currentView;
    
    public TabListPanel() {
        tabListeners = new Vector(5,2);
        tabTitles    = new Vector(5,2);
        InputMap im = getView().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Make sure these shortcuts are overridden
        KeyStroke resetView   = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK);
        KeyStroke resetView2   = KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, InputEvent.CTRL_MASK);

        // Maps Ctrl+Up and keypad Ctrl+Up to "dummyAction" while focus is inside the view,
        // replacing any earlier mapping for those strokes in this input map.
        im.put(resetView,"dummyAction");
        im.put(resetView2,"dummyAction");

        // Runs from the constructor, so an overriding subclass method runs before that subclass's
        // own fields are initialised.
        installSelectionListener();
    }
    
    protected void init() {
        initItems();
        // create new ListViewPanel with this object
        // as the selection holder
        view = new ListViewPanel(this);
        // set view
        setView(view);
        // The new ListViewPanel is a Runnable and is queued to run on the Swing event thread after
        // init returns.
        SwingUtilities.invokeLater(view);
    }


   /**
    * Hook for installing your own selection commit listener
    */
    protected void installSelectionListener() {
        addListener(new SelectionCommitListener(this));
    }
    
   /**
    * Returns true if the selection can be committed. This notifies
    * the tab listeners as well
    */
    public boolean commitSelection() {
        // The list is still at the committed position, so there is nothing to check.
        if (getSelectedIndex() == selectedIndex) {
           return true;
        }
        // if we've not actually selected something yet, just commit the change
        if (selectedIndex == -1) {
            // No tab has been committed; the change is accepted and selectedIndex stays -1.
            return true;
        }    
        // See if the selection can be committed...
        if (canLeaveTab(selectedIndex,selectedTab)) {                
            // The listener of the tab being left decides. On approval, notifyTabLeft gets the new
            // position and item, which then become the committed pair.
            notifyTabLeft(getSelectedIndex(), getCurrentItem());
            selectedIndex = getSelectedIndex();
            selectedTab   = getCurrentItem();
            return true;
        }

        // Otherwise put the selection back at the original position.
        setSelectedIndex(selectedIndex);
        return false;
    }
    
    public boolean addTab(Item i) {
        ((JPanel)i.getComponent()).putClientProperty("helpTag", i.getHint());
        // The item's hint is stored as the panel's "helpTag" client property, so getComponent must
        // return a JPanel or these casts throw.
        CheckboxItem c = new CheckboxItem(new String(""),i.getLabel(), null,  (JPanel)i.getComponent());
        c.setOverrideData(i);
        boolean b = super.addListItem(c);
        int si = getItemCount() - 1;
        TabListener l = i.getStyle();

	    // add in sorted order
        int index = 0;
        Collator  cr = ImaContext.getCollator();
        String t = i.getLabel();
        int s = tabTitles.size();
        // Index ends after the last title that collates at or before t, so equal titles keep their
        // insertion order. Example: with titles A and C, adding B gives index 1 and adding C gives
        // index 2.
        while (index < s && 
        		cr.compare((String)tabTitles.elementAt(index), t) <= 0) {
        	index++;
        }
        
        // Index equal to the size means append at the end.
        if (index >= s) {
            tabTitles.add(t);
            // apply either the passed TabListener or a null one
            if (l != null) {
                tabListeners.add(l);
            } else {
                // A null style gets a NullTabListener, so every position has a listener that
                // allows closing.
                tabListeners.add(new NullTabListener());
            }
        } else {
            tabTitles.add(index,t);
            // apply either the passed TabListener or a null one
            if (l != null) {
                tabListeners.add(index,l);
            } else {
                tabListeners.add(index,new NullTabListener());
            }
        }
        
        notifyTabCreated(index,c);
        // A tab sorted to the front becomes the committed tab, even when other tabs already exist.
        if (index == 0) {
        	selectedIndex = index;
	        selectedTab  = c;
        }

        return b;
    }
    
    public void notifyCurrentTab(){
        // Reports the committed tab through onTabClosed without changing the selection.
        notifyTabLeft(selectedIndex,selectedTab);
    }
    
    public void setCurrentView(ResourceTreeNode node) {
        if (node!=currentView) {
            currentView=node;
        }
    }

    public ResourceTreeNode getCurrentView() {
        return currentView;
    }
    
    public void clearTabs() {
        // The selection state is reset first; each item index is then reported while the title and
        // listener vectors still hold data, and only after that are those vectors and the items
        // emptied.
        selectedIndex=-1;
        selectedTab=null;
        selectedPosition=-1;
        for (int i=  0; i < items.size(); i++) {
            notifyTabRemoved(i);
        }
        tabTitles.clear();
        tabListeners.clear();
        clearItems();
    }
    
    
    private void notifyTabCreated(int index, CheckboxItem i) {
        TabListener l = null;
        try {
            l = (TabListener)tabListeners.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ae)  {
        	l = null;
        }
        if (l!=null) {

            l.tabCreated(i.getLabel(),currentView);
        }

    }
    
    private void notifyTabRemoved(int index) {
        TabListener l = null;
        String title = null;
        try {
            l = (TabListener)tabListeners.elementAt(index);
            title = (String)tabTitles.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ae)  {
            l = null;
        }
        
        // Calls the listener only when both a listener and a title were found at the index.
        if (l!=null&&title!=null) {
            l.onTabSelected(title,currentView);
        }
    }
    
    
    private void notifyTabLeft(int index, CheckboxItem i) {
        TabListener l = null;
        try {
            l = (TabListener)tabListeners.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ae)  {
        	l = null;
        }
        
        if (l!=null) {
            l.onTabClosed(i.getLabel(),currentView);
        }
    }
    
    /**
     * Defaults to true when no listener exists at the index, so a missing listener never blocks a
     * move.
     */
    private boolean canLeaveTab(int index, CheckboxItem i) {
        boolean takeSelection=true;
        TabListener l = null;

        try {
            l = (TabListener)tabListeners.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ae)  {
        	l = null;
        }
        
        if (l!=null) {
            takeSelection = l.canCloseTab(i.getLabel(),currentView);
        }
        
        return takeSelection;
    }
}
