/*
 * Wraps a LaunchModeChoiceStep in a wizard page between an instruction text and a note. Owner,
 * activation, leave checks, focus and key listeners are forwarded to it. The selector's current
 * mode decides getTitle: embedded gives webClientType, otherwise verbosePage; these are the names
 * the window size step returns from getDescription and getTitle. Moving forward needs both the
 * page's and the selector's tryClose to pass, and any completed move clears the dirty flag.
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
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class HTMLFileEmbedOrLaunchWizardStep extends BaseTabbedView {

    /**
     * A failure in buildUi is only printed, so init still runs.
     */
    public HTMLFileEmbedOrLaunchWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
    }

    public String toString() {
        return "HTMLFileEmbedOrLaunch";
    }

    /**
     * The selector shares the page's owner, so both act on the same document model.
     */
    public void setOwner(BaseDocument model) {
        super.setOwner(model);
        embedOrLaunchSelector.setOwner(model);
    }

    public void activate() {
        super.activate();
        embedOrLaunchSelector.activate();
    }

    /**
     * When the page's own tryClose fails, the selector is never asked; otherwise the selector's
     * answer is returned as is.
     */
    public boolean canProceed() {
        boolean enabled = super.tryClose();
        if (enabled) {
            return embedOrLaunchSelector.tryClose();
        }
        return enabled;
    }

    public void setActive2(boolean active) {
        embedOrLaunchSelector.setActive2(active);
    }

    /**
     * The selector's canLeave alone decides whether the step may be left.
     */
    public boolean setExpanded(boolean forward) {
        return embedOrLaunchSelector.canLeave();
    }

    /**
     * Only a forward move can be refused. Going back calls canProceed but ignores the result, and
     * the dirty flag is cleared only on a move that goes ahead.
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

    /**
     * The mode is read on every call, so switching it changes the returned name with no other
     * update.
     */
    public String getTitle() {
        if (embedOrLaunchSelector.isEmbeddedSelected()) {
            return HtmlFileDocument.webClientType;
        } else {
            return HtmlFileDocument.verbosePage;
        }
    }

    /**
     * Returns icaFileName, the name the ICA file step's getTitle gives when an existing file is
     * chosen and the box is checked.
     */
    public String getDescription() {
        return HtmlFileDocument.icaFileName;
    }

    /**
     * Enables navigator code 3 only while this step is showing.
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
        return "jatHTMLFileWiz3";
    }

    public ImageIcon getIcon() {
        return ((HtmlFileDocument)getOwner()).getIcon();
    }

    public void onFocus() {
        embedOrLaunchSelector.onFocus();
    }

    public void addNavigationKeyListener(KeyListener listener) {
        embedOrLaunchSelector.attachKeyListener(listener);
    }

    public void removeNavigationKeyListener(KeyListener listener) {
        embedOrLaunchSelector.detachKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Instructions"));
        setLayout(layout);
        noteText.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Note"));
        add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // Vertical weights are 0.2 for rows 1 and 3 and 1.0 for row 5, with the note at 0.0. So
        // 140 px of spare height goes 20, 20 and 100, keeping the content near the top.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(embedPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        embedPanel.add(embedOrLaunchSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
        add(noteText, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
    }
    private GridBagLayout layout = new GridBagLayout();
    private LabelTextArea instructionText = new LabelTextArea();
    private LabelTextArea noteText = new LabelTextArea();
    private BasePanel embedPanel = new BasePanel();
    private LaunchModeChoiceStep embedOrLaunchSelector = new LaunchModeChoiceStep();
}
