package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor for the MissionCritical level: one combo box, registered under "Level". Entry i of the
 * combo box stands for level i + 1.
 */
public class MissionCriticalPanel extends RuleBasePanel
{

    JComboBox levelCombo;

    public MissionCriticalPanel()
    {
    }

    public void buildPanel(JPanel panel)
    {
        JPanel row = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        row.setLayout(new GridBagLayout());
        levelCombo = new JComboBox(new String[] {
            translate("MISSIONLOW"), translate("MISSIONNORMAL"), translate("MISSIONHIGH") });
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 50, 5, 10);
        String labelText = translate("MISSIONLEVEL");
        JLabel label = new JLabel(LabelTextArea.toHtmlWithMnemonic(labelText, true));
        label.setDisplayedMnemonic(MnemonicUtil.getMnemonic(labelText));
        label.setLabelFor(levelCombo);
        row.add(label, constraints);
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(5, 0, 5, 50);
        row.add(levelCombo, constraints);
        panel.add(Box.createVerticalGlue());
        panel.add(row);
        panel.add(Box.createVerticalGlue());
    }

    public void onReadOnlyChanged()
    {
        // The level can be changed only while readOnly is false.
        levelCombo.setEnabled(!readOnly);
    }

    public void buildControls()
    {
        values = new Hashtable(1);
        // The key must match the name MissionCritical uses to look up the combo box.
        values.put("Level", levelCombo);
    }

    public String getDescription()
    {
        return translate("MISSIONDESC");
    }
}
