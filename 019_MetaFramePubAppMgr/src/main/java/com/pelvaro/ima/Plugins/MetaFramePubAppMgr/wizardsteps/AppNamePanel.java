package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.Tools.MessageUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.ui.WizardPanel;
import com.pelvaro.ima.Ext.Framework.ui.controls.ContextLabel;
import com.pelvaro.ima.Ext.Framework.ui.controls.TextFieldControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.errors.ResultCodes;

/**
 *
 * This is a panel for entering the friendly name for a published application.
 */
public class AppNamePanel extends WizardPanel
{
    /**
     * Constructor - creates this panel in the mode of the given parent panel.
     */
    public AppNamePanel(WizardPanel parent)
    {
        // The mode comes from the parent and must be set before buildLayout runs, because
        // buildLayout picks the layout from getMode().
        super(parent.getMode(), true, true);

        // A layout failure is only printed. The panel is still marked constructed, possibly with
        // some components missing.
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setConstructed(true);

    }

    /**
     * Sizes the panel to fit maxNameLength columns while the field still accepts up to 255
     * characters. For example, with 30 the field and panel are as wide as 30 columns.
     */
    public AppNamePanel(WizardPanel parent, int maxNameLength)
    {
        super(parent.getMode(), true, true);

        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setConstructed(true);

        nameField.setColumns(maxNameLength);

        // Capture the width while the field is set to maxNameLength columns, before the column
        // count is changed again.
        Dimension fieldSize = nameField.getComponent().getPreferredSize();
        Dimension panelSize = this.getPreferredSize();

        // Pin the captured size so that the later setColumns(255) call is not the one that decides
        // the preferred width.
        nameField.getComponent().setPreferredSize(fieldSize);
        panelSize.width = fieldSize.width;

        this.setPreferredSize(panelSize);

        // Put back 255, the same limit that buildLayout passes to setMaxLength. This only happens
        // after the narrower width has been pinned.
        nameField.setColumns(255);
    }

    /**
     * Mode is fixed at 1, so buildLayout uses the side-by-side layout without a mnemonic.
     */
    public AppNamePanel()
    {
        super(1, true, true);

        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setConstructed(true);
    }

    /**
     * Field initializers run before the constructor body, so both controls exist when buildLayout
     * is called.
     */
    protected TextFieldControl nameField = new TextFieldControl(this);
    private ContextLabel nameLabel = new ContextLabel(this);
    /**
     * Starts empty so that validateInput and selectAll have a string to work with before loadValue
     * runs.
     */
    private String name = "";
    private boolean initialized = false;

    /**
     * Save the info that we have now into our model object.
     * The name is saved whether or not the input is valid.
     */
    public boolean applyChanges(boolean validate)
    {
        boolean ok = super.applyChanges(validate);
        ((AppNameInfo)getModel()).setName(name);
        return ok;
    }


    /**
     * Called to show this panel.
     */
    public void showPanel()
    {
        // The field is enabled and focused before the base class shows the panel.
        focusField();
        super.showPanel();
    }

    /**
     * Load in the Name we have.
     */
    public void loadValue()
    {
        // name is set before delegating, so anything the base class triggers from here sees the
        // model's name.
        name = ((AppNameInfo)getModel()).getName();
        super.loadValue();
    }

    /**
     * Transfer data to or from the UI model.
     *
     */
    public void transferData(boolean toPanel)
    {
        if (toPanel)
        {
            // Listeners are detached while the text is replaced, so the programmatic change is not
            // handled as user input.
            detachListeners();
            nameField.clear();
            nameField.setText(name.trim());
            attachListeners();
        }
        else
        {
            // The text is trimmed, so a name made only of spaces becomes empty and fails the empty
            // check.
            name = nameField.getText().trim();

        }
    }

    /**
     * Called to validate the data on this panel.
     *
     * @return true if the data is valid, false otherwise
     */
    public boolean validateInput(boolean force)
    {
        // With force false no branch can clear isValid, so the result is always true. The empty,
        // unique and character checks only reject when force is set. A name equal to the model's
        // current name, ignoring case, never counts as a duplicate.
        boolean isValid = true;


        //test for empty
        if ((name.length() == 0) && force)
        {
            // no app name
            MessageUtil.getInstance().showMessage(MessageUtil.getInstance().getMainFrame(), ResourceManager.getString("ValidateAppNeedsName"),
                        ResultCodes.APP_NEEDS_NAME);
            nameField.focus();
            isValid = false;
        }

        //test for a unique name
        if (isValid && !((AppNameInfo)getModel()).isNameUnique(name) &&
                !name.equalsIgnoreCase(((AppNameInfo)getModel()).getName()))
        {
            if(force)
            {
                MessageUtil.getInstance().showTitledMessage(MessageUtil.getInstance().getMainFrame(),
                ResourceManager.getString("ValidateAppNeedsUniqueName"), ResourceManager.getString("Application_Name"),
                1);

                nameField.focus();
                isValid = false;
            }
        }

        //test for invalid characters
        if (isValid && ((AppNameInfo)getModel()).hasInvalidChars(name))
        {
            if(force)
            {
                MessageUtil.getInstance().showMessage(MessageUtil.getInstance().getMainFrame(),
                        ResourceManager.getString("ValidateAppFriendlyNameHasInvalids") +
                        " " + ResourceManager.getString("Invalid_Friendly_Name_Chars"),
                        ResultCodes.FRIENDLY_NAME_HAS_INVALIDS);
                nameField.focus();
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Focus the name field
     */
    public void focusField()
    {
        // The field is enabled first because a disabled component does not take focus.
        nameField.setEnabled(true);
        nameField.getComponent().requestFocus();
    }

    /**
     * Release any resources we might still have, called when we're
     * shutting down.
     */
    public void releaseResources()
    {
        // After this call nameField and nameLabel are null. Any method that uses them must not be
        // called again.
        super.releaseResources();

        if (nameLabel != null)
        {
            nameLabel.setLabelFor(null); // Release our hold on the label
            nameLabel = null;
        }

        if (nameField != null)
        {
            nameField.release();
            nameField = null;
        }
    }

    /**
     * Return the document for the name field.
     */
    public Document getDocument() {
        return nameField.getDocument();
    }

    /**
     * Select all the text in the name text box.
     */
    public void selectAll() {
        // The selection length comes from the stored trimmed name, not from the field's current
        // text.
        nameField.select(0, name.length());
    }

    /**
     * Attach a keylistener to the name textbox.
    */
    public void attachKeyListener(KeyListener listener) {
        nameField.addKeyListener(listener);
    }

    /**
     * Detach a keylistener from the name textbox.
    */
    public void detachKeyListener(KeyListener listener) {
        nameField.removeKeyListener(listener);
    }

    /**
     * Sets the context of the label.
     * @param context the label context to set
     */
    public void setLabelContext(ContextLabel context)
    {
        nameLabel.setTextContext(context);
    }

    /**
     * Passes the replacement items on to the label.
     * @see ContextLabel#setReplacementItems(java.util.Vector)
     * @param items a Vector of java.lang.String
     */
    public void setLabelItems(Vector items)
    {
        nameLabel.setReplacementItems(items);
    }

    /**
     * Clears the text context of the label.
     */
    public void clearLabel()
    {
        nameLabel.releaseTextContext();
    }

    /**
     * Build the user interface for this panel.
     */
    private final void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());

        String label = ResourceManager.getText("Application_Friendly_Name");
        // In modes other than 2 this text is replaced further down by the DisplayNameColon string.
        nameLabel.setText(MnemonicUtil.stripMnemonic(label));

        // Mode 2 puts the label above the field with a mnemonic and labelFor. Other modes put the
        // label to the left of the field with neither.
        if (getMode() == 2)
        {
            MnemonicUtil.setMnemonic(nameLabel, label);
            nameLabel.setLabelFor(nameField.getComponent());
            add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.defaultInsets, 0, 0));
            add(nameField.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.smallTopInsets, 0, 0));
        }
        else
        {
            nameLabel.setText(ResourceManager.getString("DisplayNameColon"));
            add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
            add(nameField.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
        }

        // 255 is the input limit that the maxNameLength constructor restores its column count to.
        nameField.setMaxLength(255, true);
        attachListeners();
    }
}
