/*
 * Wizard step on the file-type table, driven by two flags: ready, set by onEnter and cleared by
 * onLeave, and visible, set by afterLoad. onEnter either clears the table and asks the document
 * for suggested file types when the command line has changed, or focuses the first row. afterLoad
 * sets visible, refreshes the buttons, activates the panel and focuses. isValid adds visible to
 * the panel's own check, so button 2 stays disabled until afterLoad has run.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.FileTypesPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ApplicationNameStep extends FileTypesPanel
    implements WizardStep {

    /**
     * Set by afterLoad and not cleared anywhere in this class; isValid requires it.
     */
    private boolean visible = false;
    private boolean ready   = false;

    public ApplicationNameStep() {
        super(2, true);
    }

    public void loadFromModel() {
        super.loadFromModel();
    }

    public void attachListener(KeyListener listener) {
        toggleButton.addKeyListener(listener);
        fileTypeTable.addKeyListener(listener);
        scrollPane.addKeyListener(listener);
    }

    public void detachListener(KeyListener listener) {
        toggleButton.removeKeyListener(listener);
        fileTypeTable.removeKeyListener(listener);
        scrollPane.removeKeyListener(listener);
    }

    public String getSubtitle() {
        return null;
    }

    public String getHeading() {
        return ApplicationDocument.UsersStep;
    }

    public void refreshButtons() {
        // Does nothing until onEnter sets ready; after that, button 2 follows isValid(false),
        // which also needs afterLoad to have run.
        if (isReady()) {
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                            isValid(false));
        }
    }

    public void focusFirstRow() {
        // An empty table has no row to select, so focus goes to button 2 instead.
        if (fileTypeTable.getRowCount() > 0) {
            fileTypeTable.requestFocus();
            fileTypeTable.addRowSelectionInterval(0, 0);
        } else {
            ((WizardModel)getDocument()).getButtonBar().focusButton(2);
        }
    }

    public boolean isSkippable() {
        return true;
    }

    public boolean canFinish() {
        return false;
    }

    public void showHelp() {
        IMAHelpMgr.showTopic(getHelpTopic());
    }

    public String getHelpTopic() {
        return "jatPublishAppWiz9";
    }

    public void onEnter(boolean backward) {
        WizApplicationDocument doc = (WizApplicationDocument)getDocument();

        // The table is cleared before the new suggestions are requested, so entries for the
        // earlier command line do not remain. The change flag is reset first, so re-entering
        // without a new command line only focuses the first row.
        if (doc.HasCommandLineChanged()) {
            clearTable();
            doc.HasCommandLineChanged(false);
            doc.GetSuggestedFileTypesByExecutable(null);
        } else {
            focusFirstRow();
        }

        ready = true;
    }

    public void afterLoad() {
        visible = true;

        refreshButtons();
        activate();
        focusFirstRow();
    }

    public boolean isValid(boolean show) {
        return super.isValid(show)
               && visible;
    }

    public boolean onLeave(boolean forward) {
        // Leaving always succeeds in either direction and only clears ready; visible stays set.
        ready = false;
        return true;
    }

    public String toString() {
        return "ApplicationNameWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isReady() {
        return ready;
    }

    public void dispose() {
        super.dispose();
    }
}
