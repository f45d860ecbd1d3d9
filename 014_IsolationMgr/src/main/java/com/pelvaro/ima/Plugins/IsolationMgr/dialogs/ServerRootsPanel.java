package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ButtonTextHelper;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.ui.SettingsBinding;
import com.pelvaro.ima.Ext.Framework.ui.SettingsTab;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxField;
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
public class ServerRootsPanel extends SettingsTab
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------
    protected CheckBoxField rootsField;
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
        rootsField = new CheckBoxField(this, 2);
        String checkText = IsolationMgrPlugin.getResourceText("AIE_ROOTS_DISABLE");
        rootsField.setText(ButtonTextHelper.getLabel(checkText));
        ButtonTextHelper.setMnemonic(rootsField.getComponent(),
            checkText);
        add(rootsField.getComponent(),
            gridConstraints);

        rootsField.addListener(new ComboItemListener(this));
        
        // The list of directories is a custom control
        rootsList = new InstallPathsPanel(this);
        gridConstraints.gridy = 1;
        add(rootsList,
            gridConstraints);

        // servers button launches a new dialog to configure the servers that show the listed roots
        String buttonText = IsolationMgrPlugin.getResourceText("AIE_ROOTS_SERVERS");
        serversButton = new JButton(ButtonTextHelper.getLabel(buttonText));
        // Not default-capable, so pressing Enter in the tab does not open the servers dialog.
        serversButton.setDefaultCapable(false);
        ButtonTextHelper.setMnemonic(serversButton,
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
            getNode(),
            (AieSettingsTask)getItem());

        // A new AIEServerSettings is built on each click from the task's current roots. Values
        // still only in this tab's controls are not in its template.
        ServerRootsPanel3 panel = new ServerRootsPanel3();
        settings.addPage(panel);

        SettingsBinding binding = new SettingsBinding(settings);

        // Display the servers to allow configuration
        WizardDialog dlg = new WizardDialog(IsolationMgrPlugin.getInstance(),
            IsolationMgrPlugin.getFormattedString("SERVER_ROOTS_TITLE",
                getNode()),
            panel,
            null,
            binding);
        dlg.setHelpTopic("AIE_Prop_Roots_Overrides");
        dlg.setModal(true);

        // attach the dialog to the settings
        settings.setDialog(dlg);

        ToolUtil.getInstance().showDialog(dlg,
            getNode());
    }

    public void transferSettings(boolean toControls)
    {
        // get the item
        AieSettingsTask task = (AieSettingsTask)getItem();

        if (toControls)
        {
            // Put the overrideable settings in the UI
            rootsField.setSelected(task.isEnabled());
            rootsList.setRoots(task.getSourceRoot(),
                task.getOverrideRoot(),
                task.getApplicationName(),
                task.getRegistryRoot());
        }
        else
        {
            // Transfer the overrides back into the item
            task.setEnabled(rootsField.isSelected());
            task.setSourceRoot(rootsList.getSourceRoot());
            task.setOverrideRoot(rootsList.getOverrideRoot());
            task.setApplicationName(rootsList.getApplicationName());
            task.setRegistryRoot(rootsList.getRegistryRoot());
        }

        // update the enabled state of the controls
        refreshState();
    }

    public void refreshState()
    {
        boolean enabled = IsolationMgrPlugin.canCopy(getNode());

        rootsField.setEnabled(enabled);

        // The list is editable only when copying is allowed and the disable box is unchecked.
        rootsList.setEnabled(enabled && !rootsField.isSelected());

        // The servers button stays enabled even when the other controls are disabled.
        serversButton.setEnabled(true);
    }

    public boolean validate(boolean details)
    {
        return rootsList.validatePaths(details, true);
    }

    /**
     * The task is updated before validation, so it keeps the values even when this returns false.
     */
    public boolean validateTab(String tabName, TreeNode node)
    {
        // transfer field values into the item
        transferSettings(false);

        // validate the values
        return rootsList.validatePaths(true, false);
    }

    public void focusRootsField()
    {
        rootsField.getComponent().requestFocus();
    }

    public void tabCreated(String tabName, TreeNode node)
    {
        // track the item so the tab can be updated
        IsolationMgrPlugin.setWatchedItem(node);

        super.tabCreated(tabName, node);
    }

    public void tabChanged(String tabName, TreeNode node)
    {
        IsolationMgrPlugin.clearWatchedItem(node);

        // The tab is deactivated after the watched item is cleared.
        setActive(false);
    }
}
