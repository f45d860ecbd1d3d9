package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.CommSrvSAL.ServerEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.InvalidPageException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerKey;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.ui.SettingsBinder;
import com.pelvaro.ima.Ext.Framework.ui.SettingsPage;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCatalog;
import com.pelvaro.ima.Ext.isolation.DefaultRootSettings;
import com.pelvaro.ima.Ext.isolation.IsolationOperations;
import com.pelvaro.ima.Ext.isolation.RootSettings;
import com.pelvaro.ima.Ext.isolation.ServerRootSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the per-server root overrides of an AIE task.
 */
public class AIEServerSettings extends SettingsBinder
{
    /**
     * Settings template with the source and override roots, application name and
     * registry root of the task.
     */
    protected RootSettings template;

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
    protected IsolationOperations settingsService = IsolationMgrPlugin.getOperations();



    /**
     * Constructor.
     * @param treeNode
     * @param task the task whose roots are used as the template
     */
    public AIEServerSettings(TreeNode treeNode, AieSettingsTask task)
    {
        // The template is a snapshot of the task's roots at construction. Later changes to the
        // task do not reach it.
        super(treeNode);

        template = new DefaultRootSettings();
        template.setSourceRoot(task.getSourceRoot());
        template.setOverrideRoot(task.getOverrideRoot());
        template.setApplicationName(task.getApplicationName());
        template.setRegistryRoot(task.getRegistryRoot());
        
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
    public void setServerSettings(AIEServer server, RootSettings settings)
    {
        ((ServerRootSettings) settings).setRemoved(false);
        // settings must be a ServerRootSettings, or the cast above throws. Re-adding a removed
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
    public RootSettings getServerSettings(AIEServer server)
    {
        // When nothing is pending, the returned template-based settings are not stored. Edits to
        // them are kept only once passed to setServerSettings.
        RootSettings settings = (RootSettings) pendingSettings.get(server);
        if (settings == null)
        {
            // return the default settings
            settings = new ServerRootSettings(template, server.getServerKey(), getTreeNode().getObjectId());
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
        ServerRootSettings settings = (ServerRootSettings) originalSettings.get(server);

        return ((settings != null) && settings.isEnabled());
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

    public void registerHandlers()
    {
        registerHandler(68, (short) 27,
            "handleGetAIEServerSettings");

        registerHandler(68, (short) 29,
            "handleSetAIEServerSettings");
    }

    /**
     * Requests the server settings and collects the supported servers of the farm.
     */
    public void requestSettings()
    {
        // Both maps are emptied before the new request so that entries from an earlier read cannot
        // mix with the response.
        originalSettings.clear();
        pendingSettings.clear();

        settingsService.requestAppServerSettings(this, getTreeNode().getObjectId());

        addPendingRequest("GetAIEServerSettings");
        setBusy(true);

        // Add all the servers to a hashtable so we can figure out
        // their names when processing the response.
        serversByKey.clear();
        selectedServers.clear();
        
      ServerEntry[] servers = ServerCatalog.getServers();
      for (int i = 0; i != servers.length; i++)
      {
         String server = servers[i].getName();
         ServerKey key = servers[i].getKey();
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
    public void handleGetAIEServerSettings(ImaMessage resp)
    {
        // Finish up the request
        Vector settings = new Vector();
        ImaResult res = settingsService.getAppServerSettingsResult(resp, settings);
        if (res.isSuccess())
        {
            for (Enumeration iter = settings.elements(); iter.hasMoreElements();)
            {
                ServerRootSettings entry = (ServerRootSettings) iter.nextElement();

                // look up the server by its key
                AIEServer server = (AIEServer) serversByKey.get(entry.getServerKey());
                // pending gets a clone so that edits never alter the original used for change
                // detection in applySettings.
                pendingSettings.put(server, entry.clone());
                originalSettings.put(server, entry);

                // mark enabled servers with the locked icon
                if (entry.isEnabled())
                {
                    server.useLockedIcon();
                }

                // add the server to a list of overriden roots unless it has default roots
                if (!entry.usesDefaultRoots() && !(entry.isEnabled()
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
        removePendingRequest("GetAIEServerSettings");

        // Refresh the controls from the retrieved values
        updatePages();

        // Busy ends only after the pages have been refreshed.
        setBusy(false);
    }

    /**
     * Sends changed, new and removed server settings.
     */
    public void applySettings()
    {
        // Ensure all fields are ready
        for (Enumeration pages = getPages().elements(); pages.hasMoreElements();)
        {
            SettingsPage page = (SettingsPage) pages.nextElement();
            // An invalid page throws InvalidPageException rather than returning, so the caller of
            // applySettings sees the abort.
            if (page.validate(false))
            {
                // clear the state
                page.transferSettings(false);
            }
            else
            {
                // page isn't ready; abort
                throw new InvalidPageException();
            }
        }

        // Reset so that the first failure of this apply is reported.
        applying = false;

        // Save the overridden roots
        for (Enumeration keys = pendingSettings.keys(); keys.hasMoreElements();)
        {
            AIEServer server = (AIEServer) keys.nextElement();
            ServerRootSettings setting = (ServerRootSettings) pendingSettings.get(server);
            ServerRootSettings original = (ServerRootSettings) originalSettings.get(server);

            // New servers and changed servers are both sent, one request each. Unchanged servers
            // send nothing.
            if (original == null)
            {
                settingsService.setAppServerSettings(this,
                    getTreeNode().getObjectId(),
                    setting);

                addPendingRequest("SetAIEServerSettings");
            }
            else if (!setting.equals(original))
            {
                settingsService.setAppServerSettings(this,
                    getTreeNode().getObjectId(),
                    setting);

                addPendingRequest("SetAIEServerSettings");
            }
        }

        // Remove any servers that are no longer using overridden roots
        for (Enumeration iter = originalSettings.elements(); iter.hasMoreElements();)
        {
            ServerRootSettings setting = (ServerRootSettings) iter.nextElement();

            AIEServer server = (AIEServer) serversByKey.get(
                setting.getServerKey());

            // A retrieved server with no pending entry was removed in the dialog. Its original
            // settings object is flagged as removed and sent.
            if (pendingSettings.get(server) == null)
            {
                // Mark the original settings as removed
                setting.setRemoved(true);

                settingsService.setAppServerSettings(this,
                    getTreeNode().getObjectId(),
                    setting);

               addPendingRequest("SetAIEServerSettings");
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
    public void handleSetAIEServerSettings(ImaMessage resp)
    {
        ImaResult res = settingsService.getSetAppServerSettingsResult(resp);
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

        removePendingRequest("SetAIEServerSettings");
    }

    protected void OnOK()
    {
        // The base handling runs first, then the dialog attached through setDialog is closed. That
        // dialog must be a WizardDialog.
        super.OnOK();

        ToolUtil.getInstance().closeDialog((WizardDialog)getDialog());
    }

    protected void OnCancel()
    {
        // Same order as OnOK: base handling first, then the dialog is closed.
        super.OnCancel();

        ToolUtil.getInstance().closeDialog((WizardDialog)getDialog());
    }
}
