/*
 * Asks for one line of text in a LabelledNameField and records how the dialog was closed. The
 * constructor lays out the field and wraps the view in a ComponentItem window with a TextInputKeys
 * handler. showDialog displays it, and the handler sets the result to 16 on confirm. Callers then
 * check getResult and read the trimmed text with getEnteredText.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

public abstract class TextInputDialog extends com.pelvaro.ima.Ext.Framework.tabs.BaseView implements StringEventListener {

	private ComponentItem window;

	/**
	 * Protected, so subclasses reach the field directly.
	 */
	protected LabelledNameField nameField;

	private int result;

	/**
	 * forbiddenChars is a resource key that LabelledNameField looks up, not the characters
	 * themselves.
	 */
	public TextInputDialog(String titleKey, String textFieldText, String nameLabelKey, int limit, String forbiddenChars) {

		super(false, false);

		// default result to cancel
		this.result = 4;

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		this.nameField = new LabelledNameField(textFieldText, nameLabelKey, limit, forbiddenChars);
		this.add(this.nameField, BorderLayout.CENTER);

		WindowService vc = ImaContext.getService();

		this.window = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString(titleKey), this, this, new TextInputKeys(this));

		// This is the same combined flag value, 0x33, that ConfirmDeleteDialog sets.
		this.window.setStatus(0x10 | 1 | 2 | 0x20);
		this.window.markDirty(true);

		setPendingAction(this.window);
	}

	public void showDialog() {
		WindowService vc = ImaContext.getService();
		vc.showDialog(this.window, vc.getCurrentObject());
	}

	public void setActive2(boolean eventFired) {
	}

	/**
	 * eventFired is ignored, so cancel and confirm close the window the same way; only the stored
	 * result differs.
	 */
	public void close(boolean eventFired) {
		ImaContext.getService().closeDialog(this.window);
	}

	public void onAdd(String windowTitle) {
		nameField.focusField();
	}

	public void onRename(String windowTitle) {
	}

	public void onDelete(String windowTitle) {
		nameField.focusField();
	}

	public void onSelect(String windowTitle) {
	}

	public void onFocus() {
		nameField.focusField();
	}

	/**
	 * TextInputKeys confirms only when this returns true. Here it always does, so a subclass
	 * override that returns false blocks confirmation.
	 */
	public boolean setExpanded(boolean eventFired) {
		return true;
	}

	public int getResult() {
		return this.result;
	}

	public String getEnteredText() {
		return this.nameField.getText();
	}

	public String toString() {
		return "RenameDialog: ";
	}

	/**
	 * TextInputKeys calls this only for key 16, so a cancel leaves the default of 4.
	 */
	static int setResult(TextInputDialog dialog, int result) {
		dialog.result = result;
		return result;
	}

}
