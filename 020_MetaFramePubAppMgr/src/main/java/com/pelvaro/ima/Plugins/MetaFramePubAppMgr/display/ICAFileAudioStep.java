package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.help.HelpViewer;
import com.pelvaro.ima.Ext.Framework.ui.BasePanel;
import com.pelvaro.ima.Ext.Framework.ui.PageContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardSheet;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AudioLevelStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

/**
 * Audio step of the ICA file wizard
 **/
public class ICAFileAudioStep extends WizardStep {

    /* ctr */
    public ICAFileAudioStep() {
        super();

        // Any exception from initComponents is printed and swallowed, so the step is still built.
        // If it fails before its last line, stepListener stays null.
        try {
            initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Runs after initComponents whether or not that call threw.
        this.setEmbedded(true);
    }

    /* Override setContext() */
    public void setContext(PageContext context) {
        super.setContext(context);
        // The base context is set first, then passed on so the audio panel works against the same
        // context as the step.
        this.contentPanel.setContext(context);
    }

    /* Override loadSettings() */
    public void loadSettings() {
        // The audio panel loads before the base class does.
        contentPanel.loadSettings();
        super.loadSettings();
    }

    /* Override saveSettings() */
    public boolean saveSettings() {
        // The panel is saved only when the base save succeeds. The result is true only if both
        // saves succeed.
        boolean status = super.saveSettings();
        if (status) {
            status = contentPanel.saveSettings();
        }
        return status;
    }

    /* Override updateControls() */
    public void updateControls( boolean isFromAdvancedMode ) {
        // Coming from advanced mode, stepListener is taken off the level selector while the panel
        // refreshes, so refresh-driven changes do not reach it. It is put back afterwards.
        if ( isFromAdvancedMode ) {
            detachListeners();
        }
        
        contentPanel.updateControls( isFromAdvancedMode );
        
        if ( isFromAdvancedMode ) {
            attachListeners();
        }
    }

    /* Override isInputValid() */
    public boolean isInputValid( boolean isFromAdvancedMode ) {
        return contentPanel.isInputValid( isFromAdvancedMode );
    }

    /* Override attachListeners() */
    public void attachListeners() {
        // The step listener goes on before the base listeners, and detachListeners removes it in
        // the same order.
        contentPanel.getLevelSelector().addListener( this.stepListener );
        super.attachListeners();
    }

    /* Override detachListeners() */
    public void detachListeners() {
        contentPanel.getLevelSelector().removeListener( this.stepListener );
        super.detachListeners();
    }

    /* Override getStepTitle() */
    public String getStepTitle() {
        return IcaFileDocument.audioTitle;
    }

    /* Override getStepDescription() */
    public String getStepDescription() {
       return IcaFileDocument.encryptionTitle;


    }

    /* Override updateButtons() */
    public void updateButtons() {
        if (isCurrentStep()) {
            WizardSheet swingPropertiesSheet = (WizardSheet) getParentSheet();
            // While this is the current step, button 3 of the parent sheet's button bar is always
            // enabled.
            swingPropertiesSheet.getButtonBar().setButtonEnabled( 3, true );            
        }
    }

    /* Override isFinishAllowed() */
    public boolean isFinishAllowed() {
        return false;
    }

    /* Override isLastStep() */
    public boolean isLastStep() {
        return false;
    }

    /* Override leave() */
    public boolean leave(boolean _toAdvanced) {
        // Going to advanced mode defers to the base leave. Otherwise only the chosen level is
        // stored, and leaving always succeeds.
        if (_toAdvanced) {
            return super.leave(_toAdvanced);
        } else {
            contentPanel.storeLevel();
            return true;
        }
    }

    /* Override showHelp() */
    public void showHelp() {
        HelpViewer.showTopic( this.getHelpTopic() );
    }

    /* Override getHelpTopic() */
    public String getHelpTopic() {
        return "jatICAFileWizL4";
    }

    /* Override getStepIcon() */
    public ImageIcon getStepIcon() {
        // The parent sheet must be an IcaFileDocument, or this cast throws ClassCastException.
        IcaFileDocument doc = (IcaFileDocument)this.getParentSheet();
        return doc.getWizardIcon();
    }

    /* Override focusFirstField() */
    public void focusFirstField() {
        contentPanel.focusFirstField();
    }

    /* Override addKeyListenerToControls( KeyListener )*/
    public void addKeyListenerToControls( KeyListener listener ) {
        contentPanel.addKeyListenerToControls( listener );
    }

    /* Override removeKeyListenerFromControls( KeyListener )*/
    public void removeKeyListenerFromControls( KeyListener listener ) {
        contentPanel.removeKeyListenerFromControls( listener );
    }

    /* Override release() */
    public void release() {
        // stepListener is detached before the base release so the level selector keeps no
        // reference to this step.
        contentPanel.getLevelSelector().removeListener( this.stepListener );
        super.release();
    }

    /* Lays out the instruction text and the audio settings */
    private void initComponents() throws Exception {
        instructionText.setText( ResourceManager.getString( "ICA_File_Audio_Instructions" ) );
        this.setLayout(layout);
        // Rows 0, 2 and 3 are used and row 1 stays empty. The panel and the filler below it each
        // have weighty 1.0, so they split the extra height equally.
        this.add(instructionText,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        this.add(contentPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Created last. attachListeners, detachListeners and release all depend on this field
        // being set.
        this.stepListener = new AudioStepListener( this );
    }

    public String toString() {
        return "ICAFileAudio";
    }

    private GridBagLayout layout = new GridBagLayout();
    private ActionListener stepListener;
    private com.pelvaro.ima.Ext.Widgets.text.WrappingLabel instructionText = new com.pelvaro.ima.Ext.Widgets.text.WrappingLabel();
    private GridBagLayout spareLayout = new GridBagLayout();
    private AudioLevelStep contentPanel = new AudioLevelStep( 2 );
}
