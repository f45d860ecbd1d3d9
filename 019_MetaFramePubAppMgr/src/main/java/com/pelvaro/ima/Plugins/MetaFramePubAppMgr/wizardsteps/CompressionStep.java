package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.Framework.Tools.LabelUtil;
import com.pelvaro.ima.Ext.Framework.pages.WizardPage;
import com.pelvaro.ima.Ext.Framework.pages.controls.PageCheckBox;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

/**
 * Page of the ICA File Wizard used to get whether or not the ICA Stream
 * should be compressed.
 */
public class CompressionStep
    extends WizardPage {
    /**
     * Constructor
     * @param a_wizardType - what type of wizard this is
     */
    public CompressionStep(int a_wizardType) {
        super(a_wizardType);

        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setInitialized(true);
    }

    /**
     * Load the page data from the properties object
     */
    public void loadFromSettings() {
        // Loaded into the field only; the check box is set from it when the page is shown.
        compressionEnabled = ((Sized) getProperties()).isCompressionEnabled();

        super.loadFromSettings();
    }

    /**
     * Save the settings set on this page in the properties object.
     */
    public boolean saveSettings() {
        // The value is written after super.saveSettings and regardless of its result.
        boolean result = super.saveSettings();
        ((Sized) getProperties()).setCompressionEnabled(compressionEnabled);

        return result;
    }

    public void onActivate(boolean a_showing) {
        if (a_showing) {
            suspendChangeTracking();
            compressionOption.setSelected(compressionEnabled);
            resumeChangeTracking();
        } else {
            // The check box is copied into the field only when the page is hidden, so saveSettings
            // writes the state from the last hide, not any change made since then.
            compressionEnabled = compressionOption.isSelected();
        }
    }

    /**
     * This page can be exited at any time.
     * @param a_shouldPrompt parameter ignored in this method
     * @return - whether you can leave or not
     */
    public boolean canLeave(boolean a_shouldPrompt) {
        return true;
    }

    public void focusFirstField() {
        compressionOption.requestFocus();
    }

    public void attachKeyListener(KeyListener a_listener) {
        compressionOption.addKeyListener(a_listener);
    }

    public void detachKeyListener(KeyListener a_listener) {
        compressionOption.removeKeyListener(a_listener);
    }

    public void dispose() {
        super.dispose();

        if (compressionOption != null) {
            compressionOption = null;
        }
    }

    /**
     * Return the compression option
     */
    public PageCheckBox getCompressionOption() {
        return compressionOption;
    }

    // build the common layout components
    private void buildUi()
        throws Exception {
        GridBagLayout grid = new GridBagLayout();
        String name = ResourceManager.getText("Compress_ICA_Stream");

        compressionOption.setText(LabelUtil.getDisplayText(name));

        int wizardType = getWizardType();
        if (wizardType == 2) {
            // Only wizard type 2 gets a mnemonic on the check box.
            LabelUtil.applyMnemonic(compressionOption, name);
        }

        setLayout(grid);

        // The check box is the only component, in a single row that fills the width.
        add(compressionOption.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            Spacing.fieldInsets, 0, 0));

        resumeChangeTracking();
    }

    private PageCheckBox compressionOption = new PageCheckBox(this, 0);
    private boolean compressionEnabled;
}
