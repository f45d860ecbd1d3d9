/*
 * Wizard step that places an instruction text above an IcaFileHttpPanel and hands lifecycle calls
 * to that panel. Activation loads the panel's data, a commit stores it with the target mode after
 * the base commit succeeds, and leaving without advanced mode saves it to settings. Unlike the
 * other steps it keeps no combo listener, so attaching and detaching only initialise or dispose
 * children. It also implements DocumentListener, and every text change ends in setActive2(false)
 * on the panel. The icon cast needs the owner to be an IcaFileDocument, and refresh needs a
 * WizardDocument.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IcaFileHttpPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * HTTP server step of the ICA file wizard
 **/
public class ICAFileHTTPServerStep extends BaseTabbedView implements DocumentListener {


    /* ctr */
    public ICAFileHTTPServerStep() {
        // Fields are initialised once super() returns, so initComponents can use serverPanel and
        // instructionText.
        super();

        // A layout failure is printed and init() still runs.
        try {
            initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        init();
        
    }

    /* Override setOwner() */
    public void setOwner(BaseDocument context) {
        super.setOwner( context );
        // The panel works against the same owning document as the step.
        this.serverPanel.setOwner( context );
    }

    /* Override activate() */
    public void activate() {
        // Data is loaded into the panel before the base activation runs.
        serverPanel.loadData();
        super.activate();
    }

    /* Override tryCommit() */
    public boolean tryCommit(boolean toAdvancedMode) {
        // storeData runs only if the base commit succeeds and receives the same mode flag; its
        // result is what the caller gets, so either failure blocks the commit.
        boolean status = super.tryCommit(toAdvancedMode);
        if (status) {
            status = serverPanel.storeData( toAdvancedMode );
        }
        return status;
    }

    /* Override setActive2() */
    public void setActive2(boolean isFromAdvancedMode) {
        // Children are disposed while the panel updates from advanced mode and initialised again
        // afterwards; with false they are not touched.
        if (isFromAdvancedMode) {
            detachListeners();
        }
        
        serverPanel.setActive2( isFromAdvancedMode );
        
        if (isFromAdvancedMode) {
            attachListeners();
        }
    }

    /* Override setExpanded() */
    public boolean setExpanded( boolean _isFromAdvancedMode ) {
        return (serverPanel.setExpanded( _isFromAdvancedMode ));
    }

    /* Override attachListeners() */
    public void attachListeners() {
        // Only child initialisation; no action listener is registered on any panel control here.
        initChildren(this);
    }

    /* Override detachListeners() */
    public void detachListeners() {
        disposeChildren(this);
    }

    /* Override getTitle() */
    public String getTitle() {
        return IcaFileDocument.titleFileName;
    }
    /* Override getDescription() */
    public String getDescription() {
       return IcaFileDocument.titleAudio;


    }

    /* Override leave( boolean toAdvancedMode ) */
    public boolean setActive(boolean toAdvancedMode) {
        // Advanced mode goes to the base class; otherwise the panel writes its values to settings
        // and the step always returns true.
        if (toAdvancedMode) {
               return super.setActive( toAdvancedMode );
        } else {
            serverPanel.saveToSettings();
            return true;
        }
    }

    /* Override refresh() */
    public void refresh() {
        if (isActive()) {
            // The owner must be a WizardDocument; the cast runs only while the step is active.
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

    /* Override reset() */
    public void reset() {
        // Shows the help topic keyed by getTitle2.
        IMAHelpMgr.showHelp( this.getTitle2() );
    }

    /* Override getTitle2() */
    public String getTitle2() {
        return "jatICAFileWizL5";
    }

    /* Override getIcon() */
    public ImageIcon getIcon() {
        // Throws ClassCastException unless the owner is an IcaFileDocument.
        IcaFileDocument doc = (IcaFileDocument)this.getOwner();
        return doc.getWizardIcon();
    }

    /* Override onFocus() */
    public void onFocus() {
        serverPanel.onFocus();
    }

    /* Override addKeyListenerToControls( KeyListener ) */
    public void addNavigationKeyListener( KeyListener listener ) {
        serverPanel.addFieldKeyListener( listener );
    }
    
    /* Override removeKeyListenerFromControls( KeyListener ) */
    public void removeNavigationKeyListener( KeyListener listener ) {
        serverPanel.removeFieldKeyListener( listener );
    }

    //==================================================================
    // IMPLEMENTATION OF DocumentListener
    //==================================================================

    /* From DocumentListener */
    public void changedUpdate(DocumentEvent e){
        // All three document events end here. With false, setActive2 skips detaching and attaching
        // children and only calls serverPanel.setActive2(false).
        this.setActive2( false );
    }

    /* From DocumentListener */
    public void insertUpdate(DocumentEvent e) {
        // Insertions are handled the same way as attribute changes.
        changedUpdate(e);
    }

    /* From DocumentListener */
    public void removeUpdate(DocumentEvent e) {
        // Removals are handled the same way as attribute changes.
        changedUpdate(e);
    }

    /* Lays out the instruction text and the HTTP server settings */
    private void initComponents() throws Exception {
        instructionText.setText( ResourceManager.getString( "ICA_File_HTTP_Server_Instructions" ) );
        this.setLayout(layout);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the text fills the rest of row 0.
        // Rows then take extra height by weighty 0, 0.1, 1.0 and 1.0; 210 spare pixels become 0,
        // 10, 100 and 100.
        this.add(instructionText,new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( serverPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(new BasePanel(),new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
    }


    public String toString() {
        return "ICAFileHTTPServer";
    }

    private GridBagLayout layout = new GridBagLayout();
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea instructionText = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    /**
     * Built with 2, as are the panels of the other steps.
     */
    private IcaFileHttpPanel serverPanel = new IcaFileHttpPanel( 2 );
}
