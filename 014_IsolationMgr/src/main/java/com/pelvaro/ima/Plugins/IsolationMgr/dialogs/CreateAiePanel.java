package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Opens a dialog with a one-line text entry, used to create new AIE.
 */
public class CreateAiePanel extends JPanel implements StringEventListener {

	protected TextInputPanel inputPanel;
	protected ComponentItem dialog;
	protected InputBinding progress;
	/**
	 * getNodeId returns this value unless something replaces it.
	 */
	protected HexId nodeId = new HexId(0L);
	/**
	 * Looked up once, when the panel is constructed.
	 */
	protected AiesalClient executor = IsolationMgrPlugin.getOperations();
	protected ResourceTreeNode valueSource;

	public CreateAiePanel(ResourceTreeNode valueSource) {
		super(new GridBagLayout());
		this.valueSource = valueSource;

		// build the UI
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		
		// add input field
		inputPanel = new TextInputPanel(IsolationMgrPlugin.getResourceText("CREATE_AIE"));
		// PATH_FILTER also strips ':' and '\', so the name cannot contain path separators.
		inputPanel.setRestrictFilenameChars(true);

		// set preferred with of the inputPanel to 400 pixels
		Dimension d = inputPanel.getPreferredSize();
		// Fixes the width at 400 pixels and keeps the computed height.
		inputPanel.setPreferredSize(new Dimension(400, (int)d.getHeight()));
		
		add(inputPanel, gbc);
		inputPanel.setActionListener(new ButtonStateListener(this));
	}

	/** open the dialog modally */
	public void showCreateDialog() {
		// create dialog
		progress = new ResetAction(this, 20);
		dialog = new ComponentItem(IsolationMgrPlugin.getInstance(),
				IsolationMgrPlugin.getResourceString("CREATE_AIE_TITLE"),
				this, this, progress);
		dialog.markDirty(true);
		dialog.setKey("AIE_Create_new");

		// run the dialog
		ImaContext.getService().showDialog(dialog, null);
	}

	/** retrieves the id of the newly-created AIE, if successfully executed. */
	public HexId getNodeId() {
		return nodeId;
	}

	/** retrieves the text value that the user entered, if successfully executed. */
	public String getInputText() {
		return inputPanel.getValue();
	}

	/** submit the actual request */
	protected void submit() {
		// With no value source, an empty alternate root is sent.
		String altRoot = valueSource==null ? "" : valueSource.getName();
		// Busy is set and button -1 disabled before the request starts, so the request cannot be
		// submitted again while it runs.
		ImaContext.getService().setWaitCursor(true);
		progress.setButtonsEnabled(-1, false);

		// run the create request
		executor.invokeNamed(new AddResultHandler(this), altRoot, inputPanel.getValue());
	}

	/** update button-enabled state */
	protected void updateButtonState() {
		// Uses the trimmed value, so whitespace-only input keeps button 16 disabled. progress is
		// set only in showCreateDialog, so this must not run before the dialog is created.
		progress.setButtonsEnabled(16, !inputPanel.getValue().equals(""));
	}

	/* ******** StringEventListener interface ********** */

	/** updates the button state when the input text changes */
	public void onAdd(String s) {
		// Ignores s and reads the panel's value, so trimming applies.
		updateButtonState();
	}

	public void onRename(String name) {
	}

	public void onDelete(String oldName) {
	}

	public void onSelect(String name) {
	}


}
