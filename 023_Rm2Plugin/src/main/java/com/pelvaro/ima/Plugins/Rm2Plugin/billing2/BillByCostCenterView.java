/*
 * Builds a dialog where the user moves cost centres from an available list to a selected list and
 * starts a billing report over them. The constructor joins CostCentreEventBus, creates a
 * BillByCostCenterDocument presenter for the current tree node, lays out both lists and the shared
 * CommonButtonPanel, wires the list and button listeners, and shows the dialog. init makes the
 * presenter the owner, and onGenerate, onClose, onCancel and setActive2 then reach it through
 * getOwner(). onGenerate copies the selected list, may ask for confirmation, and passes the button
 * panel's dates with that copy to the presenter's setPeriod. The ObjectListener callbacks keep
 * both lists in step with cost centres that are added, deleted, updated or replaced.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.BillingObject;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.NameSortedListModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.ObjectListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BillByCostCenterView extends BaseView implements StringEventListener, ReportButtonListener, ObjectListener {
	/**
	 * Created in the constructor and handed to setOwner in init; setActive2 reads cost centres
	 * from it directly, while the other handlers go through getOwner().
	 */
	private BillByCostCenterDocument presenter;
	private CommonButtonPanel buttonPanel;
	/**
	 * Both lists and their scroll panes are built at field initialisation, so buildButtonsPanel
	 * can configure them before addListeners attaches handlers.
	 */
	private TypeAheadList selectedList = new TypeAheadList();
	private TypeAheadList availableList = new TypeAheadList();
	private JScrollPane selectedScroll = new JScrollPane(selectedList);
	private JScrollPane availableScroll = new JScrollPane(availableList);
	private JButton addButton;
	private JButton removeButton;
	private JLabel selectedLabel;
	private JLabel availableLabel;
	private ResourceBundle bundle = ResourceUtils.findBundle(
		this,
		"com.pelvaro.ima.Ext.Widgets.Resources.bundle");

	/**
	 * Holds every cost centre offered to the user; setActive2 refills it from the presenter, and
	 * the ObjectListener callbacks add, remove or replace single items.
	 */
	private NameSortedListModel availableModel = new NameSortedListModel();
	/**
	 * The user's picks, in the order they were added; addSelectedItems keeps it free of
	 * duplicates, and onGenerate snapshots it for the report.
	 */
	private DefaultListModel selectedModel = new DefaultListModel();

	private ComponentItem dialog;
	/**
	 * Static, so the localized title is looked up once when the class loads and shared by every
	 * instance.
	 */
	private static String dialogTitle = RmPlugin.getString("BILLING_REPORT_BY_COSTCENTER_DLG_TITLE");

	public BillByCostCenterView() {
		// The view joins the event bus first, and only onSelect removes it.
		CostCentreEventBus.addListener(this);

		WindowService vc = ImaContext.getService();
		ResourceTreeNode server = vc.getCurrentObject();

		this.presenter = new BillByCostCenterDocument(server, this);

		layoutPanels(this.presenter);
		addListeners();

		initButtonState();

		dialog = new ComponentItem(RmPlugin.getInstance(), dialogTitle, this, this);
		// dialog button flags
		dialog.setStatus(0x10 | 1 | 2 | 4 | 0x20);
		this.setPendingAction(dialog);
		dialog.setStatus(dialog.getStatus() & ~1);

		presenter.addFinalView(this);
		// Shown last, once layout, listeners and presenter wiring are done; getWindowAncestor
		// returns null if this view is not yet inside a window.
		ImaContext.getService().showDialogOwned(dialog, server, SwingUtilities.getWindowAncestor(this));
	}

	//////////////////////////////////////////////////////////////////////////
	// public methods 
	//////////////////////////////////////////////////////////////////////////
	public void init() {
		// The handlers that call getOwner() depend on this; onClose and onCancel skip a null
		// owner, but onGenerate casts and uses it unchecked, so init must run first.
		this.setOwner(this.presenter);
		this.setPendingAction(dialog);
	}

	//////////////////////////////////////////////////////////////////////////
	// layout
	//////////////////////////////////////////////////////////////////////////
	private void layoutPanels(BillByCostCenterDocument document) {
		this.setLayout(new BorderLayout());

		buttonPanel = new CommonButtonPanel(this, true);

		JPanel buttonsPanel = buildButtonsPanel();

		this.add(buttonsPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);

		// The presenter is given the button panel as one of its views.
		document.addView(buttonPanel);
	}

	//////////////////////////////////////////////////////////////////////////
	// creates the cost center control selection panel
	//////////////////////////////////////////////////////////////////////////
	private JPanel buildButtonsPanel() {
		GridBagConstraints gbc = null;

		selectedList.setCellRenderer(new CostCentreCellRenderer());
		availableList.setCellRenderer(new CostCentreCellRenderer());

		selectedList.setModel(this.selectedModel);
		availableList.setModel(this.availableModel);

		// Both scroll panes get the same fixed 200x300 minimum and preferred size, so the two
		// lists start out equally sized.
		selectedScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		selectedScroll.setMinimumSize(new Dimension(200, 300));
		selectedScroll.setPreferredSize(new Dimension(200, 300));
		availableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		availableScroll.setMinimumSize(new Dimension(200, 300));
		availableScroll.setPreferredSize(new Dimension(200, 300));

		selectedList.setRequestFocusEnabled(true);
		availableList.setRequestFocusEnabled(true);
		selectedList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		selectedList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
		availableList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		availableList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

		ImageIcon addIcon = RmPlugin.getInstance().getImage("Resources/SmallEastArrow.gif", "");
		ImageIcon removeIcon = RmPlugin.getInstance().getImage("Resources/SmallWestArrow.gif", "");
		ImageIcon addInactiveIcon = RmPlugin.getInstance().getImage("Resources/SmallEastArrow_dis.gif", "");
		ImageIcon removeInactiveIcon = RmPlugin.getInstance().getImage("Resources/SmallWestArrow_dis.gif", "");

		selectedLabel = ComponentFactory.createLabel("BILLING_COST_CENTRE_SELECTED", selectedList);
		availableLabel = ComponentFactory.createLabel("BILLING_COST_CENTRE_AVAILABLE", availableList);

		// The localized text may carry a mnemonic marker: the button shows the stripped text, and
		// setHotKey derives the key from the unstripped string.
		String tempString = ResourceUtils.getLocalizedString(bundle, "Add", null);
		addButton =
			new JButton(MnemonicUtil.stripMnemonics(tempString), addIcon);
		// Text sits left of the east arrow; the remove button keeps Swing's default placement,
		// with its text after the west arrow.
		addButton.setHorizontalTextPosition(SwingConstants.LEFT);
		// With default capability off, the root pane never makes these buttons the default, so
		// Enter does not move items by itself.
		addButton.setDefaultCapable(false);
		addButton.setDisabledIcon(addInactiveIcon);
		MnemonicUtil.setHotKey(addButton, tempString);

		tempString = ResourceUtils.getLocalizedString(bundle, "Remove", null);
		removeButton =
			new JButton(MnemonicUtil.stripMnemonics(tempString), removeIcon);
		removeButton.setDefaultCapable(false);
		removeButton.setDisabledIcon(removeInactiveIcon);
		MnemonicUtil.setHotKey(removeButton, tempString);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

		// Grid layout: column 0 holds the available label and list, column 1 the arrow buttons,
		// column 2 the selected label and list; row 0 holds labels and row 1 lists.
		gbc =
			new GridBagConstraints(
									0,
									0,
									1,
									1,
									1.0,
									0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 0, 0),
									0,
									0);
		panel.add(availableLabel, gbc);
		gbc =
			new GridBagConstraints(
									0,
									1,
									1,
									1,
									1.0,
									1.0,
									GridBagConstraints.WEST,
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0),
									0,
									0);
		panel.add(availableScroll, gbc);

		//now for the buttons    	

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		gbc =
			new GridBagConstraints(
									0,
									0,
									1,
									1,
									1.0,
									0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 4, 0),
									0,
									0);
		buttonPanel.add(addButton, gbc);

		gbc =
			new GridBagConstraints(
									0,
									1,
									1,
									1,
									1.0,
									0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									new Insets(4, 0, 0, 0),
									0,
									0);
		buttonPanel.add(removeButton, gbc);

		// Column weights come from the largest weightx in each column: 1.0, 0.1 and 1.0. With 210
		// spare pixels, columns 0 and 2 get 100 each and the button column gets 10.
		gbc =
			new GridBagConstraints(
									1,
									1,
									1,
									1,
									0.1,
									0.1,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 10, 0, 10),
									0,
									0);
		panel.add(buttonPanel, gbc);

		// Row weights are the largest weighty per row: row 0 becomes 0.05 and row 1 becomes 1.0,
		// so of 105 spare pixels the labels get 5 and the lists 100.
		gbc =
			new GridBagConstraints(
									2,
									0,
									1,
									1,
									1.0,
									0.05,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(0, 0, 0, 0),
									0,
									0);
		panel.add(selectedLabel, gbc);
		gbc =
			new GridBagConstraints(
									2,
									1,
									1,
									1,
									1.0,
									0.8,
									GridBagConstraints.WEST,
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0),
									0,
									0);
		panel.add(selectedScroll, gbc);

		return panel;
	}

	//////////////////////////////////////////////////////////////////////////
	// Add listeners to the various components
	//////////////////////////////////////////////////////////////////////////
	private void addListeners() {
		// Each helper receives this view; the double-click and Enter-key helpers are attached
		// separately to the available and the selected list.
		addButton.addActionListener(new AddSelectedAction(this));
		removeButton.addActionListener(new RemoveSelectedAction(this));

		availableList.addListSelectionListener(new SelectionButtonListener(this));
		selectedList.addListSelectionListener(new SelectionEditListener(this));

		availableList.addFocusListener(new SelectionColorFocusListener(availableList));
		selectedList.addFocusListener(new SelectionColorFocusListener(selectedList));

		availableList.addMouseListener(new PrimaryDoubleClickListener(this));
		selectedList.addMouseListener(new SecondaryDoubleClickListener(this));

		availableList.addKeyListener(new PrimaryEnterKeyListener(this));
		selectedList.addKeyListener(new SecondaryEnterKeyListener(this));
	}

	//////////////////////////////////////////////////////////////////////////
	// Set the initial state of the buttons
	//////////////////////////////////////////////////////////////////////////
	private void initButtonState() {
		// With nothing selected yet, all four buttons start disabled and are enabled later by the
		// selection listeners and the button panel.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		buttonPanel.setGenerateEnabled(false);
		buttonPanel.setCancelEnabled(false);
	}

	//////////////////////////////////////////////////////////////////////////
	// Set the enabled state of the buttons on the inner panel
	// 
	// @param isEnabled	whether to disable or enable the controls
	//////////////////////////////////////////////////////////////////////////
	void setControlsEnabled(boolean isEnabled) {
		// A move button is enabled only if controls are on and its list has a selection, so
		// re-enabling after a run never enables Add or Remove with nothing selected.
		addButton.setEnabled(isEnabled && !availableList.isSelectionEmpty());
		removeButton.setEnabled(
			isEnabled && !selectedList.isSelectionEmpty());

		selectedList.setEnabled(isEnabled);
		availableList.setEnabled(isEnabled);
		selectedScroll.setEnabled(isEnabled);
		availableScroll.setEnabled(isEnabled);
	}

	//////////////////////////////////////////////////////////////////////////
	// Copy the selected items from the available list to the selected list.
	//////////////////////////////////////////////////////////////////////////
	void addSelectedItems() {
		// Items are copied, not moved: they stay in the available list. Entries that are not
		// CostCentre are ignored, and contains (which compares with equals) skips items that are
		// already selected.
		if (!availableList.isSelectionEmpty()) {
			for (int i : availableList.getSelectedIndices()) {
				Object o = availableModel.getElementAt(i);

				if (o instanceof CostCentre) {
					if (!this.selectedModel.contains(o)) {
						selectedModel.addElement(o);
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Remove the selected items from the selected list.
	//////////////////////////////////////////////////////////////////////////
	void removeSelectedItems() {
		if (!selectedList.isSelectionEmpty()) {
			int[] selectedIndices = selectedList.getSelectedIndices();

			// Indices are removed from highest to lowest, so each removal leaves the lower
			// positions intact. For selection {1, 3}, removing 1 first would shift the item at 3
			// down to 2.
			for (int i = selectedIndices.length - 1; i >= 0; i--) {
				this.selectedModel.remove(selectedIndices[i]);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Copy the selected items to a Vector in order to pass off to the 
	// model to create the report table.
	//////////////////////////////////////////////////////////////////////////
	private Vector copySelectedItems() {
		// A separate Vector is handed to the presenter, so later edits to the list do not alter
		// the items of a run already started.
		Vector target = new Vector(selectedModel.getSize());

		Object[] o = selectedModel.toArray();

		for (int i = 0; i < selectedModel.getSize(); i++) {
			target.add(o[i]);
		}

		return target;
	}

	//////////////////////////////////////////////////////////////////////////
	// Start generating the report where all data to actually generate the
	// report should be copied here to pass to the model.
	//////////////////////////////////////////////////////////////////////////
	public void onGenerate() {
		boolean generate = true;
		Vector items = copySelectedItems();

		// Controls are locked before any confirmation; the else branch below unlocks them again if
		// generation is abandoned.
		setControlsEnabled(false);

		if (LicenseProcessor.hasFr3License()) {
			// cost centres with this id need confirmation before generating
			Vector<CostCentre> list = new Vector<CostCentre>();
			// The snapshot is cast to CostCentre elements, which holds because addSelectedItems
			// admits only CostCentre instances.
			for (CostCentre c : (Vector<CostCentre>) items) {
				if (c.getCode().equals("930FC42-4A58-DE68-B31E-17ED01F63229")) {
					list.add(c);
				}
			}

			if (list.size() > 0) {
				// Progress is switched off while the warning dialog is open; only a modal result
				// of 16 switches it back on and lets generation go ahead.
				this.setGenerating(false);

				if (new BillingWarningDialog(this, list).showModal() == 16) {
					generate = true;
					this.setGenerating(true);
				} else {
					generate = false;
				}
			}
		}

		// Generation continues in the presenter with the panel's start and end dates and the
		// snapshot of selected cost centres.
		if (generate) {
			((BillByCostCenterDocument) getOwner()).setPeriod(
				buttonPanel.getStartDate(),
				buttonPanel.getEndDate(),
				items);
		} else {
			// Same steps as restoreControls: buttons are configured from the selected count,
			// progress is reset, and the lists are unlocked.
			buttonPanel.configureButtons(true, selectedModel.getSize());
			buttonPanel.resetProgress();
			setControlsEnabled(true);
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	// Close: save the report settings and close the dialog.
	//////////////////////////////////////////////////////////////////////////
	public void onClose() {
		// The owner is cast to ReportDocument; if it is set, the options are saved, the dirty flag
		// is cleared, and the pending dialog action runs with true.
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.saveReportOptions();
			setDirty(false);
			executePending(true);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Cancel report generation
	//////////////////////////////////////////////////////////////////////////
	public void onCancel() {
		// Does nothing before init has set an owner.
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.cancelGeneration();
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// show help.
	//////////////////////////////////////////////////////////////////////////
	public void onHelp() {
		IMAHelpMgr.showHelp("rmsBilling_Reports_Cost_Center");
	}

	/**
	 * Called to restore the view after a run: it unlocks the lists and sets the buttons from the
	 * current number of selected cost centres.
	 */
	protected void restoreControls() {
		setControlsEnabled(true);

		buttonPanel.configureButtons(true, selectedModel.getSize());

		buttonPanel.resetProgress();
	}

	protected void setGenerating(boolean b) {
		buttonPanel.setProgress(b);
	}

	/**
	 * Acts only on activation with an owner set: it replaces the whole available model with the
	 * presenter's cost centres, selects row 0 and focuses the list.
	 */
	public void setActive2(boolean b) {
		BillByCostCenterDocument doc = ((BillByCostCenterDocument) getOwner());

		if (b && doc != null) {
			availableModel.setAll(this.presenter.getCostCentres());
			availableList.setSelectedIndex(0);
			availableList.requestFocus();
		}
	}

	/**
	 * Always reports true, whatever flag is passed.
	 */
	public boolean setExpanded(boolean b) {
		return true;
	}

	//////////////////////////////////////////////////////////////////////////
	// Set the focus to the available list.
	//////////////////////////////////////////////////////////////////////////
	public void onFocus() {
		availableList.requestFocus();
	}

	// Accessors used by the listeners of this view

	JButton getAddButton() {
		return addButton;
	}

	JButton getRemoveButton() {
		return removeButton;
	}

	TypeAheadList getAvailableList() {
		return availableList;
	}

	TypeAheadList getSelectedList() {
		return selectedList;
	}

	CommonButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	NameSortedListModel getAvailableModel() {
		return availableModel;
	}

	public void onAdd(String assetPath) {
	}

	public void onRename(String assetPath) {
	}

	/**
	 * Only moves focus to the available list; the list contents are not changed here.
	 */
	public void onDelete(String assetPath) {
		this.onFocus();
	}

	/**
	 * Undoes the constructor's CostCentreEventBus registration and removes the view from
	 * RmActionFactory; after this the view no longer receives cost-centre events.
	 */
	public void onSelect(String assetPath) {
		CostCentreEventBus.removeListener(this);
		RmActionFactory.removeView(this);
	}

	//////////////////////////////////////////////////////////////////////////
	// custom methods
	//////////////////////////////////////////////////////////////////////////
	public String toString() {
		return "BillByCostCenterView: ";
	}

	// ObjectListener interface

	public void objectAdded(BillingObject o) {
		// New cost centres go only into the available list; the user must still add them to the
		// selection.
		if (o instanceof CostCentre) {
			availableModel.addItem(o);
		}
	}

	public void objectDeleted(BillingObject o) {
		if (o instanceof CostCentre) {
			// Looks for the first equal item; if it is the single selected value, the selection is
			// cleared before removal so the list does not keep a stale selection.
			for (Object t : availableModel.getItems()) {
				if (t.equals(o)) {
					Object tt = availableList.getSelectedValue();
					if (tt != null && tt.equals(t)) {
						availableList.clearSelection();
					}
					availableModel.removeItem(t);
					break;
				}
			}

			for (int i = 0; i < selectedModel.getSize(); i++) {
				Object t = selectedModel.get(i);
				if (t.equals(o)) {
					// The selection is cleared only when the lead selected index is the row being
					// removed; if the list becomes empty, Generate is disabled.
					if (selectedList.getSelectedIndex() == i) {
						selectedList.clearSelection();
					}
					selectedModel.remove(i);
					if (selectedModel.getSize() == 0) {
						buttonPanel.setGenerateEnabled(false);
					}

					break;
				}
			}
		}
	}

	public void objectUpdated(BillingObject o) {
		if (o instanceof CostCentre) {
			CostCentre c = (CostCentre) o;
			// An update with an empty code is ignored and changes neither list.
			if (c.getCode().length() <= 0) {
				return;
			}

			// The stored instances may differ from the update object, so the new code is copied
			// into the first equal item of each list.
			for (Object t : availableModel.getItems()) {
				if (t.equals(o)) {
					((CostCentre) t).setCode(c.getCode());
					break;
				}
			}

			for (int i = 0; i < selectedModel.getSize(); i++) {
				Object t = selectedModel.get(i);
				if (t.equals(o)) {
					((CostCentre) t).setCode(c.getCode());
					break;
				}
			}
		}
	}

	public void objectChanged(BillingObject o, BillingObject o1) {
		if (!(o instanceof CostCentre) || !(o1 instanceof CostCentre)) {
			return;
		}

		CostCentre oldItem = (CostCentre) o;
		CostCentre newItem = (CostCentre) o1;
		// In the available list the old item is replaced by the new one, which takes over the old
		// code; if the old item was selected, the new one is selected and scrolled into view.
		for (Object u : availableModel.getItems()) {
			if (u.equals(oldItem)) {

				CostCentre selected = (CostCentre) availableList.getSelectedValue();
				CostCentre u1 = (CostCentre) u;

				availableModel.removeItem(u);
				newItem.setCode(u1.getCode());
				newItem.setCode(u1.getCode());
				availableModel.addItem(newItem);

				if (selected != null && selected.equals(u1)) {
					availableList.setSelectedValue(newItem, true);
				}

				break;
			}
		}

		// In the selected list the existing instance is kept and only its name changes; repaint is
		// needed because the model raises no change event for it.
		for (int i = 0; i < selectedModel.getSize(); i++) {
			Object u = selectedModel.get(i);

			if (u.equals(oldItem)) {
				CostCentre u1 = (CostCentre) u;
				u1.setName(o1.getName());
				selectedList.repaint();
				break;
			}
		}
	}

	public void reset() {
	}

	public void actionCompleted() {
	}
}
