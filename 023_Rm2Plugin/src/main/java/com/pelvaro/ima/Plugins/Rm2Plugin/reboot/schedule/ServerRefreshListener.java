/*
 * Pushes the schedule to other servers: a new server selector is shown, and the chosen tree nodes
 * are turned into server ids. At most one license warning is shown, and the schedule document then
 * receives the ids and the stagger minutes and pushes them. A failed push shows an error box in
 * the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

class ServerRefreshListener implements ActionListener
{
    private final RebootScheduleView dialog;

    ServerRefreshListener(RebootScheduleView dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        this.dialog.extraPanel = new RebootOtherServersSelector();
        this.dialog.extraPanel.showDialog();
        Vector vector = this.dialog.extraPanel.getSelectedServers();
        // The selection is read right after showDialog returns; a null selection ends the action
        // with nothing changed or pushed.
        if (vector == null)
        {
            return;
        }

        Vector<Integer> serverList = new Vector<Integer>(vector.size());
        for (Enumeration e = vector.elements(); e.hasMoreElements(); )
        {
            com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode nextServer =
                    (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode) e.nextElement();
            serverList.addElement(new Integer(com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache.getIdOfServer(nextServer)));
        }

        // The loop breaks at the first licensed server, so one warning covers the whole list, and
        // it appears only while the status box is checked.
        for (Enumeration e = serverList.elements(); e.hasMoreElements(); )
        {
            Integer serverId = (Integer) e.nextElement();
            if (LicenseProcessor.isServerLicensed(serverId.intValue()) && this.dialog.isStatusChecked())
            {
                RebootScheduleView.warnMultiServerLicense(this.dialog);
                break;
            }
        }

        // setServers may reorder serverList so the document's own server comes first;
        // setServerMode then takes the stagger minutes.
        RebootScheduleView.getSchedule(this.dialog).setServers(serverList);
        RebootScheduleView.getSchedule(this.dialog).setServerMode(this.dialog.extraPanel.getStaggerMinutes());
        this.dialog.setActive2(false);
        if (!RebootScheduleView.getSchedule(this.dialog).pushToServers())
        {
            ImaContext.getService().showInfoIn(this.dialog, RmPlugin.getString(
                    "REBOOT_SCHDL_SVRS_ERR_MSG"), RmPlugin.getString(
                    "REBOOT_SCHDL_SVRS_ERR_TITLE"), 2);
        }
    }
}
