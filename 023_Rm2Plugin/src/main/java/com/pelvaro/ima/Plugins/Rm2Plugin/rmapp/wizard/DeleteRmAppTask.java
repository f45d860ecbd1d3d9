/*
 * Sends delete requests for one application or several, and handles their replies as a registered
 * document. The constructor used decides the mode: a null targetItems means single mode, and
 * setupViews maps the reply event to the matching handler. In single mode the handler is
 * unregistered after the one reply, or at once if sending fails. In multi mode the owning
 * DeleteAppAction's pendingCount counts outstanding replies, and confirmed and result record a
 * failure. reportWhenDone issues one summary error and unregisters when the count reaches zero,
 * with updates made under the targetItems lock.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;

public class DeleteRmAppTask
    extends BaseDocument
{
    private final DeleteAppAction parentTask;

    private ResourceTreeNode targetItem;
    private ResourceTreeNode [] targetItems;

    private RMAppSAL replyHandler;

    public DeleteRmAppTask(DeleteAppAction owner, ResourceTreeNode item)
    {
        super(item);
        parentTask = owner;

        targetItem = null;
        targetItems = null;

        replyHandler = new RMAppSAL(RmPlugin.getInstance());

        OperationResult returnStatus;
        targetItem = item;

        // Mapping and registration come before the send, so the handler is in place when the reply
        // arrives.
        setupViews();
        RmPlugin.registerHandler(this);

        HexId id = targetItem.getPrimaryValue();

        returnStatus = replyHandler.delete(this, id);

        if (returnStatus.isSuccess())
        {
        }
        else
        {
            // No reply will come, so the handler is removed here; the error text carries the
            // result in hex.
            String error = RmPlugin.getFormattedString("RMAPP_DELETE_SEND_ERROR", new String[] { Integer.toHexString(returnStatus.value)});
            ImaContext.getService().setIntProperty(error, returnStatus.value);
            RmPlugin.unregisterHandler(this);
        }
    }


    public DeleteRmAppTask(DeleteAppAction owner, ResourceTreeNode[] items)
    {
        super(null);
        parentTask = owner;
        targetItem = null;
        targetItems = null;

        replyHandler = new RMAppSAL(RmPlugin.getInstance());
        targetItems = items;

        // targetItems is set just above, so setupViews maps the multi-item handler.
        setupViews();
        RmPlugin.registerHandler(this);

        int len = items.length;
        // The count is set before any send, so an early reply decrements the full count.
        parentTask.pendingCount = len;
        for (int i = 0; i < len; i++)
        {

            HexId id = items[i].getPrimaryValue();

            
            // The id is passed twice, as the target and as the token.
            OperationResult returnStatus = replyHandler.deleteWithToken(this, id, id);

            if (!returnStatus.isSuccess())
            {
                String error = RmPlugin.getFormattedString("RMAPP_DELETE_SEND_ERROR", new String[] { Integer.toHexString(returnStatus.value)});
                
                ImaContext.getService().setIntProperty(error, returnStatus.value);
                // Example: with 3 items and the second send failing (i = 1), the count drops by 2
                // to 1, leaving the first item's reply to bring it to 0. If the first send fails,
                // it goes to 0 and reportWhenDone unregisters at once.
                synchronized (targetItems)
                {
                    // Items from this one on were never sent, so no replies will come for them.
                    parentTask.pendingCount -= (len - i);
                    reportWhenDone();
                }
                break;
            }
        }

    }

    public void setupViews()
    {
        if (targetItems == null)
        {
            createMapping(59, (short) 5, "handleRmAppDeleteReply");
        }
        else
        {
            createMapping(59, (short) 5, "handleRmAppsDeleteReply");
        }
    }

    public void handleRmAppDeleteReply(ImaEvent m)
    {
        decrement(RmAppState.DELETE_PENDING);
        OperationResult returnStatus;

        returnStatus = replyHandler.Delete_R(m);

        if (returnStatus.isSuccess())
        {
        }
        else
        {
            int ID;
            String error;
            // A status of 2 is reported with the timeout message, and one specific result code
            // gets its own message; any other code is shown in hex.
            if (m.getStatus() == 2)
            {
                error = RmPlugin.getString("RMAPP_TIMEOUT");
                ID = RmMessages.rmAppTimeout;
            }
            else if (returnStatus.value == -2146631679 )
            {
                error = RmPlugin.getString("RMAPP_WRITE_OLD_SERVER_ERROR");
                ID = returnStatus.value;
            }
            else
            {
                String[] repl = new String[1];
                repl[0] = Integer.toHexString(returnStatus.value);
                error = RmPlugin.getFormattedString("RMAPP_DELETE_ERROR", repl);

                ID = returnStatus.value;
            }
            ImaContext.getService().setIntProperty(error, ID);
        }
        // The handler is unregistered after any reply, whether it succeeded or failed.
        RmPlugin.unregisterHandler(this);
    }

    /**
     * Report once all outstanding replies have arrived: one summary error if any delete failed,
     * and the handler removed. Called with targetItems locked.
     */
    private void reportWhenDone()
    {
        if ((parentTask.pendingCount == 0))
        {

            // confirmed is set only by a failed reply, and the summary uses the result of the last
            // failure recorded.
            if (parentTask.confirmed)
            {
                String error = RmPlugin.getString("RMAPP_DELETE_REPLY_ERROR");
                ImaContext.getService().setIntProperty(error, parentTask.result.value);
            }

            RmPlugin.unregisterHandler(this);
        }
    }

    public void handleRmAppsDeleteReply(ImaEvent m)
    {
        synchronized (targetItems)
        {

            decrement(RmAppState.DELETE_PENDING);

            // Each reply counts down once, whatever its outcome.
            parentTask.pendingCount--;

            OperationResult returnStatus;


            returnStatus = replyHandler.Delete_R(m);

            if (!returnStatus.isSuccess())
            {
                HexId id = (HexId) m.getPayload();

                parentTask.confirmed = true;
                parentTask.result = returnStatus;
            }

            reportWhenDone();

        }

    }

    public void onActivate()
    {

    }
}
