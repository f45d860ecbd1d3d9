package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import javax.swing.JTextField;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

/**
 * Encapsulates a small panel for entering a "shared file" object.
 */
public class SharedFilePanel extends JPanel implements RootsEditor
{
	protected JTextField pathField;
	protected JButton browseButton;

	// true if the author has modified the value from the default
	protected boolean userEdited = false;

	// holds our chooser handle
	protected BoundAction chooserHandle;

	// holds our action listener
	protected ActionListener actionListener;
	
	public SharedFilePanel()
	{
		super(new GridBagLayout());

		// The pattern matches any one of ; * ? " < > | / as a single character.
		pathField = new JTextField(new FilteredDocument("\\;|\\*|\\?|\\\"|\\<|\\>|\\||\\/"), "", 0);
		// Document changes go through the listener so that typing marks the panel as modified.
		pathField.getDocument().addDocumentListener(new TextFieldChangeListener(this));

		// add the label
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;

		String labelText = IsolationMgrPlugin.getResourceText("RULE_WIZ_SHARED_FILE_TEXT");
		JLabel fileLabel = new JLabel(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(fileLabel, labelText);
		fileLabel.setLabelFor(pathField);
		gc.insets = new Insets(5, 5, 0, 5);
		gc.anchor = GridBagConstraints.SOUTHWEST;
		add(fileLabel, gc);
		
		// add the text field
		gc.gridy = 1;
		gc.insets = new Insets(2, 5, 5, 5);
		gc.weightx = 10;
		gc.weighty = 10;
		gc.anchor = GridBagConstraints.NORTHWEST;
		add(pathField, gc);

		// add the browse button
		labelText = IsolationMgrPlugin.getResourceText("RULE_WIZ_SHARED_FILE_BROWSE");
		browseButton = new JButton(MnemonicUtil.stripMnemonics(labelText));
		browseButton.setDefaultCapable(false);
		MnemonicUtil.setHotKey(browseButton, labelText);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		add(browseButton, gc);
		browseButton.addActionListener(new BrowseButtonListener(this));
	}

	protected void showBrowseDialog()
	{
		// The browser starts from an empty path.
		ImaFileChooser storageBrowser =
			new ImaFileChooser("", IsolationMgrPlugin.getInstance(),
				6, false, false, (short) 12);

		storageBrowser.setTitle(IsolationMgrPlugin.getResourceString("BROWSE_TITLE"));
		storageBrowser.getChooser().setFileSelectionMode(2);

		int result = storageBrowser.showDialog(this,
			IsolationMgrPlugin.getResourceString("BROWSE_OK"));
		
		ResolvedPath chosen = storageBrowser.getSelectedFile();

		// The field changes only if the browser returns 0 and a selection exists; otherwise the
		// typed path is kept.
		if (( chosen != null ) && ( result == 0 ))
			pathField.setText(chosen.getPath());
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
		String path = pathField.getText();

		// strip a trailing '\', unless the path is a drive root ending in ':\'
		if      (     (path.endsWith("\\"))
			     && (!path.endsWith(":\\")) )
			path = path.substring(0, path.length() - 1);

		return path;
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
	 * Just needed so TextFieldChangeListener can alert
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
		return IsolationMgrPlugin.getResourceString("RULE_WIZ_SHARED_FILE_TITLE");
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
		return "AIE_NRWiz_Choose_Path";
	}

	public JComponent getComponent()
	{
		return this;
	}
}
