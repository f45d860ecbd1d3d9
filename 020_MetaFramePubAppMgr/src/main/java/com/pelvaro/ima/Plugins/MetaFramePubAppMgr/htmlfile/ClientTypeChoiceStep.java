package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.page.PropertyPage;
import com.pelvaro.ima.Ext.Framework.page.controls.RadioControl;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Page choosing between the Netscape plugin and the Java client radio buttons.
 */
public class ClientTypeChoiceStep extends PropertyPage
{

    /**
     * Adds the Netscape and Java radio buttons.
     */
    public ClientTypeChoiceStep()
    {
        try
        {
            initLayout();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        setInitialized(true);
    }

    public void refresh()
    {
        // The document's create-HTML flag is loaded before super.refresh() runs.
        netscapeSelected = ((IcaFileDocument) getDocument()).getCreateHtml();
        super.refresh();
    }

    public boolean canLeave()
    {
        boolean result = super.canLeave();

        // The choice is written to the document only when the base check passes.
        if (result)
        {
            ((IcaFileDocument) getDocument()).setCreateHtml(netscapeSelected);
        }

        return result;
    }

    /**
     * Sets this step to active or unactive.
     *
     * @param active If true, the stored selection is shown; otherwise the current selection is stored
     */
    public void setActive(boolean active)
    {
        if (active)
        {
            beginUpdate();

            // The flag follows the java radio. Restoring it here and storing it on deactivation
            // must use the same radio, or the choice inverts each time the step is entered.
            if (netscapeSelected)
            {
                javaRadio.setSelected(true);
            }
            else
            {
                netscapeRadio.setSelected(true);
            }

            endUpdate();
        }
        else
        {
            // The java radio's state is stored in the flag that refresh and canLeave exchange with
            // the document's create-HTML setting.
            netscapeSelected = javaRadio.isSelected();
        }
    }

    public boolean canAdvance(boolean canShowUserErrors)
    {
        return true;
    }

    void radioButton_itemStateChanged(ItemEvent itemEvent)
    {
        // Every change is stored at once, so canLeave sees the latest choice even if the step was
        // never deactivated.
        setActive(false);
    }

    public void focusSelected()
    {
        // Focus goes to the radio that setActive(true) selects for the same flag.
        if (netscapeSelected)
        {
            javaRadio.focus();
        }
        else
        {
            netscapeRadio.focus();
        }
    }

    public void attachKeyListener(KeyListener listener)
    {
        javaRadio.addKeyListener(listener);
        netscapeRadio.addKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        javaRadio.removeKeyListener(listener);
        netscapeRadio.removeKeyListener(listener);
    }

    private void initLayout() throws Exception
    {
        String netscapePluginLabel = ResourceManager.getFallbackString("Netscape_Plugin");
        netscapeRadio.setText(MnemonicUtil.stripMnemonic(netscapePluginLabel));
        MnemonicUtil.setMnemonic(netscapeRadio.getComponent(), netscapePluginLabel);
        javaRadio.addItemListener(new WindowRadioListener(this));

        this.setLayout(layout);

        String javaClientLabel = ResourceManager.getFallbackString("Java_Client");
        javaRadio.setText(MnemonicUtil.stripMnemonic(javaClientLabel));
        MnemonicUtil.setMnemonic(javaRadio.getComponent(), javaClientLabel);
        javaRadio.addItemListener(new SizeRadioListener(this));

        add(netscapeRadio.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(javaRadio.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));

        // The button group keeps the two radios mutually exclusive.
        radioGroup.add((JRadioButton) netscapeRadio.getComponent());
        radioGroup.add((JRadioButton) javaRadio.getComponent());

        endUpdate();
    }

    private RadioControl netscapeRadio = new RadioControl(this);
    private RadioControl javaRadio = new RadioControl(this);
    private GridBagLayout layout = new GridBagLayout();
    private ButtonGroup radioGroup = new ButtonGroup();
    private boolean netscapeSelected;
}
