package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.Tools.LabelTools;
import com.pelvaro.ima.Ext.Framework.Tools.MessageBox;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.fields.ComboField;
import com.pelvaro.ima.Ext.Framework.panels.fields.LabelField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.constants.ResultCodes;

/**
 *The EncryptionSettingPanel class is responsible for showing and setting the encryption level for the ICA file.
 */

public class EncryptionSettingsPanel extends BasePanel
{
    /**
         * Creates an EncryptionSettingsPanel object.
         *
         * @param columns Passed on to the base panel
         */
    public EncryptionSettingsPanel( int columns )
    {
        super( columns );
        
        try
        {
            // A layout failure is only printed; the panel is still marked initialized below.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        setInitialized( true );
    }

    /**
         * Loads information stored in the data model into the fields within
         * the panel.
         */
    @Override
    public void loadFromModel()
    {
        // For the ICA file's encryption level.
        level = ((Windowed)getModel()).getEncryptionLevel();
        
        super.loadFromModel();
    }

    /**
         * Saves values set in the panel to the data model.  Also calls
         * saveLevel.
         *
         * @return A boolean, if false then the panel is not valid, if true then
         *         the panel is valid.
         */
    @Override
    public boolean saveChanges()
    {
        // The level is written to the model whether or not the base save reports the panel as
        // valid.
        boolean ok = super.saveChanges();

        // Populate the model with the data in the fields.
        saveLevel();

        return ( ok );
    }

    /**
         * Saves the encryption level to the model.  Called by saveChanges.
         */
    public void saveLevel()
    {
        // For the ICA file's encryption level.
        ((Windowed)getModel()).setEncryptionLevel( level );
    }

    /**
         * Transfers the value stored on the encryption level field from the
         * internal data type to the user interface setting a previously selected
         * encryption level.
         *
         * @param showMode If true will transfer information to the visible
         *                 panel, if false will remove information from the user
         *                 interface into an internal store.
         */
    public void transferFields( boolean showMode )
    {
        if ( showMode )
        {
            beginUpdate();
            // Codes map to combo entries as 1 Basic, 2 RC5-128L, 3 RC5-40, 4 RC5-56 and 5 RC5-128.
            // Any other value, including the initial 0, leaves the current selection, which
            // buildLayout sets to Basic.
            switch ( level )
            {
                case 1:
                    combo.setSelectedItem( ResourceManager.getString( "Basic" ) );
                    break;
                case 2:
                    combo.setSelectedItem( ResourceManager.getString( "RC5-128L" ) );
                    break;
                case 3:
                    combo.setSelectedItem( ResourceManager.getString( "RC5-40" ) );
                    break;
                case 4:
                    combo.setSelectedItem( ResourceManager.getString( "RC5-56" ) );
                    break;
                case 5:
                    combo.setSelectedItem( ResourceManager.getString( "RC5-128" ) );
                    break;
                default:
                    break;
            }
            endUpdate();
        }
        else
        {
            // Save the encryption level field
            String trans = (String)combo.getSelectedItem();
            // Matches on the localized display text, so these keys must stay the same as the ones
            // added to the combo in buildLayout. Text that matches none of them leaves level
            // unchanged.
            if ( trans.equals( ResourceManager.getString( "Basic" ) ) )
            {
                level = 1;
            }
            else if ( trans.equals( ResourceManager.getString( "RC5-128L" ) ) )
            {
                level = 2;
            }
            else if ( trans.equals( ResourceManager.getString( "RC5-40" ) ) )
            {
                level = 3;
            }
            else if ( trans.equals( ResourceManager.getString( "RC5-56" ) ) )
            {
                level = 4;
            }
            else if ( trans.equals( ResourceManager.getString( "RC5-128" ) ) )
            {
                level = 5;
            }
        }
        return;
    } //transferFields


    /**
         * Verifies that the level set in the panel is not invalid.
         *
         * @param showMessage Indicates if an error message should be displayed if
         *                    the panel contains invalid data.
         *
         * @return A boolean indicating whether the panel contains valid data.
         */
    public boolean validateFields( boolean showMessage )
    {
        boolean ok = true;

        // When the model requires no minimum, every level passes.
        if ( ( ( Windowed )getModel() ).requiresMinimumLevel() )
    	{
    		// Levels are compared as numbers, so any level at or above the model's minimum passes.
    		// With a minimum of 4, only codes 4 and 5 are accepted, and 1 (Basic) is rejected.
    		if( level < ( ( Windowed ) getModel() ).getMinimumLevel() )
    		{
    			if( showMessage )
    			{
                                    String message = ResourceManager.getString( "ICAFileEncryptionNeedsToMeetBeatApps" );
                                    message = message + " ";

                                    switch ( ( ( Windowed )getModel() ).getMinimumLevel() )
                                    {
                                        case 1:
                                            message = message + ResourceManager.getString( "Basic" );
                                            break;

                                        case 2:
                                            message = message + ResourceManager.getString( "RC5-128L" );
                                            break;

                                        case 3:
                                            message = message + ResourceManager.getString( "RC5-40" );
                                            break;

                                        case 4:
                                            message = message + ResourceManager.getString( "RC5-56" );
                                            break;

                                        case 5:
                                            message = message + ResourceManager.getString( "RC5-128" );
                                            break;

                                        default:
                                            break;
                                    }

                                    // The message is the first text, a space, the minimum level's
                                    // name, the DotNewline text and the second text; a minimum
                                    // outside 1 to 5 adds no name.
                                    message = message + ResourceManager.getString( "DotNewline" );

                                    message = message + ResourceManager.getString( "ICAFileEncryptionNeedsToMeetBeatApps2" );

                                    MessageBox.getInstance().showMessage( this, message, ResultCodes.ENCRYPTION_LEVEL_TOO_LOW );

                                    combo.requestFocus();
    		            }

                    // A level below the minimum always makes the panel invalid; showMessage only
                    // controls whether the user is told.
                    ok = false;
    		    }
    		}

            return( ok );
    	}

    /**
         * Returns the combo field that is on this panel
         *
         * @return A ComboField object that represents the combo field that is
         * on this panel.
         */
    public ComboField getCombo()
    {
        return ( combo );
    }

    /**
         * Links the given label field to the label of this panel when the
         * panel is in view mode 1.
         *
         * @param ol The label field to link.
         */
    public void addLabelListener( LabelField ol )
    {
        // Linking happens only in view mode 1; in other modes the call does nothing.
        if ( getViewMode() == 1 )
        {
            label.link( ol );
        }
        return;
    }


    /**
         * Sets the focus onto the combo field on the panel.
         */
    public void focusField()
    {
        combo.requestFocus();
        return;
    }

    /**
         * Adds a key listener to the combo field on the panel.
         *
         * @param listener The Keylistener that is to be added to the combo field
         */
    public void addFieldKeyListener( KeyListener listener )
    {
        combo.addKeyListener( listener );
    }


    /**
         * Removes the given key listener from the combo field on the panel.
         *
         * @param listener The Keylistener that is to be removed from the combo
         *                 field
         */
    public void removeFieldKeyListener( KeyListener listener )
    {
        combo.removeKeyListener( listener );
    }

    /**
         * Performs cleanup on the object, sets objects to null.
         */
    @Override
    public void dispose()
    {
        super.dispose();

        // The null checks let dispose run more than once; after it, methods that use combo throw
        // NullPointerException.
        if ( items != null )
        {
            items.clear();
            items = null;
        }

        if ( combo != null )
        {
            combo.dispose();
            combo = null;
        }

        label = null;
    } //dispose


    /**
         * Sets up the layout for the panel for the current display mode
         *
         * @throws Exception In cases where the layout can't be built.
         */
    private void buildLayout()
    throws Exception
    {
        GridBagLayout gbLayout = new GridBagLayout();

        String labelString = ResourceManager.getText( "Encryption" );

        label.setText( LabelTools.getLabelText( labelString ) );
        // Mnemonics are set only in view mode 2.
        if ( getViewMode() == 2 )
        {
            LabelTools.setMnemonic( label, labelString );
        }

        label.setLabelFor( combo.getComponent() );

        setLayout( gbLayout );

        add( label,
             new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                     Spacing.defaultInsets, 0, 0 ) );

        // View mode 2 stacks the combo under the label in row 1; other modes put it beside the
        // label in column 1 of row 0.
        if ( getViewMode() == 2 )
        {
            add( combo.getComponent(), new GridBagConstraints( 0, 1, 1, 1, 1.0, 0,
                                                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                         Spacing.smallTopInsets, 0, 0 ) );
        }
        else
        {
            add( combo.getComponent(), new GridBagConstraints( 1, 0, 1, 1, 1.0, 0,
                                                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                         Spacing.fieldInsets, 0, 0 ) );
        }

        // Add choices to the encryption combobox
        combo.addItem( ResourceManager.getString( "Basic" ) );
			combo.addItem( ResourceManager.getString( "RC5-128L" ) );
			combo.addItem( ResourceManager.getString( "RC5-40" ) );
			combo.addItem( ResourceManager.getString( "RC5-56" ) );
			combo.addItem( ResourceManager.getString( "RC5-128" ) );

        // Set selection to Basic
        combo.setSelectedItem( ResourceManager.getString( "Basic" ) );

        validate();

        endUpdate();
    } //buildLayout


    /**
     * These initializers run after super(columns) returns and before the constructor body, so the
     * fields exist when buildLayout runs but not while the base constructor runs.
     */
    private LabelField label = new LabelField( this );
    private Vector items = new Vector();
    private ComboField combo = new ComboField( items, this );

    /**
     * Holds the code 1 to 5 for the combo selection; stays 0 until loadFromModel or
     * transferFields(false) sets it.
     */
    private byte level;
} //public class EncryptionSettingsPanel extends BasePanel
