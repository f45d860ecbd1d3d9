/*
 * Builds the edit form for context-switch thresholds as two rows, high above low, each a label
 * followed by a text field. The fields it assigns are read and written by ContextSwitches under
 * the keys "High" and "Low", which the inherited buildControls sets up. ContextSwitches parses the
 * text as a raw integer count, not as a percent times 100 as CPUUtil does, so these fields hold
 * the stored value unscaled.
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

/**
 * This class overrides only buildPanel and getDescription. onReadOnlyChanged and buildControls come
 * from CPUUtilPanel, so the inherited highField and lowField must be assigned here.
 */
public class ContextSwitchesPanel extends CPUUtilPanel
{

	
	/*!
	* This function creates all the widgets required
	* to get user input values.
	*/
	public void buildPanel(JPanel panel)
	{
		// set the panels, textfields for builing the panel
		JPanel highPanel = new JPanel();
		JPanel lowPanel = new JPanel();
		// Eight columns instead of CPUUtilPanel's five, because a count can have many more digits
		// than a percent of at most 100.
		highField = new JTextField (8);
		lowField  = new JTextField (8);
		// Each field gets its own document, as in CPUUtilPanel. The upper bound is
		// Integer.MAX_VALUE rather than 100, which matches the int range that Integer.parseInt in
		// ContextSwitches.readFromPanel accepts.
		RangeDocument oe = new RangeDocument (0, Integer.MAX_VALUE);
		RangeDocument oe2 = new RangeDocument (0, Integer.MAX_VALUE);
		highField.setDocument(oe);
		lowField.setDocument(oe2);
		GridBagConstraints highConstraints;
		GridBagConstraints lowConstraints;

		panel.setLayout( new BoxLayout (panel, BoxLayout.Y_AXIS));
		highPanel.setLayout(new GridBagLayout());
		lowPanel.setLayout(new GridBagLayout());

		// Twice the 50-pixel width used in CPUUtilPanel, sized for the wider column count above.
		highField.setMinimumSize(new Dimension(100,25));
		highField.setPreferredSize(new Dimension(100,25));
		lowField.setMinimumSize(new Dimension(100,25));
		lowField.setPreferredSize(new Dimension(100,25));

		highConstraints = new GridBagConstraints ();
		highConstraints.gridx = 0;  
		highConstraints.gridy = 0;
		highConstraints.fill = GridBagConstraints.HORIZONTAL; 
		highConstraints.weightx = 1.0; 
		highConstraints.weighty = 0.0;
		// The label cell takes all extra width (weightx 1.0) while the field cell takes none, so
		// the field keeps its preferred size and sits at the right of the row.
		highConstraints.insets = new Insets(5,50,5,10);
		String text = translate ("CONTEXTRFLIGT");
		JLabel hLabel = new JLabel ( LabelTextArea.toHtmlWithMnemonic(text, true) );
		hLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(text));
		hLabel.setLabelFor(highField);
		highPanel.add(hLabel,highConstraints);

		highConstraints.gridx = 1;  
		highConstraints.gridy = 0;
		highConstraints.fill = GridBagConstraints.HORIZONTAL; 
		highConstraints.weightx = 0.0; 
		highConstraints.weighty = 0.0;
		highConstraints.insets = new Insets(5,0,5,50);
		highPanel.add(highField,highConstraints);

		lowConstraints = new GridBagConstraints ();
		lowConstraints.gridx = 0;  
		lowConstraints.gridy = 0;
		lowConstraints.fill = GridBagConstraints.HORIZONTAL; 
		lowConstraints.weightx = 1.0; 
		lowConstraints.weighty = 0.0;
		lowConstraints.insets = new Insets(5,50,5,10);
		text = translate ("CONTEXTRFLILT");
		JLabel lLabel = new JLabel( LabelTextArea.toHtmlWithMnemonic(text, true) );
		lLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(text));
		lLabel.setLabelFor(lowField);
		lowPanel.add(lLabel,lowConstraints);

		lowConstraints.gridx = 1;  
		lowConstraints.gridy = 0;
		lowConstraints.fill = GridBagConstraints.HORIZONTAL; 
		lowConstraints.weightx = 0.0; 
		lowConstraints.weighty = 0.0;
		lowConstraints.insets = new Insets(5,0,5,50);
		lowPanel.add(lowField,lowConstraints);

		// Glue above, between and below the rows shares any spare height evenly, so the two rows
		// stay vertically centred in the panel.
		panel.add(Box.createVerticalGlue());
		panel.add(highPanel);
		panel.add(Box.createVerticalGlue());
		panel.add(lowPanel);
		panel.add(Box.createVerticalGlue());
	}
	/*!
	 * This function returns the description of the Rule
	 */  
	public String getDescription() {
		return translate("CONTEXTSWITCHDESC");
	}

}
