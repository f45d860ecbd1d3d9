/*
 * Builds and shows the table filter dialog: a list of the table's selected columns beside a panel
 * of no-filter, contains and equals radio buttons with a text field and a combo box. The dialog
 * owns the per-column arrays filterModes, filterValues and filterTexts, which the four listeners
 * created in the constructor read and write through the getters. showFilterDialog creates those
 * arrays and every component, so it must run before any listener fires. Each call rebuilds
 * everything, and earlier choices start over. The finished panel is wrapped in a ComponentItem
 * whose validator comes from createLayout and is handed to the ImaContext service for display.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

class FilterDialog {



    private ResourceBundle resourceBundle =
        ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

    private ComponentItem dialog;

    private JPanel mainPanel;

    private JPanel filterPanel;

    private JPanel columnPanel;

    private InputBinding dialogLayout;

    private JRadioButton noFilterRadio;
	private JRadioButton containsRadio;
	private JRadioButton equalsRadio;
	private JTextField textField;
	private JComboBox comboBox;

    /**
     * Text typed for a contains filter, per column; the document listener writes it and the
     * renderer reads it to pick the funnel icon.
     */
    private String[] filterTexts;

	/**
	 * Pending value per column: an empty string for no filter, the combo item for equals, or the
	 * typed text for contains.
	 */
	private String[] filterValues;

	/**
	 * Per-column mode: 0 until the column is first chosen in the list, then 1 for no filter, 2 for
	 * contains and 3 for equals.
	 */
	private int[] filterModes;

	private JList columnList;

	/**
	 * Holds a table column index taken from getSelectedColumns, not a position in the list, so it
	 * indexes the per-column arrays directly.
	 */
	private int selectedColumn; // the column number currently selected in
                                // JList

	private ButtonGroup buttonGroup;

    private FilterTable table;

    /**
     * One focus listener is shared by the list, the text field and the combo box.
     */
    FocusListener focusListener;

	DocumentListener documentListener;

	/**
	 * One action listener is shared by all three radios and the text field; it checks which radio
	 * is selected rather than the event source.
	 */
	ActionListener actionListener;

	ListSelectionListener selectionListener;

    /**
     * The listeners exist before any component does and reach components only through the getters,
     * so they must not fire until showFilterDialog has run.
     */
    public FilterDialog(FilterTable table) {
        this.focusListener = new FilterFocusListener(this);
		this.documentListener = new FilterDocumentListener(this);
		this.actionListener = new FilterActionListener(this);
		this.selectionListener = new FilterSelectionListener(this);
        this.table = table;
    }

    public void showFilterDialog(DataProvider dataProvider,
                                 ResourceTreeNode resourceTreeNode) {
		// Only the table's selected columns are offered, and label[i] is the name of the i-th one.
		int[] columns = table.getSelectedColumns();
		String[] label = new String[columns.length];
		for (int i = 0; i < label.length; i++)
			label[i] = table.getColumnName(columns[i]);
		// create component panel
		GridBagConstraints gbc = new GridBagConstraints();
		// The arrays span every table column, not just the selected ones, so a column index can be
		// used directly; new arrays start with mode 0 and null values.
		int count = table.getColumnCount();
		filterModes = new int[count];
		filterValues = new String[count];
		filterTexts = new String[count];

		String labelText = ResourceUtils
				.getStringOrDefault(
						resourceBundle,
						"FILTERCOLHEADER", "C&olumn on which to filter:"); //$NON-NLS-1$ //$NON-NLS-2$
		// The same labelText goes to stripMnemonics for the shown text and to setHotKey, so the
		// visible label and its hot key come from one string.
		JLabel headingLabel = new JLabel(MnemonicUtil
				.stripMnemonics(labelText));
		columnList = new JList(label);
		MnemonicUtil.setHotKey(headingLabel, labelText);
		// Ties the heading to the list, so a mnemonic on the label moves focus to the list.
		headingLabel.setLabelFor(columnList);

		// Equal minimum, maximum and preferred sizes fix the list at 150 by 180 whatever its
		// contents.
		Dimension sizeDims = new Dimension(150, 180);
		columnList.setMinimumSize(sizeDims);
		columnList.setMaximumSize(sizeDims);
		columnList.setPreferredSize(sizeDims);

		columnList.addListSelectionListener(selectionListener);
		// A single current column is kept; the selection listener reads getSelectedIndex, which
		// reports one index.
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		columnList.setCellRenderer(new FilterColumnRenderer(this));
		columnList.addFocusListener(focusListener);

		columnList.setBorder(BorderFactory.createEtchedBorder());

		gbc.gridx = 0;
		// gridx 0 with a relative gridy stacks the heading above the list.
		gbc.gridy = GridBagConstraints.RELATIVE;
		Dimension dim = new Dimension(160, 210);

		filterPanel = new JPanel();
		filterPanel.setLayout(new GridBagLayout());
		filterPanel.add(headingLabel, gbc);
		filterPanel.add(columnList, gbc);

		// Set up the radio components
		labelText = ResourceUtils.getStringOrDefault(resourceBundle,
				"NOFILTER", "&Do not filter"); //$NON-NLS-1$ //$NON-NLS-2$

		// No filter starts selected; the selection listener resets the radios for each column as
		// it is chosen.
		noFilterRadio = new JRadioButton(MnemonicUtil.stripMnemonics(labelText),
				true);
		MnemonicUtil.setHotKey(noFilterRadio, labelText);

		labelText = ResourceUtils.getStringOrDefault(resourceBundle,
				"CONTAINS", "&Contains"); //$NON-NLS-1$ //$NON-NLS-2$

		containsRadio = new JRadioButton(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(containsRadio, labelText);

		labelText = ResourceUtils
				.getStringOrDefault(resourceBundle, "EQUALS", "&Equals"); //$NON-NLS-1$ //$NON-NLS-2$


		equalsRadio = new JRadioButton(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(equalsRadio, labelText);

		noFilterRadio.addActionListener(actionListener);
		containsRadio.addActionListener(actionListener);
		equalsRadio.addActionListener(actionListener);


		// The group keeps at most one radio selected, so only one branch of the action listener
		// applies.
		buttonGroup = new ButtonGroup();

		buttonGroup.add(noFilterRadio);
		buttonGroup.add(containsRadio);
		buttonGroup.add(equalsRadio);

		// construct the other components
		Dimension size = new Dimension(210, 23);

		textField = new JTextField();
		// Starts empty; the selection listener gives it a new model of the chosen column's
		// distinct values.
		comboBox = new JComboBox();
		textField.setMinimumSize(size);
		textField.setMaximumSize(size);
		textField.setPreferredSize(size);
		// Pressing Enter reruns the action listener, storing the current mode and value again for
		// the column.
		textField.addActionListener(actionListener);
		// Every edit to the text is copied into filterValues and filterTexts for the current
		// column.
		textField.getDocument().addDocumentListener(documentListener);
		textField.addFocusListener(focusListener);

		comboBox.setMinimumSize(size);
		comboBox.setMaximumSize(size);
		comboBox.setPreferredSize(size);
		// The combo box has no action listener; its choice reaches filterValues when it loses
		// focus or when the Equals radio is pressed.
		comboBox.addFocusListener(focusListener);


		// now the column panel
		Dimension columnPanelSize = new Dimension(230, 191);

		// With gridx 0 and a relative gridy, each component goes below the previous one; west
		// anchors put radios on the left and east anchors put inputs on the right.
		GridBagConstraints gbc2 = new GridBagConstraints();

		Dimension horizontalDim = new Dimension(15, 11);
		// Fixed-size fillers give an 11-pixel gap after the no-filter radio and a 15-pixel gap
		// before the equals radio.
		Box.Filler columnHorizontalFill1 = new Box.Filler(horizontalDim,
				horizontalDim, horizontalDim);

		horizontalDim = new Dimension(15, 15);
		Box.Filler columnHorizontalFill2 = new Box.Filler(horizontalDim,
				horizontalDim, horizontalDim);

		columnPanel = new JPanel();

		columnPanel.setLayout(new GridBagLayout());

		// The selection listener replaces this title with the chosen column's name.
		columnPanel.setBorder(BorderFactory.createTitledBorder("Column")); //$NON-NLS-1$

		columnPanel.setMinimumSize(columnPanelSize);
		columnPanel.setMaximumSize(columnPanelSize);
		columnPanel.setPreferredSize(columnPanelSize);

		gbc2.gridy = 0;
		gbc2.gridx = 0;
		gbc2.anchor = GridBagConstraints.WEST;

		columnPanel.add(noFilterRadio, gbc2);
		gbc2.gridy = GridBagConstraints.RELATIVE;
		columnPanel.add(columnHorizontalFill1, gbc2);
		gbc2.gridy = GridBagConstraints.RELATIVE;
		columnPanel.add(containsRadio, gbc2);
		gbc2.anchor = GridBagConstraints.EAST;
		columnPanel.add(textField, gbc2);
		columnPanel.add(columnHorizontalFill2, gbc2);
		gbc2.anchor = GridBagConstraints.WEST;
		columnPanel.add(equalsRadio, gbc2);
		gbc2.anchor = GridBagConstraints.EAST;
		columnPanel.add(comboBox, gbc2);

		JPanel columnPanelBorder = new JPanel();
		columnPanelBorder.setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.gridy = 0;
		Dimension verticalDim = new Dimension(5, 9);
		Box.Filler columnVerticalFill1 = new Box.Filler(verticalDim, verticalDim,
				verticalDim);
		// A 9-pixel filler above the column panel moves it down inside its wrapper.
		columnPanelBorder.add(columnVerticalFill1, gbc);

		gbc.gridy = GridBagConstraints.RELATIVE;
		columnPanelBorder.add(columnPanel, gbc);

		mainPanel = new JPanel();
		// Places the list panel and the wrapped column panel side by side, centred, with 10-pixel
		// horizontal and 8-pixel vertical gaps.
		mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 8));
		mainPanel.add(filterPanel);
		mainPanel.add(columnPanelBorder);

		String panelText = ResourceUtils.getStringOrDefault(resourceBundle,
				"FILTERDIALOGTITLE", "Filter Table"); //$NON-NLS-1$ //$NON-NLS-2$

		dialog = new ComponentItem(dataProvider, panelText, mainPanel, null);
		dialog.setStatus(2);
		dialog.setKey("jatSFilterTable");
		// The InputBinding from createLayout is kept in dialogLayout and also registered as the
		// dialog's validator.
		dialogLayout = createLayout();
		dialogLayout.setButtonsEnabled(16, false);
		dialog.setValidator(dialogLayout);
		dialog.markDirty(true);

		// now it's ready to display!
		ImaContext.getService().showDialog(dialog, resourceTreeNode);
	}

    /**
     * Builds a new FilterMenuAction bound to this dialog each time; showFilterDialog calls it once
     * per display.
     */
    public InputBinding createLayout() {
        return new FilterMenuAction(this, 20);
    }

    FilterTable getTable() {
        return this.table;
    }

    /**
     * Returns the live array rather than a copy, so listeners write straight into dialog state; it
     * is null until showFilterDialog runs.
     */
    String[] getFilterValues() {
        return filterValues;
    }

    int[] getFilterModes() {
        return filterModes;
    }

    ComponentItem getDialog() {
        return this.dialog;
    }

    /**
     * @return Returns the comboBox.
     */
    public JComboBox getComboBox() {
        return comboBox;
    }
    /**
     * @return Returns the columnList.
     */
    public JList getColumnList() {
        return columnList;
    }
    /**
     * @return Returns the columnPanel.
     */
    public JPanel getColumnPanel() {
        return columnPanel;
    }
    /**
     * @return Returns the containsRadio.
     */
    public JRadioButton getContainsRadio() {
        return containsRadio;
    }
    /**
     * @return Returns the equalsRadio.
     */
    public JRadioButton getEqualsRadio() {
        return equalsRadio;
    }
    /**
     * @return Returns the filterTexts.
     */
    public String[] getFilterTexts() {
        return filterTexts;
    }
    /**
     * @return Returns the noFilterRadio.
     */
    public JRadioButton getNoFilterRadio() {
        return noFilterRadio;
    }
    /**
     * @return Returns the selectedColumn.
     */
    public int getSelectedColumn() {
        return selectedColumn;
    }
    /**
     * @param selectedColumn The selectedColumn to set.
     */
    public void setSelectedColumn(int selectedColumn) {
        this.selectedColumn = selectedColumn;
    }
    /**
     * @return Returns the textField.
     */
    public JTextField getTextField() {
        return textField;
    }
    /**
     * @return Returns the resourceBundle.
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }
}
