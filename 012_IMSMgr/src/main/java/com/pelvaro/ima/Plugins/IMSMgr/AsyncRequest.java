/*
 * Request cookie that pairs the ReplyHandler to notify with its target, a kind code and a result
 * slot that the reply side fills in.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public final class AsyncRequest {

	public ReplyHandler handler;
	public Object target, result;
	public int kind;

	public AsyncRequest(ReplyHandler callback, Object info, int type) {
		handler= callback;
		target = info;
		kind   = type;
	}

}
