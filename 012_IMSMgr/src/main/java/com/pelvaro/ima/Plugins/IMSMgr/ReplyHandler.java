/*
 * Receives the status of an asynchronous request together with its AsyncRequest, and returns a
 * status.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public interface ReplyHandler {

	int processReply(int status, AsyncRequest info);

}
