package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.aiesal.AbstractRecord;
import com.pelvaro.ima.Ext.aiesal.FlaggedRecord;
import com.pelvaro.ima.Ext.aiesal.ReferencedRecord;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;

import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the per-server root overrides of an AIE task.
 */
public class AIEServerSettings extends BaseDocument
{
    /**
     * Settings template with the source and override roots, application name and
     * registry root of the task.
     */
    protected AbstractRecord template;

    /**
     * Vector of servers associated with this task, without duplicates.
     */
    protected Vector selectedServers;

    /**
     * Known servers in the farm keyed by their server key.
     */
    protected Hashtable serversByKey;

    /**
     * Edited settings for each server.
     */
    protected Hashtable pendingSettings;

    /**
     * Settings for each server as retrieved.
     */
    protected Hashtable originalSettings;

    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected AiesalClient settingsService = IsolationMgrPlugin.getOperations();



    /**
     * Constructor.
     * @param treeNode
     * @param task the task whose roots are used as the template
     */
    public AIEServerSettings(ResourceTreeNode treeNode, AieSettingsTask task)
    {
        // The template is a snapshot of the task's roots at construction. Later changes to the
        // task do not reach it.
        super(treeNode);

        template = new FlaggedRecord();
        template.setTitle(task.getSourceRoot());
        template.setAuthor(task.getOverrideRoot());
        template.setSource(task.getApplicationName());
        template.setCategory(task.getRegistryRoot());
        
        selectedServers = new Vector();

        serversByKey = new Hashtable();

        pendingSettings = new Hashtable();
        originalSettings = new Hashtable();
    }

    public Vector getSelectedServers()
    {
        return selectedServers;
    }
    
    /**
     * Returns a vector of servers that are not in the selected set.
     */
    public Vector getAvailableServers()
    {
        // removeAll matches by AIEServer.equals, that is by server key, not by name.
        Vector unselectedServers = new Vector(serversByKey.values());
        unselectedServers.removeAll(selectedServers);

        return unselectedServers;
    }

    /**
     * Stores the settings for a server and adds it to the selected servers.
     */
    public void setServerSettings(AIEServer server, AbstractRecord settings)
    {
        ((ReferencedRecord) settings).setVisible(false);
        // settings must be a ReferencedRecord, or the cast above throws. Re-adding a removed
        // server clears its removed flag.
        pendingSettings.put(server, settings);

        // add server to the vector if not in there already
        if (!selectedServers.contains(server))
        {
            // contains compares by server key, so one server is never listed twice.
            selectedServers.add(server);
        }
    }

    /**
     * Returns the settings for a server, or settings built from the template.
     */
    public AbstractRecord getServerSettings(AIEServer server)
    {
        // When nothing is pending, the returned template-based settings are not stored. Edits to
        // them are kept only once passed to setServerSettings.
        AbstractRecord settings = (AbstractRecord) pendingSettings.get(server);
        if (settings == null)
        {
            // return the default settings
            settings = new ReferencedRecord(template, server.getServerKey(), getDataSource().getTypeValue());
        }

        return settings;
    }

    /**
     * Indicates whether isolation is enabled on a server that's been configured.
     */
    public boolean isServerEnabled(AIEServer server)
    {
        // Checks the settings as retrieved, not the edited ones, so edits made in the dialog do
        // not change the result.
        ReferencedRecord settings = (ReferencedRecord) originalSettings.get(server);

        return ((settings != null) && settings.isLocked());
    }

    /**
     * Removes a server from the selected servers.
     */
    public void removeServer(AIEServer server)
    {
        // Keep an enabled server whose settings differ from the template.
        if (isServerEnabled(server)
            && !getServerSettings(server).equals(template))
        {
            // The server stays selected and its pending settings are kept. The call returns
            // without any indication.
            return;
        }

        // Dropping the pending entry is what makes applySettings send this server as removed.
        pendingSettings.remove(server);
        selectedServers.remove(server);
    }

    public void setupViews()
    {
        createMapping(68, (short) 27,
            "handleGetAIEServerSettings");

        createMapping(68, (short) 29,
            "handleSetAIEServerSettings");
    }

    /**
     * Requests the server settings and collects the supported servers of the farm.
     */
    public void onActivate()
    {
        // Both maps are emptied before the new request so that entries from an earlier read cannot
        // mix with the response.
        originalSettings.clear();
        pendingSettings.clear();

        settingsService.invokeHandleRefD(this, getDataSource().getTypeValue());

        increment("GetAIEServerSettings");
        setServiceBusy(true);

        // Add all the servers to a hashtable so we can figure out
        // their names when processing the response.
        serversByKey.clear();
        selectedServers.clear();
        
      NodeInfo[] servers = ServerVersionRegistry.getServers();
      for (int i = 0; i != servers.length; i++)
      {
         String server = servers[i].getNodeName();
         HexId key = servers[i].getNodeUID();
         // Only supported servers are entered. Settings for any other key find no server in the
         // table.
         if (IsolationMgrPlugin.getInstance().isSupportedServer(key))
         {
            serversByKey.put(key, new AIEServer(server, key));
         }
      }
    }

    /**
     * Called asynchronously when the settings have been retrieved.
     * 
     * @param resp the server's response.
     */
    public void handleGetAIEServerSettings(ImaEvent resp)
    {
        // Finish up the request
        Vector settings = new Vector();
        OperationResult res = settingsService.invokeRefListC(resp, settings);
        if (res.isSuccess())
        {
            for (Enumeration iter = settings.elements(); iter.hasMoreElements();)
            {
                ReferencedRecord entry = (ReferencedRecord) iter.nextElement();

                // look up the server by its key
                AIEServer server = (AIEServer) serversByKey.get(entry.getReference());
                if (server == null)
                {
                    // not a supported server in the farm
                    continue;
                }
                // pending gets a clone so that edits never alter the original used for change
                // detection in applySettings.
                pendingSettings.put(server, entry.clone());
                originalSettings.put(server, entry);

                // mark enabled servers with the locked icon
                if (entry.isLocked())
                {
                    server.useLockedIcon();
                }

                // add the server to a list of overriden roots unless it has default roots
                if (!entry.isVisible() && !(entry.isLocked()
                    && entry.equals(template)))
                {
                    selectedServers.add(server);
                }
            }
        }
        else
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579127,
                res);
        }

        // Removed on success and on failure.
        decrement("GetAIEServerSettings");

        // Refresh the controls from the retrieved values
        markLoaded();

        // Busy ends only after the pages have been refreshed.
        setServiceBusy(false);
    }

    /**
     * Sends changed, new and removed server settings.
     */
    public void finishViews()
    {
        // Ensure all fields are ready
        for (Enumeration pages = getViews().elements(); pages.hasMoreElements();)
        {
            BaseView page = (BaseView) pages.nextElement();
            // An invalid page throws InvalidPageException rather than returning, so the caller of
            // applySettings sees the abort.
            if (page.setExpanded(false))
            {
                // clear the state
                page.setActive2(false);
            }
            else
            {
                // page isn't ready; abort
                throw new DataTypeException();
            }
        }

        // Reset so that the first failure of this apply is reported.
        applying = false;

        // Save the overridden roots
        for (Enumeration keys = pendingSettings.keys(); keys.hasMoreElements();)
        {
            AIEServer server = (AIEServer) keys.nextElement();
            ReferencedRecord setting = (ReferencedRecord) pendingSettings.get(server);
            ReferencedRecord original = (ReferencedRecord) originalSettings.get(server);

            // New servers and changed servers are both sent, one request each. Unchanged servers
            // send nothing.
            if (original == null)
            {
                settingsService.invokeHandleRefH(this,
                    getDataSource().getTypeValue(),
                    setting);

                increment("SetAIEServerSettings");
            }
            else if (!setting.equals(original))
            {
                settingsService.invokeHandleRefH(this,
                    getDataSource().getTypeValue(),
                    setting);

                increment("SetAIEServerSettings");
            }
        }

        // Remove any servers that are no longer using overridden roots
        for (Enumeration iter = originalSettings.elements(); iter.hasMoreElements();)
        {
            ReferencedRecord setting = (ReferencedRecord) iter.nextElement();

            AIEServer server = (AIEServer) serversByKey.get(
                setting.getReference());

            // A retrieved server with no pending entry was removed in the dialog. Its original
            // settings object is flagged as removed and sent.
            if (pendingSettings.get(server) == null)
            {
                // Mark the original settings as removed
                setting.setVisible(true);

                settingsService.invokeHandleRefH(this,
                    getDataSource().getTypeValue(),
                    setting);

               increment("SetAIEServerSettings");
            }
        }
    }

    /**
     * Set once a failure to apply the settings has been reported.
     */
    protected boolean applying = false;

    /**
     * Called asynchronously when the settings have been applied.
     * 
     * @param resp the server's response.
     */
    public void handleSetAIEServerSettings(ImaEvent resp)
    {
        OperationResult res = settingsService.invokeBareF(resp);

        // Only failures are acted on. Every response still clears one pending request.
        if (res.isFailure())
        {
            // show the error only once, for the first failure
            if (!applying)
            {
                // Set before reporting, so later failures from the same apply are not shown again.
                applying = true;

                AieErrorReporter.reportErrorWithResult(
                    -1071579126,
                    res);
            }
        }

        decrement("SetAIEServerSettings");
    }

    protected void OnOK()
    {
        // The base handling runs first, then the dialog attached through setDialog is closed. That
        // dialog must be a ComponentItem.
        super.OnOK();

        ImaContext.getService().closeDialog((ComponentItem)getHelp());
    }

    protected void OnCancel()
    {
        // Same order as OnOK: base handling first, then the dialog is closed.
        super.OnCancel();

        ImaContext.getService().closeDialog((ComponentItem)getHelp());
    }
}
