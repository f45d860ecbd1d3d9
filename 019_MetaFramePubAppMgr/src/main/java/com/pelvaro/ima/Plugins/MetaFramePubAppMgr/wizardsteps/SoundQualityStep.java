/*
 * A wizard page for choosing audio quality from a four-item combo box and keeping the choice as a
 * byte code: 0 for the HighQualitySound item, 1 for MedQualitySound, 2 for LowQualitySound and 3
 * for SoundOff. loadFromSettings reads the code and an audio-required flag from the Validatable
 * properties, onActivate copies the code into the combo when shown and back out when hidden, and
 * validateStep stores the code. canLeave refuses to leave while audio is required and the code is
 * 3. A label below the combo shows RAVE on or off text; buildUi registers an OwnerActionListener
 * on the combo, and the static refreshRaveLabel recomputes that label for a given page.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.Framework.Tools.LabelUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MessageDialogs;
import com.pelvaro.ima.Ext.Framework.pages.WizardPage;
import com.pelvaro.ima.Ext.Framework.pages.controls.PageComboBox;
import com.pelvaro.ima.Ext.Framework.pages.controls.PageLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.ResultCodes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Page in the ICA File Wizard that gets the desired sound quality
 */
public class SoundQualityStep
    extends WizardPage {

    // ------------------------------------------------------------------------/
    // Public methods

    /**
     * Constructor
     * @param a_wizardType - what type of wizard this is
     */
    public SoundQualityStep(int a_wizardType) {
        super(a_wizardType);

        try {
            // Exceptions from buildUi are printed and swallowed, so the page is still marked
            // initialized.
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
        Validatable props = (Validatable) getProperties();
        qualityLevel = props.getAudioQuality();
        // The required flag is read only here and is used only by canLeave.
        audioRequired = props.isAudioRequired();

        super.loadFromSettings();
    }

    /**
     * Validate the data and set the data in the properties
     * object for this step.
     *
     * @return whether or not the settings are ok.
     */
    public boolean validateStep(boolean a_proceed) {
        boolean result = super.validateStep(a_proceed);
        // The code is stored on every call, whether or not validation passed and whatever
        // a_proceed is.
        storeQuality();

        return result;
    }

    /**
     * Store the quality level in the properties object
     */
    public void storeQuality() {
        ((Validatable) getProperties()).setAudioQuality(qualityLevel);
    }

    /**
     * Perform activation processing
     */
    public void onActivate(boolean a_showing) {

        if (a_showing) {
            suspendChangeTracking();

            // A code outside 0 to 3 keeps the current selection; the field's default 0, before any
            // load, replaces the initial LowQualitySound selection with HighQualitySound.
            switch (qualityLevel) {
                case 0:

                    combo.setSelectedItem(ResourceManager.getString("HighQualitySound"));
                    break;

                case 1:
                    combo.setSelectedItem(ResourceManager.getString("MedQualitySound"));
                    break;

                case 2:
                    combo.setSelectedItem(ResourceManager.getString("LowQualitySound"));
                    break;

                case 3:
                    combo.setSelectedItem(ResourceManager.getString("SoundOff"));
                    break;
            }

            resumeChangeTracking();
        } else {
            // Reverse of the switch above, matched by the same resource strings used for the
            // items; text matching none leaves qualityLevel unchanged.
            String sound = (String) combo.getSelectedItem();

            if (sound.equals(ResourceManager.getString("SoundOff"))) {
                qualityLevel = 3;
            } else if (sound.equals(ResourceManager.getString("LowQualitySound"))) {
                qualityLevel = 2;
            } else if (sound.equals(ResourceManager.getString("MedQualitySound"))) {
                qualityLevel = 1;
            } else if (sound.equals(ResourceManager.getString("HighQualitySound"))) {
                qualityLevel = 0;
            }
        }
    }

    /**
     * Refuse to leave the page while sound is off but audio is required.
     * @param a_shouldPrompt whether or not to show the minimum requirement message.
     * @return whether or not the page can be left.
     */
    public boolean canLeave(boolean a_shouldPrompt) {
        // The check reads qualityLevel, not the combo, so it sees the selection as of the last
        // load or deactivation; for example, required true with code 3 refuses, while required
        // false always allows leaving.
        if (!audioRequired || qualityLevel != 3) {
            return true;
        }

        // With a_shouldPrompt false the page refuses silently; otherwise the message is shown and
        // focus is returned to the combo.
        if (a_shouldPrompt) {

            MessageDialogs.getInstance().showMessage(this,
                ResourceManager.getString("ICAFileAudioMinimumRequirement"),
                ResultCodes.RESULT_CODE_29);

            combo.requestFocus();
        }

        return false;
    }

    /**
     * Return the UI combo box that stores the available sound qualities.
     */
    public PageComboBox getComboBox() {
        return combo;
    }

    /**
     * Relate the title label to the given label on wizard type 1.
     */
    public void handleFocusChange(PageLabel a_label) {

        if (getWizardType() == 1) {
            titleLabel.setRelatedLabel(a_label);
        }
    }

    public void focusFirstField() {
        combo.requestFocus();
    }

    public void attachKeyListener(KeyListener a_listener) {
        combo.addKeyListener(a_listener);
    }

    public void detachKeyListener(KeyListener a_listener) {
        combo.removeKeyListener(a_listener);
    }

    public void dispose() {
        super.dispose();

        // choices is the Vector handed to the combo at construction; it is cleared before the
        // combo is disposed, and the null checks make a second call skip both.
        if (choices != null) {
            choices.clear();
            choices = null;
        }

        if (combo != null) {
            combo.dispose();
            combo = null;
        }

        titleLabel = null;
    }

    // ------------------------------------------------------------------------/
    // Private methods

    private void updateRaveLabel() {
        String label = ResourceManager.getText("RAVE_Label");
        String currentState = "";
        String sound = (String) combo.getSelectedItem();

        // A null selection counts as on, like any item other than SoundOff; for example,
        // LowQualitySound gives the RAVE_Label text, a space and the RAVE_On text.
        if (sound == null) {
            currentState = ResourceManager.getText("RAVE_On");
        } else if (!sound.equals(ResourceManager.getString("SoundOff"))) {
            currentState = ResourceManager.getText("RAVE_On");
        } else {
            currentState = ResourceManager.getText("RAVE_Off");
        }

        ravePrompt.setText(label + " " + currentState);
    }

    private void buildUi()
        throws Exception {
        GridBagLayout grid = new GridBagLayout();
        String name = ResourceManager.getText("Audio_Level");
        titleLabel.setText(LabelUtil.getDisplayText(name));
        titleLabel.setLabelFor(combo.getComponent());

        // Called before any items are added, when the selection is null, so the label starts with
        // the on text.
        updateRaveLabel();

        combo.addActionListener(new OwnerActionListener(this));

        setLayout(grid);

        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));

        if (getWizardType() == 2) {
            LabelUtil.applyMnemonic(titleLabel, name);
        }

        // Wizard type 2 puts the combo in column 0 of row 1, under the title; other types put it
        // in column 1 of row 0, beside the title.
        if (getWizardType() == 2) {
            add(combo.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                Spacing.smallTopInsets, 0, 0));
        } else {
            add(combo.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                Spacing.defaultInsets, 0, 0));
        }

        // this contains the RAVE text
        add(ravePrompt, new GridBagConstraints(0, 2, 1, 1, 1, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
            Spacing.mediumTopInsets, 0, 0));

        combo.addItem(ResourceManager.getString("SoundOff"));
        combo.addItem(ResourceManager.getString("LowQualitySound"));
        combo.addItem(ResourceManager.getString("MedQualitySound"));
        combo.addItem(ResourceManager.getString("HighQualitySound"));
        // LowQualitySound is selected until activation applies a loaded code.
        combo.setSelectedItem(ResourceManager.getString("LowQualitySound"));

        validate();
        resumeChangeTracking();
    }

    /**
     * Package-level static entry point that recomputes the RAVE label of the given page.
     */
    static void refreshRaveLabel(SoundQualityStep instance) {
        instance.updateRaveLabel();
    }

    // --------------------------------------------------------------------------/
    // Private members
    private PageLabel titleLabel = new PageLabel(this);
    private Vector choices = new Vector();
    private PageComboBox combo = new PageComboBox(choices, this);
    private JLabel ravePrompt = new JLabel();
    /**
     * One of the codes 0 to 3 mapped in onActivate.
     */
    private byte qualityLevel;
    private boolean audioRequired;
}
