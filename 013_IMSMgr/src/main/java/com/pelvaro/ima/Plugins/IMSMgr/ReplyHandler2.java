package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * An interface implemented by any class able to process, or handle replies.
 */
public interface ReplyHandler2
{
    /**
     * Receives the id of the request the reply belongs to together with its result.
     */
    int processReply(int requestId, Object result);
} // ReplyHandler2 interface
