package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.page.PropertyPage;
import com.pelvaro.ima.Ext.Framework.page.controls.RadioControl;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Page choosing between embedded and launched mode.
 */
public class LaunchModeChoiceStep extends PropertyPage
{

    /**
     * Constructor
     */
    public LaunchModeChoiceStep()
    {
        try
        {
            buildUi();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        setInitialized(true);
    }


    public void refresh()
    {
        // The document's write-ICA flag is loaded before super.refresh() runs.
        embeddedSelected = ((IcaFileDocument) getDocument()).getWriteIca();
        super.refresh();
    }

    public boolean canLeave()
    {
        boolean result = super.canLeave();

        // The choice is written back only when the base check passes. HtmlFileVerbosePage picks
        // its title from this flag.
        if (result)
        {
            ((IcaFileDocument) getDocument()).setWriteIca(embeddedSelected);
        }
        return result;
    }

    /**
     * Sets this step to active or unactive.
     */
    public void setActive(boolean active)
    {
        if (active)
        {
            beginUpdate();

            // Remove listeners while setting.
            embeddedRadio.removeItemListener(selectionListener);
            launchedRadio.removeItemListener(selectionListener);

            // Restore previously selected radio button.
            embeddedRadio.setSelected(embeddedSelected);
            // Both radios are set explicitly from the stored flag, and the group keeps only one of
            // them selected.
            launchedRadio.setSelected(!embeddedSelected);

            endUpdate();

            // add back listeners to radio buttons.
            embeddedRadio.addItemListener(selectionListener);
            // The listener is reattached after endUpdate, so later user clicks store the choice
            // again.
            launchedRadio.addItemListener(selectionListener);
        }
        else
        {
            embeddedSelected = embeddedRadio.isSelected();
        }
    }

    public boolean canAdvance(boolean canShowUserErrors)
    {
        return true;
    }

    /**
     * Save currently select radio button.
     */
    void radioButton_itemStateChanged(ItemEvent event)
    {
        // Every change is stored at once, so canLeave sees the latest choice even if the step was
        // never deactivated.
        setActive(false);
    }

    /**
     * Return current state of radio.
     *
     * @return TRUE if embedded radio is selected.
     */
    public boolean isEmbeddedSelected()
    {
        // This returns the last stored value, which is updated on each item event and on
        // deactivation, not read live from the radio.
        return embeddedSelected;
    }

    /**
     * @return The embedded radio.
     */
    public RadioControl getEmbeddedRadio()
    {
        return embeddedRadio;
    }

    /**
     * @return The launched radio.
     */
    public RadioControl getLaunchedRadio()
    {
        return launchedRadio;
    }

    public void focusSelected()
    {
        if (embeddedSelected)
        {
            embeddedRadio.focus();
        }
        else
        {
            launchedRadio.focus();
        }
    }

    public void attachKeyListener(KeyListener listener)
    {
        launchedRadio.addKeyListener(listener);
        embeddedRadio.addKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        launchedRadio.removeKeyListener(listener);
        embeddedRadio.removeKeyListener(listener);
    }

    private void buildUi() throws Exception
    {
        // One listener instance is shared by both radios, because setActive removes and re-adds
        // this exact object.
        selectionListener = new ClientTypeRadioListener(this);

        String embeddedText = ResourceManager.getFallbackString("Embedded");
        embeddedRadio.setText(MnemonicUtil.stripMnemonic(embeddedText));
        MnemonicUtil.setMnemonic(embeddedRadio.getComponent(), embeddedText);
        embeddedRadio.addItemListener(selectionListener);

        this.setLayout(layout);

        String launchedText = ResourceManager.getFallbackString("Launched");
        launchedRadio.setText(MnemonicUtil.stripMnemonic(launchedText));
        MnemonicUtil.setMnemonic(launchedRadio.getComponent(), launchedText);
        launchedRadio.addItemListener(selectionListener);

        add(embeddedRadio.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(launchedRadio.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));

        // The button group keeps the two radios mutually exclusive.
        radioGroup.add((JRadioButton) embeddedRadio.getComponent());
        radioGroup.add((JRadioButton) launchedRadio.getComponent());

        endUpdate();
    }

    private GridBagLayout layout = new GridBagLayout();
    private RadioControl embeddedRadio = new RadioControl(this);
    private RadioControl launchedRadio = new RadioControl(this);
    private ButtonGroup radioGroup = new ButtonGroup();
    private boolean embeddedSelected;
    private ItemListener selectionListener;
}
