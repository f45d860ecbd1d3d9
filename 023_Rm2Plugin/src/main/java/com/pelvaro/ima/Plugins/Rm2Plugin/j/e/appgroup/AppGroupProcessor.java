package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.appgroup;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup.ExtendedSummaryTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup.SummaryTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fills the application group light board: one row per application in the selected folder (RM
 * applications, type 354, and published applications, type 9). Each row's light is the worst
 * metric state of its application, asked for with the application status request (23/4098, the
 * one the single-application board sends) and kept current by the subscription events.
 */
public class AppGroupProcessor extends BaseDocument implements SubscriptionListener
{
    protected ResourceTreeNode session;
    protected AppGroupLightBoard board;
    protected boolean licensed;
    protected MonitorSal requester = new MonitorSal();

    /**
     * Rows by application id.
     */
    protected Hashtable rowsById = new Hashtable();

    public AppGroupProcessor(ResourceTreeNode session, AppGroupLightBoard board, boolean licensed)
    {
        super(session);
        this.session = session;
        this.board = board;
        this.licensed = licensed;
    }

    protected void setupViews()
    {
        createMapping(23, (short) 4098, "applicationStatusReceived");
    }

    /**
     * Nothing is requested when the view is attached; start does it when the tab is selected.
     */
    protected void onActivate()
    {
    }

    /**
     * Rebuilds the rows from the folder's applications and asks for each one's status.
     */
    public void start()
    {
        board.clearRows();
        rowsById.clear();
        if (session == null)
            return;

        Vector models = new Vector();
        for (Enumeration e = session.getChildren(false); e != null && e.hasMoreElements();)
        {
            ResourceTreeNode app = (ResourceTreeNode) e.nextElement();
            if (app.getType() != 354 && app.getType() != 9)
                continue;

            // Level 6 until the status reply arrives, as the server group board starts its rows.
            DataRow row = new DataRow(app.getName(), app.getPrimaryValue(), "", "", "", "", "", "", "", "", 6);
            row.attach(board, 6);
            rowsById.put(app.getPrimaryValue(), row);
            models.addElement(licensed ? (Object) new ExtendedSummaryTableModel(row) : new SummaryTableModel(row));
        }
        board.setRows(models);

        for (Enumeration e = rowsById.keys(); e.hasMoreElements();)
        {
            HexId appId = (HexId) e.nextElement();
            CommandBuffer request = new CommandBuffer();
            request.writePayload(appId);
            // The application id travels with the request, so the reply handler knows its row.
            requester.execute((short) 4098, FmsMonitor.getPrimaryFms(), request, this, 30,
                    MonitorSal.DEFAULT_FLAGS, appId);
        }
    }

    /**
     * Reply layout as the single-application board reads it: a status byte (7, not licensed,
     * counts as 0), a long sequence, an int count, then count pairs of metric name and state byte.
     */
    public void applicationStatusReceived(ImaEvent data)
    {
        DataRow row = (DataRow) rowsById.get(data.getPayload());
        if (row == null || !MonitorSal.isSuccess(data))
            return;
        try
        {
            byte status = data.readByte();
            if (status == 7)
                status = 0;
            if (status != 0)
                return;
            data.readLong();
            int count = data.readInt();
            int worst = 0;
            for (int i = 0; i < count; i++)
            {
                data.readString();
                worst = Math.max(worst, data.readByte());
            }
            row.setOrder(worst);
            board.refresh();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    /**
     * Event layout as the single-application board reads it: an int object count, then per object
     * its id, an int value count and that many state bytes.
     */
    public void processSubscriptionEvent(ImaEvent data)
    {
        if (!MonitorSal.isSuccess(data))
            return;
        try
        {
            int objects = data.readInt();
            for (int i = 0; i < objects; i++)
            {
                HexId objId = data.readBoValue();
                int values = data.readInt();
                int worst = 0;
                for (int j = 0; j < values; j++)
                    worst = Math.max(worst, data.readByte());
                DataRow row = (DataRow) rowsById.get(objId);
                if (row != null)
                    row.setOrder(worst);
            }
            board.refresh();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    /**
     * A null node releases the subscription's rights, as the single-application board does.
     */
    public void itemAdded(ResourceTreeNode node)
    {
        RmPlugin.alwaysAllowed((short) 4106, (short) 23);
        RmPlugin.alwaysAllowed((short) 4105, (short) 23);
    }

    public void itemRemoved(ResourceTreeNode node)
    {
        if (node != null)
            session = node;
        RmPlugin.checkAccess((short) 4106, (short) 23);
        RmPlugin.checkAccess((short) 4105, (short) 23);
    }

    public void subscriptionUpdated(ImaEvent data)
    {
    }

    public void subscriptionRemoved(ImaEvent data)
    {
    }

    public void release()
    {
        rowsById.clear();
        itemAdded(null);
    }

    public String toString()
    {
        return "AppGroupProcessor : ";
    }
}
