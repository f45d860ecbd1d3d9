/*
 * Keeps the data behind the current-process report view. onActivate rebuilds the processes list at
 * once from names sorted by DocumentUtils and signals DataUpdated. selectProcess sends an
 * asynchronous request and passes the chosen index as its payload. The reply reaches
 * handleProcessListsReturned through the mapping made in setupViews; that method rebuilds users
 * and processNames, puts an all-entries item first in each list when the server sent none, reads
 * the index back and notifies each CurrentProcessView. After selectProcess, loaded becomes true
 * only when a reply parses successfully.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;

import java.util.Enumeration;
import java.util.Vector;

public class CurrentProcessDocument extends BaseDocument
{

    /**
     * setupViews runs last because it reads dataSource, which must already exist; selectedIndex
     * starts at -1, before any entry is chosen.
     */
    public CurrentProcessDocument(ResourceTreeNode context)
    {
        super(context);
        processes = new Vector();
        processNames = new Vector();
        users = new Vector();
        progress = new SafeWaitCursor();
        waiting = false;
        loaded = false;
        pending = false;
        pendingCount = 0;
        selectedIndex = -1;
        tab = context;
        dataSource = new AnalysisReportsSal(RmPlugin.getInstance());
        setupViews();
    }

    public Vector getProcesses()
    {
        return processes;
    }

    public Vector getProcessNames()
    {
        return processNames;
    }

    public Vector getUsers()
    {
        return users;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setupViews()
    {
        // Replies with event code 258 on the report channel go to the handler named by this
        // string, which must match handleProcessListsReturned.
        createMapping(dataSource.getChannel(), (short)258, "handleProcessListsReturned");
    }

    public void onActivate()
    {
        loaded = false;
        // processes is emptied in place, so a vector returned earlier by getProcesses sees the new
        // contents.
        processes.removeAllElements();
        boolean first = true;
        Vector vec = DocumentUtils.getInstance().getSortedNames();
        for(int i = 0; i < vec.size(); i++)
        {
            String pid = (String)vec.elementAt(i);
            // Each label pairs the sorted name with the id DocumentUtils maps it to.
            processes.addElement(new ReportLabel(pid, DocumentUtils.getInstance().getIdByName(pid)));
            if(first)
            {
                DocumentUtils.getInstance().getIdByName(pid);
                first = false;
            }
        }

        loaded = true;
        DataUpdated();
    }

    public void selectProcess(int index)
    {
        loaded = false;
        // The index travels as the request payload and comes back in the reply, where it becomes
        // selectedIndex; until then the old selection stands.
        Integer indexObj = new Integer(index);
        OperationResult e = dataSource.requestCurrentProcessLists(this, index, indexObj);
        if(!e.isFailure())
        {
            incrementCount();
            if(waiting)
                progress.show();
        } else
        {
            // When the request cannot be sent, the selection applies at once and views are told
            // with loaded false, so they see the new index with the previous lists.
            selectedIndex = index;
            DataUpdated();
        }
    }

    /**
     * Example: usersData ["u1", "--All--"] gives users [u1 (-1), all-users (-100)] in reply order,
     * while ["u1"] gives [all-users (-100), u1 (-1)] because the missing entry is inserted at
     * index 0; processNames follows the same rule.
     */
    public void handleProcessListsReturned(ImaEvent msg)
    {
        Vector usersData = new Vector();
        Vector processData = new Vector();
        // New vectors replace the old ones, so a failed reply leaves both lists empty, while
        // vectors returned earlier by the getters keep their old contents.
        users = new Vector();
        processNames = new Vector();
        OperationResult e = dataSource.CurrentProcessReportLists_R(msg, processData, usersData);
        if(!e.isFailure())
        {
            boolean allUsers = false;
            boolean allProcesses = false;
            for(int i = 0; i < usersData.size(); i++)
            {
                String name = (String)usersData.elementAt(i);
                if(name.equals("--All--"))
                {
                    String allName = RmPlugin.getString("SUMMARY_REPORT_ALL_USERS");
                    // -100 equals UserLabel.ALL_USERS_ID; named users get -1 because the reply
                    // carries only names.
                    users.addElement(new UserLabel(allName, -100));
                    allUsers = true;
                } else
                {
                    users.addElement(new UserLabel(name, -1));
                }
            }

            if(!allUsers)
            {
                String allName = RmPlugin.getString("SUMMARY_REPORT_ALL_USERS");
                users.insertElementAt(new UserLabel(allName, -100), 0);
            }
            for(int i = 0; i < processData.size(); i++)
            {
                String name = (String)processData.elementAt(i);
                if(name.equals("--All--"))
                {
                    name = RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES");
                    allProcesses = true;
                }
                processNames.addElement(name);
            }

            if(!allProcesses)
            {
                String allName = RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES");
                processNames.insertElementAt(allName, 0);
            }
            loaded = true;
        }
        if(waiting)
            progress.hide();
        // This runs whether or not the reply parsed, so the selection moves to the requested entry
        // either way.
        Integer indexObj = (Integer)msg.getPayload();
        selectedIndex = indexObj.intValue();
        // CurrentProcessView views get the lists (a general change event would rebuild their
        // server list and drop the server chosen).
        for(Enumeration views = getViews().elements(); views.hasMoreElements();)
        {
            BaseView view = (BaseView)views.nextElement();
            if(view instanceof CurrentProcessView)
                ((CurrentProcessView)view).onServerDataLoaded();
        }

    }

    public String toString()
    {
        return "CurrentProcessDocument : ";
    }

    protected ResourceTreeNode tab;
    protected AnalysisReportsSal dataSource;
    protected Vector processes;
    protected Vector processNames;
    protected Vector users;
    protected SafeWaitCursor progress;
    protected boolean waiting;
    protected boolean loaded;
    protected boolean pending;
    protected int pendingCount;
    protected int selectedIndex;
}
