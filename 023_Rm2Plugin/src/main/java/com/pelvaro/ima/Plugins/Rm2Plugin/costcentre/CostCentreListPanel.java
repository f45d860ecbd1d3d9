/*
 * Shows the current object's cost centres in a sorted, single-selection list next to a column of
 * action buttons, and opens itself as an owned dialog from the constructor. actionPerformed sends
 * each button click, by its action command, to the add, edit, rename, duplicate or delete handler.
 * Add and edit open a CostCentreWizard when LicenseProcessor.hasFr3License() is true and a
 * CostCentreWizardHost otherwise. Rename, duplicate and delete go through the
 * CostCentreSelectionDocument, and the ObjectListener callbacks patch the NameSortedListModel and
 * move the selection. reset and actionCompleted bracket an operation by disabling the controls and
 * then rebuilding their state from the current selection.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.BillingObject;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.ObjectListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.NameSortedListModel;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
* The CostCentreView lists the Cost Centres and offers the buttons which are used
* to create, edit, duplicate, rename and delete Cost Centres.
*
*/
public class
CostCentreListPanel extends BaseView implements ActionListener, StringEventListener, ObjectListener
{
    /**
	 * The list of Cost Centres
	 */
    private CostCentreSelectionDocument selectionDoc;

    /**
     * Widget which displays the list of Cost Centres
     */
    private TypeAheadList list;

    /**
     * Scroll pane area for the list
     */
    private JScrollPane scrollPane;

    /**
     * Button for creating a new CostCentre
     */
    private JButton newButton;

    /**
     * Button for editing a CostCentre
     */
    private JButton editButton;
    /**
     * Duplicate, rename and delete act on the selected cost centre; updateButtons keeps all three
     * disabled while the selection is the cost centre whose name equals INTERNAL_NAME.
     */
    private JButton duplicateButton;
    private JButton renameButton;
    private JButton deleteButton;

    /**
     * Button for closing the Dialog
     */
    private JButton closeButton;
    /**
     * Bound to F1 in buildLayout; unlike Close, it is never disabled by setControlsEnabled, so
     * help stays reachable while an action runs.
     */
    private JButton helpButton;

    // The model associated wit the list
    private NameSortedListModel model;

    /**
     * Shown while setControlsEnabled(false) holds the controls disabled, and hidden again when
     * setControlsEnabled(true) restores them.
     */
    private SafeWaitCursor waitCursor = new SafeWaitCursor();

    /**
     * Name of the cost centre treated as internal; updateButtons and editCostCentre compare
     * against this localized string with an exact, case-sensitive equals.
     */
    private static final String  INTERNAL_NAME = RmPlugin.getString("BILLING_SDB_USERS_COST_CENTER_NAME");

    /**
     * Action commands set on the text buttons in buildLayout and matched in order by
     * actionPerformed; each value must stay distinct, because the first equal command wins.
     */
    private static final String ADD_ACTION = "Add cost centre";
    private static final String EDIT_ACTION = "Edit cost centre";
    private static final String DELETE_ACTION = "Delete cost centre";
    private static final String RENAME_ACTION = "Rename cost centre";
    private static final String DUPLICATE_ACTION = "Duplicate cost centre";

    /**
     * Order matters here: the buttons must exist before addListeners and disableButtons touch
     * them, and the document is created and this view added to it before the dialog is shown.
     */
    public CostCentreListPanel()
    {
    	// Registered here and removed again only in onSelect; nothing else in this class
    	// unregisters the panel.
    	CostCentreEventBus.addListener(this);

        buildLayout();
        addListeners();
        disableButtons();

        // The cast requires the application services instance to be a WindowService; anything else
        // throws ClassCastException.
        WindowService vc = ImaContext.getService();

        // Create the Document
        selectionDoc = new CostCentreSelectionDocument(vc.getCurrentObject());

        // The panel is passed twice, as the dialog's content and as its listener; the dirty mark,
        // empty key and status flags are all set before the dialog is handed to setPendingAction.
        ComponentItem dialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("BILLING_COST_CENTRE_DLG_TITLE"), this, this);
		dialog.markDirty(true);
        dialog.setKey("");
        dialog.setStatus(0x10 | 1 | 2 | 0x20);
        setPendingAction(dialog);

        selectionDoc.addView(this);

        ImaContext.getService().showDialogOwned(dialog, vc.getCurrentObject(), SwingUtilities.getWindowAncestor(this));
    }

    /**
    * Construct the layout.
    * Layout consists of the action buttons stacked
    * vertically, and a list of Cost Centres in a scroll pane
    */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 20));

        // Create the scroll pane and list
        model = new NameSortedListModel();
        // The list shows the sorted model directly, so the indices returned by the model's addItem
        // are used as list indices in objectAdded and objectChanged.
        list = new TypeAheadList(model);
        list.setCellRenderer(new CostCentreCellRenderer());
        list.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        list.setRequestFocusEnabled(true);
        scrollPane = new JScrollPane(list);
        // The vertical scroll bar is always shown, so the list width does not change when the
        // number of cost centres grows past the visible rows.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_COST_CENTRE_DLG_LABEL"));

        // Tie the label to the list
        JLabel listLabel = ComponentFactory.createLabel("BILLING_COST_CENTRE_DLG_LABEL", list);

        // Selection colours
        list.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        list.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

        // Edit Cost Centers Panel
        newButton = ComponentFactory.createTextButton("BILLING_NEW");
		// Every text button shares this panel as its listener; only the action command tells
		// actionPerformed which button was pressed.
		newButton.setActionCommand(ADD_ACTION);
        newButton.addActionListener(this);

        editButton = ComponentFactory.createTextButton("BILLING_EDIT");
		editButton.setActionCommand(EDIT_ACTION);
        editButton.addActionListener(this);

        duplicateButton = ComponentFactory.createTextButton("BILLING_DUPLICATE");
		duplicateButton.setActionCommand(DUPLICATE_ACTION);
        duplicateButton.addActionListener(this);

        renameButton = ComponentFactory.createTextButton("BILLING_RENAME");
		renameButton.setActionCommand(RENAME_ACTION);
        renameButton.addActionListener(this);

        deleteButton = ComponentFactory.createTextButton("BILLING_DELETE");
        deleteButton.setActionCommand(DELETE_ACTION);
        deleteButton.addActionListener(this);


        // The close action is stored in the button's action map under its own NAME and bound to
        // Escape on key release for the whole focused window, so Escape closes the dialog from any
        // child component.
        BaseAction closeA = new CloseAction(this, RmPlugin.getString("BILLING_COST_CENTRE_CLOSE"));
        closeButton = ComponentFactory.createActionButton(closeA, "BILLING_CLOSE");
        closeButton.getActionMap().put(closeA.getValue(BaseAction.NAME), closeA);
        closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), closeA.getValue(BaseAction.NAME));
        // The tooltip is cleared so that these two action buttons show none.
        closeButton.setToolTipText(null);

        // Same pattern as Close, with F1 on key release as the window-wide binding.
        BaseAction helpA = new CostCentersHelpAction(this, RmPlugin.getString("HELP"));
        helpButton = ComponentFactory.createActionButton(helpA, "HELP");
        helpButton.getActionMap().put(helpA.getValue(BaseAction.NAME), helpA);
        helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), helpA.getValue(BaseAction.NAME));
        helpButton.setToolTipText(null);

        // Label
        add(listLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
												   GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
												   new Insets(0,0,0,0), 0, 0));

        // List
        add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        										   GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        										   new Insets(0, 0, 0, 0), 0, 0));

        // Buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        // row is incremented after each button, so the grid rows stay contiguous whether or not
        // the duplicate button is added; help takes the last row without incrementing.
        int row = 0;

        // Pad on the left side of the buttons to give a margin
        buttonPanel.add(newButton, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
			   										GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			   										new Insets(0, 15, 10, 0), 0, 0));

        buttonPanel.add(editButton, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
												GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
												new Insets(0, 15, 10, 0), 0, 0));

        // Without the Fr3 licence the duplicate button is still created and wired to this
        // listener, but it is never placed in the panel.
        if (LicenseProcessor.hasFr3License())
        {
            buttonPanel.add(duplicateButton, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
    				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
    				new Insets(0, 15, 10, 0), 0, 0));
        }

		buttonPanel.add(renameButton, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
    											GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
    											new Insets(0, 15, 10, 0), 0, 0));

        buttonPanel.add(deleteButton, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
												GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
												new Insets(0, 15, 10, 0), 0, 0));



		// Close gets an extra 15-pixel top inset that separates it from the cost centre actions
		// above.
		buttonPanel.add(closeButton, new GridBagConstraints(0, row++, 1, 1, 0, 0,
                                          GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                          new Insets(15, 15, 10, 0), 0, 0));


        buttonPanel.add(helpButton, new GridBagConstraints(0, row, 1, 1, 0, 0,
                                          GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 15, 0, 0), 0, 0));

        // Set the size to the height of the button panel.  This assumes that the button panel
        // is larger than the necessary list size
        scrollPane.setMinimumSize(new Dimension(300, buttonPanel.getPreferredSize().height));
        // Must run after every button is added, because it reads the button panel's preferred
        // height; the list gets a fixed 300-pixel width and exactly that height as both minimum
        // and preferred size.
        scrollPane.setPreferredSize(new Dimension(300, buttonPanel.getPreferredSize().height));

        // Add the button panel
        add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
													GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
													new Insets(0, 0, 0, 0), 0, 0));
    }

    // Attach listeners
    private void addListeners()
    {
        // Selection, focus and mouse handling live in separate listener classes, which reach back
        // into this panel through the static accessors at the end of the class.
        list.addListSelectionListener(new OwnerSelectionListener(this));
        list.addFocusListener(new ListFocusHandler(this));
        list.addMouseListener(new ListMouseHandler(this));
    }

    /**
     * Runs once in the constructor, before any list is loaded; newButton is enabled later by
     * setActive2, and the rest by updateButtons.
     */
    private void disableButtons()
    {
        newButton.setEnabled(false);
        editButton.setEnabled(false);
        duplicateButton.setEnabled(false);
        renameButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    private void updateButtons()
    {
        // Anything other than a CostCentre, including no selection (null), falls to the else
        // branch and disables all four selection buttons.
        final Object selection = list.getSelectedValue();
        if (selection instanceof CostCentre)
        {
            final CostCentre cc = (CostCentre)selection;

            // For example, with an Fr3 licence and the internal cost centre selected, Edit stays
            // enabled but Duplicate, Rename and Delete are disabled; without the licence all four
            // are disabled for it.
            final boolean internalCostCentre = cc.getName().equals(INTERNAL_NAME);
            final boolean fr3License = LicenseProcessor.hasFr3License();

            // Edit - disabled for INTERNAL cost centre in FR1
            editButton.setEnabled(fr3License || !internalCostCentre);

            // Duplicate - disabled for INTERNAL cost centre
            duplicateButton.setEnabled(!internalCostCentre &&
                CostCentreUtils.isWithinLength(cc.getName(), CostCentreDocument.maxMembers));

            // Rename
            renameButton.setEnabled(!internalCostCentre);

            // Delete
            deleteButton.setEnabled(!internalCostCentre);
        }
        else
        {
            editButton.setEnabled(false);
            duplicateButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Handles button actions
     * @param e event
     */
    public void actionPerformed(ActionEvent e)
    {
        // Close and Help run their own actions and are not registered with this listener; any
        // unknown command is ignored.
        if (e.getActionCommand().equals(ADD_ACTION))
        {
            addCostCentre();
        }
        else if (e.getActionCommand().equals(EDIT_ACTION))
        {
            editCostCentre();
        }
        else if (e.getActionCommand().equals(DELETE_ACTION))
        {
            deleteSelected();
        }
        else if (e.getActionCommand().equals(RENAME_ACTION))
        {
            renameSelected();
        }
        else if (e.getActionCommand().equals(DUPLICATE_ACTION))
        {
            duplicateSelected();
        }
    }

    /**
    * Enable or disable buttons
    * @param enabled
    */
	public void setControlsEnabled(boolean enabled)
	{
		if ( enabled )
		{
			// updateButtons runs first, so the four selection buttons reflect the current
			// selection; New, Close and the list are then enabled unconditionally.
			updateButtons();
			newButton.setEnabled(true);
			closeButton.setEnabled(true);
			list.setEnabled(true);
            waitCursor.hide();
		}
		else
		{
			// Everything is disabled, including Close and the list, so the dialog cannot be closed
			// and the selection cannot change while an action runs.
			newButton.setEnabled(false);
            editButton.setEnabled(false);
            duplicateButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
			closeButton.setEnabled(false);
			list.setEnabled(false);
            waitCursor.show();
		}
	}

    /**
    * Creates the view for adding a new Cost Centre
    */
    private void addCostCentre()
    {
    	// Both the Fr3 wizard and the non-Fr3 host receive this panel as owner; the host also
    	// starts with a default name taken from the resources.
    	if (LicenseProcessor.hasFr3License())
        {
    	    new CostCentreWizard(this);
    	}
    	else
        {
            new CostCentreWizardHost(RmPlugin.getString("BILLING_NEW_COST_CENTRE_NAME"), this);
    	}
    }


    /**
    * Creates the view for editing a Cost Centre
    */
    private void editCostCentre()
    {
        final Object selection = list.getSelectedValue();
        if (selection instanceof CostCentre)
        {
            final CostCentre cc = (CostCentre)selection;
            final boolean internalCostCentre = cc.getName().equals(INTERNAL_NAME);

            // The Fr3 wizard opens read-only for the internal cost centre; without the licence the
            // internal cost centre opens nothing, which matches the Edit button that updateButtons
            // disables for it.
            if (LicenseProcessor.hasFr3License())
            {
                if (internalCostCentre)
                {
                    // Fr3 internal cost centre - show read-only members list
                    new CostCentreWizard(cc, true, this);
                }
                else
                {
                    new CostCentreWizard(cc, this);
                }
            }
            else if (!internalCostCentre)
            {
                // Fr1 edit cost centre - editable members list
                new CostCentreWizardHost(cc.getName());
            }
        }
    }

    /**
	* Deletes the selected Cost Center
    */
    private void deleteSelected()
    {
        final Object selection = list.getSelectedValue();
        if (selection instanceof CostCentre)
        {
            final CostCentre cc = (CostCentre)selection;

            // The formatted message receives the cost centre's name; only a result of 0 leads to
            // deletion, and any other answer leaves the list unchanged.
            int result = ImaContext.getService().showChoiceIn(this,
                                    RmPlugin.getFormattedString("BILLING_COST_CENTRE_DELETE_MSG", new String[]{cc.getName()}),
                                    RmPlugin.getString("BILLING_COST_CENTRE_DELETE_TITLE"),
                                    0,
                                    3);

            if (result == 0)
            {
                selectionDoc.deleteCostCentre(cc);
            }
        }
    }

    /**
    * Rename the selected Cost Center
    */
    private void renameSelected()
    {
        final Object selection = list.getSelectedValue();
        if (selection instanceof CostCentre)
        {
            final CostCentre cc = (CostCentre)selection;

            CostCenterRenameDialog dlg = new CostCenterRenameDialog(this, cc.getName());
            dlg.showDialog();
            // Only a dialog result of 16 is acted on, and an unchanged name is skipped, so the
            // document receives no rename that would change nothing.
            if (dlg.getResult() == 16)
            {
                final String newName = dlg.getEnteredText();
                if (!cc.getName().equals(newName))
                {
                    selectionDoc.renameCostCentre(cc, newName);
                }
            }
        }
    }

    /**
    * Duplicate the selected Cost Center
    */
    private void duplicateSelected()
    {
        final Object selection = list.getSelectedValue();
        if (selection instanceof CostCentre)
        {
            final CostCentre cc = (CostCentre)selection;
            // The copy name is generated against the names currently in the model, which are
            // passed in as the list of existing items.
            final String newName = CostCentreUtils.generateCopyName(cc.getName(), model.getItems());
            selectionDoc.duplicateCostCentre(cc, newName);
        }
    }

    /**
     * Returns false for a name that is blank after trimming, or that exactly equals an existing
     * name; the untrimmed text is what gets compared. With "Sales" in the list, "Sales" gives
     * false, "sales" and " Sales" give true, and "   " gives false. When displayError is set, an
     * info message explains each failure.
     */
    public boolean isNameAvailable(String ccName, boolean displayError)
    {
        if (ccName.trim().length() > 0)
        {
            boolean answer = true;

            // Every model item is cast to CostCentre, so the model must hold only cost centres for
            // this loop to work.
            for (final Iterator i = model.getItems().iterator(); i.hasNext();)
            {
                if (((CostCentre)i.next()).getName().equals(ccName))
                {
                    answer = false;
                    break;
                }
            }

            if (!answer && displayError)
            {
                ImaContext.getService().showInfo(RmPlugin.getFormattedString("BILLING_COST_CENTRE_DUP_ERR",
                                                                   new String[]{ccName}),
                                     RmPlugin.getString("BILLING_COST_CENTRE_ERR_TITLE"),
                                     0);
            }

            return answer;
        }
        else
        {
            if (displayError)
            {
                ImaContext.getService().showInfo(RmPlugin.getString("BILLING_COST_CENTRE_NONAME_ERR"),
                                 RmPlugin.getString("BILLING_COST_CENTRE_ERR_TITLE"),
                                 0);
            }

            return false;
        }
    }

    /**
    * This method is called when this view becomes visible and its when the
    * list of Cost Centres is updated
    */
    public void setActive2(boolean visible)
    {
        // Each time the view becomes visible, the model is replaced with the document's current
        // cost centres; hiding the view does nothing.
        if (visible)
        {
            // Set the Cost Centre list
            model.setAll(selectionDoc.getCostCentres());

            // Enable the new button
            newButton.setEnabled(true);

            // Makes things a little easier for the user.
            // If the list isn't empty select the first CC. This will make activation
            // easier
            if (model.getSize() > 0)
            {
                list.setSelectedIndex(0);
            }

            // Setup focus
            list.requestFocus();
        }
    }


    /***** Required view lifecycle methods  *****/
	public void onRename(String bookmark) {
	}

	public void onDelete(String bookmark) {
	}

	/**
	 * The dialog was activated again, for example after an error message over it was closed.
	 */
	public void onAdd(String bookmark) {
		 focusList();
	}

	public void onSelect(String bookmark) {
	    // Ends the bus registration made in the constructor.
	    CostCentreEventBus.removeListener(this);
	}

    public void focusList()
    {
        list.requestFocus();
    }

    public void onFocus()
    {
        focusList();
    }

	/**
	 * Always accepts, since this panel has no input of its own to validate.
	 */
	public boolean setExpanded(boolean force) {
		return true;
	}

    // String representation
    public String toString()
    {
        return "CostCentreSelectionView: ";
    }

    //--------------------------------------------------------------------------
    // ObjectListener methods
    //--------------------------------------------------------------------------

    public void objectAdded(BillingObject obj)
    {
    	if (obj instanceof CostCentre)
        {
    		// addItem returns the sorted position of the new entry, which is then selected and
    		// scrolled into view.
    		final int idx = model.addItem(obj);
    		list.setSelectedIndex(idx);
    		list.ensureIndexIsVisible(idx);
    	}
    }

    public void objectDeleted(BillingObject obj)
    {
    	if (obj instanceof CostCentre)
        {
            // Index of the entry above the removed selection
            int listIdx = list.getSelectedIndex() - 1;

            model.removeItem(list.getSelectedValue());

            // Set selection
            if (model.getSize() > 0)
            {
                if (listIdx < 0)
                {
                    listIdx = 0;
                }
                list.setSelectedIndex(listIdx);
                list.ensureIndexIsVisible(listIdx);
            }
        }
    }

    public void objectUpdated(BillingObject obj)
    {
    	// Requires a CostCentre to be selected; only the code is copied from obj onto the selected
    	// entry, so its name and list position do not change.
    	if (obj instanceof CostCentre)
        {
            // Get current selection
            final CostCentre selected = (CostCentre)list.getSelectedValue();

            // Update fee profile association
            selected.setCode(((CostCentre)obj).getCode());
        }
    }

    public void objectChanged(BillingObject orig, BillingObject copy)
    {
    	// The selected entry is removed, renamed to copy's name and re-added, so the model can
    	// place it at the position that matches its new name; the returned index is then selected
    	// and scrolled into view.
    	if (orig instanceof CostCentre && copy instanceof CostCentre)
        {
            // Get current selection
            final CostCentre selected = (CostCentre)list.getSelectedValue();

            // Remove current selection
            model.removeItem(selected);

            // Rename
            selected.setName(copy.getName());

            // Re-add/Select renamed item
            final int idx = model.addItem(selected);
            list.setSelectedIndex(idx);
            list.ensureIndexIsVisible(idx);
        }
    }

    // An action is starting - so disable controls
    public void reset()
    {
        setControlsEnabled(false);
    }

    // The action is finished - so focus the list and re-enable controls
    public void actionCompleted()
    {
    	// Pairs with reset. setControlsEnabled(true) also refreshes the buttons for the
    	// current selection and hides the wait cursor.
    	list.requestFocus();

        setControlsEnabled(true);
    }

    /**
     * Static accessors used by the list listeners in this package.
     */
    static TypeAheadList getList(CostCentreListPanel panel)
    {
        return panel.list;
    }

    static NameSortedListModel getItems(CostCentreListPanel panel)
    {
        return panel.model;
    }

    /**
     * Lets a selection listener re-run updateButtons after the selection changes.
     */
    static void notifySelectionChanged(CostCentreListPanel panel)
    {
        panel.updateButtons();
    }

    static void editSelected(CostCentreListPanel panel)
    {
        // Goes through the same path as the Edit button, so the licence and internal-name checks
        // apply to this caller too.
        panel.editCostCentre();
    }
}
