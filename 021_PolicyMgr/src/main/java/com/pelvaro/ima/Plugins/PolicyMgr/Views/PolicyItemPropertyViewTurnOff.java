package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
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
import javax.swing.SwingConstants;

/**
 * Simple property page with a single checkbox that is checked in the default state.
 */
public class PolicyItemPropertyViewTurnOff extends PolicyItemPropertyView
{
	/**
	 * Created during field initialisation, before the constructor body runs, so buildControls can
	 * configure it.
	 */
	private LabeledControl checkBox = new LabeledControl(this, 0);
	
	private boolean hasInstructions;

public PolicyItemPropertyViewTurnOff(TreeItem documentContext, int index, String restName, int mask,
									int state)
	{
    super(documentContext, mask, restName, restName + "_Instructions", TabItem.STATE_CHECKED, index,
	      PolicyPlugin.viewBuilder.toPropertyName(restName), state);

    // Instructions are shown only when widget.getName() returns something other than restName +
    // "_Instructions".
    hasInstructions = !widget.getName().equals(restName + "_Instructions");
    
    try
	{
		buildControls(restName + "_TurnOff");
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
		throw new RuntimeException(ex);
	}
}
    public void stateChanged(Short newState)
{
    // The box is ticked exactly when the new state equals defaultState.
    if (newState.equals(defaultState))
	{
        checkBox.setChecked(true);
    }
    else
	{
        checkBox.setChecked(false);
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

    //
    //  Instructions - optional
    //
    if (hasInstructions)
    {   
        Component label;
        
        // Text that starts with "<html>" goes into a plain JLabel, which renders it as HTML. Any
        // other text uses an LabelTextArea.
        if (widget.getName().startsWith("<html>"))
            label = new JLabel(widget.getName());
        else
            label = new LabelTextArea(widget.getName());
        
        add(label,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       LayoutInsets.paddingBottomLarge, 0, 0));
        
    }

    //
    //  Checkbox
    //
    checkBox.setText2(PolicyPlugin.getInstance().getString(valueString));

    // an editable view (type 2) shows the check box centered
    if (getViewType() == 2)
        ((JCheckBox) checkBox.getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    
    // The box is never enabled, so it only displays the state set by stateChanged.
    checkBox.setEnabled2(false);
    add(checkBox.getComponent(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									   LayoutInsets.paddingTop9, 0, 0));
    
    // The vertical glue absorbs the extra height, which keeps the box near the top.
    add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH, LayoutInsets.noInsets,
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
