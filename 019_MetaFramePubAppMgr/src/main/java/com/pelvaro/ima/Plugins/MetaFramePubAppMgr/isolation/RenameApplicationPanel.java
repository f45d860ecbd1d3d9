/*
 * Wraps an AppNamePanel so it can be used as a stand-alone panel for renaming an application.
 * Loading, applying, validation, edit mode and focus are all passed straight through to the
 * wrapped panel. As its AppSettingsListener, this panel reacts only to name changes, by refocusing
 * the field and selecting its text.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.events.AppSettingsListener;
import com.pelvaro.ima.Ext.Framework.panels.PanelContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class  RenameApplicationPanel extends com.pelvaro.ima.Ext.Framework.panels.BasePanel implements AppSettingsListener
{
    private AppNamePanel settingsPanel = null;
    /**
     * A one-shot flag: only the first setEditMode call selects all the text, and later calls leave
     * the selection alone.
     */
    boolean needsRefresh = true;

    //--------------------------------------
    // Constructors-------------------------
    //--------------------------------------
    public RenameApplicationPanel( )
    {
        super( true, true );

        // Created before initComponents, which adds it to the layout, and given this panel so its
        // name events come back here.
        settingsPanel = new AppNamePanel( this, 15 );
        
        try 
        { 
            initComponents(); 
        } 
        catch (Exception e) 
        { 
            e.printStackTrace(); 
        }
        setInitialized( true );
    }

    //--------------------------------------
    // Overrides----------------------------
    //--------------------------------------
    public void setContext( PanelContext context )
    {
        super.setContext( context );
        settingsPanel.setContext( context ); 
    }    

    //--------------------------------------
    // Event Handlers-----------------------
    //--------------------------------------
    public void onWorkingDirChanged( String working ) { }
    public void onCommandLineChanged( String commandLine ) { }

    /**
     * Each name change puts focus back in the field with the whole text selected, ready to be
     * typed over.
     */
    public void onNameChanged( String appName )
    {
        settingsPanel.focusField();
        settingsPanel.selectAll();
    }
    
    public void onLabelChanged( String appName ) { ; }

    //--------------------------------------
    // Utils--------------------------------
    //--------------------------------------
    public void loadSettings()
    {
        settingsPanel.loadSettings();
        settingsPanel.selectAll();
    }
    public boolean apply( boolean bSwitchToNextPanel )
    {
        return settingsPanel.apply( bSwitchToNextPanel );
    }

    public boolean validateFields( boolean bDisplayDialogIfInvalid )
    {
        return settingsPanel.validateFields( bDisplayDialogIfInvalid );
    }
    
    /**
     * The wrapped panel switches mode before the first-time select-all, so the selection applies
     * to the text it shows in the new mode.
     */
    public void setEditMode( boolean bEdit )
    {
        settingsPanel.setEditMode( bEdit );
        if (needsRefresh)
        {
            needsRefresh = false;
            settingsPanel.selectAll();
        }
    }

    public void focusField()
    {
        settingsPanel.focusField();
    }

    private void initComponents() throws Exception 
    {
        setLayout( new GridBagLayout() );
        setPreferredSize(new Dimension( 300, 90 ));

        add( settingsPanel, new GridBagConstraints( 0, 3, 1, 2, 1.0, 0.0, 10, 1, Spacing.noInsets, 0, 0) );
    }

    public String toString()
    {
        return "RenameApplication";
    }

    public String getHelpTopic()
    {
        return "jatRenameApp";
    }

    /**
     * After this runs settingsPanel is null, so none of the delegating methods may be called
     * again; a second dispose skips straight to the base class.
     */
    public void dispose()
    {
        if( settingsPanel != null )
        {
            settingsPanel.dispose();
            settingsPanel = null;
        }

        super.dispose();
    }

}
