/*
 * Builds one page of the HTML file wizard from seven child panels. Two of them are FilePathPanels
 * for the ICA and HTML files, and the rest are grouped under appearance, web client and window
 * size borders. Each wizard callback fans out to the panels in a fixed order: setWizardData hands
 * them the shared data, setActive and commit move their values across, and isStepValid and
 * validateStep chain their checks so the first failure stops the rest. Edits in the two file path
 * panels refresh the navigation buttons through the DocumentListener methods.
 * ensureParentDirectory makes the HTML path absolute and can create its folder before moving on.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.FilePath;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MessageBoxMgr;
import com.pelvaro.ima.Ext.Framework.ui.GroupPanel;
import com.pelvaro.ima.Ext.Framework.ui.WizardData;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FilePathPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.HttpConfigurable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard step for the HTML file's appearance, web client type and the ICA and HTML file paths.
 */
public class HTMLFileAdvancedStep extends WizardStep
	implements DocumentListener
{

	/**
	 * Initializes the appearence page.
	 */
	public HTMLFileAdvancedStep()
	{
		// Field initializers run before this body, so the panels already hold these Vectors; the
		// extensions reach them through that shared reference.
		icaExtensions.add( "ica" );
		htmlExtensions.add( "htm" );
		htmlExtensions.add( "html" );

		// A failure while building the layout is printed and swallowed, so the step is still
		// marked ready and the listeners below are still attached.
		try
		{
	            initComponents();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }

		// Registers this step on the documents of both path fields and both name fields, so every
		// edit runs changedUpdate.
		icaFileBrowser.getPathField().getDocument().addDocumentListener( this );
		icaFileBrowser.getNameField().getDocument().addDocumentListener( this );
		htmlFileBrowser.getPathField().getDocument().addDocumentListener( this );
		htmlFileBrowser.getNameField().getDocument().addDocumentListener( this );

		setReady(true);
	}

	/**
	 * Hands the same WizardData to the base class and to all seven panels, so they read and write
	 * one shared set of values.
	 */
	public void setWizardData( WizardData container )
	{
			super.setWizardData( container );
			headerPanel.setWizardData( container );
			webClientOptions.setWizardData( container );
			appearanceToggle.setWizardData( container );
			appearanceOptions.setWizardData( container );
			sizeOptions.setWizardData( container );
			icaFileBrowser.setWizardData( container );
			htmlFileBrowser.setWizardData( container );
	}

	/**
	 * Passes the direction flag to each panel in layout order; changedUpdate also calls this with
	 * false on every edit.
	 */
	public void setActive( boolean forward )
	{
		headerPanel.transferData( forward );
		webClientOptions.applySelection( forward );
		appearanceToggle.transferData( forward );
		appearanceOptions.updateSelection( forward );
		sizeOptions.transferData( forward );
		icaFileBrowser.transferFields( forward );
		htmlFileBrowser.transferFields( forward );
	}

	/**
	 * Every panel loads its values first; the header label is cleared only after all the loads,
	 * and the base class commits last.
	 */
	public void commit()
	{
		headerPanel.loadValue();
		webClientOptions.loadSelection();
		appearanceToggle.loadState();
		appearanceOptions.onEnter();
		sizeOptions.loadState();
		icaFileBrowser.loadFromModel();
		htmlFileBrowser.loadFromModel();
		headerPanel.clearLabel();
		super.commit();
	}

	/**
	 * The base class result gates the whole chain, and each panel check runs only while every
	 * earlier one passed, so a failure in headerPanel leaves the later panels unchecked.
	 */
	public boolean isStepValid()
	{
		boolean valid = super.isStepValid();

		if ( valid )
			valid = headerPanel.checkInput();
		if ( valid )
			valid = webClientOptions.saveSelection();
		if ( valid )
			valid = appearanceToggle.checkInput();
		if ( valid )
			valid = appearanceOptions.commit();
		if ( valid )
			valid = sizeOptions.validateInput();
		if ( valid )
			valid = icaFileBrowser.checkInput();
		if ( valid )
			valid = htmlFileBrowser.checkInput();

		    return( valid );
	}

	/**
	 * Validates all field sets.  On strict validation the ICA file must also be readable
	 *  and overwriting the HTML file has to be confirmed.
	 */
	public boolean validateStep( boolean strictValidation )
	{
		// The && chain short-circuits: once a panel reports false, the panels after it are not
		// asked.
		boolean valid = headerPanel.validateInput( strictValidation ) &&
				webClientOptions.canAdvance( strictValidation ) &&
				appearanceToggle.canAdvance( strictValidation ) &&
				appearanceOptions.canAdvance( strictValidation ) &&
				sizeOptions.canAdvance( strictValidation ) &&
				icaFileBrowser.validateFields( strictValidation ) &&
				htmlFileBrowser.validateFields( strictValidation );

		// Computed on every call but used only in the strict branch below.
		boolean icaFileReadable = new File( icaFileBrowser.getPathField().getText() ).canRead();

		// Non-strict calls, as from updateButtons, skip both dialogs. suppressValidation, raised
		// by ensureParentDirectory when going back, silences them on strict calls too.
		if ( strictValidation && !suppressValidation )
		{
			// The error box appears whenever the file can't be read, even if a panel check above
			// already returned false.
			if ( !icaFileReadable )
			{
				MessageBoxMgr.getInstance().showError( this,
					ResourceManager.getString("ICAFileReadError"),
										ResultCodes.RESULT_CODE_22 );
				valid = false;
			}
			// The overwrite prompt for the HTML file is reached only when every check, including
			// readability, has passed.
			if ( valid && strictValidation )
				valid = htmlFileBrowser.confirmOverwrite();
		}

		return( valid );
	}// end validateStep

	/**
	 * Re-adds this step to the four field documents before the base class attaches its own
	 * listeners; detachListeners mirrors this.
	 */
	public void attachListeners()
	{
	  icaFileBrowser.getPathField().getDocument().addDocumentListener( this );
	  icaFileBrowser.getNameField().getDocument().addDocumentListener( this );
	  htmlFileBrowser.getPathField().getDocument().addDocumentListener( this );
	  htmlFileBrowser.getNameField().getDocument().addDocumentListener( this );
	  super.attachListeners();
	}

	/**
	 * Removes this step from the same four documents, so edits made while the step is detached do
	 * not touch the navigator.
	 */
	public void detachListeners()
	{
		icaFileBrowser.getPathField().getDocument().removeDocumentListener( this );
		icaFileBrowser.getNameField().getDocument().removeDocumentListener( this );
		htmlFileBrowser.getPathField().getDocument().removeDocumentListener( this );
		htmlFileBrowser.getNameField().getDocument().removeDocumentListener( this );
		super.detachListeners();
	}

	/**
	 * Forward navigation goes to the HTML summary step and backward navigation to the ICA writing
	 * step, using ids held on IcaFileDocument.
	 */
	public String getNextStepId()
	{
	  return( IcaFileDocument.htmlFileSummaryText );
	}

	public String getPrevStepId()
	{
		return( IcaFileDocument.writeIcaText );
	}

	/**
	 * While the step is active, button 1 is always enabled and button 2 follows a non-strict
	 * validateStep, which skips this class's dialogs.
	 */
	public void updateButtons()
    {
        if ( isActive() )
	{
            ( (Wizard) getWizard() ).getNavigator().setButtonEnabled( 1,
												true );
            ( (Wizard) getWizard() ).getNavigator().setButtonEnabled( 2,
												validateStep(false) );
        }// end if active

    }// end updateButtons

	public boolean isFinalStep()
	{
		return( false );
	}

	/**
	 * Finishing from this page is allowed only when the IcaFileDocument reports embedded mode.
	 */
	public boolean canFinish()
	{
		if ( ( (IcaFileDocument)getWizard() ).isEmbeddedMode() )
			return( true );
		else
			return( false );
	}

	public void showHelp()
	{
		IMAHelpMgr.showHelp( getHelpId() );
	}

	public String getHelpId()
	{
		return "jatCreateHTML";
	}

	/**
	 * The cast requires the owning wizard to be an IcaFileDocument; any other wizard raises
	 * ClassCastException here and in canFinish.
	 */
	public ImageIcon getStepIcon()
	{
		return ((IcaFileDocument)getWizard()).getIcon();
	}

	/**
	 * Validates the step.  When moving forward the HTML file path is made absolute and
	 *  its parent directory is created if missing and the user agrees.
	 */
	public boolean ensureParentDirectory( boolean forward )
	{
		// A forward move needs a valid step. A backward move always returns true but still runs
		// isStepValid, with suppressValidation raised only for that call.
		boolean bValid = true;
		
		// Validate the step
		bValid = false;
		if ( forward )
			bValid = isStepValid();
		else
		{
			// Suppress the message on the ica file path
			suppressValidation = true;

			// The result is discarded, so panel errors never block going back.
			isStepValid();
			
			suppressValidation = false;
			
			// Going back does not need a valid step
			bValid = true;
		}
	

      	// The HTML path at wizard index 1 is worked on only when moving forward with a valid step.
      	if ( bValid && forward )
    	{
    	  	// Check the html file
    	  	File htmlf = new File( ((HttpConfigurable)getWizard()).getPath(1) );

			String parentPath = htmlf.getParent();
    	  	// getParent returns null for a bare name such as "page.html". The name is then joined
    	  	// to the working directory with the platform separator, e.g. "C:\work" + "\" +
    	  	// "page.html" gives "C:\work\page.html" on Windows.
    	  	if ( parentPath == null )
    	  	{
    	  		// Relative path: resolve it against the current working directory
    	  		String currDir = System.getProperty("user.dir");
    	  		// The joined path is stored both as a FilePath and as the plain string at index 1,
    	  		// then read back so parentPath comes from the absolute form.
    	  		FilePath newHtmlPath = new FilePath( currDir + File.separator + ( (HttpConfigurable)getWizard() ).getPath(1) );
    	  		
    	  		( (HttpConfigurable)getWizard() ).setFilePath( newHtmlPath, 1 );
    	  		( (HttpConfigurable)getWizard() ).setPath( newHtmlPath.fullPath,
    	  									1 );

	      		htmlf = new File( ((HttpConfigurable)getWizard()).getPath(1) );
    	  		parentPath = htmlf.getParent();
			}// end parentPath == null

			// File resolves a relative parent against the working directory: for "sub\page.html"
			// with a working directory of C:\work, the check looks at C:\work\sub.
			File parentFile = new File( parentPath );
			
			// A parent that exists passes without a prompt. A missing one needs the confirm dialog
			// to return 0, and any other answer fails the step.
			if ( !parentFile.exists() )
			{
				int retcode = MessageBoxMgr.getInstance().showConfirm( 
						this,
						parentFile.getAbsolutePath() + " " + ResourceManager.getString("PathDoesNotExist"),
						ResourceManager.getString("PathDoesNotExistTitle"),
						0 );
				// mkdirs returns false both on failure and when the folder already exists, so
				// isDirectory decides; the step fails only if the folder is still absent.
				if ( retcode == 0 )
				{
					// OK, make the parent
					if ( !parentFile.mkdirs() && !parentFile.isDirectory() )
						bValid = false;
				}
				else
					bValid = false;
			}

      		( (HttpConfigurable)getWizard() ).setPath( htmlf.getAbsolutePath(),
      									 1 );
      	}

    	  // Whatever the folder prompt gave, a forward call with a valid step has already stored
    	  // the absolute HTML path at index 1, e.g. "sub\page.html" becomes
    	  // "C:\work\sub\page.html".
    	  return( bValid );
	}// end ensureParentDirectory

	//Implementation of DocumentListener
    public void changedUpdate( DocumentEvent ev )
    {
        // Every edit first pushes panel state with a false flag. Then, if the step is showing,
        // button 2 is set from a non-strict check of only the two file path panels.
        setActive( false );

        if ( isActive() )
		{
			( (Wizard) getWizard() ).getNavigator().setButtonEnabled( 2,
												icaFileBrowser.validateFields( false ) && htmlFileBrowser.validateFields( false ) );
        }// end if active

    }// end chagedUpdate

    /**
     * Insertions and removals are handled the same way as attribute changes.
     */
    public void insertUpdate( DocumentEvent e )
    {
        changedUpdate( e );
    }

    public void removeUpdate( DocumentEvent e )
    {
        changedUpdate( e );
    }

    /**
     * Only SELECTED events act, so deselecting this button leaves the two panels as they are.
     */
    void embedButton_itemStateChanged(ItemEvent e)
    {
		if ( e.getStateChange() == ItemEvent.SELECTED )
		{
			appearanceToggle.enableFields();
			webClientOptions.enableFields();
		}
    }

    /**
     * Selecting the launched option disables the same two panels that selecting embedded enables.
     */
    void launchButton_itemStateChanged(ItemEvent e)
    {
		if ( e.getStateChange() == ItemEvent.SELECTED )
		{
			appearanceToggle.disableFields();
			webClientOptions.disableFields();
		}
    }

    /**
     * Initial focus is left entirely to appearanceOptions.refresh.
     */
    public void setInitialFocus()
    {
		appearanceOptions.refresh();
    }

	/**
	 * Attaches the specified key listener to all the radio buttons
	 * and the field set
	 *
	 * @param	kl The key listener to be attached to the radio buttons
	 */
	public void attachKeyListener( KeyListener kl )
	{
		// Every panel gets the same listener; detachKeyListener removes it through the matching
		// calls in the same order.
		appearanceOptions.addSelectionKeyListener( kl );
		webClientOptions.registerKeyListener( kl );	
		appearanceToggle.attachKeyListener( kl );
		appearanceOptions.addSelectionKeyListener( kl );
		sizeOptions.attachKeyListener( kl );
		icaFileBrowser.addFieldKeyListener( kl );
		htmlFileBrowser.addFieldKeyListener( kl );
	}

	/**
	 * Detaches the specified key listener from all the radio buttons and
	 * the field set
	 *
	 * @param	kl The key listener to be detached from the radio buttons
	 */
	public void detachKeyListener( KeyListener kl )
	{
		appearanceOptions.removeSelectionKeyListener( kl );
		webClientOptions.unregisterKeyListener( kl );	
		appearanceToggle.detachKeyListener( kl );
		appearanceOptions.removeSelectionKeyListener( kl );
		sizeOptions.detachKeyListener( kl );
		icaFileBrowser.removeFieldKeyListener( kl );
		htmlFileBrowser.removeFieldKeyListener( kl );
	}
	
	private void initComponents() throws Exception
	{
		// The three group borders share one raised etched style with a white highlight and a gray
		// shadow, and each is titled from a resource string.
		appearanceLine = new EtchedBorder( EtchedBorder.RAISED, Color.white,new Color(134, 134, 134));
        appearanceBorder = new TitledBorder( appearanceLine, ResourceManager.getString( "Application_Appearence" ) );
        
        webClientLine = new EtchedBorder( EtchedBorder.RAISED, Color.white,new Color(134, 134, 134));
        webClientBorder = new TitledBorder( webClientLine, ResourceManager.getString( "Web_Client_Type" ) );
		
        sizeLine = new EtchedBorder( EtchedBorder.RAISED, Color.white,new Color(134, 134, 134));
        sizeBorder = new TitledBorder( sizeLine, ResourceManager.getString( "Embedded_Window_Size" ) );
        
        this.setLayout( layout );
 
        appearancePanel.setBorder( appearanceBorder );
        appearancePanel.setLayout( appearanceLayout );
		webClientPanel.setLayout( webClientLayout );
		webClientPanel.setBorder( webClientBorder );

        // The embedded and launched buttons of appearanceOptions report selections through
        // EmbedButtonListener and LaunchButtonListener objects that are given this step.
        appearanceOptions.getEmbeddedButton().addSelectionListener( new EmbedButtonListener( this ) );
        
        appearanceOptions.getLaunchedButton().addSelectionListener( new LaunchButtonListener( this ) );

        // The page is one grid column with rows 0 to 11. Content panels alternate with empty
        // JPanels of weighty 0.2 that share out spare height, the two file panels take weighty
        // 1.0, and the last filler takes the rest at the bottom.
        this.setPreferredSize( new Dimension( 375, 440 ) );
        this.add(headerPanel,						// Application Name
                new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.HORIZONTAL
						, Spacing.noInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
                ,new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.2
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.noInsets, 0, 0 ) );

        // Inside the appearance group the two panels sit side by side in columns 0 and 1 with
        // equal weightx.
        appearancePanel.add(appearanceOptions,						// Embedded or launch radio buttons
                new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.noInsets, 0, 0 ) );

        appearancePanel.add(appearanceToggle,						// Window size panels
                new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.noInsets, 0, 0 ) );

        this.add(appearancePanel,						// Appearence group
                new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.5	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.fieldInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
                ,new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.2
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.noInsets, 0, 0 ) );

        webClientPanel.add(webClientOptions,						// Webclient type group
                new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.HORIZONTAL
						, Spacing.noInsets, 0, 0 ) );

        this.add( webClientPanel,						// Web Client group
                new GridBagConstraints( 0, 4, 1, 1, 1.0, 0.5	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.fieldInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
                ,new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.2
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.fieldInsets, 0, 0 ) );

        this.add(sizeOptions,								// Verbose Output
                new GridBagConstraints( 0, 6, 1, 1, 1.0, 0.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.HORIZONTAL
						, Spacing.fieldInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
                ,new GridBagConstraints( 0, 7, 1, 1, 0.0, 0.2
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.noInsets, 0, 0 ) );

        this.add(icaFileBrowser,				// ICA file path
                new GridBagConstraints( 0, 8, 1, 1, 1.0, 1.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.noInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
                ,new GridBagConstraints( 0, 9, 1, 1, 0.0, 0.2
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.noInsets, 0, 0 ) );


        this.add(htmlFileBrowser,				// HTML file path
                new GridBagConstraints( 0, 10, 1, 1, 1.0, 1.0	// weightx, weighty
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, Spacing.noInsets, 0, 0 ) );

		// Fill The Bottom Space
        this.add(new JPanel()							
                ,new GridBagConstraints( 0, 11, 1, 1, 0.0, 1.0
						, GridBagConstraints.CENTER
						, GridBagConstraints.VERTICAL
						, Spacing.noInsets, 0, 0 ) );
		
	} // initComponents

	public String toString()
	{
		return "HTMLFileAdvanced";
	}

	// Init Panels
	private GridBagLayout layout = new GridBagLayout();
	private GroupPanel webClientPanel = new GroupPanel();
	private GroupPanel appearancePanel = new GroupPanel();

	private Border appearanceLine;
    private TitledBorder appearanceBorder;
	private GridBagLayout webClientLayout = new GridBagLayout();
	private Border webClientLine;
    private TitledBorder webClientBorder;
	private Border sizeLine;
    private TitledBorder sizeBorder;

	private GridBagLayout unusedLayout = new GridBagLayout();
    private GridBagLayout appearanceLayout = new GridBagLayout();

	/**
	 * These Vectors are declared before the FilePathPanel fields because field initializers run
	 * top to bottom; declared later, they would still be null when passed in.
	 */
	private Vector icaExtensions = new Vector();
	private Vector htmlExtensions = new Vector();

	/**
	 * Set only by ensureParentDirectory during a backward move and read only in validateStep.
	 */
	private boolean suppressValidation = false;

	private AppNamePanel headerPanel = new AppNamePanel();
    private ClientTypeRadioPanel webClientOptions = new ClientTypeRadioPanel();
	private WindowSizePanel2 appearanceToggle = new WindowSizePanel2(
											2
											, 1
											, 1
											, 65535
											, 1
											, 65535 );
	
	private AppSourcePanel appearanceOptions = new AppSourcePanel();
	private VerbosePage sizeOptions     = new VerbosePage();

	/**
	 * The eighth argument is 0 here and 1 for htmlFileBrowser. The summary step lists getPath(0)
	 * as the ICA file and getPath(1) as the HTML file.
	 */
	private FilePathPanel icaFileBrowser = new FilePathPanel( true
															, false
															, true
															, 2
															, "File_Browse_Title_GENERIC"
															, "File_Browse_Desc_ICA"
															, icaExtensions
															, 0
															, "ICA_File_Name2"
															, ""
															, true
															, false
															);

	private FilePathPanel htmlFileBrowser = new FilePathPanel( true
															, false
															, true
															, 2
															, "File_Browse_Title_GENERIC"
															, "File_Browse_Desc_HTML"
															, htmlExtensions
															, 1
															, "HTML_File_Name2"
															, ""
															, false
															, true
															);
}
