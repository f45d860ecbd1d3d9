package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.treeselect.ServerSelectorDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

class ApplyToServersListener implements ActionListener
{
    final private AlarmDataCaptureScheduleView view;

    ApplyToServersListener(AlarmDataCaptureScheduleView view)
    {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        // An invalid schedule stops here. validate(true) has already shown the error.
        if (!view.setExpanded(true))
        {
            return;
        }

        // Get the names of the servers to receive this schedule.

        if (!CacheManager.isLoaded())
        {
            ImaContext.getService().setIntPropertyOn(view,
                RmPlugin.getString("ALARM_DAT_CAP_SCHED_ENUM_SERVERS_ERR"),
                    RmMessages.alarmDatCapSchedEnumServersErr);
            return;
        }

        // Server ids with no known name are left out of the choices offered.
        Vector serverNames = new Vector();
        Enumeration idEnum = CacheManager.getCachedIds();

        while (idEnum.hasMoreElements())
        {
            Integer serverId = (Integer) idEnum.nextElement();
            String name = DocumentUtils.getInstance().getNameById(serverId);

            if (name != null)
            {
                serverNames.addElement(name);
            }
        }

        // Open the server selector dialog.
        // Pass in the vector of names.

        ServerSelectorDialog dialog = new ServerSelectorDialog(serverNames);
        dialog.display();

        // The selection is stored on the view before the null check below. A null selection counts
        // as a cancelled dialog.
        String[] selectedNames = dialog.getSelectedNames();
        AlarmDataCaptureScheduleView.setServerNames(view, selectedNames);

        // If the output was not cancelled, do the rest with the selections.

        if (AlarmDataCaptureScheduleView.serverNamesOf(view) == null)
        {
            return;
        }

        // Set the document to the current schedule values in the UI and
        // send an update to all servers just selected.

        if (AlarmDataCaptureScheduleView.documentOf(view) != null)
        {
            // The document gets the values now on screen, not the last loaded ones, so unsaved
            // edits are what get sent.
            AlarmDataCaptureScheduleView.documentOf(view).setSchedule(
                AlarmDataCaptureScheduleView.startHourValuesOf(view),
                AlarmDataCaptureScheduleView.stopHourValuesOf(view),
                AlarmDataCaptureScheduleView.monitorValuesOf(view),
                    AlarmDataCaptureScheduleView.wholeDayValuesOf(view));

            // Sends only if the document has a loaded schedule. Names without a server id are
            // dropped.
            AlarmDataCaptureScheduleView.documentOf(view).sendUpdateByNames(selectedNames);
        }
    }
}
