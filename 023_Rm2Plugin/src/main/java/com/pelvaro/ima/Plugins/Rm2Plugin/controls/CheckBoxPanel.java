package com.pelvaro.ima.Plugins.Rm2Plugin.controls;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * A check box with no text, centred in its cell, that passes its own clicks to the subclass's
 * actionPerformed. Setting the check from code fires no action.
 */
public abstract class CheckBoxPanel extends JCheckBox implements ActionListener
{
    public CheckBoxPanel()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        addActionListener(this);
    }

    public boolean isChecked()
    {
        return isSelected();
    }

    public void setChecked(boolean checked)
    {
        setSelected(checked);
    }
}
