package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.events.InputListener;
import com.pelvaro.ima.Ext.services.OperationService;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Opens a dialog with a one-line text entry, used to create new AIE.
 */
public class CreateAiePanel extends JPanel implements InputListener {

	protected TextInputPanel inputPanel;
	protected WizardDialog dialog;
	protected ButtonHandler progress;
	/**
	 * getNodeId returns this value unless something replaces it.
	 */
	protected ObjectId nodeId = new ObjectId(0L);
	/**
	 * Looked up once, when the panel is constructed.
	 */
	protected OperationService executor = IsolationMgrPlugin.getOperations();
	protected TreeNode valueSource;

	public CreateAiePanel(TreeNode valueSource) {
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
		inputPanel.setActionListener(new SaveActionListener2(this));
	}

	/** open the dialog modally */
	public void showCreateDialog() {
		// create dialog
		progress = new ResetAction(this, 20);
		dialog = new WizardDialog(IsolationMgrPlugin.getInstance(),
				IsolationMgrPlugin.getResourceString("CREATE_AIE_TITLE"),
				this, this, progress);
		dialog.setModal(true);
		dialog.setHelpId("AIE_Create_new");

		// run the dialog
		ToolUtil.getInstance().showDialog(dialog, null);
	}

	/** retrieves the id of the newly-created AIE, if successfully executed. */
	public ObjectId getNodeId() {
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
		ToolUtil.getInstance().setBusy(true);
		progress.setButtonEnabled(-1, false);

		// run the create request
		executor.execute(new AddResultHandler(this), altRoot, inputPanel.getValue());
	}

	/** update button-enabled state */
	protected void updateButtonState() {
		// Uses the trimmed value, so whitespace-only input keeps button 16 disabled. progress is
		// set only in showCreateDialog, so this must not run before the dialog is created.
		progress.setButtonEnabled(16, !inputPanel.getValue().equals(""));
	}

	/* ******** InputListener interface ********** */

	/** updates the button state when the input text changes */
	public void onInputChanged(String s) {
		// Ignores s and reads the panel's value, so trimming applies.
		updateButtonState();
	}

	public void onNameAdded(String name) {
	}

	public void onNameRemoved(String oldName) {
	}

	public void onNameSelected(String name) {
	}


}
