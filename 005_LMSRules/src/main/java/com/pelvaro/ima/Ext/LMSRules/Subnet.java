/*
 * Keeps a subnet rule as include/exclude flags and a list of address pairs stored as ints, which
 * it moves between a panel and a byte array. readFromPanel and writeToPanel convert between panel
 * controls looked up by key and the fields. saveState and loadState write and read the fields as a
 * flat sequence of ints. getExtraData reports the first table cell whose address could not be
 * read.
 */
package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Subnet extends RuleBase {
	
	/**
	 * Bit values combined in flags; writeToPanel favours include if both are set.
	 */
	final int includeFlag = 1;
	final int excludeFlag = 2;
	
	int flags = includeFlag;
	/**
	 * One row per table row, holding the parsed addresses of columns 0 and 1, with 0 standing for
	 * an address that could not be read.
	 */
	int[][] subnets;
	
	public Subnet() {
		super();
		ruleName = "Subnet";
		ruleId = 9;
	}
	
	public String getPanelClassName() {
		return "com.pelvaro.ima.Ext.LMSRules.SubnetPanel";
	}
	
	/**
	 * Rebuilds flags from the radio buttons, then replaces subnets with the table contents if the
	 * table model is present.
	 */
	public void readFromPanel() {
		// store radio button info in flags variable
		flags = 0;
		JRadioButton radioButton = null;
		radioButton = (JRadioButton) panel.getValue("Exclude");
		if (radioButton != null) {
			if (radioButton.isSelected()) {
				flags |= excludeFlag;
			}
		}
		radioButton = (JRadioButton) panel.getValue("Include");
		if (radioButton != null) {
			if (radioButton.isSelected()) {
				flags |= includeFlag;
			}
		}
		// store table contents in subnets variable
		DefaultTableModel model = (DefaultTableModel) panel.getValue("Subnets");
		if (model != null) {
			int numRows = model.getRowCount();
			subnets = new int[numRows][2];
			for (int i = 0; i < numRows; i++) {
				String address = (String) model.getValueAt(i, 0);
				subnets[i][0] = parseAddress(address);
				address = (String) model.getValueAt(i, 1);
				subnets[i][1] = parseAddress(address);
			}
		}
	}
	
	/**
	 * Rows are appended to the model without clearing it first. Then the radio for the saved flags
	 * is selected, and with neither flag set the buttons are left as they are.
	 */
	public void writeToPanel() {
		// put table contents into table
		if (subnets != null) {
			DefaultTableModel model = (DefaultTableModel) panel.getValue("Subnets");
			for (int i = 0; i < subnets.length; i++) {
				String[] values = new String[2];
				values[0] = formatAddress(subnets[i][0]);
				values[1] = formatAddress(subnets[i][1]);
				model.addRow(values);
			}
		}
		// put radio button info in radio buttons
		String selectLabel = null;
		ButtonGroup bgroup = (ButtonGroup) panel.getValue("ButtonGroup");
		if (bgroup != null) {
			if ((flags & includeFlag) != 0) {
				selectLabel = "Include";
			} else if ((flags & excludeFlag) != 0) {
				selectLabel = "Exclude";
			}
			
			if (selectLabel != null) {
				JRadioButton button = (JRadioButton) panel.getValue(selectLabel);
				ButtonModel bmodel = button.getModel();
				if (bmodel != null) {
					bgroup.setSelected(bmodel, true);
				}
			}
		}
		
	}
	
	/**
	 * Writes the high byte first, so 0xC0A80001 becomes 192.168.0.1.
	 */
	String formatAddress(int addr) {
		StringBuffer formattedAddress = new StringBuffer();
		int mask = 0xFF;
		for (int i = 24; i >= 0; i -= 8) {
			formattedAddress.append((addr >> i) & mask);
			if (i != 0)
				formattedAddress.append('.');
		}
		return formattedAddress.toString();
	}
	
	/**
	 * An address that is invalid, empty or fails to resolve gives 0. Otherwise the value is the
	 * InetAddress hashCode, which formatAddress splits back into bytes.
	 */
	int parseAddress(String address) {
		int addressValue = 0;
		
		InetAddress ad;
		
		if (isValidAddress(address)) {
			if (!address.equals("")) {
				try {
					ad = InetAddress.getByName(address);
					addressValue = ad.hashCode();
				} catch (UnknownHostException e) {
					System.out.println("UnknownHostException");
				}
			}
		}
		return addressValue;
	}
	
	static boolean isValidAddress(String address) {
		// The same check as the address field's.
		return IpAddressField.isValidAddress(address);
	}
	
	/**
	 * Layout is flags, row count, then two ints per row, each passed through swapInt. Three rows
	 * take 8 + 3 * 8 = 32 bytes, the exact initial buffer size.
	 */
	public byte[] saveState() {
		try {
			int count = subnets.length;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8 + count * 8);
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.writeInt(swapInt(flags));
			dos.writeInt(swapInt(count));
			for (int i = 0; i < count; i++) {
				dos.writeInt(swapInt(subnets[i][0]));
				dos.writeInt(swapInt(subnets[i][1]));
			}
			
			return baos.toByteArray();
		} catch (java.io.IOException i) {
		}
		return null;
	}
	
	/**
	 * Reads the layout saveState writes, applying swapInt to each int.
	 */
	public void loadState(short version, byte[] data) {
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				flags = swapInt(dis.readInt());
				int count = swapInt(dis.readInt());
				// If the data ends early, reading stops, and the rows not yet read stay 0.
				subnets = new int[count][2];
				for (int i = 0; i < count; i++) {
					subnets[i][0] = swapInt(dis.readInt());
					subnets[i][1] = swapInt(dis.readInt());
				}
			} catch (EOFException ioe) {
			} catch (java.io.IOException i) {
			}
		}
	}
	
	/**
	 * Commits a cell still being edited and re-reads the panel. It then opens the first cell
	 * holding 0 for editing and returns its editor, or returns null when every cell parsed.
	 */
	public Object getExtraData(Vector errors) {
		JTable table = (JTable) panel.getValue("Table");
		if (table != null) {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
				readFromPanel();
			}
			// check for bad values
			for (int i = 0; i < subnets.length; i++) {
				for (int j = 0; j <= 1; j++) {
					if (subnets[i][j] == 0) {
						table.editCellAt(i, j);
						return table.getEditorComponent();
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
}
