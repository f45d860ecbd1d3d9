/*
 * Edits a farm's SNMP settings held in the FarmDocument's OptionValues: one checkbox enables the
 * agent, and a titled group holds four trap checkboxes and a session count field. setActive2(true)
 * copies the option values into the controls and setActive2(false) writes them back, with the four
 * trap flags packed into one integer bit mask. Change listeners on the agent and threshold
 * checkboxes keep the group's enabled state in step. An action listener on the agent checkbox asks
 * for confirmation and puts the box back to its saved value when the answer is not accepted.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.input.IntegerField;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.OptionValues;

public class SnmpTrapsPanel extends BasePanel implements ChangeListener, ActionListener
{
    /**
     * Titled inner panel that holds the trap checkboxes and the session count row; it is
     * registered and unregistered together with this panel.
     */
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel trapGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel(false, true);
    private TitledBorder groupBorder;
    private GridBagLayout outerLayout = new GridBagLayout();
    private GridBagLayout groupLayout = new GridBagLayout();
    private LabeledControl agentEnable = new LabeledControl(this, 2);
    private LabeledControl logonTrap = new LabeledControl(this, 2);
    private LabeledControl logoffTrap = new LabeledControl(this, 2);
    private LabeledControl disconnectTrap = new LabeledControl(this, 2);
    private LabeledControl thresholdTrap = new LabeledControl(this, 2);
    private JLabel farmSessionsLabel = new JLabel();
    /**
     * Input is bounded by RangeDocument(1, 65536). The value is stored through setTimeoutSeconds
     * in setActive2(false).
     */
    private IntegerField sessionCountField =
            new IntegerField(5, new RangeDocument(1,65536));

    /**
     * Last agent-enable value that was loaded or confirmed; actionPerformed puts the checkbox back
     * to it when the confirmation is declined.
     */
    private boolean agentEnabledSaved;

    public SnmpTrapsPanel()
    {  
        super();
        groupBorder = new TitledBorder(ServerMgrPlugin.localize("SNMP_Traps"));
        
        // outerLayout has three rows: the agent checkbox, the indented trap group, and an empty
        // filler.
        this.setLayout(outerLayout);
        trapGroup.setBorder(groupBorder);
        trapGroup.setLayout(groupLayout);

        // Localize
        final String agentEnableText     = ServerMgrPlugin.localizeKey("Enable_SNMP_Agent_Farm");
        final String logonText           = ServerMgrPlugin.localizeKey("Session_Logon");
        final String logoffText          = ServerMgrPlugin.localizeKey("Session_Logoff");
        final String disconnectText      = ServerMgrPlugin.localizeKey("Session_Disconnect");
        final String thresholdText       = ServerMgrPlugin.localizeKey("Session_Threshold_Exceeded");
        final String sessionCountText    = ServerMgrPlugin.localizeKey("Number_of_Sessions_Farm");

        agentEnable.setText2(MnemonicUtil.stripMnemonics(agentEnableText));
        logonTrap.setText2(MnemonicUtil.stripMnemonics(logonText));
        logoffTrap.setText2(MnemonicUtil.stripMnemonics(logoffText));
        disconnectTrap.setText2(MnemonicUtil.stripMnemonics(disconnectText));
        thresholdTrap.setText2(MnemonicUtil.stripMnemonics(thresholdText));

        // Layout everything
        add(agentEnable.getComponent(),
                new GridBagConstraints(0,0,1,1,
                                       1.0,0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 15, 0, 0),
                                       15, 15));

        add(trapGroup,
                new GridBagConstraints(0,1,1,1,
                                       1.0,0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 30, 10, 10),
                                       0, 0));

        // The filler takes all extra space through its weights, so the checkbox and the group stay
        // packed at the top-left instead of spreading down the panel.
        add(new JPanel(),
                  new GridBagConstraints(0,2,1,1,
                                         5.0,5.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0),
                                         0,0));
  
        // Group children
        farmSessionsLabel.setText(MnemonicUtil.stripMnemonics(sessionCountText));

        MnemonicUtil.setHotKey(agentEnable, agentEnableText);
        MnemonicUtil.setHotKey(logonTrap, logonText);
        MnemonicUtil.setHotKey(logoffTrap, logoffText);
        MnemonicUtil.setHotKey(disconnectTrap, disconnectText);
        MnemonicUtil.setHotKey(thresholdTrap, thresholdText);
        MnemonicUtil.setHotKey(farmSessionsLabel, sessionCountText);
        
        // Binds the label to the field, so the label's hot key moves focus to the session count
        // field.
        farmSessionsLabel.setLabelFor(sessionCountField);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each trap checkbox fills its own
        // row of the group.
        trapGroup.add(logonTrap.getComponent(),
                      new GridBagConstraints(0,0,0,1,
                                             1.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 15, 5, 5),
                                             0,0));

        trapGroup.add(logoffTrap.getComponent(),
                      new GridBagConstraints(0,1,0,1,
                                             1.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 15, 5, 5),
                                             0,0));

        trapGroup.add(disconnectTrap.getComponent(),
                      new GridBagConstraints(0,2,0,1,
                                             1.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 15, 5, 5),
                                             0,0));

        trapGroup.add(thresholdTrap.getComponent(),
                      new GridBagConstraints(0,3,0,1,
                                             1.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 15, 5, 5),
                                             0,0));

        // The last row pairs the label in column 0 with the field in column 1; the label's larger
        // left inset indents it under the checkboxes.
        trapGroup.add(farmSessionsLabel,
                      new GridBagConstraints(0,4,1,1,
                                             0.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 25, 5, 5),
                                             0,0));

        trapGroup.add(sessionCountField,
                      new GridBagConstraints(1,4,0,1,
                                             1.0,0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 15, 5, 5),
                                             0,0));
        
        // Registration happens once all controls are in place; setActive2(true) later unregisters
        // and re-registers the same two panels around loading values.
        registerPanels();

        // The agent checkbox gets both listeners: the change listener re-syncs enabled states on
        // model changes, and the action listener handles action events, which Swing fires for
        // clicks but not for setSelected. Both casts assume these LabeledControls wrap a
        // JCheckBox.
        JCheckBox checkBox = (JCheckBox) agentEnable.getComponent();
        checkBox.addChangeListener(this);
        checkBox.addActionListener(this);
        
        // The threshold checkbox only needs the change listener, because it gates the session
        // count field.
        checkBox = (JCheckBox) thresholdTrap.getComponent();
        checkBox.addChangeListener(this);
        
    }

    /**
     * Only acts when the settings report isVisible(64); otherwise enabled states are left as they
     * are. With the agent unchecked every trap control is disabled. With it checked the traps are
     * enabled, and the session count field is enabled only when the threshold trap is also
     * checked, so agent on and threshold off leaves the field disabled.
     */
    private void syncTrapControls()
    {
        if (ImaContext.getSettings().isVisible(64))
        {
            boolean selected = agentEnable.isChecked();
            agentEnable.setEnabled2(true);
            logonTrap.setEnabled2(selected);
            logoffTrap.setEnabled2(selected);
            disconnectTrap.setEnabled2(selected);
            thresholdTrap.setEnabled2(selected);
            farmSessionsLabel.setEnabled(selected);
            sessionCountField.setEnabled(selected && thresholdTrap.isChecked());
        }
    }

    /**
     * Events from any other source are ignored, so only the two checkboxes that drive enabling
     * trigger a re-sync.
     */
    public void stateChanged(ChangeEvent e)
    {
        if ((e.getSource() == agentEnable.getComponent()) ||
            (e.getSource() == thresholdTrap.getComponent()))
        {
            syncTrapControls();
        }
    }

    /**
     * Invoked when an action occurs.
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // With no SNMP info on the document, the click stands without confirmation and
        // agentEnabledSaved is not updated.
        if ( e.getSource() == agentEnable.getComponent() )
        {
			FarmDocument doc = (FarmDocument)getOwner();
			if ( doc.getSnmpInfo() == null )
				return;
            // A return of 0 accepts the change and records it as the new saved value; any other
            // return puts the checkbox back to the last saved value.
            int rc = ImaContext.getService().showConfirm(
                    ServerMgrPlugin.localize("FARM_ENABLE_AGENT_WARNING_MESSAGE"),
                    ServerMgrPlugin.localize("FARM_ENABLE_AGENT_WARNING_TITLE"),
                    2);
            if ( rc != 0 )
                agentEnable.setChecked(agentEnabledSaved);
            else
                agentEnabledSaved = agentEnable.isChecked();
        }
    }
    
    public boolean setExpanded(boolean bApply)
    {
        // This panel has no state which makes it invalid.
        return true;
    }

    /**
     * The option values are loaded first, so the enabling that follows uses the loaded checkbox
     * states. When the settings check fails, the controls of this panel and of the trap group are
     * disabled instead.
     */
    protected void onThirteenthUpdate()
    {
        setActive2(true);

        if (ImaContext.getSettings().isVisible(64))
        {
            syncTrapControls();
        }
        else
        {
            disableAll();
            disableAll();
            trapGroup.disableAll();
        }
    }
    
    /**
     * Must stay paired with unregisterPanels. setActive2(true) unregisters both panels while it loads
     * control values, then registers them again.
     */
    public void registerPanels()
    {
        registerPanel(this);
        registerPanel(trapGroup);
    }
    
    public void unregisterPanels()
    {
        unregisterPanel(this);
        unregisterPanel(trapGroup);
    }

    /**
     * true loads OptionValues into the controls and false stores the controls back; with no SNMP
     * info on the document, neither direction touches any values.
     */
    public void setActive2(boolean bBusy)
    {
        FarmDocument doc = (FarmDocument) getOwner();
        OptionValues options = doc.getSnmpInfo();
        
        if (bBusy)
        {
            // Values are set while both panels are unregistered; the matching registerPanels below
            // runs whether or not options exist.
            unregisterPanels();
            
            if (options != null) 
            {
                // The loaded agent value also becomes the saved value, so a later declined
                // confirmation returns to what was loaded.
                agentEnabledSaved = options.getAutoConnect().booleanValue();
                agentEnable.setChecked(options.getAutoConnect().booleanValue());

                // The max-retries value is read as a trap bit mask: 0x01 logon, 0x02 logoff, 0x04
                // disconnect, 0x08 threshold exceeded. A stored 5, for example, checks logon and
                // disconnect and clears the other two.
                logonTrap.setChecked((options.getMaxRetries().intValue() & 0x01) != 0);
                logoffTrap.setChecked((options.getMaxRetries().intValue() & 0x02) != 0);
                disconnectTrap.setChecked((options.getMaxRetries().intValue() & 0x04) != 0);
                thresholdTrap.setChecked((options.getMaxRetries().intValue() & 0x08) != 0);
                // The timeout-seconds value holds the session count shown in the field.
                sessionCountField.setText(options.getTimeoutSeconds().toString());
            }
            
            registerPanels();
        }
        else
        {
            if (options != null)
            {
                options.setAutoConnect(new Boolean(agentEnable.isChecked()));
                options.setTimeoutSeconds(new Integer(sessionCountField.getValue()));
                // The mask is rebuilt from zero, so unchecked traps clear their bits and any other
                // bits of the old value are dropped; logon plus threshold checked stores 0x01 |
                // 0x08 = 9.
                int nType = 0;
                if (logonTrap.isChecked()) nType |= 0x01;
                if (logoffTrap.isChecked()) nType |= 0x02;
                if (disconnectTrap.isChecked()) nType |= 0x04;
                if (thresholdTrap.isChecked()) nType |= 0x08;
                options.setMaxRetries(new Integer(nType));
            }
        }
    }
    
    /**
     * Named control changes are not handled here; enabling is driven by the listeners instead.
     */
    public void handleChange(String controlName, ResourceTreeNode changeData)
    {
    }
}
