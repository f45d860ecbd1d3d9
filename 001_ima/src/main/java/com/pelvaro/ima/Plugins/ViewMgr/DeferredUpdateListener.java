package com.pelvaro.ima.Plugins.ViewMgr;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.list2.BasePanel;

/**
 * This class schedules the given task on the event thread when a
 * delete notification arrives; other notifications are ignored
 *
 */


class DeferredUpdateListener implements StringEventListener
{
    final private ViewMgrPanel owner;
    final private BasePanel    task;

    /**
    * base constructor
    */
    DeferredUpdateListener(ViewMgrPanel owner,BasePanel task)
    {
        this.owner = owner;
        this.task  = task;
    }

    /**
    * no op
    * @param username resource name
    */
    public void onAdd(String username)
    {
    }

    /**
    * no op rename resource
    * @param resName resource name
    */
    public void onRename( String resName )
    {
    }

    /**
     * schedules the task on the event thread
     * @param resName resource name
     */

    public void onDelete(String resName)
    {
        // Queued on the event thread, so the task runs after the current event whatever thread
        // reported the delete. Each delete queues one more run.
        SwingUtilities.invokeLater(task);
    }

    /**
    * no op select resource
    * @param resName resource name
    */
    public void onSelect(String resName)
    {
        //do nothing when selecting a view
    }
};
