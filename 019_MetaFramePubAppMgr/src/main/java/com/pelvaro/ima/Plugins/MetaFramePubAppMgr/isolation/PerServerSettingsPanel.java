/*
 * Edits the command line and working directory used on one or more servers, with the application's
 * own values from the ApplicationDocument as the defaults. loadSettings chooses, for each field,
 * either the first server's value or the document's value. setEditMode moves those values into and
 * out of the embedded FilePathPanel. apply then writes the same pair to every server, writing null
 * for any field that matches the document's value. revertToSaved, updateSettingsState and
 * disableEditing are package-private entry points that switch between the stored values and
 * editing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.TextUtils;
import com.pelvaro.ima.Ext.Framework.panels.PanelContext;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FilePathPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class PerServerSettingsPanel extends com.pelvaro.ima.Ext.Framework.panels.BasePanel
{
    // Components---------------------------
    private MultiLineLabel instructionsLabel = new MultiLineLabel();
    private JLabel serverLabel = new JLabel();
    private JLabel serverNameLabel = new JLabel();
    private JButton firstButton = new JButton();
    private JButton secondButton = new JButton();
    private JButton useDefaultsButton = new JButton(); 
    private com.pelvaro.ima.Ext.Framework.panels.ContentPanel settingsPanel = new com.pelvaro.ima.Ext.Framework.panels.ContentPanel();
    private GridBagLayout layout = new GridBagLayout();
    /**
     * commandLine and workingDir are the values being edited; the saved pair holds the document's
     * values, used by revertToSaved and compared against in apply.
     */
    private String commandLine;
    private String workingDir;
    private String savedCommandLine;
    private String savedWorkingDir;
    /**
     * This vector reaches executablePanel's constructor during field initialisation; "exe" is
     * added to it only later, in the constructor body.
     */
    private Vector extensions = new Vector();
    private FilePathPanel executablePanel  = new FilePathPanel( false, true, false, 0, "File_Browse_Title_EXE", "File_Browse_Desc_EXE", extensions, 0, "Command_Line", "Working_Directory", true );
    /**
     * When true, loadSettings ignores the servers' own values and always starts from the
     * document's values.
     */
    private boolean useDefaults;
    /**
     * Every entry receives the same values in apply, but only servers[0] is read in loadSettings
     * and setEditMode, so the array must not be empty.
     */
    private com.pelvaro.ima.Ext.MFPubAppSAL.ServerAppSettings[] servers;
    private PerServerSettingsBinding dataObject;
    private AppNamePanel extraSettings = new AppNamePanel();

    //--------------------------------------
    // Constructors-------------------------
    //--------------------------------------
    public PerServerSettingsPanel( com.pelvaro.ima.Ext.MFPubAppSAL.ServerAppSettings[] servers, boolean useDefaults )
    {
        super( true, true );

        // Store off the servers
        this.servers = servers;

        this.useDefaults = useDefaults;
        // Set the extensions

        extensions.add( "exe" );


        // Build the UI
        try { initComponents(); } catch (Exception e) { e.printStackTrace(); }

        setInitialized( true );
    }

    //--------------------------------------
    // Overrides----------------------------
    //--------------------------------------
    public void setContext( PanelContext context )
    {
        super.setContext( context );
        executablePanel.setContext( context );
        extraSettings.setContext( context );
    }

    //--------------------------------------
    // Utils--------------------------------
    //--------------------------------------
    public void loadSettings()
    {
        // The values start from the first server and are replaced field by field below, but only
        // when a document is available; without one, the server's values stay.
        commandLine = servers[0].getCommandLine();
        workingDir  = servers[0].getWorkingDirectory();
        
        ApplicationDocument doc = (ApplicationDocument) getDocument();

        if( doc != null )
        {
            savedCommandLine = doc.getCommandLine();
            savedWorkingDir = doc.getWorkingDirectory();

            if( useDefaults )
            {
                commandLine = savedCommandLine;
                workingDir = savedWorkingDir;
            }
            else
            {
                // For example, if the command line is overridden and the directory is not, the
                // command comes from servers[0] and the directory from the document.
                if( ! servers[0].isCommandLineOverridden() )
                {
                    commandLine = savedCommandLine;
                }
                if( ! servers[0].isWorkingDirectoryOverridden() )
                {
                    workingDir  = savedWorkingDir;
                }
            }
        }

        executablePanel.activate();
        extraSettings.loadSettings();
        extraSettings.clearLabel();
        super.loadSettings();
    }

    /**
     * The base class must accept first. Then the file panel leaves edit mode and validates its
     * fields with error display on; any failure returns false and writes nothing to the servers.
     */
    public boolean apply( boolean bSwitchToNextPanel )
    {
        boolean bValid = super.apply( bSwitchToNextPanel );

        if( bValid )
        {
            // Transfer the controls
            executablePanel.setEditMode( false );

            // Validate the internal fields
            bValid = executablePanel.validateFields( true );
        }

        if( bValid )
        {

            String useCommand = null;
            String useWorking = null;

            // A value that differs from the document's only in case counts as unchanged, and null
            // is written for it. For example, "C:\App\a.exe" against a saved "c:\app\A.EXE" gives
            // null. These fields are refreshed from executablePanel only when this panel's own
            // setEditMode(false) runs.
            if( commandLine.equalsIgnoreCase( savedCommandLine ) == false )
                useCommand = commandLine;

            if( workingDir.equalsIgnoreCase( savedWorkingDir ) == false )
                useWorking = workingDir;

            // Do the apply.
            for( int i = 0; i < servers.length; i++ )
            {            
                servers[i].setCommandLine( useCommand );
                servers[i].setWorkingDirectory( useWorking );
            }
        }

        return bValid;

    }


    public boolean validateFields( boolean bDisplayDialogIfInvalid )
    {
        return executablePanel.validateFields( bDisplayDialogIfInvalid );
    }
    /**
     * The extra-settings panel is cleared and follows the mode in both directions. The file panel,
     * however, is filled before it enters edit mode and read only after it leaves.
     */
    public void setEditMode( boolean bEdit )
    {
        extraSettings.clearLabel();
        extraSettings.setEditMode( bEdit );
        
        if( bEdit )
        {
            // Transfer the data values to the panels.
            executablePanel.setFilePath( commandLine );
            // The file-path field carries the command line and the file-name field carries the
            // working directory; the read-back below uses the same pairing.
            executablePanel.setFileName( workingDir  );

            // The folder field names the server only when exactly one is being edited; with
            // several it is left blank.
            if( servers.length == 1 )
                executablePanel.setFolder( servers[0].toString() );
            else
                executablePanel.setFolder( "" );

            executablePanel.setEditMode( bEdit );
        }
        else
        {
            executablePanel.setEditMode( bEdit );                        
            
            commandLine = executablePanel.getFilePath();
            workingDir  = executablePanel.getFileName();
        }
    }

    /**
     * Restores the document's values, reopens editing, and calls setEditMode(true) so the restored
     * values are pushed into the fields.
     */
    void revertToSaved()
    {
        // Update the stored info
        commandLine = savedCommandLine;
        workingDir  = savedWorkingDir;

        // Allow the user to start editing the settings.
        setEditable( true );

        // Update the UI fields from our Stored data members
        setEditMode( true );
    }

    /**
     * Changes count as modifications only while the panel is editable; input after disableEditing
     * does not set the modified flag.
     */
    void updateSettingsState() 
    {
        if( isEditable() )
            setModified( true );
    }

    /**
     * Locks both this panel and the file panel and clears the modified flag.
     */
    void disableEditing()
    {
        setEditable( false );
        executablePanel.setEditable( false );
        setModified( false );
    }

    /**
     * The binding is created at the end of initComponents, so it is null if that method throws
     * before reaching that point.
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.DataBinding getData() 
    { 
        return dataObject; 
    }

    public void focusField()
    {
        executablePanel.focusField();
    }

    public void clearFields()
    {
        super.clearFields();
        executablePanel.clearFields();
    }

    private void initComponents() throws Exception 
    {
        instructionsLabel.setText( ResourceManager.getString( "Per_Server_Settings_Instructions" ));

        setLayout( new GridBagLayout() );

        serverLabel.setText( ResourceManager.getString( "Server" ) );
        String sCommand = ResourceManager.getText( "Use_Application_Defaults" );
        useDefaultsButton.setText( TextUtils.toDisplayText(sCommand) );

        // Create the usedefaultaction
        
        useDefaultsButton.addActionListener( new UseDefaultsListener(this) );
        TextUtils.applyLocaleFont(useDefaultsButton,sCommand);
        
        useDefaultsButton.addActionListener( new UseDefaultsStateListener(this) );

        settingsPanel.setLayout( layout );

        // These add the components to the dialog.
        add( Spacing.createSpacer(), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, 10, 3, Spacing.noInsets, 0, 0) );
        add( instructionsLabel, new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0, 10, 2, Spacing.sectionInsets, 0, 0) );

        add( Box.createRigidArea( new Dimension( 1, 1 ) ), new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.1, 10, 3, Spacing.noInsets, 0, 0) );
        add( serverLabel, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, 10, 0, Spacing.defaultInsets, 0, 0) );
        add( serverNameLabel, new GridBagConstraints( 1, 3, 2, 1, 1.0, 0.0, 10, 2, Spacing.noInsets, 0, 0) );
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.1, 10, 3, Spacing.noInsets, 0, 0) );

        int yPos = 6;
        // The settings panel spans two rows (6 and 7), so the Use Application Defaults button goes
        // in row 8, column 2, with anchor 13 (EAST).
        add( settingsPanel, new GridBagConstraints( 0, yPos++, 3, 2, 1.0, 0.0, 10, 1, Spacing.noInsets, 0, 0));
        settingsPanel.add( executablePanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, 10, 1, Spacing.noInsets, 0, 0));

        // Button in the third column
        add( useDefaultsButton, new GridBagConstraints( 2, 8, 1, 1, 0.0, 0.0, 13, 0, Spacing.mediumTopInsets, 0, 0) );
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), new GridBagConstraints( 0, 9, 1, 1, 0.0, 0.1, 10, 3, Spacing.noInsets, 0, 0) );

        if( servers.length == 1 )
        {
            serverNameLabel.setText( servers[0].toString() );
        }
        else
        {
            serverNameLabel.setText( ResourceManager.getString( "Multiple_Servers" ) );
        }


        // Create the databinding object
        dataObject = new PerServerSettingsBinding( this );
        // Empty command line and directory are accepted, so the file panel's validation does not
        // reject a blank field.
        executablePanel.setAllowEmpty( true );
        instructionsLabel.setColumns( 32 );
        executablePanel.setColumns2( 32 );
    }

    public String toString()
    {
        return "MFPubApp:PerServerSettings";
    }

    public String getHelpTopic()
    {
        return "jatMFPubServConfig";
    }

    public void showHelp()
    {
        IMAHelpMgr.showHelp( getHelpTopic() );
    }
}
