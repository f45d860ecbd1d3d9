/*
 * A wizard page where the user picks whether a new license assignment targets a connection or a
 * product, using two grouped radio buttons below three lines of text. The page is owned by a
 * LicenseAssignModel, and the model's assignment mode moves in both directions. setActive2(true)
 * copies the model's mode into the radio buttons, and setActive2(false) writes the current
 * selection back to the model. refresh and onFocus also read that owner, and the other overrides
 * return fixed values.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class AssignLicensePage extends BaseTabbedView
{
	JRadioButton productRadio;
	JRadioButton connectionRadio;
	KeyListener keyListener;
	final int pageWidth = 200;

	/**
	 * Constructor
	 */
	public AssignLicensePage (LicenseAssignModel model)
	{
		super(false,false);

		// The left inset of 25 indents the radio buttons relative to the text lines, which use 5.
		Insets labelInsets = new Insets (5, 25, 5,5);
		ButtonGroup buttonGroup = new ButtonGroup();

		setLayout (new GridBagLayout ());


		LabelTextArea line1 = new LabelTextArea(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD_1_MESSAGE_1"));
		LabelTextArea line2 = new LabelTextArea(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD_1_MESSAGE_2"));
		JTextArea subtitle = new LabelTextArea(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD_1_HEADER"));
		subtitle.setColumns(40);

		String connectionCaption = LicenseStrings.getHost().getResourceStringOrEmpty("NEW_ASSIGNMENT_CONNECTION_BUTTON");
		String productCaption = LicenseStrings.getHost().getResourceStringOrEmpty("NEW_ASSIGNMENT_PRODUCT_BUTTON");

		// The connection button starts selected, so the group has a selection before the model's
		// mode is loaded.
		connectionRadio = new JRadioButton( MnemonicUtil.stripMnemonics(connectionCaption), true ); 
		productRadio = new JRadioButton( MnemonicUtil.stripMnemonics(productCaption), false);

		// Each caption carries its mnemonic marker: the stripped text is displayed and the
		// extracted key becomes the mnemonic.
		connectionRadio.setMnemonic(MnemonicUtil.getMnemonic(connectionCaption));
		productRadio.setMnemonic(MnemonicUtil.getMnemonic(productCaption));

		// The ButtonGroup makes the two buttons mutually exclusive, so selecting one deselects the
		// other.
		buttonGroup.add(connectionRadio);
		buttonGroup.add(productRadio);

		GridBagConstraints gcon = new GridBagConstraints();
		gcon.anchor = GridBagConstraints.NORTHWEST;
		gcon.fill = GridBagConstraints.HORIZONTAL;
		gcon.insets = new Insets (5,5,5,5);
		gcon.gridwidth = GridBagConstraints.REMAINDER;
		gcon.weightx = 1.0;

		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets = labelInsets;
		labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		labelConstraints.weightx = 1.0;	

		// The last radio takes the remaining rows and all spare vertical space (weighty 1.0), and
		// its NORTHWEST anchor keeps every component pinned to the top.
		GridBagConstraints finalRadioConstraints = new GridBagConstraints();
		finalRadioConstraints.anchor = GridBagConstraints.NORTHWEST;
		finalRadioConstraints.fill = GridBagConstraints.HORIZONTAL;
		finalRadioConstraints.insets = labelInsets;
		finalRadioConstraints.gridwidth = GridBagConstraints.REMAINDER;
		finalRadioConstraints.gridheight = GridBagConstraints.REMAINDER;
		finalRadioConstraints.weightx = 1.0;
		finalRadioConstraints.weighty = 1.0;		

		setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));

		add (line1, gcon);
		add (line2, gcon);
		add (subtitle, gcon);
		add (connectionRadio, labelConstraints);
		add (productRadio, finalRadioConstraints);

		// refresh, setActive2 and onFocus read the model back through getOwner and cast it to
		// LicenseAssignModel.
		setOwner (model);
	}

	public String getTitle()
	{
		return(LicenseStrings.getWizardStep2Label());
	}

	public String getDescription()
	{
		return null;
	}

	public boolean isSelected()
	{
		return false;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public String getTitle2()
	{
		return "jatAssignLicense1";
	}

	public void onShow()
	{
	}
	
	public void refresh()
	{
		// Without a model or navigator this does nothing; otherwise it toggles two navigator
		// buttons by the ids WizardPanel uses.
		LicenseAssignModel model = (LicenseAssignModel)getOwner();
		if( model != null )
		{
			WizardPanel pageModel = model.getNavigator();
			if( pageModel != null )
			{
				pageModel.setButtonEnabled(14, true);
				pageModel.setButtonEnabled(1, false);
			}
		}
	}

	public void onHide()
	{
	}

	public void setActive2(boolean setIt)
	{
		LicenseAssignModel model = (LicenseAssignModel)getOwner();
		if (setIt)

		{
			// A mode other than 0 or 1 leaves the current radio selection unchanged.
			byte type = model.getAssignmentMode();

			// 0 assigns to a product, 1 to a connection
			if (type == 0)
				productRadio.setSelected(true);
			else if (type == 1)
				connectionRadio.setSelected(true);
		}
		else
		{
			// The value stays -1 only if neither radio is selected.
			byte assignType = (byte) -1;

			if (productRadio.isSelected())
				assignType = (byte) 0;
			else if (connectionRadio.isSelected())
				assignType = (byte) 1;

			model.setAssignmentMode(assignType);
		}
	}

	public boolean setExpanded(boolean forward)
	{
		return true;
	}

	public void onFocus()
	{
		LicenseAssignModel model = (LicenseAssignModel)getOwner();

		// Any mode other than 0, including 1 or -1, focuses the connection button.
		if (model.getAssignmentMode() == 0)
			productRadio.requestFocus();
		else
			connectionRadio.requestFocus();
	}

	public void addNavigationKeyListener(KeyListener listener)
	{
		// The listener goes on both radios so navigation keys work whichever one has focus.
		productRadio.addKeyListener(listener);
		connectionRadio.addKeyListener(listener);
	}

}
