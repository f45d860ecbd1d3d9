/*
 * Edits a PortMapping. A text field holds the from-side driver name, and an editable combo holds
 * the to-side name, offering the mapping platform's drivers that the security list permits.
 * showDialog lays out the panel, wires the package listeners (which reach its private widgets
 * through static accessors), registers for security-list updates so the combo is rebuilt, and
 * opens the dialog. On ok, actionPerformed rejects a from-name already mapped on this platform and
 * asks for confirmation when the to-name becomes an unpermitted driver, then writes both names.
 * Cancel sets the mapping to null.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.credentials.LengthLimitedDocument;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.EnterEscapeKeyListener;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.FocusOnOpenListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class MappingDialog implements ActionListener
{
	/**
	 * The mapping being edited; it is null after cancel, and showDialog returns it as it stands
	 * when that method returns.
	 */
	private PortMapping mapping;
	private String title;
	private JTextField driverNameField;
	private JComboBox driverCombo;
	private ButtonStateModel validator;
	ComponentItem dialog;

	public MappingDialog(String newTitle, PortMapping m) {
		mapping = m;
		title = newTitle;
	}

	public PortMapping showDialog() {
		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 5, 10, 5);
		JLabel header = new JLabel(PrinterMgrPlugin.getString("PLATFORM_COLON")+" "+mapping.getPlatform());
		panel.add(header, constraints);

		constraints.gridy = 2;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		
		// The field starts with the mapping's current from-name and is 15 columns wide.
		driverNameField = new JTextField(new LengthLimitedDocument(255), mapping.getFrom(), 15);
		driverCombo = new PopupAwareComboBox();

		// The combo's original Enter action is kept as the delegate of the replacement, so it
		// still runs while the popup is open.
		Action action = driverCombo.getActionMap().get("enterPressed");
		driverCombo.getActionMap().put("enterPressed", new EnterPressedAction2(this, action));
		
		String tempString = PrinterMgrPlugin.getLocalized("CLIENT_DRIVER_COLON");
		JLabel labelFrom = new JLabel(MnemonicUtil.stripMnemonics(tempString));
		MnemonicUtil.setHotKey(labelFrom, tempString);
		labelFrom.setLabelFor(driverNameField);
		
		panel.add(labelFrom, constraints);

		driverNameField.addKeyListener(new EnterEscapeKeyListener(this));
		// Every edit of the from-name re-evaluates OK.
		driverNameField.getDocument().addDocumentListener(new InputChangeListener(this));

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		panel.add(driverNameField, constraints);

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		
		tempString = PrinterMgrPlugin.getLocalized("SERVER_DRIVER_COLON");
		JLabel labelTo = new JLabel(MnemonicUtil.stripMnemonics(tempString));
		MnemonicUtil.setHotKey(labelTo, tempString);
		labelTo.setLabelFor(driverCombo.getEditor().getEditorComponent());
		
		//Prevent this label from horizontally resizing
		labelTo.setMinimumSize(labelFrom.getPreferredSize());

		panel.add(labelTo, constraints);
		try {
			// The editor's document is swapped for one capped at 255, and the editor is widened to
			// 15 columns to match the text field. If a cast fails, the stack trace is printed and
			// layout continues.
			JTextComponent editComp = (JTextComponent)driverCombo.getEditor().getEditorComponent();
			editComp.setDocument(new LengthLimitedDocument(255));
			((JTextField)editComp).setColumns(15);
		} catch (ClassCastException cce) {
			cce.printStackTrace();
		}

		FarmDriverList driverCache = (FarmDriverList)Context.current().findChildOf(repositoryClass!=null?repositoryClass:(repositoryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")));
		SecurityList registry = (SecurityList)Context.current().findChildOf(registryClass!=null?registryClass:(registryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList")));
		// From here on, each refresh or update reported by the security list rebuilds the combo
		// through refreshDriverList.
		registry.addDataListener(new DataUpdateListener(this, driverCache, registry));
		driverCombo.setEditable(true);
		// The list is filled before the to-name is selected. Because the combo is editable, that
		// name is shown even when it is not in the permitted list.
		refreshDriverList(driverCache, registry);
		driverCombo.addKeyListener(new EnterEscapeKeyListener(this));
		
		driverCombo.setSelectedItem(mapping.getTo());
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		//Let the ComboBox span a couple of columns
		constraints.gridwidth = 2;
		panel.add(driverCombo, constraints);
		dialog = new ComponentItem(PrinterMgrPlugin.getInstance(), title, panel, null);
		dialog.markDirty(true);

		//Setup the OK button, to make sure the user had actually entered something
		dialog.setValidator(validator = new ButtonStateModel(this));
		dialog.setModel(new FocusOnOpenListener(driverNameField,validator));
		dialog.setKey("jatAddEditMapping");
		// OK starts enabled only if the from-name field is non-empty.
		validator.setEnabledState(!driverNameField.getText().equals(""));

		ImaContext.getService().showDialog(dialog, null);
		return mapping;
	}


	/**
	 * The dialog closes only on a successful ok or on cancel. A rejected ok and any other command
	 * leave it open.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getActionCommand().equals("ok")) {
			if(!validator.isButtonEnabled(16))
				return;
			
			//Grab the data, from the text fields
			String targetName = driverNameField.getText().trim();
			// targetName comes from the text field and is stored with setFrom; sourceName comes
			// from the combo and is stored with setTo. Both are trimmed.
			String sourceName = driverCombo.getSelectedItem().toString().trim();

			//Check for duplicate mappings
			PortMapping ret = ((MappingList)Context.current().findChildOf(managerClass!=null?managerClass:(managerClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList")))).findMapping(targetName, mapping.getPlatform());
			// Duplicates are checked on the from-name per platform; finding this same mapping
			// means an unchanged edit.
			if(ret!=null && mapping!=ret) {
				ErrorCollector error = new ErrorCollector(null);
				error.addCode(ErrorCollector.MAPPING_EXISTS);
				error.show();
				return;
			}
		
			SecurityList registry = (SecurityList)Context.current().findChildOf(registryClass!=null?registryClass:(registryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList")));
			// The permission check is skipped when the to-name is unchanged ignoring case, as with
			// "hp" against "HP". A driver that is not permitted needs confirmation, and any answer
			// other than 0 leaves the dialog open.
			if(!mapping.getTo().equalsIgnoreCase(sourceName) && !registry.isPermitted(new Driver(sourceName, mapping.getPlatform()))) {
				if(ImaContext.getService().showConfirm(PrinterMgrPlugin.getString("MAPPING_TO_BAD_DRIVER"), title, 0)!=0)
					return;
			}

			//Apply settings
			mapping.setFrom(targetName);
			mapping.setTo(sourceName);
			ImaContext.getService().closeDialog(dialog);
		} else if(ae.getActionCommand().equals("cancel")) {
			mapping = null;
			ImaContext.getService().closeDialog(dialog);
		}
	}

	/**
	 * Rebuilds the combo model from the platform's permitted drivers, sorted by natural ordering.
	 * It then puts back whatever was selected or typed before, so a refresh keeps the user's
	 * entry.
	 */
	protected void refreshDriverList(FarmDriverList driverCache, SecurityList registry) {
		//Grab what's currently in the combo box
		String selected = (String)driverCombo.getSelectedItem();

		//Create a vector of permitted driver names
		Enumeration printers = driverCache.getPrintersOfType(mapping.getPlatform());
		// The capacity is sized for the whole farm list and trimmed after filtering.
		Vector sortedPrinters = new Vector(driverCache.size());
		while(printers.hasMoreElements()) {
			Driver driver = (Driver)printers.nextElement();
			if(!registry.isPermitted(driver))
				continue;
			sortedPrinters.add(driver.getName());
		}

		//Sort them up!  Then put them in the combo box
		sortedPrinters.trimToSize();
		Object[] sortedArray = sortedPrinters.toArray();
		Arrays.sort(sortedArray);
		driverCombo.setModel(new DefaultComboBoxModel<>(sortedArray));
		driverCombo.setSelectedItem(selected);
	}
	
	/**
	 * Static accessors for the listener and action classes in this package.
	 */
	static JComboBox getDriverCombo(MappingDialog instance) {
		return instance.driverCombo;
	}
	
	static ButtonStateModel getValidator(MappingDialog instance) {
		return instance.validator;
	}

	//Resolves a class by name for lookups in the context
	static Class loadClass(String pClassName) {
		// The checked ClassNotFoundException becomes an Error, so the inline cached lookups need
		// no try block.
		try {
			return Class.forName(pClassName);
		}catch(ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * The class objects are filled on first lookup and shared by every MappingDialog instance.
	 */
	static Class repositoryClass;
	static Class registryClass;
	static Class managerClass;
}
