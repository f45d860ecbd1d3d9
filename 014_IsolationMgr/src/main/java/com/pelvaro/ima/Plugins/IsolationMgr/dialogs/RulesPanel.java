package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IgnoreFileStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IgnoreNamedStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IgnoreRegistryStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolateFileStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolateNamedStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolateRegistryStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolateTypeStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.NameStep;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.ObjectTypePage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectFileDestPage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectFileSourcePage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectNamedDestPage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectNamedSourcePage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectRegistryDestPage;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RedirectRegistrySourcePage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Farm wizard panel for maintaining the list of isolation rules.
 */
public class RulesPanel extends com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView {

    /**
     * Layout: row 0 is unused, the list spans rows 1 to 4 in column 0, and the buttons and a
     * filler occupy rows 1 to 4 in column 1. The description label and text area follow in rows 5
     * and 6.
     */
    public RulesPanel() {

        // create constraints and layout
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // create the rules list
        int[] cols = new int[] { 115, 115 };
        // The row class is cached in RulesPanel's own static listClass and loaded only once; a
        // missing class throws NoClassDefFoundError.
        rulesList = new SortableTable(listClass == null ? 
        		(listClass = loadClass("com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RulesTableModel"))
			: listClass, cols);
        rulesList.getSelectionModel().addListSelectionListener( new SelectionListener(this) );

        // rules list mouse handling
        rulesList.addMouseListener( new RowDoubleClickListener(this) );

        JScrollPane scroller = new FocusFreeScrollPane(rulesList);
        scroller.setBorder( BorderFactory.createEtchedBorder() );
        scroller.getViewport().setOpaque(true);
        scroller.getViewport().setBackground(rulesList.getBackground());

        // add the rules list
        gbc.gridy = 1;
        // A height of 4 spans the Add, Edit and Delete buttons plus the filler panel.
        gbc.gridheight = 4;
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.insets = new Insets(5, 7, 5, 1);
        gbc.fill = GridBagConstraints.BOTH;
        add(scroller, gbc);

        // add the buttons
        String addString = IsolationMgrPlugin.getResourceText("RULES_ADD_BUTTON");
		addButton = new JButton(MnemonicUtil.stripMnemonics(addString));
        addButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(addButton, addString);
        addButton.addActionListener( new AddActionListener(this) );
        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        // A small vertical weight keeps the buttons near their preferred height; the filler at
        // gridy 4 takes most of the slack.
        gbc.weighty = 0.1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 3, 2, 5);
        add(addButton, gbc);
        String editString = IsolationMgrPlugin.getResourceText("RULES_EDIT_BUTTON");
        editButton = new JButton(MnemonicUtil.stripMnemonics(editString));
        editButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(editButton, editString);
        editButton.addActionListener( new EditActionListener(this) );
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 3, 2, 5);
        add(editButton, gbc);

        String delString = IsolationMgrPlugin.getResourceText("RULES_DELETE_BUTTON");
        deleteButton = new JButton(MnemonicUtil.stripMnemonics(delString));
        deleteButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(deleteButton, delString);
        deleteButton.addActionListener( new RemoveRulesListener(this) );
        gbc.gridy = 3;
        add(deleteButton, gbc);

        // add an empty panel to take up space
        JPanel emptyPanel = new JPanel();
        // A weighty of 10 on this empty panel pushes the three buttons to the top of the column.
        gbc.gridy = 4;
        gbc.weighty = 10;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(emptyPanel, gbc);

        // add the rule description
        JLabel descriptionLabel = new JLabel(IsolationMgrPlugin.getResourceString("RULES_DESCRIPTION"));
        // The constraints carry over from the buttons, so each field set here resets something the
        // previous rows changed.
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new Insets(5, 7, 0, 1);
        add(descriptionLabel, gbc);
        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // The area is display-only: no highlighter, not editable and not focusable, so it stays
        // out of focus traversal.
        descriptionArea.setHighlighter(null);
        descriptionArea.setEditable(false);
        descriptionArea.setRequestFocusEnabled(false);
        descriptionArea.setOpaque(true);
        descriptionArea.setFocusable(false);
        JScrollPane descriptionPane = new JScrollPane(descriptionArea);
        descriptionPane.setBorder( BorderFactory.createEtchedBorder() );
        descriptionPane.getViewport().setOpaque(true);
        descriptionPane.getViewport().setBackground(descriptionArea.getBackground());
        FocusFreeScrollPane.disableScrollBarFocus(descriptionPane);
        gbc.gridy = 6;
        gbc.weightx = 10;
        gbc.weighty = 5;
        gbc.fill = GridBagConstraints.BOTH;
        add(descriptionPane, gbc);

        // set the preferred size
        setPreferredSize(new Dimension(400, 400));
        updateButtons();
    }


    /**
     * Moves data between the GUI and the settings task.
     * When fToTarget is true the GUI is filled from the settings task.
     */
    public void setActive2(boolean fToTarget) {

        // get the settings task object
        AieSettingsTask t = (AieSettingsTask)getOwner();
        
        if (fToTarget) {
        	// we are filling out the GUI with data from our settings object
        	
            // clear the old list
            rulesList.clearRows();

            // add all the rules to the list
            Vector rules = t.getRules();
            Vector tempVector = new Vector(rules.size());
            for (Enumeration e = rules.elements(); e.hasMoreElements();) {
                Setting r = (Setting) e.nextElement();
                // Each Setting gets its own row object, and writing back reads getRule() from
                // each row in list order.
                RulesTableModel m = new RulesTableModel(r);
                tempVector.add(m);
            }
            rulesList.addRows(tempVector);

        } else {
            // load the settings task from our GUI

        	Vector tempVector = rulesList.getRows();
			Vector rules = new Vector(tempVector.size());
            for (Enumeration e = tempVector.elements(); e.hasMoreElements();) {
                RulesTableModel m = (RulesTableModel) e.nextElement();
                rules.add(m.getRule());
            }

            // pass it on
            t.setRules(rules);

        }
        
        // make sure the buttons are enabled/disabled as necessary
        updateButtons();
    }


    /**
     * Shows the rule wizard for the given rule and adds the rule to the list
     * when the wizard is accepted. Returns whether it was accepted.
     */
    protected boolean addRule(Setting settings) {

        // Without the copy right, the method returns false before building or showing the wizard.
        if (!IsolationMgrPlugin.canCopy(getData())) 
        	return false;

        // set up the wizard pages
        WizardPanel model = new WizardPanel();
        model.setButtons(new FinishWizardPanel(model));

        // collect the other existing rules for the item editor
        Collator coll = ImaContext.getCollator();
        // At SECONDARY strength, names that differ only in case compare equal. Rows whose name
        // matches the edited rule's name that way are left out of the rules handed to the editor.
        coll.setStrength(java.text.Collator.SECONDARY);
        Vector tempVector = rulesList.getRows();
        Vector rules = new Vector(tempVector.size());
        for (Enumeration e = tempVector.elements(); e.hasMoreElements();) {
            RulesTableModel m = (RulesTableModel) e.nextElement();        	
            if (coll.equals(settings.getComment(), m.getRule().getComment())) 
            	continue;
            rules.add(m.getRule());
        }

        IsolationItemEditor editor = new IsolationItemEditor(getData(), settings, rules);
        editor.setNavigator(model);

        // add the wizard pages
        model.addPageComponent(ObjectTypePage.TYPE_TITLE, new ObjectTypePage());
        model.addPageComponent(IsolateFileStep.TITLE, new IsolateFileStep());
        model.addPageComponent(IsolateRegistryStep.TITLE, new IsolateRegistryStep());
        model.addPageComponent(IsolateNamedStep.TITLE, new IsolateNamedStep());
        model.addPageComponent(IsolateTypeStep.TYPE_TITLE, new IsolateTypeStep());
        model.addPageComponent(RedirectFileSourcePage.title, new RedirectFileSourcePage());
        model.addPageComponent(RedirectFileDestPage.title, new RedirectFileDestPage());
        model.addPageComponent(RedirectRegistrySourcePage.title, new RedirectRegistrySourcePage());
        model.addPageComponent(RedirectRegistryDestPage.title, new RedirectRegistryDestPage());
        model.addPageComponent(RedirectNamedSourcePage.title, new RedirectNamedSourcePage());
        model.addPageComponent(RedirectNamedDestPage.title, new RedirectNamedDestPage());
        model.addPageComponent(IgnoreFileStep.TITLE, new IgnoreFileStep());
        model.addPageComponent(IgnoreRegistryStep.TITLE, new IgnoreRegistryStep());
        model.addPageComponent(IgnoreNamedStep.TITLE, new IgnoreNamedStep());
        model.addPageComponent(NameStep.TITLE, new NameStep());

        // fire up the wizard
        String titleString = (settings.getComment().equals("")) ?
            IsolationMgrPlugin.getResourceString("RULE_WIZ_TITLE") :
            IsolationMgrPlugin.getResourceString("RULE_WIZ_EDIT_TITLE");
        ComponentItem dialog = new ComponentItem(IsolationMgrPlugin.getInstance(), titleString, model, model);
		dialog.setStatus(32);
        // The wizard is made blocking before it is shown, and editor.isAccepted() is read as soon
        // as showDialog returns.
        dialog.markDirty(true);
        editor.setItem(dialog);
        model.refreshButtons();
        ImaContext.getService().showDialog(dialog, null);

        // An accepted wizard appends a row for settings, then asks the task to recompute rule
        // order.
        if (editor.isAccepted()) {
        	// add the rule to the list and re-sync the rule order
       		rulesList.addRow(new RulesTableModel(settings));
       		AieSettingsTask t = (AieSettingsTask)getOwner();
        	t.updateRuleOrder();
        }

        // update enabled/disabled of buttons
        updateButtons();

        return editor.isAccepted();
    }


    /**
     * This removes all the selected rules from the rules table.
     */
    protected void removeRules() {
        // Rows are gathered before removal so that index shifts cannot skip or misremove rows.
        // Rule order is recomputed even when nothing was selected.
        int[] selected = rulesList.getSelectedRows();
        Vector vRemove = new Vector(selected.length);
        for (int i = 0; i < selected.length; i++) {
        	RulesTableModel m = (RulesTableModel)rulesList.getRow(selected[i]);
        	vRemove.add(m);
        }
        for (Enumeration e = vRemove.elements(); e.hasMoreElements();) {
        	RulesTableModel m = (RulesTableModel)e.nextElement();
        	rulesList.removeRow(m);
        }

        // re-sync order values from all rules
        AieSettingsTask t = (AieSettingsTask)getOwner();
        t.updateRuleOrder();

        // update enabled/disabled of buttons
        updateButtons();
    }


    /**
     * Updates the enabled states of the buttons, based on the current selection
     * in the rules list.
     */
    public void updateButtons() {

        // can we / do we edit?
        boolean canEdit = IsolationMgrPlugin.canCopy(getData());

        // init button states
        int[] selected = rulesList.getSelectedRows();
        // Add needs only the copy right, Edit needs exactly one selected row, and Delete needs at
        // least one.
        addButton.setEnabled(canEdit);
        editButton.setEnabled(canEdit && (selected.length == 1));
        deleteButton.setEnabled(canEdit && (selected.length >= 1));

        // write the description
        String desc = "";
        // A description is shown only for a single selection; none or several clears the area.
        if (selected.length == 1) {
            RulesTableModel m = (RulesTableModel) rulesList.getRow(selected[0]);
            desc = com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask.getDescription(m.getRule());

        }
        descriptionArea.setText(desc);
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
        rulesList.requestFocus();
    }


    /**
     * Refreshes the panel when an item changes.
     */
    public void onItemChanged(String sInfo, ResourceTreeNode node) {
    	this.reactivate();
    }
    

    // variables
    protected SortableTable rulesList;
	protected JButton addButton;
	protected JButton editButton;
	protected JButton deleteButton;
	protected JTextArea descriptionArea;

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
