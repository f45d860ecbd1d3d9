package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.util.MessageBox;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.view.PropertyView;
import com.pelvaro.ima.Ext.Framework.view.fields.ChoiceLabel;
import com.pelvaro.ima.Ext.Framework.view.fields.TextFieldView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.codes.ResultCodes;

/**
 * The AppNameField class is used to display a text field for an
 * application's friendly name and its associated label.
 * 
 */
public class AppNameField extends PropertyView
{
    /**
     * Creates the field with the layout mode of the given view.
     */
    public AppNameField(PropertyView layout)
    {
        super(layout.getLayoutMode(), true, true);

        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Must be last statement in ctor
        setReady(true);
    }

    /**
     * Creates the field with the layout mode of the given view and
     * the specified number of columns to size the text field.
     */
    public AppNameField(PropertyView layout, int columns)
    {
        super(layout.getLayoutMode(), true, true);

        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Must be last statement in ctor
        setReady(true);

        //
        // If specifed, adjust the width of the panel and the text field itself
        //
        nameField.setMaxLength(columns);
        // The preferred size is captured while the limit equals columns and then pinned. Restoring
        // the limit to 255 below therefore leaves the width unchanged, and the panel takes the
        // same width.
        Dimension textPref = nameField.getComponent().getPreferredSize();
        Dimension pref = ((JComponent) this).getPreferredSize();
        nameField.getComponent().setPreferredSize(textPref);
        pref.width = textPref.width;
        ((JComponent) this).setPreferredSize(pref);
        // Restore length to max length
        nameField.setMaxLength(255);
    }

    /**
     * Creates the field with the default layout mode.
     */
    public AppNameField()
    {
        // Mode 1 is not 2, so buildLayout uses the single row layout.
        super(1, true, true);

        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Must be last statement in ctor
        setReady(true);
    }

    /**
     * Load the value from the settings object.
     */
    public void loadValues ()
    {
        appName = ((TextSetting)getSetting()).getValue ();
        super.loadValues();
    }

    /**
     * Set the focus when the view comes on screen the first time.
     */
    public void focusOnShow ()
    {
        focusField ();
        super.focusOnShow();
    }

    /**
     * Save the value from the local var to the setting object.
     */
    public boolean saveValues (boolean reset)
    {
        boolean rc = super.saveValues(reset);

        ((TextSetting)getSetting()).setValue (appName);
        return rc;
    }

    /**
     * Transfer our values between the local var and the view
     */
    public void syncFields (boolean toView)
    {
        if (toView)
        {
            // Local var to view
            beginUpdate();
            nameField.reset();
            nameField.setText(appName.trim());
            endUpdate();
        }
        else
        {
            // View to local var
            appName = nameField.getText().trim();
        }
    }

    /**
     * Validate the values based on the type of property
     */
    public boolean validateInput (boolean reportError)
    {
        boolean rc = true;

        // An empty name fails only when reportError is true. With false it passes this check.
        if (appName.length() == 0 && reportError)
        {
            // Friendly name must be provided
            MessageBox.getInstance().showError(
                MessageBox.getInstance().getMainWindow (),
                ResourceManager.getString("ValidateAppNeedsName"),
                ResultCodes.NAME_REQUIRED);
            rc = false;
            nameField.focus();
        }

        // A name that isValid rejects is still accepted when it equals the stored value ignoring
        // case, so a name can keep its own value. The rejection applies only when reportError is
        // true.
        if (rc && !((TextSetting)getSetting()).isValid(appName))
        {
            if (((!appName.equalsIgnoreCase(((TextSetting)getSetting()).getValue ())) && (reportError))) {
				MessageBox.getInstance().showError(
			        MessageBox.getInstance().getMainWindow (),
			        ResourceManager.getString("ValidateAppNeedsUniqueName"),
			        ResultCodes.NAME_NOT_UNIQUE
			    );
			     rc = false;
			     nameField.focus();
            }
        }
        // A true result from isAllowed is treated as containing invalid characters.
        if (rc && ((TextSetting)getSetting()).isAllowed (appName) && reportError)
        {
            // Contains invalid characters
            MessageBox.getInstance().showError(
                MessageBox.getInstance().getMainWindow (),
                ResourceManager.getString("ValidateAppFriendlyNameHasInvalids")
                  + " " + ResourceManager.getString("Invalid_Friendly_Name_Chars"),
                ResultCodes.INVALID_FRIENDLY_NAME);
            rc = false;
            nameField.focus();
        }
        return rc;
    }

    /**
     * Move the focus point to the name field
     */
    public void focusField()
    {
        // The field is enabled first, because a disabled Swing component cannot take focus.
        nameField.setEnabled(true);
        nameField.getComponent().requestFocus();
    }

    /**
     * Called when the dialog closes to release references, etc.
     */
    public void release ()
    {
        super.release ();

        if (nameLabel != null)
        {
            ((JLabel) nameLabel).setLabelFor (null);
            nameLabel = null;
        }
        if (nameField != null)
        {
            nameField.release ();
            nameField = null;
        }
    }

    /**
     * getDocument
     */
    public Document getDocument ()
    {
        return nameField.getDocument();
    }

    /**
     * Allow external entity to select all of the text
     */
    public void selectAll ()
    {
        // The selection length comes from appName, the last synced trimmed value, not from the
        // field's current text.
        nameField.select(0, appName.length ());
    }

    /**
     * Add key listener to fields
     */
    public void attachKeyListener(KeyListener l)
    {
        nameField.addKeyListener(l);
    }

    /**
     * Remove key listener from fields.
     */
    public void detachKeyListener(KeyListener l)
    {
        nameField.removeKeyListener(l);
    }

    /**
     * Add a choice listener to fields
     */
    public void addChoiceListener(ChoiceLabel l)
    {
        nameLabel.addChoiceListener(l);
    }

    /**
     * Set list of choices
     */
    public void setChoices (Vector choices)
    {
        nameLabel.setChoices(choices);
    }

    /**
     * Clear list of choices
     */
    public void clearChoices ()
    {
        nameLabel.clearChoices();
    }

    /** 
     * The UI is built here.
     */
    private final void buildLayout() throws java.lang.Exception {

        setLayout (new GridBagLayout ());
        String labelString = ResourceManager.getFallbackString("Application_Friendly_Name");
        nameLabel.setText (MnemonicUtil.stripMnemonic(labelString));

        // Mode 2 uses two rows with a mnemonic and a label tied to the field. Any other mode uses
        // one row and replaces the label text with the colon form.
        if (getLayoutMode() == 2)
        {
            // One row for the label and one row for the text field
            MnemonicUtil.applyMnemonic(nameLabel, labelString);
            ((JLabel) nameLabel).setLabelFor(nameField.getComponent());
            add (nameLabel, new GridBagConstraints (0,0,1,1
                ,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                LayoutConstants.insetsNoTop,0,0));
            add (nameField.getComponent(), new GridBagConstraints (0,1,1,1
                ,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                LayoutConstants.insetsTop3,0,0));
        }
        else
        {
            // Single row layout
            nameLabel.setText(ResourceManager.getString("DisplayNameColon"));
            add (nameLabel, new GridBagConstraints (0,0,1,1
                ,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, 
                LayoutConstants.insetsNoTop,0,0));
            add (nameField.getComponent(), new GridBagConstraints (1,0,1,1
                ,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, 
                LayoutConstants.insetsTop3,0,0));
        }
        // This 255 limit is the same one the sizing constructor restores.
        nameField.setMaxLength(255, true);
        // Must be last statement in method
        endUpdate();
    }

    /**
     * This is initialised after the super constructor returns and before buildLayout runs in each
     * constructor.
     */
    protected TextFieldView nameField = new TextFieldView(this);
    private ChoiceLabel nameLabel = new ChoiceLabel(this);
    private String appName = "";
    private boolean valid = false;
}
