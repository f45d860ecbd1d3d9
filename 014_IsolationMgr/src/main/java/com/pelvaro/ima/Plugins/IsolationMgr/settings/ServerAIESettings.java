package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Ext.aiesal.KeyState;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;

//-----------------------------------------------------------------------------
// Class
//-----------------------------------------------------------------------------
public class ServerAIESettings extends BaseDocument
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected KeyState settings = new KeyState();

    /**
     * Looked up once per binder; all server requests go through it.
     */
    protected AiesalClient settingsService = IsolationMgrPlugin.getOperations();


    /**
     * Set to true to enable AIE, and false to disable.
     */
    protected boolean enabled;

    /**
     * Set to true to override farm roots, and false to use the farm roots.
     */
    protected boolean rootsEnabled;

    /**
     * Set when the server rejects an apply, so the next apply is sent even without changes.
     */
    private boolean applyRejected;

    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------


    /**
     * Constructor.
     * @param serverNode
     */
    public ServerAIESettings(ResourceTreeNode serverNode)
    {
        super(serverNode);

        // The key is read from the same node property that requestSettings and applySettings pass
        // to the service.
        settings.setKey(serverNode.findValue(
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

    public void setupViews()
    {
        // Each string names a response method of this class and must change with it.
        createMapping(68, (short) 47,
            "handleGetServerAIESettings");

        createMapping(68, (short) 49,
            "handleSetServerAIESettings");
    }

    /**
     * Requests the server settings.
     */
    public void onActivate()
    {
        // Send the request
        settingsService.invokeHandleRefG(this,
            getDataSource().findValue(
                (short) 12));

        // Must match the name removed in handleGetServerAIESettings.
        increment("GetServerAIESettings");
        setServiceBusy(true);
    }

    /**
     * Called asynchronously when the settings have been retrieved.
     * 
     * @param resp the server's response.
     */
    public void handleGetServerAIESettings(ImaEvent resp)
    {
        // Finish up the request
        OperationResult res = settingsService.invokeRefJ(resp, settings);
        // Cleared before the result check, so a failed read also ends the busy state.
        setServiceBusy(false);

        if (res.isSuccess())
        {
            // Only the two flags are copied out. The rest of settings stays as retrieved and goes
            // back unchanged on apply.
            setEnabled(settings.isActive());
            setRootsEnabled(settings.isLocked());
        }
        else
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579121,
                res);
        }

        decrement("GetServerAIESettings");

        // Refresh the controls from the retrieved values
        markLoaded();
    }

    /**
     * Saves changed server settings.
     */
    public void finishViews()
    {
        // Ensure all fields are ready
        for (Enumeration pages = getViews().elements(); pages.hasMoreElements();)
        {
            BaseView page = (BaseView) pages.nextElement();
            // The first invalid page aborts the apply with nothing sent. Earlier pages have
            // already transferred their values.
            if (page.setExpanded(false))
            {
                // clear the state
                page.setActive2(false);
                continue;
            }

            // page isn't ready; abort
            return;
        }

        // Save the changes
        if (applyRejected
        ||  (enabled != settings.isActive())
        ||  (rootsEnabled != settings.isLocked()))
        {
            // settings is updated in place; if the server rejects these values, the next apply
            // sends them again.
            applyRejected = false;
            settings.setActive(enabled);
            settings.setLocked(rootsEnabled);
            settingsService.invokeHandleRefJ(this,
                getDataSource().findValue(
                    (short) 12),
                settings);

            // One pending entry per send, removed in handleSetServerAIESettings.
            increment("SetServerAIESettings");
        }
    }

    /**
     * Called asynchronously when the settings have been applied.
     * 
     * @param resp the server's response.
     */
    public void handleSetServerAIESettings(ImaEvent resp)
    {
        // Finish up the request
        OperationResult res = settingsService.invokeBareJ(resp);

        if (!res.isSuccess())
        {
            applyRejected = true;
            AieErrorReporter.reportErrorWithResult(
                -1071579120,
                res);
        }

        decrement("SetServerAIESettings");
    }
}
