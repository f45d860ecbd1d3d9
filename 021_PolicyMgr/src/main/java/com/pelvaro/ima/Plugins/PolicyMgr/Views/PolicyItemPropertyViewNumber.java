package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Property view for a number policy item.
 */


public class PolicyItemPropertyViewNumber extends PolicyItemPropertyView implements TabListener {

// GUI Components

    private LabelTextArea statusLabel; // instructions
    private StyledLabel labelField; // label for number field
    private IntegerControl numberField;    // number value

    /**
     * This field is the document-facing value. The spinner holds edits until setActive2(false)
     * copies them here.
     */
    protected int numberValue; // state of number

    /**
     * Constructor
     */

    public PolicyItemPropertyViewNumber( TreeItem itemContext, int intState, String itemName, int fileVersion, int mode )
    {
        // Resource keys are derived from the item name, so item "Foo" uses "Foo_Instructions" and
        // "Foo_Label". Build failures are printed and rethrown, so the view is not constructed.
        super(itemContext, fileVersion, itemName, "", TabItem.STATE_CHECKED, intState, PolicyPlugin.viewBuilder.toPropertyName(itemName), mode);

            try {
                buildFields(itemName + "_Instructions", itemName + "_Label");
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        init();
        }

    /**
     * This is the same as the constructor's build step but with caller-given resource keys. A
     * build failure is printed, and the view is still marked initialised.
     */
    private void initWithRetry(String instructions, String fieldLabel, int retryCount)
        {
        try {
            buildFields(instructions, fieldLabel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        init();
        }

    /**
     * Enable / Disable edit mode
     */

    public void setActive2(boolean editMode) {
        super.setActive2(editMode);

        if (editMode) {
            setDirty(false);

            // put data to controls (if required)
            numberField.setValue(numberValue);

            setDirty(false);
        }
        else {
            // put data back from controls
            numberValue = numberField.getValue();
        }
    }

    /**
     * This checks the stored state, not the widget's current selection. When the setting is
     * enabled, the value must be greater than zero. An invalid value returns false, whether or
     * not showError is set.
     */
    public boolean validateInput(boolean showError) {
        boolean valid = true;

        if (state.equals(TabItem.STATE_UNCHECKED)) {
            if (numberValue <= 0) {
                valid = false;

                // a required value must be positive
                if (showError) {
                    Component srchost = this;

                    final String mandatorymessage = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
                    final String mandatorytitle = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");

                    ImaContext.getService().showInfoIn(srchost, mandatorymessage, mandatorytitle, 0);

                    // Focus goes back to the spinner so the rejected value can be corrected at
                    // once.
                    focusControl();
                }
            }
        }
        if (!valid) {
            return false;
        }

        return valid;
    }

    public void focusControl() {

        numberField.requestFocus2();
    }

    public void dispose() {

        super.dispose();

        if (statusLabel != null) {
            statusLabel = null;
        }

        if (labelField != null) {
            labelField.setLabelFor(null);
            labelField = null;
        }

        if (numberField != null) {
            numberField.stop();
            numberField = null;
        }
    }

    /**
     * Row 0 holds the note label only when the feature is enabled for this mode. Otherwise row 0
     * stays empty.
     */
    private void buildFields(String instructionResName, String fieldResName) throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // add a 'note' label at the top if necessary
        if (PolicyPlugin.isFeatureEnabled(mode)) {
            LabelTextArea verLabel = new LabelTextArea();

            String value = PolicyPlugin.getInstance().getBundleString("Version_Note");
            verLabel.setText(value);

            Font origFont = verLabel.getFont();
            Font boldFont = origFont.deriveFont(origFont.getStyle() | Font.BOLD);
            verLabel.useDefaultFont = false;
            verLabel.setFont(boldFont);

            add(verLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                LayoutInsets.paddingBottomLarge, 0, 0));
        }

        // master label
        String value;
        // Monitored views use the key as given. Other views append "_Monitor", so
        // "Foo_Instructions" becomes "Foo_Instructions_Monitor".
        if ((mode == 2))
        {
            value = PolicyPlugin.getInstance().getBundleString(instructionResName);
        }
        else
        {
            value = PolicyPlugin.getInstance().getBundleString(instructionResName + "_Monitor");
        }

        statusLabel = new LabelTextArea(value);

        value = PolicyPlugin.getInstance().getBundleString(fieldResName);
        labelField = new StyledLabel(this);
        labelField.setText(MnemonicUtil.stripMnemonics(value));

        if ((mode == 2))
        {
            MnemonicUtil.setHotKey(labelField, value);
        }

        numberField = new IntegerControl(0, 7, this);
        // This links the label to the spinner's component. releaseResources clears the link before
        // dropping the label.
        labelField.setLabelFor(numberField.getComponent() );

        add(statusLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingBottomLarge, 0, 0));

        add(labelField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutInsets.paddingNone, 0, 0));

        // Mode 2 places the spinner under the label across both columns, and also applies the
        // mnemonic regardless of monitoring. Other modes place it in column 1, beside the label.
        if (mode == 2) {
            // put the control below the label
            add(numberField.getComponent(), new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, LayoutInsets.paddingTop3, 0, 0));

            MnemonicUtil.setHotKey(labelField, value);
            labelField.highlight();

        }
        else {
            // put the control next to the label
            add(numberField.getComponent(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, LayoutInsets.noInsets, 0, 0));
        }

        // panel to force everything to the top
        add(new JPanel(), new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.noInsets, 0, 0));

        setDirty(false);
    }

    public String toString()
    {
        return "PolicyItemPropertyViewNumber: " + widget;
    }


    // From PolicyItemPropertyView

    public void activate() {
        // The document holds several number items, and itemIndex selects this view's entry.
        numberValue = ((PolicyPropertiesDocument)getOwner()).getCounter(itemIndex);
        super.activate();
    }

    public boolean setExpanded( boolean saveToServer ) {
        boolean done = super.setExpanded( saveToServer );
        if ( done ) {
            // write controls back to document
            ((PolicyPropertiesDocument)getOwner()).setCounter(itemIndex, numberValue);
        }
        return done;
    }

    /**
     * Item validation performed when the tab is about to change.
     * @param tabName The name of the current tab
     * @param value The current value (not checked here)
     * @return true if the tab can be changed (validation checks passed)
     */

    public boolean canCloseTab(String tabName, ResourceTreeNode value)
    {
        // setActive2(false) runs first so numberValue reflects the spinner. The check uses the
        // widget's current selection rather than the stored state, so a type just changed on this tab
        // is honoured. Failure returns false instead of throwing.
        boolean valueIsValid = true;

        // copy the control values back into the fields
        setActive2(false);

        Short currentSetting = getWidget().getState();

        if (currentSetting.equals(TabItem.STATE_UNCHECKED) ) {

            if (numberValue <= 0) {
                valueIsValid = false;

                Component srchost = this;

                final String mandatorymessage = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
                final String mandatorytitle = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");

                ImaContext.getService().showInfoIn(srchost, mandatorymessage, mandatorytitle, 0);

                focusControl();
            }
        }

        return valueIsValid;
    }

    public void tabCreated(String key, ResourceTreeNode data) { }
    public void onTabClosed(String key, ResourceTreeNode data) {}
    public void onTabSelected(String key, ResourceTreeNode data) {}


}
