package com.pelvaro.ima.Plugins.Rm2Plugin.controls;

import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Edits a duration as an amount and a unit: days (3), weeks (4), or the unit that stands for no
 * limit, for which the amount does not apply.
 */
public class DurationEditor extends JPanel implements ActionListener
{
    private final int[] units;
    private final NumberSpinner amountField = new NumberSpinner(1, 1, 4, false);
    private final JComboBox unitBox = new JComboBox();

    /**
     * @param unit the unit shown first
     * @param indefiniteUnit the unit that stands for no limit
     * @param allowIndefinite whether that unit is offered
     */
    public DurationEditor(int unit, int indefiniteUnit, boolean allowIndefinite)
    {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        units = allowIndefinite ? new int[] {3, 4, indefiniteUnit} : new int[] {3, 4};
        unitBox.addItem(RmPlugin.getString("DURATIONEDITOR_DAYS"));
        unitBox.addItem(RmPlugin.getString("DURATIONEDITOR_WEEKS"));
        if (allowIndefinite)
        {
            unitBox.addItem(RmPlugin.getString("DURATIONEDITOR_INDEFINITE"));
        }
        add(amountField);
        add(unitBox);
        unitBox.addActionListener(this);
        setRange(1, unit);
    }

    /**
     * Shows the amount in the given unit; the amount field is disabled for the no-limit unit.
     */
    public void setRange(int amount, int unit)
    {
        for (int i = 0; i < units.length; i++)
        {
            if (units[i] == unit)
            {
                unitBox.setSelectedIndex(i);
            }
        }
        amountField.setValue(amount);
        amountField.setEnabled(getUnit() == 3 || getUnit() == 4);
    }

    public int getUnit()
    {
        return units[unitBox.getSelectedIndex()];
    }

    public int getAmount()
    {
        return amountField.getValue();
    }

    public String getText()
    {
        return amountField.getTextField().getText();
    }

    public void setAccessibleName(String name)
    {
        amountField.getTextField().getAccessibleContext().setAccessibleName(name);
        unitBox.getAccessibleContext().setAccessibleName(name);
    }

    public void actionPerformed(ActionEvent e)
    {
        amountField.setEnabled(getUnit() == 3 || getUnit() == 4);
    }
}
