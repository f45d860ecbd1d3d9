/*
 * Configures the metric properties page for a single application by filling in the hooks of
 * MetricPropertiesPage: the titles, an AppMetricPropertiesDocument model, the event handler, the
 * extra button, the menu bar and which optional parts are shown. One lazily built
 * ApplyToOtherAppsAction is shared by the extra button, the Actions menu and the enabling logic in
 * onSelectionChanged. When the event handler accepts an apply, it calls openApplyDialog, which
 * turns the selected list indices into MetricProperties and may start an AppMetricUpdateThread.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class AppMetricPropertiesView extends MetricPropertiesPage
{
    //------------------------------------------------------------------------------
    static final int maxSampleCount = 10000;

    //------------------------------------------------------------------------------
    static final int pageSize = 25;

    //------------------------------------------------------------------------------
    static final int updateIntervalMillis = 15000;

    //------------------------------------------------------------------------------
    static final int maxNameLength = 8;

    //------------------------------------------------------------------------------
    private ApplyToOtherAppsAction applyToOtherAppsAction;

    //------------------------------------------------------------------------------
    AppMetricUpdateThread applyDialog;

    //------------------------------------------------------------------------------
    public AppMetricPropertiesView(ResourceTreeNode obj, String instance)
    {
        super(obj);
        // No metric key is preselected for an application page, unlike the server page, which
        // takes one from its caller.
        selectedMetricKey = "";
        selectedMetricInstance = instance;
    }

    //------------------------------------------------------------------------------
    protected String getTitle()
    {
        return "rmsApplication_Metric_Properties";
    }

    //------------------------------------------------------------------------------
    protected String getPageId()
    {
        return RmPlugin.getFormattedString("METRIC_PROPS_2_APPLICATION_TITLE",
                new String[]{target.getName()});
    }

    //------------------------------------------------------------------------------
    protected MetricPropertiesSource createModel()
    {
        return new AppMetricPropertiesDocument(target);
    }

    //------------------------------------------------------------------------------
    protected InputBinding createDataContext()
    {
        return new AppPropertiesEventHandler(this, 20);
    }

    //------------------------------------------------------------------------------
    protected JButton createExtraButton()
    {
        // The button wraps the shared action, so disabling the action in onSelectionChanged also
        // disables the button.
        return new JButton(getApplyToOtherAppsAction());
    }

    //------------------------------------------------------------------------------
    protected boolean hasThresholdButton()
    {
        return false;
    }

    //------------------------------------------------------------------------------
    protected boolean hasScriptTab()
    {
        // Both hooks return false, so the base page leaves out the threshold button and script tab
        // here, and CopyConfigAction passes this false on to ApplyMetricConfigDialog.
        return false;
    }

    //------------------------------------------------------------------------------
    protected void onSelectionChanged()
    {
        // Applying to other applications is enabled only when the registry count exceeds one, and
        // the reset action only when the model has more than one metric property entry. Example:
        // with a count of 1, the action and the button and menu item sharing it are all disabled.
        getApplyToOtherAppsAction().setEnabled(AppCacheRegistry.getCount() > 1);
        getResetAction().setEnabled(metricModel.getMetricProperties().size() > 1);
    }

    //------------------------------------------------------------------------------
    protected boolean isCompactLayout()
    {
        // Both conditions must hold: the flag read for FmsMonitor's primary id must be exactly 1,
        // and the server's major level must be 3 or more. Because of &&, a flag of 0 gives false
        // without any version lookup.
        String server = RmServerCache.getNameById(FmsMonitor.getPrimaryFms());
        int lpwWTS = FeatureFlags.getFlag(
                FmsMonitor.getPrimaryFms(),
                (short) 23,
                (short) 5);

        return (lpwWTS == 1) && (ServerVersionRegistry.getServerMajorLevel(server) >= 3);
    }

    //------------------------------------------------------------------------------
    protected JMenuBar createMenuBar()
    {
        JMenuBar jMenuBar = new JMenuBar();
        JMenu jMenu =
                ComponentFactory.createLabelledPanel("METRIC_PROPS_2_ACTIONS_MENU", false);

        // The menu item reuses the action instance that the extra button holds, so both share one
        // enabled state.
        JMenuItem jMenuApplyThis =
                ComponentFactory.createMenuItem(getApplyToOtherAppsAction(), "METRIC_PROPS_2_APPLY_TO_OTHER_APPS");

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
        return "AppMetricPropertiesView : ";
    }


    //------------------------------------------------------------------------------
    public BaseAction getApplyToOtherAppsAction()
    {
        // The action is created on first use and then kept, so every caller gets the same action
        // object.
        if (applyToOtherAppsAction == null)
            applyToOtherAppsAction = new ApplyToOtherAppsAction(this);

        return applyToOtherAppsAction;
    }

    //------------------------------------------------------------------------------
    private void showApplyDialog(int[] alarms, String[] apps)
    {
        // A null application array means there is nothing to apply, and the method returns before
        // reading the selection.
        if (apps == null) return;

        Vector alarmsToApply = new Vector();
        // Each entry of alarms is an index into the metric list's model, and the elements are
        // added in the same order. Example: alarms {0, 2} adds the first and third entries.
        for (int i = 0; i < alarms.length; ++i) {
            alarmsToApply.addElement((MetricProperties) metricList.getModel().getElementAt(alarms[i]));
        }

        // The update thread is only created when this flag reads 1. For any other value, the
        // collected vector is not used and applyDialog keeps its previous value.
        boolean isLpwWINframe = FeatureFlags.getFlag(0, (short) 23, (short) 4) == 1;

        if (isLpwWINframe) {
            applyDialog = new AppMetricUpdateThread(this, alarmsToApply, apps);
        }
    }

    //------------------------------------------------------------------------------
    // Gives the event handler access to the private dialog launcher.
    static void openApplyDialog(AppMetricPropertiesView view, int[] alarms, String[] apps)
    {
        view.showApplyDialog(alarms, apps);
    }
}
