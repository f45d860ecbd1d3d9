/*
 * An abstract base for wizard steps that list settings as two-column text rows in a non-selectable
 * JTable, placed in a scroll pane under a header component. The constructor only stores the label
 * and help strings; the table, scroll pane and layout are created when a subclass calls setHeader,
 * so addRow2, clearRows, setColumnWidths and the key listener methods depend on setHeader having
 * run first. getLabelText and getHelpText choose the primary or secondary string by the mode of
 * the IcaFileSettings properties. addRow2 copies the first two values of a SummaryItem into a row
 * of the table model, which it casts to DefaultTableModel.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.pages.ContentPanel;
import com.pelvaro.ima.Ext.Widgets.table.ScrollPaneUtil;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardProperties;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * This class defines the common layout for wizard steps that show the settings as
 * text in a read-only table.
 */
public abstract class SummaryTableStep
    extends WizardStepPanel
    implements MouseListener {

    /**
     * Basic constructor
     */
    public SummaryTableStep(String a_primaryLabel, String a_secondaryLabel,
                            String a_primaryHelp, String a_secondaryHelp) {
        primaryLabel = a_primaryLabel;
        secondaryLabel = a_secondaryLabel;
        primaryHelp = a_primaryHelp;
        secondaryHelp = a_secondaryHelp;

        // The page is marked initialized even though no components exist until setHeader is
        // called.
        setInitialized(true);
    }

    /**
     * Set the header component
     */
    protected void setHeader(Component a_header) {
        // The header is stored before buildLayout runs because the layout places it at row 0.
        header = a_header;
        // the header component is complete, so build the layout
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to add one settings row to the table
     */
    protected void addRow2(SummaryItem a_item) {
        ((DefaultTableModel) table.getModel()).addRow(new String[] {
            (String) a_item.getValueAt(0),
            (String) a_item.getValueAt(1)
        });
    }

    /**
     * Convenience method to clear the existing rows so that new ones can be added.
     */
    public void clearRows() {
        // Removes row 0 until none remain; on an empty table the loop does nothing.
        while (table.getRowCount() > 0) {
            ((DefaultTableModel) table.getModel()).removeRow(0);
        }
    }

    /**
     * Method to set the column widths for the table
     */
    public void setColumnWidths(int[] a_columnWidths) {
        // Stops at the shorter of the array and the column count; for example, three widths on a
        // two-column table set only the first two.
        for (int i = 0; i < a_columnWidths.length && i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(a_columnWidths[i]);
        }
    }

    /**
     * Return the appropriate help text depending on the settings
     */
    public String getHelpText() {
        IcaFileSettings settings = (IcaFileSettings) getProperties();
        // The mode is read on every call, so the result follows later changes to the settings.
        if (settings.isPrimaryMode()) {
            return primaryHelp;
        } else {
            return secondaryHelp;
        }
    }

    /**
     * Return the appropriate label depending on the settings
     */
    public String getLabelText() {
        IcaFileSettings settings = (IcaFileSettings) getProperties();
        if (settings.isPrimaryMode()) {
            return primaryLabel;
        } else {
            return secondaryLabel;
        }
    }

    /**
     * Mark the summary as changed while this step is active
     */
    public void updateSummary() {
        // Category 3 of the summary is flagged only while this step is active; otherwise the call
        // has no effect.
        if (isActive()) {
            ((WizardProperties) getProperties()).getSummary().
                setCategoryChanged(3, true);
        }
    }

    /**
     * Return whether the primary help text is missing
     */
    public boolean isPrimaryHelpEmpty() {
        // Only null counts as empty; an empty string returns false.
        if (primaryHelp == null) {
            return true;
        }
        return false;
    }

    /**
     * Return whether the primary label is missing
     */
    public boolean isPrimaryLabelEmpty() {
        if (primaryLabel == null) {
            return true;
        }
        return false;
    }

    /**
     * Show wizards help
     */
    public void showHelp() {
        IMAHelpMgr.displayHelp(getHelpTopic());
    }

    public void attachKeyListener(KeyListener a_listener) {
        table.addKeyListener(a_listener);
        // The listener is also added to both scroll bars, and detachKeyListener removes it from
        // the same three components.
        scrollPane.getVerticalScrollBar().addKeyListener(a_listener);
        scrollPane.getHorizontalScrollBar().addKeyListener(a_listener);
    }

    public void detachKeyListener(KeyListener a_listener) {
        table.removeKeyListener(a_listener);
        scrollPane.getVerticalScrollBar().removeKeyListener(a_listener);
        scrollPane.getHorizontalScrollBar().removeKeyListener(a_listener);
    }

    // ------------------------------------------------------------------------/
    // MouseListener methods


    public void mouseClicked(MouseEvent a_e) {

    }

    public void mouseEntered(MouseEvent a_e) {

    }

    public void mouseExited(MouseEvent a_e) {

    }

    public void mousePressed(MouseEvent a_e) {

    }

    /**
     * buildLayout registers this listener only on the vertical scroll bar; events from any source
     * that is not a scroll bar do nothing.
     */
    public void mouseReleased(MouseEvent a_e) {

        // repaint the scroll pane when a scroll bar is released
        if (a_e.getSource() instanceof JScrollBar) {
            scrollPane.repaint();
        }
    }

    // ------------------------------------------------------------------------/
    // Private methods

    private void buildLayout()
        throws Exception {
        GridBagLayout grid = new GridBagLayout();
        setLayout(grid);

        // create the table
        ReadOnlyTableModel tableModel = new ReadOnlyTableModel(this,
            SummaryItem.getColumnNames(), 0);
        table = new JTable(tableModel);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setShowGrid(false);
        // With auto-resize off, columns keep the widths given by setColumnWidths, and the scroll
        // pane scrolls horizontally when they are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // create the scrolling pane
        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setOpaque(true);
        // The viewport is painted in the table's background, so the area below the last row
        // matches the table.
        scrollPane.getViewport().setBackground(table.getBackground());

        ScrollPaneUtil.configure(scrollPane);

        ContentPanel panel = new ContentPanel();
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setBackground(table.getBackground());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        constraints.weightx = 1;
        grid.setConstraints(panel, constraints);

        scrollPane.getVerticalScrollBar().addMouseListener(this);

        // The header and the bottom filler take weighty 0.2 and the table panel 1, so the table
        // panel gets most of the extra height.
        add(header, new GridBagConstraints(0, 0, 1, 1, 1, 0.2,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            Spacing.fieldInsets, 0, 0));

        // The table panel spans rows 1 to 10, so the filler below it is placed at row 11.
        add(panel, new GridBagConstraints(0, 1, 1, 10, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            Spacing.fieldInsets, 0, 0));

        add(new JPanel(), new GridBagConstraints(0, 11, 1, 1, 1, 0.2,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            Spacing.noInsets, 0, 0));
    }

    public String toString() {
        // A fixed string is returned rather than the subclass name.
        return "SummaryWizardStep";
    }

    // ------------------------------------------------------------------------/
    // Private members
    private GridBagLayout layout = new GridBagLayout();
    /**
     * Null until setHeader has built the layout.
     */
    private JScrollPane scrollPane;
    private Component header;
    private String primaryLabel;
    private String secondaryLabel;
    private String primaryHelp;
    private String secondaryHelp;
    private Class pageClass;
    private Object[] pageData;

    // ------------------------------------------------------------------------/
    // Protected members
    protected JTable table;
}
