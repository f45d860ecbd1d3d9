/*
 * Edits a table cell through a browse button that opens a file chooser and writes the chosen path
 * into the model. When the table starts an edit, getTableCellEditorComponent records the table and
 * row, then clicks the button. That click makes actionPerformed show the chooser at once and, on
 * approval, call setValueAt on model column 13, or 14 when alternateColumn is set. Stop and cancel
 * requests only notify the registered listeners. The value handed back is the String the cell held
 * when editing began, or null.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor with a browse button that opens a file dialog and
 * writes the selection back into the table model.
 */

public class BrowseCellEditor extends JPanel implements TableCellEditor,
        ActionListener {
    /**
     * Registered CellEditorListeners. The fire methods walk this list from the last entry to the
     * first, so a listener that removes itself while being notified does not make the loop skip
     * another.
     */
    protected transient Vector listeners;

    protected transient boolean stopped;

    /**
     * Starts with the localized browse label. Each edit replaces the text with the cell's String
     * value, or with blank for any other value.
     */
    JButton browseButton = new JButton(RmPlugin
            .getString("SERVER_METRIC_PROPERTIES_BROWSE"));

    String value;

    /**
     * Set at every edit start together with table, and read by actionPerformed, which writes into
     * that table's model at this row.
     */
    int row;

    JTable table;

    /**
     * Built once in the constructor and reused for every click of the button.
     */
    com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser dialog;

    protected static boolean debug = false;

    /**
     * Selects the model column that receives the path: 14 when true, 13 when false.
     */
    protected boolean alternateColumn = false;

    public BrowseCellEditor(String extension, boolean alternateColumn) {
        this.alternateColumn = alternateColumn;
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setBackground(SystemColor.window);
        add(browseButton);
        listeners = new Vector();
        setBorder(new LineBorder(Color.blue, 1));
        browseButton.setFont(UIManager.getFont("Table.font"));
        // Keeps the button's natural width but makes it 4 pixels shorter than its default
        // preferred height; BrowseCellRenderer applies the same sizing.
        browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width,
                browseButton.getPreferredSize().height - 4));

        browseButton.addActionListener(this);

        Vector extensions = new Vector();
        extensions.addElement(extension);

        dialog = new com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser("", RmPlugin.getInstance(),
                4, false, true, (short) 12);
        dialog.setTitle(RmPlugin.getString("SERVER_METRIC_PROPERTIES_BROWSE_SELCT"));
    }

    public void actionPerformed(ActionEvent ee) {
        com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath selection = null;
        // The chooser is shown without a parent component. Any result other than APPROVE_OPTION
        // leaves selection null and the model unchanged.
        if (dialog.showDialog((Component) null, RmPlugin.getString("SERVER_METRIC_PROPERTIES_SELCT_SCRIPT")) == JFileChooser.APPROVE_OPTION) {
            selection = dialog.getSelectedFile();
        }

        if (selection != null) {
            // The target column comes from alternateColumn, not from the cell being edited, so the
            // path lands in column 13 or 14 of the model at the recorded row.
            if (alternateColumn)
                table.getModel().setValueAt(selection.getPath(), row, 14);
            else
                table.getModel().setValueAt(selection.getPath(), row, 13);
        }

    }

    /**
     * Clicks the button programmatically, so the dialog opens as soon as editing starts. The
     * chosen path is written straight into the model, not through getCellEditorValue. A non-String
     * value shows a blank button and clears the value.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        if (value instanceof String) {
            this.value = (String) value;
            browseButton.setText((String) value);
        } else {
            this.value = null;
            browseButton.setText("");
        }

        // table and row must be set before doClick, because the click runs actionPerformed
        // synchronously and that method reads both.
        this.table = table;
        this.row = row;

        browseButton.doClick();

        return this;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public Object getCellEditorValue() {
        return value;
    }

    /**
     * Any mouse event with at least one click starts an edit, so a single click opens the chooser.
     * Every other event, including null, is accepted too.
     */
    public boolean isCellEditable(EventObject ev) {
        if (ev instanceof MouseEvent) {
            if (((MouseEvent) ev).getClickCount() < 1) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public boolean shouldSelectCell(EventObject ev) {
        return true;
    }

    /**
     * Always accepts the stop; nothing is validated first.
     */
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.addElement(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.removeElement(l);
    }

    protected void fireEditingCanceled() {
        ChangeEvent changeEvent = new ChangeEvent(this);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((CellEditorListener) listeners.elementAt(i))
                    .editingCanceled(changeEvent);
        }
    }

    protected void fireEditingStopped() {
        ChangeEvent changeEvent = new ChangeEvent(this);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ((CellEditorListener) listeners.elementAt(i))
                    .editingStopped(changeEvent);
        }
    }

}
