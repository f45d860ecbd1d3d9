/*
 * Shows the fee profiles in a name-sorted, single-selection list inside an owned dialog. Add and
 * Edit open a FeeWizard, while Delete, Rename and Duplicate are passed to a
 * FeeProfileSelectionDocument presenter. The constructor builds the widgets with every profile
 * button disabled, registers with FeeProfileNotifier and shows the dialog. setActive2 then fills
 * the list from the presenter once loading succeeds. The ObjectListener callbacks add, remove or
 * re-sort rows in the list model and move the selection. setBusy, reset and actionCompleted switch
 * between a busy state, with everything disabled and a wait cursor, and the normal state, where
 * updateButtons sets the buttons from the current selection.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.BillingObject;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.ObjectListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.NameSortedListModel;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Lists the fee profiles and lets the user add, edit, duplicate,
 * rename and delete them.
 */
public class FeeProfileSelectionView extends BaseView
    implements ActionListener, StringEventListener, ObjectListener {

    /**
     * Built from the window service's current object. Delete, rename and duplicate go through it,
     * and setActive2 reads the loaded profiles from it.
     */
    private FeeProfileSelectionDocument presenter;

    // widgets
    private TypeAheadList profileList;
    /**
     * Wraps profileList with a vertical scrollbar that is always shown. Its size is tied to the
     * button column in buildLayout.
     */
    private JScrollPane listScroll;
    /**
     * New fee profile button
     */
    private JButton newButton;
    /**
     * Edit fee profile button
     */
    private JButton editButton;
    /**
     * Duplicate fee profile button
     */
    private JButton duplicateButton;
    /**
     * Rename fee profile button
     */
    private JButton renameButton;
    /**
     * Delete fee profile button
     */
    private JButton deleteButton;
    /**
     * Close view button
     */
    private JButton closeButton;

    /** Help button. */
    private javax.swing.JButton helpButton;

    /**
     * Underlying data model for the profile list.
     */
    private NameSortedListModel listModel;

    /**
     * Wait cursor when there is work going on in the background
     */
    private SafeWaitCursor waitState = new SafeWaitCursor();

    /**
     * Fee profile icon
     */
    private static final ImageIcon feeIcon = RmPlugin.getInstance().getImage("Resources/feeprofile.gif", "");
    /**
     * Action command strings.
     */
    private static final String ADD_ACTION = "Add fee profile";
    private static final String EDIT_ACTION = "Edit fee profile";
    private static final String DELETE_ACTION = "Delete fee profile";
    private static final String RENAME_ACTION = "Rename fee profile";
    private static final String DUPLICATE_ACTION = "Duplicate fee profile";

    public FeeProfileSelectionView()
    {
        // Registration is paired with removeListener in onSelect. Without that, the notifier would
        // keep calling a closed view.
        FeeProfileNotifier.addListener(this);
        // The widgets must exist before addListeners and disableButtons run, because both use
        // profileList and the buttons.
        buildLayout();
        addListeners();
        // The buttons stay disabled until setActive2 reports a load, so nothing acts on an empty,
        // unloaded list.
        disableButtons();
        
        WindowService context = ImaContext.getService();
        // The presenter and the dialog below both use the same current object from the window
        // service.
        presenter = new FeeProfileSelectionDocument(context.getCurrentObject());
        
        ComponentItem dlg = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("BILLING_PROFILE_DLG_TITLE"), this, this);
        dlg.markDirty(true);
        dlg.setKey("");
        // dialog button flags
        int prompts = 0x10 | 1 | 2 | 0x20;
        // setStatus receives the OR of the four flags, which is 0x33 (51).
        dlg.setStatus(prompts);
        setPendingAction(dlg);
        
        // The view is attached to the presenter before the dialog is shown, so the presenter
        // already holds this view when the dialog runs.
        presenter.addView(this);
        ImaContext.getService().showDialogOwned(
                dlg,
                context.getCurrentObject(),
                SwingUtilities.getWindowAncestor(this));
    }
    
    /**
     * Put all the widgets in the main dialog
     */
    private void buildLayout()
    {
        // The grid has two columns: the label sits above the list in column 0, and the button
        // panel sits beside the list in column 1, row 1.
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 20));
        
        listModel = new NameSortedListModel();
        profileList = new TypeAheadList(listModel);
        profileList.setCellRenderer(new ProfileCellRenderer(this));
        // With single selection, getSelectedValue always names one profile, which is what every
        // profile action acts on.
        profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        profileList.setRequestFocusEnabled(true);
        listScroll = new JScrollPane(profileList);
        listScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        listScroll.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_PROFILE_DLG_LABEL"));
        JLabel listLabel = ComponentFactory.createLabel("BILLING_PROFILE_DLG_LABEL",
                profileList);

        profileList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        profileList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        
        // Build the buttons
        newButton = ComponentFactory.createTextButton("BILLING_NEW");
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
		BaseAction cancelAction = new CancelAction(this,
		        RmPlugin.getString("CLOSE"));
        closeButton = ComponentFactory.createActionButton(
                cancelAction, "BILLING_CLOSE");
        // The cancel action is registered under its Name value. Escape is bound to that name for
        // the whole focused window, so Escape closes the dialog even when the list has focus. The
        // true argument makes the binding fire on key release.
        closeButton.getActionMap().put(
                cancelAction.getValue("Name"),
                cancelAction);
        closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                cancelAction.getValue("Name"));
        
		// Help uses the same pattern as Close, with F1 bound on key release across the focused
		// window.
		BaseAction helpAction = new HelpAction(this,
		        RmPlugin.getString("HELP"));
		helpButton = ComponentFactory.createActionButton(helpAction, "HELP");
		helpButton.getActionMap().put(helpAction.getValue("Name"), helpAction);
		helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
				helpAction.getValue("Name"));

        add(listLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                                              GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(listScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(newButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 10, 0), 0, 0));
        buttonPanel.add(editButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 10, 0), 0, 0));
        buttonPanel.add(duplicateButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 10, 0), 0, 0));
        buttonPanel.add(renameButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 10, 0), 0, 0));
        buttonPanel.add(deleteButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 10, 0), 0, 0));
        buttonPanel.add(closeButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
                                                          GridBagConstraints.HORIZONTAL, new Insets(15, 15, 10, 0), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
                                                          GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        // The list width is fixed at 300, and its minimum and preferred heights equal the button
        // panel's preferred height. This keeps the list as tall as the button column, so all
        // buttons must be in the panel before it is measured.
        listScroll.setMinimumSize(new Dimension(300, buttonPanel.getPreferredSize().height));
        listScroll.setPreferredSize(new Dimension(300, buttonPanel.getPreferredSize().height));
        // A y-weight of 1.0 with fill NONE and a NORTHWEST anchor keeps the buttons at the top of
        // their cell as the dialog grows taller.
        add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
    }

    /**
     * Listen for selection and focus change events and mouse double click.
     */
    private void addListeners()
    {
        profileList.addListSelectionListener(new SelectionHandler(this));
        profileList.addFocusListener(new ListFocusHandler(this));
        profileList.addMouseListener(new DoubleClickHandler(this));
    }

    /**
     * Disable the profile buttons. This is done initially.
     */
    private void disableButtons()
    {
        // New is disabled here as well, unlike the no-selection branch of updateButtons, so even
        // adding waits until setActive2 reports a load.
        newButton.setEnabled(false);
        editButton.setEnabled(false);
        duplicateButton.setEnabled(false);
        renameButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    /**
     * Set the buttons based on the list selection
     */
    private void updateButtons()
    {
        // New does not depend on the selection, so it is enabled whenever the buttons are
        // refreshed.
        newButton.setEnabled(true);
        
        Object value = profileList.getSelectedValue();
        // A null selection fails the instanceof test and falls into the else branch, as does any
        // value that is not a FeeProfile.
        if (value instanceof FeeProfile)
        {
            FeeProfile profile = (FeeProfile)value;
            // Duplicate is offered only when CostCentreUtils.isWithinLength accepts the current
            // name against 80. Edit, Rename and Delete follow the selection alone.
            duplicateButton.setEnabled(CostCentreUtils.isWithinLength(profile.getName(),
                    80));
            editButton.setEnabled(true);
            renameButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
        else
        {
            //Nothing is selected
            editButton.setEnabled(false);
            duplicateButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /*
     * For the Add, Edit, Delete, Rename and Duplicate buttons
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The command is compared with equals against the constants set in buildLayout, and any
        // other command is ignored. Close and Help run through their own actions instead of these
        // commands.
        if (e.getActionCommand().equals(ADD_ACTION))
        {
            onAdd();
        }
        else if (e.getActionCommand().equals(EDIT_ACTION))
        {
            onEdit();
        }
        else if (e.getActionCommand().equals(DELETE_ACTION))
        {
            onDelete();
        }
        else if (e.getActionCommand().equals(RENAME_ACTION))
        {
            onRename();
        }
        else if (e.getActionCommand().equals(DUPLICATE_ACTION))
        {
            onDuplicate();
        }
    }

    /**
     * Switch between the normal state and the busy state, in which the
     * controls are disabled and a wait cursor is shown.
     *
     * @param normalMode true to set the dialog to the normal active state
     */
    public void setBusy(boolean normalMode)
    {
        // Normal mode first restores the profile buttons from the selection through updateButtons.
        // It then re-enables Close and the list, which busy mode also turns off, and hides the
        // wait cursor.
        if (normalMode) {
            updateButtons();
            newButton.setEnabled(true);
            closeButton.setEnabled(true);
            profileList.setEnabled(true);
            waitState.hide();
        }
        else {
            // Every control is disabled, including Close and the list itself, so the selection
            // cannot change and no other action can start while the work runs.
            newButton.setEnabled(false);
            editButton.setEnabled(false);
            duplicateButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
            closeButton.setEnabled(false);
            profileList.setEnabled(false);
            waitState.show();
        }
    }

    /**
     * Open the wizard for a new FeeProfile.
     */
    private void onAdd()
    {
        // Add a new profile
        new FeeWizard(this);
    }

    /**
     * Open the Edit FeeProfile dialog for the selected profile.
     */
    private void onEdit()
    {
        // Nothing happens when no profile is selected; editSelectedProfile relies on this same
        // guard.
        Object value = profileList.getSelectedValue();
        if (value instanceof FeeProfile)
        {
            // Edit the profile
            new FeeWizard(this, (FeeProfile)value);
        }
    }

    /**
     * Delete the selected profile 
     */
    private void onDelete()
    {
        Object value = profileList.getSelectedValue();
        if (value instanceof FeeProfile)
        {
            FeeProfile feeProfile = (FeeProfile)value;
            // The profile is deleted only when showChoiceIn returns 0; any other answer keeps it.
            // This method leaves the list model untouched, and rows are removed in objectDeleted.
            if (ImaContext.getService().showChoiceIn(this, 
                    RmPlugin.getFormattedString("BILLING_PROFILE_DELETE_MSG", 
                            new String [] {feeProfile.getName()}),
                    RmPlugin.getString("BILLING_PROFILE_DELETE_TITLE"),
                    0, 3) == 0)
            {
                presenter.deleteProfile(feeProfile);
            }
        }
    }

    /**
     * Rename the selected profile 
     */
    private void onRename()
    {
        Object value = profileList.getSelectedValue();
        if (value instanceof FeeProfile)
        {
            FeeProfile feeProfile = (FeeProfile)value;
            RenameFeeProfileDialog dlg = new RenameFeeProfileDialog(this, 
                    feeProfile.getName(), this);
            dlg.showDialog();
            // Only a dialog result of 16 is acted on. If the entered text exactly equals the
            // current name, renameProfile is not called.
            if (dlg.getResult() == 16)
            {
                String newName = dlg.getEnteredText();
                if (!feeProfile.getName().equals(newName))
                {
                    presenter.renameProfile(feeProfile, newName);
                }
            }
        }
    }
    
    /**
     * Duplicate the selected profile 
     */
    private void onDuplicate()
    {
        Object value = profileList.getSelectedValue();
        if (value instanceof FeeProfile)
        {
            FeeProfile feeProfile = (FeeProfile)value;
            // generateCopyName receives every item in the model, so the copy's name is built
            // against all current profiles, not just the selected one.
            String cloneName = CostCentreUtils.generateCopyName(feeProfile.getName(), listModel.getItems());
            presenter.duplicateProfile(feeProfile, cloneName);
        }
    }

    /**
     * Scan the list looking for a FeeProfile with the given name.
     *
     * @param name    name to look for
     * @param inform  true to display an error message if not available
     * @return        true if the name is available
     */
    public boolean isNameAvailable(String name, boolean inform)
    {
        // A blank name is never available. For example, "  " trims to length 0 and returns false,
        // with the no-name message when inform is true.
        if (name.trim().length() > 0)
        {
            boolean available = true;
            // Look for a profile that already has this name
            for (Iterator iter = listModel.getItems().iterator(); iter.hasNext();)
            {
                // Every model item is cast to FeeProfile. The match uses String.equals, so it is
                // exact and case-sensitive: with "Standard" in the list, "standard" is reported as
                // available.
                FeeProfile feeProfile = (FeeProfile)iter.next();
                if (feeProfile.getName().equals(name)) {
                    available = false;
                    break;
                }
            }
            if (!available && inform)
            {
            	ImaContext.getService().showInfo(
                    RmPlugin.getFormattedString(
                        "BILLING_PROFILE_DUP_ERR",
                        new String[] { name }),
                    RmPlugin.getString("BILLING_PROFILE_ERR_TITLE"),
                    0);
            }
            return available;
        } else {
            if (inform)
            {
            	ImaContext.getService().showInfo(
                    RmPlugin.getString("BILLING_PROFILE_NONAME_ERR"),
                    RmPlugin.getString("BILLING_PROFILE_ERR_TITLE"),
                    0);
            }
        }
        return false;
    }

    public void setActive2(boolean success)
    {
        if (success)
        {
            // On success the model is replaced with the presenter's profiles, New becomes usable
            // and the first row is selected if there is one. On failure nothing changes, and the
            // buttons stay as disableButtons left them.
            listModel.setAll(presenter.getProfiles());
            newButton.setEnabled(true);
            if (listModel.getSize() > 0)
            {
                profileList.setSelectedIndex(0);
            }
            profileList.requestFocus();
        }
    }

    /**
     * Rename and delete string events need no handling in this view, and setExpanded always
     * returns true.
     */
    public void onRename(String sCaller)
    {
    }

    public void onDelete(String sCaller)
    {
    }

    public boolean setExpanded(boolean interactive)
    {
        return true;
    }

    public void onFocus()
    {
        focusList();
    }

    /**
     * The dialog was activated again, for example after an error message over it was closed.
     */
    public void onAdd(String sCaller)
    {
    	focusList();
    }

    public void onSelect(String sCaller)
    {
        FeeProfileNotifier.removeListener(this);
    }
    
    public void focusList()
    {
        profileList.requestFocus();        
    }

    /**
     * @see ObjectListener#objectAdded
     */
    public void objectAdded(BillingObject object)
    {
        if (object instanceof FeeProfile)
        {
            // Insert and select the new object
            int index = listModel.addItem(object);
            profileList.setSelectedIndex(index);
            profileList.ensureIndexIsVisible(index);
        }
    }

    /**
     * @see ObjectListener#objectDeleted
     */
    public void objectDeleted(BillingObject object)
    {
        if (object instanceof FeeProfile)
        {
            // Remove the selected object then select the one before it
            int nextIndex = profileList.getSelectedIndex() - 1;

            // This removes the currently selected row rather than the object argument, and
            // nextIndex was taken before the removal. Example: a selected index of 3 gives 2 after
            // removal. Index 0 gives -1, which is clamped to 0 if rows remain, and an emptied list
            // is left with nothing selected.
            listModel.removeItem(profileList.getSelectedValue());
            if (listModel.getSize() > 0)
            {
                if (nextIndex < 0)
                {
                    nextIndex = 0;
                }
                // Select the new profile
                profileList.setSelectedIndex(nextIndex);
                profileList.ensureIndexIsVisible(nextIndex);
            }
        }
    }

    /*
     * @see ObjectListener#objectUpdated
     */
    public void objectUpdated(BillingObject object)
    {
    }

    /**
     * @see ObjectListener#objectChanged
     */
    public void objectChanged(BillingObject newObject, BillingObject oldObject)
    {
        if (newObject instanceof FeeProfile && oldObject instanceof FeeProfile)
        {
            // Take the selected profile out, rename it and put it back in order
            FeeProfile feeProfile = (FeeProfile)profileList.getSelectedValue();
            // The selected profile, not newObject, is taken out of the model, given oldObject's
            // name and added back. addItem then returns its new sorted position, which is selected
            // and scrolled into view.
            listModel.removeItem(feeProfile);
            feeProfile.setName(oldObject.getName());
            int index = listModel.addItem(feeProfile);
            profileList.setSelectedIndex(index);
            profileList.ensureIndexIsVisible(index);
        }
    }
    

    /*
     * Put the view into the busy state.
     */
    public void reset()
    {
       setBusy(false);
    }

    /*
     * Return focus to the list and leave the busy state.
     */
    public void actionCompleted()
    {
        profileList.requestFocus();
        // setBusy(true) re-enables the list and Close and restores the profile buttons from the
        // current selection.
        setBusy(true);        
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "FeeProfileSelectionView: ";
    }

    // Accessors used by the list handlers and the cell renderer
    static void refreshButtons(FeeProfileSelectionView view)
    {
        // This runs updateButtons directly, which enables New without checking whether the view is
        // busy.
        view.updateButtons();
    }

    static TypeAheadList getProfileList(FeeProfileSelectionView view)
    {
        return view.profileList;
    }

    static NameSortedListModel getListModel(FeeProfileSelectionView view)
    {
        return view.listModel;
    }

    static void editSelectedProfile(FeeProfileSelectionView view)
    {
        view.onEdit();
    }

    static ImageIcon getFeeIcon()
    {
        // The icon is loaded once, from Resources/feeprofile.gif through the plugin, when the
        // class is initialised, and is shared by every view.
        return feeIcon;
    }
}
