package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import javax.swing.SwingUtilities;

/**
 * Collects the plug-ins' answers to the notice that a node is about to be removed. Every plug-in
 * that agrees releases one reference on the node; when the last one agrees, the node is removed
 * (see ResourceTreeNode.release). A refusal, an error or a timeout keeps the node.
 */
class ReplyHandler implements Scorer
{
    private final ListenerRegistry registry;
    private final ResourceTreeNode node;

    ReplyHandler(ListenerRegistry registry, ResourceTreeNode node)
    {
        this.registry = registry;
        this.node = node;
    }

    public int compare(ImaEvent reply)
    {
        boolean agreed = false;
        if (reply.getStatus() == ImaEvent.STATUS_SUCCESS)
        {
            try
            {
                agreed = reply.readBfValue().isSuccess();
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }
        }
        if (agreed)
            // on the event thread, as the farm tree paints the node's folder from its children
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    node.release();
                }
            });
        else
            node.setBusy(false);
        return 0;
    }
}
