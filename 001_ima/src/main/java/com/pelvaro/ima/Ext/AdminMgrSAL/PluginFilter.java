package com.pelvaro.ima.Ext.AdminMgrSAL;

/**
 * Notification filter bound to a plugin ID.
 */

public class PluginFilter extends NotifyFilter {
    // Plugin ID. Used in all tests for equality.
    private short pluginId;

    /**
     * Create a filter for the given plugin.
     * 
     * @param interfaceCode plugin ID.
     */
    public PluginFilter(short interfaceCode) {
        super();

        pluginId = interfaceCode;
    }
    
    /**
     * Get the interface plugin code.
     * 
     * @return plugin ID.
     */
    public short getPluginId() {
        return pluginId;
    }    

    /**
     * Compair the contents of the given filter to this one for equality.
     * 
     * @param comparison an incoming filter to test.
     * 
     * @return equality status.
     */
    public boolean equals(Object comparison) {
        // Two filters are equal only if both the plugin ID and the filter mode and criteria agree.
        return (null != comparison && comparison instanceof PluginFilter
                && pluginId == ((PluginFilter) comparison).pluginId && super
                .equals(comparison));
    }

    /**
     * Hash code combining the plugin ID and the filter.
     * 
     * @return hash code.
     */
    public int hashCode() {
        // The short is widened with sign extension before the XOR, so a negative ID sets all the
        // high bits.
        return pluginId ^ super.hashCode();
    }

    /**
     * Debug description.
     * 
     * @return information string.
     */
    public String toString() {
        String output = "Plugin ID: " + pluginId + "\n";

        output += super.toString();

        return output;
    }
}
