package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.RmAlarmProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Shows a welcome text, a traffic-light status for the primary master and the master server names.
 * Editable views also get a Change button.
 */
public class MasterMonitorView extends BaseView implements TabListener
{

    /**
     * Create a new MasterMonitor view.
     * @param editable A flag to determine whether the change button is shown
     */
    public MasterMonitorView(boolean editable)
    {
        super(2, true, true);

        tab = null;
        changeDialog = null;
        primaryField = new FocusLabel();
        secondaryField = new FocusLabel();
        this.editable = editable;

        // Initialise document strings
        downText = RmPlugin.getString("MASTERMONITOR_SERVER_DOWN");
        upText = RmPlugin.getString("MASTERMONITOR_SERVER_UP");
        oodText = RmPlugin.getString("MASTERMONITOR_SERVER_OOD");
        unlicensedText = RmPlugin.getString("MASTERMONITOR_SERVER_UNLICENSED");
        unknownText = RmPlugin.getString("MASTERMONITOR_SERVER_UNKNOWN");

        // Create a new document and registering ourselves as the view
        MasterMonitorDoc doc = new MasterMonitorDoc(editable, this);
        doc.addView(this);

        // Create the three panels
        JPanel welcome = createWelcomePanel();
        JPanel status = createStatusPanel();
        JPanel servers = createServersPanel();

        // Add the panels to the view
        setLayout(new WrapFlowLayout(FlowLayout.LEFT, 5, 15, true, false));
        add(ComponentFactory.padPanel(welcome, 0, 2, 0, 2));
        add(status);
        add(servers);
    }

    /**
     * Create a panel for the view displaying a
     * short welcome statement about this view.
     * @return the new welcome panel
     */
    protected JPanel createWelcomePanel()
    {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());
        ret.setBorder(new TitledBorder(""));

        LabelTextArea welcome = new LabelTextArea(RmPlugin
                .getString("MASTERMONITOR_WELCOME"));
        ret.add(welcome, BorderLayout.CENTER);

        return ret;
    }

    /**
     * Create a panel for the view that has a
     * single label that displays the master status
     *
     * @return the new status panel
     */
    protected JPanel createStatusPanel()
    {
        // initialise the traffic light label
        statusLabel.setState(4);

        JPanel ret = new JPanel();
        ret.setLayout(new GridBagLayout());
        ret.setBorder(new TitledBorder(RmPlugin
                .getString("MASTERMONITOR_STATUS")));

        // add the traffic light label
        ret.add(statusLabel, valueConstraints);

        // The timer is only created here. updateStatus restarts it, and if no status arrives
        // within REFRESH_INTERVAL_MS, StatusRefreshListener shows the server as down.
        refreshTimer = new Timer(REFRESH_INTERVAL_MS, new StatusRefreshListener(this));

        return ret;
    }

    /**
     * Create a panel for the view that displays
     * the machine names of the current FMS
     *
     * @return the new servers panel
     */
    protected JPanel createServersPanel()
    {
        JPanel ret = new JPanel();
        ret.setLayout(new GridBagLayout());
        ret.setBorder(new TitledBorder(RmPlugin
                .getString("MASTERMONITOR_SERVERS")));

        // primary master
        String primary = RmPlugin.getString("MASTERMONITOR_PRIMARY_MASTER");
        String secondary = RmPlugin.getString("MASTERMONITOR_SECONDARY_MASTER");

        primaryField.setAccessiblePrefix(primary);
        secondaryField.setAccessiblePrefix(secondary);

        ret.add(new JLabel(primary), labelConstraints);
        ret.add(primaryField, valueConstraints);
        ret.add(new JLabel(secondary), labelConstraints);
        ret.add(secondaryField, valueConstraints);

        // add the change button if this view is editable
        if (editable)
        {
            JButton change = ComponentFactory
                    .createTextButton("MASTERMONITOR_CHANGE");
            change.addActionListener(new ChangeServersListener(this));
            ret.add(change, valueConstraints);
        }

        return ret;
    }

    /**
     * Return the fixed string describing this class.
     * @return the string describing this object.
     */
    public String toString()
    {
        return "MasterMonitorView: ";
    }

    /**
     * Create a View tab for this view to display on a SnapInManager.
     * @param snapInManager The snapin manager object that will display our view.
     * @param snapInInfo General information about our snapin running in the IMA core.
     * @param index The location to display our tab plugin on the snapInManager
     */
    public void addTab(ComponentRegistry snapInManager, ResourceTreeNode snapInInfo,
            int index)
    {
        // create the tab for this view
        tab = new ModelItem(RmPlugin.getInstance(), RmPlugin
                .getString("MASTERMONITOR_TAB_TITLE"), this, this);

        // set the tab's help page, and add the tab
        tab.setHint("rmsFarm_Metric_Server");
        snapInManager.addEntry(tab);
    } //end createTab()

    /**
     * Register this view as the alarm listener of the given processor.
     * @param alarms The alarm processor that this view is listening to.
     */
    public void attachView(RmAlarmProcessor alarms)
    {
        alarms.setAlarmListener(this);
    } //end attachView()

    /**
     * Update the status label to match the status returned from the FMS,
     * then restart the timer. When the timer fires, the status shows the
     * server as down unless another status arrives first.
     * @param status The last status polled from the FMS.
     */
    public void updateStatus(int status)
    {
        // the status light is only updated for status 0
        if (status == 0)
        {
            // get the new status from the new schema
            int sdbStatus = SdbSchemaVersionMonitor.getInstance().getPrimaryStatus();

            // setup the status label based on the information returned
            switch (sdbStatus)
            {
            // Schema status values other than 0, 1 and 2 leave the previous light and text in
            // place.
            case 0:
                statusLabel.setState(0);
                statusLabel.setText(upText);
                // continue to check if we are licensed..
                break;

            case 1:
                statusLabel.setState(1);
                statusLabel.setText(oodText);
                // continue to check if we are licensed..
                break;

            case 2:
                statusLabel.setState(3);
                statusLabel.setText(unknownText);
                break;

            }

            // highest priority...
            if (((MasterMonitorDoc)getOwner()).checkPrimaryLicense())
            {
                statusLabel.setState(2);
                statusLabel.setText(unlicensedText);
            }
        } //end if

        // Restarting on every call, including non-zero statuses, pushes the down timeout 120000 ms
        // past the latest status.
        refreshTimer.restart();
    } //end updateStatus()

    /**
     * Return the tab of this view.
     */
    public ModelItem getTab()
    {
        return tab;
    }

    /**
     * Refresh the Servers panel on this view.  The model for this view will be asked
     * to save changes to the servers when needed as well.
     * @param load Will be true when the method is called form a load operation.  The
     * values on the view should be dictated by the the values of the model (or doc).
     * The load parameter to false when the model needs to be updated with values
     * from this view.
     */
    public void setActive2(boolean load)
    {
        MasterMonitorDoc doc = (MasterMonitorDoc)getOwner();

        if (doc != null)
        {
            if (load)
            {
                // update the view from the document
                primaryField.setText(doc.getPrimaryName());
                secondaryField.setText(doc.getSecondaryName());
            }
            else
            {
                // update the document from the view
                doc.setPrimaryName(primaryField.getText());
                doc.setSecondaryName(secondaryField.getText());
                secondaryField.setText(doc.getSecondaryName());
            }
        }
    }

    /**
     * Close the change master dialog
     */
    public void dismissChangeDialog()
    {
        // Null-checked and cleared, so a second call does nothing.
        if (changeDialog != null)
        {
            changeDialog.executePending(false);
            changeDialog = null;
        }
    }

    /**
     * Refresh the primary field of the GUI
     */
    public void refreshPrimary()
    {
        MasterMonitorDoc doc = (MasterMonitorDoc)getOwner();

        if (doc != null)
            primaryField.setText(doc.getPrimaryName());
    }

    /**
     * Refresh the secondary field of the GUI
     */
    public void refreshSecondary()
    {
        MasterMonitorDoc doc = (MasterMonitorDoc)getOwner();

        if (doc != null)
            secondaryField.setText(doc.getSecondaryName());
    }

    /**
     * This method always returns true.
     */
    public boolean setExpanded(boolean flag)
    {
        return true;

    }

    /**
     * This method does nothing.
     */
    public void onFocus()
    {
    }

    /**
     * Reload the server fields from the document.
     */
    public void activate()
    {
        // The fields are reloaded before the base class activates the view.
        setActive2(true);
        super.activate();
    }


    /**
     * Unregister this view from the RmAlarmProcessor.
     */
    public void onTabSelected(String viewid, ResourceTreeNode snpInInfo)
    {
        RmAlarmProcessor alarmProcessor = (RmAlarmProcessor) RmPlugin
                .getInstance().getRmAlarmProcessor(false);

        if (alarmProcessor != null)
        {
            // The cast fixes which setAlarmListener signature a null argument resolves to.
            alarmProcessor.setAlarmListener((MasterMonitorView) null);
        }
}      //end removeView()

    /**
     * Refresh the data on two visible text boxes
     * this views that dispalys the master servers.
     */
    public boolean canCloseTab(String viewid, ResourceTreeNode node)
    {
        return true;
    }

    public void onTabClosed(String viewid, ResourceTreeNode node)
    {
        activate();
    }

    public void tabCreated(String viewid, ResourceTreeNode node)
    {
    }

    public void masterMonitorChanged()
    {
      MasterMonitorDoc doc = (MasterMonitorDoc)getOwner();
      if(doc != null)
      {
        int pendingWork;
        // The pending count is read before onActivate, so the thread waits only for queries
        // added after this point.
        pendingWork = doc.getCount(MasterMonitorDoc.QUERY_SECONDARY_MASTER);
        doc.onActivate();
        // The wait runs on its own thread, so this caller is not blocked.
        MasterRefreshThread secondaryRefresh =  new MasterRefreshThread(this, pendingWork, doc);
        secondaryRefresh.start();
      }
    }

    static StatusLight getStatusLabel(MasterMonitorView view)
    {
        return view.statusLabel;
    }

    static String getDownText(MasterMonitorView view)
    {
        return view.downText;
    }

    static ChangeServersDialog setChangeDialog(MasterMonitorView view, ChangeServersDialog dialog)
    {
        view.changeDialog = dialog;
        return dialog;
    }

    static ModelItem getViewTab(MasterMonitorView view)
    {
        return view.tab;
    }

    static FocusLabel getPrimaryField(MasterMonitorView view)
    {
        return view.primaryField;
    }

    static FocusLabel getSecondaryField(MasterMonitorView view)
    {
        return view.secondaryField;
    }

    static ChangeServersDialog getChangeDialog(MasterMonitorView view)
    {
        return view.changeDialog;
    }


    private boolean editable;
    private ModelItem tab;
    private ChangeServersDialog changeDialog;
    private FocusLabel primaryField;
    private FocusLabel secondaryField;
    /**
     * 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    private final int REFRESH_INTERVAL_MS = 2 * 60 * 1000;

    // status label strings
    private final String downText;
    private final String upText;
    private final String oodText;
    private final String unlicensedText;
    private final String unknownText;

    private StatusLight statusLabel = new StatusLight();
    public Timer refreshTimer;

    static final GridBagConstraints labelConstraints;
    static final GridBagConstraints valueConstraints;

    static
    {
        labelConstraints = new GridBagConstraints();
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.fill = GridBagConstraints.NONE;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0.0;

        // Value constraints copy the label constraints, then end the row (REMAINDER) and take the
        // spare width (weightx 1.0).
        valueConstraints = (GridBagConstraints) labelConstraints.clone();
        valueConstraints.gridwidth = GridBagConstraints.REMAINDER;
        valueConstraints.weightx = 1.0;
    }
}
