/*
 * Builds a tab of explanatory text and three grouped radio options that encode two model booleans,
 * getWebAccessEnabled and getWebAccessLogon. setActive2(true) maps the model onto one selected
 * option, and setActive2(false) maps the selection back. activate disables all controls when
 * settings entry 64 is not visible.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;

public class WebAccessPanel extends BaseTabbedView {

    /**
     * Read once at construction, so a later change to the setting does not reach a panel that
     * already exists.
     */
    private boolean featureEnabled = ImaContext.getSettings().isVisible(64);

    /**
     * The three options are field initializers, so they exist before the constructor labels, lays
     * out and groups them.
     */
    private RadioOptionPanel allowAllRadio = new RadioOptionPanel(this);
    private RadioOptionPanel requireTicketRadio = new RadioOptionPanel(this);
    private RadioOptionPanel requireMsamRadio = new RadioOptionPanel(this);

    /**
     *  Constructor
     */
    public WebAccessPanel(int views) {
        super(views, true, true);
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(400, 250));
        String verbiage = SettingsMgrPlugin.getMessage("WEB_ACCESS_VERBIAGE");
        String allowAll = SettingsMgrPlugin.getMessage("WEB_ACCESS_ALLOW_ALL");
        String requireTicket = SettingsMgrPlugin.getMessage("WEB_ACCESS_REQUIRE_TICKET");
        String requireMsam = SettingsMgrPlugin.getMessage("WEB_ACCESS_REQUIRE_MSAM");

        LabelTextArea verbiageBox = new LabelTextArea(verbiage);
        allowAllRadio.setLabel(allowAll);
        requireTicketRadio.setLabel(requireTicket);
        requireMsamRadio.setLabel(requireMsam);

        add(verbiageBox,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        add(allowAllRadio,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        add(requireTicketRadio,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));

        // Only this last option has vertical weight, so spare height goes into its cell and the
        // options stay at the top.
        add(requireMsamRadio,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));

        // The ButtonGroup keeps at most one of the three options selected at a time.
        ButtonGroup radioGroup = new ButtonGroup();
        allowAllRadio.addToGroup(radioGroup);
        requireTicketRadio.addToGroup(radioGroup);
        requireMsamRadio.addToGroup(radioGroup);

        registerPanels();
    }

    /**
        Disables the controls when the feature is not available.
     */
    public void activate() {
        // The base enables every control, so the check is applied after it.
        super.activate();
        if (!featureEnabled) {
            disableAll();
        } // if
    } // activate

    public void registerPanels() {
        initChildren(allowAllRadio);
        initChildren(requireTicketRadio);
        initChildren(requireMsamRadio);
    }
    
    public void unregisterPanels() {
        disposeChildren(allowAllRadio);
        disposeChildren(requireTicketRadio);
        disposeChildren(requireMsamRadio);
    }

    public void setActive2(boolean fromDataClass) {
        FarmSettingsModel settingsPanel = (FarmSettingsModel)getOwner();

        if (fromDataClass) {
            unregisterPanels();

            // The checks run in order: web access off selects allow-all whatever the logon value
            // is; on with logon false selects require-ticket; on with logon true selects
            // require-MSAM.
            if (!settingsPanel.getWebAccessEnabled()) {
                allowAllRadio.setSelected(true);
            } else if (!settingsPanel.getWebAccessLogon()) {
                requireTicketRadio.setSelected(true);
            } else {
                requireMsamRadio.setSelected(true);
            } // if..else

            registerPanels();
        } else {
            // Inverse mapping: allow-all gives enabled false and logon false, require-ticket gives
            // true and false, and require-MSAM gives true and true. With no option selected,
            // enabled becomes true and logon false.
            settingsPanel.setWebAccessEnabled( !allowAllRadio.isSelected() );
            settingsPanel.setWebAccessLogon( requireMsamRadio.isSelected() );
        }
    }

    public boolean setExpanded(boolean success) {
        return true;
    }

    public void onTabSelected(String targetNodeID, ResourceTreeNode objectContext) {
        ((FarmSettingsModel)getOwner()).setBusy(true);
        // Selecting the tab marks the owning model busy, then resets this panel's dirty state; the
        // base onTabSelected is not called.
        setDirty(false);
    } // onTabSelected

    public void onFocus() {
        // Focus is requested on the first option's panel, not on its radio button.
        allowAllRadio.requestFocus();
    } // onFocus

} // WebAccessPanel
