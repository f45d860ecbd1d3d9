/*
 * Wizard step that shows an instruction text above an AudioLevelStep panel and hands the wizard's
 * lifecycle calls on to that panel. Activation loads the panel's state, closing commits it only
 * after the base class agrees, and leaving without advanced mode saves it. An ActionListener built
 * in initComponents is added to the panel's audio combo together with child initialisation and
 * taken off together with child disposal. The icon and the button refresh cast the owner, so it
 * must be an IcaFileDocument and, for refresh, a WizardDocument.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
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
public class ICAFileAudioStep extends BaseTabbedView {

    /* ctr */
    public ICAFileAudioStep() {
        // Field initialisers run once super() returns, so initComponents already finds
        // contentPanel, instructionText and layout built.
        super();

        // A layout failure is only printed; construction still goes on into init().
        try {
            initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        init();
    }

    /* Override setOwner() */
    public void setOwner(BaseDocument context) {
        super.setOwner(context);
        // The panel gets the same owning document as the step.
        this.contentPanel.setOwner(context);
    }

    /* Override activate() */
    public void activate() {
        // Panel state is loaded before the base activation runs, so super.activate() already sees
        // the loaded values.
        contentPanel.loadState();
        super.activate();
    }

    /* Override tryClose() */
    public boolean tryClose() {
        // The panel commit runs only if the base class allows the close; its result then becomes
        // the return value, so either refusal keeps the step open.
        boolean status = super.tryClose();
        if (status) {
            status = contentPanel.commitOnNavigate(false);
        }
        return status;
    }

    /* Override setActive2() */
    public void setActive2(boolean isFromAdvancedMode ) {
        // From advanced mode, stepListener is off the audio combo while the panel updates, then
        // put back; with false the listeners are left as they are.
        if ( isFromAdvancedMode ) {
            detachListeners();
        }
        
        contentPanel.setActive2( isFromAdvancedMode );
        
        if ( isFromAdvancedMode ) {
            attachListeners();
        }
    }

    /* Override setExpanded() */
    public boolean setExpanded( boolean isFromAdvancedMode ) {
        return contentPanel.setExpanded( isFromAdvancedMode );
    }

    /* Override attachListeners() */
    public void attachListeners() {
        // Mirror of detachListeners, which undoes both registrations in the same order.
        contentPanel.getAudioCombo().addActionListener2( this.stepListener );
        initChildren(this);
    }

    /* Override detachListeners() */
    public void detachListeners() {
        contentPanel.getAudioCombo().removeActionListener2( this.stepListener );
        disposeChildren(this);
    }

    /* Override getTitle() */
    public String getTitle() {
        return IcaFileDocument.titleHttpServer;
    }

    /* Override getDescription() */
    public String getDescription() {
       return IcaFileDocument.titleCompress;


    }

    /* Override refresh() */
    public void refresh() {
        if (isActive()) {
            // The cast only happens while the step is active.
            WizardDocument swingPropertiesSheet = (WizardDocument) getOwner();
            swingPropertiesSheet.getNavigator().setButtonEnabled( 3, true );            
        }
    }

    /* Override isFinishAllowed() */
    public boolean isFinishAllowed() {
        // The wizard cannot finish from this step.
        return false;
    }

    /* Override isSelected() */
    public boolean isSelected() {
        return false;
    }

    /* Override setActive() */
    public boolean setActive(boolean _toAdvanced) {
        // Advanced mode defers to the base class; otherwise the panel state is saved and the move
        // always succeeds, with no validation.
        if (_toAdvanced) {
            return super.setActive(_toAdvanced);
        } else {
            contentPanel.saveState();
            return true;
        }
    }

    /* Override reset() */
    public void reset() {
        // Shows the help topic keyed by getTitle2.
        IMAHelpMgr.showHelp( this.getTitle2() );
    }

    /* Override getTitle2() */
    public String getTitle2() {
        return "jatICAFileWizL4";
    }

    /* Override getIcon() */
    public ImageIcon getIcon() {
        // The owner must be an IcaFileDocument or this cast throws ClassCastException.
        IcaFileDocument doc = (IcaFileDocument)this.getOwner();
        return doc.getWizardIcon();
    }

    /* Override onFocus() */
    public void onFocus() {
        contentPanel.onFocus();
    }

    /* Override addKeyListenerToControls( KeyListener )*/
    public void addNavigationKeyListener( KeyListener listener ) {
        contentPanel.addInputKeyListener( listener );
    }

    /* Override removeKeyListenerFromControls( KeyListener )*/
    public void removeNavigationKeyListener( KeyListener listener ) {
        contentPanel.removeInputKeyListener( listener );
    }

    /* Override clearChildren() */
    public void clearChildren() {
        // The listener comes off the combo before the base class clears children.
        contentPanel.getAudioCombo().removeActionListener2( this.stepListener );
        super.clearChildren();
    }

    /* Lays out the instruction text and the audio settings */
    private void initComponents() throws Exception {
        instructionText.setText( ResourceManager.getString( "ICA_File_Audio_Instructions" ) );
        this.setLayout(layout);
        // Only column 0 is used and row 1 stays empty, taking no height. Extra height is shared by
        // weighty: 0 for the text, 1.0 each for panel and trailing spacer, so 200 spare pixels
        // give 100 to each.
        this.add(instructionText,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        this.add(contentPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Created last, so it stays null if any earlier line throws.
        this.stepListener = new AudioStepActionListener( this );
    }

    public String toString() {
        return "ICAFileAudio";
    }

    private GridBagLayout layout = new GridBagLayout();
    private ActionListener stepListener;
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea instructionText = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    private GridBagLayout spareLayout = new GridBagLayout();
    /**
     * Built with 2, the same argument every panel in these steps receives.
     */
    private AudioLevelStep contentPanel = new AudioLevelStep( 2 );
}
