/*
 * Builds a single-row form with one user-count text field and registers it under "UserCount", the
 * key NumUsers uses to read and write the count. buildPanel must run before buildControls and
 * onReadOnlyChanged, because both use userCountField, which only buildPanel creates.
 */
package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumUsersPanel extends RuleBasePanel
{

    /**
     * Null until buildPanel runs.
     */
    JTextField userCountField;

    public NumUsersPanel()
    {
    }

    public void buildPanel(JPanel panel)
    {
        JPanel row = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS. Glue above and below centers the single row vertically.
        panel.setLayout(new BoxLayout(panel, 1));
        row.setLayout(new GridBagLayout());
        userCountField = new JTextField(5);
        // The bounds 1 and 10000 match the range NumUsers.getExtraData accepts.
        RangeDocument document = new RangeDocument(1, 10000);
        userCountField.setDocument(document);
        // Minimum and preferred sizes are both 50 by 25, so GridBagLayout keeps the field's width
        // when the row is narrow.
        userCountField.setMinimumSize(new Dimension(50, 25));
        userCountField.setPreferredSize(new Dimension(50, 25));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Fill 2 is HORIZONTAL. The label's weightx of 1.0 takes the spare width, while the field,
        // with weight 0, keeps its size.
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 50, 5, 10);
        String labelText = translate("USERSLABEL");
        JLabel label = new JLabel(LabelTextArea.toHtmlWithMnemonic(labelText, true));
        label.setDisplayedMnemonic(MnemonicUtil.getMnemonic(labelText));
        label.setLabelFor(userCountField);
        row.add(label, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 0, 5, 50);
        row.add(userCountField, constraints);
        panel.add(Box.createVerticalGlue());
        panel.add(row);
        panel.add(Box.createVerticalGlue());
    }

    public void onReadOnlyChanged()
    {
        // The field can be edited only while readOnly is false.
        userCountField.setEditable(!readOnly);
    }

    public void buildControls()
    {
        // A new table replaces any earlier one. Hashtable rejects null values, so calling this
        // before buildPanel throws NullPointerException.
        values = new Hashtable(1);
        values.put("UserCount", userCountField);
    }

    public String getDescription()
    {
        return translate("NUMUSERSDESC");
    }
}
