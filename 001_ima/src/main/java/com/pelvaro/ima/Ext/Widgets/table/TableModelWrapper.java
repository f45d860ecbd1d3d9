package com.pelvaro.ima.Ext.Widgets.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A TableModelWrapper operates on a contained TableModel
 * that is set with the setModel() method.
 *
 * This class does a basic pass-thru wrap on all the table model's
 * methods and also listens to the wrapped TableModel for changes and
 * immediately passes them along to its own listeners
 **/

public class TableModelWrapper extends AbstractTableModel 
    implements TableModelListener 
{
    protected TableModel wrappedModel;


    public TableModel getModel() {
        return wrappedModel;
    }

    /**
     * Registering here is what makes tableChanged forward the wrapped model's events. A null model
     * throws at this call.
     */
    public void setModel(TableModel aModel) {
        wrappedModel = aModel;
        // Listen to the underlying model for changes
        wrappedModel.addTableModelListener(this );
    }


    public Object getValueAt(int row, int column) {
        return wrappedModel.getValueAt(row, column);
    }

    public void setValueAt(Object o, int r, int c) {
        wrappedModel.setValueAt(o, r, c); 
    }

    public int getRowCount() {
        // Row and column counts report 0 while no model is set. The other pass-through methods
        // require a model.
        return (wrappedModel == null ? 0 :wrappedModel.getRowCount());
    }

    public int getColumnCount() {
        return (wrappedModel == null ? 0 :wrappedModel.getColumnCount());
    }

    public String getColumnName(int column) {
        return wrappedModel.getColumnName(column);
    }

    public Class getColumnClass(int columnIndex){
        return wrappedModel.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int row, int column) {
        return wrappedModel.isCellEditable(row, column);
    }

    /**
     * Whenever our wrapped model fires an event, pass that event along to
     * our own listeners.
     **/ 
    public void tableChanged(TableModelEvent e) {
        // The event is forwarded unchanged, so its source and row indices are those of the wrapped
        // model.
        fireTableChanged(e);
    } 
}
