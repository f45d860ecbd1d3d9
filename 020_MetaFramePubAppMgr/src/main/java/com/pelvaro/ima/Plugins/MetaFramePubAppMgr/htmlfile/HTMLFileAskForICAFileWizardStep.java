/*
 * Lets the user choose between creating a new ICA file and using an existing one. The choice is
 * kept in createNewSelected and mirrored to two grouped radio buttons, and item events copy the
 * buttons back into it and refresh navigation. With create-new chosen, getTitle starts the ICA
 * file wizard and passes this object in as its PathSelectionHandler; while that runs, launching
 * makes refresh keep navigation disabled. onPathSelected then ends the launch and re-enables
 * navigation. When a path comes back, it stores the path in the owner document and switches the
 * choice to the existing file.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CheckableSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Wizard step that chooses between creating a new ICA file and using an existing one. It is also
 * the PathSelectionHandler that receives the result of a creation started from getTitle.
 */
public class HTMLFileAskForICAFileWizardStep extends BaseTabbedView implements PathSelectionHandler {

    /**
     * Exceptions from buildUi are only printed, so init still runs even if the page was only
     * partly built.
     */
    public HTMLFileAskForICAFileWizardStep() {
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
    }

    public String toString() {
        return "HTMLFileAskForICAFileWizardStep";
    }

    public void syncRadioSelection(boolean active) {
        // true restores the buttons from the stored choice, false stores the current choice
        if (active) {
            if (createNewSelected) {
                createNewButton.setSelected(true);
                useExistingButton.setSelected(false);
            } else {
                createNewButton.setSelected(false);
                useExistingButton.setSelected(true);
            }
        } else {
            createNewSelected = createNewButton.isSelected();
        }
    }

    /**
     * Returns true whatever the choice or the launching state.
     */
    public boolean setExpanded(boolean forward) {
        return true;
    }

    /**
     * Showing the step restores the radio buttons from the stored choice; hiding it stores the
     * current choice. The wizard moves by step name, so no step needs enabling here.
     */
    public void setActive2(boolean active) {
        syncRadioSelection(active);
    }

    /**
     * Calling this has side effects. With create-new chosen, each call sets the owner flag, marks
     * launching, starts the ICA file wizard with the owner's checked state and text value, and
     * returns DUMMY. Otherwise the checkbox picks the name: existing file with the box checked
     * gives icaFileName, and unchecked gives appearance, which is the value the client type step
     * returns from getDescription.
     */
    public String getTitle() {
        String back;
        if (createNewSelected) {
            back = HtmlFileDocument.DUMMY;
            setOwnerFlag(true);
            launching = true;
            // The owner is cast to both HtmlFileDocument and TextSetting, so it must be both or
            // this throws ClassCastException.
            MetaFramePubAppPlugin.getInstance().showIcaFileWizardWithName(getOwner().getDataSource(),
                    this,
                    ((HtmlFileDocument)getOwner()).isChecked(),
                    ((TextSetting)getOwner()).getValue());
        } else {
            if (((HtmlFileDocument)getOwner()).isChecked()) {
                back = HtmlFileDocument.icaFileName;
            } else {
                back = HtmlFileDocument.appearance;
            }
        }
        return back;
    }

    public String getDescription() {
        return HtmlFileDocument.choosePathHtml;
    }

    /**
     * Does nothing unless the step is showing. While a launch is pending it disables navigator
     * code 15; otherwise it enables code 3.
     */
    public void refresh() {
        if (isActive()) {
            if (launching) {
                ((WizardDocument)getOwner()).getNavigator()
                        .setButtonEnabled(15, false);
            } else {
                ((WizardDocument)getOwner()).getNavigator()
                        .setButtonEnabled(3, true);
            }
        }
    }

    public boolean isSelected() {
        return false;
    }

    public boolean canCancel() {
        return false;
    }

    /**
     * Shows the help topic keyed by getTitle2; it resets no state.
     */
    public void reset() {
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2() {
        return "jatHTMLFileWiz1";
    }

    public ImageIcon getIcon() {
        return ((HtmlFileDocument)getOwner()).getIcon();
    }

    /**
     * Handles radio item changes by storing the button state first and then letting refresh update
     * the navigator for the active step.
     */
    void radioButton_itemStateChanged(ItemEvent e) {
        syncRadioSelection(false);
        refresh();
    }

    /**
     * Ends a launch started by getTitle: clears the owner flag, enables navigator codes 1, 2, 4
     * and 8, and resets launching so refresh stops disabling code 15.
     */
    public void onPathSelected(String path) {
        setOwnerFlag(false);
        ((WizardDocument)getOwner()).getNavigator()
                .setButtonEnabled(1, true);
        ((WizardDocument)getOwner()).getNavigator()
                .setButtonEnabled(2, true);
        ((WizardDocument)getOwner()).getNavigator()
                .setButtonEnabled(4, true);
        ((WizardDocument)getOwner()).getNavigator()
                .setButtonEnabled(8, true);

        launching = false;
        // A non-null path is stored as the owner's first value at index 0, and both the stored
        // flag and the button switch to the existing-file choice, so a later sync in either
        // direction agrees. A null path leaves the choice on create-new and only schedules a
        // refresh.
        if (path != null) {
            ((HtmlFileDocument)getOwner()).setFirstValue(path, 0);
            createNewSelected = false;
            useExistingButton.setSelected(true);
            // invokeLater runs the follow-up after the current event has finished on the Swing
            // event thread.
            SwingUtilities.invokeLater(new SelectPathRunnable(this));
        } else {
            SwingUtilities.invokeLater(new RefreshRunnable(this));
        }
    }

    /**
     * Focus follows the stored choice rather than the button state, so it matches what getTitle
     * will act on.
     */
    public void onFocus() {
        if (createNewSelected) {
            createNewButton.requestFocus();
        } else {
            useExistingButton.requestFocus();
        }
    }

    /**
     * Both buttons get the listener, and removal must pass the same instance to detach it.
     */
    public void addNavigationKeyListener(KeyListener listener) {
        createNewButton.addKeyListener(listener);
        useExistingButton.addKeyListener(listener);
    }

    public void removeNavigationKeyListener(KeyListener listener) {
        createNewButton.removeKeyListener(listener);
        useExistingButton.removeKeyListener(listener);
    }

    private void buildUi() throws Exception {
        instructionText.setText(ResourceManager.getString("HTML_File_Ask_For_ICA_Instructions"));
        setLayout(layout);

        // The visible text has the mnemonic markers stripped, while the raw label sets the hot
        // key.
        String label = ResourceManager.getFallbackString("Create_New_ICA_file");
        createNewButton.setText(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(createNewButton, label);
        createNewButton.addItemListener(new ChoiceRadioListener(this));

        label = ResourceManager.getFallbackString("Use_Existing_ICA");
        useExistingButton.setText(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(useExistingButton, label);
        useExistingButton.addItemListener(new PathRadioListener(this));

        add(instructionText, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // Rows 1 and 4 are empty panels with vertical weights 0.2 and 1.0, so spare height splits
        // 1 to 5. With 120 px spare, 20 go above the buttons and 100 below.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(createNewButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(useExistingButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // The ButtonGroup keeps at most one of the two buttons selected.
        buttonGroup.add(createNewButton);
        buttonGroup.add(useExistingButton);
    }
    private GridBagLayout layout = new GridBagLayout();
    private LabelTextArea instructionText = new LabelTextArea();
    private JRadioButton createNewButton = new JRadioButton();
    private JRadioButton useExistingButton = new JRadioButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Stored choice; it starts on "create new". getTitle and requestInitialFocus read this
     * value, not the buttons, and syncRadioSelection copies it to and from the buttons.
     */
    private boolean createNewSelected = true;
    /**
     * True from the start of creation in getTitle until onPathSelected runs.
     */
    private boolean launching = false;
}
