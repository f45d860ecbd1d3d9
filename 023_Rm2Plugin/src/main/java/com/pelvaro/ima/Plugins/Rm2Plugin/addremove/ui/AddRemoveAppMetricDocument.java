/*
 * Backs a dialog that picks which metric counters an application folder monitors, by sending
 * requests to the primary FMS through a MonitorSal handler. Activation asks for the full counter
 * list (4112). Its reply stores the names and then asks for the folder's configured counters
 * (4109). That reply builds checkable items and sets loaded. Saving splits the view's selection
 * into adds and removes and sends them with 4103. Request 4135 sends the same change for many
 * folders at once. Replies come back to the handler methods named in setupViews.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics.AppMetricPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.util.Vector;

public class AddRemoveAppMetricDocument extends BaseDocument {

    public AddRemoveAppMetricDocument(ResourceTreeNode pcontext, AddRemoveAppMetricsView pview) {
        super(pcontext);
        counterNames = null;
        requestHandler = new MonitorSal();
        items = new Vector();
        hasRemovals = false;
        loaded = false;
        context = pcontext;
        controller = pview;
        setupViews();
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void setupViews() {
        // The handler names are given as strings, so renaming any of these methods also means
        // changing the matching string here.
        createMapping(23, (short)4112, "handleGetCounterListCompleted");
        createMapping(23, (short)4109, "handleGetConfiguredCounterListCompleted");
        createMapping(23, (short)4103, "sendAppCounterDetailsUdateCompleted");
        createMapping(23, (short)4135, "handleApplyAddRemoveCountersToOtherApps_Nile_Completed");
    }

    public void onActivate() {
        requestCounterList();
    }

    public void requestConfiguredCounters() {
        CommandBuffer data = new CommandBuffer();
        data.writePayload(context.getPrimaryValue());
        if (!MonitorSal.reportFailure(requestHandler.execute((short)4109, FmsMonitor.getPrimaryFms(), data, this), RmPlugin.getString("RMAPP_GET_APP_COUNTER_LIST_ERR"), RmMessages.rmAppGetAppCounterListErr)) {
            return;
        } else {
            return;
        }
    }

    public void handleGetConfiguredCounterListCompleted(ImaEvent data) {
        // The reply holds a result byte (0 for success), then a count, then that many counter
        // names; any other byte or a read error leaves loaded unchanged.
        if (MonitorSal.isSuccess(data)) {
            try
            {
                if (data.readByte() == 0)
                {
                    int count = data.readInt();
                    String lst[] = new String[count];
                    for (int i = 0; i < count; i++)
                    {
                        lst[i] = data.readString();
                    }

                    // Depends on counterNames from the 4112 reply, which is why this request is
                    // only sent after that reply is handled.
                    buildCounterItems(lst);
                    loaded = true;
                }
            }
            catch (Exception ignore) {
            }
        }
        // Called on every path, so the view refreshes even when the reply failed.
        DataUpdated();
    }

    public void requestCounterList() {
        MonitorSal.reportFailure(requestHandler.execute((short)4112, FmsMonitor.getPrimaryFms(), MonitorSal.EMPTY_ARGS, this), RmPlugin.getString("DOC_UTILS_REQUEST_APP_COUNTER_LIST_FAILED"), RmMessages.docUtilsRequestAppCounterListFailed);
    }

    public void handleGetCounterListCompleted(ImaEvent data) {
        boolean handled = false;
        // Status 1 or 2 is treated as a failure without reading the payload; the readByte below is
        // outside any try, so a read error propagates to the caller.
        if (data.getStatus() == 1 || data.getStatus() == 2) {
            handled = false;
        } else
        if (data.readByte() == 0) {
            int count = data.readInt();
            counterNames = new String[count];
            for (int i = 0; i < count; i++)
            {
                counterNames[i] = data.readString();
            }

            handled = true;
        }
        if (!handled)
        {
            loaded = false;
            DataUpdated();
        } else
        {
            requestConfiguredCounters();
        }
    }

    /**
     * Makes one item for each known counter, in counterNames order, and checks it if its name is
     * in selected. For example, all {A,B,C} with selected {C,X} gives A and B unchecked and C
     * checked; X is dropped because it is not a known counter.
     */
    private void buildCounterItems(String selected[]) {
        String all[] = counterNames;
        items = new Vector();
        for (int i = 0; i < all.length; i++)
        {
            boolean checked = false;
            for (int j = 0; j < selected.length; j++)
            {
                if (all[i].equals(selected[j]))
                {
                    checked = true;
                }
            }

            items.addElement(new CheckableItem(all[i], checked));
        }

    }

    protected void OnOK() {
        saveChanges();
    }

    public void saveChanges() {
        // With nothing assigned, no request is sent and the dialog simply closes.
        if (controller.hasAssignedMetrics())
        {
            sendAppCounterDetails(context.getPrimaryValue());
        } else
        {
            controller.hideDialog();
        }
    }

    public void applyChanges() {
        if (controller.hasAssignedMetrics())
        {
            sendAppCounterDetails(context.getPrimaryValue());
            // Unlike saveChanges this keeps the dialog open, and it disables button 1 whatever the
            // send returned; resetSelections enables it again.
            setBusy(false);
            getActionHandler().setButtonsEnabled(1, false);
        }

    }

    /**
     * Uses the same layout as sendAppCounterDetails (folder, removals, additions), with a removal
     * count of 0, so every name is sent as an addition.
     */
    public boolean sendCounterUpdate(Vector names, HexId folderId) {
        CommandBuffer data = new CommandBuffer();
        data.writePayload(folderId);
        data.writeInt(0);
        data.writeInt(names.size());
        for (int i = 0; i < names.size(); i++)
        {
            data.writeString((String)names.elementAt(i));
        }

        if (!MonitorSal.isSuccess(requestHandler.execute((short)4103, FmsMonitor.getPrimaryFms(), data, this)))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public boolean sendAppCounterDetails(HexId folderId) {
        Vector adds = new Vector();
        Vector removes = new Vector();
        controller.splitSelection(adds, removes);
        CommandBuffer data = new CommandBuffer();
        data.writePayload(folderId);
        data.writeInt(removes.size());
        for (int i = 0; i < removes.size(); i++)
        {
            data.writeString((String)removes.elementAt(i));
        }

        // Removals are written before additions, so the reply side must read them in that order.
        data.writeInt(adds.size());
        // hasRemovals is set from whether any counters are being added; the reply handler uses it
        // to decide whether to offer the configure prompt.
        if (adds.size() > 0)
        {
            hasRemovals = true;
        } else
        {
            hasRemovals = false;
        }
        for (int i = 0; i < adds.size(); i++)
        {
            data.writeString((String)adds.elementAt(i));
        }

        if (!MonitorSal.isSuccess(requestHandler.execute((short)4103, FmsMonitor.getPrimaryFms(), data, this)))
        {
            showUpdateError();
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Reply byte 0 is success. Byte 1 carries a new primary FMS id, which is stored, but the reply
     * still counts as an error. Any other byte, a bad status or a read failure also shows the
     * update error.
     */
    public void sendAppCounterDetailsUdateCompleted(ImaEvent data) {
        boolean error = true;
        if (MonitorSal.isSuccess(data))
        {
            try
            {
                byte resultDetail = data.readByte();
                if (resultDetail == 0)
                {
                    error = false;
                } else
                if (resultDetail == 1)
                {
                    FmsMonitor.setPrimaryFms(data.readInt());
                }
            }
            catch (Exception ignore) {
            }
        }
        if (error)
        {
            showUpdateError();
        } else
        {
            // Asks only when counters were added; a confirm result of 0 opens the properties view
            // when the folder has value 354 or 9.
            if (hasRemovals && ImaContext.getService().showConfirm(RmPlugin.getString("ADD_REMOVE_ALARMS_DO_WANT_T_CONFIGURE"), context.toString(), 0) == 0)
            {
                controller.hideDialog();
                if (context.hasValue((short)354) || context.hasValue((short)9))
                {
                    new AppMetricPropertiesView(context, "");
                }
            }
            // Runs on every success path, so the dialog closes whether or not the prompt was
            // shown.
            controller.hideDialog();
        }
    }

    protected void showUpdateError() {
        String message = RmPlugin.getString("RMAPP_UPDATE_APP_COUNTER_DETAILS_REPLY_ERR");
        int err = RmMessages.rmAppUpdateAppCounterDetailsReplyErr;
        ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), message, err);
    }

    protected void OnCancel() {
        controller.hideDialog();
    }

    /**
     * The payload holds the folder count and each folder id, then the removals, then the
     * additions, so the parameter order (adds, then removes) differs from the wire order. The view
     * is kept in progress so that the reply handler can close it on failure.
     */
    public boolean applyCountersToOtherApps(Vector applyTo, Vector addCounters, Vector removeCounters, ProgressView view) {
        progress = view;
        CommandBuffer data = new CommandBuffer();
        data.writeInt(applyTo.size());
        int i = 0;

        // Writes every folder id in applyTo, in order; an empty vector writes only the count 0.
        do
        {
            if (i >= applyTo.size())
            {
                break;
            }

            HexId folderId = (HexId)applyTo.elementAt(i);
            data.writePayload(folderId);
            i++;
        }
        while (true);
        data.writeInt(removeCounters.size());
        for (i = 0; i < removeCounters.size(); i++)
        {
            data.writeString((String)removeCounters.elementAt(i));
        }

        data.writeInt(addCounters.size());
        for (i = 0; i < addCounters.size(); i++)
        {
            data.writeString((String)addCounters.elementAt(i));
        }

        if (!MonitorSal.isSuccess(requestHandler.execute((short)4135, -9999999, data, this, 300, (short)1, null)))
        {
            view.closeDialog();
            ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_APP_METRICS_MULTI_ERR"), RmMessages.addRemoveAppMetricsMultiErr);
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Only failures act here: a bad status, a read error or a nonzero byte closes the stored
     * progress view and reports the error. Success does nothing.
     */
    public void handleApplyAddRemoveCountersToOtherApps_Nile_Completed(ImaEvent data) {
        boolean handled = false;
        if (MonitorSal.isSuccess(data))
        {
            try
            {
                handled = data.readByte() == 0;
            }
            catch (Exception ignore) { }
        }
        if (!handled)
        {
            progress.closeDialog();
            ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_APP_METRICS_MULTI_ERR"), RmMessages.addRemoveAppMetricsMultiErr);
        }
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Unchecks every item and re-enables button 1, which undoes the disabled state left by
     * applyChanges.
     */
    public void resetSelections() {
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            item.setChecked(false);
        }

        controller.repaintMetrics();
        setBusy(true);
        getActionHandler().setButtonsEnabled(1, true);
    }

    public String toString() {
        return "AddRemoveAppMetricDocument : ";
    }

    protected ResourceTreeNode context;
    protected MonitorSal requestHandler;
    /**
     * Stays null until a successful 4112 reply fills it.
     */
    protected String counterNames[];
    protected AddRemoveAppMetricsView controller;
    protected Vector items;
    protected boolean hasRemovals;
    protected boolean loaded;
    protected ProgressView progress;
}
