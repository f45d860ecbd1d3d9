/*
 * Wizard step that stacks instruction texts, a DesktopSettingsPanel for size and a ColorDepthStep
 * for color, and passes each lifecycle call on to both panels. Activation loads both panels;
 * leaving runs applySettings, which commits the base class, then the color panel, then the size
 * panel, and clears the dirty flag when the result is true. Focus and navigation key listeners go
 * to the size panel only, and keyboard focus passes from it to the color panel. Whether the step
 * counts as selected depends on the owning IcaFileDocument having a completion callback.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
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
public class ICAFileSizeColorStep extends BaseTabbedView {

    /* ctr */
    public ICAFileSizeColorStep() {
        // Fields are initialised once super() returns, so both panels and all labels exist for
        // initComponents.
        super();

        // A layout failure is printed and construction still reaches init().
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
        // Both panels get the owner, since each later loads and commits separately.
        sizePanel.setOwner( context );
        colorPanel.setOwner( context );
    }

    /* Override activate() */
    public void activate() {
        // Both panels load before the base activation, size first, then color.
        sizePanel.loadSettings();
        colorPanel.loadState();
        super.activate();
    }

    /* Override applySettings() */
    public boolean applySettings(boolean toAdvancedMode) {
        // Without advanced mode every commit runs whatever came before and the last result wins:
        // base false, color true, size false returns false. With advanced mode a false result
        // skips the remaining commits, so base false returns false without touching either panel.
        boolean status = super.tryCommit(toAdvancedMode);
        if (status || !toAdvancedMode) {
            status = colorPanel.commitOnNavigate( toAdvancedMode );
        }
        if (status || !toAdvancedMode) {
            status = sizePanel.applySettings( toAdvancedMode );
        }
        return status;
    }

    /* Override setActive2() */
    public void setActive2(boolean isFromAdvancedPath) {
        // Unlike the other steps, no listeners are detached or reattached around this update.
        colorPanel.setActive2( isFromAdvancedPath );
        sizePanel.setActive2( isFromAdvancedPath );
    }

    /* Override setExpanded() */
    public boolean setExpanded( boolean _isFromAdvancedMode ) {
        // Short-circuit: if the color panel returns false, the size panel's setExpanded is not
        // called.
        return (colorPanel.setExpanded( _isFromAdvancedMode ) && sizePanel.setExpanded( _isFromAdvancedMode));
    }

    /* Override setActive() */
    public boolean setActive(boolean toAdvancedMode) {
        // Used for both directions; the dirty flag is cleared only when all applied commits end
        // with true.
        boolean status = applySettings(toAdvancedMode);
        if (status) {
               setDirty(false);
        }
        return status;
    }

    /* Override getTitle() */
    public String getTitle() {
        return IcaFileDocument.titleEncryption;
    }

    /* Override getDescription() */
    public String getDescription() {
        return IcaFileDocument.titleChoosePath;
    }

    /* Override refresh() */
    public void refresh() {
        // Performs no action whether or not the step is active.
        if (isActive()) {}
    }

    /* Override isFinishAllowed() */
    public boolean isFinishAllowed() {
        // Finishing is never allowed from this step.
        return false;
    }

    /* Override isSelected() */
    public boolean isSelected() {
        // Throws ClassCastException unless the owner is an IcaFileDocument; returns true only when
        // it has a completion callback.
        final IcaFileDocument doc = (IcaFileDocument) this.getOwner();
        if ( doc.hasCompletionCallback() ) {
           return true;
        } else {
           return false;
        }
    }

    /* Override reset() */
    public void reset() {
        // Shows the help topic keyed by getTitle2.
        IMAHelpMgr.showHelp( this.getTitle2() );
    }

    /* Override getTitle2() */
    public String getTitle2() {
        return "jatICAFileWizL1";
    }

    /* Override getIcon() */
    public ImageIcon getIcon() {
        // The owner must be an IcaFileDocument for this cast.
        IcaFileDocument doc = (IcaFileDocument)this.getOwner();
        return doc.getWizardIcon();
    }

    /* Override onFocus() */
    public void onFocus() {
        // Only the size panel receives focus on entry.
        this.sizePanel.onFocus();
    }

    /* Override addKeyListenerToControls( KeyListener )*/
    public void addNavigationKeyListener( KeyListener listener ) {
        // Only the size panel's controls get the navigation key listener; the color panel is not
        // included.
        this.sizePanel.addKeyListenerToControls( listener );
    }

    /* Override removeKeyListenerFromControls( KeyListener )*/
    public void removeNavigationKeyListener( KeyListener listener ) {
        this.sizePanel.removeKeyListenerFromControls( listener );
    }


    /* Lays out the instruction texts and the size and color settings */
    private void initComponents() throws Exception {
        // audioText holds the general size-and-color instruction shown at row 0.
        audioText.setText( ResourceManager.getString( "ICA_File_SizeColor_Instructions" ) );
        // Rows 0 to 7 take extra height by weighty 1.0, 0.7, 0.1, 1.0, 0.1, 0, 1.0 and 1.0, a
        // total of 4.9, so 490 spare pixels give the size panel 100 and the color text none.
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
        this.add(new BasePanel(),new GridBagConstraints(0, 4, 4, 1, 1.0, 0.1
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
         
        // Keyboard traversal leaves the size panel for the color panel.
        sizePanel.setNextFocusableComponent( colorPanel );
    }

    public String toString() {
        return "ICAFileSizeColorWizardStep";
    }

    private GridBagLayout layout = new GridBagLayout();        
    /**
     * Holds the step's general instruction text, not an audio setting.
     */
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea audioText    = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea sizeText     = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    private BasePanel spacerPanel       = new BasePanel();
    private com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea colorText    = new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea();
    
    /**
     * Built with 2, as are the other steps' panels.
     */
    private ColorDepthStep colorPanel     = new ColorDepthStep( 2 );
    private DesktopSettingsPanel sizePanel           = new DesktopSettingsPanel( 2 );
}
