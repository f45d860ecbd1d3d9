/*
 * Single callback identifying a finished report by execution id, session id, folder and report
 * index.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public interface ReportCompletedListener
{
    public void reportCompleted(long  executionId,
                                int   sessionId,
                                HexId folderId,
                                int   reportIndex);
}
