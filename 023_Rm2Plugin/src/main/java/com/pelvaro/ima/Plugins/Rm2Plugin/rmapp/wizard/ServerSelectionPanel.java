/*
 * Panel wrapping a DualListPanel that moves server names between an available list, filled from
 * RmServerCache, and a configured list. As the DualListListener, it receives moves through
 * updateLists, which records them in the RmAppServerList it was given. It forwards configured-list
 * changes to its SelectionListener objects. refresh rebuilds both lists from the server list, so
 * configured names no longer appear as available.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;

public class ServerSelectionPanel
    extends JPanel
    implements DualListListener
{

    private ImageIcon serverIcon = RmPlugin.getInstance().getImage("Resources/Rm2Server.gif", "");

    private DualListPanel selectionPanel = null;
    private RmAppServerList serverList = null;

    private Vector selectionListeners = new Vector();

    public ServerSelectionPanel(boolean configuringApp, RmAppServerList svrList)
    {
        this.serverList = svrList;

        // Mode 2 is used when configuring an application and mode 1 otherwise; the value is passed
        // to DualListPanel unchanged.
        int mode = 2;
        if (!configuringApp)
        {
            mode = 1;
        }

        String AvailServers = RmPlugin.lookupString("RMAPP_SVRSELECT_AVAILABLE_SERVERS");
        String ConfigServers = RmPlugin.lookupString("RMAPP_SVRSELECT_CONFIGURED_SERVERS");

        EntryListModel LeftList = new EntryListModel();
        EntryListModel RightList = new EntryListModel();
        selectionPanel =
            new DualListPanel(this, mode, MnemonicUtil.stripMnemonics(AvailServers), MnemonicUtil.stripMnemonics(ConfigServers), LeftList, RightList, 3);
        // Mnemonic markers are stripped, so the headers and accessible names show plain text.
        selectionPanel.setAccessibleNames(MnemonicUtil.stripMnemonics(AvailServers), MnemonicUtil.stripMnemonics(ConfigServers));

        // Only the available items are filled here; the configured side starts empty until refresh
        // is called.
        Vector vNames = loadAvailableServers();

        selectionPanel.setAvailableItems(vNames);

        selectionPanel.activate();
        selectionPanel.setEnabled(true);

        selectionPanel.updateButtons();

        setLayout(new BorderLayout());

        add(selectionPanel, BorderLayout.CENTER);

    }

    public String[] getSelectedNames()
    {
        // Returns the value of each configured item in list order; an empty configured list gives
        // an empty array.
        Object[] jItems = selectionPanel.getConfiguredValues().toArray();
        int length = jItems.length;
        String strNames[] = new String[length];
        for (int i = 0; i < length; i++)
        {
            LabeledItem nameItem = (LabeledItem) jItems[i];
            strNames[i] = nameItem.getValue();
        }
        return strNames;
    }
    
    public void addSelectionListener(SelectionListener cl)
    {
        selectionListeners.add(cl);
    }

    public RmAppServerList getRmAppServerList()
    {
        return serverList;
    }
    
    public void refresh()
    {
        // The flag is saved and restored, so rebuilding the lists leaves the server list's dirty
        // flag as it was.
        boolean wasDirty = serverList.isDirty();
        Vector rightList = new Vector(serverList.size());
        Vector leftList = loadAvailableServers();
        Enumeration enumeration = serverList.keys();
        while (enumeration.hasMoreElements())
        {
            String servername = (String) enumeration.nextElement();
            RmAppName serverItem = new RmAppName(this, servername);
            rightList.addElement(serverItem);
            // Removal from the available list relies on RmAppName equality with the cached
            // entries. Names that are not in the cache appear only on the configured side.
            leftList.removeElement(serverItem);
        }
        selectionPanel.setAvailableItems(leftList);
        selectionPanel.setConfiguredItems(rightList);
        serverList.setDirty(wasDirty);
    }

    public String toString()
    {
        return "RmAppSvrSelection: ";
    }

    private Vector loadAvailableServers()
    {
        // Each cached name is wrapped in a fresh RmAppName, so every call builds new objects.
        Vector serverCache = RmServerCache.getSortedServerNames();

        Vector serverList = new Vector(serverCache.size());
        Enumeration enumeration = serverCache.elements();
        while (enumeration.hasMoreElements())
        {
            String servername = (String) enumeration.nextElement();
            serverList.addElement(new RmAppName(this, servername));
        }
        return serverList;
    }

    private void notifySelectionListeners()
    {
        Enumeration enumeration = selectionListeners.elements();
        while (enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            // Entries that are not SelectionListener objects are skipped.
            if (obj instanceof SelectionListener)
            {
                SelectionListener as = (SelectionListener) obj;
                as.selectionChanged();
            }
        }
    }

    /**
     * Changes to the available list notify no one; only configured-list changes reach the
     * listeners.
     */
    public void LeftListSelectionChanged()
    {
    }

    public void RightListSelectionChanged()
    {
        notifySelectionListeners();    
    }

    public void LeftListContentsChanged()
    {
    }


    public void RightListContentsChanged()
    {
        notifySelectionListeners();
    }


    /**
     * Called with the moved items. It appends each item to nameList and passes their values to the
     * server list, added when forward is true and removed otherwise. With no items nothing
     * changes, and with a null server list only nameList is updated.
     */
    public void updateLists(Object[] jItems, Vector nameList, boolean forward)
    {
        int length = jItems.length;
        if (length > 0)
        {
            String strNames[] = new String[length];
            for (int i = 0; i < length; i++)
            {
                LabeledItem nameItem = (LabeledItem) jItems[i];
                nameList.addElement(nameItem);
                strNames[i] = nameItem.getValue();

            }


            if (serverList != null)
            {
                if (forward)
                {
                    serverList.addServers(strNames);
                }
                else
                {
                    serverList.removeServers(strNames);
                }
            }
        }
    }

    /**
     * Every entry gets the same server icon, whatever object is passed.
     */
    public ImageIcon getIconFor(Object jobject)
    {
        return serverIcon;
    }
}
