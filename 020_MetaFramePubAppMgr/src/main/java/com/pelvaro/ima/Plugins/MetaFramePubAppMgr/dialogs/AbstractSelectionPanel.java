/*
 * Builds a wizard page with a helper AppNameField panel above two mutually exclusive radio
 * buttons, and keeps the user's choice in the boolean alotSelected. activate reads that flag from
 * the owner, which must implement CheckableSetting, and tryClose writes it back only when closing
 * succeeds. Both buttons' item listeners route to radioButton_itemStateChanged, which reads the
 * buttons into the flag and, while the page is active, enables navigator button 3 on the owner,
 * which must then also be a WizardDocument. getTitle picks one of the two constructor strings by
 * the flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public abstract class AbstractSelectionPanel extends BaseTabbedView
{

	public AbstractSelectionPanel( String alotValue, String notMuchValue )
	{
		super();
		this.alotValue = alotValue;
		this.notMuchValue = notMuchValue;

		// A failure while building the UI is printed and not rethrown, so the constructor still
		// finishes and init runs on a partly built panel.
		try {
			buildUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		init();
	}

	/**
	 * The helper panel gets the same owner document, cast to BaseView.
	 */
	public void setOwner(BaseDocument appSettings)
	{
		super.setOwner( appSettings);
		( ( BaseView) helpPanel ).setOwner( appSettings);
	}

	public void activate()
	{
		// The flag and the helper panel are refreshed from the owner before super.activate runs.
		this.alotSelected = ( (CheckableSetting) getOwner() ).isChecked();
		helpPanel.loadValues();
		helpPanel.clearChoices();
		super.activate();
	}

	public boolean tryClose()
	{
		// The flag reaches the owner only when the superclass allows the close; a refused close
		// leaves the owner unchanged.
		boolean load = super.tryClose();
		if ( load )
		{
			( (CheckableSetting) getOwner() ).setChecked( this.alotSelected );
		}
		return load;
	}

	public void setActive2( boolean enable )
	{
		// True pushes the stored choice into the buttons; false reads the buttons into it.
		// helpPanel moves its value in the same direction first, as selecting a button reads the
		// page back.
		helpPanel.setActive2( enable );
		if ( enable )
		{
			if ( this.alotSelected )
			{
				alotButton.setSelected( true );
			}
			else
			{
				notMuchButton.setSelected( true );
			}
		}
		else
		{
			this.alotSelected = this.alotButton.isSelected();
		}
	}

	public boolean setExpanded( boolean setFocus )
	{
		return helpPanel.setExpanded( setFocus );
	}

	/**
	 * Switching buttons in the group fires a deselect on one button and a select on the other, so
	 * this runs twice per click; each pass reads the current button state, so the flag ends the
	 * same.
	 */
	void radioButton_itemStateChanged( ItemEvent e )
	{
		setActive2( false );
		// Mark modified
		refresh();
	}
	
	public String getTitle(){
		if(alotSelected) return alotValue;
		else return notMuchValue;
	}

	public String getDescription(){
		return null;
	}
	
	public void refresh()
	{
		// Only an active page touches the navigator, enabling its button at index 3.
		if ( isActive() )
		{
			( (WizardDocument) getOwner() ).getNavigator().setButtonEnabled( 3,
					true );
		}
	}
	
	public boolean isSelected(){
		return false;
	}
	
	public boolean canApply(){
		return true;
	}
	
	public void onFocus(){
		if ( this.alotSelected )
		{
			alotButton.requestFocus();
		}
		else
		{
			notMuchButton.requestFocus();
		}

	}
	
	/**
	 * Both buttons get the same listener, so removal must pass that same instance to detach it
	 * from both.
	 */
	public void addInputKeyListener( KeyListener kl )
	{
		// Add a key listener.
		alotButton.addKeyListener( kl );
		notMuchButton.addKeyListener( kl );
	}

	public void removeInputKeyListener( KeyListener kl )
	{
		// Remove the key listener.
		alotButton.removeKeyListener( kl );
		notMuchButton.removeKeyListener( kl );
	}

	/**
	 * Each button shows its resource label with mnemonic markers stripped, while setHotKey gets
	 * the unstripped text. Grid rows 0 to 5 hold the helper panel, a filler of vertical weight
	 * 0.1, the label, the two buttons, and a filler of weight 1.0 that takes most spare height.
	 */
	private void buildUI() throws Exception
	{
		this.setLayout( layout );
		assistanceLabel.setText( ResourceManager.getString( "Assistance" ) );

		String alotLabel = ResourceManager.getFallbackString("ALot");
		alotButton.setText( MnemonicUtil.stripMnemonics(alotLabel) );
		MnemonicUtil.setHotKey(alotButton, alotLabel);
		alotButton.addItemListener( new RadioItemListener( this ) );

		String notMuchLabel = ResourceManager.getFallbackString( "Not_much" );
		notMuchButton.setText( MnemonicUtil.stripMnemonics( notMuchLabel ) );
		MnemonicUtil.setHotKey(notMuchButton, notMuchLabel);
		notMuchButton.addItemListener( new SecondRadioItemListener( this ) );

		add(helpPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						LayoutConstants.insetsNone, 0, 0));

		add(new BasePanel(), new GridBagConstraints(0, 1,
				2, 1, 1.0, 0.1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				LayoutConstants.insetsNone, 0, 0));

		add( assistanceLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsBottom5, 0, 0 ) );
		add( alotButton, new GridBagConstraints( 0, 3,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				LayoutConstants.insetsIndent20Top3Alt, 0, 0 ) );
		add( notMuchButton, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				LayoutConstants.insetsIndent20Top3Alt, 0, 0 ) );

		add(new BasePanel(), new GridBagConstraints(0, 5,
				2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				LayoutConstants.insetsNone, 0, 0));
		
		// The group lets only one button be selected, which is why setActive2 can read the choice
		// from alotButton alone.
		buttonGroup.add( alotButton );
		buttonGroup.add( notMuchButton );
	}

	private GridBagLayout layout = new GridBagLayout();
	private JLabel assistanceLabel = new JLabel();
	private JRadioButton alotButton = new JRadioButton();
	private JRadioButton notMuchButton = new JRadioButton();
	private ButtonGroup buttonGroup = new ButtonGroup();
	private AppNameField helpPanel = new AppNameField();
	/**
	 * Starts true, so getTitle returns alotValue until loadSettings or a click changes it.
	 */
	private boolean alotSelected = true;
	protected String alotValue;
	protected String notMuchValue;

}
