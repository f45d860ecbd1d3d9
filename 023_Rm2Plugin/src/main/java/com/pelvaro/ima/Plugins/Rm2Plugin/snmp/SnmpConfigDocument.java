package com.pelvaro.ima.Plugins.Rm2Plugin.snmp;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AlertHandlerSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DeviceInfo;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;

/** Startup and update logic for SNMP alert settings
 */
public class SnmpConfigDocument extends BaseDocument {

    /**
     * This is the tab context given to the constructor. It is used to open the edit dialog and in
     * toString.
     */
    ResourceTreeNode                         document;
    DeviceInfo                         config;
    AlertHandlerSal                    protocol;
    private SafeWaitCursor             busyIndicator   = new SafeWaitCursor();

    /**
     * configured becomes true only when a get reply decodes successfully. resetState clears both
     * flags before each new request.
     */
    boolean configured = false;
    boolean failed = false;

    
    /** @param document the tab document this object is associated with
     */
    public SnmpConfigDocument(ResourceTreeNode document) {
        super(document);

        this.document = document;
    }

    
    /**
     * has data been loaded for this document
     * 
     */
    public boolean isConfigured() {
        return configured;
    }
    
    protected void setupViews() {
        protocol = new AlertHandlerSal();

        // Each string must match the name of a reply method below. Renaming either method without
        // changing its string breaks the link.
        createMapping(protocol.getChannel(), (short) 64, "getSNMPConfigurationCompleted");
        createMapping(protocol.getChannel(), (short) 65, "setSNMPConfigurationCompleted");
    }

    protected void onActivate() {
        configured = false;
        failed = false;

        // The busy cursor appears only when the request was accepted. The matching completed
        // method hides it again.
        if (protocol.requestSnmpConfiguration(this).isSuccess()) {
            busyIndicator.show();
        }
    }

    
    public void getSNMPConfigurationCompleted(ImaEvent msg) {
        // config is replaced even when decoding fails. Views should check isConfigured before
        // reading config.name.
        config = new DeviceInfo();
        OperationResult result = protocol.decodeGetSNMPConfigurationReply(msg, config);

        // hide the wait cursor
        busyIndicator.hide();

        if (!result.isSuccess()) {
            failed = true;
        }
        
        // we succeeded in the getconfiguration call
        configured = !failed;

        // notify our view that we're done one way or the other
        markLoaded();
        DataUpdated();
    }


    /** sends the configuration back to the server
     */
    public void sendConfiguration() {
        // send the config back to the server
        if (protocol.requestSetSnmpConfiguration(this, config).isSuccess()) {
            busyIndicator.show();
        }
    }

    /** wrapper for sendConfiguration
     */
    public void resendConfiguration() {
        // The key handler calls this after the edit dialog has written the new name into config.
        sendConfiguration();
    }
    
    
    /** handle the server's reply for a set request
     * 
     * @param msg server reply
     */
    public void setSNMPConfigurationCompleted(ImaEvent msg) {
        busyIndicator.hide();

        // The cursor is hidden before decoding, so it is also cleared on a failed set.
        OperationResult result = protocol.decodeSetSNMPConfigurationReply(msg);

        // if we weren't able to set the data
        if (!result.isSuccess()) {
            // show an error ui
            showSetError(result);
        }
    }

    private void showSetError(OperationResult result) {

        // The error code is shown in hexadecimal; for example, 255 is shown as "ff".
        String[] params = { Integer.toHexString(result.value) };

        ImaContext.getService().setIntProperty(
         RmPlugin.getFormattedString("ALERTS_SNMP_SET_DATA_ERROR", params), RmMessages.alertsSnmpSetDataError);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "SnmpConfigDocument[" + document + "]";
    }
}

/* end of file */
