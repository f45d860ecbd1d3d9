package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNameInfo;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.IcaFileSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 *	The first step in the HTML file wizard.  Asks if you want to create a .ica file
 *   or use one that already exists.
 */
public class HTMLFileAskForICAFileStep extends WizardStep
    implements HTMLFileStepListener
{
    public HTMLFileAskForICAFileStep()
    {
        try
        {
            initComponents();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        setReady(true);
    }

    /**
     * On entry the radios are restored from the remembered choice. On leaving, the current choice
     * is stored.
     */
    public void setActive( boolean onOff )
    {
        if ( onOff )
        {
            // Remember if the create path was selected
            if ( createNewSelected )
            {
                createNewRadio.setSelected( true );
                useExistingRadio.setSelected( false );
            }
            else
            {
                createNewRadio.setSelected( false );
                useExistingRadio.setSelected( true );
            }
        }
        else
        {
            // Remember if the create radio button is selected
            createNewSelected = createNewRadio.isSelected();
        }
    }

    public boolean validateStep( boolean onOff )
    {
        return( true );
    }// end validateStep

    /**
     * When an ICA file name is already known, going forward enables the step the existing-file
     * branch leads to. Going back disables the choose-path step.
     */
    public void updateNavigation( boolean onOff )
    {
        // Set the default navigation for this panel.
        super.updateNavigation( onOff );

        // Special case for advancing when we have our desired ICA file already
        if ( ((IcaFileDocument)getWizard()).hasIcaFileName() )
        {
            if ( onOff )
            {
                if ( ((IcaFileSettings)getWizard()).isEmbedded() )
                    ( (Wizard)getWizard() ).getNavigator().setStepEnabled(
                            IcaFileDocument.icaFileNameText,
                            true );
                else
                    ( (Wizard)getWizard() ).getNavigator().setStepEnabled(
                            IcaFileDocument.createHtmlFileText,
                            true );
            }
            else
                ( (Wizard)getWizard() ).getNavigator().setStepEnabled(
                        IcaFileDocument.choosePathText,
                        false );
        }
    }

    /**
     * This is not a pure query. Choosing "create new" disables the fields and opens the ICA file
     * wizard, which reports back through setIcaFileName.
     */
    public String getNextStepId()
    {
        if ( createNewSelected )
        {
            // Show the regular ICA browser thing
            disableFields();
            // While true, updateButtons disables button 15 instead of enabling button 3. Only
            // setIcaFileName clears it.
            browseStarted = true;
            PublishedAppPlugin.getInstance().showIcaWizardWithName(
                        getWizard().getParentFrame(),
                        this,
                        ((IcaFileDocument)getWizard()).isEmbedded(),
                        ((AppNameInfo)getWizard()).getAppName() );
            return( IcaFileDocument.writeIcaText );
        }
        
        // Ok, so we are not creating a new ica file, ask for the name of the one we already have
        else
        {
            // The existing-file branch goes to the ICA name step when embedded, and straight to
            // the HTML step otherwise.
            if ( ((IcaFileDocument)getWizard()).isEmbedded() )
                return( IcaFileDocument.icaFileNameText );
            else
                return( IcaFileDocument.createHtmlFileText );
        }
    }

    public String getPrevStepId()
    {
        return( IcaFileDocument.choosePathText );
    }

	/**
	 * Attaches the specified key listener to all the radio buttons
	 * and the field set
	 *
	 * @param	kl The key listener to be attached to the radio buttons
	 */
	public void attachKeyListener( KeyListener kl )
	{
        createNewRadio.addKeyListener( kl );
        useExistingRadio.addKeyListener( kl );
	}

	/**
	 * Detaches the specified key listener from all the radio buttons and
	 * the field set
	 *
	 * @param	kl The key listener to be detached from the radio buttons
	 */
	public void detachKeyListener( KeyListener kl )
	{
        createNewRadio.removeKeyListener( kl );
        useExistingRadio.removeKeyListener( kl );
	}

    public void updateButtons()
    {
        if ( isActive() )
		{
            if ( browseStarted )
                ( (Wizard) getWizard() ).getNavigator().setButtonEnabled( 15,
                                                    false );
            else
                ( (Wizard) getWizard() ).getNavigator().setButtonEnabled( 3,
                                                    true );
        }
    }// end updateButtons

    public boolean isFinalStep()
    {
        return( false );
    }

    public boolean canFinish()
    {
        return( false );
    }

    public void showHelp()
    {
        IMAHelpMgr.showHelp( getHelpId() );
    }

    public String getHelpId()
    {
        return "jatHTMLFileWiz1";
    }

    public ImageIcon getStepIcon()
    {
        return ((IcaFileDocument)getWizard()).getIcon();
    }

    /**
     * Called when the user selects the create new radio button or
     *  the use existing radio button and will update the wizard navigation accordingly.
     */
	void radioButton_itemStateChanged(java.awt.event.ItemEvent e)
    {
        // The selection is copied into createNewSelected before the buttons update. Both radios
        // report a change on each switch, so this runs twice, and it reads the same state both
        // times.
        setActive( false );
        updateButtons();
    }

    /*
     *	Part of the HTMLFileStepListener interface.  Called when the user has selected
     *		an ica file for use and we should continue.
     */
    public void setIcaFileName( String icaFileName )
    {
		    // Fields and buttons 1, 2, 4 and 8 are restored whether or not a file was chosen.
		    enableFields();
        // Re-enable the wizard buttons
        ( (Wizard)getWizard() ).getNavigator().setButtonEnabled(
                1, true );

        ( (Wizard)getWizard() ).getNavigator().setButtonEnabled(
                2, true );

		 ( (Wizard)getWizard() ).getNavigator().setButtonEnabled(
                4, true );

		( (Wizard)getWizard() ).getNavigator().setButtonEnabled(
                8, true );

		browseStarted = false;

        // A null name means no ICA file came back, so the panel is only refreshed.
        if ( icaFileName != null )
        {
            // Remember the chosen ICA file
            ((IcaFileDocument)getWizard()).setPath( icaFileName,
                                            0 );

            // We ARE using an existing ICA file
            createNewSelected = false;
            useExistingRadio.setSelected( true );
            // The panel switch is deferred until the current event has been handled.
            SwingUtilities.invokeLater( new SwitchPanelTask( this ) );
        }
        else
        {
            SwingUtilities.invokeLater( new RefreshPanelTask( this ) );
        }
    }

    public void setInitialFocus()
    {
        if ( createNewSelected )
        {
            createNewRadio.requestFocus();
        }
        else
        {
            useExistingRadio.requestFocus();
        }
    }

    // Internals
    private void initComponents() throws Exception
    {
        instructionLabel.setText( ResourceManager.getString( "HTML_File_Ask_For_ICA_Instructions" ) );
        this.setLayout( layout );

        String createNewText = ResourceManager.getText( "Create_New_ICA_file" );
        // The label is shown without its mnemonic marker, and the marked character becomes the key
        // mnemonic.
        createNewRadio.setText( MnemonicUtil.stripMnemonic( createNewText ) );
          MnemonicUtil.applyMnemonic(createNewRadio,createNewText);
        createNewRadio.addItemListener(new java.awt.event.ItemListener()
        {
          public void itemStateChanged( ItemEvent e )
          {
            radioButton_itemStateChanged( e );
          }
        });

        String useExistingText = ResourceManager.getText( "Use_Existing_ICA" );
        useExistingRadio.setText( MnemonicUtil.stripMnemonic( useExistingText ) );
          MnemonicUtil.applyMnemonic(useExistingRadio,useExistingText);
        useExistingRadio.addItemListener(new java.awt.event.ItemListener()
        {
          public void itemStateChanged( ItemEvent e )
          {
            radioButton_itemStateChanged( e );
          }
        });

        this.add( instructionLabel							// Label
            ,new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0	// weightx, weighty
                            , GridBagConstraints.CENTER
                            , GridBagConstraints.BOTH
                            , Spacing.sectionInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
            ,new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.2
                            , GridBagConstraints.CENTER
                            , GridBagConstraints.BOTH
                            , Spacing.noInsets, 0, 0 ) );

        this.add(createNewRadio						// Create New
            ,new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0	// weightx, weighty
                            , GridBagConstraints.CENTER
                            , GridBagConstraints.HORIZONTAL
                            , Spacing.indentFieldInsets, 0, 0 ) );

        this.add(useExistingRadio						// Use Existing
            ,new GridBagConstraints( 0, 3, 1, 1, 1.0, 0.0	// weightx, weighty
                            , GridBagConstraints.CENTER
                            , GridBagConstraints.HORIZONTAL
                            , Spacing.indentFieldInsets, 0, 0 ) );

        this.add(new JPanel()							// Separator space
            ,new GridBagConstraints( 0, 4, 1, 1, 1.0, 1.0
                            , GridBagConstraints.CENTER
                            , GridBagConstraints.BOTH
                            , Spacing.noInsets, 0, 0 ) );

        // The group makes the radios exclusive. setActive still sets both of them explicitly.
        radioGroup.add( createNewRadio );
        radioGroup.add( useExistingRadio );
    }

    public String toString()
    {
        return "HTMLFileAskForICAFileWizardStep";
    }

    private GridBagLayout layout = new GridBagLayout();

    private MultiLineLabel instructionLabel = new MultiLineLabel();
    private JRadioButton createNewRadio = new JRadioButton();
    private JRadioButton useExistingRadio = new JRadioButton();
    private ButtonGroup radioGroup = new ButtonGroup();
    /**
     * This starts true, so "create new" is the default the first time the step is shown.
     */
    private boolean createNewSelected = true;

    /**
     * True from opening the ICA file wizard until setIcaFileName is called.
     */
    private boolean browseStarted = false;
}
