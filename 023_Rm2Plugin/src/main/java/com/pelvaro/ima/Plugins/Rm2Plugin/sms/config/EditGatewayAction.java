/*
 * Opens a GatewayEditView for the gateway selected in the view's gateway table, looking it up in
 * the owning SmsConfigDocument.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;

class EditGatewayAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction
{
	private final SmsConfigView view;
    EditGatewayAction(SmsConfigView view, String text, Icon icon)
    {
        super(text, icon);
	    this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        int selRow = view.gatewayTable.getSelectedRow();
        // With no row selected, getSelectedRow gives -1 and the action does nothing.
        if (selRow != -1)
        {
            SmsConfigDocument doc = (SmsConfigDocument)view.getOwner();
            // The row index doubles as the gateway index, as it does in GatewaysTableModel.
            SmsGateway g = doc.getSmsGateway(selRow);
            new GatewayEditView(view, doc, g).showDialog();
        }
    }
}
