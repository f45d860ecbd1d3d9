/*
 * Read-only access to loaded metric records: a loaded flag, the full list, and lookup by key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import java.util.Vector;

interface MetricPropertiesSource
{
    public abstract boolean isLoaded();

    public abstract Vector getMetricProperties();

    public abstract MetricProperties getMetricProperty(String paramString);
}
