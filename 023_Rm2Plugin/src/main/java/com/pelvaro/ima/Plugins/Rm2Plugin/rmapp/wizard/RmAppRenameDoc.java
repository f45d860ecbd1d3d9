package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * The doc data for renaming an application.
 */
public class RmAppRenameDoc extends BaseDocument
{
	/** Reference to the node used for the rename */
	private ResourceTreeNode props = null;
	/** A reference to the SAL singleton */
	private RMAppSAL service = null;
	/** The new name being given to the thing being renamed */
	private String newName = "";
	/** A reference to the wizard to notify of completions */
	private AppRenameView callback = null;
	
	/** Parent of this object */
	private final ConfigureAppAction owner;
	
    /**
     * Creates a RmApp renaming doc using the current node's data
     */
	public RmAppRenameDoc(ConfigureAppAction owner, ResourceTreeNode mnode)
	{
		super(mnode);
		this.owner = owner;
		service = new RMAppSAL(RmPlugin.getInstance());
		newName = "";
		callback = null;
		props = mnode;
		// The new name starts as the node's current name; a null node throws here.
		newName = props.getName();
		
		// Register the handler for the asynch messages of this dialog
		setupViews();
	}

	public String toString()
	{
		return "RmAppRename doc";
	}

    /**
     * Registers the doc's methods with their op codes.
     */
	public void setupViews()
	{
		createMapping(59, (short) 8, "handleRmAppRenameReply");
	}

	public void handleRmAppRenameReply(ImaEvent msg)
	{
		// Busy state and RENAMING are cleared before the result is checked, so a failed rename
		// still releases the dialog.
		setBusy(false);

		decrement(RmAppState.RENAMING);

		OperationResult op = service.Rename_R(msg);
		if (op.isSuccess()) {
			// setCallback must have been called before a successful reply arrives; callback starts
			// as null.
			callback.close();
		} else {
			String text = null;
			int code = 0;
			// Status 2 means the request timed out
			if (msg.getStatus() == 2) {
				text = RmPlugin.getString("RMAPP_TIMEOUT");
				code = RmMessages.rmAppTimeout;
			} else if (op.value==RmAppDialogConstants.ERR_INVALID_CHARS) {
				text = RmPlugin.getString("RMAPP_INVALID_CHARS");
				code = RmMessages.rmAppInvalidNameChars;
			} else if (op.value==RmAppDialogConstants.ERR_NAME_EXISTS) {
				text = RmPlugin.getString("RMAPP_NAME_EXISTS");
				code = RmMessages.rmAppNameExists;
			} else if (op.value == -2146631679) {
				text = RmPlugin.getString("RMAPP_WRITE_OLD_SERVER_ERROR");
				code = op.value;
			} else {
				text = RmPlugin.getFormattedString("RMAPP_RENAME_ERROR",new String[]{ Integer.toHexString(op.value) });
				code = op.value;
			}
			ImaContext.getService().setIntProperty(text,code);
		}
	}

	public void onActivate()
	{
		DataUpdated();
	}

	/**
	 * Tells the server to rename the object this document is operating on
	 * using the current saved new name.
	 */
	public void submit()
	{
		// Send command to server to rename the object
		HexId folderId = props.getPrimaryValue();
		OperationResult op = service.rename(this,folderId, newName);
		increment(RmAppState.RENAMING);
		if (op.isSuccess()) {
			// Busy is set only when the request actually went out.
			setBusy(true);
		}
	}

	/** Saves the new name for the object being renamed */
	protected void setNewName(String newName)
	{
		// Leading and trailing whitespace is removed; a null argument throws.
		this.newName = newName.trim();
	}

	/** Returns the saved name for the new app name  */
	protected String getNewName()
	{
		return newName;
	}

	protected void setCallback(AppRenameView ww)
	{
		callback = ww;
	}
}
