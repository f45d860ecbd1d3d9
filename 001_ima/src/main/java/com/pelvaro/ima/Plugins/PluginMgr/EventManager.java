package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import javax.swing.SwingUtilities;

/**
 * A class that manages channel ids and timeouts of events. Registered events get channel ids starting at a high
 * value, so that 0 always means "no channel".
 * 
 * All access to the IMA Event Manager should be synchronized as it is accessed by different threads
 * 
 * The registered events are kept in a linked list, with new events added at the head, and in the buckets array indexed
 * by channel id.
 */
public final class EventManager extends Thread
{
    /**
     * head is the newest node; prev leads toward older nodes and next toward newer ones, so
     * head.next is null.
     */
    private LinkedNode head;
    private LinkedNode[] buckets;

    private int nextId;

    /**
     * One bucket per channel id: 69999 - 5000 + 1 = 65000.
     */
    private static final int BUCKET_COUNT = 65000;

    private static final int MIN_CHANNEL_ID = 5000; // cannot be 0
    /**
     * Ids run from 5000 to 69999 and then wrap to 5000; the bucket index is id - 5000, e.g. 69999
     * maps to 64999.
     */
    private static final int MAX_CHANNEL_ID = 69999; // only 65K
    // channels
    private IMAPluginManager farm;

    @Override
    public String toString()
    {
        return "IMAEventMgr";
    }

    private Object lock = new Object();

    /**
     * Constructor
     */
    public EventManager(final IMAPluginManager farm)
    {
        this.farm = farm;

        nextId = MIN_CHANNEL_ID; // must not be 0
        head = null;
        buckets = new LinkedNode[BUCKET_COUNT];

        start();
    }

    // ------------------------- Methods for thread ---------------------------

    /**
     * Counts down the timeout of every registered event once a second and delivers the events that run out.
     */
    public void run()
    {
        // One second intervals
        final int delta = 1000;

        while (true)
        {
            // Sleep for one second
            try
            {
                Thread.sleep(delta);
            }
            catch (final Exception e)
            {
            }

            synchronized (lock)
            {
                LinkedNode cur = head;
                LinkedNode next = null;

                while (cur != null)
                {
                    // Read before delivery, which unlinks cur from the list and clears its bucket.
                    next = cur.prev;

                    if (cur.value != null)
                    {
                        int rem = cur.value.getTimeout();

                        // rem is the value after the decrement: a timeout of 3 is delivered on the
                        // third tick, and 0 or less on the first.
                        cur.value.setTimeout(-- rem);

                        if (rem <= 0)
                        {
                            cur.value.setStatus(2);
                            // The registered event is delivered through its own channel id, which
                            // removes it; no result object is filled.
                            deliverEvent(cur.value, null);
                        }
                    }

                    cur = next;
                }
            }
        }
    }

    // ------------------------ non-synchronized methods ----------------------
    // -------- these must be private or a client of the EventManager --------
    // -------- must be sure to synchronize around the call to set/unSet -----
    // ----------------------- in order to guarantee correctness ------------ 

    /**
     * Removes the event from the queue.
     */
    protected synchronized void unregisterEvent(final ImaEvent event)
    {
        synchronized (lock)
        {
            // Ids outside 5000..69999, including 0 for no channel, are ignored.
            final int id = event.getChannelId() - MIN_CHANNEL_ID;

            if (id >= 0 && id < BUCKET_COUNT)
            {
                if (removeFromBucket(id) != null)
                    ;
            }
        }
    }

    /**
     * Removes all registered events.
     */
    protected void clearEvents()
    {
        synchronized (lock)
        {
            LinkedNode cur = head;
            int id = 0;
            head = null;

            while (cur != null)
            {
                id = cur.value.getChannelId() - MIN_CHANNEL_ID;
                buckets[id] = null;
                cur = cur.prev;
            }
        }
    }

    /**
     * Stuff the event on the queue and time it out
     */
    protected void registerEvent(final ImaEvent event)
    {
        synchronized (lock)
        {
            // The lock covers both enqueueing and assigning the id, so the timer thread never sees
            // the new node without its channel id.
            event.setChannelId(enqueue(event));
        }
    }

    protected boolean postEvent(final ImaEvent event, final OperationResult result)
    {
        boolean return_value;

        synchronized (lock)
        {
            return_value = deliverEvent(event, result);
        }

        return return_value;
    }

    // ------------------------ Private methods -------------------------

    /**
     * Takes the registered event with the event's channel id off the queue, copies its data to the event and hands the
     * event to the session or to the owner.
     */
    private boolean deliverEvent(final ImaEvent event, final OperationResult result)
    {
        int id;
        LinkedNode node;

        if (result != null)
        {
            // The result starts as failure and becomes success only once the event is handed to a
            // session or an owner.
            result.value = OperationResult.IMA_RESULT_FAILURE;
        }

        id = event.getChannelId();

        // 0 means no channel
        if (id == 0)
        {
            // Channel 0 never matches a registered event; only the handler is cleared.
            event.setOwner((Scorer)null);
            return false;
        }

        id -= MIN_CHANNEL_ID;

        if (id >= 0 && id < BUCKET_COUNT)
        {
            node = removeFromBucket(id);

            if (node != null)
            {
                if (node.value != null)
                {
                    // The passed event may be another object carrying the same channel id; it
                    // takes owner, session, payload and expired flag from the registered one.
                    DataProvider session = node.value.getSession();

                    event.setOwner(node.value.getOwner());
                    event.setSession(session);

                    event.setPayload(node.value.getPayload());

                    event.setExpired(node.value.getExpired());

                    event.setValid(false);

                    if (session != null)
                    {
                        // With a session, success depends only on receiveEvent returning
                        // IMA_RESULT_SUCCESS; the owner is not used.
                        if (OperationResult.IMA_RESULT_SUCCESS == session.receiveEvent(event))
                        {
                            if (result != null)
                            {
                                result.value = OperationResult.IMA_RESULT_SUCCESS;
                            }
                        }
                    }
                    else if (event.getOwner() != null)
                    {
                        ItemDispatcher runnable = new ItemDispatcher(this, event);

                        // The owner's handler never runs inside this call, which holds lock:
                        // expired events get a new thread, others go to the Swing event queue.
                        if (event.getExpired())
                        {
                            Thread thread = new Thread(runnable, "Handle Event");
                            thread.start();
                        }
                        else
                        {
                            // post the request to the plugin.
                            SwingUtilities.invokeLater(runnable);
                        }

                        if (result != null)
                        {
                            result.value = OperationResult.IMA_RESULT_SUCCESS;
                        }
                    }
                    else
                    {
                        System.out
                            .println(new StringBuffer().append("EVTDBG: EvtMgr - plugin is null and listener is null! Event ")
                                .append(event).toString());
                    }
                }
                else
                {
                    System.out
                        .println(new StringBuffer()
                            .append("EVTDBG: EvtMgr - Channel event is null! Probably wrong channel ID. Event ")
                            .append(event).toString());
                }
            }

            // True whenever the id is in range, even if no event was registered under it.
            return true;
        }

        System.out
            .println(new StringBuffer().append("EVTDBG: EvtMgr - Invalid channel id! Event ").append(event)
                .toString());

        return false;
    }

    /**
     * Remove from bucket and unlink the node from the list
     */
    private LinkedNode removeFromBucket(final int id)
    {
        LinkedNode node = null;

        try
        {
            node = buckets[id];
        }
        catch (final Exception e)
        {
            // Got null, bucket is out of range, ... ignore
        }

        if (node != null)
        {
            buckets[id] = null;

            if (node == head)
            {
                head = node.prev;

                if (head != null)
                    head.next = null;
            }
            else
            {
                // A node other than head always has a newer neighbour, so node.next is non-null
                // here.
                node.next.prev = node.prev;

                if (node.prev != null)
                {
                    node.prev.next = node.next;
                }
            }
        }

        return node;
    }

    // This never returns 0, since these ID will be valid channel ID, and
    // we want the 0 ID to be interpreted as a "no channel"
    private int enqueue(final ImaEvent event)
    {
        // the new node becomes the head
        head = new LinkedNode(event, head);

        // update next ID
        int id = nextId++;

        // Wraps so ids stay within the bucket range and never reach 0.
        if (nextId > MAX_CHANNEL_ID)
            nextId = MIN_CHANNEL_ID;

        buckets[id - MIN_CHANNEL_ID] = head;

        return id;
    }

}
