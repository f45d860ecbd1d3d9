/*
 * Shows one on/off policy item as a pair of radio buttons plus a hidden default button. activate()
 * loads turnedOn from the owning PolicyPropertiesDocument for itemIndex, and setExpanded() writes
 * it back only when the superclass reports a save. setActive2(true) shows the stored choice only
 * while the view is in its default state. In any other state both visible buttons are cleared by
 * selecting the hidden button. stateChanged() records the on/off choice before leaving the default
 * state, so it survives until the state returns.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Simple property page with a pair of turn on / turn off radio buttons.
 */
public class PolicyItemPropertyViewTurnOnOff extends PolicyItemPropertyView
{
	private ToggleControl  turnOnButton = new ToggleControl(this, 0);
	private ToggleControl  turnOffButton = new ToggleControl(this, 0);

	private LabelTextArea noteLabel;
	private boolean hasCustomText = false;
	/**
	 * This button is never added to the layout. In the button group, selecting it is the only way
	 * to clear both visible radios, since a group always keeps one member selected.
	 */
	private JRadioButton defaultButton = new JRadioButton();

	/**
	 * Starts on until activate() loads the document's value.
	 */
	private boolean turnedOn = true;

	private ButtonGroup buttonGroup = null;	
/**
 * Constructs the turn on / turn off property view.
 */
public PolicyItemPropertyViewTurnOnOff(TreeItem documentContext, int index, String restName, int mask,
									  int state)
{
	super(documentContext, mask, restName, restName + "_Instructions", TabItem.STATE_CHECKED, index,
	      PolicyPlugin.viewBuilder.toPropertyName(restName), state);
	
	// Custom text is shown only when widget.getName() returns something other than restName +
	// "_Instructions".
	hasCustomText = !widget.getName().equals(restName + "_Instructions");
	
	try
	{
		buildControls(restName + "_TurnOn", restName + "_TurnOff", restName + "_RBLabel");
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
		throw new RuntimeException(ex);
	}
}
/**
 * Handles a change of the view's state.
 */
public void stateChanged(Short state)
{
	// A repeated state is ignored, so the controls are not resynced.
	if (state.equals(this.state)) return;
    
	// The selection is captured only while leaving the default state. Once in another state both
	// buttons read as unselected, and capturing then would turn the setting off.
	if (this.state.equals(defaultState))
        turnedOn = turnOnButton.isSelected2();
    
    // The new state is stored before the resync so setActive2() picks the matching branch.
    this.state = state;
    setActive2(true);
}
public void activate()
{
    PolicyPropertiesDocument policy = (PolicyPropertiesDocument) getOwner();
    
    // The value is looked up per itemIndex, so several items can share one document.
    turnedOn = policy.isTurnedOn(itemIndex);
    
	super.activate();
}
    public boolean setExpanded(boolean updated)
{
    boolean saved = super.setExpanded(updated);

    if (saved)
	{
        PolicyPropertiesDocument policy = (PolicyPropertiesDocument) getOwner();
        
        // Only a confirmed save stores the choice for this item index.
        policy.setTurnedOn(itemIndex, turnedOn);
    }

    return saved;
}
    public void setActive2(boolean toControls)
{
    super.setActive2(toControls);
    
    if ( toControls )
    {
        setDirty(false);

        // In the default state the buttons are live and show turnedOn. Otherwise they are editable
        // only when mode is 2, and both appear unselected.
        if (state.equals(defaultState))
        {
            turnOnButton.setEnabled2(true);
            turnOffButton.setEnabled2(true);
            
            turnOnButton.setSelected2(turnedOn);
            turnOffButton.setSelected2(!turnedOn);
        }
        else
        {
        	turnOnButton.setEnabled2((mode == 2));
        	turnOffButton.setEnabled2((mode == 2));
        	
            turnOnButton.setSelected2(false);
            turnOffButton.setSelected2(false);

            // Without a button group (view type 1), this only marks the hidden button itself.
            defaultButton.setSelected(true);
        }     
                    
        setDirty(false);
    }
    else if (state.equals(defaultState))
	{
		// Outside the default state the cleared buttons are not read back, so turnedOn keeps its
		// last value.
		turnedOn = turnOnButton.isSelected2();
	}
}
/**
 * Nothing to check; the view's values are always valid.
 */
public boolean checkValid(boolean displayErrors)
{
	return true;
}
/**
 * Moves the focus to the turn-on button.
 */
public void reset()
{
	turnOnButton.requestFocus2();
}
/**
 * Cleans up any resources held by the view.
 */
public void dispose()
{
	super.dispose();

	// Dropping the group and control references lets a second dispose() skip the stop() calls.
	buttonGroup = null;

	if (turnOnButton != null)
	{
		turnOnButton.stop();
		turnOnButton = null;
	}

	if (turnOffButton != null)
	{
		turnOffButton.stop();
		turnOffButton = null;
	}

	noteLabel = null;
	defaultButton = null;
}
/**
 * Constructs the visual layout of the view.
 */
private void buildControls(String onValueString, String offValueString, String radioLabelString) throws Exception
{
	// set the layout manager
	setLayout(new GridBagLayout());
	setPreferredSize(new Dimension(320, 320));
	
    if (PolicyPlugin.isFeatureEnabled(mode))
	{
        //
        //  Only need a version note if version policies are supported
        //
        LabelTextArea versionNote = new LabelTextArea();
        versionNote.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

        Font font = versionNote.getFont();
        Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);

        versionNote.useDefaultFont = false;
        versionNote.setFont(boldFont);

        add(versionNote,
                   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          LayoutInsets.paddingBottomLarge, 0, 0));
    }

	//	Setup button labels
	String onValue = PolicyPlugin.getInstance().getBundleString(onValueString);
	String offValue = PolicyPlugin.getInstance().getBundleString(offValueString);

	turnOnButton.setText3(MnemonicUtil.stripMnemonics(onValue));
	turnOffButton.setText3(MnemonicUtil.stripMnemonics(offValue));
	
    // Hot keys come from the raw bundle text, while the visible text has its mnemonic markers
    // stripped.
    MnemonicUtil.setHotKey(turnOnButton, onValue);
    MnemonicUtil.setHotKey(turnOffButton, offValue);
    
	if (hasCustomText)
	{
		//	Instructions panel
		noteLabel = new LabelTextArea(widget.getName());
		add(noteLabel,
							new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
												   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
												   LayoutInsets.paddingBottomLarge, 0, 0));
	}

	//	Optional label above the radio buttons
	String radioLabelValue = PolicyPlugin.getInstance().getBundleString(radioLabelString);

	// The label is added only when the bundle lookup returns text different from the key itself.
	if (!radioLabelValue.equals(radioLabelString))
	{
		StyledLabel label = new StyledLabel(this);

		label.setText(radioLabelValue);

		add(label,
					new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
										   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                           LayoutInsets.paddingIndent20Top9, 0, 0));
		// bump radio buttons down
		add(turnOnButton.getComponent(),
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH, LayoutInsets.indentedPadding, 0, 0));
	}
	else
	{
		add(turnOnButton.getComponent(),
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH, LayoutInsets.paddingTop9, 0, 0));
	}

	add(turnOffButton.getComponent(),
				new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH, LayoutInsets.paddingTop3, 0, 0));


	add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
														GridBagConstraints.BOTH, LayoutInsets.noInsets,
														0, 0));

	// In a read-only view (type 1) the controls are labels, not buttons, so nothing is grouped and
	// their text is set only by setActive2.
	if (getViewType() == 2)
	{
		// the hidden default button lets both visible buttons appear unselected
		buttonGroup = new ButtonGroup();
		// The hidden default button joins the group, so selecting it deselects both visible
		// buttons.
		buttonGroup.add((AbstractButton) turnOnButton.getComponent());
		buttonGroup.add((AbstractButton) turnOffButton.getComponent());
		buttonGroup.add(defaultButton);
	}

	// The view starts with both buttons cleared and disabled until setActive2(true) applies the
	// loaded state.
	defaultButton.setSelected(true);
	turnOnButton.setSelected2(false);
	turnOffButton.setSelected2(false);
	turnOnButton.setEnabled2(false);
    turnOffButton.setEnabled2(false);
}
/**
 * String repesentation of object.
 */
public String toString()
{
	return "PolicyItemPropertyViewTurnOnOff";
}
}
