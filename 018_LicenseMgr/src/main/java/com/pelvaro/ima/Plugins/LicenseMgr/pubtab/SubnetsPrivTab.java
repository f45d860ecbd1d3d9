package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.NavigateAction;
import com.pelvaro.ima.Plugins.LicenseMgr.Refreshable;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.SubnetRow;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Private tab to show a list of subnets
 * 
 */
public final class SubnetsPrivTab extends BaseTabbedView implements Refreshable
{

    /**
     * List showing the subnets
     */
    SortableTable subnetList;
    
    /**
     * Scroll pane for list
     */
    FocusFreeScrollPane subnetScroll;

    /**
     * Panel containing the list and scroll pane
     */
    JPanel subnetPanel;

    /**
     * Refresh button
     */
    JButton refreshButton;
    
    
    /** Layout object for list **/
    GridBagConstraints listConstraints = new GridBagConstraints();
    
    /** Layout constraints for the refresh button **/
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    
    /** Layout object for the view */
    GridBagLayout layout = new GridBagLayout();

    /** Result of the last fill of the subnet list. */
    boolean ready = true;
    
    /** The selected data from before the current base doc was set. */
    List savedSelection;

    /**
     * Default constructor
     */
    public SubnetsPrivTab()
    {
        super(2, false, false);

        // bText keeps its mnemonic marker so that line 108 can read the mnemonic from it. bName is
        // the stripped form used as the visible button label. initialize must run before any
        // instance is built, or strings is null here and this call throws NullPointerException.
        final String bText = strings.getResourceStringOrEmpty("RefreshPopupAction");
        final String bName = MnemonicUtil.stripMnemonics(bText);
        setLayout(this.layout);

        // Configures the layout for the fields
        this.listConstraints.weightx = 1.0;
        this.listConstraints.weighty = 1.0;
        this.listConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.listConstraints.gridheight = 1;
        this.listConstraints.fill = GridBagConstraints.BOTH;
        
        this.buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // 0 equals GridBagConstraints.REMAINDER, so the button is the last row of its column.
        this.buttonConstraints.gridheight = 0;
        this.buttonConstraints.anchor = GridBagConstraints.WEST;
        this.buttonConstraints.insets = new Insets(10,10,10,10);

        /*
         * Create the subnet list and sub components
         */
        this.subnetList = new SortableTable(SubnetRow.class, SubnetRow.getColumnWidths());
        this.subnetScroll = new FocusFreeScrollPane(subnetList);
        this.subnetScroll.getViewport().setOpaque(true);
        this.subnetScroll.getViewport().setBackground(this.subnetList.getBackground());
        this.subnetPanel = new JPanel(new BorderLayout());
        this.subnetPanel.add(this.subnetScroll, BorderLayout.CENTER);
        this.subnetPanel.setBackground(this.subnetList.getBackground());
       
        
        // service comes from initialize; if initialize has not run, null is passed to the action.
        this.refreshButton = new JButton(new NavigateAction(service, bName, this));
        this.refreshButton.setMnemonic(MnemonicUtil.getMnemonic(bText));
        // Keeps the button from becoming the root pane's default button.
        this.refreshButton.setDefaultCapable(false);
        
        // Components are added with the default RELATIVE grid position, so add order places them.
        // The list goes first and fills the space, and the button goes below it.
        this.layout.setConstraints(this.subnetPanel, this.listConstraints);
        this.layout.setConstraints(this.refreshButton, this.buttonConstraints);
        add(this.subnetPanel);
        add(this.refreshButton);
        
        bindRefreshKey();
    }

    /**
     * Setup ActionMap and InputMap for the refresh function
     */
    public void bindRefreshKey() 
    {
        // With this condition, F5 works whenever focus is anywhere inside this tab, not only on
        // the tab itself.
        InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();
        
        InvokeAction a = new InvokeAction(this);
        // The "Refresh" key must match the one used in the action map on the next line.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "Refresh");
        actionMap.put("Refresh", a);
    }

    /**
     * Called when visibility changes
     * 
     * @param newState true if made visible, false otherwise
     */
    public void setActive2(boolean newState)
    {
        if (newState && getOwner() != null) {
            // The document must be a GroupDoc; any other type throws ClassCastException here.
            GroupDoc group = (GroupDoc) getOwner(); 
           
            if (group.isLoaded()) {
                this.ready = group.fillInterop(this.subnetList, false);
                // The saved selection is restored once, after the data has loaded, and then
                // dropped so a later visit does not reapply it.
                if (savedSelection != null) {
                    LicenseBaseDoc.setSelectedItems(this.subnetList, this.savedSelection);
                    savedSelection = null;
                }
            }
            else {
                // The selection is saved only on the first unloaded visit. Later visits would
                // otherwise overwrite it with the selection of the list as it is still filling.
                if (this.savedSelection == null) {
                    this.savedSelection = LicenseBaseDoc.getSelectedItems(this.subnetList);
                }
                this.ready = group.fillInterop(this.subnetList, false);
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
     * Asks the document to reload its data
     */
    public void refresh()
    {
        // Assumes a document is attached; there is no null check here.
        getOwner().reload();
    }
    
    /**
     * Returns the class name
     * 
     * @return Returns class name
     */
    public String toString()
    {
        return "SubnetsPrivTab";
    }
    
    /**
     * Shared resources
     */
    private static LicensePlugin strings = null;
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
        // These are static, so every instance shares them and the last call wins.
        strings = plugin;
        service = plugin.getHelper();
    }
}
