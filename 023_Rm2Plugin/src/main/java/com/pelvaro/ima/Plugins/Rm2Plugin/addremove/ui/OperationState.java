/*
 * Shared between a save and its progress dialog. It starts as a failure result with done false.
 * setResult stores the code and marks it done, which the dialog polls to stop waiting.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

class OperationState {

    public OperationState(AddRemoveDocument owner) {
        super();
        this.owner = owner;
        result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);
        done = false;
    }

    public boolean isDone() {
        return done;
    }

    public OperationResult getResult() {
        return result;
    }

    public void setResult(int aResult) {
        result.value = aResult;
        done = true;
    }

    private final AddRemoveDocument owner;
    private OperationResult result;
    private boolean done;
}
