package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.aiesal.ItemRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Settings panel that lists application roots in a check list with Add and Remove buttons beside
 * it. It loads the list from AieSettingsTask and writes it back.
 */
public class ServerRootsPanel2 extends com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView {

    protected SortableTable rootList;
    protected JButton addButton;
    protected JButton removeButton;
    

    protected ResourceTreeNode rootNode;
    
    public ServerRootsPanel2() {
    	// Only the first child of the SAL root with type 23 is kept. If there is none, rootNode
    	// stays null and updateButtons keeps Add disabled.
    	Enumeration e = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getRootObject().children();
    	while (e.hasMoreElements()) {
    		ResourceTreeNode c = (ResourceTreeNode)e.nextElement();
    		if (c.hasValue((short)23)) {
    			rootNode = c;
    			break;
    		}
    	}

        // set up the layout
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // set up the list of roots
        int[] cols = new int[] {100, 100, 75};
        // The row class is looked up once and cached in the static listClass for all instances. A
        // missing class surfaces as NoClassDefFoundError from the constructor.
        rootList = new SortableTable(listClass == null ?
        	(listClass = loadClass("com.pelvaro.ima.Plugins.IsolationMgr.dialogs.AppTableModel"))
        : listClass, cols);
        JScrollPane scroller = new FocusFreeScrollPane(rootList);
        scroller.setBorder(BorderFactory.createEtchedBorder());
        scroller.getViewport().setOpaque(true);
        scroller.getViewport().setBackground(rootList.getBackground());
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // A grid height of 2 lets the list span the Add row (gridy 0) and the Remove row (gridy
        // 1), so the control bar at gridy 2 sits just below it.
        gbc.gridheight = 2;
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.insets = new Insets(5, 3, 3, 5);
        add(scroller, gbc);

        // add the list's control bar below the list
        // create the add and remove buttons 
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 10, 3, 5);
        add(new RowCountLabel(rootList), gbc);

        String addAccel = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_ADD");
        addButton = new JButton(MnemonicUtil.stripMnemonics(addAccel));
        // This keeps the button from becoming the dialog's default button, so Enter does not add a
        // root.
        addButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(addButton, addAccel);
        // These constraints are reused from the control bar, so anchor NORTHWEST and fill
        // HORIZONTAL carry over to both buttons; gridx 1 puts them right of the list.
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.insets = new Insets(5, 3, 3, 3);
        add(addButton, gbc); 
        
        String removeAccel = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_REMOVE");
        removeButton = new JButton(MnemonicUtil.stripMnemonics(removeAccel));
        removeButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(removeButton, removeAccel);
        gbc.gridy = 1;
        add(removeButton, gbc); 

        // listen for list selection changes and button presses
        rootList.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        addButton.addActionListener(new AddRootListener(this));
        removeButton.addActionListener(new RemoveSelectedRootsListener(this));

        // set my preferred width to be reasonable
        Dimension myPS = getPreferredSize();
        // Only the width is forced, to 400; the height comes from the layout. This must run after
        // all components are added so that height includes them.
        setPreferredSize(new Dimension(400, (int) myPS.getHeight()));

        // set initial widget states
        updateButtons();
    }


    // panel overrides

    /**
     * Moves data between the GUI and the settings task.
     * When fToTarget is true the GUI is filled from the settings task.
     */
    public void setActive2(boolean fToTarget) {
        // get the settings task object
		AieSettingsTask t = (AieSettingsTask) getOwner();
        
		// true fills the GUI from the task, false writes the GUI back. Either way the list is
		// rebuilt or read in full, never merged.
		if (fToTarget) {
			// load our GUI with data from settings object
			
			// clear the lists
			rootList.clearRows();
	
			// add the data to the lists
			Vector apps = t.getAppRoots();
			Vector models = new Vector(apps.size());
			for (Enumeration e = apps.elements(); e.hasMoreElements();)
				models.add(new AppTableModel((ItemRecord) e.nextElement(), rootList));
			rootList.addRows(models);
		} else {
			// load the settings task from our GUI
			
			// do roots
			Vector tempVector = rootList.getRows();
			Vector roots = new Vector(tempVector.size());
			for (Enumeration e = tempVector.elements(); e.hasMoreElements();) {
				AppTableModel m = (AppTableModel) e.nextElement();
				roots.add(m.getApp());
			}
			t.setAppRoots(roots);
		}

        // ensure buttons are sync'ed up
        updateButtons();
    }
    
    /**
     * Add a new root to the current list of installed applications that have roots.
     * Throws up a dialog to locate the application root and then adds it to the list.
     */
    protected void addRoot() {
    	ApplicationTreePanel dialog = new ApplicationTreePanel(getData(), rootNode);
    	dialog.show();
    	
    	// The selection is read right after show(). Null means nothing was chosen, and the list is
    	// left as it is.
    	ItemRecord app = dialog.getSelectedApp();
    	if (app == null) 
    		return;

    	// if the app we chose already has a row in the table, then select that row
    	for (int i=0; i<rootList.getRowCount(); i++) {
    		AppTableModel m = (AppTableModel)rootList.getRow(i);
    		// getId() of the chosen app is dereferenced, so it must not be null.
    		if (app.getId().equals(m.getApp().getId())) {
	    		rootList.setRowSelectionInterval(i,i);
	    		return;
	    	}    		
    	}

    	// Create a new table row and add it.
    	rootList.addRow(new AppTableModel(app, rootList));
    }

    /**
     * Removes the selected roots from the table.
     */
    protected void removeSelectedRoots() {
    	// Rows are collected first and then removed by object, because removing by index inside
    	// the loop would shift the later indexes.
    	int[] selected = rootList.getSelectedRows();
    	Vector vRemove = new Vector(selected.length);
    	for (int i = 0; i < selected.length; i++) {
    		AppTableModel m = (AppTableModel) rootList.getRow(selected[i]);
    		vRemove.add(m);
    	}
    	for (Enumeration e = vRemove.elements(); e.hasMoreElements();) {
    		AppTableModel m = (AppTableModel) e.nextElement();
    		rootList.removeRow(m);
    	}
        // update buttons
        updateButtons();
    }

    /**
     * Updates the enable properties of the add/delete buttons.
     */
    public void updateButtons() {
        // The list itself always stays enabled; only the buttons depend on the manage right.
        boolean canEdit = IsolationMgrPlugin.canManage(getData());
  
        // init checkboxes
        rootList.setEnabled(true);
        addButton.setEnabled(canEdit && (rootNode != null));
  
        // determine whether the remove button should be enabled
        boolean removeEnabled = (canEdit && (rootList.getSelectedRow() != -1));
        int[] selected = rootList.getSelectedRows();
        // Without the right the loop never runs and removeEnabled stays false.
        for (int i=0; canEdit && (i < selected.length); i++) {
        		removeEnabled = removeEnabled && ((AppTableModel)rootList.getRow(selected[i])).isChecked();

        }
        removeButton.setEnabled(removeEnabled);
    }

    /**
     * Validate the data on this panel.
     */
    public boolean setExpanded(boolean fMessage) {
        // This panel has no input to reject.
        return true;
    }


    /**
     * Sets the initial focus.
     */
    public void onFocus() {
        rootList.requestFocus();
    }


    /**
     * Refreshes the panel when an item changes.
     */
    public void onItemChanged(String sInfo, ResourceTreeNode node) {
    	this.reactivate();
    }
    

    // variables
    static Class listClass;


    // private methods

    /*
     * Helper method: loads a class of the given name.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
