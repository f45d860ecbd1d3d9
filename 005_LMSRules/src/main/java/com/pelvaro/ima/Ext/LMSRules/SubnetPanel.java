package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Editor for the Subnet rule: include or exclude radio buttons and a table of subnets, one row per
 * subnet with its address and mask as dotted text. Rows are added empty and typed into the table.
 */
public class SubnetPanel extends RuleBasePanel implements ActionListener
{

	JRadioButton includeRadio;
	JRadioButton excludeRadio;
	ButtonGroup radioGroup;
	DefaultTableModel subnetModel;
	JTable subnetTable;
	JButton addButton;
	JButton removeButton;

	public SubnetPanel()
	{
	}

	public void buildPanel(JPanel panel)
	{
		String s = translate("INCLUDESUBNETS");
		includeRadio = new JRadioButton(MnemonicUtil.stripMnemonics(s), true);
		MnemonicUtil.setHotKey(includeRadio, s);
		s = translate("EXCLUDESUBNETS");
		excludeRadio = new JRadioButton(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(excludeRadio, s);
		radioGroup = new ButtonGroup();
		radioGroup.add(includeRadio);
		radioGroup.add(excludeRadio);
		Box radioBox = Box.createVerticalBox();
		radioBox.add(includeRadio);
		radioBox.add(excludeRadio);

		// Subnet reads the cells as strings, so every cell holds the text as typed.
		subnetModel = new DefaultTableModel(new Object[] {
			translate("SUBNETADDRESS"), translate("SUBNETMASK") }, 0);
		subnetTable = new JTable(subnetModel);
		JScrollPane tableScroll = new JScrollPane(subnetTable);
		tableScroll.setPreferredSize(new Dimension(250, 100));
		FocusFreeScrollPane.disableScrollBarFocus(tableScroll);

		s = translate("ADDSUBNET");
		addButton = new JButton(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(addButton, s);
		addButton.setActionCommand("add");
		addButton.addActionListener(this);
		s = translate("REMOVESUBNET");
		removeButton = new JButton(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(removeButton, s);
		removeButton.setActionCommand("remove");
		removeButton.addActionListener(this);
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(addButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(removeButton);

		panel.setLayout(new BorderLayout(0, 5));
		panel.add(radioBox, BorderLayout.NORTH);
		panel.add(tableScroll, BorderLayout.CENTER);
		panel.add(buttonBox, BorderLayout.SOUTH);
	}

	public void onReadOnlyChanged()
	{
		// Nothing can be changed while readOnly is true.
		includeRadio.setEnabled(!readOnly);
		excludeRadio.setEnabled(!readOnly);
		subnetTable.setEnabled(!readOnly);
		addButton.setEnabled(!readOnly);
		removeButton.setEnabled(!readOnly);
	}

	public void buildControls()
	{
		values = new Hashtable(5);
		// These keys are the ones Subnet passes to panel.getValue.
		values.put("Include", includeRadio);
		values.put("Exclude", excludeRadio);
		values.put("ButtonGroup", radioGroup);
		values.put("Subnets", subnetModel);
		values.put("Table", subnetTable);
	}

	public String getDescription()
	{
		return translate("SUBNETDESC");
	}

	public void actionPerformed(ActionEvent e)
	{
		// A cell being edited is committed first, so its text is not lost or left on a removed
		// row.
		if (subnetTable.isEditing())
			subnetTable.getCellEditor().stopCellEditing();
		if (e.getActionCommand().equals("add"))
		{
			subnetModel.addRow(new Object[] { "", "" });
			int row = subnetModel.getRowCount() - 1;
			subnetTable.setRowSelectionInterval(row, row);
			subnetTable.editCellAt(row, 0);
		}
		else if (e.getActionCommand().equals("remove"))
		{
			int[] rows = subnetTable.getSelectedRows();
			// Removed from the last row up, so the earlier indices stay valid.
			for (int i = rows.length - 1; i >= 0; i--)
				subnetModel.removeRow(rows[i]);
		}
	}
}
