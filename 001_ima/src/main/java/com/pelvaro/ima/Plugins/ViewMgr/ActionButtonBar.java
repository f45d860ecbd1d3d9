package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.SlotState;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A horizontal bar holding the standard view buttons (OK, Cancel, Apply,
 *  Revert, Properties and Help).
 *
 * Button mode bits: 1 = Apply, 2 = Revert, 4 = Cancel, 8 = Properties,
 *  16 = OK, 32 = Help.
 */
public class ActionButtonBar extends JPanel implements SlotState
{
	/**
	 * Constructor for the ActionButtonBar object
	 */
	public ActionButtonBar() 
	{
		// set initial conditions on layout
		buildLayout();
	}

	
	/**
	 * Builds the initial layout and properties of the button bar.
	 */
	private  void buildLayout()
	{
		// Buttons are laid out left to right in one row.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		keyNavigator = new KeyNavigationListener(this);
	}
	
	
	/**
	 * Attach an InputBinding. Its flags select the buttons to add, and its
	 *  extra flags are merged into the override mask; a button whose bit is
	 *  set in the override mask is not added, or is removed if present.
	 *
	 * @param ipd  the InputBinding element to add to this slot
	 */
	public void attach(InputBinding ipd) 
	{
		boolean			dirty = false;
		int				mode = ipd.getFlags();
		
		// The override mask only ever grows here, and reset leaves it as it is, so a bit set by
		// any binding keeps that button out for every later attach, even after reset.
		stateMask |= ipd.getExtraFlags();
		ipd.setListener(this);

		// only bindings that ask for at least one button are tracked
		if (mode != 0) 
		{
			// A binding with no mode bits still gets this bar as its listener and still merges its
			// extra flags, but it is not tracked, so reset does not clear its listener.
			addItem(ipd);
			// This key listener is added on every attach with a non-zero mode, even when addItem
			// skips a binding that is already tracked.
			addKeyListener( ipd.createKeyListener() );
		}

		// only add buttons that are requested, not overridden and not yet present

		// Apply
		if( (mode & 1) != 0 && ( stateMask & 1 ) == 0 && applyButton == null )
		{
			String hint = ViewManagerPlugin.getStringOrDefault("APPLY_BUTTON", "Apply*");
			
			dirty = true;
			applyButton = new StatefulButton( MnemonicUtil.stripMnemonics(hint) ); 

			// add notification to propagate key events up to ourselves
			applyButton.addKeyListener(keyNavigator);
			
			// Apply and Revert start disabled; Properties, OK, Cancel and Help start enabled.
			applyButton.setEnabled(false);
			applyButton.addActionListener(applyListener = new PrimaryModeListener(this));
			// None of these buttons can become the root pane's default button.
			applyButton.setDefaultCapable(false);

			MnemonicUtil.setHotKey(applyButton, hint );
		}
		// Revert
		if ((mode & 2) != 0 && ( stateMask & 2 ) == 0 && revertButton == null) 
		{
			String  hint = ViewManagerPlugin.getStringOrDefault("REVERT_BUTTON", "Revert*");

			dirty = true;
			revertButton = new StatefulButton( MnemonicUtil.stripMnemonics(hint) );

			// add notification to propagate key events up to ourselves
			revertButton.addKeyListener(keyNavigator);

			revertButton.setEnabled(false);
			revertButton.addActionListener(revertListener = new SecondaryModeListener(this));
			revertButton.setDefaultCapable(false);

			MnemonicUtil.setHotKey(revertButton, hint);
		}
		// Properties
		if ((mode & 8) != 0 && ( stateMask & 8 ) == 0 && configureButton == null) 
		{
			String  hint = ViewManagerPlugin.getStringOrDefault("CONFIGURE_BUTTON", "Properties*");

			dirty = true;
			configureButton = new StatefulButton( MnemonicUtil.stripMnemonics(hint) );

			// add notification to propagate key events up to ourselves
			configureButton.addKeyListener(keyNavigator);

			configureButton.setEnabled(true);
			configureButton.addActionListener(configureListener = new ModeEightListener(this));
			configureButton.setDefaultCapable(false);

			MnemonicUtil.setHotKey(configureButton, hint);
		}
		// OK
		if ((mode & 16) != 0 && ( stateMask & 16 ) == 0 && okButton == null) 
		{
			String  hint = ViewManagerPlugin.getStringOrDefault("OK_BUTTON", "OK*");

			dirty = true;
			// OK and Cancel take their label through stripAcceleratorSuffix and, unlike the other
			// buttons, get no hot key.
			okButton = new StatefulButton( MnemonicUtil.stripAcceleratorSuffix(hint) );

			// add notification to propagate key events up to ourselves
			okButton.addKeyListener(keyNavigator);

			okButton.setEnabled(true);
			okButton.addActionListener(okListener = new ModeSixteenListener(this));
			okButton.setDefaultCapable(false);

		}
		// Cancel
		if ((mode & 4) != 0 && ( stateMask & 4 ) == 0 && cancelButton == null) 
		{
			String  hint = ViewManagerPlugin.getStringOrDefault("CANCEL_BUTTON", "Cancel*");

			dirty = true;
			cancelButton = new StatefulButton( MnemonicUtil.stripAcceleratorSuffix(hint) );

			// add notification to propagate key events up to ourselves
			cancelButton.addKeyListener(keyNavigator);

			cancelButton.setEnabled(true);
			cancelButton.addActionListener(cancelListener = new ModeFourListener(this));
			cancelButton.setDefaultCapable(false);

		}

		// Help
		if ((mode & 32) != 0 && ( stateMask & 32 ) == 0 && helpButton == null) 
		{
			String  hint = ViewManagerPlugin.getStringOrDefault("HELP_BUTTON", "Help*");

			dirty = true;
			helpButton = new StatefulButton( MnemonicUtil.stripMnemonics(hint) );

			// add notification to propagate key events up to ourselves
			helpButton.addKeyListener(keyNavigator);

			helpButton.setEnabled(true);
			helpButton.addActionListener(helpListener = new ModeThirtyTwoListener(this));
			helpButton.setDefaultCapable(false);

			MnemonicUtil.setHotKey(helpButton, hint);
		}

		// drop any present button whose bit is set in the override mask
		if( ( stateMask & 1 ) != 0 && applyButton != null )
		{
			dirty = true;
			// Only the reference is dropped here; applyListener stays registered on the old
			// button, and the rebuild below takes that button off the panel.
			applyButton = null;
		}

		// similarly for Revert
		if( ( stateMask & 2 ) != 0 && revertButton != null )
		{
			dirty = true;
			revertButton = null;
		}

		if( ( stateMask & 8 ) != 0 && configureButton != null )
		{
			dirty = true;
			configureButton = null;
		}

		if( ( stateMask & 16 ) != 0 && okButton != null )
		{
			dirty = true;
			okButton = null;
		}
		
		if( ( stateMask & 4 ) != 0 && cancelButton != null )
		{
			dirty = true;
			cancelButton = null;
		}
		
		if( ( stateMask & 32 ) != 0 && helpButton != null )
		{
			dirty = true;
			helpButton = null;
		}
		
		// Rebuild only when a button was created or dropped. A rebuild removes every child and
		// re-adds just the non-null buttons, which is how a nulled button leaves the display.
		if(dirty)
		{
			rebuildButtons();
		}
	}


	/**
	 * Resets the internal ABB layout. Any current bindings are cleared up and
	 *  buttons deleted.
	 */
	public void reset()
	{
		// remove the bindings from the InputBinding and pointers to them
		if( items != null )
		{
			for( int index=0;index<items.size();index++ )
			{
				( (InputBinding) items.elementAt( index ) ).setListener(null);
			}
			items.clear();
		}

		// kill any action listener registrations
		if( applyButton != null )
		{
			// Action listeners are detached while the buttons are still reachable, before the
			// references are cleared below.
			applyButton.removeActionListener( applyListener );
		}
		if( revertButton != null )
		{
			revertButton.removeActionListener( revertListener );
		}
		if( configureButton != null )
		{
			configureButton.removeActionListener( configureListener );
		}
		if( okButton != null )
		{
			okButton.removeActionListener( okListener );
		}
		if( cancelButton != null )
		{
			cancelButton.removeActionListener( cancelListener );
		}
		if( helpButton != null )
		{
			helpButton.removeActionListener( helpListener );
		}

		// remove all actions from button set
		removeAll();
		
		// null out the pointers to ease with GC
		helpListener = cancelListener = okListener = configureListener = revertListener = applyListener = null;
		// The override mask and the key listeners added to this panel in attach are left as they
		// are.
		helpButton	 = cancelButton   = okButton   = configureButton   = revertButton   = applyButton	= null;
	}
	

	/**
	 * Passes the given mode to each attached binding.
	 *
	 * @param state		a bitmap containing the modes of interest
	 */
	public void notifyItems( final int state ) 
	{
		if (items != null) 
		{
			for (Enumeration items_enum = items.elements(); items_enum.hasMoreElements();) 
			{
				// Defaults to true, so a binding that throws counts as accepting and the loop
				// carries on.
				boolean	ok = true;
				
				try 
				{
					ok = (((InputBinding) items_enum.nextElement()).matches(state));
				} catch( Exception e ) {
					e.printStackTrace();
				}
				// for mode 16 (OK), stop at the first binding that declines
				if( state == 16 && !ok )
				{
					// The test is an equality, so a state of 16 combined with other bits notifies
					// every binding.
					break;
				}
			}
		}
	}

	
	/**
	 * Adds a binding to the tracked set, unless it is already there.
	 *
	 * @param ipd	the InputBinding element to track
	 */
	private void addItem(final InputBinding ipd) 
	{
		if (ipd != null) 
		{
			if (items == null) 
			{
				// Initial capacity 5, growing by 5 each time it fills.
				items = new Vector(5, 5);
			}

			// Don't add it twice
			if (!items.contains(ipd)) 
			{
				items.add(ipd);
			}
		}
	}



	/**
	 * Assembles the set of Buttons as needed into the display set
	 */
	private void rebuildButtons()
	{
		removeAll();

		// Empty border of 5 pixels at top, bottom and right, none on the left.
		setBorder(BorderFactory.createEmptyBorder( 5, 0, 5, 5));

		// Leading glue pushes the buttons to the right edge. The display order is OK, Cancel,
		// Apply, Revert, Properties, Help, whatever the bit values.
		add( Box.createHorizontalGlue() );
		if (okButton != null) 
		{
			add(okButton);
		}
		if (cancelButton != null) 
		{
			// Every button except OK gets a 10-pixel gap before it, so when OK is absent the first
			// button still sits 10 pixels from the glue.
			add(Box.createRigidArea(new Dimension(10, 0)));
			add(cancelButton);
		}
		if (applyButton != null) 
		{
			add(Box.createRigidArea(new Dimension(10, 0)));
			add(applyButton);
		}
		if (revertButton != null) 
		{
			add(Box.createRigidArea(new Dimension(10, 0)));
			add(revertButton);
		}
		if (configureButton != null) 
		{
			add(Box.createRigidArea(new Dimension(10, 0)));
			add(configureButton);
		}
		if (helpButton != null) 
		{
			add(Box.createRigidArea(new Dimension(10, 0)));
			add(helpButton);
		}
		repaint();
	}


	/**
	 * Clicks every present button whose bit is set in the given mode.
	 *
	 * @param which	ABB mode to fire the action for
	 */
	public void clickButtons( int which )
	{
		// do nothing if the button for this mode is present but disabled
		if( !isButtonEnabled( which ) )
		{
			return;
		}

		// The disabled check above only recognises a single bit, so for a combined mode such as 3
		// it always passes. Present buttons are clicked in the order Apply, Revert, OK, Cancel,
		// Properties, Help.
		if( ( which & 1 ) > 0 && applyButton != null )
		{
			applyButton.doClick();
		}
		if( ( which & 2 ) > 0 && revertButton != null )
		{
			revertButton.doClick();
		}
		if( ( which & 16 ) > 0 && okButton != null )
		{
			okButton.doClick();
		}
		if( ( which & 4 ) > 0 && cancelButton != null )
		{
			cancelButton.doClick();
		}
		if( ( which & 8 ) > 0 && configureButton != null )
		{
			configureButton.doClick();
		}
		if( ( which & 32 ) > 0 && helpButton != null )
		{
			helpButton.doClick();
		}

		return;
	}

	/**
	 * Enables or disables the buttons selected by the given mode bits.
	 *
	 * @param which		integer giving which button(s) to change
	 * @param sense		boolean for the new wanted state
	 */
	public void setButtonsEnabled( final int which, boolean sense )
	{
		if( ( which & 1 ) > 0 && applyButton != null )
		{
			// Focus is moved before the button is disabled. Apply falls back to OK, then Cancel;
			// if neither is present and enabled, no focus request is made.
			if( !sense && applyButton.hasFocus() )
			{
				// we are being disabled and we had focus, need to move on
				if( okButton != null && okButton.isEnabled() )
				{
					okButton.requestFocus();
				}
				else if( cancelButton != null && cancelButton.isEnabled() )
				{
					cancelButton.requestFocus();
				}
			}
			applyButton.setEnabled( sense );
		}
		if( ( which & 2 ) > 0 && revertButton != null )
		{
			// similarly to above, we want to move the focus assignment, in this
			//  case to Cancel
			if( !sense && revertButton.hasFocus() )
			{
				// we are being disabled and we had focus, need to move on
				if( cancelButton != null && cancelButton.isEnabled() )
				{
					// Revert falls back only to Cancel, never to OK.
					cancelButton.requestFocus();
				}
			}
			revertButton.setEnabled( sense );
		}
		if( ( which & 16 ) > 0 && okButton != null )
		{
			// similarly to above, we want to move the focus assignment, in this
			//  case to Cancel
			if( !sense && okButton.hasFocus() )
			{
				// we are being disabled and we had focus, need to move on
				if( cancelButton != null && cancelButton.isEnabled() )
				{
					cancelButton.requestFocus();
				}
			}
			okButton.setEnabled( sense );
		}
		if( ( which & 4 ) > 0 && cancelButton != null )
		{
			cancelButton.setEnabled( sense );
		}
		if( ( which & 8 ) > 0 && configureButton != null )
		{
			configureButton.setEnabled( sense );
		}
		if( ( which & 32 ) > 0 && helpButton != null )
		{
			helpButton.setEnabled( sense );
		}
		
		return;
	}

	/**
	 * Examines the state of the button/action mode and returns true if that
	 *  choice is enabled or has no button.
	 *
	 * @param mode		a single button mode bit
	 * @return			a boolean giving the state
	 */
	public boolean isButtonEnabled( final int mode )
	{
		switch( mode )
		{
			case 1:
				// A missing button counts as enabled, so clickButtons goes ahead and then clicks nothing
				// for that bit.
				return (applyButton == null)?true:applyButton.isEnabled();

			case 2:
				return (revertButton == null)?true:revertButton.isEnabled();

			case 4:
				return (cancelButton == null)?true:cancelButton.isEnabled();

			case 8:
				return (configureButton == null)?true:configureButton.isEnabled();

			case 16:
				return (okButton == null)?true:okButton.isEnabled();

			case 32:
				return (helpButton == null)?true:helpButton.isEnabled();
				
			default:
				// Unknown or combined bits report enabled.
				return true;
		}
	}

	/**
	 * Returns true if the button for the given mode is present.
	 *
	 * @param mode		a single button mode bit
	 * @return			a boolean giving the state
	 */
	public boolean hasButton( int mode )
	{
		switch( mode )
		{
			case 1:
				// True means the button exists; combined or unknown bits give false.
				return applyButton  != null;

			case 2:
				return revertButton != null;

			case 4:
				return cancelButton != null;

			case 8:
				return configureButton != null;

			case 16:
				return okButton != null;

			case 32:
				return helpButton != null;
				
			default:
				return false;
		}
	}

	/**
	 * Moves the keyboard focus to the button for the given mode, if present.
	 *
	 * @param which		a single button mode bit
	 */
	public void focusButton(int which) 
	{
		// Only a single bit is matched; a combined mode such as 17 moves no focus.
		switch( which )
		{
			case 1:
				if( applyButton != null )
				{
					applyButton.requestFocus();
				}
				break;

			case 2:
				if( revertButton != null )
				{
					revertButton.requestFocus();
				}
				break;

			case 4:
				if( cancelButton != null )
				{
					cancelButton.requestFocus();
				}
				break;

			case 8:
				if( configureButton != null )
				{
					configureButton.requestFocus();
				}
				break;

			case 16:
				if( okButton != null )
				{
					okButton.requestFocus();
				}
				break;

			case 32:
				if( helpButton != null )
				{
					helpButton.requestFocus();
				}
				break;
			default:
				break;
		}
		return;
	}


	// mode constants
	static int MODE_NONE  = 0;
	static int MODE_ONE	  = 1;
	static int MODE_TWO   = 2;
	

	JButton applyButton;	// UI alias for Apply
	JButton revertButton;	// UI alias for Revert
	JButton configureButton;// UI alias for Configure
	JButton okButton;		// UI alias for OK
	JButton cancelButton;	// UI alias for Cancel
	JButton helpButton;		// UI alias for Help

	// special event handlers that dispatch the pushes to the local code
	ActionListener applyListener;
	ActionListener revertListener;
	ActionListener configureListener;
	ActionListener okListener;
	ActionListener cancelListener;
	ActionListener helpListener;

	Vector items;	// lets us keep track of our clients
	
	KeyNavigationListener			  keyNavigator;

	// accumulated extra flags of the attached bindings; a set button mode bit
	//  suppresses that button
	int				 stateMask = 0;		
}
