package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.TableMouseHandler;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Dialog that takes a serial number and submits it to the license service. Replies arrive later
 * through dispatchEvent(). On success it may offer to activate the new license.
 */
public final class AddLicenseDialog
extends LicenseDialog
implements Scorer, ActionListener
{
	public AddLicenseDialog(LicensePlugin plugin)
	{
		super(plugin, null, "ENTER_SERIALNUMBER_CAPTION");
		this.setKey("jatLicenseSerialNumber");
		
		GridBagConstraints gridBagConstraints; // Reusable constraint object.
		
		// The description text goes full width and keeps a fixed height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = PADDING_INSETS;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 0.0d;
		
		// Constraints for the serial number label.
		GridBagConstraints textConst = new GridBagConstraints();
		textConst.anchor = GridBagConstraints.WEST;
		textConst.insets = PADDING_INSETS;
		textConst.weightx = 0.0d;
		textConst.weighty = 1.0d;

		// The serial number field is left aligned, full-width.
		GridBagConstraints serialNoConst = new GridBagConstraints();
		serialNoConst.anchor = GridBagConstraints.WEST;
		serialNoConst.gridwidth = GridBagConstraints.REMAINDER;
		serialNoConst.weightx = 1.0d;
		serialNoConst.weighty = 1.0d;
		
		// Label describing what the text box expects.
		LabelTextArea serialNoLabel =
				new LabelTextArea(localize("ENTER_SERIALNUMBER_LTEXT1"));
		serialNoLabel.setColumns(40);

		layout.setConstraints(serialNoLabel, gridBagConstraints);

	    component.add(serialNoLabel);
		
		// Label for the serial number field, with its mnemonic.
		String charRstr = this.plugin.getResourceStringOrEmpty("ENTER_SERIALNUMBER_LTEXT2");
		JLabel licenseTextField = new JLabel(MnemonicUtil.stripMnemonics(charRstr));
		licenseTextField.setDisplayedMnemonic(MnemonicUtil.getMnemonic(charRstr));
		layout.setConstraints(licenseTextField, textConst);
		
		component.add(licenseTextField);
				
		serialNumberField = new ThemedTextField(29);
	    // Pinning the minimum to the preferred size stops GridBagLayout from collapsing the field
	    // when the dialog is too small.
	    serialNumberField.setMinimumSize(serialNumberField.getPreferredSize());

	    JMenuItem psAction = new JMenuItem(this.plugin.getResourceString("PasteAction"));
	    psAction.addActionListener(this);

	    CachingPopupMenu textFieldMenu = new CachingPopupMenu();
	    textFieldMenu.add(psAction);
	    // The context menu holds only Paste, which runs actionPerformed() to paste into the field.
	    serialNumberField.addMouseListener(new TableMouseHandler(textFieldMenu));
	    
		layout.setConstraints(serialNumberField, serialNoConst);
		component.add(serialNumberField);
		
		// Linking the label to the field lets its mnemonic move focus to the field.
		licenseTextField.setLabelFor(serialNumberField);
		
		// Handle Enter and Escape keys the same as pressing OK/Cancel.
		KeyListener keyListener = keyHandler.createKeyListener();
		component.addKeyListener(keyListener);				// In case it bubbles up to the dialog.
		serialNumberField.addKeyListener(keyListener);	// In case focus is in the field.
	    
		focusComponent = serialNumberField;
	    
    } // AddLicenseDialog()
	

	/// This method gets called when the user hits "OK".
	public void handleOK()
	{

	    // Get the serial number and strip whitespace.
	    serialNumber = serialNumberField.getText().trim();
	    // The trimmed text is written back so the field shows exactly what was submitted, and a
	    // later selectAll() covers only that.
	    serialNumberField.setText(serialNumber);
	    // Blank or whitespace-only input is rejected here without contacting the server, and the
	    // dialog stays open.
	    if (serialNumber.length() == 0) {
	    	plugin.showErrorCode(component, 807);
	    }
	    else {
		    // Submit the command to add a license to the server.
	    	OperationResult result = licenseService.addLicense(this, serialNumber);
		    // Only the submission is checked here. If it fails, the error is shown and the dialog
		    // closes.
		    if (result.isFailure()) 
		    {
		      // Failed!
		      plugin.showErrorCode(component, 800, result.value);
		      closeDialog();
		    } 
		    else 
		    {
		      // Just do nothing, and wait for dispatchEvent() to complete.
		      setBusy(true);
		    }	
	    }
	}
    
	/**
	 * The handler is chosen by the masked id, so 0x200E & 0x1fff = 14 goes to addLicense(). Any
	 * other id is ignored and returns 0.
	 */
	public int compare(ImaEvent event)
	{
		// The low 13 bits hold the event id.
		int m_id = event.getEventId() & 0x1fff;
		if (m_id == 14)
		{
			return addLicense(event);
		}
		if (m_id == 63)
		{
			return checkLicenseInfo(event);
		}
		if (m_id == 145)
		{
			return handleMigration(event);
		}

		return 0;
	} // dispatchEvent()

	public int addLicense(ImaEvent event)
	{
		StringValue licenseId = new StringValue();
		StringValue errorType = new StringValue();
		Vector errorVector = new Vector();
	    // On success, licenseId holds the key of the license just added.
	    OperationResult result = licenseService.Add_License_R(event, licenseId, errorVector, errorType);
	    if (result.isSuccess()) {
	    	licenseKey = licenseId.value;		// Needed by showLicenseAddedConfirm().
	    	// The follow-up request depends on what the plugin supports. Its reply comes back
	    	// through dispatchEvent().
	    	if (plugin.isSummaryEnabled()) {
	    		result = licenseService.requestLicenseInfo(this, licenseKey);
	    	} else {
	    		result = licenseService.requestLicenseStatus(this, 0, licenseKey, (byte)0);
	    	}
	    	// The license is already added, so failing to submit the follow-up reports plain
	    	// success rather than an error.
	    	if (result.isFailure()) {
	    		plugin.notifyInfo(component, plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED"));
	    		closeDialog();
	    	}
	    } else {
	    	int msgId;
	    	boolean closeIt = true;
	    	// Codes that leave the dialog open let the user correct the serial number: the field
	    	// is re-enabled, focused and selected. All other codes close the dialog.
	    	switch(result.value) {
	    	case -2146828285:
	    	case -2146828279:
	    	case -2146828267:
	    		msgId = 802;
	    		closeIt = false;
	    		break;
	    	case -2146828284:
	    		msgId = 804;
	    		closeIt = false;
	    		break;
	    	case -2146828283:
	    		msgId = 801;
	    		break;
	    	default:
	    		// FINDEXIST shares message 801 and TIMEOUT gets 803. Anything else gets the
	    		// generic 800, which also shows the code.
	    		if (result.value == OperationResult.IMA_RESULT_FINDEXIST) {
	    			msgId = 801;
	    		} else if (result.value == OperationResult.IMA_RESULT_TIMEOUT) {
	    			msgId = 803;
	    		} else {
	    			msgId = 800;
	    		}
	    	}
		    if (msgId == 800) {
		    	plugin.showErrorCode(component, msgId, result.value);
		    } else {
		    	// Don't have third argument for these messages.
		    	plugin.showErrorCode(component, msgId);
		    }
		    if (closeIt) {
		    	closeDialog();
		    } else {
		    	setBusy(false);
		    	serialNumberField.requestFocus();
		    	serialNumberField.selectAll();
		    }
		}
	    // Returns the code of the follow-up request when one was submitted, otherwise the code of
	    // the add reply.
	    return result.value;
	}
	
	public int checkLicenseInfo(ImaEvent event) {
		LicenseStringObject licenseInfo = new LicenseStringObject();
		OperationResult status = licenseService.Get_License_Info_byString_R(event, licenseInfo);
		// Activation is offered only when the read succeeds and the status is 2. Anything else
		// reports a plain added message and closes.
		if (status.isSuccess() && licenseInfo.getStatus() == 2) {
			showLicenseAddedConfirm();
		} else {
			plugin.notifyInfo(component, plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED"));
			closeDialog();
		}

		return status.value;
	}

	public int handleMigration(ImaEvent event)
	{
	    IntValue licenseInfo = new IntValue();
	    IntValue additionalFlags = new IntValue();

	    // Get an instance of the Notify service so we can display the
	    // migration status info.
	    WindowService notify = ImaContext.getService();
	    
		OperationResult status = licenseService.readLicenseStatus(event, licenseInfo, additionalFlags);

	    if (status.isSuccess())
	    {
	        // Display a confirmation message saying that the license
	        // has been migrated.
	        if ((additionalFlags.value & 1) != 0) {
	            String captionMsg = plugin.getResourceString("SUCCESS_TITLE");
	            String textMsg = plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED_MIGRATION");
	            
	            notify.showInfoIn(component, textMsg, captionMsg, 2);
	        }
		    else if ((additionalFlags.value & 2) != 0)  {
		        String captionMsg = plugin.getResourceString("SUCCESS_TITLE");
		        String textMsg = plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED_FR");
		        
		        notify.showInfoIn(component, textMsg, captionMsg, 2);
		    }
		    
	        // Same rule as checkLicenseInfo(): only status 2 offers activation.
	        if (licenseInfo.value == 2) {
		        showLicenseAddedConfirm();
	        }
		    else 
		    {
		    	plugin.notifyInfo(component, plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED"));
		    	closeDialog();
		    }
	    }
	    else 
	    {
	    	// A failed status read still reports the license as added, since the add itself
	    	// succeeded.
	    	plugin.notifyInfo(component, plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED"));
	    	closeDialog();
	    }
	    
	    return status.value;

	}  // handleMigration()

	private void showLicenseAddedConfirm()
	{
		// Offer to activate the newly added license.
		String captionMsg = plugin.getResourceString("IDP_MESSAGE_LICENSE_ADDED_CONFIRM");
		String titleMsg = plugin.getResourceString("SUCCESS_TITLE");
		
		int userChoice = ImaContext.getService().showConfirmIn(component, captionMsg, 
				titleMsg, 0);
	    // The dialog closes before activation starts. Only choice 0 opens ActivateLicenseDialog,
	    // using the licenseKey set in addLicense().
	    closeDialog();

	    if (userChoice == 0) {
	    	ActivateLicenseDialog dlg = new ActivateLicenseDialog(plugin, null, licenseKey);
	    	dlg.showDialog();
	    }
	}

	public void actionPerformed(ActionEvent ae)
	{
		serialNumberField.paste();			// Paste from the clipboard.
	} // actionPerformed()

	public String toString()
	{
		return "AddLicenseDialog";
	}

	/**
	 * Sets the busy state of the dialog.
	 * <p>
	 * Disables the serial number field if <I>newBusyFlag</I> is <I>true</I>.
	 * 
	 * @param newBusyFlag	The new value of the flag.
	 */
	protected void setBusy(boolean newBusyFlag)
	{
	    super.setBusy(newBusyFlag);
	    // While a request is outstanding the serial number cannot be edited or sent again.
	    serialNumberField.setEnabled(!newBusyFlag);
	} // setBusy()
	
	protected JTextField serialNumberField;

	protected String serialNumber;
	protected String licenseKey;
}
