package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import javax.swing.table.DefaultTableModel;

class GroupsTableModel extends DefaultTableModel
{
    /**
     * getValueAt also answers column 2 with the protocol object itself, beyond the two displayed
     * columns.
     */
    public static final int COLUMN_COUNT = 2;
	private final SmsConfigView view;

    GroupsTableModel(SmsConfigView view)
    {
      super();
	  this.view = view;
    }

    /**
     *  Returns the most specific superclass for all the cell values in the
     *  column.  This is used by the JTable to set up a default renderer and
     *  editor for the column.
     *
     * @param  column  the index of the column
     * @return         the common ancestor class of the object values in the model.
     */
    public Class getColumnClass(int column)
    {
        // Rows are SMS protocols; the column class comes from row 0 and falls back to the shared
        // cached Object class when none exist.
        SmsConfigDocument doc = (SmsConfigDocument)view.getOwner();
        if (doc != null && (doc.getSmsProtocolCount() > 0))
        {
            return getValueAt(0, column).getClass();
        }
        else
        {
            return (SmsConfigView.cachedClass == null ? (SmsConfigView.cachedClass = SmsConfigView.loadClass("java.lang.Object")) : SmsConfigView.cachedClass);
        }
    }

    /**
     *  Returns the number of rows in the model. A
     *  <code>JTable</code> uses this method to determine how many rows it
     *  should display.  This method should be quick, as it
     *  is called frequently during rendering.
     *
     * @see    #getColumnCount
     * @return the number of rows in the model
     */
    public int getRowCount()
    {
        // A null pointer while reading the document yields zero rows, so rendering never fails on
        // a half-built view.
        try
        {
            SmsConfigDocument doc = (SmsConfigDocument)view.getOwner();
            if (doc != null)
            {
                if (doc != null && doc.getSmsProtocolCount() != 0)
                {
                    return doc.getSmsProtocolCount();
                }
                else
                {
                    return 0;
                }
            }
            else
            {
                return 0;
            }
        }
        catch (java.lang.NullPointerException e)
        {
            return 0;
        }
    }

    /**
     *  Always returns false
     *
     * @param  row  - ignored
     * @param  col  - ignored
     * @return      false
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     *  Returns an attribute value for the cell at
     *  <I>row</I>, <I>col</I>.
     *
     * @param  row  - the row of the value being queried
     * @param  col  - the column of the value being queried
     * @return      the value at the specified cell
     */
    public Object getValueAt(int row, int col)
    {
        SmsConfigDocument doc = (SmsConfigDocument)view.getOwner();
        // Only a missing or empty document is guarded; the row goes unchecked to getSmsProtocol.
        if (doc == null || doc.getSmsProtocolCount() == 0)
        {
            return "<error>";
        }
        else
        {
            switch (col)
            {
                case 0:
                {
                    return new String (doc.getSmsProtocol(row).name);
                }
                case 1:
                {
                    // The member count is shown as text, e.g. a protocol with 3 members renders as
                    // "3".
                    return String.valueOf (doc.getSmsProtocol(row).members.size());
                }
                case 2:
                {
                    return (doc.getSmsProtocol(row));
                }
                // Any column outside 0 to 2 yields Boolean false.
                default:
                {
                    return new Boolean(false);
                }
            }
        }
    }
    public String toString()
    {
        return "SMSConfigView$GroupsTableModel";
    }
}
