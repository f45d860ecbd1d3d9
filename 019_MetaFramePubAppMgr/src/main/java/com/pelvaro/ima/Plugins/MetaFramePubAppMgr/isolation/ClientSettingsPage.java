/*
 * Edits how a published application appears on client machines: whether it is added to the start
 * menu and desktop, the folders it is placed in, and its icon. Values flow in one loop:
 * loadSettings copies them from the ApplicationDocument into cached fields, toggleEditState(true)
 * pushes the fields into the controls, toggleEditState(false) pulls the controls back into the
 * fields, and saveSettings writes the fields to the document. Icon changes go through a separate
 * path: startIconLoad opens an IconLoader with this page as its listener, and applyIcon stores the
 * chosen icon as encoded bytes. releaseComponents detaches listeners and nulls the controls, so it
 * must be the last call on a page.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Tools.IconTools;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.view.PagePanel;
import com.pelvaro.ima.Ext.Framework.view.PropertyPage;
import com.pelvaro.ima.Ext.Framework.view.controls.PageCheckBox;
import com.pelvaro.ima.Ext.Framework.view.controls.PageLabel;
import com.pelvaro.ima.Ext.Framework.view.controls.PageTextField;
import com.pelvaro.ima.Ext.MFServerSAL.ServerFeatures;
import com.pelvaro.ima.Ext.Widgets.icons.IconLoadListener;
import com.pelvaro.ima.Ext.Widgets.icons.IconLoader;
import com.pelvaro.ima.Ext.Widgets.titles.TitleLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A property page whose cached fields, not its controls, hold the values between load, edit and
 * save; the controls are only a view that toggleEditState syncs in either direction.
 */
public class ClientSettingsPage extends PropertyPage implements IconLoadListener
{
    public String toString()
    {
        return "MFPubApp:ClientSettings";
    }
    /**
     * Returns the fixed help topic id for this page.
     */
    public String getHelpId()
    {
        return "jatMFPubClientSettingsw";
    }
    /**
     * The launch panel holds the start menu, programs folder and desktop options; the icon panel
     * holds the icon preview and its change button. Both are reset, enabled and disabled along
     * with the base page.
     */
    private PagePanel launchPanel = new PagePanel();
    private PagePanel iconPanel = new PagePanel();
    /**
     * Each check box is bound to this page with the same flag value; their checked state is only
     * copied to and from the cached booleans in toggleEditState.
     */
    protected PageCheckBox	startMenuCheck
    	= new PageCheckBox(this, 0);
    protected PageCheckBox	programsFolderCheck 
    	= new PageCheckBox(this, 0);
    protected PageCheckBox	desktopCheck 
    	= new PageCheckBox(this, 0);
    private JLabel iconLabel = new JLabel();
    protected JButton changeIconButton = new JButton();
    /**
     * Both text fields are capped at 255 characters in initComponents.
     */
    protected PageTextField programFolderField
        = new PageTextField(this);
    protected PageTextField startMenuFolderField
        = new PageTextField(this);
    
    /**
     * Cached values shared by loadSettings, toggleEditState and saveSettings; they are
     * package-visible rather than private.
     */
    boolean addToStartMenu;
    boolean addToDesktop;
    boolean placeUnderProgramsFolder;
    
    /* Accessibility details */
    private PageLabel programFolderLabel;
    private PageLabel startMenuFolderLabel;
    //
    // data members
    //
    private IconLoader iconLoader = null;
    /**
     * The initial array is replaced by loadSettings with the document's bytes and by applyIcon
     * with a newly encoded icon, and saveSettings writes whatever array is current.
     */
    private byte[] iconData = new byte[640]; // icon image data
    /**
     * Fixed at construction; when false, the programs folder check box and the start menu folder
     * label and field are never added to the launch panel.
     */
    private boolean showProgramsOptions;
    private ActionListener changeIconListener = null;
    private ItemListener startMenuItemListener = null;
    private KeyAdapter keyListener = null;
    /**
     * A resource key, not display text; initComponents looks it up to set the title label.
     */
    private String title;
    /**
     * Start as empty strings so that saveSettings has a value to strip even if loadSettings was
     * never called.
     */
    private String programFolder = "";
    private String startMenuFolder = "";

    /**
     * The title argument is stored before initComponents runs because the title label's text is
     * built from it there.
     */
    public ClientSettingsPage(int flags, String title)
    {
        super( flags, true, true );
        this.title = title;
        // set show programs flag
        showProgramsOptions = 
                PublishedAppPlugin.isFeatureEnabled(1) && ServerFeatures.isSupported(1);
        // A failure while building the controls is only printed; the page is still marked ready
        // below, possibly with a partly built layout.
        try
        {
            initComponents();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        // Set last, after the components exist, whether or not initComponents succeeded.
        setPageReady( true );

    }
    
    /**
     * Resets the two sub-panels that this page owns, after the base class has cleared its own
     * panels.
     */
    public void clearPanels()
    {
        super.clearPanels();
        launchPanel.reset();
        iconPanel.reset();
    }


    /**
     * Fills the cached fields from the document and shows the stored icon; the controls themselves
     * are only filled later by toggleEditState(true).
     */
    public void loadSettings()
    {
        // Cache some values 
        ApplicationDocument	doc = (ApplicationDocument)getDocument();
        
        addToStartMenu =  doc.isAddToStartMenu();
        addToDesktop = doc.isAddToDesktop();
        
        // The folder strings are kept exactly as the document holds them; backslash trimming
        // happens only on save.
        programFolder = doc.getProgramFolder();
        
        // Let's get the icon
        iconData = doc.getIconData();
        
            // The stored bytes are decoded at a size of 32 into the image shown in the icon label.
            ImageIcon displayIcon = new ImageIcon( IconTools.decode( iconData,
                                                32 ) );
                                                
        iconLabel.setIcon( displayIcon );
        
        // start menu group
        placeUnderProgramsFolder = doc.isPlaceUnderProgramsFolder();
        startMenuFolder = doc.getStartMenuFolder();

        // Called last so that the base class runs after every cached field has been filled.
        super.loadSettings();
    }
    
    // Strips the \ that begins and ends a string, if any
    private String stripBackslashes( String rawString )
    {
        // Splits on backslashes and joins the non-empty pieces with a single backslash, so leading
        // and trailing backslashes are dropped and runs of backslashes collapse. For example
        // "\Apps\\Office\" gives tokens "Apps" and "Office" and returns "Apps\Office".
        StringTokenizer st = new StringTokenizer( rawString, 
                                                  "\\" );
        
        // Stays empty when the input is empty or contains only backslashes.
        String finalString = "";
        
        // if any text found
        if( st.hasMoreTokens() == true )
        {
            finalString = st.nextToken();
            // if not only one token
            if( st.hasMoreTokens() == true )
            {
                StringBuffer sb = new StringBuffer();
	            while( st.hasMoreTokens() == true )
	            {
	                // Every token after the first is prefixed with exactly one separator, so the
	                // result never starts or ends with a backslash.
	                sb.append( '\\' ).append( st.nextToken() );
	            }
	            
	            finalString = finalString + sb.toString();
	        }
        }

        return finalString;
    }

    /**
     * Writes the cached fields, not the live controls, so any edits must already have been copied
     * back by toggleEditState(false). The result comes only from the base class, because isValid
     * here never rejects.
     */
    public boolean saveSettings()
    {
        boolean valid = super.saveSettings();
        
        ApplicationDocument	doc = (ApplicationDocument)getDocument();
        
        // save user choices
        doc.setAddToStartMenu( addToStartMenu );
        doc.setAddToDesktop( addToDesktop );
        // Stores the encoded bytes from loadSettings or the latest applyIcon, unchanged.
        doc.setIconData( iconData );
        
        // Remove leading and trailing backslashes on the string
        doc.setProgramFolder( stripBackslashes( programFolder ));
        
        // The programs folder flag is saved even when its control is hidden because
        // showProgramsOptions is false.
        doc.setPlaceUnderProgramsFolder( placeUnderProgramsFolder );
        // Remove leading and trailing backslashes on the string
        doc.setStartMenuFolder( stripBackslashes( startMenuFolder ));
        	
        return valid;
    }
    
    /**
     * With true, copies the cached values into the controls; with false, reads the controls back
     * into the cache. Callers that save must make the false call first, or saveSettings writes the
     * values from before the edit.
     */
    public void toggleEditState( boolean state )
    {
        if ( state )
        {
            // The panels are disabled while values are written and enabled again at the end.
            disableControls();

            startMenuCheck.setValue( addToStartMenu );

            desktopCheck.setValue( addToDesktop );

            programFolderField.setText( programFolder );
            programsFolderCheck.setValue(placeUnderProgramsFolder);
            startMenuFolderField.setText( startMenuFolder );
            // The check box was just set from addToStartMenu, so both sides agree; the programs
            // folder options are enabled only when the start menu option is on.
            boolean startMenuSelected = startMenuCheck.isChecked() && addToStartMenu;

	        // the programs folder options follow the start menu check box
            programsFolderCheck.setEnabled( startMenuSelected );

            startMenuFolderField.setEnabled( startMenuSelected );

            enableControls();
        } else
        {
            // Field text is taken as typed; leading and trailing backslashes are stripped only
            // when saveSettings writes the folders.
            addToStartMenu = startMenuCheck.getValue();
            addToDesktop = desktopCheck.getValue();

            programFolder = programFolderField.getText();
            placeUnderProgramsFolder = programsFolderCheck.getValue();
            startMenuFolder = startMenuFolderField.getText();
        }
    }
    
    /**
     * Always accepts, so this page never blocks saving.
     */
    public boolean isValid( boolean verbose )
    {
        return true;
    }

    /**
     * Enables the base controls first, then both sub-panels; disableControls does the same steps
     * in the same order.
     */
    public void enableControls()
    {
        super.enableControls();

        enablePanel( iconPanel );

        enablePanel( launchPanel );
    }
    
    public void disableControls( )
    {
        super.disableControls();
        
        disablePanel( iconPanel );
        disablePanel( launchPanel );
    }
    
    /**
     * Resets only the program folder field; the start menu folder field is left as it is.
     */
    public void resetPath()
    {
        programFolderField.reset();
    }
    
    /**
     * Chooses where the icon comes from based on the kind of application, creates an IconLoader
     * for it, registers this page as the listener and opens it over the console's main window.
     */
    void startIconLoad()
    {
        // Get an icon from the doc
        ApplicationDocument 	doc = (ApplicationDocument)getDocument();
        
        // The server passed to the loader is the first entry of the server list, or the document's
        // default server when the list is empty.
        ServerList servers = ((ServerList)doc.getServers());
        
        String auxServer = null;
            
        if( servers.size() != 0 )
        {
            auxServer = (String)servers.elementAt(0).toString();
        } else
        {
            auxServer = doc.getDefaultServer();            
        }
        
        // The order of checks sets priority: desktop or content applications use a fixed module
        // name, then an ICA file path, then stored icon handles, and the command line comes last.
        if ( doc.isDesktop() == true || doc.isContent() == true )
        {
            iconLoader = 
                new IconLoader(                 
                  PublishedAppPlugin.getInstance(),
                                    "moricons.dll",
                                    auxServer
                                   );
        }
        else if( doc.isIcaFileBased() == true )
        {
        	// strip quotes
            String auxIca = doc.getIcaFilePath().replace( '"', ' ' ).trim();
            // Quotes in the ICA file path are replaced by spaces and the ends trimmed; this is the
            // only branch that passes the extra true argument.
            iconLoader = 
                            new IconLoader(
                             
                              PublishedAppPlugin.getInstance(),
                                                auxIca,
                                                auxServer,
                                                true
                                               );
        }
        else if ((doc.getIconHandle()).value != 0 && (doc.getIconModuleHandle()).value != 0)
        {
        	// When both stored icon handles are non-zero, no file path is passed and the loader
        	// gets an empty source.
        	iconLoader = 
        		new IconLoader( 
              		PublishedAppPlugin.getInstance(),
                                            "",
                                            auxServer);
        }
        else
        {
        	// strip quotes from the command line
            String auxIca = doc.getCommandLine().replace( '"', ' ' ).trim();
            
            // Removes a trailing "%*" argument placeholder. For example "\"C:\App\a.exe\" %*"
            // becomes " C:\App\a.exe  %*" after the quote replacement, "C:\App\a.exe  %*" after
            // trim, and finally "C:\App\a.exe".
            if ( auxIca.endsWith( "%*" ) == true )
            {
                auxIca = auxIca.substring( 0, auxIca.length() - 2 ).trim();
            }
            
            iconLoader = 
                            new IconLoader( 
                             
                              PublishedAppPlugin.getInstance(),
                                                auxIca,
                                                auxServer
                                               );
        }
        // Registers this page so that applyIcon can take the chosen icon, and keeps the loader in
        // a field so cancelIconLoad can stop it.
        iconLoader.setListener(this);
        
        Window olWin = ConsoleContext.getInstance().getMainWindow();
        iconLoader.open(olWin);

    }    
    
    
    /**
     * Takes a newly chosen icon, shows it, re-encodes it into iconData so saveSettings stores it,
     * and marks the page modified.
     */
    public void applyIcon( ImageIcon icon )
    {
        iconLabel.setIcon( icon );
        
        // convert icon to bytes
        
        iconData = IconTools.encode( 
                                                  icon );
                                                  
        // Dropping the loader reference means a later cancelIconLoad does nothing for a load that
        // has already finished.
        iconLoader = null;
        
        setModified( true );
        

    }

    /**
     * Cancels only while a load is pending; when iconLoader is null the call does nothing.
     */
    public void cancelIconLoad()
    {
        if( iconLoader != null )
        {
            // cancel the pending icon load
            iconLoader.cancel( );
            iconLoader = null;
        }
    }
    
    /**
     * Unlinks the labels from their fields, removes the listeners this page added and nulls its
     * controls. Methods such as toggleEditState, clearPanels and enableControls use these fields
     * without null checks, so nothing may call them after release.
     */
    public void releaseComponents()
    {
        // Clearing labelFor removes the link to the text fields that initComponents set up for
        // accessibility.
        if ( programFolderLabel != null )
        {
            programFolderLabel.setLabelFor( null );
            programFolderLabel = null;
        }
        if ( startMenuFolderLabel != null )
        {
            startMenuFolderLabel.setLabelFor( null );
            startMenuFolderLabel = null;
        }
        
        // Runs after the labels are unlinked but before the check boxes are disposed.
        super.releaseComponents( );
        if ( null != startMenuCheck )
        {
            startMenuCheck.removeItemListener( startMenuItemListener );
            startMenuCheck.dispose();
            startMenuCheck = null;
        }
        // The change icon button only loses its listeners here; it is not disposed, only dropped
        // from the field below.
        if ( null != changeIconButton )
        {
            changeIconButton.removeActionListener( changeIconListener );
            changeIconButton.removeKeyListener( keyListener );
        }
        if ( null != desktopCheck )
        {
            desktopCheck.dispose( );
            desktopCheck = null;
        }
        if ( null != programsFolderCheck )
        {
            programsFolderCheck.dispose( );
            programsFolderCheck = null;
        }
        // These references are nulled without calling dispose on them.
        iconPanel = null;
        launchPanel = null;
        changeIconButton = null;
        iconLabel = null;
        changeIconListener = null;
        startMenuItemListener = null;
        keyListener = null;
        programFolderField = null;
        startMenuFolderField = null;
    }
    
    /**
     * Builds the whole page: one column of rows in the main grid (spacer, title, program folder
     * label and field, launch panel, icon panel) separated by rigid areas whose weighty of 0.5
     * shares out extra height. The controls show text with the mnemonic markers stripped, and the
     * mnemonics themselves are set only when the accessibility mode is 2.
     */
    void initComponents() throws Exception
    {
        // create all components needed

    	TitleLabel title_label = new TitleLabel();

    	// The icon header label and the panel that wraps the icon preview are local, so
    	// releaseComponents does not touch them.
    	PageLabel icon_header = new PageLabel( this );

    	PagePanel icon_impl_panel = new PagePanel();

        startMenuFolderLabel = new PageLabel( this );
        programFolderLabel = new PageLabel( this );
        
        setLayout( new GridBagLayout() );

        // Preferred, maximum and minimum sizes are all set to the same dialog size, so the page
        // keeps a fixed size.
        setPreferredSize(
                new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );

        setMaximumSize(
                new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );

        setMinimumSize(
                new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );

        // compute border color for etched group bars
    	Border ibl = BorderFactory.createEtchedBorder(
    	                                        Color.white,
    		                                    new Color( 134, 134, 134 ) );

    	// The icon and launch groups each get their own etched border with the same colors, titled
    	// from resource strings.
    	TitledBorder icon_border = new TitledBorder(
        	                             ibl,
                                         ResourceManager.getString( "Application_Icon" ) );
                                         
        Border lbl = BorderFactory.createEtchedBorder(
                                                Color.white,
                                                new Color( 134, 134, 134 ) );
        TitledBorder launch_border = new TitledBorder(
                                         lbl,
                                         ResourceManager.getString( "Client_Application_Launching" ) );         
        launchPanel.setLayout( new GridBagLayout() );

        iconPanel.setLayout( new GridBagLayout() );

        launchPanel.setBorder( launch_border );

        iconPanel.setBorder( icon_border );

        // Looks up the title key passed to the constructor.
        title_label.setText( ResourceManager.getString( title ) );
        
    	icon_header.setText( ResourceManager.getString( "Icon" ) );

        // Raw resource text is kept in locals because it is used twice: stripped for display now,
        // and passed to setMnemonic in accessibility mode.
        String changeIconText = ResourceManager.getText( "Change_Icon" );
        changeIconButton.setText(
                MnemonicHelper.stripMnemonic(
                changeIconText ) );

        String startMenuText = ResourceManager.getText( "Add_application_to_start_menu" );
    	startMenuCheck.setText(	
    			MnemonicHelper.stripMnemonic( startMenuText )
	    );
    	
        String programsFolderText = ResourceManager.getText( "Place_under_programs_folder" );
    	programsFolderCheck.setText(	
    			MnemonicHelper.stripMnemonic( programsFolderText )
	    );

        // Start Menu Group
        String startMenuFolderText = ResourceManager.getText( "Start_Menu_folder" );
    	startMenuFolderLabel.setText( 
    							MnemonicHelper.stripMnemonic( startMenuFolderText ) );
    
        String desktopText = ResourceManager.getText( "Add_application_to_desktop" );
    	desktopCheck.setText(
    			MnemonicHelper.stripMnemonic( desktopText )
	    );

    	// The start menu box is checked by default before its listener is added.
    	startMenuItemListener = new CheckBoxStateUpdater( this );
    	
        startMenuCheck.setValue( true );
        startMenuCheck.addItemListener( startMenuItemListener );

        changeIconListener = new ChangeIconAction( this );
        
        changeIconButton.addActionListener( changeIconListener );
        changeIconButton.setDefaultCapable( false );
        
        String pnFolderText = ResourceManager.getText( "PN_Folder" );
        programFolderLabel.setText( MnemonicHelper.stripMnemonic( pnFolderText ) );

        // Links each label to its text field for accessibility; releaseComponents undoes both
        // links.
        programFolderLabel.setLabelFor( programFolderField.getComponent() );
        startMenuFolderLabel.setLabelFor( startMenuFolderField.getComponent() );

        // key handling for the change icon button
        keyListener = new ChangeIconKeyHandler( this );
    	changeIconButton.addKeyListener( keyListener );

        // Mnemonics are applied only in accessibility mode 2, from the unstripped text.
        if( getAccessibilityMode() == 2 )
        {
            MnemonicHelper.setMnemonic(changeIconButton, changeIconText );

            MnemonicHelper.setMnemonic( startMenuCheck, startMenuText );

            MnemonicHelper.setMnemonic( programsFolderCheck, programsFolderText );

            MnemonicHelper.setMnemonic( startMenuFolderLabel, startMenuFolderText );

            MnemonicHelper.setMnemonic( desktopCheck, desktopText );

            MnemonicHelper.setMnemonic( programFolderLabel, pnFolderText );
        }

        // place controls in View
        add( Spacing.createSpacer(), 
             new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.noInsets,
                0, 0 ) );

// Begin title
        add( title_label, 
             new GridBagConstraints(
                0, 1, 1, 1, 1.0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.defaultInsets,
                0, 0 ) );
// End title

// Begin Spacing
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
             new GridBagConstraints(
                0, 2, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.noInsets,
                0, 0 ) );
// End Spacing

// Begin PN Folder
        add( programFolderLabel,
             new GridBagConstraints(
                0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                Spacing.defaultInsets,
                0, 0 ) );

        add( programFolderField.getComponent(),
             new GridBagConstraints(
                0, 4, 1, 1, 0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.smallTopInsets,
                0, 0 ) );
// End PN Folder

// Begin Spacing
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
             new GridBagConstraints(
                0, 5, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.noInsets,
                0, 0 ) );
// End Spacing
// Begin Launch Panel
        add( launchPanel, 
             new GridBagConstraints(
                0, 6, 4, 1, 1.0, 1,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                Spacing.defaultInsets,
                0, 0 ) );
// End Launch Panel

// Begin add to start menu
		launchPanel.add( startMenuCheck.getComponent(),
				new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL,
				Spacing.fieldInsets,
				0, 0 ) );
// End add to start menu

// Begin under program folder and start menu folder field
		if( showProgramsOptions == true )
		{

// Begin Place app under Programs version
			launchPanel.add( programsFolderCheck.getComponent(),
					new GridBagConstraints(
					0, 1, 1, 1, 1.0, 0,
					GridBagConstraints.WEST,
					GridBagConstraints.BOTH,
					Spacing.indentInsets,
					0, 0 ) );
// End Place app under Programs version

// Begin Start Menu folder
	        launchPanel.add( startMenuFolderLabel,
                new GridBagConstraints(
                    0, 2, 1, 1, 1.0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    Spacing.indentInsets,
                    0, 0 ) );

	        // The start menu folder field goes in row 3 of the launch panel; without the programs
	        // options, rows 1 to 3 stay empty and the desktop box in row 4 follows the start menu
	        // box.
	        launchPanel.add( startMenuFolderField.getComponent(),
                new GridBagConstraints(
                    0, 3, 1, 1, 1.0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    Spacing.indentFieldInsets,
                    0, 0 ) );
// End Start Menu folder
		}
// End under program folder and start menu folder field

        launchPanel.add( desktopCheck.getComponent(),
         new GridBagConstraints(
    	            0, 4, 1, 1, 1.0, 2.0,
	                GridBagConstraints.WEST,
	                GridBagConstraints.BOTH,
	                Spacing.fieldInsets,
	                0, 0 ) );
// End Launch Panel(cont) - spacing

// Begin Spacing
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
             new GridBagConstraints(
                0, 7, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.noInsets,
                0, 0 ) );
// End Spacing

// Begin Icon Panel
        add( iconPanel,
             new GridBagConstraints(
                0, 9, 4, 1, 1.0, 1.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                Spacing.fieldInsets,
                0, 0 ) );

// Begin Icon Label
            iconPanel.add( icon_header,
                 new GridBagConstraints(
                    0, 0, 1, 1, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    Spacing.defaultInsets,
                    0, 0 ) );
// End Icon Label
// Begin Spacing
            iconPanel.add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
                 new GridBagConstraints(
                    1, 0, 1, 1, 0.5, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    Spacing.noInsets,
                    0, 0 ) );
// End Spacing

            iconPanel.add( icon_impl_panel,
                 new GridBagConstraints(
                    2, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    Spacing.noInsets,
                    0, 0 ) );
            // Wraps the icon label in its own panel so the preview keeps its natural size in
            // column 2 while the button in column 3 takes the spare width.
            icon_impl_panel.add( iconLabel, null );
// End icon label

// Begin Change Button
            iconPanel.add( changeIconButton,
                 new GridBagConstraints(
                    3, 0, 1, 1, 1.0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    Spacing.fieldInsets,
                    0, 0 ) );
// End Change Button
// Begin Spacing
            iconPanel.add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
                 new GridBagConstraints(
                    4, 0, 1, 1, 0.5, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    Spacing.noInsets,
                    0, 0 ) );
// End Spacing
// End Icon Panel
 
// Begin Spacing
        add( Box.createRigidArea( new Dimension( 1, 1 ) ), 
             new GridBagConstraints(
                0, 10, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                Spacing.noInsets,
                0, 0 ) );
// End Spacing

        if ( getAccessibilityMode() == 2 )
        {
        	// The change icon button is shown only in accessibility mode 2 and hidden in every
        	// other mode.
        	changeIconButton.setVisible(true);
        } else
        {
      		changeIconButton.setVisible(false);
      	}
  	
      	
        // make the desktop option depend on the start menu option
        startMenuCheck.addDependent( desktopCheck );
        // Caps both folder fields at 255 characters, which is also the most that saveSettings can
        // receive before backslashes are stripped.
        programFolderField.setMaxLength(255);
        startMenuFolderField.setMaxLength(255);
        // Leaves every control enabled once building is done; toggleEditState later sets the state
        // of the programs folder options.
        enableControls();

    }
}
