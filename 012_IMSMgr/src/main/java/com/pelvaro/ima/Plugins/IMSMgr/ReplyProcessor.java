package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * Receives the result of a server group enumeration: the reply status and the servers read.
 */
interface ReplyProcessor {

	int processReply(int status, Object result);

}
