/*
 * Builds the two-row form for the high and low page-fault thresholds and provides the translated
 * description text. It assigns the highField and lowField slots inherited from CPUUtilPanel, so
 * shared parent code can read them. buildPanel must run before those fields are used, since only
 * it creates them.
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

public class PageFaultsPanel extends CPUUtilPanel
{

    public PageFaultsPanel()
    {
    }

    public void buildPanel(JPanel panel)
    {
        JPanel highRow = new JPanel();
        JPanel lowRow = new JPanel();
        highField = new JTextField(8);
        lowField = new JTextField(8);
        // The bounds 0 and 0x7fffffff (Integer.MAX_VALUE) match PageFaults, which rejects only
        // negative values.
        RangeDocument highDocument = new RangeDocument(0, 0x7fffffff);
        RangeDocument lowDocument = new RangeDocument(0, 0x7fffffff);
        highField.setDocument(highDocument);
        lowField.setDocument(lowDocument);
        // Axis 1 is BoxLayout.Y_AXIS. The glue added around and between the rows shares the extra
        // height.
        panel.setLayout(new BoxLayout(panel, 1));
        highRow.setLayout(new GridBagLayout());
        lowRow.setLayout(new GridBagLayout());
        // The fields are 8 columns wide but fixed at 50 by 25. Setting both minimum and preferred
        // size stops GridBagLayout from shrinking them further.
        highField.setMinimumSize(new Dimension(50, 25));
        highField.setPreferredSize(new Dimension(50, 25));
        lowField.setMinimumSize(new Dimension(50, 25));
        lowField.setPreferredSize(new Dimension(50, 25));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Fill 2 is HORIZONTAL. The label's weightx of 1.0 takes all spare width, which pushes the
        // field to its 50-pixel right inset.
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 50, 5, 10);
        String highText = translate("PAGEFAULTRFLIGT");
        JLabel highLabel = new JLabel(LabelTextArea.toHtmlWithMnemonic(highText, true));
        highLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(highText));
        // The label's mnemonic key focuses highField.
        highLabel.setLabelFor(highField);
        highRow.add(highLabel, constraints);
        // The constraints object is reused, so every property is set again. Weight 0 in column 1
        // keeps the field at its set size.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 0, 5, 50);
        highRow.add(highField, constraints);
        constraints.gridx = 0;
        // The low row is its own panel, so its label returns to cell 0,0.
        constraints.gridy = 0;
        constraints.fill = 2;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 50, 5, 10);
        String lowText = translate("PAGEFAULTRFLILT");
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
        return translate("PAGEFAULTDESC");
    }
}
