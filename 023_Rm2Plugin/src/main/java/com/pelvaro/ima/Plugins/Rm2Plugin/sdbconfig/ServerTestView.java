/*
 * Dialog that shows the result of a DCS suitability check for one server. The constructor builds a
 * single ServerTestPanel and wraps the view in a ComponentItem dialog with an OkKeyHandler
 * validator. It then registers the view with the DcsSuitabilityCheck, which becomes the owner that
 * getOwner() returns. When the check pushes its model, setActive2(true) copies the server name and
 * the suitability results into the panel. OK saves nothing; it only runs the pending dialog
 * action.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ServerTestView extends BaseView implements StringEventListener {

	/**
	 * Each variant is cloned from a shared base, so it overrides only its own anchor, fill, width
	 * or weight and leaves the base and the other variants unchanged.
	 */
	static final GridBagConstraints baseConstraints = new GridBagConstraints();
	static final GridBagConstraints fieldConstraints;
	static final GridBagConstraints labelConstraints;
	static final GridBagConstraints fullRowConstraints;
	static final GridBagConstraints fullRowFillConstraints;
	static {
		baseConstraints.anchor = GridBagConstraints.WEST;
		baseConstraints.fill = GridBagConstraints.NONE;
		baseConstraints.insets = new Insets(5, 5, 5, 5);
		baseConstraints.weightx = 0;
		fieldConstraints = (GridBagConstraints) baseConstraints.clone();
		fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints = (GridBagConstraints) baseConstraints.clone();
		labelConstraints.anchor = GridBagConstraints.EAST;
		labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		labelConstraints.weightx = 1;
		fullRowConstraints = (GridBagConstraints) baseConstraints.clone();
		fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fullRowConstraints.weightx = 1;
		fullRowFillConstraints = (GridBagConstraints) fullRowConstraints.clone();
		fullRowFillConstraints.fill = GridBagConstraints.HORIZONTAL;
	}

	/**
	 * UI elements
	 */
	ResourceTreeNode testData;
	ComponentItem testDialog;
	InputBinding resultLabel;
	private ServerTestPanel testPanel;

	/**
	 * Constructor
	 */
	public ServerTestView(DcsSuitabilityCheck check, ResourceTreeNode data) {
		super(1, true, true);
		this.testData = data;
		initLayout();
        String title = RmPlugin.getString("SDBCONFIG_TEST_TITLE");
        testDialog = new ComponentItem(
				RmPlugin.getInstance(),
				title,
				this,
				this);
		// The status starts at 16 and is later OR-ed with 1, so both flags end up set on the
		// dialog.
		testDialog.setStatus(16);
		resultLabel = new OkKeyHandler(this, 16);
		testDialog.setValidator(resultLabel);
		testDialog.setPriority(1);
		testDialog.markDirty(true);
		testDialog.setStatus(testDialog.getStatus() | 1);
		testDialog.setKey("rmsTest_DCS");
		setPendingAction(testDialog);
		// Registration makes the check the owner that setActive2 casts getOwner() to; the view
		// must be registered before any model update reaches it.
		check.addFinalView(this);
	}

	protected void OnOK() {
		executePending(false);
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
		testPanel = new ServerTestPanel(this);
		add(testPanel, fullRowFillConstraints);
		setPreferredSize(new Dimension(420, 250));
	}

	public void showDialog() {
		ImaContext.getService().showDialog(testDialog, testData);
	}

	public void onFocus() {
		// Releases flag 16 on the validator; add and delete events from the listener also come
		// through here.
		resultLabel.release(16);
	}

	public boolean setExpanded(boolean cancel) {
		// Always returns true, so the result dialog can close without any validation.
		return true;
	}

	public void setActive2(boolean fromModel) {
		DcsSuitabilityCheck check = (DcsSuitabilityCheck) getOwner();
		// Only model-driven updates do anything; a call with false leaves the panel untouched.
		if (fromModel) {
			String serverName = DocumentUtils.getInstance().getNameById(check.serverId);
			testPanel.update(
					serverName, 
					check.suitabilityStatus,
					check.primaryFmsSuitability,
					check.secondaryFmsSuitability,
					check.dcsSuitability);
		}
	}
	
	// UI Listener
	public void onAdd(String value) {
		onFocus();
	}

	public void onRename(String value) {
		// no changes
	}

	public void onDelete(String value) {
		onFocus();
	}

	public void onSelect(String value) {
		// no changes
	}
	
	public String toString() {
    	// The text includes the data node, so dialogs for different nodes can be told apart in
    	// logs.
    	return new StringBuffer()
    		.append("ServerTestView[")
    		.append(testData)
    		.append("]")
    		.toString();
    }
	
}
