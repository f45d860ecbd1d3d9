package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Plugins.Rm2Plugin.treeselect.ApplicationSelectorDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog view that lists an application's counters as a check list. Checked names are the assigned
 * metrics and unchecked names are the available ones. The view can clear them all or apply them to
 * other applications.
 */
public class AddRemoveAppMetricsView extends BaseView implements StringEventListener, ActionListener
{

	/**
	 * Object the dialog is opened for
	 */
	ResourceTreeNode target;

	/**
	 * Dialog hosting this view
	 */
	ComponentItem dialogPanel;

	public AddRemoveAppMetricsView(ResourceTreeNode target)
	{
		this.target = target;

		// Field initializers have already run here, but model is assigned only after this call, so
		// buildLayout() must not use it.
		buildLayout();
		model = new AddRemoveAppMetricDocument(target, this);
		model.addView(this);
		// Balanced by unregisterHandler() in onClose().
		RmPlugin.registerHandler(model);

		dialogPanel = new ComponentItem( RmPlugin.getInstance(),
				RmPlugin.getFormattedString("ADD_REMOVE_APP_METRICS_TITLE", new String[] {target.getName()}), this, this);
		dialogPanel.setPriority( 1 );
		dialogPanel.setKey("rmsApplication_Metric_Properties");
		super.setPendingAction(dialogPanel);
		InputBinding toolbar = model.getActionHandler();
		toolbar.setFlags(20);
		dialogPanel.setValidator(toolbar);
	}

	/**
	 * Counters of the application; the checked ones are assigned to it.
	 */
	
	CheckList2 metricsList = new CheckList2(false,  
			RmPlugin.getString("ADD_REMOVE_METRICS_COUNTER_COL"),
			RmPlugin.getString("ADD_REMOVE_APP_METRIC_508_CONTEXT"));
	
	/**
	 * Remove all button: clears all counter selections after confirmation
	 */
	JButton removeAllButton = ComponentFactory.createTextButton("ADD_REMOVE_ALARMS_REMOVE_ALL");
	
	/**
	 * Apply to other apps button: applies the checked counters to other applications
	 */
	JButton applyToOthersButton = ComponentFactory.createTextButton("ADD_REMOVE_ALARMS_APPLY_TO_OTHER_APPS");

	/**
	 * Main panel holding the metrics list and the button bar
	 */
	JPanel mainPanel = new JPanel();
		
	/**
	 * The application metrics list is placed on this panel
	 */
	JPanel gridPanel = new JPanel();
	
	JPanel spacerPanel = new JPanel();
	
	/**
	 * This panel holds the remove all and apply to buttons
	 */
	JPanel buttonBar = new JPanel();
	
	/**
	 * Layout of the main panel
	 */
	WrapFlowLayout panelLayout = new WrapFlowLayout();
	
	WrapFlowLayout buttonLayout = new WrapFlowLayout();
	
	/**
	 * Flow layout of the button bar
	 */
	FlowLayout  flowLayout = new FlowLayout();

	public final static int ROW_LIMIT = 25;
	public final static long TIMEOUT_MS = 10000;

	ProgressView dialog;

	/**
	 * Data model for the application metrics
	 */
	AddRemoveAppMetricDocument model;

	
	/**
	 * (Java AWT/Swing) Build Layout. 
	 */
	protected void buildLayout() {
		
		/**
		 * Give the metrics list an accessible name to be read out loud by a screen reader. 
		 */
		metricsList.getAccessibleContext().setAccessibleName(RmPlugin.getString("ADD_REMOVE_APP_METRIC_508_CONTEXT"));
		
		JPanel gridPanel1 = new JPanel(new BorderLayout());
		gridPanel1.add(metricsList, BorderLayout.CENTER);
		
		// With a row count set, GridLayout derives the column count from the number of components.
		// This single panel therefore fills the whole grid at 340 by 270.
		gridPanel1.setPreferredSize(new Dimension(340, 270));
		gridPanel1.setMinimumSize(new Dimension(340, 270));
		
		gridPanel.setLayout(new GridLayout(1, 2, 5, 5));
		gridPanel.add(gridPanel1, null);
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(0);
		buttonBar.setLayout(flowLayout);
		buttonBar.add(removeAllButton, null);
		buttonBar.add(applyToOthersButton, null);
		mainPanel.setLayout(panelLayout);
		mainPanel.add(gridPanel, null);
		mainPanel.add(buttonBar, null);
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		addApplyListeners();
	}

	Vector selectedItems = new Vector();
	
	/**
	 * Add listeners for the remove all and apply to buttons
	 */
	public void addApplyListeners() {
		removeAllButton.addActionListener(this);
		applyToOthersButton.addActionListener(this);
	}
	
	
	/**
	 * Splits the changed items of the metrics list into checked and unchecked names.
	 * 
	 * @param reportingConsolidatingGroup receives the names of the changed items that are checked
	 * @param counterInstanceGroup receives the names of the changed items that are unchecked
	 */
	public void splitSelection(Vector reportingConsolidatingGroup, Vector counterInstanceGroup) {
		
		/**
		 * Items whose check state the user has changed
		 */
		Vector selectedItems = metricsList.getChangedItems();
		
		/**
		 * Iterate over the changed items and sort their names by check state
		 */
		for (int i = 0; i < selectedItems.size(); i++) {
			CheckableItem newItem = (CheckableItem)selectedItems.elementAt(i);
			// Only items whose state changed are sorted here. Unchanged items go into neither
			// vector, and both vectors are appended to, never cleared.
			if (newItem.isChecked()){
				reportingConsolidatingGroup.addElement(newItem.name);
			}
			else {
				counterInstanceGroup.addElement(newItem.name);
			}
		}
	}
	
	/**
	 * Returns the names of the checked metrics.
	 */
	public Vector getAssignedMetrics(){
		return metricsList.getCheckedNames();
	}

	/**
	 * Returns the names of the unchecked metrics
	 */
	public Vector getAvailableMetrics(){return metricsList.getUncheckedNames();} 
		
	/**
	 * Returns whether the check state of any metric has been changed.
	 */
	public boolean hasAssignedMetrics(){
		/**
		 * True if any counter was changed.
		 */
		return metricsList.getChangedItems().size() != 0;
	}

	/**
	 * Handle the actions for remove all and apply to buttons.
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == removeAllButton){
			int result = ImaContext.getService().showConfirm(
				RmPlugin.getString("ADD_REMOVE_ALARMS_REMOVE_ALL_APP_METRIC_CONF"),
				RmPlugin.getString("ADD_REMOVE_ALARMS_REMOVE_ALL_TTL"),
				0);
			// Only a result of 0 proceeds. Any other result leaves the model and the list
			// untouched.
			if (result == 0) {
				/**
				 * Reset all selections and reload the list
				 */
				model.resetSelections();
				reloadMetrics();
			}
		}
		else if (source == applyToOthersButton) {
			openApplyDialog();
		}
	}
	
	public void openApplyDialog()
	{
		// Parent window for the progress dialog; it is used only when the flag enables that
		// dialog.
		Window box = ImaContext.getService().getMainFrame();
		ApplicationSelectorDialog applicationSelectorDialog = new ApplicationSelectorDialog();
		applicationSelectorDialog.display();
		String selected[] = applicationSelectorDialog.getSelectedNames();
		// Nothing is applied when the selector returns null.
		if (selected != null)
		{
			// These hold every checked or unchecked name, not only the changed ones that
			// splitSelection() returns.
			Vector reportingConsolidatingGroup = this.getAssignedMetrics();
			Vector counterInstanceGroup = this.getAvailableMetrics();
			
			boolean disableProgressbar = false;
			// Any flag value other than 1 skips the progress dialog.
			if (FeatureFlags.getFlag(0, (short) 23, (short) 1) != 1)
				disableProgressbar = true;
			
			if (disableProgressbar)
			{
				// Sends only the assigned metrics, one update per chosen application in order.
				// Names with no folder id in AppCacheRegistry are skipped without any message.
				for (int i = 0; i < selected.length; i++)
				{
					HexId folderId = AppCacheRegistry.findFolderId(selected[i]);
					if (folderId != null)
						model.sendCounterUpdate(reportingConsolidatingGroup, folderId);
				}						
			}
			else
				dialog = new ApplyCountersProgressDialog(this, reportingConsolidatingGroup, counterInstanceGroup, selected, box);
		}
	}
	
	/**
	 * Refreshes the view
	 */
	public void reactivate() {
		super.reactivate();
	}

	/**
	 * Reloads the metrics when the view becomes active, or reports an error
	 * if the model has not been loaded
	 */
	public void setActive2(boolean active) {
		// Deactivation does nothing. On activation the list is reloaded only if the model has
		// loaded; otherwise the reply error is shown and the list keeps its previous items.
		if (active)
		{
			if (this.model.isLoaded())
				reloadMetrics();
			else
				showReplyError();
		}
	}
	
	/**
	 * Fills the metrics list from the model.
	 */
	public void reloadMetrics()
	{
		this.metricsList.setItems(model.getItems());
		this.metricsList.allItemsAdded();
	}
	
	/**
	 * Repaints the metrics list
	 */
	public void repaintMetrics()
	{
		this.metricsList.repaint();
	}
	
	/**
	 * Show Reply Error
	 */
	private void showReplyError() {
		ImaContext.getService().setIntPropertyOn(
			this,
			RmPlugin.getString("RMAPP_GET_APP_COUNTER_LIST_REPLY_ERR"),
			RmMessages.rmAppGetAppCounterListErr );
	}	

	/**
	 * Add/remove dialog app metrics can close anytime
	 */
	public boolean setExpanded(boolean forced) {
		return true;
	}
	
	public void onFocus()
	{
		metricsList.requestFocus();
	}
	
	
	public void onDelete(String id) {
		onFocus();
	}
	
	public void showDialog() {
		ImaContext.getService().showDialog( dialogPanel, target );
	}
	
	public void hideDialog() {
		ImaContext.getService().closeDialog( dialogPanel );
	}


	public void onAdd(String text) {}  // ignore this

	public void onRename(String text) {}  // or this

	/**
	 * Balances registerHandler() in the constructor, so the model stays registered until the
	 * dialog closes.
	 */
	public void onSelect(String id) {
		RmPlugin.unregisterHandler(this.model);
	}

	public String toString() {
		return "AddRemoveAppMetricsView : ";
	}

}
