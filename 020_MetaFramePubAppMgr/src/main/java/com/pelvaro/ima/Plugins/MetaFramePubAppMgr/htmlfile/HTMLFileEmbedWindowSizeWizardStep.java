/*
 * Wizard page that edits a window size through a WindowSizePanel. The panel's data is loaded on
 * activation and stored when the page is left. The panel also decides whether the page may be left
 * and whether navigator code 2 is enabled. Forward moves need storeData(true) to succeed, while
 * backward moves call storeData(false) and go ahead whatever it returns; any completed move clears
 * the dirty flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.WindowSizePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class HTMLFileEmbedWindowSizeWizardStep extends BaseTabbedView {

    /**
     * Exceptions from buildUi are printed only, and init runs anyway.
     */
    public HTMLFileEmbedWindowSizeWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
    }

    public String toString() {
        return "HTMLFileEmbedWindowSize";
    }

    /**
     * The panel is given the page's owner so both work on one document model.
     */
    public void setOwner(BaseDocument model) {
        super.setOwner(model);
        windowSizeInput.setOwner(model);
    }

    /**
     * Reloads the panel's data after the base activation each time the page becomes active.
     */
    public void activate() {
        super.activate();
        windowSizeInput.loadData();
    }

    /**
     * The result is whatever storeData returns for the given flag; setActive passes true going
     * forward and false going back.
     */
    public boolean validateInput(boolean activating) {
        boolean valid = true;
        if (valid) {
            valid = windowSizeInput.storeData(activating);
        }
        return valid;
    }

    public void setActive2(boolean active) {
        windowSizeInput.setActive2(active);
    }

    /**
     * Passes the direction on, so the panel alone decides whether the step may be left.
     */
    public boolean setExpanded(boolean forward) {
        return windowSizeInput.setExpanded(forward);
    }

    /**
     * Only a forward move can be blocked, when storing fails. The dirty flag is cleared only on a
     * move that goes ahead.
     */
    public boolean setActive(boolean forward) {
        boolean navigate;
        if (forward) {
            navigate = validateInput(true);
        } else {
            validateInput(false);
            navigate = true;
        }
        if (navigate) {
            setDirty(false);
        }
        return navigate;
    }

    /**
     * Returns verbosePage, which the embed-or-launch step's getTitle also returns when embedded
     * mode is not chosen.
     */
    public String getTitle() {
        return HtmlFileDocument.verbosePage;
    }

    /**
     * Returns webClientType, the name the embed-or-launch step's getTitle gives when embedded mode
     * is chosen.
     */
    public String getDescription() {
        return HtmlFileDocument.webClientType;
    }

    /**
     * While showing, code 1 is always enabled and code 2 follows the panel's setExpanded(false)
     * check, so each refresh reflects the current input.
     */
    public void refresh() {
        if (isActive()) {
            ((WizardDocument)getOwner()).getNavigator()
                    .setButtonEnabled(1, true);
            ((WizardDocument)getOwner()).getNavigator()
                    .setButtonEnabled(2, windowSizeInput.setExpanded(false));
        }
    }

    public boolean isSelected() {
        return false;
    }

    public boolean canCancel() {
        return false;
    }

    public void reset() {
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2() {
        return "jatHTMLFileWiz5";
    }

    public ImageIcon getIcon() {
        return ((HtmlFileDocument)getOwner()).getIcon();
    }

    public void onFocus() {
        windowSizeInput.onFocus();
    }

    /**
     * Key listeners go onto the panel's fields, not onto this page.
     */
    public void addNavigationKeyListener(KeyListener listener) {
        windowSizeInput.addFieldKeyListener(listener);
    }

    public void removeNavigationKeyListener(KeyListener listener) {
        windowSizeInput.removeFieldKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_Embed_Window_Size_Instructions"));
        setLayout(layout);
        widthPanel.setLayout(sizeLayout);
        add(instructionText, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 1, 5, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // Row 2 puts the input between two empty panels, all with horizontal weight 1.0. So 300 px
        // of spare width adds 100 px to each column, and the input, which fills horizontally, sits
        // between equal margins.
        add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        add(windowSizeInput, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
        // Row 1 weighs 0.2 and row 3 weighs 1.0 vertically, so 120 px of spare height puts 20
        // above the input and 100 below.
        add(new JPanel(), new GridBagConstraints(0, 3, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
    }
    private LabelTextArea instructionText = new LabelTextArea();
    private GridBagLayout layout = new GridBagLayout();
    private BasePanel widthPanel = new BasePanel();
    private BasePanel heightPanel = new BasePanel();
    private WindowSizePanel windowSizeInput = new WindowSizePanel(2, 1, 10, 2000000, 10, 2000000);
    private BasePanel spacerPanel = new BasePanel();
    private BasePanel sizePanel = new BasePanel();
    private GridBagLayout sizeLayout = new GridBagLayout();
}
