/*
 * Applies one set of counter changes to many applications in batches, showing progress while it
 * runs. run resolves each application name to a folder id through the cache registry and sends
 * each batch through the owning view's document. It then advances the bar 25 steps, 400 ms apart,
 * before it builds the next batch. Names with no cached folder id are skipped but still use up a
 * place in their batch.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

import java.awt.Window;
import java.util.Vector;

class ApplyCountersProgressDialog extends ProgressView {

    public ApplyCountersProgressDialog(AddRemoveAppMetricsView aView, Vector first, Vector second, String appNames[], Window aParent) {
        super("ADD_REMOVE_APP_METRICS_MULTI_TITLE", "ADD_REMOVE_APP_METRICS_MULTI_TEXT", true, true, aParent);
        owner = aView;
        // Each batch of up to 25 names advances 25 steps, and at least one batch is always sent,
        // so the range covers every step of every batch.
        setRange(0, Math.max(1, (appNames.length + 24) / 25) * 25);
        firstGroup = first;
        secondGroup = second;
        this.appNames = appNames;
        showDialog();
    }

    public void run() {
        try
        {
            int delay = 400;
            int index = 0;
            boolean done = false;
            int group = 0;
            // Applications are sent in batches of 25
            while (!done) 
            {
                Vector applyTo = new Vector();
                for (int i = 0; i < 25 && index < appNames.length; i++)
                {
                    HexId folderId = AppCacheRegistry.findFolderId(appNames[index]);
                    if (folderId != null)
                    {
                        applyTo.addElement(folderId);
                    }
                    index++;
                }

                // firstGroup is passed as the additions and secondGroup as the removals. A batch
                // whose names all failed to resolve is still sent, with zero folders.
                owner.model.applyCountersToOtherApps(applyTo, firstGroup, secondGroup, this);
                for (int j = 0; j < 25; j++)
                {
                    Thread.sleep(delay);
                    incrementProgress();
                }

                // For example, 60 names give batches of 25, 25 and 10, which is 75 steps against a
                // range of 75. With no names at all, one empty batch is sent and the loop ends
                // because index 0 equals length 0.
                if (index == appNames.length)
                {
                    done = true;
                }
                group++;
            }
            closeDialog();
        }
        catch (InterruptedException ignore) { }
    }

    Vector firstGroup;
    Vector secondGroup;
    String appNames[];
    private final AddRemoveAppMetricsView owner;
}
