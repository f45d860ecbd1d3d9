/*
 * Lays out a wizard step as a header above a scrolling table of NameValueRow items, with a blank
 * filler panel underneath. A subclass passes its header to setHeader, which builds the layout and
 * the table, and then adds rows with addItem. The title and the description each come in a primary
 * and a fallback form, chosen by whether the owner, used as a CheckableSetting, is checked. The
 * owner is also cast to WizardDocument in refresh, so it must be an instance of both types.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

/**
 *
 *  Base class for wizard steps that show a header above a table of rows.
 *
 */
public abstract class SummaryWizardStep extends BaseTabbedView implements MouseListener {

    private String description;
    private String title;
    private String fallbackDescription;
    private String fallbackTitle;
    private Component header;
    private GridBagLayout gridLayout = new GridBagLayout();
    private Object[] rows;
    private Class tableClass;
    private JScrollPane scrollPane;
    protected SortableTable table;

    public SummaryWizardStep(String title,
            String fallbackTitle,
            String description,
            String fallbackDescription) {
                
        this.title = title;
        this.fallbackTitle = fallbackTitle;
        this.description = description;
        this.fallbackDescription = fallbackDescription;
        
        // table is still null when activate runs, because only setHeader creates it.
        activate();
        
    }

    /**
     * Each call creates a new table and scroll pane, so addItem and the key listener methods work
     * only after it has run, and rows added before a later call stay with the replaced table. A
     * layout exception is only printed.
     */
    protected void setHeader(Component newHeader) {
        header = newHeader;

        try {
            buildLayout();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * A summary is the last step of its wizard, so Next reads Finish here.
     */
    public boolean isSelected() {
        return true;
    }

    protected void addItem(NameValueRow item) {

        table.addRow(item);
    }

     /** Gets the description for the current panel dependent
      * on the checked state of its setting.
      */
    @Override
	public String getDescription() {

        CheckableSetting setting = (CheckableSetting) getOwner();

        if (setting.isChecked()) {
            return description;
        }

        return fallbackDescription;
    }

    /** Gets the title for the current panel dependent
     * on the checked state of its setting.
     */
    @Override
	public String getTitle() {

        CheckableSetting setting = (CheckableSetting) getOwner();

        if (setting.isChecked()) {
            return title;
        }

        return fallbackTitle;
    }

    /** Refreshes the state of the model */
	public void refresh() {

        // isSelected always returns true here, so every refresh enables navigator button 3 unless
        // a subclass overrides it.
        if (isSelected()) {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(
                    3, true);
        }

    }

	/**
	 * Checks only the primary description, so the fallback may still be null when this returns
	 * false.
	 */
	public boolean hasNoDescription() {

        if (description == null) {
            return true;
        }

        return false;
    }

	public boolean hasNoTitle() {

        if (title == null) {
            return true;
        }

        return false;
    }

    @Override
	public void reset() {
        IMAHelpMgr.showHelp(getTitle2());
    }

    public void addInputKeyListener(KeyListener listener) {
        table.addKeyListener(listener);
    }

    public void removeInputKeyListener(KeyListener listener) {
        table.removeKeyListener(listener);
    }

    /**
     * Of the five mouse handlers only mouseReleased acts, and the rest are left empty to satisfy
     * MouseListener.
     */
    @Override
	public void mouseClicked(java.awt.event.MouseEvent evt) {
    }

    @Override
	public void mouseEntered(java.awt.event.MouseEvent evt) {
    }

    @Override
	public void mouseExited(java.awt.event.MouseEvent evt) {
    }

    @Override
	public void mousePressed(java.awt.event.MouseEvent evt) {
    }

    @Override
	public void mouseReleased(java.awt.event.MouseEvent evt) {

        // only listening on the scrollbar
        if (evt.getSource() instanceof JScrollBar) {

            scrollPane.repaint();
        }
    }

    private void buildLayout() throws Exception {

        GridBagConstraints constraints = null;

        GridBagLayout topLevelLayout = new GridBagLayout();
        setLayout(topLevelLayout);

        // The table's row type is fixed to NameValueRow, which matches what addItem accepts.
        table = new SortableTable(NameValueRow.class, false);
        scrollPane = new FocusFreeScrollPane(table);

        // The viewport and the surrounding panel take the table's background, so the space below
        // the last row matches the rows.
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(table.getBackground());

        BasePanel tableArea = new BasePanel();
        tableArea.setLayout(new BorderLayout());
        tableArea.add(scrollPane, BorderLayout.CENTER);
        tableArea.setBackground(table.getBackground());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;

        topLevelLayout.setConstraints(tableArea, constraints);

        // repaint the table when the scrollbar is released
        scrollPane.getVerticalScrollBar().addMouseListener(this);
        
        // Rows 0, 1 to 10 and 11 share height by weighty 0.2, 1.0 and 0.2. That gives the table
        // about five-sevenths of any extra height, and the header and the filler split the rest.
        add(header,
        	new GridBagConstraints(0, 0,						// gridx, gridy
				1, 1, 								// gridwidth, gridheight
				1.0, 0.2, 							// weightx, weighty
				GridBagConstraints.CENTER, 			// anchor
				GridBagConstraints.BOTH, 		// fill
				LayoutConstants.insetsNoTopAlt,     // insets
				0, 0));								// ipadx, ipady

        add(tableArea,
			new GridBagConstraints(0, 1,						// gridx, gridy
				1, 10, 								// gridwidth, gridheight
				1.0, 1.0, 							// weightx, weighty
				GridBagConstraints.CENTER, 			// anchor
				GridBagConstraints.BOTH, 		// fill
				LayoutConstants.insetsNoTopAlt,     // insets
				0, 0));								// ipadx, ipady

        add(new JPanel(),
            new GridBagConstraints(0, 11,						// gridx, gridy
                1, 1, 								// gridwidth, gridheight
                1.0, 0.2, 							// weightx, weighty
                GridBagConstraints.CENTER, 			// anchor
                GridBagConstraints.BOTH, 		// fill
                LayoutConstants.insetsNone,     // insets
                0, 0));								// ipadx, ipady


    }

    @Override
	public String toString() {

        return "SummaryWizardStep";
    }

}
