package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import javax.swing.table.DefaultTableModel;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsProtocol;

class GatewaysTableModel extends DefaultTableModel
{
	private final SmsConfigView view;
	/**
	 * getValueAt also answers column 4 with the gateway object itself, beyond the four displayed
	 * columns.
	 */
	public static final int COLUMN_COUNT = 4;

    GatewaysTableModel(SmsConfigView view)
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
        // The column class comes from row 0, so it switches from Object to the real cell class
        // once the first gateway exists.
        SmsConfigDocument doc = (SmsConfigDocument)view.getOwner();
        if (doc != null && (doc.getSmsGatewayCount() > 0))
        {
            return getValueAt(0, column).getClass();
        }
        else
        {
            // Falls back to Object, cached in a static field of SmsConfigView that the groups and
            // users models share.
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
                if (doc != null)
                {
                    return doc.getSmsGatewayCount();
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
        // Rows past the end, or any row when the document is empty or missing, render as
        // "<error>"; a negative row is passed on to getSmsGateway.
        if (doc == null || doc.getSmsGatewayCount() == 0 || row >= doc.getSmsGatewayCount())
        {
            return "<error>";
        }
        else
        {
            SmsGateway g = doc.getSmsGateway(row);
            
            switch (col)
            {
                case 0:
                {
                    return new String(g.name);
                }
                case 1:
                {
                    return new String(g.phone);
                }
                case 2:
                {
                	// A gateway without a protocol, or with an unnamed one, shows the
                	// CANNOT_RENDER text.
                	SmsProtocol p = g.protocol;
                    if ((p != null) && (p.name != null))
                    {
                        return p.name;
                    }
                    else
                    {
                        return RmPlugin.getString("CANNOT_RENDER");
                    }
                }
                case 3:
                {
                	// line mode 1 is ISDN, 0 is analogue
                	if (g.lineMode == 1)
                	{
                		return RmPlugin.getString("ALERT_HANDLER_SMS_GW_MODE_ISDN");
                	}
                	else if (g.lineMode == 0)
                	{
                		return RmPlugin.getString("ALERT_HANDLER_SMS_GW_MODE_ANALOGUE");
                	}
                	else
                	{
                		// Unknown line modes show the raw number, e.g. mode 2 renders as "LM#2".
                		return new String("LM#" + g.lineMode);
                	}
                }
                case 4:
                {
                    return g;
                }
                // Any column outside 0 to 4 yields Boolean false.
                default:
                {
                    return new Boolean(false);
                }
            }
        }
    }
}
