/*
 * An action whose label, hot key, tooltip and small icon come from the plugin's localized
 * resources, and whose clicks go to the listener on top of a stack. Callers push a listener to
 * take over the action and push null to hand it back to the listener below. The action starts
 * disabled.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

public class ListenerStackAction extends BaseAction
{

    public ListenerStackAction(String iconName, String key)
    {
        listeners = new Stack();
        PrinterMgrPlugin.getInstance();
        String label = PrinterMgrPlugin.getLocalized(key);
        putValue("Name", MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this, label);
        setShortDescriptionText(MnemonicUtil.stripMnemonics(label));
        // The icon path is built as Resources/<iconName>.gif, so an iconName of "print" gives
        // "Resources/print.gif".
        putValue("SmallIcon", PrinterMgrPlugin.getInstance().getImage((new StringBuffer()).append("Resources/").append(iconName).append(".gif").toString(), ""));
        setEnabled(false);
    }

    public void pushListener(ActionListener listener)
    {
        // Null is the pop signal, so a null listener is never stored. Popping an empty stack does
        // nothing instead of throwing EmptyStackException.
        if(listener == null)
        {
            if(listeners.size() != 0)
                listeners.pop();
        } else
        {
            listeners.push(listener);
        }
    }

    public ActionListener getListener()
    {
        if(listeners.size() == 0)
            return null;
        else
            return (ActionListener)listeners.peek();
    }

    public void actionPerformed(ActionEvent event)
    {
        // With an empty stack the event is dropped.
        if(getListener() != null)
            getListener().actionPerformed(event);
    }

    public boolean equals(Object obj)
    {
        // Two of these actions are equal when their stripped "Name" labels match, whatever their
        // icons or listener stacks hold.
        if(obj instanceof ListenerStackAction)
            return getValue("Name").toString().equals(((ListenerStackAction)obj).getValue("Name").toString());
        else
            return super.equals(obj);
    }

    public String toString()
    {
        return getValue("Name").toString();
    }

    protected Stack listeners;
}
