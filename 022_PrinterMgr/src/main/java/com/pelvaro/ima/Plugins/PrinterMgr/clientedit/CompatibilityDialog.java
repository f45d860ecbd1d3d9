/*
 * Lets the user pick, in an editable combo box inside a framework dialog, a driver name for a
 * NamedPrinter entry on that entry's platform, and writes the choice back to the entry. The
 * listener classes in this package reach the combo and the OK-button model through the static
 * accessors, so OK is enabled only while a non-blank name is present. On ok, actionPerformed
 * rejects a name that another entry already uses on this platform, then trims, caps and stores the
 * name. Cancel clears the entry instead.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.credentials.LengthLimitedDocument;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.EnterEscapeKeyListener;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.FocusOnOpenListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class CompatibilityDialog implements ActionListener
{
	/**
	 * The entry being edited: renamed on ok and set to null on cancel. showDialog returns it as it
	 * stands when that method returns.
	 */
	private NamedPrinter entry;
	private String title;
	private JComboBox driverCombo;
	private ButtonStateModel validator;
	private ComponentItem dialog;

	public CompatibilityDialog(NamedPrinter e) {
		entry = e;
		// An empty name marks a new entry and picks the add title; any other name is formatted
		// into the edit title.
		if(entry.getName().equals(""))
			title = PrinterMgrPlugin.getString("ADD_SECURITY");
		else	title = PrinterMgrPlugin.getFormatted("EDIT_SECURITY", entry.getName());
	}

	public NamedPrinter showDialog() {
		Platform platform = entry.getKey();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setMinimumSize(new Dimension(400,200));
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 5, 5, 5);
		JLabel header = new JLabel(PrinterMgrPlugin.getString("PLATFORM_COLON")+" "+platform);
		panel.add(header, constraints);
		constraints.gridy = 1;
		constraints.insets = new Insets(20, 5, 5, 5);
		String tempString = PrinterMgrPlugin.getLocalized("EDIT_SECURITY_DESC");
		JLabel label = new JLabel(MnemonicUtil.stripMnemonics(tempString));
		MnemonicUtil.setHotKey(label, tempString);

		// Each class is loaded only on first use and then kept in the static field for later
		// dialogs.
		FarmDriverList fdl = (FarmDriverList)Context.current().findChildOf(repositoryClass!=null?repositoryClass:(repositoryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")));
		Enumeration printers = fdl.getPrintersOfType(platform);
		// Every printer the security list already holds is left out of the choices built below.
		Collection notPermitted = Context.current().findChildOf(registryClass!=null?registryClass:(registryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList"))).getAllPrinters();
		Vector sortedPrinters = new Vector(fdl.size());
		while(printers.hasMoreElements()) {
			Driver d = (Driver)printers.nextElement();
			if(notPermitted.contains(d))
				continue;
			sortedPrinters.add(d.getName());
		}
		sortedPrinters.trimToSize();
		Object[] printerArray = sortedPrinters.toArray();
		// The names are sorted by their natural ordering before the combo is built from them.
		Arrays.sort(printerArray);

		driverCombo = new PopupAwareComboBox(printerArray);
		// When editing, the current name is added after the sorted names, so it can be selected
		// even if the filter above dropped it.
		if(!entry.getName().equals(""))
			driverCombo.addItem(entry.getName());
		label.setLabelFor(driverCombo.getEditor().getEditorComponent());
		panel.add(label, constraints);
		driverCombo.setEditable(true);
		driverCombo.addItemListener(new DriverSelectionListener(this));
		constraints.gridy = 2;
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 5, 20, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		panel.add(driverCombo, constraints);
		dialog = new ComponentItem(PrinterMgrPlugin.getInstance(), title, panel, null);
		dialog.markDirty(true);

		//Setup the OK button, to make sure the user had actually entered something
		dialog.setValidator(validator = new ButtonStateModel(this));
		dialog.setModel(new FocusOnOpenListener(driverCombo,validator));
		dialog.setKey("jatAddEditCompatibility");
		Object data = driverCombo.getSelectedItem();
		// The initial OK state follows the current selection: null or an empty string disables it.
		validator.setEnabledState(!(data==null || data.equals("")));

		try {
			// Replacing the editor's document drops its text, so the selected item is read first
			// and then inserted into the new document, which is capped at 255.
			String initialText = (String)driverCombo.getSelectedItem();
			JTextComponent editComp = (JTextComponent)driverCombo.getEditor().getEditorComponent();
			editComp.addKeyListener(new EnterEscapeKeyListener(this));
			editComp.setDocument(new LengthLimitedDocument(255));
			editComp.getDocument().insertString(0, initialText, null);
			// The listener is added after the insert, so seeding the text does not fire it.
			editComp.getDocument().addDocumentListener(new CompatibilityTextListener(this));
		} catch(ClassCastException cce) {
			Log.log("JComboBox listener not set.", "PrinterMgr", "EditCompatibility", 3, 5);
			validator.setEnabledState(true);
		} catch(javax.swing.text.BadLocationException ble) {
			Log.log("JComboBox listener not set.", "PrinterMgr", "EditCompatibility", 3, 5);
			validator.setEnabledState(true);
		}
		driverCombo.setUI(new CustomComboBoxUi(this));
		WindowService session = ImaContext.getService();
		// This is the final selection: an edit shows the current name, while a new entry starts
		// empty with OK disabled, overriding the states set above.
		if (!entry.getName().equals(""))
			driverCombo.setSelectedItem(entry.getName());
		else{ 
		  driverCombo.setSelectedItem("");
		  validator.setEnabledState(false);
		}
		session.showDialog(dialog, null);
		return entry;
	}


	/**
	 * Every command reaches closeDialog unless an ok returns early below, so commands other than
	 * ok and cancel also close the dialog.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getActionCommand().equals("ok")) {
			if(!validator.isButtonEnabled(16))
				return;
			PrinterMgrPlugin.getInstance();
			
			//Grab the data, from the text fields
			Object obj = driverCombo.getSelectedItem();
			// Surrounding whitespace is dropped, so "  LaserJet " is stored as "LaserJet".
			String driverName = obj.toString().trim();

			//Check for duplicate mappings
			SecurityList manager = (SecurityList)Context.current().findChildOf(registryClass!=null?registryClass:(registryClass=loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList")));
			NamedPrinter ret = manager.findEntry(driverName, entry.getKey());
			// A match that is this same entry means an unchanged edit and passes. A different
			// entry with the name shows an error and leaves the dialog open.
			if(ret!=null && ret!=entry) {
				ErrorCollector error = new ErrorCollector(null);
				error.addMessage(PrinterMgrPlugin.getString(ErrorCollector.formatCode(ErrorCollector.COMPATIBILITY_EXISTS)));
				error.show();
				return;
			}

			// A 300-character name keeps only its first 255 characters.
			if(driverName.length()>255)
				driverName = driverName.substring(0,255);
			
			//Apply settings
			entry.setName(driverName);
		} else if(ae.getActionCommand().equals("cancel")) {
			entry = null;
		}
		ImaContext.getService().closeDialog(dialog);
	}

	//Resolves a class by name for lookups in the context
	static Class loadClass(String className) {
		// The checked ClassNotFoundException becomes an Error, so the inline cached lookups need
		// no try block.
		try {
			return Class.forName(className);
		}catch(ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	/**
	 * Lets the listener classes in this package read a given dialog's private widgets.
	 */
	static JComboBox getDriverCombo(CompatibilityDialog instance) {
		return instance.driverCombo;
	}
	
	static ButtonStateModel getValidator(CompatibilityDialog instance) {
		return instance.validator;
	}

	static Class repositoryClass;
	static Class registryClass;
}
