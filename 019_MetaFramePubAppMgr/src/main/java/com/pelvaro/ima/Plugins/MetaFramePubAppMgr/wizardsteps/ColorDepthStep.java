/*
 * A wizard page that lets the user pick a color depth from a combo box and keeps the choice as a
 * one-byte code in the colorDepth field. loadFromSettings reads the code from the
 * ColorDepthProperties object, onActivate(true) shows it by selecting the matching item,
 * onActivate(false) turns the selected item back into a code, and validateStep writes the code
 * back to the properties. The field is assigned only in loadFromSettings and onActivate(false), so
 * a selection reaches the properties only after the page has been deactivated and then validated.
 * On wizard type 2 the combo sits below the title label; on other types it sits beside it.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.Framework.Tools.LabelUtil;
import com.pelvaro.ima.Ext.Framework.pages.WizardPage;
import com.pelvaro.ima.Ext.Framework.pages.controls.PageComboBox;
import com.pelvaro.ima.Ext.Framework.pages.controls.PageLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

/**
 * Wizard step for the color depth selection
 */
public class ColorDepthStep
    extends WizardPage {

    /**
     * Constructor
     * @param a_wizardType - what type of wizard this is
     */
    public ColorDepthStep(int a_wizardType) {
        super(a_wizardType);

        try {
            // Exceptions from buildUi are printed and swallowed, so construction carries on and
            // the page is still marked initialized.
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setInitialized(true);
    }

    /**
     * Load the data into the UI from the properties object
     */
    public void loadFromSettings() {
        // Only the field is filled here; the combo box shows the value the next time the page is
        // activated with a_showing true.
        colorDepth = ((ColorDepthProperties) getProperties()).getColorDepth();

        super.loadFromSettings();
    }

    /**
     * Validate the data and set the data in the properties
     * object for this step.
     * @return whether or not the settings are ok.
     */
    public boolean validateStep(boolean a_proceed) {
        // The code is written when the base check passes, or on any call with a_proceed false
        // whatever the result; a failed check while proceeding leaves the stored depth untouched.
        boolean result = super.validateStep(a_proceed);

        // save the value when it is valid or when not proceeding
        if (result || !a_proceed) {
            ((ColorDepthProperties) getProperties()).setColorDepth(colorDepth);
        }

        return result;
    }

    public void onActivate(boolean a_showing) {
        if (a_showing == true) {
            // Selecting the stored value from code is done with change tracking suspended so it
            // does not count as a user edit; tracking is resumed after the switch.
            suspendChangeTracking();

            // A code outside the seven cases keeps the current selection; for example the field's
            // default 0, before any load, leaves the Colors256 item chosen in buildUi.
            switch (colorDepth) {
                case 1:
                    colorList.setSelectedItem(ResourceManager.getString("Colors16"));
                    break;

                case 2:
                    colorList.setSelectedItem(ResourceManager.getString("Colors256"));
                    break;

                case 4:
                    colorList.setSelectedItem(ResourceManager.getString("ColorsHigh"));
                    break;

                case 8:
                    colorList.setSelectedItem(ResourceManager.getString("ColorsTrue"));
                    break;

                case 16:
                    colorList.setSelectedItem(ResourceManager.getString("Colors2"));
                    break;

                case 32:
                    colorList.setSelectedItem(ResourceManager.getString("Colors4"));
                    break;

                case 64:
                    colorList.setSelectedItem(ResourceManager.getString("Colors32k"));
                    break;
            }

            resumeChangeTracking();
        } else {

            // Reverse of the switch above, comparing against the same ResourceManager strings used
            // for the items, so both must come from identical keys; text that matches none leaves
            // colorDepth unchanged.
            String color = (String) colorList.getSelectedItem();

            if (color.equals(ResourceManager.getString("Colors2"))) {
                colorDepth = 16;
            } else if (color.equals(ResourceManager.getString("Colors4"))) {
                colorDepth = 32;
            } else if (color.equals(ResourceManager.getString("Colors16"))) {
                colorDepth = 1;
            } else if (color.equals(ResourceManager.getString("Colors256"))) {
                colorDepth = 2;
            } else if (color.equals(ResourceManager.getString("Colors32k"))) {
                colorDepth = 64;
            } else if (color.equals(ResourceManager.getString("ColorsHigh"))) {
                colorDepth = 4;
            } else if (color.equals(ResourceManager.getString("ColorsTrue"))) {
                colorDepth = 8;
            }
        }
    }

    /**
     * This page can always be left.
     * @param a_shouldPrompt ignored in this method.
     * @return whether or not this action was confirmed.
     */
    public boolean canLeave(boolean a_shouldPrompt) {
        return true;
    }

    /**
     * Relate the title label to the given label on wizard type 1.
     */
    public void handleFocusChange(PageLabel a_label) {

        // On other wizard types the title label gets no related label.
        if (getWizardType() == 1) {
            titleLabel.setRelatedLabel(a_label);
        }
    }

    public void focusFirstField() {
        colorList.requestFocus();
    }

    public void attachKeyListener(KeyListener a_listener) {
        colorList.addKeyListener(a_listener);
    }

    public void detachKeyListener(KeyListener a_listener) {
        colorList.removeKeyListener(a_listener);
    }

    public void dispose() {
        // The label's link to the combo is dropped first, then the base class is disposed, then
        // the combo; the null checks make a second dispose call skip these fields.
        if (titleLabel != null) {
            titleLabel.setLabelFor(null);
            titleLabel = null;
        }

        super.dispose();

        if (colorList != null) {
            colorList.dispose();
            colorList = null;
        }
    }

    /**
     * Build the user interface for the page
     */
    private void buildUi()
        throws Exception {
        GridBagLayout grid = new GridBagLayout();
        // The raw resource text feeds both the displayed label text and, on wizard type 2,
        // applyMnemonic.
        String name = ResourceManager.getText("Window_Color_Depth");

        titleLabel.setText(LabelUtil.getDisplayText(name));
        titleLabel.setLabelFor(colorList.getComponent());

        if (getWizardType() == 2) {
            LabelUtil.applyMnemonic(titleLabel, name);
        }

        setLayout(grid);

        // The title takes no horizontal weight, while the combo gets weightx 1 and so absorbs any
        // extra width.
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));

        if (getWizardType() == 2) {
            // Wizard type 2 puts the combo in column 0 of row 1, under the title; other types put
            // it in column 1 of row 0, beside the title.
            add(colorList.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                Spacing.smallTopInsets, 0, 0));
        } else {
            add(colorList.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                Spacing.fieldInsets, 0, 0));
        }

        // Every depth code handled in onActivate is listed. 256 (code 2) is selected until a stored
        // depth is applied.
        colorList.addItem(ResourceManager.getString("Colors2"));
        colorList.addItem(ResourceManager.getString("Colors4"));
        colorList.addItem(ResourceManager.getString("Colors16"));
        colorList.addItem(ResourceManager.getString("Colors256"));
        colorList.addItem(ResourceManager.getString("Colors32k"));
        colorList.addItem(ResourceManager.getString("ColorsHigh"));
        colorList.addItem(ResourceManager.getString("ColorsTrue"));
        colorList.setSelectedItem(ResourceManager.getString("Colors256"));

        validate();
        // Change tracking is resumed only after the items and the initial selection have been set,
        // so these setup changes are not tracked.
        resumeChangeTracking();
    }

    private PageLabel titleLabel = new PageLabel(this);
    private PageComboBox colorList = new PageComboBox(this);
    /**
     * One of the codes 1, 2, 4, 8, 16, 32 or 64 handled in onActivate; the largest, 64, fits in a
     * byte.
     */
    private byte colorDepth;
}
