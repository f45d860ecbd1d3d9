package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import javax.swing.JTextField;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

/**
 * Encapsulates a small panel for entering a "shared named" path component.
 */
public class SharedNamedPanel extends JPanel implements RootsEditor
	
{
	protected JTextField pathField;

	// true if the author has modified the value from the default
	protected boolean userEdited = false;

	// holds our chooser handle
	protected BoundAction chooserHandle;

	// holds our action listener
	protected ActionListener actionListener;
	
	public SharedNamedPanel()
	{
		super(new GridBagLayout());

		// Only ";" is given as the filter pattern here, unlike the file panel's longer set.
		pathField = new JTextField(new FilteredDocument(";"), "", 0);
		// Document changes go through the listener so that typing marks the panel as modified.
		pathField.getDocument().addDocumentListener(new TextChangeListener(this));

		// add the label
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		String labelText = IsolationMgrPlugin.getResourceText("RULE_WIZ_SHARED_NAMED_TEXT");
		JLabel nameLabel = new JLabel(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(nameLabel, labelText);
		nameLabel.setLabelFor(pathField);
		gc.insets = new Insets(5, 5, 0, 5);
		add(nameLabel, gc);
		
		// add the text field
		gc.gridy = 1;
		gc.insets = new Insets(2, 5, 5, 5);
		gc.weightx = 10;
		gc.weighty = 10;
		// The field's weight lets it take the panel's spare space.
		add(pathField, gc);
	}

	// RootsEditor interface

	/**
	 * Simply give focus to our field
	 */
	public void requestFocus()
	{
		pathField.requestFocus();
	}

	/**
	 * Retrieve the path that is stored on this panel.
	 */
	public String getValue()
	{
		// The text comes back unchanged, with no trailing-backslash trimming as in the file panel.
		return pathField.getText();
	}

	/** Simply adopt the given string, and reset userEdited to false */
	public void setValue(String newPath)
	{
		// setText fires document events that can reach markModified, so the flag is cleared after
		// setting the text and not before.
		pathField.setText(newPath);
		userEdited = false;
	}

	/**
	 * Just needed so TextChangeListener can alert
	 * us about changes, so that we can expose that information with isModified().
	 * Nothing special.
	 */
	public void markModified()
	{
		userEdited = true;
	}

	/**
	 * Expose the user-edited status to the plugin.
	 */
	public boolean isModified()
	{
		return userEdited;
	}
	
	/** Get the appropriate title for this tab */
	public String getTitle()
	{
		return IsolationMgrPlugin.getResourceString("RULE_WIZ_SHARED_NAMED_TITLE");
	}

	/** Get our chooser handle */
	public BoundAction getHandler()
	{
		// The handle is created on first use and the same instance is returned every time after
		// that.
		if (chooserHandle == null)
			chooserHandle = new BoundAction(this);

		return chooserHandle;
	}

	/** Set our action listener, which we use to indicate dirty data */
	public void setActionListener(ActionListener actionListener)
	{
		this.actionListener = actionListener;
	}

	/** Get the help topic for our panel */
	public String getHelpId()
	{
		return "AIE_NRWizIsoNamedObj";
	}

	public JComponent getComponent()
	{
		return this;
	}
}
