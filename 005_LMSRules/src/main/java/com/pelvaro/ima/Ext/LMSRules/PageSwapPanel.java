/*
 * Builds the page-swap settings form: two rows, each with a translated label and a numeric text
 * field, stacked vertically in the supplied content panel. Each label gets a mnemonic and is bound
 * to its field, so the mnemonic key moves focus into that field. The highField and lowField are
 * inherited, not declared here.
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

/***
 * Page Swap Level Control Panel
 *
 * @see  CPUUtilPanel
 *
 */
public class PageSwapPanel extends CPUUtilPanel {
	/*
	 * Panel layout & build
	 */
	@Override
	public void buildPanel(JPanel contentPanel) {
		//create nested components
		JPanel highPercentPanel = new JPanel();
		JPanel lowPercentPanel = new JPanel();

		highField = new JTextField(8);
		lowField = new JTextField(8);
		
		// Each field needs its own document, because one document set on both fields would make
		// them share the same text.
		RangeDocument highDocument = new RangeDocument(0, Integer.MAX_VALUE);
		RangeDocument lowDocument = new RangeDocument(0, Integer.MAX_VALUE);
		highField.setDocument(highDocument);
		lowField.setDocument(lowDocument);

		// panel layout
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		highPercentPanel.setLayout(new GridBagLayout());
		lowPercentPanel.setLayout(new GridBagLayout());

		// Setting both the minimum and the preferred size keeps GridBagLayout from shrinking a
		// field below 50x25 when space is short.
		highField.setMinimumSize(new Dimension(50, 25));
		highField.setPreferredSize(new Dimension(50, 25));
		lowField.setMinimumSize(new Dimension(50, 25));
		lowField.setPreferredSize(new Dimension(50, 25));
              
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Weight 1 on the label column and 0 on the field column gives all extra width to the
		// label, so the field keeps its fixed width.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 50, 5, 10);

		final String highPercentLabel = translate("PAGESWAPRFLIGT");
		JLabel label = new JLabel(LabelTextArea.toHtmlWithMnemonic(highPercentLabel,true));
		label.setDisplayedMnemonic(MnemonicUtil.getMnemonic(highPercentLabel));
        label.setLabelFor(highField);
		highPercentPanel.add(label, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 0, 5, 50);

		highPercentPanel.add(highField, gbc);

		/* ===== Low Percent Panel ===== */
		gbc.gridx = 0;
		// The same constraints object is reused for the second row; GridBagLayout copies the
		// constraints on add, so changing them here leaves the first row unchanged.
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 50, 5, 10);

		final String lowPercentLabel = translate("PAGESWAPRFLILT");
		label = new JLabel(LabelTextArea.toHtmlWithMnemonic(lowPercentLabel,true));
		label.setDisplayedMnemonic(MnemonicUtil.getMnemonic(lowPercentLabel));
        label.setLabelFor(lowField);
		lowPercentPanel.add(label, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 0, 5, 50);
		lowPercentPanel.add(lowField, gbc);

		/* ===== Populate the Content Panel ===== */
		
		contentPanel.add(Box.createVerticalGlue());
		contentPanel.add(highPercentPanel);
		// Glue above, between and below the two rows splits any spare height equally.
		contentPanel.add(Box.createVerticalGlue());
		contentPanel.add(lowPercentPanel);
		contentPanel.add(Box.createVerticalGlue());
	}

    /**
     * The text comes from the bundle key; if the key is missing, translate returns the key itself.
     */
    public String getDescription() {
        return translate("PAGESWAPDESC");
    }
}
