/*
 * Wraps a ClientTypeChoiceStep in a wizard page, placed between an instruction text and a note.
 * Owner, activation, leave checks, focus and key listeners are all forwarded to it. Moving on runs
 * the page's own tryClose and then the selector's, and any move that goes ahead clears the dirty
 * flag. The page names itself with HtmlFileDocument names; its getDescription returns appearance,
 * which the ICA file step's getTitle returns when the box is unchecked.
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class HTMLFileClientTypeWizardStep extends BaseTabbedView {

    /**
     * Exceptions from buildUi are printed and swallowed, so init runs regardless.
     */
    public HTMLFileClientTypeWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
    }

    public String toString() {
        return "HTMLFileClientType";
    }

    /**
     * The selector is given the same owner as the page, so both act on one document model.
     */
    public void setOwner(BaseDocument model) {
        super.setOwner(model);
        clientTypeSelector.setOwner(model);
    }

    public void setActive2(boolean active) {
        clientTypeSelector.setActive2(active);
    }

    public void activate() {
        super.activate();
        clientTypeSelector.activate();
    }

    /**
     * The selector's tryClose runs only when the page's own tryClose succeeds; if either fails,
     * this returns false.
     */
    public boolean canProceed() {
        boolean enabled = super.tryClose();
        if (enabled) {
            enabled = clientTypeSelector.tryClose();
        }
        return enabled;
    }

    /**
     * The selector's canLeave alone decides whether the step may be left.
     */
    public boolean setExpanded(boolean forward) {
        return clientTypeSelector.canLeave();
    }

    /**
     * Going forward moves only if canProceed passes. Going back still calls canProceed but ignores
     * its result, so backing out is never blocked. The dirty flag is cleared only when the move
     * happens, so a blocked forward move keeps it set.
     */
    public boolean setActive(boolean forward) {
        boolean navigate;
        if (forward) {
            navigate = canProceed();
        } else {
            canProceed();
            navigate = true;
        }
        if (navigate) {
            setDirty(false);
        }
        return navigate;
    }

    public String getTitle() {
        return HtmlFileDocument.embeddedWindowSize;
    }

    public String getDescription() {
        return HtmlFileDocument.appearance;
    }

    /**
     * Enables navigator code 3 only while the step is showing.
     */
    public void refresh() {
        if (isActive()) {
            ((WizardDocument)getOwner()).getNavigator()
                    .setButtonEnabled(3, true);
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
        return "jatHTMLFileWiz4";
    }

    public ImageIcon getIcon() {
        return ((HtmlFileDocument)getOwner()).getIcon();
    }

    public void onFocus() {
        clientTypeSelector.onFocus();
    }

    public void addNavigationKeyListener(KeyListener listener) {
        clientTypeSelector.attachKeyListener(listener);
    }

    public void removeNavigationKeyListener(KeyListener listener) {
        clientTypeSelector.detachKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_Client_Type_Instructions"));
        setLayout(layout);
        noteText.setText(ResourceManager.getString("HTML_File_Client_Type_Note"));
        add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(clientTypePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        clientTypePanel.add(clientTypeSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        // Rows 1 and 3 weigh 0.2 and rows 4 and 5 weigh 1.0 vertically. So 240 px of spare height
        // goes 20, 20, 100 and 100, and the note in row 4 grows with the window.
        add(noteText, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 24, 24, 24), 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    }
    private GridBagLayout layout = new GridBagLayout();
    private LabelTextArea instructionText = new LabelTextArea();
    private BasePanel clientTypePanel = new BasePanel();
    private LabelTextArea noteText = new LabelTextArea();
    private ClientTypeChoiceStep clientTypeSelector = new ClientTypeChoiceStep();
}
