/*
 * Builds a server tab with two titled regions, one for TW settings and one for ACR options, each
 * headed by a "use farm" checkbox over its own sub-panel. Checking a box puts its sub-panel into
 * the farm state (onDeactivate for TW, persist for ACR), and clearing it switches the sub-panel to
 * server settings (onActivate, setDefaults). setActive2 copies values between the ServerDocument
 * and the controls in either direction, commitAndValidate saves and then validates, and hiding the
 * panel reloads it from the document. A settings check on the server's container type gates
 * enabling and the checkbox handling, and the ACR region is laid out only when the farm version is
 * at least 1.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class TwAcrTabPanel extends BasePanel implements ItemListener
{
    /*
     * This class consists of two sub-panels : a TW farm panel and an ACR farm
     * options panel, each in its own titled region.
     */

    FarmTw2Panel twPanel;
    /**
     * Both sub-panels are created and wired even when layoutMode leaves the ACR region off the
     * screen.
     */
    AcrOptionsPanel acrPanel;

    GridBagLayout mainLayout = new GridBagLayout();

    GridBagLayout twLayout = new GridBagLayout();
    GridBagLayout acrLayout = new GridBagLayout();

    LabeledControl twUseFarm;
    LabeledControl acrUseFarm;

    JPanel twContainer = new JPanel();
    JPanel acrContainer = new JPanel();

    /**
     * Farm version read once at construction; it decides whether the ACR region is added.
     */
    int layoutMode;
    /**
     * Resolved through ServerMgrPlugin.resolveContainer to get the type value for each
     * canOpen(..., 83) check.
     */
    private ResourceTreeNode serverInfo;
    
    public TwAcrTabPanel(ResourceTreeNode serverInfo)
    {
        this.serverInfo = serverInfo;
       
        layoutMode = ServerMgrPlugin.getFarmVersion();

        twPanel = new FarmTw2Panel();
        acrPanel = new AcrOptionsPanel();
        
        twUseFarm = new LabeledControl(this, 2);
        acrUseFarm = new LabeledControl(this, 2);

        String twString = ServerMgrPlugin.localize("TW_Tab_Name");
        String acrString = ServerMgrPlugin.localize("ACR_Tab_Name");

        TitledBorder twBorder = BorderFactory.createTitledBorder(twString);
        TitledBorder acrBorder = BorderFactory.createTitledBorder(acrString);

        twContainer.setBorder(twBorder);
        acrContainer.setBorder(acrBorder);

        // Each checkbox is checked before its listener is attached, so no item event fires for the
        // initial state; the explicit onDeactivate and persist calls after each one put the
        // sub-panels into the matching farm state.
        twUseFarm.setChecked(true);
        twUseFarm.addItemListener2(this);

        String twUseFarmString = ServerMgrPlugin.localizeKey("TW_Use_Farm");
        twUseFarm.setText2(MnemonicUtil.stripMnemonics(twUseFarmString));
        MnemonicUtil.setHotKey(twUseFarm,twUseFarmString);

        twPanel.onDeactivate();

        acrUseFarm.setChecked(true);
        acrUseFarm.addItemListener2(this);

        String acrUseFarmString = ServerMgrPlugin.localizeKey("ACR_Use_Farm");
        acrUseFarm.setText2(MnemonicUtil.stripMnemonics(acrUseFarmString));
        MnemonicUtil.setHotKey(acrUseFarm,acrUseFarmString);

        acrPanel.persist();

        this.setLayout(mainLayout);

        twContainer.setLayout(twLayout);
        acrContainer.setLayout(acrLayout);

        // gridwidth 0 is REMAINDER, so the checkbox ends its row, and gridheight 1 keeps it to one
        // row; the sub-panel below has gridheight REMAINDER and weighty 1.0, so it receives the
        // container's extra vertical space.
        twContainer.add(twUseFarm.getComponent(), new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 10), 0, 0));
        twContainer.add(twPanel, new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
            1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        acrContainer.add(acrUseFarm.getComponent(), new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 10), 0, 0));
        acrContainer.add(acrPanel, new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
            1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        // At farm version 1 or higher, the TW region takes one row and the ACR region takes the
        // rest; below 1, only the TW region is added and it takes the remaining rows and the
        // vertical weight itself.
        if (layoutMode >= 1)
        {
            add(twContainer, new GridBagConstraints(GridBagConstraints.RELATIVE,
                                                    GridBagConstraints.RELATIVE,
                                                    0,
                                                    1,
                                                    1.0,
                                                    0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 5, 5, 5),
                                                    0,
                                                    0));
            add(acrContainer, new GridBagConstraints(GridBagConstraints.RELATIVE,
                                                     GridBagConstraints.RELATIVE,
                                                     0,
                                                     0,
                                                     1.0,
                                                     1.0,
                                                     GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(5, 5, 5, 5),
                                                     0,
                                                     0));
        }
        else
        {
            add(twContainer, new GridBagConstraints(GridBagConstraints.RELATIVE,
                                                    GridBagConstraints.RELATIVE,
                                                    0,
                                                    0,
                                                    1.0,
                                                    1.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 5, 5, 5),
                                                    0,
                                                    0));
        }
        // The initial enabled state depends on the same settings check that guards the item
        // listener and enableAll.
        if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(serverInfo).getTypeValue(), 83))
        {
            enableAll();
        }
        else
        {
            disableAll();
        }
    }

    /**
     * Returns true only when each region either uses the farm or has a sub-panel that validates.
     * The ACR sub-panel is consulted only after the TW side passes, so with TW unchecked and
     * invalid the result is false and acrPanel.setExpanded is never called.
     */
    public boolean setExpanded(boolean bApply)
    {
        // Can only be true if both panels are ok to close
        boolean bResult = false;
        if (twUseFarm.isChecked())
        {
            bResult = true;
        }
        else
        {
            bResult = twPanel.setExpanded(bApply);
        }
        if (bResult)
        {
            if (!acrUseFarm.isChecked())
            {
                bResult = acrPanel.setExpanded(bApply);
            }
        }
        return bResult;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Without this permission, item events from the checkboxes leave the sub-panels unchanged.
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(serverInfo).getTypeValue(), 83)) return;
        Object sourceObj = e.getSource();
        boolean bSelect = (e.getStateChange() == ItemEvent.SELECTED) ? true
            : false;
        boolean bDeselect = (e.getStateChange() == ItemEvent.DESELECTED) ? true
            : false;

        if (sourceObj == (twUseFarm.getComponent()))
        {
            if (bSelect)
            {
                // Go to use farm settings
                twPanel.onDeactivate();
            }
            else if (bDeselect) // Switch to Server configuration
            {
                twPanel.onActivate();
            }
        }
        else if (sourceObj == (acrUseFarm.getComponent()))
        {
            if (bSelect)
            {
                // Go to use farm settings
                acrPanel.persist();
            }
            else if (bDeselect)
            {
                // A disabled ACR checkbox, as left by setActive2 for a server version below 1,
                // does not switch the sub-panel to defaults.
                if (acrUseFarm.isEnabled2())
                {
                    acrPanel.setDefaults();
                }
            }
        }
    }

    /**
     * true loads document values into the controls, and false writes the controls back to the
     * document. A NullPointerException at any step is logged with fixed strings and not rethrown,
     * so steps done before it keep their effect.
     */
    public void setActive2(boolean bBusy)
    {
        try
        {
            ServerDocument doc = (ServerDocument) getOwner();
            if (bBusy)
            {
                // The ACR checkbox is enabled only for server version 1 or higher; for older
                // servers the ACR sub-panel is held in the farm state whatever the checkbox shows.
                if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(serverInfo).getTypeValue(), 83))
                {
                    boolean bEnable = true;
                    if (doc.getServerVersion() < 1)
                    {
                        bEnable = false;
                    }
                    acrUseFarm.setEnabled2(bEnable);
                    if (bEnable)
                    {
                        if (acrUseFarm.isChecked() == true)
                        {
                            acrPanel.persist();
                        }
                        else
                        {
                            acrPanel.setDefaults();
                        }
                    }
                    else
                    {
                        acrPanel.persist();
                    }
                }
                // Control values are loaded only when isPanelVisible() reports false, with the
                // containers unregistered meanwhile; setPanelVisible makes this call right after
                // super.setVisible(false).
                if (!isPanelVisible())
                {
                    unregisterContainers();

                    twUseFarm.setChecked(doc.isTwUseFarm());
                    twPanel.qtBox.setChecked(doc.isLogonTrapEnabled());
                    twPanel.alternateCacheBox.setChecked(doc.isAlternateCacheEnabled());
                    twPanel.alternateCache = doc.getAlternateCache();
                    // Converts the document's memory size to spinner units by dividing by 1024,
                    // rounded to nearest: 1536 gives (1536 + 512) / 1024 = 2, and 1535 gives 1.
                    // Saving multiplies by 1024, so 1536 is written back as 2048.
                    twPanel.memorySpinner.setValue((doc.getMemorySize() + 512) / 1024);

                    // One of the two radio buttons is selected from the single preserve-depth
                    // flag, and saving stores only whether the depth button is selected.
                    if (doc.isPreserveDepth())
                    {
                        twPanel.preserveDepthButton.setSelected2(true);
                    }
                    else
                    {
                        twPanel.preserveResolutionButton.setSelected2(true);
                    }

                    twPanel.notifyUserBox.setChecked(doc.isNotifyUser());
                    AutoReconnectInfo acrInfo = doc.getAutoReconnectInfo();
                    // The ACR checkbox shows the info's keep-alive flag, and transferSettings with
                    // bBusy true fills the sub-panel from the same object.
                    acrUseFarm.setChecked(acrInfo.isKeepAlive());
                    acrPanel.transferSettings(bBusy, acrInfo);

                    registerContainers();
                }
            }
            else
            {
                doc.setTwSettings(twUseFarm.isChecked(),
                                         twPanel.qtBox.isChecked(),
                                         twPanel.alternateCacheBox.isChecked(),
                                         twPanel.alternateCache,
                                         twPanel.notifyUserBox.isChecked(),
                                         twPanel.preserveDepthButton.isSelected2(),
                                         twPanel.memorySpinner.getValue() * 1024);

                // The document's auto-reconnect info is fetched, updated from the checkbox and the
                // sub-panel, and then passed back through setAutoReconnectInfo.
                AutoReconnectInfo acrInfo = doc.getAutoReconnectInfo();
                acrInfo.setKeepAlive(acrUseFarm.isChecked());
                acrPanel.transferSettings(bBusy, acrInfo);

                doc.setAutoReconnectInfo(acrInfo);

            }
        }
        catch (NullPointerException e)
        {
            Log.log(
                "NullPointerException",
                "CIMAObjectView_InfoPanel_Server_TW2Panel",
                "TransferData");
        }
    }


    public void handleChange(String controlName, ResourceTreeNode changeData)
    {
    }

    protected void onThirteenthUpdate()
    {
        // Intentionally does nothing.
        
    }


    /**
     * Does nothing without the permission. After the generic enable, each sub-panel's mode is set
     * again from its checkbox, so a region that uses the farm returns to the farm state.
     */
    public void enableAll()
    {
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(serverInfo).getTypeValue(), 83)) return;
        super.enableAll();
        twUseFarm.setEnabled2(true);
        acrUseFarm.setEnabled2(true);
        if (twUseFarm.isChecked() == true)
        {
            twPanel.onDeactivate();
        }
        else
        {
            twPanel.onActivate();
        }
        if (acrUseFarm.isChecked() == true)
        {
            acrPanel.persist();
        }
        else
        {
            acrPanel.setDefaults();
        }
    }

    /**
     * Puts both sub-panels into the farm state whatever their checkboxes show, and makes no
     * permission check.
     */
    public void disableAll()
    {
        super.disableAll();
        twUseFarm.setEnabled2(false);
        acrUseFarm.setEnabled2(false);
        twPanel.onDeactivate();
        acrPanel.persist();
    }
    
    /**
     * Registers the tab and both titled containers; unregisterContainers below removes the same
     * three and surrounds the loading of values in setActive2.
     */
    public void registerContainers()
    {
        registerPanel(this);
        registerPanel(twContainer);
        registerPanel(acrContainer);
    }
    
    public void unregisterContainers()
    {
        unregisterPanel(this);
        unregisterPanel(twContainer);
        unregisterPanel(acrContainer);
    }
    
    /**
     * Only a change from visible to hidden reloads; showing the panel or hiding an already hidden
     * panel does not.
     */
    public void setPanelVisible(boolean bVisible)
    {
        boolean bWasVisible = isPanelVisible();
        super.setVisible(bVisible);
        // Reload the controls once the panel is hidden.
        if (bWasVisible && !bVisible)
        {
            setActive2(true); // Model --> Panel
        }
    }

    /**
     * Saves the controls to the document before validating with bApply true, so values are written
     * even when validation returns false.
     */
    public boolean commitAndValidate(String panelName, ResourceTreeNode oldData)
    {
        boolean bResult = true;
        
        setActive2(false); // Panel --> Model
        bResult = setExpanded(true);
        
        return bResult;
    }

}
