package com.pelvaro.ima.Ext.Widgets.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/** A RowCountLabel displays the number of rows in its associated {@link JTable}.
 */
public class RowCountLabel extends JLabel 
implements PropertyChangeListener, TableModelListener
{
    private JTable table;
    private String format;
    /**
     * Loaded once per class; the third argument is used when the bundle has no CountLabel key,
     * e.g. 12 rows show "12 item(s)*".
     */
    private static final String defaultFormat = (ResourceUtils.getStringOrDefault 
        (ResourceUtils.loadBundle (RowCountLabel.class,"com.pelvaro.ima.Ext.Widgets.Resources.bundle")
         , "CountLabel", "{0,number,integer} item(s)*" ));

    /** Displays the number of rows in the given {@link JTable}.
     * @param table the table whose size is displayed
     */
    public RowCountLabel (JTable table)
    {
        if (table == null)
            throw new IllegalArgumentException ("table must be non null");
        this.table = table;
        // Listening for the table's "model" property lets the label move its model listener when
        // the model is replaced.
        table.addPropertyChangeListener (this);
        this.format = defaultFormat;
        TableModel model = table.getModel ();
        // A table without a model still gets a label; the model listener is added when a model is
        // set.
        if (model != null)
            model.addTableModelListener (this);
        updateText ();
    }

    /** Sets the format string used for computing a label
     * @param format a format string suitable for {@link  java.text.MessageFormat}
     */
    public void setFormat (String format) { this.format = format; }

    /** Returns the format string used for computing a label. 
     * @return the current format string
     */
    public String getFormat ()  { return format; }

    /** Handles model properties of table. 
     */
    public void propertyChange (PropertyChangeEvent event)
    {
        // Other table property changes are ignored.
        if (event.getPropertyName ().equals ("model"))
        {
            TableModel oldModel = (TableModel) event.getOldValue ();
            TableModel newModel = (TableModel) event.getNewValue ();
            // The old model is released so it no longer updates this label.
            if (oldModel != null)
                oldModel.removeTableModelListener (this);
            newModel.addTableModelListener (this);
            updateText ();
        }
    }

    /** Handles model updates of table. 
     */
    public void  tableChanged (TableModelEvent event)
    {
        // Every model event redraws the text, even one that leaves the row count alone.
        updateText ();
    }
    
    /** Updates the display of this label.
     * Call this after changing the format string.
     */
    public void updateText ()
    {
        // The table's row count is the only argument, {0}, of the format.
        setText (ResourceUtils.formatMessage (format, new Object[] 
            { new Integer (table.getRowCount ())}));
    }
}
