package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.ui.BasePanel;
import com.pelvaro.ima.Ext.Framework.ui.PanelModel;
import com.pelvaro.ima.Ext.Framework.util.HelpUtil;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDialog;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStepPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wizard step that chooses between embedding the application and launching it. The choice lives in
 * LaunchModeChoiceStep, which receives this step's model, activation, checks, focus and key
 * listeners.
 */
public class HTMLFileEmbedOrLaunchWizardStep extends WizardStepPanel {

    public HTMLFileEmbedOrLaunchWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setInitialized(true);
    }

    public String toString() {
        return "HTMLFileEmbedOrLaunch";
    }

    public void setModel(PanelModel model) {
        super.setModel(model);
        embedOrLaunchSelector.setModel(model);
    }

    public void onActivate() {
        super.onActivate();
        embedOrLaunchSelector.onActivate();
    }

    /**
     * The selector is consulted only if the base check passes, and its answer is returned as it
     * is.
     */
    public boolean canProceed() {
        boolean enabled = super.canProceed();
        if (enabled) {
            return embedOrLaunchSelector.canProceed();
        }
        return enabled;
    }

    public void syncRadioSelection(boolean active) {
        embedOrLaunchSelector.syncRadioSelection(active);
    }

    public boolean canLeave(boolean forward) {
        return embedOrLaunchSelector.canLeave(forward);
    }

    /**
     * A forward move needs canProceed to pass. A backward move still runs canProceed but is always
     * allowed. modified is cleared after any allowed move.
     */
    public boolean navigate(boolean forward) {
        boolean navigate;
        if (forward) {
            navigate = canProceed();
        } else {
            canProceed();
            navigate = true;
        }
        if (navigate) {
            modified = false;
        }
        return navigate;
    }

    /**
     * Only the embedded choice goes through the client type and window size steps. The launch
     * choice skips straight to HTML_VERBOSE.
     */
    public String getNextStepName() {
        if (embedOrLaunchSelector.isEmbeddedSelected()) {
            return IcaFileDocument.HTML_WEB_CLIENT_TYPE;
        } else {
            return IcaFileDocument.HTML_VERBOSE;
        }
    }

    public String getPreviousStepName() {
        return IcaFileDocument.ICA_FILE;
    }

    public void updateButtons() {
        if (isCurrentStep()) {
            ((WizardDialog)getModel()).getNavigator()
                    .setButtonsEnabled(3, true);
        }
    }

    public boolean canFinish() {
        return false;
    }

    public boolean canCancel() {
        return false;
    }

    public void showHelp() {
        HelpUtil.showTopic(getHelpId());
    }

    public String getHelpId() {
        return "jatHTMLFileWiz3";
    }

    public ImageIcon getIcon() {
        return ((IcaFileDocument)getModel()).getIcon();
    }

    public void requestInitialFocus() {
        embedOrLaunchSelector.requestInitialFocus();
    }

    public void attachKeyListener(KeyListener listener) {
        embedOrLaunchSelector.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener) {
        embedOrLaunchSelector.detachKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Instructions"));
        setLayout(layout);
        noteText.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Note"));
        add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // Only the filler rows take spare height: 0.2 above and below the selector, and 1.0 under
        // the note.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(embedPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        embedPanel.add(embedOrLaunchSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(noteText, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    }
    private GridBagLayout layout = new GridBagLayout();
    private MultiLineLabel instructionText = new MultiLineLabel();
    private MultiLineLabel noteText = new MultiLineLabel();
    private BasePanel embedPanel = new BasePanel();
    private LaunchModeChoiceStep embedOrLaunchSelector = new LaunchModeChoiceStep();
}
