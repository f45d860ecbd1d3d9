package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;

/**
 * Handles replies to ReportKeepAliveThread's keep-alive requests and reaches the service through
 * that thread's view.
 */
class KeepAliveHandler implements ResponseHandler {
    private final ReportKeepAliveThread ownerView;

    KeepAliveHandler(ReportKeepAliveThread reportkeepalivethread) {
        ownerView = reportkeepalivethread;
    }

    /**
     * The parsed statuses are discarded, and the caller sees only the result code.
     */
    public int handleResponse(DataMessage datamessage) {
        Vector vector = new Vector();
        CallResult result = ReportKeepAliveThread.getView(ownerView).reportService.KeepAlive_R(datamessage, vector);
        if (result.isFailure())
            ;
        return result.code;
    }

    public String toString() {
        return "ReportRendererView->ReportKeepAliveThread->KeepAlive Handler : ";
    }
}
