package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.ui.SettingsBinder;
import com.pelvaro.ima.Ext.Framework.ui.SettingsPage;
import com.pelvaro.ima.Ext.isolation.IsolationOperations;
import com.pelvaro.ima.Ext.isolation.ServerSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;

//-----------------------------------------------------------------------------
// Class
//-----------------------------------------------------------------------------
public class ServerAIESettings extends SettingsBinder
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected ServerSettings settings = new ServerSettings();

    /**
     * Looked up once per binder; all server requests go through it.
     */
    protected IsolationOperations settingsService = IsolationMgrPlugin.getOperations();


    /**
     * Set to true to enable AIE, and false to disable.
     */
    protected boolean enabled;

    /**
     * Set to true to override farm roots, and false to use the farm roots.
     */
    protected boolean rootsEnabled;

    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------


    /**
     * Constructor.
     * @param serverNode
     */
    public ServerAIESettings(TreeNode serverNode)
    {
        super(serverNode);

        // The key is read from the same node property that requestSettings and applySettings pass
        // to the service.
        settings.setServerKey(serverNode.getProperty(
            (short) 12));
    }

    /**
     * Returns true if this server is enabled.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Sets the enabled/disabled state.
     */
    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    /**
     * Returns true if this server is using server-specific roots.
     */
    public boolean isRootsEnabled()
    {
        return rootsEnabled;
    }

    /**
     * Sets whether server-specific roots are used.
     */
    public void setRootsEnabled(boolean flag)
    {
        rootsEnabled = flag;
    }

    public void registerHandlers()
    {
        // Each string names a response method of this class and must change with it.
        registerHandler(68, (short) 47,
            "handleGetServerAIESettings");

        registerHandler(68, (short) 49,
            "handleSetServerAIESettings");
    }

    /**
     * Requests the server settings.
     */
    public void requestSettings()
    {
        // Send the request
        settingsService.requestServerSettings(this,
            getTreeNode().getProperty(
                (short) 12));

        // Must match the name removed in handleGetServerAIESettings.
        addPendingRequest("GetServerAIESettings");
        setBusy(true);
    }

    /**
     * Called asynchronously when the settings have been retrieved.
     * 
     * @param resp the server's response.
     */
    public void handleGetServerAIESettings(ImaMessage resp)
    {
        // Finish up the request
        ImaResult res = settingsService.getServerSettingsResult(resp, settings);
        // Cleared before the result check, so a failed read also ends the busy state.
        setBusy(false);

        if (res.isSuccess())
        {
            // Only the two flags are copied out. The rest of settings stays as retrieved and goes
            // back unchanged on apply.
            setEnabled(settings.isEnabled());
            setRootsEnabled(settings.isRootsEnabled());
        }
        else
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579121,
                res);
        }

        removePendingRequest("GetServerAIESettings");

        // Refresh the controls from the retrieved values
        updatePages();
    }

    /**
     * Saves changed server settings.
     */
    public void applySettings()
    {
        // Ensure all fields are ready
        for (Enumeration pages = getPages().elements(); pages.hasMoreElements();)
        {
            SettingsPage page = (SettingsPage) pages.nextElement();
            // The first invalid page aborts the apply with nothing sent. Earlier pages have
            // already transferred their values.
            if (page.validate(false))
            {
                // clear the state
                page.transferSettings(false);
                continue;
            }

            // page isn't ready; abort
            return;
        }

        // Save the changes
        if ((enabled != settings.isEnabled())
        ||  (rootsEnabled != settings.isRootsEnabled()))
        {
            // settings is updated in place, so these values become the baseline for the next apply
            // whether or not the server accepts them.
            settings.setEnabled(enabled);
            settings.setRootsEnabled(rootsEnabled);
            settingsService.setServerSettings(this,
                getTreeNode().getProperty(
                    (short) 12),
                settings);

            // One pending entry per send, removed in handleSetServerAIESettings.
            addPendingRequest("SetServerAIESettings");
        }
    }

    /**
     * Called asynchronously when the settings have been applied.
     * 
     * @param resp the server's response.
     */
    public void handleSetServerAIESettings(ImaMessage resp)
    {
        // Finish up the request
        ImaResult res = settingsService.getSetServerSettingsResult(resp);
        if (!res.isSuccess())
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579120,
                res);
        }

        removePendingRequest("SetServerAIESettings");
    }
}
