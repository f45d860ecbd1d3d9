/*
 * Edits one published application's browser name, description and disabled and hidden flags, and
 * drives an embedded AppAssignmentPanel in step with itself. prepareData copies values from the
 * ApplicationDocument into private working fields. transferData moves them between those fields
 * and the widgets, validate checks them, and validateAndCommit writes them back to the document.
 * Each of these calls is forwarded to the assignment panel, so both panels share one data cycle
 * and one container. Instructions mode leaves out the name field and checkboxes and skips the name
 * checks; saved mode 2 adds mnemonics and a different grid.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.MessageDisplay;
import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.pages.PageContainer;
import com.pelvaro.ima.Ext.Framework.pages.SettingsPage;
import com.pelvaro.ima.Ext.Framework.pages.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.pages.fields.FieldLabel;
import com.pelvaro.ima.Ext.Framework.pages.fields.TextEntryField;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEnvironment;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppAssignmentPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Box;

/**
* This will manage all the properties related to an application.
*/
public
class AppNamePanel extends SettingsPage
{
// ===============================================================
// class variables
// ===============================================================

    private static int instanceCounter = 0;
    private static int modeFlag = 1;

    /**
     * hideCheckbox is made active only while canDisableApp holds, which needs disableCheckbox
     * editable and checked; see refreshState.
     */
    protected CheckBoxField disableCheckbox = new CheckBoxField(this, 1);
    protected CheckBoxField hideCheckbox = new CheckBoxField(this, 1);
    /**
     * browserNameField is labelled by descriptionLabel, holds the description and is capped at 255
     * characters. nameField is labelled by browserNameLabel, holds the browser name and is capped
     * at 38 characters.
     */
    protected TextEntryField browserNameField = new TextEntryField(this);
    protected TextEntryField nameField = new TextEntryField(this);

    private FieldLabel browserNameLabel = new FieldLabel(this);
    private FieldLabel descriptionLabel = new FieldLabel(this);

    // --- Modified In prepareData
    private String appName = "";
    /**
     * Together with appName above, these are working copies. appName carries the document's
     * browser name and browserName carries its description, as prepareData and validateAndCommit
     * map them.
     */
    private String browserName = "";
    private boolean disabled;
    private boolean hidden;

    protected boolean dirty = false;
    private boolean validated = false;

    private boolean instructionsMode = false;

    /**
     * Created in the constructor before buildLayout, which registers labels with it and adds it to
     * the grid. releaseResources sets it to null.
     */
    protected AppAssignmentPanel appAssignmentPanel = null;

    /**
     * The order matters: the assignment panel and instructionsMode must be set before buildLayout,
     * which reads both, along with the saved mode given to the base class. A layout failure is
     * only printed, and the page is still marked loaded.
     */
    public
    AppNamePanel(int defaultSavedMode, boolean instructionsMode)
    {
        super(defaultSavedMode, true, true);

        appAssignmentPanel = new AppAssignmentPanel(this);

        this.instructionsMode = instructionsMode;
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        setLoaded(true);
    } // constructor

    public
    void setContainer(PageContainer parent)
    {
        super.setContainer(parent);
        appAssignmentPanel.setContainer(parent);
    }

    public
    void prepareData()
    {
        // Read in Data from reference before changing it.
        appAssignmentPanel.prepareData();
        // getData must hold an ApplicationDocument here, or this cast throws ClassCastException.
        // The assignment panel is prepared both before and after these reads.
        ApplicationDocument data = (ApplicationDocument) getData();

        // The browser name goes into appName and the description into browserName. transferData
        // then shows appName in nameField and browserName in browserNameField.
        appName = data.getBrowserName();
        browserName = data.getDescription();
        disabled = data.isDisabled();
        hidden   = data.isHidden();

        appAssignmentPanel.prepareData();

        super.prepareData();
    } // prepareData

    /**
     * After the base refresh, focus moves into the assignment panel, and hideCheckbox follows
     * canDisableApp. Unchecking the disable box therefore makes the hide box inactive.
     */
    public
    void refreshState()
    {
        super.refreshState();
        appAssignmentPanel.setInitialFocus();
        hideCheckbox.setActive(canDisableApp());
    }

    /**
     * Nothing is written when the base commit fails. Once it succeeds, the assignment panel
     * commits first and all four document fields are written; the assignment panel's result alone
     * decides the value returned.
     */
    public
    boolean validateAndCommit(boolean validate)
    {
        boolean success = super.validateAndCommit(validate);

        ApplicationDocument doc = (ApplicationDocument) getData();

        if (success)
        {
            success = appAssignmentPanel.validateAndCommit(validate);

            doc.setBrowserName(appName);
            doc.setDescription(browserName);
            doc.setDisabled(disabled);
            doc.setHidden(hidden);
        }

        return (success);
    } // validateAndCommit

    /**
     * With loading true, the working copies are pushed into the widgets. With false, widget values
     * are trimmed and pulled back, so "  Notepad " is kept as "Notepad". The assignment panel then
     * transfers in the same direction.
     */
    public
    void transferData(boolean loading)
    {
        // Save Fields
        if (loading)
        {
            beginUpdate();

            // On load only the description is trimmed; nameField receives appName exactly as
            // stored.
            browserNameField.setText(browserName.trim());
            disableCheckbox.setSelected(disabled);
            hideCheckbox.setSelected(hidden);

            nameField.setText(appName);

            endUpdate();
        }
        else
        {
            appName = nameField.getText().trim();
            browserName = browserNameField.getText().trim();
            disabled = disableCheckbox.isSelected();
            hidden = hideCheckbox.isSelected();
        }

        appAssignmentPanel.transferData(loading);

    } // transferData

    /**
     * Changes only the checkbox, not the working field disabled. The new value reaches the
     * document only after transferData(false) reads the box and validateAndCommit runs.
     */
    public
    void setAppDisabled(boolean disabled)
    {
        beginUpdate();

        disableCheckbox.setSelected(disabled);

        endUpdate();
    }

    /**
     * The assignment panel decides first. The name checks below run only when it passed, validate
     * is true and instructionsMode is off, because that mode does not lay out nameField. Each
     * failure shows a message, focuses nameField and makes the result false.
     */
    public
    boolean validate(boolean validate)
    {
        boolean valid = appAssignmentPanel.validate(validate);

        if (!instructionsMode)
        {
            // The character test is checked before the length, so a name with both problems
            // reports only the invalid characters.
            if (valid && ((ApplicationDocument) getData()).containsInvalidChars(appName) && validate)
            {
                MessageDisplay.getInstance().showMessage(this,
                                     ResourceManager.getString("ValidateAppBrowserNameHasInvalids")
                                     + " "
                                     + ResourceManager.getString("Invalid_Browser_Name_Chars"),
                                     ResultCodes.INVALID_CHARS_ERROR);
                nameField.focusField();
                valid = false;
            }

            // The limit counts bytes in the platform default charset, not characters. nameField
            // accepts 38 characters, but 20 two-byte characters make 40 bytes and fail here.
            if (valid && appName.getBytes().length > 38 && validate)
            {
                MessageDisplay.getInstance().showMessage(this,
                                     ResourceManager.getString("ValidateAppBrowserNameTooManyBytes"),
                                     ResultCodes.NAME_TOO_LONG_ERROR);
                nameField.focusField();
                valid = false;
            }

        } // if instructions mode do not care

        return valid;
    } // validate

    public
    void setInitialFocus()
    {
        appAssignmentPanel.setInitialFocus();
    }

// ===============================================================
// public methods
// ===============================================================

    /**
    * Dispose of resources.
    */
    public
    void releaseResources()
    {
        // The assignment panel is released before the base class. Every member is set to null
        // after release, so a second call skips each block.
        if (appAssignmentPanel != null)
        {
            appAssignmentPanel.releaseResources();
            appAssignmentPanel = null;
        }

        super.releaseResources();

        if (descriptionLabel != null)
        {
           // Clearing setLabelFor drops the label's link to its field component before the fields
           // themselves are released.
           descriptionLabel.setLabelFor(null);
           descriptionLabel = null;
        }
        if (browserNameLabel != null)
        {
           browserNameLabel.setLabelFor(null);
           browserNameLabel = null;
        }
        if (disableCheckbox != null)
        {
            disableCheckbox.releaseResources();
            disableCheckbox = null;
        }
        if (hideCheckbox != null)
        {
            hideCheckbox.releaseResources();
            hideCheckbox = null;
        }
        if (browserNameField != null)
        {
            browserNameField.releaseResources();
            browserNameField = null;
        }
        if (nameField != null)
        {
            nameField.releaseResources();
            nameField = null;
        }
    } // releaseResources

// ===============================================================
// Private methods
// ===============================================================

    /**
    * buildLayout - Loads the resources to be displayed into the panel and
    *          sets up Mnemonics
    *
    */
    private final
    void buildLayout() throws Exception
    {
        // Both instruction labels are local. secondaryInstructionLabel is filled and added only in
        // instructions mode.
        MultiLineLabel instructionLabel = new MultiLineLabel();
        MultiLineLabel secondaryInstructionLabel = new MultiLineLabel();
        String disableText;
        String hideText;
        String descriptionText;
        String browserNameText;

        //
        // Set up the default state
        //

        this.setPreferredSize(new Dimension(PublishedAppPlugin.dialogWidth,PublishedAppPlugin.dialogHeight));
        // Preferred, maximum and minimum sizes are all pinned to the plugin dialog dimensions, so
        // the grid cannot resize the page.
        this.setMaximumSize(new Dimension(PublishedAppPlugin.dialogWidth,PublishedAppPlugin.dialogHeight));
        this.setMinimumSize(new Dimension(PublishedAppPlugin.dialogWidth,PublishedAppPlugin.dialogHeight));

        this.setLayout( new GridBagLayout() );

        // Instruction Field

        if (instructionsMode)
        {
            instructionLabel.setText(ResourceManager.getString("Application_Name_App_Instructions"));
            secondaryInstructionLabel.setText(ResourceManager.getString("Application_Name_App_Instructions2"));
        }
        else
        {
            instructionLabel.setText(ResourceManager.getString("Application_Name_Instructions"));
        }

        // Check Box Fields
        disableText = ResourceManager.getText("Disable_Application");
        // Texts from getText may carry mnemonic markers. They are stripped for display, and only
        // in saved mode 2 are they applied as mnemonics from the original text.
        disableCheckbox.setText(Mnemonics.stripMnemonic(disableText));
        disableCheckbox.addListener(new ItemStateForwarder(this));
        hideText = ResourceManager.getText("Hide_Application");
        hideCheckbox.setText(Mnemonics.stripMnemonic(hideText));

        // Label Fields
        descriptionText = ResourceManager.getText("Application_Description");
        browserNameText = ResourceManager.getText("Application_Browser_Name");

        descriptionLabel.setText(Mnemonics.stripMnemonic(descriptionText));
        browserNameLabel.setText(Mnemonics.stripMnemonic(browserNameText));

        if (getSavedMode() == 2)
        {
            Mnemonics.applyMnemonic(descriptionLabel, descriptionText);
            Mnemonics.applyMnemonic(browserNameLabel, browserNameText);

            Mnemonics.applyMnemonic(disableCheckbox, disableText);
            Mnemonics.applyMnemonic(hideCheckbox, hideText);
        }

        // Labels and fields cross over: descriptionLabel names browserNameField, and
        // browserNameLabel names nameField.
        descriptionLabel.setLabelFor(browserNameField.getComponent());
        browserNameLabel.setLabelFor(nameField.getComponent());

        // The mapping of labels to their position in appAssignmentPanel
        Vector oldLabels = new Vector(2);
        // The assignment panel receives browserNameLabel first and descriptionLabel second.
        oldLabels.add(browserNameLabel);
        oldLabels.add(descriptionLabel);
        appAssignmentPanel.setLabels(oldLabels);

        // Primitive layout
        add (Spacing.createSpacer(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

        // Rows are gridy values. Rigid areas with weighty share the spare height: in instructions
        // mode four take 0.2 each, and the last one, at 1, takes the largest share.
        add (instructionLabel, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));

        if (instructionsMode)
        {
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
            add (appAssignmentPanel, new GridBagConstraints(0, 3, 2, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 5, 2, 1, 0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 8, 2, 1, 0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

            // Instructions mode shows only the description label and its field. nameField, both
            // checkboxes and browserNameLabel are not added, which is why validate skips the name
            // checks there.
            add (descriptionLabel, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
            add (browserNameField.getComponent(), new GridBagConstraints(0, 10, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.smallTopInsets, 0, 0));

            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 11, 2, 1, 0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

            add (secondaryInstructionLabel, new GridBagConstraints(0, 12, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.smallTopInsets, 0, 0));

            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 13, 2, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
        }
        else
        {
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 5, 2, 1, 0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

            add (browserNameLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 9, 2, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

            add (descriptionLabel, new GridBagConstraints(0, 10,  1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
            add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 24, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.noInsets, 0, 0));

            // advanced settings
            if (getSavedMode() == 2)
            {
                // Saved mode 2 stacks nameField, both checkboxes and browserNameField at column 0
                // under their labels. The other branch places nameField and browserNameField in
                // column 1, beside their labels.
                add (appAssignmentPanel, new GridBagConstraints(0, 3, 2, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
                add (nameField.getComponent(), new GridBagConstraints( 0, 7, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
                add (disableCheckbox.getComponent(), new GridBagConstraints( 0, 8, 2, 1, 0, 0.1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.indentFieldInsets, 0, 0));
                add (hideCheckbox.getComponent(), new GridBagConstraints( 0, 9, 2, 1, 0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, Spacing.indentFieldInsets, 0, 0));
                add (browserNameField.getComponent(), new GridBagConstraints(0, 11, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.smallTopInsets, 0, 0));
            }
            // normal state
            else
            {
                add (appAssignmentPanel, new GridBagConstraints(0, 3, 3, 2, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
                add (nameField.getComponent(), new GridBagConstraints( 1, 6, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
                add (disableCheckbox.getComponent(), new GridBagConstraints( 0, 7, 2, 1, 0, 0.1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
                add (hideCheckbox.getComponent(), new GridBagConstraints( 0, 8, 2, 1, 0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
                add (browserNameField.getComponent(), new GridBagConstraints(1, 10, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, Spacing.smallTopInsets, 0, 0));
            }
        }

        // stash labels
        if (getSavedMode() == 2)
        {
            // Only in saved mode 2 does the assignment panel receive browserNameLabel as its name
            // label.
            appAssignmentPanel.setNameLabel(browserNameLabel);
        }

        // -- Set up Constraints
        browserNameField.setMaxLength(255);
        // The 38-character cap matches the 38-byte check in validate. With one-byte characters, a
        // full field sits exactly at the limit and passes.
        nameField.setMaxLength(38);

        // pick up globals
        applyGlobals();

        endUpdate();
    } // buildLayout

    public String toString()
    {
        return ( "MFPubApp:ApplicationName" );
    } // toString

        public String getHelpTopic()
    {
        return "jatMFPubAppSettingsw";
    }

    /**
     * Whether the hide option may be enabled: requires a server version of
     * at least 3 and the disable checkbox being editable and checked.
     */
    private
    boolean canDisableApp()
    {
       // For example, on server version 2 the hide box stays inactive whatever the disable box
       // shows.
       return ServerEnvironment.getVersion() >= 3 && disableCheckbox.isEditable() && disableCheckbox.isSelected();
    } // canDisableApp

    // Gives other classes of this package access to canDisableApp
    static
    boolean checkDisableAllowed(AppNamePanel parent)
    {
       boolean retval = parent.canDisableApp();
       return retval;
    } // checkDisableAllowed
} // class AppNamePanel
