package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

/**
 * Outcome of the save started by the alarm progress dialog. It starts as a failure that is not
 * done, so only a reported code can lead to success.
 */
class OperationState {

    public OperationState(AddRemoveDocument owner) {
        super();
        this.owner = owner;
        result = new ImaResult(ImaResult.IMA_RESULT_FAILURE);
        done = false;
    }

    public boolean isDone() {
        return done;
    }

    public ImaResult getResult() {
        return result;
    }

    public void setResult(int aResult) {
        result.code = aResult;
        done = true;
    }

    private final AddRemoveDocument owner;
    private ImaResult result;
    private boolean done;
}
