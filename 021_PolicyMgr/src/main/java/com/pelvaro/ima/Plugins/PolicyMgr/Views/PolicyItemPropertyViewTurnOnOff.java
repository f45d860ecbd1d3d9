package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.controls.fields.LabelledTextField;
import com.pelvaro.ima.Ext.Framework.controls.fields.RadioButtonField;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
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
	private RadioButtonField  turnOnButton = new RadioButtonField(this, 0);
	private RadioButtonField  turnOffButton = new RadioButtonField(this, 0);

	private InstructionLabel noteLabel;
	private boolean hasCustomText = false;
	/**
	 * This button is never added to the panel. Selecting it inside the group clears both visible
	 * buttons.
	 */
	private JRadioButton defaultButton = new JRadioButton();

	/**
	 * Keeps the on/off choice across state changes. It starts as on.
	 */
	private boolean turnedOn = true;

	private ButtonGroup buttonGroup = null;	
/**
 * Constructs the turn on / turn off property view.
 */
public PolicyItemPropertyViewTurnOnOff(PolicyItemContext documentContext, int index, String restName, int mask,
									  int state)
{
	super(documentContext, mask, restName, restName + "_Instructions", PropertyType.NOT_CONFIGURED, index,
	      PolicyPlugin.viewBuilder.lookup(restName), state);
	
	// Custom text is shown only when widget.a() returns something other than restName +
	// "_Instructions".
	hasCustomText = !widget.a().equals(restName + "_Instructions");
	
	try
	{
		buildControls(restName + "_TurnOn", restName + "_TurnOff", restName + "_RBLabel");
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}
/**
 * Handles a change of the view's state.
 */
public void stateChanged(Short state)
{
	// On leaving the default state, the current selection is captured before the state is
	// replaced. Switching back then restores it.
	if (state.equals(this.state)) return;
    
	if (this.state.equals(defaultState))
        turnedOn = turnOnButton.isSelected();
    
    this.state = state;
    syncControls(true);
}
public void loadFromModel()
{
    PolicyPropertiesDocument policy = (PolicyPropertiesDocument) getDocument();
    
    turnedOn = policy.isTurnedOn(itemIndex);
    
	super.loadFromModel();
}
    public boolean saveToModel(boolean updated)
{
    boolean saved = super.saveToModel(updated);

    if (saved)
	{
        PolicyPropertiesDocument policy = (PolicyPropertiesDocument) getDocument();
        
        policy.setTurnedOn(itemIndex, turnedOn);
    }

    return saved;
}
    public void syncControls(boolean toControls)
{
    super.syncControls(toControls);
    
    if ( toControls )
    {
        importState();

        // Only the default state shows the saved choice. Other states clear both buttons and
        // enable them only in display mode.
        if (state.equals(defaultState))
        {
            turnOnButton.setEnabled(true);
            turnOffButton.setEnabled(true);
            
            turnOnButton.setSelected(turnedOn);
            turnOffButton.setSelected(!turnedOn);
        }
        else
        {
        	turnOnButton.setEnabled(isDisplayMode());
        	turnOffButton.setEnabled(isDisplayMode());
        	
            turnOnButton.setSelected(false);
            turnOffButton.setSelected(false);

            // In a ButtonGroup, setSelected(false) on the selected button does not clear it, so
            // selecting the hidden button is what actually empties the pair.
            defaultButton.setSelected(true);
        }     
                    
        updateView();
    }
    else if (state.equals(defaultState))
	{
		// Outside the default state the buttons are cleared, so turnedOn keeps its last value.
		turnedOn = turnOnButton.isSelected();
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
	turnOnButton.requestFocus();
}
/**
 * Cleans up any resources held by the view.
 */
public void dispose()
{
	super.dispose();

	buttonGroup = null;

	if (turnOnButton != null)
	{
		turnOnButton.dispose();
		turnOnButton = null;
	}

	if (turnOffButton != null)
	{
		turnOffButton.dispose();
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
        InstructionLabel versionNote = new InstructionLabel();
        versionNote.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

        Font font = versionNote.getFont();
        Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);

        versionNote.useDefaultFont = false;
        versionNote.setFont(boldFont);

        add(versionNote,
                   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          LayoutInsets.INSTRUCTIONS, 0, 0));
    }

	//	Setup button labels
	String onValue = PolicyPlugin.getInstance().getBundleString(onValueString);
	String offValue = PolicyPlugin.getInstance().getBundleString(offValueString);

	turnOnButton.setText(ControlUtils.stripMnemonic(onValue));
	turnOffButton.setText(ControlUtils.stripMnemonic(offValue));
	
    ControlUtils.setMnemonic(turnOnButton, onValue);
    ControlUtils.setMnemonic(turnOffButton, offValue);
    
	if (hasCustomText)
	{
		//	Instructions panel
		noteLabel = new InstructionLabel(widget.a());
		add(noteLabel,
							new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
												   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
												   LayoutInsets.INSTRUCTIONS, 0, 0));
	}

	//	Optional label above the radio buttons
	String radioLabelValue = PolicyPlugin.getInstance().getBundleString(radioLabelString);

	// The label is added only when the bundle lookup returns something other than the key itself.
	if (!radioLabelValue.equals(radioLabelString))
	{
		LabelledTextField label = new LabelledTextField(this);

		label.setText(radioLabelValue);

		add(label,
					new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
										   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                           LayoutInsets.GROUP_LABEL, 0, 0));
		// bump radio buttons down
		add(turnOnButton.getComponent(),
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH, LayoutInsets.INDENTED_OPTION, 0, 0));
	}
	else
	{
		// Without the label the turn-on button still uses row 3, and the empty row 2 collapses.
		add(turnOnButton.getComponent(),
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH, LayoutInsets.FIRST_OPTION, 0, 0));
	}

	add(turnOffButton.getComponent(),
				new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH, LayoutInsets.OPTION, 0, 0));


	add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
														GridBagConstraints.BOTH, LayoutInsets.FILLER,
														0, 0));

	// On other platforms the buttons are left ungrouped, so their selection is set only by
	// syncControls.
	if (getPlatform() == 2)
	{
		// the hidden default button lets both visible buttons appear unselected
		buttonGroup = new ButtonGroup();
		buttonGroup.add((AbstractButton) turnOnButton.getComponent());
		buttonGroup.add((AbstractButton) turnOffButton.getComponent());
		buttonGroup.add(defaultButton);
	}

	// Starts with both buttons cleared and disabled until syncControls applies the real state.
	defaultButton.setSelected(true);
	turnOnButton.setSelected(false);
	turnOffButton.setSelected(false);
	turnOnButton.setEnabled(false);
    turnOffButton.setEnabled(false);
}
/**
 * String repesentation of object.
 */
public String toString()
{
	return "PolicyItemPropertyViewTurnOnOff";
}
}
