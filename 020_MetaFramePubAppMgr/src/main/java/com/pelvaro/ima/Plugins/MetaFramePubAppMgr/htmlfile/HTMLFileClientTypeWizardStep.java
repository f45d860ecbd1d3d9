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
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wizard step for the web client type. The choice itself lives in ClientTypeChoiceStep, which
 * receives this step's model, activation, checks, focus and key listeners.
 */
public class HTMLFileClientTypeWizardStep extends WizardStepPanel {

    public HTMLFileClientTypeWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setInitialized(true);
    }

    public String toString() {
        return "HTMLFileClientType";
    }

    /**
     * The selector must work on the same model as the step, so the model is passed on here.
     */
    public void setModel(PanelModel model) {
        super.setModel(model);
        clientTypeSelector.setModel(model);
    }

    public void syncRadioSelection(boolean active) {
        clientTypeSelector.syncRadioSelection(active);
    }

    public void onActivate() {
        super.onActivate();
        clientTypeSelector.onActivate();
    }

    /**
     * The selector is asked only when the base check passes.
     */
    public boolean canProceed() {
        boolean enabled = super.canProceed();
        if (enabled) {
            enabled = clientTypeSelector.canProceed();
        }
        return enabled;
    }

    public boolean canLeave(boolean forward) {
        return clientTypeSelector.canLeave(forward);
    }

    /**
     * A forward move needs canProceed to pass. A backward move still runs canProceed but is always
     * allowed. modified is cleared only after an allowed move.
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
     * The route is fixed, from APPEARANCE to HTML_EMBEDDED_WINDOW_SIZE, whatever is chosen here.
     */
    public String getNextStepName() {
        return IcaFileDocument.HTML_EMBEDDED_WINDOW_SIZE;
    }

    public String getPreviousStepName() {
        return IcaFileDocument.APPEARANCE;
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
        return "jatHTMLFileWiz4";
    }

    public ImageIcon getIcon() {
        return ((IcaFileDocument)getModel()).getIcon();
    }

    public void requestInitialFocus() {
        clientTypeSelector.requestInitialFocus();
    }

    public void attachKeyListener(KeyListener listener) {
        clientTypeSelector.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener) {
        clientTypeSelector.detachKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_Client_Type_Instructions"));
        setLayout(layout);
        noteText.setText(ResourceManager.getString("HTML_File_Client_Type_Note"));
        add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // Filler rows 1, 3 and 5 weigh 0.2, 0.2 and 1.0, and the note row weighs 1.0. Most spare
        // height therefore goes below the selector.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(clientTypePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        clientTypePanel.add(clientTypeSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        // The note gets 12 pixels of space above it and 24 on the other three sides.
        add(noteText, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 24, 24, 24), 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    }
    private GridBagLayout layout = new GridBagLayout();
    private MultiLineLabel instructionText = new MultiLineLabel();
    private BasePanel clientTypePanel = new BasePanel();
    private MultiLineLabel noteText = new MultiLineLabel();
    private ClientTypeChoiceStep clientTypeSelector = new ClientTypeChoiceStep();
}
