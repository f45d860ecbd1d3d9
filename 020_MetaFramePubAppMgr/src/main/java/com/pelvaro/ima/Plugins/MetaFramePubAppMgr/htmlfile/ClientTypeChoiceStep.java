/*
 * Shows a two-option radio page bound to the owning HtmlFileDocument's create-HTML flag, which is
 * held in the netscapeSelected field between visits. activate loads the flag from the document,
 * and setActive2(true) turns it into a radio selection. setActive2(false) reads the selection
 * back, and canLeave writes the flag to the document only once tryClose succeeds. In every place
 * the code reads or writes the flag, it is true exactly when javaRadio is the selected button. The
 * owner must be an HtmlFileDocument, or the casts in activate and canLeave fail.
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
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Page choosing between the Netscape plugin and the Java client radio buttons.
 */
public class ClientTypeChoiceStep extends BaseView
{

    /**
     * Adds the Netscape and Java radio buttons.
     */
    public ClientTypeChoiceStep()
    {
        // Any exception while building the controls is only printed, and init still runs, so the
        // page can end up with some controls missing.
        try
        {
            initLayout();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        init();
    }

    public void activate()
    {
        // The flag is reloaded from the document on each activation, so the cached value never
        // carries over from an earlier visit.
        netscapeSelected = ((HtmlFileDocument) getOwner()).getCreateHtml();
        super.activate();
    }

    public boolean canLeave()
    {
        // The flag is written back only after tryClose agrees; a refused close leaves the
        // document's value untouched.
        boolean result = super.tryClose();

        if (result)
        {
            ((HtmlFileDocument) getOwner()).setCreateHtml(netscapeSelected);
        }

        return result;
    }

    /**
     * Sets this step to active or unactive.
     *
     * @param active If true, the stored selection is shown; otherwise the current selection is stored
     */
    public void setActive2(boolean active)
    {
        if (active)
        {
            // The restored selection is applied between the disposeChildren and initChildren
            // calls, the same initChildren call that initLayout ends with.
            disposeChildren(this);

            // A true flag selects javaRadio and false selects netscapeRadio. Before any activate
            // the flag is false, so netscapeRadio is the one chosen.
            if (netscapeSelected)
            {
                javaRadio.setSelected2(true);
            }
            else
            {
                netscapeRadio.setSelected2(true);
            }

            initChildren(this);
        }
        else
        {
            // Reading javaRadio alone is enough because radioGroup keeps at most one button
            // selected; javaRadio unselected means false.
            netscapeSelected = javaRadio.isSelected2();
        }
    }

    public boolean setExpanded(boolean canShowUserErrors)
    {
        return true;
    }

    /**
     * An item change only re-reads the selection into the flag; nothing reaches the document until
     * canLeave.
     */
    void radioButton_itemStateChanged(ItemEvent itemEvent)
    {
        setActive2(false);
    }

    public void onFocus()
    {
        // Focus follows the same mapping as setActive2: true focuses javaRadio, false focuses
        // netscapeRadio.
        if (netscapeSelected)
        {
            javaRadio.requestFocus2();
        }
        else
        {
            netscapeRadio.requestFocus2();
        }
    }

    public void attachKeyListener(KeyListener listener)
    {
        // Both radios take the same listener so key handling works whichever one has focus;
        // detachKeyListener must be given that same instance to remove it.
        javaRadio.addKeyListener4(listener);
        netscapeRadio.addKeyListener4(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        javaRadio.removeKeyListener4(listener);
        netscapeRadio.removeKeyListener4(listener);
    }

    private void initLayout() throws Exception
    {
        String netscapePluginLabel = ResourceManager.getFallbackString("Netscape_Plugin");
        netscapeRadio.setText3(MnemonicUtil.stripMnemonics(netscapePluginLabel));
        MnemonicUtil.setHotKey(netscapeRadio, netscapePluginLabel);
        javaRadio.addItemListener3(new WindowRadioListener(this));

        this.setLayout(layout);

        String javaClientLabel = ResourceManager.getFallbackString("Java_Client");
        javaRadio.setText3(MnemonicUtil.stripMnemonics(javaClientLabel));
        MnemonicUtil.setHotKey(javaRadio, javaClientLabel);
        javaRadio.addItemListener3(new SizeRadioListener(this));

        add(netscapeRadio.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        add(javaRadio.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));

        // The casts require each ToggleControl to wrap a JRadioButton; the ButtonGroup then lets
        // at most one of the two stay selected.
        radioGroup.add((JRadioButton) netscapeRadio.getComponent());
        radioGroup.add((JRadioButton) javaRadio.getComponent());

        initChildren(this);
    }

    private ToggleControl netscapeRadio = new ToggleControl(this);
    private ToggleControl javaRadio = new ToggleControl(this);
    private GridBagLayout layout = new GridBagLayout();
    private ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Cached selection between activate and canLeave; true means javaRadio is selected.
     */
    private boolean netscapeSelected;
}
