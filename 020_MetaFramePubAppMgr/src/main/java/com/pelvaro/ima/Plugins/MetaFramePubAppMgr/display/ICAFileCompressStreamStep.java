package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CompressionPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * ICAFileCompressStreamStep asks the user whether the
 * ICA stream of the new ICA file should be compressed.
 *
 */
public class ICAFileCompressStreamStep extends BaseTabbedView {

    /**************************************************
     * Create this wizard step.
     */
    public ICAFileCompressStreamStep() {
        super();

        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    /**************************************************
     * Attaches document object.
     * @param doc The document object to be attached.
     */
    public void setOwner(BaseDocument doc) {
        super.setOwner(doc);
        compressOptions.setOwner(doc);
    }

    /**************************************************
     * Reset the values in the UI.
     */
    public void activate() {
        // The panel is loaded before the base class, so the base loadValues sees the panel's
        // values already in place.
        compressOptions.loadSettings();
        super.activate();
    }

    /**************************************************
     * Try to save changes made to the configuration data
     * by the user while visiting this step.
     * @return True iff the changes were successfully written.
     */
    public boolean commitChanges() {
        // compressOptions is committed only after the base commit succeeds. Its own result is
        // included, so the returned value reflects both commits.
        boolean result = super.tryClose();

        if (result)
            result = compressOptions.saveSettings();

        return result;
    }

    /**************************************************
     * Move data between the document model and the UI.
     * @param commitOnWrite Specifies the direction of movement.
     */
    public void setActive2(boolean commitOnWrite) {
        // Only the compression panel moves data; this step keeps no values of its own.
        compressOptions.setActive2(commitOnWrite);
    }

    /**************************************************
     * Check to see if the user provided documents
     * are valid. We accomplish this by asking the
     * Compress step to perform the required validation
     * on our behalf.
     * @param dispOnly Specifies that we should check
     *			the display settings, rather than the
     *			document data.
     * @return Returns true if the data is valid.
     */
    public boolean setExpanded(boolean dispOnly) {
        // Validation is delegated entirely to the compression panel.
        return compressOptions.setExpanded(dispOnly);
    }

    /**************************************************
     * Prepare to navigate.  We could either be visiting
     * the next or previous step.  If we are exiting with
     * Next, then we return true if the data displayed
     * in this page can be written to the underlying
     * document and if this can be accomplished without
     * validation errors.
     * @param dispOnly Indicates that we should check
     *                  data coming from the UI.
     * @return Returns true if the step has checked and
     *                  written out its data, if need be.
     */
    public boolean setActive(boolean dispOnly) {
        boolean result = true;
        // Leaving with GUI data depends on the commit succeeding. Leaving with stored data still
        // commits, but navigation is always allowed.
        if (dispOnly) {
            result = commitChanges();
        }
        else
            commitChanges();

        if (result) {
            // dataChanged is cleared only after a successful commit, so a failed commit keeps the
            // step marked as changed.
            setDirty(false);
        }

        return result;
    }

    /**************************************************
     * Determine the name of this step.
     * @return Returns the name of this step.
     */
    public String getTitle() {
        return IcaFileDocument.titleAudio;
    }

    /**************************************************
     * Retrieve the title of the next step to visit.
     * @return Returns the title of the next step to visit.
     */
    public String getDescription() {
        return IcaFileDocument.titleEncryption;
    }

    /**************************************************
     * Enable or disablke wizard navigation
     * buttons based on whether the content of this
     * step is complete or not.
     */
    public void refresh() {
        // Button 3 is enabled unconditionally whenever this step is shown; nothing on this step
        // can disable it.
        if (isActive()) {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(3, true);
        }
    }

    /**************************************************
     * check if operation requires data revalidation
     * @return true if the operation reqires the data to be revalidated
     */
    public boolean needsRevalidation() {
        // This step never asks the wizard to revalidate data.
        return false;
    }

    /**************************************************
     * check if operation requires calculation of next and finish button's visibility
     * @return true if the operation reqires the visibility to be recalculate
     */
    public boolean isSelected() {
        return false;
    }

    /**************************************************
     * Display the correct help page for this wizard step.
     */
    public void reset() {
        IMAHelpMgr.showHelp(getTitle2());
    }

    /**************************************************
     * Return help id for the HelpManager
     *
     * @return the help id for this screen
     */
    public String getTitle2() {
        return "jatICAFileWizL3";
    }

    /**************************************************
     * Get the icon for this step.
     * Select the appropriate one from the
     * presentation document.
     * @return The Icon for this wizard step.
     */
    public ImageIcon getIcon() {
       return ((IcaFileDocument)getOwner()).getWizardIcon();
    }

    /**
     * Set the focus on the first field in the step
     */
    public void onFocus() {
        compressOptions.onFocus();
    }

    /**************************************************
     * Add the given keylistener to the list of
     * keylisteners in the step.
     *
     * @param _keyListener the keylistener
     */
    public void addNavigationKeyListener(KeyListener _keyListener) {
        compressOptions.addFieldKeyListener(_keyListener);
    }

    /**************************************************
     * Remove the given keylistener from the in the step.
     *
     * @param _keyListener the keylistener
     */
    public void removeNavigationKeyListener(KeyListener _keyListener) {
        compressOptions.removeFieldKeyListener(_keyListener);
    }

    /**************************************************
     * Initialize the layout of GUI components for this
     * wizard step.
     */
    private void initLayout() throws Exception {

        // All text comes from ResourceManager keys, so labels follow the resource bundle rather
        // than literals.
        instructionText.setText(ResourceManager.getString("ICA_File_Compress_Instructions"));

        this.setLayout(layout);

        compressLabel.setText(ResourceManager.getString("Compress_ICA_Stream"));

        noButton.setText(ResourceManager.getString("No"));
        yesButton.setText(ResourceManager.getString("Yes"));

        compressPanel.setLayout(innerLayout);

        //Put the components onto the main panel
        this.add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        // This spacer has weighty 0.1 and takes a small share of extra height above the options.
        this.add(new BasePanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1,
               GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(compressOptions, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
               GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // This filler shares remaining height equally with compressOptions, since both have
        // weighty 1.0.
        this.add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
               GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
    }

    public String toString() { return "ICAFileAskToCompressStreamWizardStep"; }

    private boolean compressPending;

    private LabelTextArea instructionText = new LabelTextArea();

    private GridBagLayout layout = new GridBagLayout();

    private BasePanel compressPanel = new BasePanel();
    private LabelTextArea compressLabel = new LabelTextArea();
    private JRadioButton noButton = new JRadioButton();
    private JRadioButton yesButton = new JRadioButton();
    private ButtonGroup buttonGroup = new ButtonGroup();

    private GridBagLayout  innerLayout = new GridBagLayout();

    private CompressionPanel compressOptions = new CompressionPanel(2);

}
