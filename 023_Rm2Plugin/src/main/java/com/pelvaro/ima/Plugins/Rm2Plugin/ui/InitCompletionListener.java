/*
 * Runs when the blocking initialisation queries of FeatureFlags finish and marks FeatureFlags init
 * as done; the data object is ignored.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

class InitCompletionListener
    implements CompletionListener
{

    private final FeatureFlags featureFlags;

    InitCompletionListener(FeatureFlags featureFlags)
    {
        this.featureFlags = featureFlags;
    }

    public void serviceLevelQueriesCompleted(Object data)
    {
        FeatureFlags.initDone = true;
    }
}
