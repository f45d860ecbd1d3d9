package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.controls.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
import com.pelvaro.ima.Ext.Widgets.ui.CenteredCheckBoxUI;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Simple property page with a single checkbox that is checked in the default state.
 */
public class PolicyItemPropertyViewTurnOff extends PolicyItemPropertyView
{
	/**
	 * Created during field initialisation, before the constructor body runs, so buildControls can
	 * configure it.
	 */
	private CheckBoxField checkBox = new CheckBoxField(this, 0);
	
	private boolean hasInstructions;

public PolicyItemPropertyViewTurnOff(PolicyItemContext documentContext, int index, String restName, int mask,
									int state)
	{
    super(documentContext, mask, restName, restName + "_Instructions", PropertyType.NOT_CONFIGURED, index,
	      PolicyPlugin.viewBuilder.lookup(restName), state);

    // Instructions are shown only when widget.a() returns something other than restName +
    // "_Instructions".
    hasInstructions = !widget.a().equals(restName + "_Instructions");
    
    try
	{
		buildControls(restName + "_TurnOff");
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}
    public void stateChanged(Short newState)
{
    // The box is ticked exactly when the new state equals defaultState.
    if (newState.equals(defaultState))
	{
        checkBox.setSelected(true);
    }
    else
	{
        checkBox.setSelected(false);
    }
}

public void updateDependents()
{
}

/**
 * Setup the GUI controls associated with the desired ValueId type
 */
private void buildControls(String valueString) throws Exception
{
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

    //
    //  Instructions - optional
    //
    if (hasInstructions)
    {   
        Component label;
        
        // Text that starts with "<html>" goes into a plain JLabel, which renders it as HTML. Any
        // other text uses an InstructionLabel.
        if (widget.a().startsWith("<html>"))
            label = new JLabel(widget.a());
        else
            label = new InstructionLabel(widget.a());
        
        add(label,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       LayoutInsets.INSTRUCTIONS, 0, 0));
        
    }

    //
    //  Checkbox
    //
    checkBox.setText(PolicyPlugin.getInstance().getString(valueString));

    // platform 2 gets a dedicated check box UI
    if (getPlatform() == 2)
        ((JCheckBox) checkBox.getComponent()).setUI(new CenteredCheckBoxUI());
    
    // The box is never enabled, so it only displays the state set by stateChanged.
    checkBox.setEnabled(false);
    add(checkBox.getComponent(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									   LayoutInsets.FIRST_OPTION, 0, 0));
    
    // The vertical glue absorbs the extra height, which keeps the box near the top.
    add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH, LayoutInsets.FILLER,
                                                        0, 0));
}

/**
 * String repesentation of object.
 */
public String toString()
{
	return "PolicyItemPropertyViewTurnOff";
}
}
