/*
 * Configures the metric properties page for a server by filling in the MetricPropertiesPage hooks.
 * It supplies a MetricPropertiesDocument model, a ServerPropertiesEventHandler and a lazily built
 * ApplyToOtherServersAction shared by the button and the menu, and it turns on both the threshold
 * button and the script tab. The event handler applies the selected metrics through
 * applyToServers, which turns list indices into MetricProperties, repeats each server name
 * defaultInstanceCount times and starts a ServerMetricUpdateThread. Other classes of the package
 * reach a per-view RmMonitorSdbsal and the replicate step through the static helpers.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ServerMetricPropertiesView extends MetricPropertiesPage
{
    //------------------------------------------------------------------------------
    protected ServerMetricUpdateThread applyPanel;
    /**
     * Holds the thread from the last replicate call, and each call replaces it.
     */
    protected ServerMetricReplicateThread serverDialog;

    //------------------------------------------------------------------------------
    private int defaultInstanceCount;
    private ApplyToOtherServersAction applyAction;
    /**
     * Created together with the view, so each page has its own helper, handed out by
     * getThresholdHelper.
     */
    private RmMonitorSdbsal thresholdHelper =
            new RmMonitorSdbsal(RmPlugin.getInstance());

    //------------------------------------------------------------------------------
    static final int maxPageSize = 15000;
    static final int maxNameLength = 8;

    public ServerMetricPropertiesView(ResourceTreeNode obj, String type, String instance)
    {
        super(obj);
        // Unlike the application page, the metric key is preselected from the caller's type.
        selectedMetricKey = type;
        selectedMetricInstance = instance;
        // defaultInstanceCount is the number of copies of each server name in applyToServers. Only
        // this constructor sets it, and it sets it to 1, so the expanded list matches the server
        // list.
        defaultInstanceCount = 1;
    }

    //------------------------------------------------------------------------------
    public ServerMetricPropertiesView(ResourceTreeNode obj,
                                            String type,
                                            String instance,
                                            boolean defaultSel)
    {
        this(obj, type, instance);
        // useDefaultSelection is set after the three-argument constructor has finished.
        useDefaultSelection = defaultSel;
    }

    //------------------------------------------------------------------------------
    protected String getTitle()
    {
        return "rmsServer_Metric_Properties";
    }

    //------------------------------------------------------------------------------
    protected String getPageId()
    {
        return RmPlugin.getFormattedString("METRIC_PROPS_2_SERVER_TITLE",
                new String[]{target.getName()});
    }

    //------------------------------------------------------------------------------
    protected MetricPropertiesSource createModel()
    {
        return new MetricPropertiesDocument(target);
    }

    //------------------------------------------------------------------------------
    protected InputBinding createDataContext()
    {
        return new ServerPropertiesEventHandler(this, 20);
    }

    //------------------------------------------------------------------------------
    protected JButton createExtraButton()
    {
        return new JButton(getApplyAction());
    }

    //------------------------------------------------------------------------------
    protected boolean hasThresholdButton()
    {
        return true;
    }

    //------------------------------------------------------------------------------
    protected boolean hasScriptTab()
    {
        // Both hooks return true here, so the page shows the threshold button and the script tab,
        // and CopyConfigAction passes true to ApplyMetricConfigDialog.
        return true;
    }

    //------------------------------------------------------------------------------
    protected void onSelectionChanged()
    {
        // Applying to other servers needs more than one cached server, and the reset action needs
        // more than one metric property entry.
        getApplyAction().setEnabled(RmServerCache.getCount() > 1);
        getResetAction().setEnabled(metricModel.getMetricProperties().size() > 1);
    }


    //------------------------------------------------------------------------------
    protected boolean isCompactLayout()
    {
        // Unlike the application page, the flag and version lookups use the server of the page's
        // own target rather than FmsMonitor's primary id.
        int serverID = DocumentUtils.getServerId(target);
        String server = RmServerCache.getNameById(serverID);
        int lpwWTS = FeatureFlags.getFlag(serverID,
                (short) 23,
                (short) 5);

        // The page is compact only when the flag reads 1 and the major level is at least 3; &&
        // skips the version lookup when the flag has any other value.
        return (lpwWTS == 1) && (ServerVersionRegistry.getServerMajorLevel(server) >= 3);
    }


    //------------------------------------------------------------------------------
    protected JMenuBar createMenuBar()
    {
        JMenuBar jMenuBar = new JMenuBar();
        JMenu jMenu =
                ComponentFactory.createLabelledPanel("METRIC_PROPS_2_ACTIONS_MENU", false);

        // The menu item and the extra button share one action, so the enabling in
        // onSelectionChanged covers both.
        JMenuItem jMenuApplyThis =
                ComponentFactory.createMenuItem(getApplyAction(), "METRIC_PROPS_2_APPLY_TO_OTHER_SERVERS");

        JMenuItem jMenuCopyConfig =
                ComponentFactory.createMenuItem(getResetAction(), "METRIC_PROPS_2_COPY_CONFIG");

        jMenu.add(jMenuApplyThis);
        jMenu.add(jMenuCopyConfig);

        jMenuBar.add(jMenu);

        return jMenuBar;
    }

    //------------------------------------------------------------------------------
    public String toString()
    {
        return "ServerAlarmPropertiesView2 : ";
    }

    //------------------------------------------------------------------------------
    public BaseAction getApplyAction()
    {
        // The action is built once, on first use, so every caller shares the same action and its
        // enabled state.
        if (applyAction == null) applyAction = new ApplyToOtherServersAction(this);

        return applyAction;
    }


    //------------------------------------------------------------------------------
    protected void applyToServers(int[] metrics, String[] servers)
    {

        // A null server array returns at once, before the selection is read.
        if (servers == null) {
            return;
        }

        String[] expandedServerNames;

        // The array holds servers.length times defaultInstanceCount names. Example: servers {A, B}
        // with a count of 2 gives {A, A, B, B}, and with the count of 1 set by the constructor it
        // gives {A, B}.
        expandedServerNames = new String[servers.length * defaultInstanceCount];

        for (int i = 0; i < servers.length; ++i) {
            for (int j = 0; j < defaultInstanceCount; ++j) {
                // The index i * count + j keeps the copies of one server next to each other.
                expandedServerNames[i * defaultInstanceCount + j] = servers[i];
            }
        }

        // We'll use this vector to fill out the alarm to apply for each server we configure
        Vector alarmsToApply = new Vector();

        // Each entry of metrics is an index into the metric list model, and the elements are added
        // in that order.
        for (int i = 0; i < metrics.length; ++i) {
            alarmsToApply.addElement((MetricProperties) metricList.getModel().getElementAt(metrics[i]));
        }

        applyPanel = new ServerMetricUpdateThread(this, alarmsToApply, expandedServerNames);
        // The field is cleared right after the thread is constructed, so the page keeps no
        // reference to the thread.
        applyPanel = null;
    }

    //------------------------------------------------------------------------------
    private void replicate(int owner, int[] mask)
    {
        serverDialog = new ServerMetricReplicateThread(this, owner, mask);
    }

    //------------------------------------------------------------------------------
    // Gives other classes of the package access to the private replicate step.
    static void startReplicate(ServerMetricPropertiesView view, int owner, int[] mask)
    {
        view.replicate(owner, mask);
    }

    //------------------------------------------------------------------------------
    static RmMonitorSdbsal getThresholdHelper(ServerMetricPropertiesView view)
    {
        return view.thresholdHelper;
    }
}
