/*
 * Shows an embedded-or-launched radio choice bound to the owning HtmlFileDocument's write-ICA
 * flag, which is cached in embeddedSelected. activate reads the flag from the document, and
 * setActive2(true) turns it into a radio selection. radioButton_itemStateChanged reads the
 * selection back through setActive2(false), and canLeave writes the flag to the document only when
 * tryClose succeeds. One listener instance, created in buildUi, is shared by both radios so it can
 * be removed and re-added around the programmatic restore. Other code can read the cached flag and
 * both controls through the public getters.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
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
public class LaunchModeChoiceStep extends BaseView
{

    /**
     * Constructor
     */
    public LaunchModeChoiceStep()
    {
        // Build errors are printed, and init still runs. buildUi creates selectionListener first,
        // so a later failure still leaves it non-null for setActive2.
        try
        {
            buildUi();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        init();
    }


    public void activate()
    {
        // The flag is reloaded from the document on every activation, so the cached value never
        // carries over from a previous visit.
        embeddedSelected = ((HtmlFileDocument) getOwner()).getWriteIca();
        super.activate();
    }

    public boolean canLeave()
    {
        // The document is updated only when tryClose agrees; otherwise its write-ICA flag keeps
        // its earlier value.
        boolean result = super.tryClose();

        if (result)
        {
            ((HtmlFileDocument) getOwner()).setWriteIca(embeddedSelected);
        }
        return result;
    }

    /**
     * Sets this step to active or unactive.
     */
    public void setActive2(boolean active)
    {
        if (active)
        {
            disposeChildren(this);

            // Remove listeners while setting.
            embeddedRadio.removeItemListener3(selectionListener);
            launchedRadio.removeItemListener3(selectionListener);

            // Restore previously selected radio button.
            embeddedRadio.setSelected2(embeddedSelected);
            launchedRadio.setSelected2(!embeddedSelected);

            initChildren(this);

            // add back listeners to radio buttons.
            embeddedRadio.addItemListener3(selectionListener);
            launchedRadio.addItemListener3(selectionListener);
        }
        else
        {
            // Only embeddedRadio is read; an unselected embedded button counts as launched mode.
            embeddedSelected = embeddedRadio.isSelected2();
        }
    }

    public boolean setExpanded(boolean canShowUserErrors)
    {
        return true;
    }

    /**
     * Save currently select radio button.
     */
    void radioButton_itemStateChanged(ItemEvent event)
    {
        // An item change only refreshes the cached flag; the document is written later by
        // canLeave.
        setActive2(false);
    }

    /**
     * Return current state of radio.
     *
     * @return TRUE if embedded radio is selected.
     */
    public boolean isEmbeddedSelected()
    {
        // Returns the cached flag, which changes only in activate and setActive2(false), so it can
        // lag behind the radios between those calls.
        return embeddedSelected;
    }

    /**
     * @return The embedded radio.
     */
    public ToggleControl getEmbeddedRadio()
    {
        return embeddedRadio;
    }

    /**
     * @return The launched radio.
     */
    public ToggleControl getLaunchedRadio()
    {
        return launchedRadio;
    }

    public void onFocus()
    {
        if (embeddedSelected)
        {
            embeddedRadio.requestFocus2();
        }
        else
        {
            launchedRadio.requestFocus2();
        }
    }

    public void attachKeyListener(KeyListener listener)
    {
        // The same listener goes on both radios so keys work whichever one holds focus;
        // detachKeyListener needs that same instance.
        launchedRadio.addKeyListener4(listener);
        embeddedRadio.addKeyListener4(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        launchedRadio.removeKeyListener4(listener);
        embeddedRadio.removeKeyListener4(listener);
    }

    private void buildUi() throws Exception
    {
        // The listener is created before either radio registers it, and it is kept in a field so
        // setActive2 can remove and re-add this exact instance.
        selectionListener = new ClientTypeRadioListener(this);

        String embeddedText = ResourceManager.getFallbackString("Embedded");
        embeddedRadio.setText3(MnemonicUtil.stripMnemonics(embeddedText));
        MnemonicUtil.setHotKey(embeddedRadio, embeddedText);
        embeddedRadio.addItemListener3(selectionListener);

        this.setLayout(layout);

        String launchedText = ResourceManager.getFallbackString("Launched");
        launchedRadio.setText3(MnemonicUtil.stripMnemonics(launchedText));
        MnemonicUtil.setHotKey(launchedRadio, launchedText);
        launchedRadio.addItemListener3(selectionListener);

        add(embeddedRadio.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(launchedRadio.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));

        // Grouping the two Swing radio buttons lets at most one be selected; the casts require
        // each ToggleControl to wrap a JRadioButton.
        radioGroup.add((JRadioButton) embeddedRadio.getComponent());
        radioGroup.add((JRadioButton) launchedRadio.getComponent());

        initChildren(this);
    }

    private GridBagLayout layout = new GridBagLayout();
    private ToggleControl embeddedRadio = new ToggleControl(this);
    private ToggleControl launchedRadio = new ToggleControl(this);
    private ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Cached mode between activate and canLeave; true means embedded.
     */
    private boolean embeddedSelected;
    private ItemListener selectionListener;
}
