package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseInfo;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseDoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class presents a table showing license group data.
 *
 *
 */

public final class LicenseGroupPubTab extends BaseTabbedView
                                       implements LicenseInfo,
	                                               ListSelectionListener, Runnable {

   /** the license table component */
   com.pelvaro.ima.Ext.Widgets.table.SortableTable licenseTable;

   com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane scrollPane;

   /** the parent panel */
   JPanel panel;
   GridBagConstraints topConstraints = new GridBagConstraints();
   GridBagConstraints bottomConstraints = new GridBagConstraints();
   GridBagLayout layout = new GridBagLayout();
   byte accessLevel;
   boolean readOnly = true;
    /**
     * Is the selection for this public tab set ?
     */
   boolean hasSelectionContext = false;
   BaseAction[] serverActions;
   BaseAction[] licenseActions;
   BaseAction[] detailActions;
    /**
     * The license rows that were selected before the document changed
     */
   List savedSelection;

    /**
     * Set by initialize, which must run before any instance is built or showLicenseDetails is
     * called, since both read these fields.
     */
    private static LicensePlugin licenseManager;
    private static LicenseMenuBuilder context;

    /**
     * Constructor -- sets up the main license table.
     */
    public LicenseGroupPubTab (final byte in_accessLevel) {
        super(2, false, false);

        accessLevel = in_accessLevel;

        this.setLayout(layout);

        topConstraints.fill = GridBagConstraints.BOTH;
        topConstraints.weightx = 1.0;
        // The label row gets no extra height, so the table panel below takes all spare space.
        topConstraints.weighty = 0;
        topConstraints.gridwidth = GridBagConstraints.REMAINDER;
        topConstraints.gridheight =1;
        topConstraints.insets = new Insets(10,10,10,10);

        bottomConstraints.fill = GridBagConstraints.BOTH;
        bottomConstraints.weightx = 1.0;
        bottomConstraints.weighty = 1.0;
        bottomConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, so the panel fills the rows that
        // are left.
        bottomConstraints.gridheight = 0;

        final String title = licenseManager.getResourceString("DoubleClickLicenseLabel");
        final FocusLabel localeLabel = new FocusLabel(title);

        // The class passed to the table is loaded on first construction and cached in
        // componentClass for later instances; a missing class surfaces as NoClassDefFoundError.
        licenseTable = new com.pelvaro.ima.Ext.Widgets.table.SortableTable(
            componentClass == null
                ? (componentClass = loadClass("com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow"))
                : componentClass,
            com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow.getColumnWidths() );

        licenseTable.getSelectionModel().addListSelectionListener(this);

        scrollPane = new com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane(licenseTable);

        // The viewport gets the table background so the area below the last row matches it.
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(licenseTable.getBackground());

        panel = new JPanel(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setBackground(licenseTable.getBackground());

        // Must come after the table, scroll pane and panel exist, since the mouse handler is
        // attached to all three.
        setupListeners();

        layout.setConstraints(localeLabel, topConstraints);
        layout.setConstraints(panel, bottomConstraints);

        this.add(localeLabel);
        this.add(panel);

        this.setMinimumSize(new Dimension(100, 100));
    }

   private void setupListeners () {

	  //Get the action items
       serverActions = this.context.getLicensePopupItems();
       licenseActions = context.getTooltipItems();
       detailActions = context.getLicenseItems();

	  //Create the table mouse handler with returned popup menu.
	  final com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu popup = context.getLicensePopup();
	  // The same handler goes on the table, the scroll pane and the panel so a right-click in the
	  // empty area still opens the popup. A double-click runs this tab's run method.
	  final TableMouseHandler mouseHandler = new TableMouseHandler(popup, this);
	  licenseTable.addMouseListener(mouseHandler);
	  scrollPane.addMouseListener(mouseHandler);
	  panel.addMouseListener(mouseHandler);

	  // Needs the action arrays filled above. At this point hasSelectionContext is false, so the
	  // selection actions start disabled.
	  refreshState();
   }

    /**
     * Gets the datastore of license rows and syncs up this tables
     * rows with the data store.
     *
     * @param apply boolean
     */
    public void setActive2 (boolean apply) {

        // Does nothing unless applying with a document attached.
        if (!apply || this.getOwner() == null)
            return;

        LicenseDoc doc = (LicenseDoc) this.getOwner();

        // After a document change the rows are refilled and the earlier saved selection is put
        // back, but only when a selection context is set; the saved copy is then dropped.
        if (doc.isLoaded()) {
	         // readOnly follows what fillGroups returns and gates the single-selection actions.
	         readOnly = doc.fillGroups(licenseTable, accessLevel, false);
            if (hasSelectionContext && savedSelection != null) {
                LicenseBaseDoc.setSelectedItems(licenseTable, savedSelection);
            }
            savedSelection = null;
        }
        else {
            // Without a change the selection is saved only once, so later refills do not overwrite
            // the first snapshot before the next change.
            if (savedSelection == null) {
                savedSelection = LicenseBaseDoc.getSelectedItems(licenseTable);
            }

            readOnly = doc.fillGroups(licenseTable, accessLevel, false);
        }
    }

        /**
     * Always returns true.
     *
     * @param forward boolean
     * @return boolean
     */
   public boolean setExpanded (boolean forward) {
      return true;
   }

    /**
     * Requests focus for the license table.
     */
   public void onFocus() {
          if (licenseTable != null)
             licenseTable.requestFocus();
   }

    /**
     * Calls the parents on apply method, then calls refreshState
     * to enable/disable the action buttons.
     *
     * @param id String -- request id
     * @param done ResourceTreeNode
     */
        public void onTabClosed (final String id, final ResourceTreeNode done) {

        super.onTabClosed(id, done);

        refreshState();
        // From here on hasSingleSelection can return true, so later selection changes can enable
        // the actions.
        hasSelectionContext = true;

    }

    /**
     * Sets hasSelectionContext to false and sets Action buttons to
     * disabled.
     *
     * @param id String -- request id
     * @param ok ResourceTreeNode
     * @return boolean
     */
   public boolean canCloseTab (final String id, final ResourceTreeNode ok) {

      // Actions stay disabled from prepare until the next apply.
      hasSelectionContext = false;
      setServerActionsEnabled(false);
      return super.canCloseTab(id, ok);

   }

    /**
     * Sets hasSelectionContext to false and sets Action buttons to
     * disabled.
     *
     * @param id String -- request id
     * @param ok ResourceTreeNode
     */
   public void onTabSelected (final String id, final ResourceTreeNode ok) {

	      hasSelectionContext = false;
	      setServerActionsEnabled(false);
   }

    /**
     * Displays the license details dialog for the selected license
     * group.
     */
   public void run () {

       // Reached from a double-click; does nothing unless exactly one row is selected, the context
       // is set and the tab is not read-only.
       if ( hasSingleSelection() ) {
           final com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow row =
               (com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow)licenseTable.getSelectedRowObject();

       	showLicenseDetails(ImaContext.getService().getCurrentObject(), row.getGroup());
       }
   }

    /**
     * Sets up the servers, strings and, where supported, subnets
     * tabs and shows the license details window.
     */
   public static void showLicenseDetails (ResourceTreeNode parent, com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup group) {

       final BaseDocument doc = new GroupDoc(parent, group);

       String title = licenseManager.getFormattedStringWithText("ServersStringsWindowName",
                                   group.name);

       final ItemGroup window = new ItemGroup(licenseManager,  title);
       final Item stringsTabItem;
       final Item serversTabItem;

       ServersPrivTab serversTab;
       StringsPrivTab stringsTab;
       Item subnetsTabItem = null;

       serversTab = new ServersPrivTab();

       stringsTab = new StringsPrivTab();


       serversTabItem = new Item(licenseManager.getResourceString("ServersPrivTab"),
                                 serversTab,
                                 serversTab);

       stringsTabItem = new Item(licenseManager.getResourceString("StringsPrivTab"),
                                 stringsTab,
                                 stringsTab);

       serversTabItem.setHint("jatLicServersTab");
       stringsTabItem.setHint("jatDetailLicNumTab");

       // The subnets tab is added only when isMfCompatible holds and the group type is 3. In both
       // branches the last view goes through addLastView, and tabs are added in the same order as
       // views.
       if (licenseManager.isMfCompatible() && group.type == 3L) {
           SubnetsPrivTab subnetsTab = new SubnetsPrivTab();
	      Item subnetsItem =
	          new Item(licenseManager.getResourceString("SubnetsPrivTab"),
	           subnetsTab,
	           subnetsTab);
	      subnetsItem.setHint("jatSubnetsTab");

	      doc.addView(serversTab);
	      doc.addView(stringsTab);
	      doc.addFinalView(subnetsTab);

	      window.addChild(serversTabItem);
	      window.addChild(stringsTabItem);
	      window.addChild(subnetsItem);
	  }
       else {
           doc.addView(serversTab);
           doc.addFinalView(stringsTab);

           window.addChild(serversTabItem);
           window.addChild(stringsTabItem);
       }

       window.setStatus(window.getStatus()
                 | 1
                 | 8);

       // The details window is modal and answers command 16 with help for itself.
       window.markDirty(true);
       window.setValidator(new LicenseCommandHandler(window, 16));

       ImaContext.getService().showPopup(window, parent);
   }

    /**
     * Refreshes the action states when the table selection changes.
     *
     * @param lse ListSelectionEvent
     */
    public void valueChanged (ListSelectionEvent lse) {
        refreshState();
    }

    /**
     * This method refreshes the states of all the action buttons
     * for the license table.
     */
    public void refreshState () {

        // The license-level actions are always disabled here; only the actions that need one
        // selected group follow the selection.
        setActionsEnabled(false);
        setServerActionsEnabled(hasSingleSelection());
    }


   /**
    * set the license level buttons as enabled/disabled.
    */
   private void setActionsEnabled (boolean enabled) {

      // licenseActions needs at least 3 entries and detailActions at least 6.
      licenseActions[1].setEnabled(enabled);
      licenseActions[2].setEnabled(enabled);
      detailActions[1].setEnabled(enabled);
      detailActions[3].setEnabled(enabled);
      detailActions[4].setEnabled(enabled);
      detailActions[5].setEnabled(enabled);
   }

   /**
    * set the buttons that need a single selected group as enabled/disabled.
    */
   private void setServerActionsEnabled (final boolean enabled) {

      // serverActions needs at least 2 entries.
      detailActions[0].setEnabled(enabled);
      serverActions[1].setEnabled(enabled);
   }

    /**
     * Are we connected and do we have a selection
     *
     * @return boolean
     */
   private boolean hasSingleSelection () {
	   // True only with exactly one selected row, a selection context set and a tab that is not
	   // read-only.
	   return hasSelectionContext && !readOnly
			   && (licenseTable.getSelectedRowCount() == 1);
   }

    /** return a state code for the selected license group */
    public int getCount () {
        // Codes: 1 without a single selection, 4 when the total count is -1, 2 for zero capacity,
        // 0 when the free count is nonzero, 3 otherwise. The total check comes first, so a row
        // with total -1 and capacity 0 gives 4.
        if ( !hasSingleSelection() )
      	   return 1;

        final com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow row =
            (com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow)licenseTable.getSelectedRowObject();

        if (row.getTotalCount() == -1)
           return 4;
        if (row.getCapacity() == 0)
            return 2;
        if (row.getFreeCount() != 0)
            return 0;
        return 3;
    }

    /** return the serial number of the selected license group */
    public long getExpiry () {
        // Unlike getCount there is no selection check here, so a row must be selected.
        return ((com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow)licenseTable.getSelectedRowObject())
                .getSerialNumber();
    }

    /** return the access level */
    public byte getType () {
	    return accessLevel;
    }

    /**
     * Returns the class label.
     *
     * @return String
     */
    public String toString () {
	    return "LicenseGroupPubTab";
    }

   public static void initialize (LicensePlugin manager) {
      licenseManager = manager;
      context = licenseManager.getHelper();
   }

    static Class componentClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the constructor needs
     * no throws clause.
     */
    static Class loadClass (final String name) {
        try {
    	    return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
