/*
 * A dialog for saving as a new cost centre: it shows the existing cost centres in a list and asks
 * for a name that is not blank, not an exact duplicate, and passes the name field's own character
 * check. The constructor builds every control disabled, creates a SaveAsCostCentreDocument from
 * the current object, the given cost centres and the optional name, binds the view to it, and
 * shows the dialog. When the view is activated through setActive2(true), it loads the list from
 * the document, fills in a free suggested name and enables the controls. On deactivation it copies
 * the typed name back into the document. setExpanded is the validation hook that combines the
 * character check with the duplicate check.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.NameSortedListModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.LabelledNameField;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

public class SaveAsCostCentreView extends BaseView
        implements StringEventListener {

    private SaveAsCostCentreDocument model;
    private TypeAheadList costCentreList;
    private JScrollPane listScroll;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Holds the cost centres shown in the list. validateName checks for duplicates against these
     * items, so it must be filled before names are suggested.
     */
    private NameSortedListModel costCentreListModel;
    private LabelledNameField nameField;

    public SaveAsCostCentreView(Vector costCentre)
    {
        // Delegates with no preset name.
        this(costCentre, null);
    }

    public SaveAsCostCentreView(Vector costCentre, String name)
    {
        // Components must exist before listeners are bound and controls disabled; they stay
        // disabled until setActive2 enables them.
        buildLayout();
        bindListeners();
        disableControls();

        // The service supplies the current object that the new document is built around.
        WindowService context =
                ImaContext.getService();
        model = new SaveAsCostCentreDocument(
                context.getCurrentObject(), costCentre, name);
        ComponentItem spec =
                new ComponentItem(RmPlugin.getInstance(),
                RmPlugin.getString("BILLING_SAVEAS_TITLE"), this, this);
        spec.setPriority(0x10 | 1 | 2 | 0x20);
        spec.markDirty(true);
        setPendingAction(spec);
        // The document is created and bound before the dialog is shown, so setActive2 finds a model;
        // any call while model is still null is ignored.
        model.addView(this);
        ImaContext.getService().showDialogOwned(spec, RmPlugin.getInstance().getCurrentObject(), ImaContext.getService().getOwnerWindow());
    }

    /**
     * Creates the cost centre list and buttons, and name field
     */
    private void buildLayout()
    {
        // A Dialog ... will be displaying a list of Components and buttons
        setLayout(new java.awt.BorderLayout());
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // List component and container pane
        javax.swing.JPanel listPanel = new javax.swing.JPanel();
        listPanel.setLayout(new java.awt.GridBagLayout());

        costCentreListModel = new NameSortedListModel();
        costCentreList = new TypeAheadList(costCentreListModel);
        costCentreList.setCellRenderer(new CostCentreCellRenderer());
        // Single selection allows at most one cost centre to be picked at a time.
        costCentreList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        costCentreList.setRequestFocusEnabled(true);


        listScroll = new JScrollPane(costCentreList);
        // The vertical scrollbar is always shown, and both minimum and preferred height are fixed
        // at 300. The width is kept at the scroll pane's current preferred width.
        listScroll.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        listScroll.setMinimumSize(new java.awt.Dimension(listScroll.getPreferredSize().width, 300));
        listScroll.setPreferredSize(new java.awt.Dimension(listScroll.getPreferredSize().width, 300));

        listPanel.add(ComponentFactory.createLabel("BILLING_LIST_LABEL", costCentreList), new GridBagConstraints(
                0, 0, 1, 1, 0D, 0D,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        listPanel.add(listScroll, new GridBagConstraints(0, 1, 1, 1, 1D, 1D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Bottom Panel
        nameField = new LabelledNameField("",
                "BILLING_SAVEAS_NAME_LABEL", CostCentreDocument.maxMembers, "BILLING_INVALID_COST_CENTER_NAME_CHARS");

        // Enter on key release, bound with WHEN_IN_FOCUSED_WINDOW, fires the apply action from
        // anywhere in the window. The maps are keyed by the action's Name value.
        Action action = new ApplyAction(this, RmPlugin.getString("BILLING_SAVEAS_OK"));
        okButton = new JButton(action);
        okButton.getActionMap().put(action.getValue("Name"), action);
        okButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), action.getValue("Name"));

        // Escape on release fires the cancel action in the same way.
        Action secondAction = new CancelAction(this, RmPlugin.getString("BILLING_SAVEAS_CANCEL"));
        cancelButton = new JButton(secondAction);
        cancelButton.getActionMap().put(secondAction.getValue("Name"), secondAction);
        cancelButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), secondAction.getValue("Name"));

        javax.swing.JPanel rightButtonPanel = new javax.swing.JPanel();
        rightButtonPanel.setLayout(new GridBagLayout());
        // OK sits above Cancel in a single column.
        rightButtonPanel.add(okButton, new GridBagConstraints(1, 0,
                1, 1, 0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 4, 0), 0, 0));
        rightButtonPanel.add(cancelButton, new GridBagConstraints(1, 1,
                1, 1, 0D, 0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));

        javax.swing.JPanel bottomPanel = new javax.swing.JPanel();
        bottomPanel.setLayout(new GridBagLayout());
        // The name field takes all spare width because weightx is 1, while the button column keeps
        // its natural size.
        bottomPanel.add(nameField,
                new GridBagConstraints(0, 0, 1, 1, 1D, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 10), 0, 0));
        bottomPanel.add(rightButtonPanel,
                new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        add(listPanel, java.awt.BorderLayout.CENTER);
        add(bottomPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Registers the selection and focus listeners on the list
     */
    private void bindListeners()
    {
        costCentreList.addListSelectionListener(
                new SelectedItemListener(this));
        costCentreList.addFocusListener(
                new SelectionColorFocusListener(costCentreList));
    }

    /**
     * When the dialog is opened, these components should be disabled
     */
    private void disableControls()
    {
        // These stay off until setActive2(true) enables them. Cancel is never disabled here.
        nameField.setEnabled(false);
        okButton.setEnabled(false);
        costCentreList.setEnabled(false);
        listScroll.setEnabled(false);
    }

    /**
     * Checks the name against current known cost centres
     */
    public boolean validateName(String name, boolean showErrorDialog)
    {
        // A blank or whitespace-only name is invalid. Otherwise the name is valid unless it
        // exactly matches, case-sensitively, the name of any item in the list model. Trimming is
        // used only for the blank test. For example, with an existing "Alpha", "Alpha" is
        // rejected, while "alpha" and "Alpha " are accepted.
        boolean valid = false;

        if(name.trim().length() > 0)
        {
            valid = true;
            for(Iterator val = costCentreListModel.getItems().iterator(); val.hasNext();)
            {
                CostCentre cc = (CostCentre)val.next();
                if(cc.getName().equals(name))
                {
                    valid = false;
                    break;
                }
            }
        }

        // With showErrorDialog set, a blank name gets the no-name message and a duplicate gets the
        // duplicate message with the name filled in.
        if(valid == false && showErrorDialog)
        {
            if(name.trim().length() > 0)
            {
                ImaContext.getService().showInfoIn(this,
                        RmPlugin.getFormattedString("BILLING_COST_CENTRE_DUP_ERR", new String[] {name}),
                        RmPlugin.getString("BILLING_COST_CENTRE_ERR_TITLE"),
                        0);
            }
            else
            {
                ImaContext.getService().showInfoIn(this,
                        RmPlugin.getString("BILLING_COST_CENTRE_NONAME_ERR"),
                        RmPlugin.getString("BILLING_COST_CENTRE_ERR_TITLE"),
                        0);
            }
        }

        return valid;
    }

    /**
     * It tries the default name first, then the default plus " #1", " #2" and so on, until one is
     * unused. For example, if D and "D #1" already exist, the result is "D #2". validateName is
     * called with false, so no dialogs appear.
     */
    public String suggestName()
    {
        String defName = RmPlugin.getString("BILLING_NEW_COST_CENTRE_NAME");
        String newName = defName;
        int n = 1;
        while(!validateName(newName, false))
            newName = defName + " #" + Integer.toString(n++);

        return newName;
    }

    /**
     * Checks the name field, optionally reporting errors
     */
    public boolean setExpanded(boolean b)
    {
        boolean retVal;
        
        retVal = nameField.hasValidName();
        
        if (retVal)
        {
            retVal = validateName(nameField.getText(), b);
        }
        else if (b)
        {
            ImaContext.getService().setIntPropertyOn(this, RmPlugin.getFormattedString("BILLING_INVALID_COST_CENTER_NAME_MSG", new String[] {RmPlugin.getString("BILLING_INVALID_COST_CENTER_NAME_CHARS")}), OperationResult.IMA_RESULT_BAD_PARAM);
        }
        return retVal;
    }

    /**
     * Updates the control state when dialog is active
     * @param active boolean
     */
    public void setActive2(boolean active)
    {
        // Calls made before the document exists are ignored.
        if(model != null)
        {
            if (active)
            {
                // The list is loaded before suggestName runs, so the suggestion avoids every
                // current cost centre.
                costCentreListModel.setAll(model.getCostCentres());
                nameField.setText(suggestName());
                nameField.setEnabled(true);
                nameField.focusField();
                okButton.setEnabled(true);
                costCentreList.setEnabled(true);
                listScroll.setEnabled(true);
            }
            else
                model.setName(nameField.getText());
        }
    }

    /**
     * Not Implemented
     */
    public void onAdd(String status) {}
    /**
     * Not Implemented
     */
    public void onRename(String title) {}
    /**
     * Resets the nameField
     */
    public void onDelete(String err) {onFocus();}
    /**
     * Not Implemented
     */
    public void onSelect(String err) {}

    public void onFocus()
    {
        // Moves focus to the name field. onDelete uses this as well.
        nameField.focusField();
    }

    public String toString()
    {
        return "SaveAsCostCentreView: ";
    }

    // Accessors for the document, list and name field
    static SaveAsCostCentreDocument getModel(SaveAsCostCentreView view)
    {
        return view.model;
    }

    static TypeAheadList getCostCentreList(SaveAsCostCentreView view)
    {
        return view.costCentreList;
    }

    static LabelledNameField getNameField(SaveAsCostCentreView view)
    {
        return view.nameField;
    }

}
