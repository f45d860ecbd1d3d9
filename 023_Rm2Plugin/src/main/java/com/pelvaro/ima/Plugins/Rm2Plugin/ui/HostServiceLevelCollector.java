package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Vector;

/**
 * Gathers the service levels of a batch of hosts (their ids, as Integers) in the background.
 */
class HostServiceLevelCollector
{
    private final FeatureFlags featureFlags;
    private final Vector batch;

    HostServiceLevelCollector(FeatureFlags featureFlags, Vector batch)
    {
        this.featureFlags = featureFlags;
        this.batch = batch;
    }

    void collect()
    {
        featureFlags.startQueryThread(batch.elements(), true, true, null, null);
    }
}
