/*
 * Builds a dialog around an AppSelectorPanel and records which applications the user confirmed.
 * The constructor nests the panel in a titled panel with 5-pixel margins, wraps it in a
 * ComponentItem and registers that item as the pending action. showDialog asks the framework
 * service to display it for the plugin's current object. The ConfirmAction validator copies the
 * panel's selection into selectedApps and closes the dialog on action 16, and only closes it on
 * action 4, so getSelectedApps reflects only a confirmed selection.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.appselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Component -- a dialog to select applications from the application cache.
 *
 */
public class AppSelectorDialog extends BaseView implements StringEventListener
{
    ComponentItem dialog;
    String title = RmPlugin.getString("APP_SELECTOR_DIALOG_TITLE");
    AppSelectorPanel appPanel = new AppSelectorPanel();

    /**
     * Written by ConfirmAction, not by this class, and null until the user confirms.
     */
    String[] selectedApps;

    public AppSelectorDialog()
    {
        JPanel tpanel = new JPanel(new BorderLayout());
        JPanel bpanel = new JPanel(new BorderLayout());
        appPanel.setPreferredSize(new Dimension(150,200));
        appPanel.setMinimumSize(new Dimension(150,200));
        bpanel.setBorder(new TitledBorder(RmPlugin.getString("APP_SELECTOR_BORDER_TITLE")));
        bpanel.add(appPanel,BorderLayout.CENTER);
        bpanel.add(Box.createRigidArea(new Dimension(5,0)),BorderLayout.WEST);
        bpanel.add(Box.createRigidArea(new Dimension(5,0)),BorderLayout.EAST);
        bpanel.add(Box.createRigidArea(new Dimension(0,5)),BorderLayout.NORTH);
        bpanel.add(Box.createRigidArea(new Dimension(0,5)),BorderLayout.SOUTH);

        tpanel.add(bpanel,BorderLayout.CENTER);
        tpanel.add(Box.createRigidArea(new Dimension(5,0)),BorderLayout.WEST);
        tpanel.add(Box.createRigidArea(new Dimension(5,0)),BorderLayout.EAST);
        tpanel.add(Box.createRigidArea(new Dimension(0,5)),BorderLayout.NORTH);
        tpanel.add(Box.createRigidArea(new Dimension(0,5)),BorderLayout.SOUTH);
        dialog = new ComponentItem(RmPlugin.getInstance(),
                title, tpanel, AppSelectorDialog.this);
        // Combines to 0x31, which is 49; OR-ing 1 again below keeps the value at 49.
        dialog.setStatus(0x10 |
                            1 | 0x20);

        // The 20 passed here goes to the InputBinding superclass, while matches reacts only to
        // actions 16 and 4.
        ConfirmAction confirmAction = new ConfirmAction(this, 20);
        dialog.setValidator(confirmAction);

        dialog.setPriority(1);
        dialog.setStatus(dialog.getStatus() | 1);
        dialog.setVisible(true);
        setPendingAction(dialog);
    }

    public void showDialog()
    {
        ImaContext.getService().showDialog(dialog, RmPlugin.getInstance().getCurrentObject());
    }

    /**
     * Returns null both when nothing was confirmed and when the confirmed selection was empty, so
     * callers need check only for null.
     */
    public String[] getSelectedApps()
    {
        if (selectedApps==null)
        {
             return null;
        }
        else
        {
            if (selectedApps.length==0)
            {
                return null;
            }
            else
            {
                return selectedApps;
            }
        }
    }

    /**
     * Passes the mode straight to the list's JTable, so it takes the ListSelectionModel constants.
     */
    public void setSelectionMode(int mode)
    {
        appPanel.setSelectionMode(mode);
    }

    public void activate()
    {
        super.activate();
    }

    public void onFocus()
    {
    }

    public void setActive2(boolean ready)
    {
    }

    public boolean setExpanded(boolean visible)
    {
        return true;
    }

    public void onAdd(String message)
    {
    }

    public void onDelete(String message)
    {
    }

    public void onRename(String message)
    {
    }

    public void onSelect(String message)
    {
    }
}
