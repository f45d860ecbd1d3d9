package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.NileFrRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.ProductRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Public tab with two single-selection tables in a vertical split. The upper table, named
 * subnetList, holds ProductRow items, and the lower one holds NileFrRow items.
 */
public final class SummaryPubTab extends BaseTabbedView
{
    /** List showing the licenses **/
    SortableTable subnetList;
    
    /** List showing the server summary **/
    SortableTable summaryList;
    
    /** Scroll pane  for list **/
    FocusFreeScrollPane subnetScroll;

    /** Scroll pane  for server list **/
    FocusFreeScrollPane summaryScroll;
    
    /** Panel containing the subnet list and scroll pane */
    JPanel subnetPanel;
    
    /** Panel containing the stat list and scroll pane */
    JPanel summaryPanel;
    
    /** Split pane for splitting upper/lower areas **/
    JSplitPane splitPane;
    
    /** Layout object */
    BorderLayout layout = new BorderLayout();

    /** Set once a value has been set; the saved selection is only restored then */
    boolean dirty = false;

    /** The selected items from before the doc changed **/
    List savedSubnets;

    /** The selected items from before the doc changed **/
    List savedSummaries;

    /**
     * Constructor method
     * 
     */
    public SummaryPubTab()
    {
        super(2, false, false);

        setLayout(this.layout);

        // Create the license number list
        this.subnetList = new SortableTable(ProductRow.class,
        		ProductRow.getColumnWidths());
        subnetList.setSelectionMode(0); //Set to single selection mode

        this.subnetScroll = new FocusFreeScrollPane(this.subnetList);
        this.subnetScroll.getViewport().setOpaque(true);
        this.subnetScroll.getViewport().setBackground(this.subnetList.getBackground());
        this.subnetPanel = new JPanel(new BorderLayout());
        this.subnetPanel.add(this.subnetScroll, BorderLayout.CENTER);
        this.subnetPanel.setBackground(this.subnetList.getBackground());

        // Create the stats list
        this.summaryList = new SortableTable(NileFrRow.class,
                NileFrRow.getColumnWidths());
        summaryList.setSelectionMode(0); //Set to single selection mode
        this.summaryScroll = new FocusFreeScrollPane(this.summaryList);
        this.summaryScroll.getViewport().setOpaque(true);
        this.summaryScroll.getViewport().setBackground(this.summaryList.getBackground());
        this.summaryPanel = new JPanel(new BorderLayout());
        this.summaryPanel.add(this.summaryScroll, BorderLayout.CENTER);
        this.summaryPanel.setBackground(this.summaryList.getBackground());

        // Create the split pane and properties
        this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, this.subnetPanel, this.summaryPanel);
        // Extra height on resize is shared equally; growing the pane by 200 pixels adds 100 to
        // each side.
        this.splitPane.setResizeWeight(0.5);
        this.splitPane.setOneTouchExpandable(false);

        // installListeners reads the static service, so initialize must have run before
        // construction or getRootPopup throws NullPointerException.
        installListeners();

        //Adds split to the editor's content pane
        add(this.splitPane, BorderLayout.CENTER);
        
        //Sets a minmum size
        setMinimumSize(new Dimension(100,100));
    }
 
    /**
     * Sets all the required listeners
     */
    private void installListeners() {
        //Gets the pop menu
    	CachingPopupMenu popup = service.getRootPopup();

        // One handler, built around the root popup, is shared by all six components below.
        TableMouseHandler mouseHandler = new TableMouseHandler(popup);
        //Adds mouse handler to the lists, scrollers and panels
        this.subnetList.addMouseListener(mouseHandler);
        // It is also registered on the scroll pane and the panel, so mouse events outside the
        // table rows reach the handler too.
        this.subnetScroll.addMouseListener(mouseHandler);
        this.subnetPanel.addMouseListener(mouseHandler);

        this.summaryList.addMouseListener(mouseHandler);
        this.summaryScroll.addMouseListener(mouseHandler);
        this.summaryPanel.addMouseListener(mouseHandler);
    }

    /**
     * Called when visibility changes
     * 
     * @param newState true if made visible, false otherwise
     */
    public void setActive2(boolean newState)
    {
        if (newState && getOwner() != null) {
            LicenseDoc doc = (LicenseDoc)getOwner();

            // Unlike the other tabs, the saved selection is restored only when dirty is set. It is
            // cleared either way so that a stale selection is never applied later.
            if (doc.isLoaded()) {
                doc.fillServerGroups(subnetList, false);
                doc.fillServerStrings(summaryList, false);
                // Only savedSubnets is tested, because both lists are always saved together at
                // lines 359 and 360.
                if (dirty && savedSubnets != null) {
                    LicenseBaseDoc.setSelectedItems(subnetList, savedSubnets);
                    LicenseBaseDoc.setSelectedItems(summaryList, savedSummaries);
                }
                savedSummaries = savedSubnets = null;
            } else {
                // The selection is saved only on the first unloaded visit, so repeated visits
                // while loading keep the original selection.
                if (savedSubnets == null) {
                    savedSubnets = LicenseBaseDoc.getSelectedItems(subnetList);
                    savedSummaries = LicenseBaseDoc.getSelectedItems(summaryList);
                }
                doc.fillServerGroups(subnetList, false);
                doc.fillServerStrings(summaryList, false);
            }
        }
    }

    /**
     * The editor tab has been asked to navigate
     * 
     * @param step true Navigation will be forwards, false otherwise
     * @return Always true
     */
    public boolean setExpanded(boolean step)
    {
        return true;
    }

    /**
     * Sets focus to the list
     */
    public void onFocus()
    {
        if ( this.subnetList != null) {
            this.subnetList.requestFocus();
        }
    }

    /**
     * When an attribute value has been set
     * 
     * @param key Attribute name
     * @param newValue New value
     */
    public void onTabClosed(String key, ResourceTreeNode newValue)
    {
        super.onTabClosed(key, newValue);
        // Set after the inherited handler runs; it enables selection restore on the next loaded
        // visit.
        dirty = true;
    }

    /**
     * Called when an attribute value has been cleared
     * 
     * @param key Attribute name
     * @param newValue New value
     * @return the result of the inherited handler
     */
    public boolean canCloseTab(String key, ResourceTreeNode newValue)
    {
        // Cleared before delegating, so restore is disabled whatever the inherited handler
        // returns.
        dirty = false;
        return super.canCloseTab(key, newValue);
    }

    /**
     * When an attribute value has been changed
     * 
     * @param key Attribute name
     * @param newValue New value
     */
    public void onTabSelected(String key, ResourceTreeNode newValue)
    {
        // This only resets the flag; the inherited handler is not called. A change after a set
        // therefore stops the saved selection from being restored.
        dirty = false;
    }

    /**
     * Returns the class name
     * 
     * @return Returns class name
     */
    public String toString()
    {
        return "SummaryPubTab";
    }
    
    /**
     * Shared resources
     */
    private static LicensePlugin resources = null;
    /**
     * Shared resources
     */
    private static LicenseMenuBuilder service = null;
    
    /**
     * Initialize class
     * 
     * @param plugin Source plugin
     */
    public static void initialize(LicensePlugin plugin)
    {
        resources = plugin;
        service = plugin.getHelper();
    }
}
