package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.LMS.ApplicationSelector;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for AppUsers: a user-count field and an application selector, registered under "UserCount"
 * and "Applications".
 */
public class AppUsersPanel extends RuleBasePanel
{

	JTextField userCountField;
	ApplicationSelector applicationList;

	/*!
	* This function creates all the widgets required
	* to get user input values.
	*/
	public void buildPanel(JPanel panel)
	{
		//------------------------------//
		//	Create the User Count Panel
		//------------------------------//
		userCountField = new JTextField(5);
		// The document is built with the range 1..10000. These are the
		// same bounds AppUsers.getExtraData checks, so the two must change together.
		RangeDocument oe = new RangeDocument(1, 10000);
		userCountField.setDocument(oe);
		userCountField.setMinimumSize(new Dimension(50,25));
		userCountField.setPreferredSize(new Dimension(50,25));

		String label = translate ("APPUSERSLABEL");
		JLabel userCount = new JLabel(LabelTextArea.toHtmlWithMnemonic(label, true) );
        userCount.setDisplayedMnemonic(MnemonicUtil.getMnemonic(label));
		userCount.setLabelFor(userCountField);

		JPanel userCountPanel = new JPanel();
		GridBagConstraints userCountConstraints;


		userCountPanel.setLayout(new GridBagLayout());
		userCountConstraints = new GridBagConstraints();
		userCountConstraints.gridx = 0; 
		userCountConstraints.gridy = 0;  
		userCountConstraints.fill = GridBagConstraints.HORIZONTAL;
		userCountConstraints.weightx = 1.0; 
		userCountConstraints.weighty = 0.0;  
		// The label cell takes all extra width (weightx 1.0). The field cell has fill NONE, so it
		// keeps its 50x25 size.
		userCountConstraints.insets = new Insets(5,50,5,10);
		userCountPanel.add(userCount,userCountConstraints);
		userCountConstraints.gridx = 1; 
		userCountConstraints.gridy = 0;  
		userCountConstraints.fill = GridBagConstraints.NONE;
		userCountConstraints.weightx = 0.0; 
		userCountConstraints.weighty = 0.0;  
		userCountConstraints.insets = new Insets(5,00,5,50);
		userCountPanel.add(userCountField,userCountConstraints);


		//------------------------------//
		//	Create the Application Panel
		//------------------------------//
		applicationList = ApplicationSelector.create(context);
		JPanel applications = new JPanel();
		String applicationListString = translate("APPLICATION");
		// The label displays the text with its mnemonic marker stripped. applyMnemonic then takes
		// the mnemonic from the unstripped string.
		JLabel applicationsLabel = new JLabel(MnemonicUtil.stripMnemonics(applicationListString));
        JComponent applicationsCombo = applicationList.getComponent();
        MnemonicUtil.setHotKey(applicationsLabel, applicationListString);
        applicationsLabel.setLabelFor(applicationsCombo);
 		applications.setLayout (new FlowLayout());
		applicationsCombo.setMaximumSize(new Dimension(400,24));
		applicationsCombo.setPreferredSize(new Dimension(300,24));
		applications.add(applicationsLabel,null);
		applications.add(applicationsCombo,null);

		applicationList.validateApplications();
		//------------------------------//
		//	Create the Main Panel
		//------------------------------//
		panel.setLayout( new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalGlue());
		panel.add(userCountPanel);
		panel.add(Box.createVerticalStrut(5));
		panel.add(applications);
		panel.add(Box.createVerticalGlue());
		
	}
	/*!
	* This function enables or disables the input widgets according to the readOnly flag.
	*/
	public void onReadOnlyChanged()
	{
		// While the panel is read-only, the count field is read-only and the selector is disabled.
		// Focus on the selector is enabled only when read-only.
		userCountField.setEditable(!readOnly);
		applicationList.getComponent().setEnabled(!readOnly);
		
		if (readOnly)
		{
			applicationList.getComponent().setRequestFocusEnabled(true);
			applicationList.getComponent().setFocusable(true);
		}
	}


	/*!
	* This function puts all the JComponents which get data from user into
	* a Hashtable, from which the values are looked up by key.
	*/
	public void buildControls()
	{
		values = new Hashtable(2);
		// These keys must match the panel.getValue lookups in AppUsers.
		values.put("UserCount", userCountField);
		values.put("Applications", applicationList);
	}
	/*!
	* This function returns the description of the Rule
	*/  
	public String getDescription() {
		return translate("APPUSERSDESC");
	}

}
