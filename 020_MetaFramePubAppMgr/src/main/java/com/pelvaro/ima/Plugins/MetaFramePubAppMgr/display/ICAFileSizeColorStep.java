package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.help.HelpViewer;
import com.pelvaro.ima.Ext.Framework.ui.BasePanel;
import com.pelvaro.ima.Ext.Framework.ui.PageContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

/**
 * Size and Color options for the ICA file wizard
 **/
public class ICAFileSizeColorStep extends WizardStep {

    /* ctr */
    public ICAFileSizeColorStep() {
        super();

        // Any exception from initComponents is printed and swallowed, so a partly built step can
        // still be shown.
        try {
            initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        this.setEmbedded(true);
    }

    /* Override setContext() */
    public void setContext(PageContext context) {
        super.setContext(context);
        // The same context goes to both panels after the base class gets it.
        sizePanel.setContext( context );
        colorPanel.setContext( context );
    }

    /* Override loadSettings() */
    public void loadSettings() {
        // The size panel loads, then the color panel, then the base class.
        sizePanel.loadSettings();
        colorPanel.loadSettings();
        super.loadSettings();
    }

    /* Override applySettings() */
    public boolean applySettings(boolean toAdvancedMode) {
        // In advanced mode, a false result stops the chain, so a later panel is not applied.
        // Otherwise both panels are always applied and only the size panel's result is returned.
        // For example, if the base returns false and the color panel returns false but the size
        // panel returns true, the result is true.
        boolean status = super.applySettings( toAdvancedMode );
        if (status || !toAdvancedMode) {
            status = colorPanel.applySettings( toAdvancedMode );
        }
        if (status || !toAdvancedMode) {
            status = sizePanel.applySettings( toAdvancedMode );
        }
        return status;
    }

    /* Override updateControls() */
    public void updateControls(boolean isFromAdvancedPath) {
        // Unlike the other steps, no listeners are detached here. The color panel updates before
        // the size panel.
        colorPanel.updateControls( isFromAdvancedPath );
        sizePanel.updateControls( isFromAdvancedPath );
    }

    /* Override isInputValid() */
    public boolean isInputValid( boolean _isFromAdvancedMode ) {
        // If the color panel is invalid, && skips the size panel's check.
        return (colorPanel.isInputValid( _isFromAdvancedMode ) && sizePanel.isInputValid( _isFromAdvancedMode));
    }

    /* Override leave() */
    public boolean leave(boolean toAdvancedMode) {
        // modified is cleared only when applying succeeds. After a failure the step stays
        // modified.
        boolean status = applySettings(toAdvancedMode);
        if (status) {
               modified = false;
        }
        return status;
    }

    /* Override getStepTitle() */
    public String getStepTitle() {
        return IcaFileDocument.sizeColorTitle;
    }

    /* Override getStepDescription() */
    public String getStepDescription() {
        return IcaFileDocument.sizeColorDescription;
    }

    /* Override updateButtons() */
    public void updateButtons() {
        // No button is changed on this step, even when it is current.
        if (isCurrentStep()) {}
    }

    /* Override isFinishAllowed() */
    public boolean isFinishAllowed() {
        return false;
    }

    /* Override isLastStep() */
    public boolean isLastStep() {
        // This step is the last one only in the short wizard. The parent sheet must be an
        // IcaFileDocument.
        final IcaFileDocument doc = (IcaFileDocument) this.getParentSheet();
        if ( doc.isShortWizard() ) {
           return true;
        } else {
           return false;
        }
    }

    /* Override showHelp() */
    public void showHelp() {
        HelpViewer.showTopic( this.getHelpTopic() );
    }

    /* Override getHelpTopic() */
    public String getHelpTopic() {
        return "jatICAFileWizL1";
    }

    /* Override getStepIcon() */
    public ImageIcon getStepIcon() {
        IcaFileDocument doc = (IcaFileDocument)this.getParentSheet();
        return doc.getWizardIcon();
    }

    /* Override focusFirstField() */
    public void focusFirstField() {
        // Focus and the key listeners below reach only the size panel. The color panel's controls
        // get neither.
        this.sizePanel.focusFirstField();
    }

    /* Override addKeyListenerToControls( KeyListener )*/
    public void addKeyListenerToControls( KeyListener listener ) {
        this.sizePanel.addKeyListenerToControls( listener );
    }

    /* Override removeKeyListenerFromControls( KeyListener )*/
    public void removeKeyListenerFromControls( KeyListener listener ) {
        this.sizePanel.removeKeyListenerFromControls( listener );
    }


    /* Lays out the instruction texts and the size and color settings */
    private void initComponents() throws Exception {
        audioText.setText( ResourceManager.getString( "ICA_File_SizeColor_Instructions" ) );
        // Row weights put the extra height on the instruction label, the size label, and the size
        // and color panels. The color label has weighty 0.0 and fills only horizontally.
        this.setLayout(layout);
        sizeText.setText( ResourceManager.getString( "ICA_File_Size_Instructions" ) );
        colorText.setText( ResourceManager.getString( "ICA_File_Color_Instructions" ) );

        // Instruction text label
        this.add(audioText,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));

        // Size setting text label
        this.add(sizeText,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.7
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));

        // Spacer
        this.add(new BasePanel(),new GridBagConstraints(0, 2, 2, 1, 1.0, 0.1
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Size setting controls
        this.add(sizePanel,new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Spacer
        this.add(new BasePanel(),new GridBagConstraints(0, 0, 4, 1, 1.0, 0.1
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        
        // Color text label
        this.add(colorText,new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsBottom5, 0, 0));
                        
        // Color setting controls
        this.add(colorPanel,new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // Bottom margin spacer
        this.add(new BasePanel(),new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
         
        // Focus traversal moves from the size panel straight to the color panel.
        sizePanel.setNextFocusableComponent( colorPanel );
    }

    public String toString() {
        return "ICAFileSizeColorWizardStep";
    }

    private GridBagLayout layout = new GridBagLayout();        
    private com.pelvaro.ima.Ext.Widgets.text.WrappingLabel audioText    = new com.pelvaro.ima.Ext.Widgets.text.WrappingLabel();
    private com.pelvaro.ima.Ext.Widgets.text.WrappingLabel sizeText     = new com.pelvaro.ima.Ext.Widgets.text.WrappingLabel();
    private BasePanel spacerPanel       = new BasePanel();
    private com.pelvaro.ima.Ext.Widgets.text.WrappingLabel colorText    = new com.pelvaro.ima.Ext.Widgets.text.WrappingLabel();
    
    private ColorDepthStep colorPanel     = new ColorDepthStep( 2 );
    private DesktopSettingsPanel sizePanel           = new DesktopSettingsPanel( 2 );
}
