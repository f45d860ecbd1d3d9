package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.UserSAL.BatchRequest;

class QueryResultHandler implements Scorer {
    private final GroupLoadThread owner;

    QueryResultHandler(GroupLoadThread owner) {
        this.owner = owner;
    }

    /**
     * Always returns 0. An event the account service cannot match is ignored without clearing the
     * running flag.
     */
    public int compare(ImaEvent evt) {
        if (GroupLoadThread.getViewOf(owner).getProvider().handleCallFunction(evt) == -1) {
            // bail on the whole thing
            return 0;
        }
        // This is the payload's own vector, and it is trimmed in place below.
        Vector subVector = ((BatchRequest) evt.getPayload()).remaining;
        Vector success = new Vector();
        OperationResult result = GroupLoadThread.getViewOf(owner).getProvider().readGroupMembersInto(evt, success);
        // An incomplete result is treated like success, so partial results still go through.
        // DC-unavailable is always reported; other failures are shown only when isNdsModeOf is true.
        if ((result.value != OperationResult.IMA_RESULT_SUCCESS) &&
            (result.value != OperationResult.IMA_RESULT_OPERATION_INCOMPLETE)) {
            if (result.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE) {
                GroupLoadThread.getViewOf(owner).showPdcUnavailable();
            } else if (GroupLoadThread.isNdsModeOf(owner)) {
                GroupLoadThread.getViewOf(owner).showBatchResolveError(result.value);
            }
        }
        // Always pull the success entries out of the submitted
        // vector, so we can figure out what we've still got...
        subVector.removeAll(success);
        // pass the results on into the selector
        GroupLoadThread.getSelectorOf(owner).addResults(subVector, success);
        // mark the load as no longer running
        GroupLoadThread.setRunning(owner, false);
        return 0;
    }
}
