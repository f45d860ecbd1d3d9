package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Provides access to settings for Pass Through Authentication
 */
public class PtaSettings
{
    /**
     * Name of the store section for Pass Through Authentication settings.
     */
    private static final String ptaSection = "PTA";

    /**
     * Name of PTA's Enabled value.
     */
    private static final String enabledValue = "Enabled";

    /**
     * Name of PTA's preferred server value.
     */
    private static final String serverValue = "Server";

    /**
     * Name of the profile value to support Passthrough Authentication.
     */
    private static final String ptaRegistryKey = "pta";

    /**
     * Name of the profile value holding a preferred server.
     */
    private static final String nmServerRegistryKey = "nmserver";

    /**
     * The preferred server set in this process. Used instead of the profile settings when overridden is true.
     */
    private static String cachedServer;

    /**
     * Has a PTA setting been changed in this process? If true, use the runtime values instead of the profile values.
     */
    private static boolean overridden = false;

    /**
     * Returns any profile setting for PTA.
     * 
     * @return Returns the profile setting for PTA, or returns null if there is none.
     */
    private static String readPtaValue()
    {
        return ImaContext.getProfile().getString(ptaRegistryKey, (String)null);
    }

    /**
     * Returns any profile setting for the preferred server.
     * 
     * @return Returns the profile setting for the preferred server, or returns null if there is none.
     */
    private static String readNmServerValue()
    {
        return ImaContext.getProfile().getString(nmServerRegistryKey, (String)null);
    }

    /**
     * Returns whether there is any setting for PTA.
     * 
     * @return Return true if there is a PTA profile value or an Enabled value in the store's PTA section, false
     * otherwise.
     */
    public static boolean hasPtaSetting()
    {
        String ptaSetup = readPtaValue();

        // Only presence counts here: a stored Enabled value of "false" still makes this return
        // true.
        if (ptaSetup == null)
            ptaSetup = ImaContext.getProfile().getValue(FarmStore.storeName, ptaSection, enabledValue, (String)null);

        return (ptaSetup != null);
    }

    /**
     * Returns if PTA is enabled for the current process.
     * 
     * @return Return true if PTA is enabled, and false if it is not enabled.
     */
    public static boolean isPtaEnabled()
    {
        // Any pta profile value enables PTA, whatever its text, until setPtaEnabled or
        // setPtaServer runs in this process; then the store's Enabled value decides, defaulting to
        // false.
        if (readPtaValue() != null  && ! overridden)
            return true;
        else
            return ImaContext.getProfile().getBoolean(FarmStore.storeName, ptaSection, enabledValue, false);
    }

    /**
     * Sets if PTA is enabled for the current process.
     * 
     * @param ptaEnabled True or false, depending on whether PTA is to be enabled.
     */
    public static void setPtaEnabled(final boolean ptaEnabled)
    {
        ImaContext.getProfile()
            .putEntry(FarmStore.storeName, ptaSection, enabledValue, ptaEnabled ? "true" : "false", true);
        // Also makes getPtaServer return cachedServer, which stays null unless setPtaServer has
        // run.
        overridden = true;
    }

    /**
     * Gets the preferred server. A value set in this process takes precedence, then the "pta" profile value, then the
     * "nmserver" profile value, then the store setting.
     * 
     * @return Returns the preferred server, or null if there is none.
     */
    public static String getPtaServer()
    {
        // Once overridden, cachedServer wins even when null and even over profile values.
        if (overridden)
            return cachedServer;

        // The pta profile value doubles as the server name.
        String server = readPtaValue();

        if (server != null)
            return server;

        server = readNmServerValue();

        if (server != null)
            return server;

        String srv = ImaContext.getProfile().getValue(FarmStore.storeName, ptaSection, serverValue,
            (String)null);
        if ("".equals(srv)) // null is saved as an empty string
            srv = null;

        return srv;
    }

    /**
     * Sets the preferred server.
     * 
     * @param server The preferred server.
     */
    public static void setPtaServer(final String server)
    {
        // Cached first so this process reads the new value back even when pta or nmserver profile
        // values exist.
        cachedServer = server;
        overridden = true;
        String val = server;

        // A null server is stored as "", which getPtaServer turns back into null.
        if (val == null)
            val = "";

        ImaContext.getProfile().putEntry(FarmStore.storeName, ptaSection, serverValue, val, true);
    }
}
