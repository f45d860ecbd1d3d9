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

/**
 * Panel for CPUUtil with "High" and "Low" fields in whole percent. ContextSwitchesPanel reuses
 * these fields, onReadOnlyChanged and buildControls.
 */
public class CPUUtilPanel extends RuleBasePanel
{

	JTextField highField;
	JTextField lowField;

	/*!
	* This function creates all the widgets required
	* to get user input values.
	*/
	public void buildPanel(JPanel panel)
	{
		// set the panels, textfields for builing the panel
		JPanel highPanel = new JPanel();
		JPanel lowPanel = new JPanel();
		highField = new JTextField (5);
		lowField  = new JTextField (5);
		RangeDocument oe = new RangeDocument (0, 100);
		// Each field gets its own document, because Swing fields sharing one document would show
		// the same text. Both are limited to the range 0..100.
		highField.setDocument(oe);
		RangeDocument oe2 = new RangeDocument (0, 100);
		lowField.setDocument(oe2);
		GridBagConstraints highConstraints;
		GridBagConstraints lowConstraints;


		panel.setLayout( new BoxLayout (panel, BoxLayout.Y_AXIS));
		highPanel.setLayout(new GridBagLayout());
		lowPanel.setLayout(new GridBagLayout());

		highField.setMinimumSize(new Dimension(50,25));
		highField.setPreferredSize(new Dimension(50,25));
		lowField.setMinimumSize(new Dimension(50,25));
		lowField.setPreferredSize(new Dimension(50,25));

		highConstraints = new GridBagConstraints ();
		highConstraints.gridx = 0;  
		highConstraints.gridy = 0;
		highConstraints.fill = GridBagConstraints.HORIZONTAL; 
		highConstraints.weightx = 1.0; 
		highConstraints.weighty = 0.0;
		// The label cell absorbs extra width, while the field keeps its 50x25 minimum and
		// preferred size.
		highConstraints.insets = new Insets(5,50,5,25);
		String text = translate("CPURFLIGT");
		JLabel hLabel = new JLabel( LabelTextArea.toHtmlWithMnemonic(text, true) );
		hLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(text));
		hLabel.setLabelFor(highField);
		highPanel.add(hLabel,highConstraints);

		highConstraints.gridx = 1;  
		highConstraints.gridy = 0;
		highConstraints.fill = GridBagConstraints.HORIZONTAL; 
		highConstraints.weightx = 0.0; 
		highConstraints.weighty = 0.0;
		highConstraints.insets = new Insets(5,0,5,40);
		highPanel.add(highField,highConstraints);

		lowConstraints = new GridBagConstraints ();
		lowConstraints.gridx = 0;  
		lowConstraints.gridy = 0;
		lowConstraints.fill = GridBagConstraints.HORIZONTAL; 
		lowConstraints.weightx = 1.0; 
		lowConstraints.weighty = 0.0;
		lowConstraints.insets = new Insets(5,50,5,25);
		text = translate("CPURFLILT");
		JLabel lLabel = new JLabel ( LabelTextArea.toHtmlWithMnemonic(text, true) );
		lLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(text));
		lLabel.setLabelFor(lowField);
		lowPanel.add(lLabel,lowConstraints);

		lowConstraints.gridx = 1;  
		lowConstraints.gridy = 0;
		lowConstraints.fill = GridBagConstraints.HORIZONTAL; 
		lowConstraints.weightx = 0.0; 
		lowConstraints.weighty = 0.0;
		lowConstraints.insets = new Insets(5,0,5,40);
		lowPanel.add(lowField,lowConstraints);

		panel.add(Box.createVerticalGlue());
		panel.add(highPanel);
		panel.add(Box.createVerticalGlue());
		panel.add(lowPanel);
		panel.add(Box.createVerticalGlue());
	}

	/*!
	* This function enables or disables the input widgets according to the readOnly flag.
	*/
	public void onReadOnlyChanged()
	{
		// A read-only panel makes both threshold fields read-only.
		highField.setEditable(!readOnly);
		lowField.setEditable(!readOnly);
	}

	/*!
	* This function puts all the JComponents which get data from user into
	* a Hashtable, from which the values are looked up by key.
	*/
	public void buildControls()
	{
		values = new Hashtable(2);
		// These keys are the ones CPUUtil and ContextSwitches pass to panel.getValue.
		values.put("High", highField);
		values.put("Low",lowField);
	}
	/*!
	* This function returns the description of the Rule
	*/  
	public String getDescription() {
		return translate("CPUDESC");
	}
}
