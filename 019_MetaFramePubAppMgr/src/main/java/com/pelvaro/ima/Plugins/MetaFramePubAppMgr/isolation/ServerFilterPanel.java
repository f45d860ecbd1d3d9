/*
 * Lets the user restrict an application's servers through one flag check box and four
 * server-version check boxes, all backed by a ServerFilterSettings. loadData builds a new settings
 * object from the document, and transferData maps its flag and version entries onto the check
 * boxes or rebuilds the entries from them. saveData hands the object back to the document. commit
 * marks the panel modified and has the owning ServerListPanel reload its servers, and
 * getFilterData exposes a WizardStepHandler built over this panel.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataSource;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.panels.PropertyPanel;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionInfo;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PubAppFlags;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerFilterSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.JCheckBox;

public class ServerFilterPanel extends PropertyPanel {

    /**
     * A failure while building controls is only printed; setInitialized still runs, and any
     * control not yet created stays null.
     */
    public ServerFilterPanel(ServerListPanel serverListPanel) {
        super(false, false);
        owner = serverListPanel;
        try {
            buildControls();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        setInitialized(true);
    }

    public void loadData() {
        // Edits go to this newly built object, which saveData later passes to setFilterSettings.
        filterSettings = new ServerFilterSettings(((ApplicationDocument)getDocument()).getFilterSettings());
        super.loadData();
    }

    public boolean saveData() {
        boolean result = super.saveData();
        ((ApplicationDocument)getDocument()).setFilterSettings(filterSettings);
        return result;
    }

    public void transferData(boolean toControls) {
        if (toControls) {
            imsCheckBox.setSelected(filterSettings.getFlags().containsValue(PubAppFlags.imsFlag));
            // All version boxes are cleared first, so a box ends up ticked only if some entry
            // matches it.
            mf40CheckBox.setSelected(false);
            mf50CheckBox.setSelected(false);
            mf51CheckBox.setSelected(false);
            mf64CheckBox.setSelected(false);
            if (filterSettings.getServerEntries().size() > 0) {
                for (Enumeration enumeration = filterSettings.getServerEntries().elements(); enumeration.hasMoreElements();) {
                    ServerVersionInfo entry = (ServerVersionInfo)enumeration.nextElement();
                    // is64Bit is tested first, so a 64-bit entry ticks only the 64-bit box.
                    // Otherwise product type 2 with version 4.0 ticks mf40, 5.0 ticks mf50 and 5.2
                    // ticks mf51; an entry 5.1 ticks nothing.
                    if (entry.is64Bit())
                        mf64CheckBox.setSelected(true);
                    else
                    if (entry.getProductType() == 2 && entry.getMinorVersion() == 0)
                    {
                        if (entry.getMajorVersion() == 4)
                            mf40CheckBox.setSelected(true);
                        else
                        if (entry.getMajorVersion() == 5)
                            mf50CheckBox.setSelected(true);
                    } else
                    if (entry.getProductType() == 2 && entry.getMinorVersion() == 2 && entry.getMajorVersion() == 5)
                        mf51CheckBox.setSelected(true);
                }

                return;
            }
        } else {
            // Entries are rebuilt from scratch, one per ticked box, so unticked versions disappear
            // and none is listed twice.
            filterSettings.getServerEntries().clear();
            if (imsCheckBox.isSelected()) {
                // The flag is added only when absent, so it is never duplicated; unticking removes
                // it.
                if (!filterSettings.getFlags().containsValue(PubAppFlags.imsFlag))
                    filterSettings.getFlags().add(new Integer(PubAppFlags.imsFlag));
            } else {
                filterSettings.getFlags().removeValue(PubAppFlags.imsFlag);
            }
            // Each ticked box adds one entry; e.g. mf50 and mf64 ticked give (5.0, type 2,
            // architecture 0) and (5.2, type 2, architecture 9).
            if (mf40CheckBox.isSelected()) {
                ServerVersionInfo entry = new ServerVersionInfo();
                entry.setMajorVersion(4);
                entry.setMinorVersion(0);
                entry.setProductType(2);
                entry.setArchitecture((short)0);
                filterSettings.getServerEntries().add(entry);
            }
            if (mf50CheckBox.isSelected()) {
                ServerVersionInfo entry = new ServerVersionInfo();
                entry.setMajorVersion(5);
                entry.setMinorVersion(0);
                entry.setProductType(2);
                entry.setArchitecture((short)0);
                filterSettings.getServerEntries().add(entry);
            }
            if (mf51CheckBox.isSelected()) {
                ServerVersionInfo entry = new ServerVersionInfo();
                entry.setMajorVersion(5);
                entry.setMinorVersion(2);
                entry.setProductType(2);
                entry.setArchitecture((short)0);
                filterSettings.getServerEntries().add(entry);
            }
            if (mf64CheckBox.isSelected()) {
                // 64-bit server entry
                ServerVersionInfo entry = new ServerVersionInfo();
                entry.setMajorVersion(5);
                entry.setMinorVersion(2);
                entry.setProductType(2);
                entry.setArchitecture((short)9);
                filterSettings.getServerEntries().add(entry);
            }
        }
    }

    public boolean validateData(boolean showErrors) {
        return true;
    }

    /**
     * revert clears the modified flag but leaves filterSettings and the check boxes as they are.
     */
    void commit() {
        setModified(true);
        owner.reloadServers();
    }

    void revert() {
        setModified(false);
    }

    /**
     * Null if buildControls failed before its last statement.
     */
    public DataSource getFilterData() {
        return filterModel;
    }

    public void setInitialFocus() {
        imsCheckBox.requestFocus();
    }

    /**
     * Places everything in one column at explicit rows 0 to 9, with row 2 left empty; anchors 10
     * and 17 are CENTER and WEST, and fills 1 and 3 are BOTH and VERTICAL.
     */
    private void buildControls() throws Exception {
        String imsText = ResourceManager.getText("IMS");
        String mf40Text = ResourceManager.getText("MF40");
        String mf50Text = ResourceManager.getText("MF50");
        String mf51Text = ResourceManager.getText("MF51");
        String mf64Text = ResourceManager.getText("MF64bit");
        imsCheckBox = new JCheckBox();
        imsCheckBox.setText(MnemonicUtil.stripMnemonic(imsText));
        mf40CheckBox = new JCheckBox();
        mf40CheckBox.setText(MnemonicUtil.stripMnemonic(mf40Text));
        mf50CheckBox = new JCheckBox();
        mf50CheckBox.setText(MnemonicUtil.stripMnemonic(mf50Text));
        mf51CheckBox = new JCheckBox();
        mf51CheckBox.setText(MnemonicUtil.stripMnemonic(mf51Text));
        mf64CheckBox = new JCheckBox();
        mf64CheckBox.setText(MnemonicUtil.stripMnemonic(mf64Text));
        // Mnemonics are applied only in display mode 2; other modes show just the stripped text.
        if (getDisplayMode() == 2) {
            MnemonicUtil.applyMnemonic(imsCheckBox, imsText);
            MnemonicUtil.applyMnemonic(mf40CheckBox, mf40Text);
            MnemonicUtil.applyMnemonic(mf50CheckBox, mf50Text);
            MnemonicUtil.applyMnemonic(mf51CheckBox, mf51Text);
            MnemonicUtil.applyMnemonic(mf64CheckBox, mf64Text);
        }
        serverCapabilitiesField.setText(ResourceManager.getString("Server_Filter_Server_Capabilities"));
        setLayout(new GridBagLayout());
        osFilterField.setText(ResourceManager.getString("Server_Filter_OSes"));
        serverCapabilitiesField.setColumns(48);
        add(Spacing.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 3, Spacing.noInsets, 0, 0));
        add(serverCapabilitiesField, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 1, Spacing.sectionInsets, 0, 0));
        add(imsCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 1, Spacing.smallTopInsets, 0, 0));
        // This rigid area has the only non-zero weighty, 0.1, so it takes the extra height between
        // the flag and version sections.
        add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.10000000000000001D, 10, 3, Spacing.noInsets, 0, 0));
        add(osFilterField, new GridBagConstraints(0, 5, 1, 1, 1.0D, 0.0D, 17, 1, Spacing.defaultInsets, 0, 0));
        add(mf40CheckBox, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 10, 1, Spacing.smallTopInsets, 0, 0));
        add(mf50CheckBox, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, 10, 1, Spacing.smallTopInsets, 0, 0));
        add(mf51CheckBox, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 10, 1, Spacing.smallTopInsets, 0, 0));
        add(mf64CheckBox, new GridBagConstraints(0, 9, 1, 1, 0.0D, 0.0D, 10, 1, Spacing.smallTopInsets, 0, 0));
        // Created last, once the check boxes exist; getFilterData hands it out.
        filterModel = new WizardStepHandler(this);
    }

    public String toString() {
        return "MFPubApp:ServerFilter";
    }

    public String getHelpId() {
        return "jatMFPubFiltServ";
    }

    private MultiLineLabel serverCapabilitiesField = new MultiLineLabel();
    private MultiLineLabel osFilterField = new MultiLineLabel();
    private JCheckBox spareCheckBox;
    private JCheckBox imsCheckBox;
    private JCheckBox mf40CheckBox;
    private JCheckBox mf50CheckBox;
    private JCheckBox mf51CheckBox;
    private JCheckBox mf64CheckBox;
    /**
     * Set by loadData and null until then, so transferData needs loadData to have run first.
     */
    private ServerFilterSettings filterSettings;
    private ServerListPanel owner;
    private WizardStepHandler filterModel;
}
