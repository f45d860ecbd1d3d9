/*
 * Builds the two-row form for the high and low memory-usage thresholds, each text field limited by
 * a RangeDocument with bounds 0 and 100, and provides the translated description. It fills the
 * highField and lowField slots inherited from CPUUtilPanel. buildPanel must run first, because
 * those fields are created only here.
 */
package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MemoryUsagePanel extends CPUUtilPanel
{

    public MemoryUsagePanel()
    {
    }

    public void buildPanel(JPanel panel)
    {
        JPanel highRow = new JPanel();
        JPanel lowRow = new JPanel();
        // Five columns and a 50-pixel width suit values of at most three digits, such as 100.
        highField = new JTextField(5);
        lowField = new JTextField(5);
        RangeDocument highDocument = new RangeDocument(0, 100);
        highField.setDocument(highDocument);
        RangeDocument lowDocument = new RangeDocument(0, 100);
        // Same limits as the high field: range 0..100.
        lowField.setDocument(lowDocument);
        // Axis 1 is BoxLayout.Y_AXIS. Glue before, between and after the rows keeps them spread
        // vertically.
        panel.setLayout(new BoxLayout(panel, 1));
        highRow.setLayout(new GridBagLayout());
        lowRow.setLayout(new GridBagLayout());
        // Minimum and preferred sizes are both 50 by 25, so GridBagLayout does not shrink the
        // field when the row is narrow.
        highField.setMinimumSize(new Dimension(50, 25));
        highField.setPreferredSize(new Dimension(50, 25));
        lowField.setMinimumSize(new Dimension(50, 25));
        lowField.setPreferredSize(new Dimension(50, 25));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Fill 2 is HORIZONTAL. The label gets weightx 1.0 and a 40-pixel left inset, with no
        // right inset, so it takes all spare width up to the field.
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 40, 5, 0);
        String highText = translate("MEMORYRFLIGT");
        JLabel highLabel = new JLabel(LabelTextArea.toHtmlWithMnemonic(highText, true));
        highLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(highText));
        // The label's mnemonic key focuses highField.
        highLabel.setLabelFor(highField);
        highRow.add(highLabel, constraints);
        // Because the same constraints object is reused, every property is set again. The field's
        // column has weight 0, so it keeps its 50-pixel width.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 0, 5, 50);
        highRow.add(highField, constraints);
        // This row is a separate panel, so the label restarts at cell 0,0 with the same insets as
        // the high row.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 40, 5, 0);
        String lowText = translate("MEMORYRFLILT");
        JLabel lowLabel = new JLabel(LabelTextArea.toHtmlWithMnemonic(lowText, true));
        lowLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(lowText));
        lowLabel.setLabelFor(lowField);
        lowRow.add(lowLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 0, 5, 50);
        lowRow.add(lowField, constraints);
        panel.add(Box.createVerticalGlue());
        panel.add(highRow);
        panel.add(Box.createVerticalGlue());
        panel.add(lowRow);
        panel.add(Box.createVerticalGlue());
    }

    public String getDescription()
    {
        return translate("MEMORYDESC");
    }
}
