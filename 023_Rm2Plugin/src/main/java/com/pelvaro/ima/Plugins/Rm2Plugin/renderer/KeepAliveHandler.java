/*
 * Handles a keep-alive reply: the owning thread's view parses it through its saver's KeepAlive_R,
 * and the parse result code becomes the value compare returns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class KeepAliveHandler implements Scorer {
    private final ReportKeepAliveThread ownerView;

    KeepAliveHandler(ReportKeepAliveThread reportkeepalivethread) {
        ownerView = reportkeepalivethread;
    }

    public int compare(ImaEvent datamessage) {
        Vector vector = new Vector();
        // ReportKeepAliveThread.getView supplies the view whose saver parses the reply; the
        // statuses collected in vector are dropped when compare returns.
        OperationResult result = ReportKeepAliveThread.getView(ownerView).saver.KeepAlive_R(datamessage, vector);
        if (result.isFailure())
            ;
        return result.value;
    }

    public String toString() {
        return "ReportRendererView->ReportKeepAliveThread->KeepAlive Handler : ";
    }
}
