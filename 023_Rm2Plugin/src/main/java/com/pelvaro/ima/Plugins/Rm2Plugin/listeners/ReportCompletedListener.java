package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;

/**
 * Notified when a report run finishes, with its execution, session, folder and report index.
 */
public interface ReportCompletedListener
{
    public void reportCompleted(long  executionId,
                                int   sessionId,
                                FolderId folderId,
                                int   reportIndex);
}
