/*
 * Wizard step that shows an instruction text above an EncryptionPanel and routes the wizard's
 * lifecycle calls to that panel. Activation loads the panel's settings, closing saves them only
 * after the base class agrees, and leaving without advanced mode stores the chosen level. An
 * ActionListener built in initComponents is added to the panel's level combo with child
 * initialisation and removed with child disposal or before children are cleared. The icon and the
 * button refresh cast the owner, so it must be an IcaFileDocument and, for refresh, a
 * WizardDocument.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.EncryptionPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

/**
 * Encryption screen for the ICA file wizard
 **/
public class ICAFileEncryptionStep extends BaseTabbedView {

    /* ctr */
    public ICAFileEncryptionStep() {
        // Field initialisers have run once super() returns, so contentPanel and instructionText
        // exist when initComponents lays them out.
        super();

        // A layout failure is printed and construction still reaches init().
        try {
            initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        this.init();
    }

    /* Override setOwner() */
    public void setOwner(BaseDocument context) {
        super.setOwner(context);
        // The panel shares the step's owning document.
        contentPanel.setOwner(context);
    }

    /* Override activate() */
    public void activate() {
        // Settings are loaded into the panel before the base activation runs.
        contentPanel.loadSettings();        
        super.activate();
    }

    /* Override tryClose() */
    public boolean tryClose() {
        // saveSettings is called only when the base close succeeds; either false keeps the step
        // open.
        boolean status = super.tryClose();
        if (status) {
            status = contentPanel.saveSettings();
        }
        return status;
    }

    /* Override setActive2() */
    public void setActive2(boolean isFromAdvancedMode) {
        // stepListener is off the level combo while the panel updates from advanced mode, then
        // attached again; for false nothing is detached.
        if ( isFromAdvancedMode ) {
            detachListeners();
        }
                
        contentPanel.setActive2( isFromAdvancedMode );
        
        if ( isFromAdvancedMode ) {
            attachListeners();
        }
    }

    /* Override setExpanded() */
    public boolean setExpanded( boolean _isFromAdvancedMode ) {
        return contentPanel.setExpanded( _isFromAdvancedMode );
    }

    /* Override attachListeners() */
    public void attachListeners() {
        // Mirror of detachListeners, which undoes both registrations in the same order.
        contentPanel.getLevelCombo().addActionListener2( this.stepListener );        
        initChildren(this);
    }

    /* Override detachListeners() */
    public void detachListeners() {
        contentPanel.getLevelCombo().removeActionListener2( this.stepListener );
        disposeChildren(this);
    }

    /* Override getTitle() */
    public String getTitle() {
        return IcaFileDocument.titleCompress;
    }

    /* Override getDescription() */
    public String getDescription() {
        return IcaFileDocument.titleWindowSizeColors;
    }

    /* Override setActive() */
    public boolean setActive(boolean toAdvancedMode) {
        // Advanced mode is decided by the base class; otherwise the level is stored and the step
        // always reports success.
        if (toAdvancedMode) {
            return super.setActive(toAdvancedMode);
        } else {
            contentPanel.storeLevel();
            return true;
        }
    }

    /* Override refresh() */
    public void refresh() {
        if (isActive()) {
            // The owner must be a WizardDocument; the cast happens only while the step is active.
            WizardDocument swingPropertiesSheet = (WizardDocument) getOwner();
            swingPropertiesSheet.getNavigator().setButtonEnabled( 3, true );
        }
    }

    /* Override isFinishAllowed() */
    public boolean isFinishAllowed() {
        // Finishing is never allowed from this step.
        return false;
    }

    /* Override isSelected() */
    public boolean isSelected() {
        return false;
    }

    /* Override reset() */
    public void reset() {
        // Shows the help topic keyed by getTitle2.
        IMAHelpMgr.showHelp( this.getTitle2() );
    }

    /* Override getTitle2() */
    public String getTitle2() {
        return "jatICAFileWizL2";
    }

    /* Override getIcon() */
    public ImageIcon getIcon() {
        // Throws ClassCastException unless the owner is an IcaFileDocument.
        IcaFileDocument doc = (IcaFileDocument)this.getOwner();
        return doc.getWizardIcon();
    }

    /* Override onFocus() */
    public void onFocus() {
        contentPanel.onFocus();
    }

    /* Override addKeyListenerToControls( KeyListener )*/
    public void addNavigationKeyListener( KeyListener listener ) {
        contentPanel.addFieldKeyListener( listener );
    }

    /* Override removeKeyListenerFromControls( KeyListener )*/
    public void removeNavigationKeyListener( KeyListener listener ) {
        contentPanel.removeFieldKeyListener( listener );
    }

    /* Override clearChildren() */
    public void clearChildren() {
        // Unhooks the step listener from the combo before the base class clears children.
        contentPanel.getLevelCombo().removeActionListener2( this.stepListener );
        super.clearChildren();
    }

    /* Lays out the instruction text and the encryption settings */
    private void initComponents() throws Exception {
        instructionText.setText( ResourceManager.getString( "ICA_File_Encryption_Instructions" ) );
        this.setLayout(layout);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the text spans the rest of row 0.
        // Extra height follows weighty 0, 0.1, 1.0 and 1.0 down the rows, so 210 spare pixels give
        // 0, 10, 100 and 100.
        this.add(instructionText,new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(contentPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Created last; it is given this step and stays null if an earlier line throws.
        this.stepListener = new EncryptionStepActionListener( this );
    }

    public String toString() {
        return "ICAFileEncryption";
    }
    
    private GridBagLayout layout = new GridBagLayout();
    private ActionListener stepListener;
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea instructionText = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    private GridBagLayout spareLayout = new GridBagLayout();
    /**
     * Built with 2, the same argument every panel in these steps receives.
     */
    private EncryptionPanel contentPanel = new EncryptionPanel( 2 );
}
