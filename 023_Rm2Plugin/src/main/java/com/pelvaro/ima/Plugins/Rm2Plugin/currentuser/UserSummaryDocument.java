package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

import java.util.Vector;

/**
 * Data of the user summary window, read from the summary database's data collection server
 * (request 291): the servers, the users and the process names the database holds.
 */
public class UserSummaryDocument extends BaseDocument
{
    protected AnalysisReportsSal dataSource = new AnalysisReportsSal(RmPlugin.getInstance());
    protected Vector servers = new Vector();
    protected Vector users = new Vector();
    protected Vector names = new Vector();
    protected boolean loaded = false;

    public UserSummaryDocument(ResourceTreeNode context)
    {
        super(context);
    }

    public Vector getSummaries()
    {
        return servers;
    }

    public Vector getSummaryUsers()
    {
        return users;
    }

    public Vector getNames()
    {
        return names;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    protected void setupViews()
    {
        // The reply is routed by method name.
        createMapping(dataSource.getChannel(), (short)291, "handleSummaryListsReturned");
    }

    /**
     * Without a data collection server, or when the request cannot be sent, the views are told at
     * once with loaded false.
     */
    protected void onActivate()
    {
        loaded = false;
        if (!DcsHost.isEnabled()
            || dataSource.requestUserSummaryLists(this, DcsHost.getDcsHandle(), RmPlugin.getUserSecurityId()).isFailure())
            DataUpdated();
    }

    /**
     * The five lists are server ids and names, user ids and names, and process names; ids and
     * names pair by index.
     */
    public void handleSummaryListsReturned(ImaEvent reply)
    {
        Vector serverIds = new Vector();
        Vector serverNames = new Vector();
        Vector userIds = new Vector();
        Vector userNames = new Vector();
        Vector processNames = new Vector();
        OperationResult result = dataSource.UserSummaryLists_R(reply, serverIds, serverNames, userIds, userNames, processNames);
        if (!result.isFailure())
        {
            servers = new Vector();
            for (int i = 0; i < serverIds.size(); i++)
                servers.addElement(new ReportLabel((String)serverNames.elementAt(i), ((Integer)serverIds.elementAt(i)).intValue()));
            users = new Vector();
            for (int i = 0; i < userIds.size(); i++)
                users.addElement(new UserLabel((String)userNames.elementAt(i), ((Integer)userIds.elementAt(i)).intValue()));
            names = processNames;
            loaded = true;
        }
        DataUpdated();
    }

    public String toString()
    {
        return "UserSummaryDocument : ";
    }
}
