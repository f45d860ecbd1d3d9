package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Data of the current user report window: the servers (getUsers, read from the server cache when
 * the view is added) and the users logged on to the server chosen by selectUser (request 261).
 */
public class CurrentUserDocument extends BaseDocument
{
    protected AnalysisReportsSal dataSource = new AnalysisReportsSal(RmPlugin.getInstance());
    protected Vector servers = new Vector();
    protected Vector users = new Vector();
    protected boolean loaded = false;
    protected int selectedServerId = -1;

    public CurrentUserDocument(ResourceTreeNode context)
    {
        super(context);
    }

    public Vector getUsers()
    {
        return servers;
    }

    public Vector getFilteredUsers()
    {
        return users;
    }

    public int getSelectedUser()
    {
        return selectedServerId;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    protected void setupViews()
    {
        // The reply is routed by method name.
        createMapping(dataSource.getChannel(), (short)261, "handleUserListReturned");
    }

    protected void onActivate()
    {
        Vector names = DocumentUtils.getInstance().getSortedNames();
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.elementAt(i);
            servers.addElement(new ReportLabel(name, DocumentUtils.getInstance().getIdByName(name)));
        }
        loaded = true;
        DataUpdated();
    }

    /**
     * Asks for the users of one server; the server id travels as the request's payload. When the
     * request cannot be sent, the views are told at once, with loaded false.
     */
    public void selectUser(int serverId)
    {
        loaded = false;
        users = new Vector();
        OperationResult result = dataSource.requestCurrentUserLists(this, serverId, new Integer(serverId));
        if (result.isFailure())
        {
            selectedServerId = serverId;
            notifyUserList();
        }
    }

    public void handleUserListReturned(ImaEvent reply)
    {
        Vector names = new Vector();
        OperationResult result = dataSource.CurrentUserReportLists_R(reply, names);
        if (!result.isFailure())
        {
            for (int i = 0; i < names.size(); i++)
            {
                String name = (String)names.elementAt(i);
                // The server names all users "--All--"; the list shows it with the all-users text
                // and id -100.
                if (name.equals("--All--"))
                    users.addElement(new UserLabel(RmPlugin.getString("SUMMARY_REPORT_ALL_USERS"), -100));
                else
                    users.addElement(new UserLabel(name, -1));
            }
            loaded = true;
        }
        selectedServerId = ((Integer)reply.getPayload()).intValue();
        notifyUserList();
    }

    private void notifyUserList()
    {
        for (Enumeration e = getViews().elements(); e.hasMoreElements();)
        {
            Object view = e.nextElement();
            if (view instanceof CurrentUserView)
                ((CurrentUserView)view).populateUserList();
        }
    }

    public String toString()
    {
        return "CurrentUserDocument : ";
    }
}
