/*
 * Builds the pass-through autologon settings panel: a checkbox that enables autologon, then a
 * choice between the local server and a preferred server named in a text field. setActive2(true)
 * fills the controls from PtaSettings and setActive2(false) writes them back. updateValidity
 * enables action 16 on the attached InputBinding only when the input is complete. The same panel
 * backs a dialog from showPassThroughDialog, whose result is the static m_bAccept flag, and a page
 * from createLogonPage.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PassThroughPanel extends BaseView
{
    private IMAPluginManager pluginManager;
    private ResourceBundle bundle;

    private JCheckBox autoLogonBox;
    private JRadioButton preferredServerButton;
    private JTextField preferredServerField;
    private JRadioButton localServerButton;
    private InputBinding changeListener;
    
    /**
     * Static, so it holds the result of the last dialog shown; reset to false before each showing.
     */
    private static boolean m_bAccept;
    
    /**
     * Attaching the listener runs the first validity check, which the constructor cannot do
     * because no listener is set then.
     */
    public void setChangeListener(InputBinding iChange)
    {
        this.changeListener = iChange;
        updateValidity(); 
    }

    /**
     * The single GridBagConstraints is reused for every control, so values set for one control
     * carry over to the next unless reset.
     */
    public PassThroughPanel(IMAPluginManager plugin)
    {
        this.pluginManager = plugin;
        bundle = IMAPluginManager.getResourceBundle();
        this.changeListener = changeListener;
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        String message = ResourceUtils.getLocalizedString(bundle, "PTADesc", "");
        LabelTextArea information = new LabelTextArea(message);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 10, 5, 10);
        add(information, gbc);
        JPanel overridePanel = new JPanel(new GridBagLayout());

        String preferredServerLabel = ResourceUtils.getStringOrDefault(bundle, "EnablePTA", "&Enable Autologon");
        autoLogonBox = new JCheckBox(MnemonicUtil.stripMnemonics(preferredServerLabel));
        MnemonicUtil.setHotKey(autoLogonBox,  preferredServerLabel);
        autoLogonBox.addItemListener(new ComboSelectionListener(this));
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.gridy = 0;
        overridePanel.add(autoLogonBox, gbc);

        String localServerLabel = ResourceUtils.getStringOrDefault(bundle, "UseLocalServer", "&Use local server");
        localServerButton = new JRadioButton(MnemonicUtil.stripMnemonics(localServerLabel));
        MnemonicUtil.setHotKey(localServerButton, localServerLabel);
        localServerButton.addItemListener(new CheckboxEnableListener(this));
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 30, 5, 10);
        overridePanel.add(localServerButton, gbc);

        String preferredServerButtonLabel = ResourceUtils.getStringOrDefault(bundle, "PreferredServer", "&Preferred server");
        preferredServerButton = new JRadioButton(MnemonicUtil.stripMnemonics(preferredServerButtonLabel));
        MnemonicUtil.setHotKey(preferredServerButton, preferredServerButtonLabel);
        preferredServerButton.addItemListener(new CheckboxFocusListener(this));
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 30, 5, 10);
        overridePanel.add(preferredServerButton, gbc);

        ButtonGroup group = new ButtonGroup();
        group.add(preferredServerButton);
        group.add(localServerButton);

        preferredServerField = new JTextField();
        preferredServerField.getDocument().addDocumentListener(new PreferredServerDocumentListener(this));
        gbc.gridy = 3;
        // Left inset 50 indents the field under the radio buttons. The weights of 5 are set only
        // here and stay on gbc for the sub-panel added below.
        gbc.insets = new Insets(0, 50, 20, 150);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 5;
        gbc.weightx = 5;
        overridePanel.add(preferredServerField, gbc);

        // The sub-panel is held at least 300 pixels wide: a preferred width of 240 becomes 300 for
        // both minimum and preferred size, while 350 stays 350.
        Dimension d = overridePanel.getPreferredSize();
        if (d.width < 300)
        {
            d.width = 300;
        }
        overridePanel.setMinimumSize(d);
        overridePanel.setPreferredSize(d);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridy = 1;
        add(overridePanel, gbc);

        // Called last because it sets every control; changeListener is still null, so
        // updateValidity returns early here.
        setActive2(true); //read data from profile when constructor called
    }

    /**
     * The radio buttons follow the checkbox, and the field is enabled only when the checkbox and
     * the preferred-server button are both selected. Validity is rechecked because it depends on
     * these enabled states.
     */
    private void enabledBoxChanged()
    {
        boolean enabled = autoLogonBox.isSelected();
        preferredServerButton.setEnabled(enabled);
        localServerButton.setEnabled(enabled);
        preferredServerField.setEnabled(enabled && preferredServerButton.isSelected());
        updateValidity();
    }

    /**
     * A disabled setting or a null stored server selects the local server, and a stored server is
     * shown only when autologon is enabled. When storing with autologon off, only the enabled flag
     * is written and the stored server is left as it was.
     */
    public void setActive2(boolean read)
    {
        if (read)
        {
            //prepare components from stored settings.
            boolean enabled = PtaSettings.isPtaEnabled();
            autoLogonBox.setSelected(enabled);
            // Runs before either radio button is selected, so the field's enabled state is set
            // again in both branches below.
            enabledBoxChanged();

            String server = PtaSettings.getPtaServer();
            if ((enabled && server == null) || !enabled)
            {
                localServerButton.setSelected(true);
                preferredServerField.setEnabled(false);
            }
            else
            {
                preferredServerButton.setSelected(true);
                preferredServerField.setText(server);
                preferredServerField.setEnabled(true);
            }
        }
        else
        {
            //store away current settings.
            boolean enabled = autoLogonBox.isSelected();
            PtaSettings.setPtaEnabled(enabled);
            if (enabled)
            {
                if (localServerButton.isSelected())
                {
                    PtaSettings.setPtaServer(null);
                }
                else
                {
                    PtaSettings.setPtaServer(preferredServerField.getText().trim());
                }
            }
        }
    }

    /**
     * Invalid only when the preferred-server button is enabled and selected and the field is blank
     * after trimming. A field holding "  " disables action 16, while an unchecked autologon box
     * keeps it enabled whatever the field holds.
     */
    protected void updateValidity()
    {
        if (changeListener == null)
            return;
        
        boolean valid = true;
        if (preferredServerButton.isEnabled() && preferredServerButton.isSelected()
            && preferredServerField.getText().trim().equals(""))
        {
            valid = false;
        }
        changeListener.setButtonsEnabled(16, valid);
    }

    public void onFocus()
    {
        autoLogonBox.requestFocus();
    }

    public boolean setExpanded(boolean activationEvent)
    {
        return true;
    } // end of method setExpanded

    /**
     * Returns true only if action 16 reached PassThroughActionHandler before showDialog returned.
     * The profile is saved in either case.
     */
    public static boolean showPassThroughDialog(IMAPluginManager farmMgr, Window parent)
    {
        ResourceBundle bundle = IMAPluginManager.getResourceBundle();
        PassThroughPanel configPanel = new PassThroughPanel(farmMgr);
        ComponentItem dlg = new ComponentItem(farmMgr,
            ResourceUtils.getLocalizedString(bundle, "GroupBoxTitle", "Pass-through Authentication"),
            configPanel, null);
        // The handler gets the panel and the dialog, and it serves as both change listener and
        // validator of the dialog.
        PassThroughActionHandler handler = new PassThroughActionHandler(configPanel, dlg, 20);
        configPanel.setChangeListener(handler);
        dlg.setValidator(handler);
        dlg.markDirty(true);
        dlg.setKey("jatPassAuthentication");
        m_bAccept = false;
        ImaContext.getService().showDialogOwned(dlg, null, parent);
        ImaContext.getProfile().save();
        return m_bAccept;
    }

    /**
     * Builds the same panel as a page titled from TabTitle. Its LogonMethodActionHandler stores
     * the settings and saves the profile on action 16, and also serves as change listener for
     * validity.
     */
    public static ModelItem createLogonPage(IMAPluginManager mgr)
    {
        ResourceBundle bundle = IMAPluginManager.getResourceBundle();
        PassThroughPanel configPanel = new PassThroughPanel(mgr);
        ModelItem page = new ModelItem(mgr, ResourceUtils.getLocalizedString(bundle, "TabTitle", "Logon Method"),
            configPanel, null);
        LogonMethodActionHandler handler = new LogonMethodActionHandler(configPanel, 20);
        configPanel.setChangeListener(handler);
        page.setHandler(handler);
        page.setHint("jatLogonMethod");
        return page;
    }

    /**
     * Sets the static result flag that showPassThroughDialog reads, and returns the value given.
     */
    static boolean setAccepted(boolean accepted)
    {
        m_bAccept = accepted;
        return accepted;
    }

    /**
     * Package-level access for the item listeners of this panel.
     */
    static void updateEnabledState(PassThroughPanel panel)
    {
        panel.enabledBoxChanged();
    }

    static JTextField getPreferredServerField(PassThroughPanel panel)
    {
        return panel.preferredServerField;
    }

    static JRadioButton getPreferredServerButton(PassThroughPanel panel)
    {
        return panel.preferredServerButton;
    }
}
