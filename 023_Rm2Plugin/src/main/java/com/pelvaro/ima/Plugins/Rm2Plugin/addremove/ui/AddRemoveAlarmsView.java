/*
 * Dialog view for choosing which counters and instances carry alarms on one resource tree node.
 * The constructor lays out the controls, builds an AddRemoveDocument bound to this view, registers
 * it with RmPlugin and wraps the view in a ComponentItem dialog. reactivate() then fills the
 * object combo and calls setSelection() to show that object's CounterGroup. The shared selection
 * field is the group that the radio buttons and the Remove all button act on. The updating flag
 * keeps radio changes made by setSelection() from being written back to that group. onSelect()
 * unregisters the document handler.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckStateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CollatedName;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class AddRemoveAlarmsView extends BaseView
		implements StringEventListener, ActionListener, ItemListener, CheckStateListener {

	protected AddRemoveDocument model;
	protected ResourceTreeNode target;
	protected String instanceName;
	protected String pendingName;
	protected String pendingKey;
	// suppresses radio button handling while setSelection() updates the controls
	protected boolean updating = false;
	protected ComponentItem dialogPanel;

	public AddRemoveAlarmsView(ResourceTreeNode target) {
		this(target, "");
	}
	
	public AddRemoveAlarmsView(ResourceTreeNode target, String instanceName)
	{
		// set the target and initialise this view
		this.target = target;
		// buildLayout() can use countersList, instancesList and the other controls here because
		// field initialisers run before the constructor body.
		buildLayout();

		// create the model and attach this to it
		model = new AddRemoveDocument(target, this, instanceName);
		model.addFinalView(this);

		RmPlugin.registerHandler(model);
	
		// create the dialog panel
		dialogPanel = new ComponentItem(RmPlugin.getInstance(), 
				RmPlugin.getFormattedString("ADD_REMOVE_ALARMS_TITLE", new String[] {target.getName()}),
				this, this);
		dialogPanel.setPriority(1);
		dialogPanel.setKey("rmsAdd_Remove_Metrics");
		super.setPendingAction(dialogPanel);
		InputBinding toolbar = model.getActionHandler();
		toolbar.setFlags(20);
		dialogPanel.setValidator(toolbar);

		// instanceName is stored only after the document is built, and reactivate() passes it to
		// populateInstances(), where it must not be null; the one-argument constructor supplies
		// "".
		this.instanceName = instanceName;
	}

	/**
	 * Declared after the constructor but initialised before its body runs; each list reports check
	 * changes to CheckStateChanged once buildLayout() registers this view.
	 */
	CheckList2 countersList = new CheckList2(false, RmPlugin.getString("ADD_REMOVE_METRICS_COUNTER_COL"), RmPlugin.getString("ADD_REMOVE_METRICS_COUNTER_COL"));
	CheckList2 instancesList = new CheckList2(false, RmPlugin.getString("ADD_REMOVE_METRICS_INSTANCE_COL"), RmPlugin.getString("ADD_REMOVE_METRICS_INSTANCE_COL"));
	JRadioButton selectInstancesRadio = ComponentFactory.createRadioButton("ADD_REMOVE_ALARMS_SELECT_INSTANCES");
	JRadioButton allInstancesRadio = ComponentFactory.createRadioButton("ADD_REMOVE_ALARMS_ALL_INSTANCES");
	JButton removeAllButton = ComponentFactory.createTextButton("ADD_REMOVE_ALARMS_REMOVE_ALL");

	AutoSizeComboBox instanceCombo = new AutoSizeComboBox(375);
	JLabel objectListLabel = ComponentFactory.createLabel("ADD_REMOVE_ALARMS_OBJECT_LIST", instanceCombo);

	public void buildLayout() {
		countersList.addCheckStateListener(this);
		instancesList.addCheckStateListener(this);

		this.setLayout(new BorderLayout(10, 5));

		JPanel listsPanel = new JPanel(new WrapFlowLayout());
		JPanel gridPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JPanel topPanel = new JPanel(new BorderLayout(10, 5));
		JPanel controlsPanel = new JPanel(new WrapFlowLayout());
		JPanel rightPanel = new JPanel(new WrapFlowLayout());
		JPanel spacerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		JPanel leftPanel = new JPanel(new BorderLayout());
		JPanel centrePanel = new JPanel(new BorderLayout());
		
		// Make Counters list accessible
		JLabel counterLabel = ComponentFactory.createLabel(
				"ADD_REMOVE_METRICS_COUNTER_COL", countersList);
		
		countersList.getAccessibleContext().setAccessibleName(RmPlugin.getString("ADD_REMOVE_METRICS_COUNTER_COL"));
		instancesList.getAccessibleContext().setAccessibleName(RmPlugin.getString("ADD_REMOVE_METRICS_INSTANCE_COL"));
		
		counterLabel.setBorder(new EtchedBorder());
		counterLabel.setHorizontalAlignment(JLabel.CENTER);
		leftPanel.add(counterLabel, BorderLayout.NORTH);
		leftPanel.add(countersList, BorderLayout.CENTER);

		// Make Instances List accessible
		JLabel instancesLabel = ComponentFactory.createLabel("ADD_REMOVE_METRICS_INSTANCE_COL", instancesList);
		instancesLabel.setBorder(new EtchedBorder());
		instancesLabel.setHorizontalAlignment(JLabel.CENTER);
		centrePanel.add(instancesLabel, BorderLayout.NORTH);
		centrePanel.add(instancesList, BorderLayout.CENTER);
		
		leftPanel.setPreferredSize(new Dimension(290,270));
		leftPanel.setMinimumSize(new Dimension(290,270));
		centrePanel.setPreferredSize(new Dimension(230,270));
		centrePanel.setMinimumSize(new Dimension(230,270));

		this.add(listsPanel, BorderLayout.CENTER);
		listsPanel.add(topPanel, null);
		listsPanel.add(gridPanel, null);
		listsPanel.add(buttonPanel, null);

		gridPanel.add(leftPanel, null);
		gridPanel.add(centrePanel, null);

		topPanel.add(controlsPanel, BorderLayout.CENTER);
		topPanel.add(rightPanel, BorderLayout.EAST);

		controlsPanel.add(objectListLabel, null);
		controlsPanel.add(instanceCombo, null);

		rightPanel.add(spacerPanel, null);
		rightPanel.add(allInstancesRadio, null);
		rightPanel.add(selectInstancesRadio, null);

		buttonPanel.add(removeAllButton, null);

		// Grouping makes the two radios mutually exclusive, so switching between them fires item
		// events on both buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(selectInstancesRadio);
		group.add(allInstancesRadio);

		selectInstancesRadio.addItemListener(this);
		allInstancesRadio.addItemListener(this);
		removeAllButton.addActionListener(this);
	}

	/**
	 * Adds every object name from the document to the combo, selects the starting one and shows
	 * its counter group.
	 */
	protected void populateInstances(String startingInstance) {
		HandleList objects = model.getObjectNames();
		int index = 0;
		String selected = "";
		for( int i = 0; i < objects.getCount(); i++) {
			String name = ((CollatedName) objects.getAt(i)).toString();
			// The first name is the fallback, so an unmatched startingInstance such as "" picks
			// index 0. With names [A, B, C] and startingInstance "B", index becomes 1 and "B" is
			// shown. If a name repeats, the last match wins.
			if (i == 0) selected = name;
			if (startingInstance.equals(name)) {
				index = i;
				selected = name;
			}
			instanceCombo.addItem(name);
		}
		instanceCombo.fitWidth();
		instanceCombo.setSelectedIndex(index);
		setSelection( model.getCounter( selected ) );
		// The listener is attached only after the initial index is set, so populating the combo
		// does not trigger it.
		instanceCombo.addActionListener(new ComboBoxListener(this));
	}

	public void setSelection(CounterGroup group) {
		// A null group leaves the previous selection and both lists unchanged.
		if (group == null) return;
		selection = group;
		Vector instances = group.getSecondItems();
		Vector counters = group.getFirstItems();
		instancesList.setItems(instances);
		countersList.setItems(counters);

		String countersHeading = RmPlugin.getString("ADD_REMOVE_METRICS_COUNTER_COL");
		String instancesHeading = RmPlugin.getString("ADD_REMOVE_METRICS_INSTANCE_COL");
		String empty = RmPlugin.getString("EMPTY");

		// The EMPTY suffix lets a screen reader announce an empty list; the plain heading comes
		// back once the list has items again.
		if (instances.size() == 0)
			instancesList.getAccessibleContext().setAccessibleName(instancesHeading+empty);
		else 
			instancesList.getAccessibleContext().setAccessibleName(instancesHeading);
		
		if (counters.size() == 0) 
			countersList.getAccessibleContext().setAccessibleName(countersHeading+empty);
		else
			countersList.getAccessibleContext().setAccessibleName(countersHeading);		

		instancesList.allItemsAdded();
		countersList.allItemsAdded();
		// Radio changes made below are ignored by itemStateChanged; setting the flag back at the
		// end lets later user clicks update selection.
		updating = false;
		// With no instances both radios are disabled but keep their previous selected state, and
		// the group's all-selected flag is left alone.
		if (instances.size() == 0) {
			// disable all controls
			allInstancesRadio.setEnabled(false);
			selectInstancesRadio.setEnabled(false);
		} else {
			allInstancesRadio.setEnabled(true);
			selectInstancesRadio.setEnabled(true);
			if (!group.isAllSelected()) {
				selectInstancesRadio.setSelected(true);
			} else {
				allInstancesRadio.setSelected(true);
			}
		}
		updating = true;
	}

	/**
	 * Group currently shown; null until the first non-null setSelection(), which is also when
	 * updating first becomes true, so no radio event reaches it earlier.
	 */
	protected CounterGroup selection;

	public void itemStateChanged(ItemEvent event) {
		// do nothing if notified of state change as a result of setSelection()
		if (!updating) return;
		// Only the source matters, not whether the event is a select or a deselect, so each radio
		// maps to a fixed all-selected value.
		Object changed = event.getSource();
		if (changed == selectInstancesRadio) {
			selection.setAllSelected(false);
		} else if (changed == allInstancesRadio) {
			selection.setAllSelected(true);
		}
		instancesList.repaint();
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == removeAllButton) {
			int result = ImaContext.getService().showConfirm(
				RmPlugin.getString("ADD_REMOVE_ALARMS_REMOVE_ALL_CONF"),
				RmPlugin.getString("ADD_REMOVE_ALARMS_REMOVE_ALL_TITLE"),
				0);
			// Only a result of 0 from showConfirm counts as confirmation; any other answer leaves
			// the counters as they were.
			if (result == 0) {
				// Every group in the document is reset, not just the one shown, before
				// selectAllCounters() and a refresh from the object currently in the combo.
				for (Enumeration e = model.getMetrics(); e.hasMoreElements();)
					((CounterGroup)e.nextElement()).resetAll();
				model.selectAllCounters();
				setSelection( model.getCounter( (String) instanceCombo.getSelectedItem() ) );
			}
		}
	}

	/**
	 * Acts only on a change to the first counter row, and only while the radios are enabled,
	 * meaning the current object has instances. Switching from all instances to selected instances
	 * fires itemStateChanged, which clears the group's all-selected flag, and then every instance
	 * is unchecked.
	 */
	public void CheckStateChanged( CheckList2 box, int index )
	{
		if (box == countersList) {
			if ((index == 0) && selectInstancesRadio.isEnabled()) {
				if (allInstancesRadio.isSelected()) {
					selectInstancesRadio.setSelected(true);
					instancesList.setAllChecked( false );
				}
				instancesList.uncheckAll();
				instancesList.repaint();
			}
		} else if (box == instancesList) {
			// do nothing when instances box changes
		}
	}

	/**
	 * Returns null when the combo has no selected item.
	 */
	public String getSelectedInstance() {
		return (String)instanceCombo.getSelectedItem();
	}

	public void showDialog() {
		ImaContext.getService().showDialog( dialogPanel, target );
	}

	public void hideDialog() {
		ImaContext.getService().closeDialog( dialogPanel );
	}
	
	public String toString() {
		return "AddRemoveAlarmsView";
	}

	public void setActive2(boolean active) {
	}

	/**
	 * Always true, so the dialog may be closed at any time.
	 */
	public boolean setExpanded(boolean forced) {
		return true;
	}

	public void reactivate()
	{
		// Refills the combo from the document on each reactivation, starting at instanceName,
		// before the base class reactivation runs.
		populateInstances(instanceName);
		super.reactivate();
	}

	public void onFocus() {
		instanceCombo.requestFocus();
	}

	public void onDelete(String id) {
		// A delete moves focus back to the object combo.
		onFocus();
	}

	public void onAdd(String text) {}  // ignore this

	public void onRename(String text) {}  // or this

	public void onSelect(String id) {
		// Undoes the registerHandler call made in the constructor.
		RmPlugin.unregisterHandler(model);
	}

}
