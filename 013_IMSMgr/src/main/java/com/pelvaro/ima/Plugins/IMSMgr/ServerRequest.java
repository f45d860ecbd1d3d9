/*
 * Mutable request holder: the handler, id and input data are fixed at construction, and result is
 * filled in later, as KeyShortcutListener does before calling handler.processReply.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public final class ServerRequest
{
    public SelectionListener handler;
    public int requestId;
    public Object data;
    public Object result;
    
    public ServerRequest(final SelectionListener handler, final Object data, final int requestId) {
        super();
        this.handler = handler;
        this.data = data;
        this.requestId = requestId;
    }
}
