/*
 * Lets a user move a farm's servers between an available list and a configured list in a dual-list
 * picker. Calling setActive2 with true fills the two lists once, splitting the farm's servers by
 * their enabled flag. Calling it with false, as apply does, writes the placement back by setting
 * each server's enabled flag. Permission comes from a settings visibility flag: without it the
 * page shows read-only instructions, the picker is built with 1 instead of 2, and disableAll runs
 * instead of enableAll. Changes to the right list mark the page dirty.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

public class ServerListPanel extends BasePanel
    implements DualListListener
{
    private LabelTextArea instructionLabel;
    private EntryListModel availableList = new EntryListModel();
    private EntryListModel configuredList = new EntryListModel();
    private DualListPanel serverPicker;
    private ImageIcon icon;
    private ResourceTreeNode pageData;
    private ServerMgrPlugin plugin;

	public ServerListPanel(ResourceTreeNode pageData, ServerMgrPlugin plugin) {
        this.pageData = pageData;
        this.plugin = plugin;
        setLayout(new GridBagLayout());
        String err;
        if(hasFarmPermission())
            err = ServerMgrPlugin.localize("VLP_Instruction");
        else
            err = ServerMgrPlugin.localize("VLP_ReadOnly_Instruction");
        instructionLabel = new LabelTextArea(err);
        String av_name = ServerMgrPlugin.localizeKey("Available_Servers");
        String config_name = ServerMgrPlugin.localizeKey("Configured_Servers");
        // List titles are passed with mnemonics stripped, while setHotKeyPair below gets the raw
        // localized names so it can still set up the hot keys.
        serverPicker = new DualListPanel(this, hasFarmPermission() ? 2 : 1, MnemonicUtil.stripMnemonics(av_name), MnemonicUtil.stripMnemonics(config_name), availableList, configuredList, 3);
        icon = ResourceUtils.loadIcon(ServerMgrPlugin.class, "com/pelvaro/ima/Plugins/ServerMgrNew", "Resources/CMIF_Server_l256_16.gif", "");
        MnemonicUtil.setHotKeyPair(serverPicker, av_name, config_name);
        // In Swing's constants, a gridwidth of 0 is REMAINDER, anchor 18 is NORTHWEST and fill 2
        // is HORIZONTAL, so the instructions span the full width without growing vertically.
        add(instructionLabel, new GridBagConstraints(0, 0, 0, 1, 1.0D, 0.0D, 18, 2, new Insets(15, 10, 5, 10), 0, 0));
        add(serverPicker, new GridBagConstraints(0, 1, 0, 1, 1.0D, 0.5D, 18, 1, new Insets(10, 10, 10, 10), 0, 0));
        // This empty filler panel takes the remaining rows and half the vertical weight, so the
        // picker stays in the upper half.
        add(new JPanel(), new GridBagConstraints(0, 2, 0, 0, 1.0D, 0.5D, 18, 1, new Insets(10, 10, 10, 10), 0, 0));
        if(hasFarmPermission())
            enableAll();
        else
            disableAll();
    }

    /**
     * Keeps the model in ascending case-insensitive order and returns the insert index, or -1 with
     * nothing inserted when an equal text exists. For example, inserting "Beta" into [alpha,
     * delta] compares above alpha and below delta, so it goes in at index 1.
     */
    public int insertSorted(ListItem server, DefaultListModel listmodel)
    {
        int index;
        for(index = 0; index < listmodel.size(); index++)
        {
            ListItem data = (ListItem)listmodel.get(index);
            String t = data.getText();
            int comp = server.getText().compareToIgnoreCase(t);
            if(comp < 0)
            {
                listmodel.insertElementAt(server, index);
                return index;
            }
            if(comp == 0)
                return -1;
        }

        // The text sorts after every entry, so the item is appended and the returned index equals
        // the old size.
        listmodel.addElement(server);
        return index;
    }

    // true fills both lists from the farm's servers, false writes the list placement back to them
    public void setActive2(boolean busy)
    {
        try {
        FarmDocument farm=(FarmDocument)getOwner();
        if(busy){
            // When isDataLoaded reports true, the lists are not rebuilt, so placement the user has
            // already made is kept.
            if(!isDataLoaded()){
                beginUpdate();
                Hashtable servers=farm.getServersByName();
                Vector availableServers=new Vector();
                Vector configuredServers=new Vector();
                for(Enumeration e=servers.elements();e!=null&&e.hasMoreElements();){
                    ListItem server=(ListItem)e.nextElement();
                    // Enabled servers start on the configured side, and all others start on the
                    // available side.
                    if(server.isEnabled())
                        configuredServers.add(server);
                    else
                        availableServers.add(server);
                }

                serverPicker.setAvailableItems(availableServers);
                serverPicker.setConfiguredItems(configuredServers);
                endUpdate();
            }
        } else if(hasFarmPermission()&&isDataLoaded()){
            Vector occ=serverPicker.getAvailableValues();
            for(int i=0;i<occ.size();i++)
            {
                ListItem server=(ListItem)occ.get(i);
                server.setEnabled(false);
            }

            Vector ocd=serverPicker.getConfiguredValues();
            for(int i=0;i<ocd.size();i++)
            {
                ListItem server=(ListItem)ocd.get(i);
                server.setEnabled(true);
            }
            return;
        }
        }
        catch(NullPointerException ex)
        {
            // A null owner or picker result is logged and swallowed, so the servers are left as
            // they were.
            Log.log("NullPointerException","CIMAObjectView_InfoPanel_Farm_Loopback","TransferData");
        }
    }

    public void reactivate()
    {
        super.reactivate();
        serverPicker.repaint();
    }

    public void enableAll()
    {
        // Without permission this does nothing, leaving the picker in whatever state it had.
        if(!hasFarmPermission())
            return;
        else
        {
            serverPicker.setEnabled(true);
            return;
        }
    }

    protected boolean hasFarmPermission()
    {
        return ImaContext.getSettings().isVisible(64);
    }

    public boolean setExpanded(boolean showError)
    {
        // Always true, so apply always runs the write-back and reports success.
        return true;
    }

    public boolean apply(String tabName, ResourceTreeNode pageData)
    {
        if(setExpanded(true))
        {
            setActive2(false);
            return true;
        } else
        {
            return false;
        }
    }

    public void onPageChanged(String name, ResourceTreeNode pDat)
    {
    }

    protected void onThirteenthUpdate()
    {
    }

    public void LeftListSelectionChanged()
    {
    }

    public void RightListSelectionChanged()
    {
    }

    public void LeftListContentsChanged()
    {
    }

    public void RightListContentsChanged()
    {
        // Only right-list content changes mark the page dirty; the left list mirrors them.
        setDirty(true);
    }

    public void updateLists(Object objs[], Vector items, boolean localOnly)
    {
        // Appends each object in array order without checking for duplicates already in items.
        for(int i = 0; i < objs.length; i++)
            items.add(objs[i]);

    }

    public ImageIcon getIconFor(Object serverData)
    {
        // The same server icon is returned for every item, whatever the argument.
        return icon;
    }
}
