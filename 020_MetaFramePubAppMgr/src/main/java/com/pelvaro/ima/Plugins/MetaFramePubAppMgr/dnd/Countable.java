/*
 * Reports how many items a batch holds, which ProgressPage uses as its progress bar's maximum.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

public interface Countable 
{
    public int count();

}
