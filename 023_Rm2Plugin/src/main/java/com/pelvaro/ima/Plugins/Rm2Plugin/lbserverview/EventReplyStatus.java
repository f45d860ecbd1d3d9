package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

//============================================================
//
// Package export
//
//============================================================
/**
 * Gets set to 'replied' when a reply to an event is received.
 * This is used to indicate that the sender has been unblocked on the
 * thread waiting for the event.
 * When waiting you can check the status for a successful reply
 * or failure
 */
class EventReplyStatus {

    protected boolean replied;
    protected OperationResult status;
    private final ServerLightBoard owner;

    public EventReplyStatus(ServerLightBoard owner) {
        this.owner = owner;
        replied = false;
        // Starts as a failure, so a status read before any reply never looks like success.
        status = new OperationResult(
                OperationResult.IMA_RESULT_FAILURE);
    }

    public boolean isReplied() {
        return replied;
    }

    public OperationResult getStatus() {
        return status;
    }

    /**
     * The code is written into the existing status object before replied is set, so a reply is
     * never marked without its code.
     */
    public void setResultCode(int code) {
        status.value = code;
        replied = true;
    }

    /**
     * Only the code is taken from the given result; its other fields are not kept.
     */
    public void setStatus(OperationResult status) {
        setResultCode(status.value);
    }

    public String toString() {
        if (replied) {
            return new StringBuffer().append("EventReplyStatus[").append(status)
                    .append("]").toString();
        } else {
            return "EventReplyStatus[waiting]";
        }
    }
}
