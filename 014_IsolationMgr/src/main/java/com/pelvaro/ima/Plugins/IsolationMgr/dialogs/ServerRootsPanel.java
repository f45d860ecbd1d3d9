package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AIEServerSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Tab for the roots of a task, with a button that opens the per-server
 * root overrides.
 */
public class ServerRootsPanel extends BaseTabbedView
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected LabeledControl rootsField;
    protected InstallPathsPanel rootsList;
    protected JButton serversButton;

    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------


    /**
     * Constructor.
     */
    public ServerRootsPanel()
    {
    	setLayout(new GridBagLayout());
    	GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;

        // When the box is checked, the roots list is disabled by refreshState.
        rootsField = new LabeledControl(this, 2);
        String checkText = IsolationMgrPlugin.getResourceText("AIE_ROOTS_DISABLE");
        rootsField.setText2(MnemonicUtil.stripMnemonics(checkText));
        MnemonicUtil.setHotKey(rootsField,
            checkText);
        add(rootsField.getComponent(),
            gridConstraints);

        rootsField.addItemListener2(new ComboItemListener(this));
        
        // The list of directories is a custom control
        rootsList = new InstallPathsPanel(this);
        gridConstraints.gridy = 1;
        add(rootsList,
            gridConstraints);

        // servers button launches a new dialog to configure the servers that show the listed roots
        String buttonText = IsolationMgrPlugin.getResourceText("AIE_ROOTS_SERVERS");
        serversButton = new JButton(MnemonicUtil.stripMnemonics(buttonText));
        // Not default-capable, so pressing Enter in the tab does not open the servers dialog.
        serversButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(serversButton,
            buttonText);

        gridConstraints.gridy = 2;
        gridConstraints.fill = GridBagConstraints.NONE;
        add(serversButton, gridConstraints);
        serversButton.addActionListener(new ActionHandler(this));

        // a filler panel takes the remaining space so the controls stay at the top
        gridConstraints.gridy = 3;
        // Only the filler row has weight, so it takes all extra space and the other rows keep
        // their natural size.
        gridConstraints.weightx = 10.0D;
        gridConstraints.weighty = 10.0D;

        gridConstraints.fill = GridBagConstraints.BOTH;
        add(new JPanel(), gridConstraints);

        // Called last because refreshState uses all three controls.
        refreshState();
    }

    /**
     * Displays a dialog box to allow configuration of the servers on which
     * the roots shown in this dialog are added.
     */
    protected void showServerRootsDialog()
    {
        // Load the overridden roots for this item
        AIEServerSettings settings = new AIEServerSettings(
            getData(),
            (AieSettingsTask)getOwner());

        // A new AIEServerSettings is built on each click from the task's current roots. Values
        // still only in this tab's controls are not in its template.
        ServerRootsPanel3 panel = new ServerRootsPanel3();
        settings.addFinalView(panel);

        InputBinding binding = settings.getActionHandler();

        // Display the servers to allow configuration
        ComponentItem dlg = new ComponentItem(IsolationMgrPlugin.getInstance(),
            IsolationMgrPlugin.getFormattedString("SERVER_ROOTS_TITLE",
                getData()),
            panel,
            null,
            binding);
        dlg.setKey("AIE_Prop_Roots_Overrides");
        dlg.markDirty(true);

        // attach the dialog to the settings
        settings.setHelp(dlg);

        ImaContext.getService().showDialog(dlg,
            getData());
    }

    public void setActive2(boolean toControls)
    {
        // get the item
        AieSettingsTask task = (AieSettingsTask)getOwner();

        if (toControls)
        {
            // Put the overrideable settings in the UI
            rootsField.setChecked(task.isEnabled());
            rootsList.setValues(task.getSourceRoot(),
                task.getOverrideRoot(),
                task.getApplicationName(),
                task.getRegistryRoot());
        }
        else
        {
            // Transfer the overrides back into the item
            task.setEnabled(rootsField.isChecked());
            task.setSourceRoot(rootsList.getUserFiles());
            task.setOverrideRoot(rootsList.getUserRegistry());
            task.setApplicationName(rootsList.getInstallFiles());
            task.setRegistryRoot(rootsList.getInstallRegistry());
        }

        // update the enabled state of the controls
        refreshState();
    }

    public void refreshState()
    {
        boolean enabled = IsolationMgrPlugin.canCopy(getData());

        rootsField.setEnabled2(enabled);

        // The list is editable only when copying is allowed and the disable box is unchecked.
        rootsList.setEnabled(enabled && !rootsField.isChecked());

        // The servers button stays enabled even when the other controls are disabled.
        serversButton.setEnabled(true);
    }

    public boolean setExpanded(boolean details)
    {
        return rootsList.validate(details, true);
    }

    /**
     * The task is updated before validation, so it keeps the values even when this returns false.
     */
    public boolean canCloseTab(String tabName, ResourceTreeNode node)
    {
        // transfer field values into the item
        setActive2(false);

        // validate the values
        return rootsList.validate(true, false);
    }

    public void onFocus()
    {
        rootsField.getComponent().requestFocus();
    }

    public void tabCreated(String tabName, ResourceTreeNode node)
    {
        // track the item so the tab can be updated
        IsolationMgrPlugin.setWatchedItem(node);

        super.tabCreated(tabName, node);
    }

    public void onTabClosed(String tabName, ResourceTreeNode node)
    {
        IsolationMgrPlugin.clearWatchedItem(node);

        // The tab is deactivated after the watched item is cleared.
        setActive2(false);
    }
}
