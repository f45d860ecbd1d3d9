package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.aiesal.EnabledRecord;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;

//-----------------------------------------------------------------------------
// Class
//-----------------------------------------------------------------------------
public class FarmAIESettings extends BaseDocument
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected EnabledRecord farmSettings = new EnabledRecord();

    /**
     * The values of the last apply sent, kept as farmSettings once the server accepts them.
     */
    protected EnabledRecord sentSettings;

    /**
     * Looked up once when the binder is built; every request and result parse below goes through
     * this one instance.
     */
    protected AiesalClient settingsService = IsolationMgrPlugin.getOperations();


    /**
     * Set to true to enable AIE, and false to disable.
     */
    protected boolean enabled;

    /**
     * Paths to disable.
     */
    protected String disabledRoots;

    /**
     * Server roots.
     */
    protected String serverRoots;

    /**
     * Excluded roots.
     */
    protected String excludedRoots;

    /**
     * Excluded registry paths.
     */
    protected String excludedPaths;

    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------

    /**
     * Constructor.
     * @param node the tree node the settings belong to
     */
    public FarmAIESettings(ResourceTreeNode node)
    {
        super(node);
    }

    /**
     * Returns the enabled/disabled state.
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
     * Returns the disabled roots value as a string.
     */
    public String getDisabledRoots()
    {
        return disabledRoots;
    }

    /**
     * Sets the disabled roots value.
     *
     * @param paths the paths
     */
    public void setDisabledRoots(String paths)
    {
        disabledRoots = paths;
    }

    /**
     * Returns the server roots value as a string.
     */
    public String getServerRoots()
    {
        return serverRoots;
    }

    /**
     * Sets the server roots value.
     *
     * @param paths the paths
     */
    public void setServerRoots(String paths)
    {
        serverRoots = paths;
    }

    /**
     * Returns the excluded roots value as a string.
     */
    public String getExcludedRoots()
    {
        return excludedRoots;
    }

    /**
     * Sets the excluded roots value.
     *
     * @param paths the paths
     */
    public void setExcludedRoots(String paths)
    {
        excludedRoots = paths;
    }

    /**
     * Returns the excluded registry paths value as a string.
     */
    public String getExcludedPaths()
    {
        return excludedPaths;
    }

    /**
     * Sets the excluded registry paths value.
     *
     * @param keys the registry keys
     */
    public void setExcludedPaths(String keys)
    {
        excludedPaths = keys;
    }


    public void setupViews()
    {
        // Each string names a response method of this class, so renaming a method means changing
        // its string here too.
        createMapping(68, (short) 23,
            "handleGetFarmAIESettings");

        createMapping(68, (short) 25,
            "handleSetFarmAIESettings");
    }

    /**
     * Requests the farm settings.
     */
    public void onActivate()
    {
        settingsService.invokeHandleAlt(this);

        // The name must match the one removed in handleGetFarmAIESettings, or the request stays
        // pending.
        increment("GetFarmAIESettings");
        setServiceBusy(true);
    }

    /**
     * Called asynchronously when the farm settings have been retrieved.
     * 
     * @param resp the server's response.
     */
    public void handleGetFarmAIESettings(ImaEvent resp)
    {
        // Finish up the request
        OperationResult res = settingsService.invokeRefIndex(resp, farmSettings);
        // Busy is cleared before the result is checked, so it is reset on failure as well.
        setServiceBusy(false);

        // On failure the fields keep their previous values, but the pages are still refreshed from
        // them below.
        if (res.isSuccess())
        {
            setEnabled(farmSettings.isEnabled());
            setDisabledRoots(farmSettings.getTitle());
            setServerRoots(farmSettings.getAuthor());
            setExcludedRoots(farmSettings.getSource());
            setExcludedPaths(farmSettings.getCategory());
        }
        else
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579131,
                res);
        }

        // Removed on success and on failure alike.
        decrement("GetFarmAIESettings");

        // Refresh the controls from the retrieved values
        markLoaded();
    }

    /**
     * Saves changed farm settings.
     */
    public void finishViews()
    {
        // Ensure all fields are ready
        for (Enumeration pages = getViews().elements(); pages.hasMoreElements();)
        {
            BaseView page = (BaseView) pages.nextElement();
            // The first page that fails validation stops the apply with nothing sent. Pages
            // checked before it have already copied their values into the fields.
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
        EnabledRecord copy = new EnabledRecord();
        // The request is built from a fresh copy, so farmSettings keeps the last retrieved or
        // accepted values for the comparison below.
        copy.setEnabled(enabled);
        copy.setTitle(normalizePath(disabledRoots));
        copy.setAuthor(normalizePath(serverRoots));
        copy.setSource(normalizePath(excludedRoots));
        copy.setCategory(normalizePath(excludedPaths));

        // Have settings really changed?
        if (!farmSettings.equals(copy))
        {
            // Sent only when the normalized values differ from the last retrieved or accepted ones.
            // An unchanged apply adds no pending request.
            settingsService.invokeHandleIndex(this, copy);
            sentSettings = copy;

            increment("SetFarmAIESettings");
        }
    }

    /*
     * Drops a trailing backslash unless the path is a drive root; otherwise trims the path.
     */
    protected String normalizePath(String path)
    {
        // path must not be null. Example: "C:\Temp\" becomes "C:\Temp" and "C:\" stays as is. Only
        // one trailing backslash is dropped, and a path trimmed that way is not also trimmed of
        // spaces.
        if (path.endsWith("\\") && !path.endsWith(":\\"))
        {
            return path.substring(0, path.length() - 1);
        }
        else
        {
            return path.trim();
        }
    }

    /**
     * Called asynchronously when the farm settings were applied.
     * 
     * @param resp the server's response.
     */
    public void handleSetFarmAIESettings(ImaEvent resp)
    {
        // Finish up the request
        OperationResult res = settingsService.invokeBareE(resp);

        // On success the sent values become the baseline; the fields already hold them.
        if (res.isSuccess())
        {
            farmSettings = sentSettings;
        }
        else
        {
            AieErrorReporter.reportErrorWithResult(
                -1071579130,
                res);
        }

        // Cleared whatever the outcome, matching the add in applySettings.
        decrement("SetFarmAIESettings");
    }

}
