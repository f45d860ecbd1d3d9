package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.Tools.LabelTools;
import com.pelvaro.ima.Ext.Framework.Tools.MessageBox;
import com.pelvaro.ima.Ext.Framework.Tools.MessageFormatter;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.fields.TextInputField;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersion;
import com.pelvaro.ima.Ext.Widgets.dialogs.PanelDialog;
import com.pelvaro.ima.Ext.Widgets.filechooser.FileChooserDialog;
import com.pelvaro.ima.Ext.Widgets.filechooser.FileSelection;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.constants.ResultCodes;

/**
* This class is used to display a panel for entering a file path.
*/
public class FilePathPanel extends BasePanel
{

    /**
    * Indicates that the preferences are configured for selecting a server
    * folder.
    */
    public static final int MODE_FOLDER = 0;

    /**
         * Indicates that the preferences are configured for selecting a file to
         * open.
         */
    public static final int MODE_OPEN = 1;

    /**
         * Indicates that the preferences are configured for selecting a file to
         * save.
         */
    public static final int MODE_SAVE = 2;

    /**
         * Create a FilePathPanel object.
         *
         * @param validate A boolean indicating whether the panel should validate
         *                 paths against invalid characters and length.
         * @param showCommand A boolean indicating whether the command field
         *                    should be displayed.
         * @param unc A boolean indicating whether the folder in the path name
         *            should be UNC format \\node\path.
         * @param mode One of the following:
         *             MODE_FOLDER to configure prompts for picking a server folder
         *             MODE_OPEN to configure prompts for picking a file to open
         *             MODE_SAVE to configure prompts for picking a file to save
         * @param dialogTitle A resource key pointing to a string to be used as the
         *                    dialog title if a file dialog is used to set the file
         *                    path.
         * @param browseRoot A path to start browse operations from.
         * @param pathChoices A Vector of additional path choices.
         * @param index The index into the panel storage vector of the item to be
         *              edited by this panel.
         * @param labelKey The resource key for the path field label.
         * @param commandKey The resource key for the command field label if this
         *                 panel must display one
         * @param openMode If true, the open dialog is used when browsing for a
         *                 file, otherwise the save dialog.
         */
    public FilePathPanel( boolean validate, boolean showCommand, boolean unc,
                          int mode, String dialogTitle,
                          String browseRoot,
                          Vector pathChoices, int index, String labelKey,
                          String commandKey, boolean openMode )
    {
        // Uses the standard Browse button label.
        this( validate, showCommand, unc, mode, dialogTitle, browseRoot,
              pathChoices, index, labelKey, commandKey, openMode, false );
    }

    /**
         * Create a FilePathPanel object.
         *
         * @param validate A boolean indicating whether the panel should validate
         *                 paths against invalid characters and length.
         * @param showCommand A boolean indicating whether the command field
         *                    should be displayed.
         * @param unc A boolean indicating whether the folder in the path name
         *            should be UNC format \\node\path.
         * @param mode One of the following:
         *             MODE_FOLDER to configure prompts for picking a server folder
         *             MODE_OPEN to configure prompts for picking a file to open
         *             MODE_SAVE to configure prompts for picking a file to save
         * @param dialogTitle A resource key pointing to a string to be used as the
         *                    dialog title if a file dialog is used to set the file
         *                    path.
         * @param browseRoot A path to start browse operations from.
         * @param pathChoices A vector of additional path choices.
         * @param index The index into the panel storage vector of the item to be
         *              edited by this panel.
         * @param labelKey The resource key for the path field label.
         * @param commandKey The resource key for the command field label if this
         *                 panel must display one
         * @param openMode If true, the open dialog is used when browsing for a
         *                 file, otherwise the save dialog.
         * @param altBrowse Indicates to use an alternate resource for the browse
         *                   button label.
         */
    public FilePathPanel( boolean validate, boolean showCommand, boolean unc,
                          int mode, String dialogTitle,
                          String browseRoot, Vector pathChoices, int index,
                          String labelKey, String commandKey, boolean openMode,
                          boolean altBrowse )
    {
        super( true, true );
        validateNames = validate;
        this.showCommand = showCommand;
        this.unc = unc;
        this.browseRoot = browseRoot;
        this.pathChoices = pathChoices;
        this.dialogTitle = dialogTitle;
        this.mode = mode;
        this.openMode = openMode;
        this.altBrowse = altBrowse;
        this.index = index;

        // An empty key keeps the default label key; a null key throws NullPointerException here.
        if ( labelKey.length() > 0 )
        {
            this.labelKey = labelKey;
        }
        if ( commandKey.length() > 0 )
        {
            this.commandKey = commandKey;
        }

        // Cache illegal Filename characters
        invalidChars = ResourceManager.getString( "Invalid_File_Path_Chars" );

        // A layout failure is only printed; the panel is still marked initialized.
        try
        {
            initLayout();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        setInitialized( true );
    }

    /**
         * Sets whether an empty string to be acceptable for the path and command
         * fields.
         *
         * @param allow Set to true to allow, false if not.
         */
    public void setAllowEmpty( boolean allow )
    {
        allowEmpty = allow;
    }

    /**
         * Returns the file path text field associated with the class.
         *
         * @return A JTextField object associated with the file path.
         */
    public JTextField getPathField()
    {
        return ( JTextField )pathField.getComponent();
    }


    /**
         * Returns the file name text field associated with the class.
         *
         * @return A JTextField object associated with the file name.
         */
    public JTextField getNameField()
    {
        return ( JTextField )nameField.getComponent();
    }

    /**
         * Loads information stored in the data model into the fields within
         * the panel.
         */
    @Override
    public void loadFromModel()
    {
        filePath = ( ( HttpConfigurable )getModel() ).getFilePath( index );

        // Get current folder
        folder = ( ( HttpConfigurable )getModel() ).getFolder( index );

        if ( showCommand )
        {
            fileName = ( ( HttpConfigurable )getModel() ).getFileName( index );
        }

        super.loadFromModel();
    } // loadFromModel()


    /**
         * Save the contents of this panel to the model.
         *
         * @param warn A boolean indicating whether a message box shall be
         *             displayed if the panel isn't valid.
         *
         * @return A boolean indicating whether the save was made successfully.
         */
    @Override
    public boolean saveToModel( boolean warn )
    {
        boolean ok = super.saveToModel( warn );

        if ( ok )
        {
            // Save path name field
            StringHolder holder = new StringHolder( filePath );

            // Let the model resolve the path in holder
            ( ( HttpConfigurable )getModel() ).resolvePath( holder, index );

            // Save new file path string
            filePath = holder.value;
            ( ( HttpConfigurable )getModel() ).setFilePath( filePath, index );

            // Save new file folder string
            ( ( HttpConfigurable )getModel() ).setFolder( folder, index );

            // fileName reaches the model only when the command field is shown, matching
            // loadFromModel.
            if ( showCommand )
            {
                ( ( HttpConfigurable )getModel() ).setFileName( fileName, index );
            }
        }

        return ( ok );
    } // saveToModel()


    /**
         * Transfers the values stored on the fields between internal data types
         * and the user interface.
         *
         * @param showMode If true will transfer information to the visible panel,
         *             if false will remove information from the user interface
         *             into an internal store.
         */
    public void transferFields( boolean showMode )
    {
        // Both fields are copied in each direction even when the command field is hidden.
        if ( showMode )
        {
            beginUpdate();
            pathField.setText( filePath );
            nameField.setText( fileName );
            endUpdate();
        }
        else
        {
            filePath = pathField.getText();
            fileName = nameField.getText();
        }
    } // transferFields()


    /**
         * Validates the values currently set into the fields in this panel.
         *
         * @param warn A boolean indicating whether a message dialog will be
         *             displayed if the panel isn't valid.
         *
         * @return A boolean indicating whether the panel contains valid values.
         */
    public boolean validateFields( boolean warn )
    {
        boolean ok = true;

        // An empty path fails unless setAllowEmpty(true) was called, and no message is shown for
        // it.
        if ( !allowEmpty && filePath.length() == 0 )
        {
            ok = false;
        }

        if ( validateNames )
        {
            if ( ok )
            {
                boolean unicode = ServerVersion.check( "ENT", "4.0" );
                // Paths longer than 224 characters are rejected when ServerVersion.check("ENT",
                // "4.0") is true, otherwise paths longer than 255. A 230-character path fails the
                // first limit and passes the second.
                if ( filePath.length() > ( unicode ? 224 : 255 ) )
                {
                    if ( warn )
                    {
                        String sError;
                        if ( unicode )
                        {
                            sError = ResourceManager.getString( "FileNameTooLongAscii" );
                        }
                        else
                        {
                            sError = ResourceManager.getString( "FileNameTooLong" );
                        }
                        MessageBox.getInstance().showMessage( this, sError, ResultCodes.FILE_NAME_TOO_LONG );
                        pathField.requestFocus();
                    }

                    ok = false;
                }
            }

            // Characters are checked against the Invalid_File_Path_Chars resource cached in the
            // constructor.
            if ( ok && containsInvalid( filePath ) )
            {
                if ( warn )
                {
                    MessageBox.getInstance().showMessage( this, ResourceManager.getString( "FilePathHasInvalids" ) + " " + ResourceManager.getString( "Invalid_File_Path_Chars" ), ResultCodes.INVALID_FILE_PATH );
                    pathField.requestFocus();
                }
                ok = false;
            }
        }

        // Verify values in the command field.
        if ( ok && showCommand )
        {
            if ( !allowEmpty && fileName.length() == 0 )
            {
                ok = false;
            }

            if ( validateNames )
            {
                // The command field always uses the 255-character limit, whatever the server
                // version.
                if ( ok && fileName.length() > 255 )
                {
                    if ( warn )
                    {
                        MessageBox.getInstance().showMessage( this, ResourceManager.getString( "FileNameTooLong" ), ResultCodes.FILE_NAME_TOO_LONG );
                        nameField.requestFocus();
                    }

                    ok = false;
                }
            }

            if ( ok && containsInvalid( fileName ) )
            {
                if ( warn )
                {
                    MessageBox.getInstance().showMessage( this, ResourceManager.getString( "FilePathHasInvalids" ) + " " + ResourceManager.getString( "Invalid_File_Path_Chars" ), ResultCodes.INVALID_FILE_PATH );
                    nameField.requestFocus();
                }

                ok = false;
            }
        }

        return ( ok );
    } // validateFields()

    /**
         * Confirm with the user that an existing file can be overwritten.
         *
         * @return A boolean indicating whether the confirmation was okay.
         */
    public boolean confirmOverwrite()
    {
        // Once the user agrees, later calls return true without asking again; folder mode never
        // asks.
        if ( !confirmed && mode != MODE_FOLDER )
        {
            // Ask user for overwrite confirmation
            File file = new File( getPathField().getText() );
            // Only a file that canRead reports as readable triggers the question; a missing or
            // unreadable file is treated as free to write.
            boolean readable = file.canRead();

            if ( readable )
            {
                // Confirm overwrite
                Object[] texts;
                texts = new Object[]
                        {
                           getPathField().getText()
                        };
                String confirm = MessageFormatter.format( ResourceManager.getString( "ConfirmFileOverwrite" ), texts );

                // A showConfirm result of 0 counts as agreement. Any other result returns false
                // and leaves confirmed unset, so the next call asks again.
                confirmed = ( MessageBox.getInstance().showConfirm( confirm, ResourceManager.getString( "ConfirmFileOverwriteTitle" ), 0 ) == 0 );
                return ( confirmed );
            }
            else
            {
                return ( true );
            }
        }

        return ( true );
    } // confirmOverwrite()

    /**
         * Method containsInvalid returns true if the path has invalid
         * characters
         *
         * @param path The path to check
         *
         * @return boolean
         */
    boolean containsInvalid( String path )
    {
        boolean bInvalid = false;
        // An empty path has no invalid characters. Each character is tested against the whole
        // cached set, so the cost grows with path length times set size.
        int iLen = path.length();

        if ( iLen > 0 )
        {
            // Check for invalid characters
            for ( int i = 0; i < iLen; i++ )
                if ( isInvalidChar( path.charAt( i ) ) )
                {
                    bInvalid = true;
                    break;
                }
        }
        return ( bInvalid );

    } // containsInvalid()

    /**
         * Method isInvalidChar returns true if c is invalid
         *
         * @param c The character to check
         *
         * @return boolean
         */
    boolean isInvalidChar( char c )
    {
        boolean bInvalid = false;
        int iIndex = 0;
        int iLen = invalidChars.length();

        for ( iIndex = 0; iIndex < iLen; iIndex++ )
            if ( c == invalidChars.charAt( iIndex ) )
            {
                bInvalid = true;
                break;
            }

        return ( bInvalid );

    } // isInvalidChar()


    /**
         * Handle a browse button press.
         */
    void browse()
    {
        if ( mode == MODE_FOLDER )
        {
            // The start path is folder, separator, fileName, separator. With folder "srv",
            // fileName "apps" and a backslash separator this gives "srv\apps\".
            String startPath = getFolder() +
                               ResourceManager.getString( "Path_Seperator" ) + // add separator
                               fileName + // add file name
                               ResourceManager.getString( "Path_Seperator" ); // add separator

            // Pick folder
            FileChooserDialog fileDlg =
                new FileChooserDialog( startPath,
                                PublishedAppPlugin.getInstance(),
                                6,
                                false, true, ( short ) 12 );

            fileDlg.setHandler( new FileChooserHandler( this, null ) );
            fileDlg.setTitle( ResourceManager.getString( dialogTitle ) );
            fileDlg.setMultiSelectionEnabled( false );

            int iResult = fileDlg.showDialog( null, ResourceManager.getString( "Ok" ) );
            FileSelection selection = fileDlg.getSelection();

            // Needs both a selection and a dialog result of 0; otherwise nothing on the panel
            // changes.
            if ( selection != null && iResult == 0 )
            {
                String name = selection.getName();
                // folder is replaced by the selection's folder even when the name is null and no
                // path is built.
                folder = selection.getFolder();
                if ( name != null )
                {
                    // Compose server representation of the return value
                    StringHolder path = new StringHolder( "" );

                    // With unc set and a folder present, the path is "\\" + folder + "\" + name;
                    // folder "srv" and name "share\app.exe" give "\\srv\share\app.exe". Otherwise
                    // it is the name alone.
                    if ( unc )
                    {
                        // Put a UNC prefix on the beginning
                        if ( folder != null )
                        {
                            path.value = "\\\\";
                            path.value += folder;
                            path.value += "\\";
                        }
                    }

                    // Append the file name as a presentation
                    path.value += name;

                    // Let the model resolve the path
                    ( ( HttpConfigurable )getModel() ).resolvePath( path, index );
                    pathField.setText( path.value );
                    // In folder mode fileName takes the full resolved path, not just the name.
                    fileName = path.value;
                    // The name field gets the text before the last backslash in name, so
                    // "share\app.exe" gives "share". A name with no backslash gives an empty
                    // name field.
                    nameField.setText( name.substring( 0, Math.max( 0, name.lastIndexOf( '\\' ) ) ) );
                }
            }
        }
        else
        {
            // Find out if we just wanted a place to open from
            int mode = 1;
            if ( this.mode != MODE_OPEN )
            {
                // Save mode
                mode = 3;
            }

            // Pick file
            FileChooserDialog fileDlg =
                new FileChooserDialog( filePath,
                                PublishedAppPlugin.getInstance(),
                                mode, false, openMode,
                                ( short ) 12 );

            fileDlg.setHandler( new FileChooserHandler( this, null ) );
            fileDlg.setMultiSelectionEnabled( false );

            // Get the file
            int iResult;
            // Whether the open or the save dialog is shown follows openMode, independent of mode.
            if ( openMode )
            {
                iResult = fileDlg.showOpenDialog( getParent() );
            }
            else
            {
                iResult = fileDlg.showSaveDialog( getParent() );
            }
            File fileSelection = fileDlg.getSelectedFile();

            if ( fileSelection != null && iResult == 0 )
            {
                StringHolder path = new StringHolder( fileSelection.getPath() );

                // Let the model resolve the selected path
                if ( path != null )
                {
                    ( ( HttpConfigurable )getModel() ).resolvePath( path, index );
                    pathField.setText( path.value );
                    // The name field and the model's directory both get the resolved path up to
                    // its last backslash, so "C:\apps\tool.exe" gives "C:\apps". A path without a
                    // backslash throws here.
                    nameField.setText( path.value.substring( 0, path.value.lastIndexOf( '\\' ) ) );
                    ( ( HttpConfigurable )getModel() ).setDirectory( path.value.substring( 0, path.value.lastIndexOf( '\\' ) ), index );
                }
            }
        }

        return;
    } // browse()

    /**
         * Returns the file name for the path.
         *
         * @return A String object containing the path to the file.
         */
    public String getFilePath()
    {
        return ( filePath );
    }

    /**
         * Sets the path to the file.
         *
         * @param path The path to the file.
         */
    public void setFilePath( String path )
    {
        filePath = path;
    }

    /**
         * Returns the file name for the file.
         *
         * @return A String object containing the name of the file.
         */
    public String getFileName()
    {
        return ( fileName );
    }

    /**
         * Sets the name of the file.
         *
         * @param name The name of the file.
         */
    public void setFileName( String name )
    {
        fileName = name;
    }

    /**
         * Sets the name of the folder going into the object.
         *
         * @param folder The name of the folder.
         */
    public void setFolder( String folder )
    {
        this.folder = folder;
    }

    /**
         * Returns the name of the folder
         *
         * @return A String object containing the name of the folder.
         */
    public String getFolder()
    {
        return ( folder );
    }

    /**
         * Sets the focus onto the path field on the panel.
         */
    public void focusField()
    {
        pathField.requestFocus();
    }

    /**
         * Overrides the BasePanel method.  This method allows the enabling of
         * the other fields on the panel as well as the path and name fields
         * associated with the object.
         */
    @Override
    public void enableFields()
    {
        super.enableFields();

        pathField.setEnabled( true );
        nameField.setEnabled( true );

        return;
    }

    /**
         * Adds a key listener to all of the fields on the panel.
         *
         * @param listener The KeyListener to add to the fields.
         */
    public void addFieldKeyListener( KeyListener listener )
    {
        pathField.addKeyListener( listener );
        nameField.addKeyListener( listener );

        if ( getModel() instanceof PanelDialog )
        {
            // When the model is a PanelDialog, the browse button does not receive the dialog's own
            // button-panel key listener; any other listener is added as usual.
            if ( ( ( PanelDialog )getModel() ).getButtonPanel().getKeyListener() != listener )
            {
                browseButton.addKeyListener( listener );
            }
        }
        else
        {
            browseButton.addKeyListener( listener );
        }

        return;
    }

    /**
         * Removes a key listener from all of the fields on the panel.
         *
         * @param listener The KeyListener to remove from the fields.
         */
    public void removeFieldKeyListener( KeyListener listener )
    {
        pathField.removeKeyListener( listener );
        nameField.removeKeyListener( listener );

        if ( getModel() instanceof PanelDialog )
        {
            // Mirrors addFieldKeyListener, so each add has a matching remove.
            if ( ( ( PanelDialog )getModel() ).getButtonPanel().getKeyListener() != listener )
            {
                browseButton.removeKeyListener( listener );
            }
        }
        else
        {
            browseButton.removeKeyListener( listener );
        }

        return;
    }


    /** Performs cleanup on the object, sets objects to null. */
    @Override
    public void dispose()
    {
        super.dispose();

        // The null checks let dispose run more than once; afterwards, methods that use the fields
        // throw NullPointerException.
        if ( pathField != null )
        {
            pathField.dispose();
            pathField = null;
        }

        if ( nameField != null )
        {
            nameField.dispose();
            nameField = null;
        }

        browseButton = null;

        return;
    } // dispose()


    /**
         * Arrange the display of component.
         *
         * @exception Exception A generic exception is thrown if the layout can't
         *            be formed.
         */
    void initLayout()
    throws Exception
    {
        GridBagLayout gbLayout = new GridBagLayout();

        JLabel label = new JLabel();
        JLabel commandLabel = new JLabel();
        int iColumns = 2;
        String resLabel = ResourceManager.getText( labelKey );

        label.setText( LabelTools.getLabelText( resLabel ) );
        label.setLabelFor( pathField.getComponent() );

        setLayout( gbLayout );

        String resBrowse = null;

        if ( altBrowse )
        {
            resBrowse = ResourceManager.getText( "Browse2" );
        }
        else
        {
            resBrowse = ResourceManager.getText( "Browse" );
        }

        browseButton.setText( LabelTools.getLabelText( resBrowse ) );
        browseButton.addActionListener( new BrowseActionListener( this ) );

        String resCommandName = ResourceManager.getText( commandKey );

        commandLabel.setText( LabelTools.getLabelText( resCommandName ) );
        commandLabel.setLabelFor( nameField.getComponent() );

        // Build when compact
        if ( getViewMode() == 2 )
        {
            LabelTools.setMnemonic( label, resLabel );
            LabelTools.setMnemonic( browseButton, resBrowse );
            LabelTools.setMnemonic( commandLabel, resCommandName );
        }

        add( label, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                            Spacing.defaultInsets, 0, 0 ) );

        add( pathField.getComponent(), new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                    Spacing.smallTopInsets, 0, 0 ) );

        // The browse button spans two columns in row 2, keeps its preferred size and is aligned
        // right.
        add( browseButton, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0,
                                                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                   Spacing.mediumTopInsets, 0, 0 ) );


        // The command label and field take rows 3 and 4 only when showCommand is set; otherwise
        // they are built but never added.
        if ( showCommand )
        {
            add( commandLabel, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                       Spacing.defaultInsets, 0, 0 ) );

            add( nameField.getComponent(), new GridBagConstraints( 0, 4, 1, 1, 1.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                        Spacing.smallTopInsets, 0, 0 ) );

        } // showCommand

        endUpdate();
        return;
    } // initLayout()


    /**
         * Sets the number of columns on the file path and name displayed on the
         * panel.
         *
         * @param columns The number of columns to display.
         */
    public void setColumns2( int columns )
    {
        ( ( JTextField ) pathField.getComponent() ).setColumns( columns );
        // The name field is sized only when it is shown.
        if ( showCommand )
            ( ( JTextField ) nameField.getComponent() ).setColumns( columns );

        return;
    }

    /**
         * Returns the additional path choices of the given panel.
         *
         * @param panel The panel to read from.
         *
         * @return The Vector of additional path choices.
         */
    static Vector getPathChoices( FilePathPanel panel )
    {
        // These static accessors give package code read access to the private path choices and
        // browse root.
        return panel.pathChoices;
    }

    /**
         * Returns the browse root of the given panel.
         *
         * @param panel The panel to read from.
         *
         * @return The path to start browse operations from.
         */
    static String getBrowseRoot( FilePathPanel panel )
    {
        return panel.browseRoot;
    }


    // State attributes
    private boolean confirmed = false;

    private TextInputField pathField = new TextInputField( this );
    private TextInputField nameField = new TextInputField( this );
    private JButton browseButton = new JButton();

    private String filePath = "";
    private String fileName = "";

    // A path to start browsing from
    private String browseRoot = "";

    // Additional path choices
    private Vector pathChoices = null;
    private String folder = "";

    // Title of the dialog to use when browsing with a file dialog
    private String dialogTitle = "";

    private boolean showCommand = false;
    private boolean unc = false;

    // Possible values are:
    // MODE_FOLDER (for just a folder)
    // MODE_OPEN (for an open dialog)
    // MODE_SAVE (for a save dialog)
    private int mode = MODE_FOLDER;

    // If true the open dialog is used to pick the file, otherwise the save dialog.
    private boolean openMode = false;

    // Set to change the button resource to Browse2
    private boolean altBrowse = false;

    // Set true to check paths for length and illegal characters
    private boolean validateNames = false;


    /**
     * Replaced by the caller's index in the constructor; every model call passes it to pick the
     * entry this panel edits.
     */
    private int index = -1; // Index into object storage
    private String labelKey = "File_Name"; // Key to label to use for path
    private String commandKey = "Command_Line"; // Key to label to use for command

    private String invalidChars = null; // illegal filename characters
    private boolean allowEmpty = false; // set to true to allow empty values

} // FilePathPanel()
