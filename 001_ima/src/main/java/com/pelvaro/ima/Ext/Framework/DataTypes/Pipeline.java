/*
 * processNext starts the queue head with this object as its Scorer, and the head stays queued. The
 * head's compare call scores with its own dispatcher or the fallback, removes the head and starts
 * the next, so invocations run one at a time.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Runs queued deferred invocations one after another, falling back to a
 * default dispatcher when an invocation has none of its own.
 */

public class Pipeline implements Scorer {

    private Scorer fallback = null;
    private Vector queue = null;

    /**
     * Keeps the given Vector itself rather than a copy, so the caller and the pipeline share one
     * queue.
     */
    public Pipeline(Scorer defaultdispatcher, Vector awaiters) {
        queue = awaiters;
        fallback = defaultdispatcher;
    }

    public Pipeline(Scorer defaultdispatcher) {
        this(defaultdispatcher, new Vector(3));
    }

    public void enqueue(DeferredInvocation di) {
        // Skips an invocation that equals one already queued.
        if (!queue.contains(di)) {
            queue.add(di);
        }
    }

    public void processNext() {
        if (queue == null || queue.isEmpty()) {
            return;
        }
        DeferredInvocation di = (DeferredInvocation)queue.get(0);
        di.invoke2(this);
    }

    public void clear() {
        if (queue != null) {
            queue.removeAllElements();
        }
    }

    public int compare(ImaEvent event) {
        Scorer dispatcher;
        // Throws on an empty queue, so call it only while an invocation started by processNext is
        // pending.
        DeferredInvocation di = (DeferredInvocation)queue.get(0);
        dispatcher = di.getDispatcher();
        if (dispatcher == null) {
            dispatcher = fallback;
        }
        int result = dispatcher.compare(event);
        queue.remove(0);
        processNext();
        return result;
    }


    public void dropFirst() {
        queue.remove(0);
        processNext();
    }

}
