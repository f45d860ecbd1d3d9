/*
 * Shows a panel for changing an application's path on one named server. The path field starts with
 * the given path or, when that is blank, with the default path. Editing is allowed only when the
 * plugin's current node, or its parent, resolves to a device for which RmPlugin reports admin
 * rights; otherwise the path field and both buttons are disabled. The browse and reset buttons get
 * listeners holding this dialog, and static accessors expose its path field, callback, server name
 * and default path. The view does no validation of its own: setExpanded always returns true.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ChangeRmAppPathDialog extends BaseView implements StringEventListener {
	
    private String defaultPath = null;
    private String serverName = null;
    private PropertiesCallback callback = null;
    private WizardKeyHandler keyHandler = null;
    private ThemedTextField pathField = null;
    private String helpTarget = "";
    private boolean canEdit = false;
    
	/**
	 * actualPath must be non-null because it is trimmed before use. An entry of only spaces is
	 * replaced by the default path.
	 */
	public ChangeRmAppPathDialog(PropertiesCallback _callback, String _serverName, String defaultPath, String actualPath, String helpTarget) {
		callback = _callback;
		this.defaultPath = defaultPath;
		this.helpTarget = helpTarget;
		actualPath = actualPath.trim();
        serverName = _serverName;
		if (actualPath.length() == 0) {
			actualPath = defaultPath;
		}
		
		// Check security access to make sure the user has the right permissions
		// to modify the location of the application.
		
		ResourceTreeNode currentNode = RmPlugin.getInstance().getCurrentNode();
		ResourceTreeNode device = null;
		
		if (currentNode != null) {
			// A node with value 23 is itself the device, and a node with value 354 uses its parent
			// node as the device. Any other node, or no current node, leaves device null, so
			// editing stays off.
			if (currentNode.hasValue((short) 23)) {
				device = currentNode;
				
			}
			else if (currentNode.hasValue((short) 354)) {
				ResourceTreeNode applications = currentNode.getParentNode();
			
				device = applications;
			}
		}

		if (device != null && RmPlugin.hasAdminRightForObject(device.getPrimaryValue())) {
			canEdit = true;
		}

        JPanel flowwer = new JPanel(new WrapFlowLayout());
        LabelTextArea warning = new LabelTextArea(RmPlugin.getString("RMAPP_CHANGE_PATH_WELCOME"));
        flowwer.add(warning);
        
        FocusLabel serverNameLabel = new FocusLabel(RmPlugin.getFormattedString("RMAPP_CHANGE_PATH_SERVER_NAME", new String[] {serverName}));
        flowwer.add(serverNameLabel);
        pathField = new MinSizeComponent(this, actualPath);

        // The minimum width is set to 400 while the preferred height is kept, so layouts that
        // honour minimum sizes keep the field at least 400 wide.
        Dimension psize = pathField.getPreferredSize();
        pathField.setMinimumSize(new Dimension(400, psize.height));
        JLabel targetLabel = ComponentFactory.createLabel("RMAPP_WIZ_2_APPPATH", pathField);
        flowwer.add(targetLabel);
        flowwer.add(pathField);
        JButton browseButton = ComponentFactory.createTextButton("RMAPP_BROWSE_BUTTON_TITLE");
        browseButton.addActionListener(new BrowseServerPathListener(ChangeRmAppPathDialog.this));
        JButton defaultButton = ComponentFactory.createTextButton("RMAPP_CHANGE_PATH_USE_DEFAULT");
        defaultButton.addActionListener(new ResetPathListener(ChangeRmAppPathDialog.this));

        JPanel buttonFlow = new JPanel(new BorderLayout());
        buttonFlow.add(browseButton,"East");
        buttonFlow.add(defaultButton, "West");
        flowwer.add(buttonFlow);

        // Without edit rights every input is disabled, but the dialog is still added and shown
        // read-only.
        if (!canEdit) {
        	pathField.setEnabled(false);
        	browseButton.setEnabled(false);
        	defaultButton.setEnabled(false);
        }
        add(flowwer);  
	}
	
	public String getHelpTopic() {
		return(new String(helpTarget));
	}
	
	public void setActive2(boolean retrieve) {
	}	
	
	public boolean setExpanded(boolean showDialog) {
		return(true);
	}
	
    /**
     * Sets focus to the path field.
     */

    public void onFocus() {
        pathField.requestFocus();
    }	

	public String toString() {
		return "ChangeRmAppPathDialog: ";
	}
	
	/**
	 * The handler is created on the first call and reused afterwards. canEdit is set only in the
	 * constructor, so the handler gets the same edit permission that enabled or disabled the
	 * buttons.
	 */
	public com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding getKeyHandler() {
		if (keyHandler == null) {
			keyHandler = new WizardKeyHandler(this, canEdit);
		}

		return(keyHandler);
	}

	public void onRename(String buttonId) {
 	}

    public void onDelete(String buttonId) {
    }
    
	/**
	 * Adding does nothing here except return focus to the path field.
	 */
	public void onAdd(String buttonId) {
		onFocus();
	}
	
    public void onSelect(String caller) {	
    }

	/**
	 * Static package-private accessors give other classes in this package that hold the dialog
	 * access to its private fields.
	 */
	static ThemedTextField getPathField(ChangeRmAppPathDialog dialog) {
		return dialog.pathField;
	}

	static PropertiesCallback getEditor(ChangeRmAppPathDialog dialog) {
		return dialog.callback;
	}

	static String getServerName(ChangeRmAppPathDialog dialog) {
		return dialog.serverName;
	}

	static String getDefaultPath(ChangeRmAppPathDialog dialog) {
		return dialog.defaultPath;
	}
}
