package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
/**
 * The AppNameField class is used to display a text field for an
 * application's friendly name and its associated label.
 * 
 */
public class AppNameField extends BaseView
{
    /**
     * Creates the field with the layout mode of the given view.
     */
    public AppNameField(BaseView layout)
    {
        super(layout.getViewType(), true, true);

        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Must be last statement in ctor
        init();
    }

    /**
     * Creates the field with the layout mode of the given view and
     * the specified number of columns to size the text field.
     */
    public AppNameField(BaseView layout, int columns)
    {
        super(layout.getViewType(), true, true);

        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Must be last statement in ctor
        init();

        //
        // If specifed, adjust the width of the panel and the text field itself
        //
        // Only an editable field (mode 2) has a length limit.
        if (nameField.getTextField() != null) nameField.getTextField().setLimit(columns, false);
        // The preferred size is captured while the limit equals columns and then pinned. Restoring
        // the limit to 255 below therefore leaves the width unchanged, and the panel takes the
        // same width.
        Dimension textPref = nameField.getComponent().getPreferredSize();
        Dimension pref = ((JComponent) this).getPreferredSize();
        nameField.getComponent().setPreferredSize(textPref);
        pref.width = textPref.width;
        ((JComponent) this).setPreferredSize(pref);
        // Restore length to max length
        // Only an editable field (mode 2) has a length limit.
        if (nameField.getTextField() != null) nameField.getTextField().setLimit(255, false);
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
        init();
    }

    /**
     * Load the value from the settings object.
     */
    public void loadValues ()
    {
        appName = ((TextSetting)getOwner()).getValue ();
    }

    /**
     * Set the focus when the view comes on screen the first time.
     */
    public void focusOnShow ()
    {
        onFocus ();
    }

    /**
     * Save the value from the local var to the setting object.
     */
    public boolean saveValues (boolean reset)
    {
        boolean rc = true;

        ((TextSetting)getOwner()).setValue (appName);
        return rc;
    }

    /**
     * Transfer our values between the local var and the view
     */
    public void setActive2 (boolean toView)
    {
        if (toView)
        {
            // Local var to view
            disposeChildren(this);
            nameField.setText4(appName.trim());
            initChildren(this);
        }
        else
        {
            // View to local var
            appName = nameField.getText3().trim();
        }
    }

    /**
     * Validate the values based on the type of property
     */
    public boolean setExpanded (boolean reportError)
    {
        boolean rc = true;

        // An empty name fails only when reportError is true. With false it passes this check.
        if (appName.length() == 0 && reportError)
        {
            // Friendly name must be provided
            ImaContext.getService().setIntPropertyOn(
                ImaContext.getService().getMainFrame (),
                ResourceManager.getString("ValidateAppNeedsName"),
                ResultCodes.NAME_REQUIRED);
            rc = false;
            nameField.requestFocus2();
        }

        // A name that isValid rejects is still accepted when it equals the stored value ignoring
        // case, so a name can keep its own value. The rejection applies only when reportError is
        // true.
        if (rc && !((TextSetting)getOwner()).isValid(appName))
        {
            if (((!appName.equalsIgnoreCase(((TextSetting)getOwner()).getValue ())) && (reportError))) {
				ImaContext.getService().setIntPropertyOn(
			        ImaContext.getService().getMainFrame (),
			        ResourceManager.getString("ValidateAppNeedsUniqueName"),
			        ResultCodes.NAME_NOT_UNIQUE
			    );
			     rc = false;
			     nameField.requestFocus2();
            }
        }
        // A true result from isAllowed is treated as containing invalid characters.
        if (rc && ((TextSetting)getOwner()).isAllowed (appName) && reportError)
        {
            // Contains invalid characters
            ImaContext.getService().setIntPropertyOn(
                ImaContext.getService().getMainFrame (),
                ResourceManager.getString("ValidateAppFriendlyNameHasInvalids")
                  + " " + ResourceManager.getString("Invalid_Friendly_Name_Chars"),
                ResultCodes.INVALID_FRIENDLY_NAME);
            rc = false;
            nameField.requestFocus2();
        }
        return rc;
    }

    /**
     * Move the focus point to the name field
     */
    public void onFocus()
    {
        // The field is enabled first, because a disabled Swing component cannot take focus.
        nameField.setEnabled2(true);
        nameField.getComponent().requestFocus();
    }

    /**
     * Called when the dialog closes to release references, etc.
     */
    public void clearChildren ()
    {
        super.clearChildren();

        if (nameLabel != null)
        {
            ((JLabel) nameLabel).setLabelFor (null);
            nameLabel = null;
        }
        if (nameField != null)
        {
            nameField.stop ();
            nameField = null;
        }
    }

    /**
     * getDocument
     */
    public Document getDocument ()
    {
        return nameField.getDocument2();
    }

    /**
     * Allow external entity to select all of the text
     */
    public void selectAll ()
    {
        // The selection length comes from appName, the last synced trimmed value, not from the
        // field's current text.
        nameField.select2(0, appName.length ());
    }

    /**
     * Add key listener to fields
     */
    public void attachKeyListener(KeyListener l)
    {
        nameField.addKeyListener5(l);
    }

    /**
     * Remove key listener from fields.
     */
    public void detachKeyListener(KeyListener l)
    {
        nameField.removeKeyListener5(l);
    }

    /**
     * Add a choice listener to fields
     */
    public void addChoiceListener(StyledLabel l)
    {
        nameLabel.matchSize(l);
    }

    /**
     * Set list of choices
     */
    public void setChoices (Vector choices)
    {
        nameLabel.matchSizes(choices);
    }

    /**
     * Clear list of choices
     */
    public void clearChoices ()
    {
        // Label sizes are matched once in setChoices, so no list is kept to clear.
    }

    /** 
     * The UI is built here.
     */
    private final void buildLayout() throws java.lang.Exception {

        setLayout (new GridBagLayout ());
        String labelString = ResourceManager.getFallbackString("Application_Friendly_Name");
        nameLabel.setText (MnemonicUtil.stripMnemonics(labelString));

        // Mode 2 uses two rows with a mnemonic and a label tied to the field. Any other mode uses
        // one row and replaces the label text with the colon form.
        if (getViewType() == 2)
        {
            // One row for the label and one row for the text field
            MnemonicUtil.setHotKey(nameLabel, labelString);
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
        // Only an editable field (mode 2) has a length limit.
        if (nameField.getTextField() != null) nameField.getTextField().setLimit(255, true);
        // Must be last statement in method
        initChildren(this);
    }

    /**
     * This is initialised after the super constructor returns and before buildLayout runs in each
     * constructor.
     */
    protected TextControl nameField = new TextControl(this);
    private StyledLabel nameLabel = new StyledLabel(this);
    private String appName = "";
    private boolean valid = false;
}
