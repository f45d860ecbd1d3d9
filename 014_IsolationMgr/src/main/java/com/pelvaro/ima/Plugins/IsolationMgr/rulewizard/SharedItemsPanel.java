/*
 * A Swing panel where the user picks either every item or an explicit list of items, and edits
 * that list. The two radio buttons set the mode, and updateButtons enables the list and its
 * buttons from that mode and the list selection, then tells the outer listener. getValue turns the
 * state into a string (empty for all items, Setting.EMPTY_TEXT for an empty list, otherwise the
 * entries joined by semicolons), and setValue parses such a string back. New entries come from a
 * RootsEditor dialog shown through the ImaContext service. The wizard page owner, cast to
 * IsolationItemEditor, checks each entry, and a rejected entry reopens the dialog.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.accounts.BatchListModel;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.BoundAction;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RootsEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SharedItemsPanel extends JPanel
{
    protected JRadioButton allItemsButton;
    protected JRadioButton someItemsButton;
    protected JList        itemList;
    protected JButton      addButton;
    protected JButton      editButton;
    protected JButton      deleteButton;

    /**
     * One dialog configuration is reused for every add, so its value is reset on each call of
     * addItem.
     */
    protected RootsEditor dialogConfig;

    protected ActionListener listener;
    protected RulePage wizardContext;
    /**
     * Passed unchanged to IsolationItemEditor.isValidItem when each new entry is checked.
     */
    protected int maxItems;
    /**
     * When true, the all-items button is never put on the panel, and the some-items button starts
     * selected.
     */
    protected boolean someOnly = false;

    /**
     * Delegates with someOnly false, so both radio buttons are shown.
     */
    public SharedItemsPanel(String wizTool, int maxItems,
                            RulePage wizardContext,
                            RootsEditor dialogConfig,
                            ActionListener listener)
    {
        this(wizTool, maxItems, wizardContext, dialogConfig, listener, false);
    }

    public SharedItemsPanel(String wizTool, int maxItems,
                            RulePage wizardContext,
                            RootsEditor dialogConfig,
                            ActionListener listener,
                            boolean someOnly)
    {
        super(new GridBagLayout());
        this.dialogConfig = dialogConfig;
        this.listener = listener;
        this.maxItems = maxItems;
        this.wizardContext = wizardContext;
        this.someOnly = someOnly;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.insets = new java.awt.Insets(2, 5, 2, 5);

        // create the radio buttons
        ActionListener refreshListener = new RefreshOnActionListener(this);

        // wizTool prefixes the keys _ALL_ITEMS, _SOME_ITEMS and _LIST. The same resource text
        // feeds stripMnemonics for the caption and setHotKey for the shortcut.
        String key = wizTool + "_ALL_ITEMS";
        allItemsButton = new JRadioButton(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        MnemonicUtil.setHotKey(allItemsButton, IsolationMgrPlugin.getResourceText(key));
        allItemsButton.addActionListener(refreshListener);
        gbc.gridwidth = 2;
        // In someOnly mode the button is still created and grouped but not added, so it can never
        // be selected and getValue never returns the all-items value.
        if (!someOnly)
            add(allItemsButton, gbc);

        key = wizTool + "_SOME_ITEMS";
        someItemsButton = new JRadioButton(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        MnemonicUtil.setHotKey(someItemsButton, IsolationMgrPlugin.getResourceText(key));
        someItemsButton.addActionListener(refreshListener);
        // gridwidth is still 2 from above, so each radio button spans both the list column and the
        // button column.
        gbc.gridy = 1;
        if (!someOnly)
            add(someItemsButton, gbc);
        else
            someItemsButton.setSelected(true); // only item selectable, so pre-select it

        // group the radio buttons
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(allItemsButton);
        bgroup.add(someItemsButton);

        // add the list label
        key = wizTool + "_LIST";
        JLabel listLabel = new JLabel(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        MnemonicUtil.setHotKey(listLabel, IsolationMgrPlugin.getResourceText(key));
        listLabel.setLabelFor(itemList);
        gbc.gridy = 2;
        add(listLabel, gbc);

        // add the list
        itemList = new JList(new CaseInsensitiveListModel(this));
        listLabel.setLabelFor(this.itemList);
        JScrollPane listScrollPane = new JScrollPane(itemList);
        listScrollPane.getViewport().setOpaque(true);
        listScrollPane.getViewport().setBackground(itemList.getBackground());
        // The list takes rows 3 to 6 of the first column. Its weights of 10, against 1 for the
        // buttons, give it most of any extra space.
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 4;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 10;
        gbc.weighty = 10;
        add(listScrollPane, gbc);

        itemList.addListSelectionListener(new RefreshOnSelectionListener(this));

        // add the add button
        key = "RULE_WIZ_SHARED_ADD";
        addButton = new JButton(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        addButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(addButton, IsolationMgrPlugin.getResourceText(key));
        // gridx 1 puts the buttons to the right of the list. gridy is still 3, so Add lines up
        // with the list's top row.
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(addButton, gbc);
        addButton.addActionListener(new AddItemListener(this));

        // add the edit button
        key = "RULE_WIZ_SHARED_EDIT";
        editButton = new JButton(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        editButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(editButton, IsolationMgrPlugin.getResourceText(key));
        gbc.gridy = 4;
        add(editButton, gbc);
        editButton.addActionListener(new EditItemListener(this));

        // add the delete button
        key = "RULE_WIZ_SHARED_DELETE";
        deleteButton = new JButton(MnemonicUtil.stripMnemonics(IsolationMgrPlugin.getResourceText(key)));
        deleteButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(deleteButton, IsolationMgrPlugin.getResourceText(key));
        gbc.gridy = 5;
        add(deleteButton, gbc);
        deleteButton.addActionListener(new DeleteItemsListener(this));

        // eat up any remaining space
        gbc.gridy = 6;
        gbc.weighty = 10;
        add(new JPanel(), gbc);

        // Sets the starting enablement. With no radio button selected yet, the list and all three
        // buttons start disabled.
        updateButtons();
    }

    public boolean hasValidSelection()
    {
        // Choosing "some items" with an empty list is not a valid selection.
        return allItemsButton.isSelected() || itemList.getModel().getSize() > 0;
    }

    public String getValue()
    {
        // An empty string stands for all items, and setValue reads it back the same way.
        if (allItemsButton.isSelected())
            return "";

        int count = itemList.getModel().getSize();
        if (count == 0)
            return Setting.EMPTY_TEXT;

        // Joins the entries in list order. For example, entries a, b and c give "a;b;c".
        String value = itemList.getModel().getElementAt(0).toString();
        for (int i=1; i<count; i++)
            value += ";" + itemList.getModel().getElementAt(i);
        return value;
    }

    public void setValue(String value)
    {
        // A null or empty value selects all items. In someOnly mode only the enablement is
        // refreshed, and the list keeps its current entries.
        if (value == null || value.equals(""))
        {
        	if (!someOnly)
        		allItemsButton.setSelected(true);

        	updateButtons();
        }
        else
        {
            someItemsButton.setSelected(true);

            // StringTokenizer skips empty tokens, so "a;;b" yields just a and b.
            StringTokenizer st = new StringTokenizer(value, ";", false );
            Vector tokens = new Vector(st.countTokens());
            while(st.hasMoreTokens())
                tokens.add(st.nextToken());

            BatchListModel model = (BatchListModel) itemList.getModel();
            // Clearing first makes the parsed tokens replace the list instead of being appended to
            // it.
            model.clear();
            model.addAllItems(tokens);
            
            updateButtons();
        }
    }

    public void updateButtons()
    {
        allItemsButton.setEnabled(true);
        someItemsButton.setEnabled(true);
        boolean someItemsSelected = someItemsButton.isSelected();

        itemList.setEnabled(someItemsSelected);

        addButton.setEnabled(someItemsSelected);
        
        // Edit needs exactly one selected entry, while Delete works on one or more.
        Object [] values = itemList.getSelectedValues();
        editButton.setEnabled(someItemsSelected && values.length == 1);
        deleteButton.setEnabled(someItemsSelected && values.length >= 1);

        // Fires command "enableControls" with id 0 after every refresh, so the listener sees each
        // change of mode or selection.
        listener.actionPerformed(new ActionEvent(this, 0, "enableControls"));
    }

    /**
     * Returns true once an entry is added, and false if the dialog closes with nothing modified. A
     * null initValue opens the dialog empty.
     */
    protected boolean addItem(String initValue)
    {
        dialogConfig.setValue(initValue == null ? "" : initValue);
        BoundAction action = dialogConfig.getHandler();
        JComponent dlgPanel = dialogConfig.getComponent();
        {
           Dimension dlgDim = dlgPanel.getPreferredSize();
           // Fixes the dialog width at 400 and keeps its preferred height.
           dlgPanel.setPreferredSize(new Dimension(400, (int) dlgDim.getHeight()));
        }
        ComponentItem dlg = new ComponentItem( 
                                            IsolationMgrPlugin.getInstance(),
                                            dialogConfig.getTitle(),
                                            dlgPanel, action, action );
        // The target can only be set after the ComponentItem exists, because that item is built
        // from the same action.
        action.setTarget(dlg);
        dlg.setKey(dialogConfig.getHelpId());
        dlg.markDirty(true);
        ImaContext.getService().showDialog(dlg, null);

        // The outcome is read right after showDialog returns, from the dialog configuration's
        // modified flag and value.
        if (dialogConfig.isModified())
        {
            String item = dialogConfig.getValue();
            IsolationItemEditor editor = (IsolationItemEditor) wizardContext.getOwner();
            BatchListModel model = (BatchListModel) itemList.getModel();
            // An entry is accepted only if the editor approves it and the model does not already
            // contain it.
            if (editor.isValidItem(item, maxItems) && !model.contains(item))
            {
            	model.addItem(item);
    			itemList.clearSelection();
    			// Selects the new entry and scrolls the list so it is visible.
    			itemList.setSelectedValue(dialogConfig.getValue(), true);
            	return true;
            }

            // invalid or duplicate entry: report it and reopen the dialog with the entered text
            AieErrorReporter.reportError(-1071579119);
            // Reopens the dialog with the rejected text, so the user can correct it. Each
            // rejection adds one nested call, until an entry is accepted or the dialog is left
            // unmodified.
            return addItem(item);
        }
        return false;
    }

    protected void removeSelected()
    {
        BatchListModel model = (BatchListModel) itemList.getModel();
        // The indices are captured before clearSelection, which would otherwise empty them.
        int [] index = itemList.getSelectedIndices();
        itemList.clearSelection();
        model.removeIndices(index);
    }

    public void requestFocus()
    {
        // In someOnly mode the all-items button is not on the panel, so focus goes to the list
        // instead.
        if (someOnly)
            itemList.requestFocus();
        else
            allItemsButton.requestFocus();
    }
}
