/*
 * Shows a tree of rule items with a detail area for the selected item, where three toggles set the
 * item's state to enabled, disabled or not configured. setTitle ticks the toggle that matches an
 * item's state. actionPerformed writes the clicked toggle's state back to the item, marks the
 * item's document busy and redraws its node. showDetail rebuilds the detail area on each call,
 * stacking the title, the toggle panel unless it is left out, and the item's own panel. When
 * fromPolicy is set the toggles are never placed, and a label with the item's tab name is shown
 * instead.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BlankView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;

public class RuleStatePanel extends TreePanel implements ActionListener {

	/** Values handed to the tree cell renderer. */
	protected Hashtable valueMap = new Hashtable();

	/** Panel holding the rule state controls. */
	public BaseView radioPanel;

	/** General use switch between enabled and disabled. */
	public ToggleControl enabledButton;
	/**
	 * Each button stands for one TabItem state, used the same way in setTitle and actionPerformed:
	 * enabled is STATE_UNCHECKED, disabled is STATE_PARTIAL and not configured is STATE_CHECKED.
	 */
	public ToggleControl disabledButton;
	public ToggleControl unconfiguredButton;

	/** source label */
	public StyledLabel sourceLabel;

	/** Radio group */
	protected ButtonGroup radioGroup;
	/**
	 * Read once by the static block below and shared by every panel; buildControls shows them
	 * through MnemonicUtil.stripMnemonics but passes them unchanged to MnemonicUtil.setHotKey.
	 */
	static String enabledLabel;
	static String disabledLabel;
	static String notConfiguredLabel;
	static String folderLabel;
	static String folderSetLabel;


	private static JPanel sharedPanel = null;

	/** where text goes for action view */
	protected JPanel textPanel;
	/**
	 * showDetail fills this with the string that a DataFilter detail writes into a StringValue.
	 */
	protected LabelTextArea textView;

	/** place action views in here. */
	protected JPanel detailPanel2;

	boolean collapsed=false;
	/**
	 * Both are overwritten by the constructor before buildControls reads them.
	 */
	boolean editable = true;
	boolean fromPolicy = false;


	static {
		// Runs once when the class loads; in each lookup the third argument is the text used when
		// the key gives nothing.
		ResourceBundle rb = ResourceUtils.loadBundle(RuleStatePanel.class, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
		enabledLabel= ResourceUtils.getStringOrDefault(rb,"Enabled","Rule Enabled*");
		disabledLabel = ResourceUtils.getStringOrDefault(rb,"Disabled","Rule Disabled*");
		notConfiguredLabel = ResourceUtils.getStringOrDefault(rb,"Unconfigured","Rule Not Configured*");
		folderLabel = ResourceUtils.getStringOrDefault(rb,"RuleFolder","Folder*");
		folderSetLabel = ResourceUtils.getStringOrDefault(rb,"RuleFolderSet","SetFolder*");
	}

	/**
	 * editable and fromPolicy must be stored before buildControls runs, because it reads both; the
	 * passed valueMap replaces the empty table made by the field initializer.
	 */
	public RuleStatePanel(ItemTreeModel model, Hashtable valueMap, boolean editable, boolean fromPolicy) {
		super(model);
		this.editable = editable;
		this.valueMap = valueMap;
		this.fromPolicy = fromPolicy;
		buildControls();
	}

	/**
	 * Left empty so that tree setup runs only through the super.initTree() call at the end of
	 * buildControls, after the text and toggle panels exist.
	 */
	protected void initTree() {
		// do nothing!
	}

	protected void buildControls() {

		// The text area sits in row 0 with no vertical weight, and a filler panel in row 1 takes
		// all of it, which keeps the text at the top.
		textPanel = new JPanel(new GridBagLayout());
		textView = new LabelTextArea();

		textPanel.add(textView, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									new Insets(5, 5, 5, 5), 0, 0));
		textPanel.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));

		// button panel: view mode and control type
		int vm = 1;
		int type = 0;

		// Editable panels pass view mode 2 to BlankView instead of 1; the control type is 0 in
		// both cases.
		if(editable) {
			vm = 2;
			type = 0;
		}


		ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
		String helpText = ResourceUtils.getStringOrDefault(resources,"EnableDisableVerbiage", "Not Configured defers to lower-priority policies. Disabled and Enabled override lower-priority policies.*");

		radioPanel = new BlankView(vm,false,false);

		unconfiguredButton = new ToggleControl(radioPanel,type);
		unconfiguredButton.setText3(MnemonicUtil.stripMnemonics(notConfiguredLabel));
		enabledButton = new ToggleControl(radioPanel,type);
		enabledButton.setText3(MnemonicUtil.stripMnemonics(enabledLabel));
		disabledButton = new ToggleControl(radioPanel,type);
		disabledButton.setText3(MnemonicUtil.stripMnemonics(disabledLabel));
		sourceLabel = new StyledLabel(radioPanel);
		sourceLabel.highlight();

		// help text
		LabelTextArea helptextarea = new LabelTextArea(helpText);

		// Hot keys get the labels as loaded, not the stripped display texts.
		MnemonicUtil.setHotKey(unconfiguredButton,notConfiguredLabel);
		MnemonicUtil.setHotKey(enabledButton,enabledLabel);
		MnemonicUtil.setHotKey(disabledButton,disabledLabel);

		
		radioGroup = new ButtonGroup();
		// Only editable panels put the three buttons into one ButtonGroup, so only there does
		// selecting one clear the others; the casts rely on getComponent returning a JRadioButton.
		if (editable) {
			radioGroup.add((JRadioButton) unconfiguredButton.getComponent());
			radioGroup.add((JRadioButton) enabledButton.getComponent());
			radioGroup.add((JRadioButton) disabledButton.getComponent());
		}

		// All three report to actionPerformed, which tells them apart by comparing the event
		// source with each button's getComponent().
		enabledButton.addActionListener3(this);
		disabledButton.addActionListener3(this);
		unconfiguredButton.addActionListener3(this);

		//put them in a panel.
		radioPanel.setLayout(new GridBagLayout());
		// The normal layout stacks not configured, disabled, enabled and the help text in rows 0
		// to 3. A policy panel shows only a caption and sourceLabel, so its toggles are built and
		// listened to but never placed.
		if(!fromPolicy) {
			radioPanel.add(unconfiguredButton.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			radioPanel.add(disabledButton.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			radioPanel.add(enabledButton.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			radioPanel.add(helptextarea, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 0, 5, 5), 0, 0));
		} else {
			String where = ResourceUtils.getStringOrDefault(resources,"WherePolicyCameFrom", "Policy which sets this rule state:");
			JLabel s = new JLabel(where);
			radioPanel.add(s, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			radioPanel.add(sourceLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(2, 10, 5, 0), 0, 0));
		}

		// Tree setup runs last, after every panel above has been built.
		super.initTree();
	}

	protected void buildLayout() {

		super.buildLayout();

		// detailPanel2 is made after the superclass layout and wraps the item's own panel in a
		// lowered bevel, which is why updateSize adds 3 to the width.
		detailPanel2 = new JPanel();
		detailPanel2.setLayout(new GridBagLayout());
		detailPanel2.setBorder(BorderFactory.createLoweredBevelBorder());
	}

	protected void createTree() {
		// The root holds an unchecked TabItem and is hidden with root handles shown, so its
		// children appear as top-level rows that can still be expanded. Single selection keeps the
		// lead path the only selected row for getSelectedNode, and the renderer reads valueMap.
		root = new DefaultMutableTreeNode(new TabItem(null,"","Root",null,TabItem.STATE_UNCHECKED));
		treeModel = new DefaultTreeModel(root);
		tree = new RestrictedTree(treeModel);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new TreeLabelCellRenderer(this, valueMap));
		tree.addTreeSelectionListener(new TreeSelectionHandler2(this));
		tree.addTreeWillExpandListener(new ExpandVetoListener(this));
	}

	/**
	 * when an item is selected..
	 *
	 *@param item that was selected
	 */
	protected void setTitle(CheckboxItem item) {
		super.setTitle(item);
		// For a state other than the three below, the buttons keep whatever selection they had
		// before.
		Short stv = ((TabItem)item).getState();

		// set state info
		if (stv.equals(TabItem.STATE_UNCHECKED)) {
			enabledButton.setSelected2(true);
			disabledButton.setSelected2(false);
			unconfiguredButton.setSelected2(false);
		}
		else if (stv.equals(TabItem.STATE_PARTIAL)) {
			enabledButton.setSelected2(false);
			disabledButton.setSelected2(true);
			unconfiguredButton.setSelected2(false);
		}
		else if (stv.equals(TabItem.STATE_CHECKED)) {
			enabledButton.setSelected2(false);
			disabledButton.setSelected2(false);
			unconfiguredButton.setSelected2(true);
		}
		// Each button's accessible name is the title text, a space and the button's own text, so a
		// title of Logging gives the names "Logging " followed by each button's text.
		String accessible = this.titleLabel.getText();
		enabledButton.getComponent().getAccessibleContext().setAccessibleName(accessible + " " + enabledButton.getText2());
		disabledButton.getComponent().getAccessibleContext().setAccessibleName(accessible + " " + disabledButton.getText2());
		unconfiguredButton.getComponent().getAccessibleContext().setAccessibleName(accessible + " " + unconfiguredButton.getText2());

		// The source label and the visibility of radioPanel are updated only for policy panels.
		if (!this.fromPolicy) return;

		String desc = null;
		// An item in STATE_DISABLED, or one whose tab name is null, hides radioPanel; any other
		// item shows its tab name in sourceLabel.
		if(!stv.equals(TabItem.STATE_DISABLED)) {
			desc = ((TabItem)item).getTabName();
		}

		if(desc!=null) {
			sourceLabel.setText(desc);
			radioPanel.setVisible(true);
		} else {
			radioPanel.setVisible(false);
		}
	}

	/**
	 * handle radio button actions.
	 *
	 * @param e action event
	 */
	public void actionPerformed(ActionEvent e) {
		// A row must be selected, because both the item here and the node redrawn at the end come
		// from the current selection. A source that matches none of the buttons changes nothing
		// but still causes the redraw.
		TabItem item = (TabItem)this.getSelectedItem();
		Object source=e.getSource();

		// Only the enabled choice leaves detailPanel2 enabled. All three choices mark the owning
		// document busy when the item's panel is a BaseView with a non-null owner.
		if (source == enabledButton.getComponent()) {
			item.setState(TabItem.STATE_UNCHECKED);
			detailPanel2.setEnabled(true);
			if((item.getPanel()!=null) && (item.getPanel() instanceof BaseView)) {
				BaseDocument doc = ((BaseView)item.getPanel()).getOwner();
				if(doc!=null)
					doc.setBusy(true);
			}
		} else if (source == disabledButton.getComponent()) {
			item.setState(TabItem.STATE_PARTIAL);
			detailPanel2.setEnabled(false);
			if((item.getPanel()!=null) && (item.getPanel() instanceof BaseView)) {
				BaseDocument doc = ((BaseView)item.getPanel()).getOwner();
				if(doc!=null)
					doc.setBusy(true);
			}
		} else if (source == unconfiguredButton.getComponent()) {
			item.setState(TabItem.STATE_CHECKED);
			detailPanel2.setEnabled(false);
			if((item.getPanel()!=null) && (item.getPanel() instanceof BaseView)) {
				BaseDocument doc = ((BaseView)item.getPanel()).getOwner();
				if(doc!=null)
					doc.setBusy(true);
			}
		}
		// nodeChanged makes the renderer paint the node again with its new state.
		treeModel.nodeChanged(getSelectedNode());  // redraws tree node
		tree.repaint();
	}

	/**
	 * update the detail to show item -- override superclass TreePanel
	 *
	 */
	protected void showDetail(JPanel detail, Short state) {

		// When nowrap is true, radioPanel is left out of the layout.
		boolean nowrap = false;

		// Remove both panels first
		detailPanel.removeAll();
		detailPanel2.removeAll();

		// A null detail falls back to defaultPanel without the radio panel. A DataFilter that
		// accepts the StringValue is swapped for textPanel showing that text. A DataFilter that
		// does not accept keeps its own panel and, unless the state excludes it, the radio panel.
		if (detail == null) {
			detail = defaultPanel;
			nowrap = true;
		} else if (detail instanceof DataFilter) {
			// text -- show it in the text panel
			DataFilter filter = (DataFilter) detail;
			StringValue sv = new StringValue();
			if(filter.accepts(sv)) {
				nowrap = true;
				detail = textPanel;
				textView.setText(sv.value);
			}
		}

		// On pending and active, leave out the radio panel
		if (state.equals(TabItem.STATE_PENDING) || state.equals(TabItem.STATE_ACTIVE))
			nowrap = true;

		// detailPanel2 always holds the chosen detail. The branches below differ only in whether
		// radioPanel sits between the title in row 0 and detailPanel2, which moves from row 1 to
		// row 2 when it does.
		detailPanel2.add(detail, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));

		// Add the title panel, the radio panel unless left out, and the detail panel.
		if (nowrap) {
			detailPanel.add(titlePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
										new Insets(5, 5, 0, 3), 0, 0));

			detailPanel.add(detailPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
										new Insets(0, 3, 0, 0), 0, 0));
		} else {
			detailPanel.add(titlePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
										new Insets(5, 5, 0, 3), 0, 0));
			detailPanel.add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
										new Insets(5, 10, 5, 0), 0, 0));
			detailPanel.add(detailPanel2, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
										new Insets(0, 3, 0, 0), 0, 0));
		}

		// show all the components.
		detailPanel2.validate();
		detailPanel.validate();
		detailPanel.repaint();
	}

	protected void updateSize() {
		// Only leaf nodes are counted, and the user object of each is cast to CheckboxItem. Their
		// panels' preferred sizes can only raise maxWidth and maxHeight here, so the sizes never
		// shrink between calls.
		Vector Pnodes = new Vector(4,4);
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.isLeaf())
				Pnodes.addElement(node);
		}
		for (int x=0; x < Pnodes.size(); x++) {
			CheckboxItem item = (CheckboxItem)((DefaultMutableTreeNode)Pnodes.get(x)).getUserObject();
			JPanel p = item.getPanel();
			if(p!=null) {
				Dimension d = p.getPreferredSize();
				maxWidth = Math.max(maxWidth, d.width);
				maxHeight = Math.max(maxHeight, d.height);
			}
		}

		// set a preferred size
		int width = maxWidth + 3; // room for the bevel border
		// amount is title panel height plus radioButtons plus footer panel plus margins
		int height = maxHeight + titlePanel.getPreferredSize().height + 5 +
					 radioPanel.getPreferredSize().height + footerPanel.getPreferredSize().height + 10;
		// With maxHeight 200 and title, radio and footer heights of 20, 90 and 30, the height is
		// 200+20+5+90+30+10 = 355.
		detailPanel.setPreferredSize( new Dimension(width, height) );
		detailPanel.validate();

		// The right side of the split pane is set to detailPanel again so that it lays out with
		// its new preferred size.
		splitPane.setRightComponent(detailPanel);
		splitPane.validate();

		// enforce a lower limit
		Dimension d = getPreferredScrollSize();
		// Only the width is raised: a preferred scroll width of 120 becomes 175, while 200 is left
		// alone and setScrollSize is not called.
		if(d.width<175) {
			d.width=175;
			setScrollSize(d);
		}
	}

	public TreeNode getSelectedNode() {
		// Uses the lead selection path; getLeadSelectionPath returns null when nothing is
		// selected, so callers need a selected row.
		return (TreeNode)tree.getSelectionModel().getLeadSelectionPath().getLastPathComponent();
	}

}
