/*
 * Builds a rename dialog for an application node. The constructor creates an RmAppRenameDoc,
 * registers it with RmPlugin, makes it this view's owner and callback target, and wraps a prompt
 * plus a 40-column name field in a ComponentItem. open shows that dialog for the node, and close
 * unregisters the same document before closing the dialog. setActive2 moves the name between the
 * field and the document, and setExpanded checks the trimmed name before it is accepted.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class AppRenameView extends BaseView implements StringEventListener {

    ComponentItem dialog = null;
    ResourceTreeNode node = null;
    JTextField nameField = null;
	private final ConfigureAppAction action;

    public AppRenameView(ConfigureAppAction action, ResourceTreeNode _node) {
    	this.action = action;
        nameField = new JTextField(40);
        node = _node;
        // The document is built from the same action and node; setActive2 reads and writes the
        // name through it, and close unregisters it.
        RmAppRenameDoc session = new RmAppRenameDoc(action, node);
        RmPlugin.registerHandler(session);
        // The document is linked to this view and callback right after registration, so
        // getDocument can reach it. The view knows its document first: adding the view fills the
        // name field from it at once.
        setOwner(session);
        session.addView(this);
        session.setCallback(this);
        String title = RmPlugin.getString("RMAPP_RENAME_APPLICATION_TITLE");
        LabelTextArea label = new LabelTextArea(RmPlugin.getFormattedString("RMAPP_RENAME_APPLICATION_MSG", new String[] {node.getName()}));
        JPanel textArea = new JPanel(new GridBagLayout());

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(5, 5, 5, 5);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
        textArea.add(label, gbc);
        textArea.add(nameField, gbc);
        // The dialog gets this view as its listener and is marked dirty. Status bits 1 and 32 are
        // OR-ed into the existing status, so bits already set are kept.
        dialog = new ComponentItem(RmPlugin.getInstance(), title, textArea, this);
        dialog.markDirty(true);
        dialog.setStatus(dialog.getStatus() | 1);
        dialog.setStatus(dialog.getStatus() | 32);
    	// The handler is built from this view and the value 20, then installed as the dialog's
    	// validator.
    	PropertiesKeyHandler keyHandler = new PropertiesKeyHandler(this, 20);
    	dialog.setValidator(keyHandler);
    }
    
	public void dispose() {
		super.dispose();
	}

    public String toString() {
        return "AppRenameView";
    }

    /**
     * Checks the trimmed name in order: empty, longer than 256 characters, then containing any
     * character from RmAppHelper's invalid set. The first failing check returns false, and its
     * message is passed to the ImaContext service only when showFalseReason is true.
     */
    public boolean setExpanded(boolean showFalseReason) {
        String name = nameField.getText().trim();
        // An all-blank entry such as "   " trims to length 0. Unlike the later checks, this one
        // does not move focus back to the field.
        if (name.length()==0) {
            if (showFalseReason) {
                ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_RENAME_MUST_ENTER_APPNAME"), RmMessages.rmAppRenameMustEnterAppName);
            }
            return false;
        }
        // A trimmed name of 256 characters passes and one of 257 fails. The limit is also inserted
        // into the message text.
        if (name.length() > 256) {
        	if (showFalseReason) {
        		ImaContext.getService().setIntProperty(RmPlugin.getFormattedString("RMAPP_ERR_APPNAME_TOO_LONG", new String[] {"256"}), RmMessages.rmAppErrAppNameTooLong);
        	}
        	nameField.requestFocus();
            return false;
        }
        
        String invNameChars = RmAppHelper.getInvalidNameChars();
        
	    // The whole invalid-character string is placed in the message, so every disallowed
	    // character is listed.
	    if (RmAppHelper.containsAny(name, invNameChars)) {
	    	if (showFalseReason) {
			    String msg = RmPlugin.getFormattedString("RMAPP_INVALID_NAME_CHARS", new String[] {invNameChars});
			    ImaContext.getService().setIntProperty(msg, RmMessages.rmAppInvalidNameChars);
	    	}
	    	nameField.requestFocus();
    		return(false);
	    }

        return true;
    }

    /**
     * true copies the document's new name into the field. false writes the raw, untrimmed field
     * text back to the document.
     */
    public void setActive2(boolean b) {
        RmAppRenameDoc session = (RmAppRenameDoc)getOwner();
        if (b) {
            nameField.setText(session.getNewName());
        } else {
            session.setNewName(nameField.getText());
        }
    }
    public void open() {
        ImaContext.getService().showDialog(dialog, node);
    }

    public void close() {
        // Unregisters the document the constructor registered, then closes the dialog.
        RmPlugin.unregisterHandler((RmAppRenameDoc)getOwner());
        ImaContext.getService().closeDialog(dialog);
    }

    public void onFocus() {        
    }

	public void onRename(String buttonId) {
 	}

    public void onDelete(String buttonId) {
    }

    public void onAdd(String buttonId) {
    }

    public void onSelect(String buttonId) {
    }

}
