package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.ui.BasePanel;
import com.pelvaro.ima.Ext.Framework.ui.PanelModel;
import com.pelvaro.ima.Ext.Framework.util.HelpUtil;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDialog;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStepPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.WindowSizePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wizard step for the embedded window size. Input and checks are handled by WindowSizePanel.
 */
public class HTMLFileEmbedWindowSizeWizardStep extends WizardStepPanel {

    public HTMLFileEmbedWindowSizeWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setInitialized(true);
    }

    public String toString() {
        return "HTMLFileEmbedWindowSize";
    }

    public void setModel(PanelModel model) {
        super.setModel(model);
        windowSizeInput.setModel(model);
    }

    public void onActivate() {
        super.onActivate();
        windowSizeInput.onActivate();
    }

    /**
     * The base check runs first, and the panel is checked only if it passes. activating is passed
     * through unchanged.
     */
    public boolean validateInput(boolean activating) {
        boolean valid = super.validateInput(activating);
        if (valid) {
            valid = windowSizeInput.validateInput(activating);
        }
        return valid;
    }

    public void syncRadioSelection(boolean active) {
        windowSizeInput.syncRadioSelection(active);
    }

    public boolean canLeave(boolean forward) {
        return windowSizeInput.canLeave(forward);
    }

    /**
     * A forward move needs validateInput(true) to pass. A backward move runs validateInput(false)
     * and always proceeds. modified is cleared after any allowed move.
     */
    public boolean navigate(boolean forward) {
        boolean navigate;
        if (forward) {
            navigate = validateInput(true);
        } else {
            validateInput(false);
            navigate = true;
        }
        if (navigate) {
            modified = false;
        }
        return navigate;
    }

    /**
     * The route is fixed, from HTML_WEB_CLIENT_TYPE to HTML_VERBOSE.
     */
    public String getNextStepName() {
        return IcaFileDocument.HTML_VERBOSE;
    }

    public String getPreviousStepName() {
        return IcaFileDocument.HTML_WEB_CLIENT_TYPE;
    }

    /**
     * Button 1 is always enabled. Button 2 follows the panel's canLeave(false), which is the same
     * test canLeave applies to a backward move.
     */
    public void updateButtons() {
        if (isCurrentStep()) {
            ((WizardDialog)getModel()).getNavigator()
                    .setButtonsEnabled(1, true);
            ((WizardDialog)getModel()).getNavigator()
                    .setButtonsEnabled(2, windowSizeInput.canLeave(false));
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
        return "jatHTMLFileWiz5";
    }

    public ImageIcon getIcon() {
        return ((IcaFileDocument)getModel()).getIcon();
    }

    public void requestInitialFocus() {
        windowSizeInput.requestInitialFocus();
    }

    public void attachKeyListener(KeyListener listener) {
        windowSizeInput.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener) {
        windowSizeInput.detachKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_Embed_Window_Size_Instructions"));
        setLayout(layout);
        widthPanel.setLayout(sizeLayout);
        add(instructionText, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 1, 5, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // Columns 0 to 2 each have weightx 1.0 and fill horizontally, so the size panel gets a
        // third of the spare width. For example, 300 spare pixels give it 100 more. Row 3,
        // weighing 1.0 against 0.2 for row 1, keeps the input near the top.
        add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        add(windowSizeInput, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
    }
    private MultiLineLabel instructionText = new MultiLineLabel();
    private GridBagLayout layout = new GridBagLayout();
    private BasePanel widthPanel = new BasePanel();
    private BasePanel heightPanel = new BasePanel();
    private WindowSizePanel windowSizeInput = new WindowSizePanel(2, 1, 10, 2000000, 10, 2000000);
    private BasePanel spacerPanel = new BasePanel();
    private BasePanel sizePanel = new BasePanel();
    private GridBagLayout sizeLayout = new GridBagLayout();
}
