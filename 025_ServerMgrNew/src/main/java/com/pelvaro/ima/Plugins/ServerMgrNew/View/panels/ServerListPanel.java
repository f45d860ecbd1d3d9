package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.ImageTools;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.listeners.ListListener;
import com.pelvaro.ima.Ext.MFServerSAL.FarmServer;
import com.pelvaro.ima.Ext.Widgets.lists.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.lists.ItemList;
import com.pelvaro.ima.Ext.Widgets.text.TextBlock;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.model.FarmDocument;

public class ServerListPanel extends BasePanel
    implements ListListener
{
    private TextBlock instructionLabel;
    private ItemList availableList = new ItemList();
    private ItemList configuredList = new ItemList();
    private DualListPanel serverPicker;
    private ImageIcon icon;
    private PageData pageData;
    private ServerMgrPlugin plugin;

	public ServerListPanel(PageData pageData, ServerMgrPlugin plugin) {
        this.pageData = pageData;
        this.plugin = plugin;
        setLayout(new GridBagLayout());
        String err;
        if(hasFarmPermission())
            err = ServerMgrPlugin.localize("VLP_Instruction");
        else
            err = ServerMgrPlugin.localize("VLP_ReadOnly_Instruction");
        instructionLabel = new TextBlock(err);
        String av_name = ServerMgrPlugin.localizeKey("Available_Servers");
        String config_name = ServerMgrPlugin.localizeKey("Configured_Servers");
        // The permission check picks the mode value passed to the picker.
        serverPicker = new DualListPanel(this, hasFarmPermission() ? 2 : 1, ListTools.formatTitle(av_name), ListTools.formatTitle(config_name), availableList, configuredList, 3);
        icon = ImageTools.loadIcon(ServerMgrPlugin.class, "com/pelvaro/ima/Plugins/ServerMgrNew", "Resources/CMIF_Server_l256_16.gif", "");
        ListTools.applyTitles(serverPicker, av_name, config_name);
        // Grid width 0 is REMAINDER, anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so the label
        // keeps its natural height.
        add(instructionLabel, new GridBagConstraints(0, 0, 0, 1, 1.0D, 0.0D, 18, 2, new Insets(15, 10, 5, 10), 0, 0));
        add(serverPicker, new GridBagConstraints(0, 1, 0, 1, 1.0D, 0.5D, 18, 1, new Insets(10, 10, 10, 10), 0, 0));
        // The empty panel takes the other half of the spare height, so the picker grows to only
        // half of it.
        add(new JPanel(), new GridBagConstraints(0, 2, 0, 0, 1.0D, 0.5D, 18, 1, new Insets(10, 10, 10, 10), 0, 0));
        if(hasFarmPermission())
            enableControls();
        else
            disableControls();
    }

    /**
     * Assumes the model is already sorted by name, ignoring case. A name equal to an existing one
     * in any case returns -1 and is not added. Example: inserting "Beta" into [alpha, gamma] puts
     * it at index 1, while "ALPHA" returns -1.
     */
    public int insertSorted(FarmServer server, DefaultListModel listmodel)
    {
        int index;
        for(index = 0; index < listmodel.size(); index++)
        {
            FarmServer data = (FarmServer)listmodel.get(index);
            String t = data.getName();
            int comp = server.getName().compareToIgnoreCase(t);
            if(comp < 0)
            {
                listmodel.insertElementAt(server, index);
                return index;
            }
            if(comp == 0)
                return -1;
        }

        // Reached when no existing name sorts after the new one, so the new server goes last and
        // its index equals the old size.
        listmodel.addElement(server);
        return index;
    }

    // true fills both lists from the farm's servers, false writes the list placement back to them
    public void setBusy(boolean busy)
    {
        try {
        FarmDocument farm=(FarmDocument)getDocument();
        if(busy){
            // The lists are filled only once, so later busy calls keep the user's unsaved moves.
            if(!isLoaded()){
                beginUpdate();
                Hashtable servers=farm.getServers();
                Vector availableServers=new Vector();
                Vector configuredServers=new Vector();
                for(Enumeration e=servers.elements();e!=null&&e.hasMoreElements();){
                    FarmServer server=(FarmServer)e.nextElement();
                    if(server.isConfigured())
                        configuredServers.add(server);
                    else
                        availableServers.add(server);
                }

                serverPicker.setLeftItems(availableServers);
                serverPicker.setRightItems(configuredServers);
                endUpdate();
            }
        } else if(hasFarmPermission()&&isLoaded()){
            Vector occ=serverPicker.getLeftItems();
            for(int i=0;i<occ.size();i++)
            {
                FarmServer server=(FarmServer)occ.get(i);
                server.setConfigured(false);
            }

            Vector ocd=serverPicker.getRightItems();
            for(int i=0;i<ocd.size();i++)
            {
                FarmServer server=(FarmServer)ocd.get(i);
                server.setConfigured(true);
            }
            return;
        }
        }
        catch(NullPointerException ex)
        {
            ErrorLog.log("NullPointerException","CIMAObjectView_InfoPanel_Farm_Loopback","TransferData");
        }
    }

    public void refresh()
    {
        super.refresh();
        serverPicker.refreshLists();
    }

    public void enableControls()
    {
        // Without permission this never enables the picker.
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
        Licensing lic = Licensing.getInstance();
        return lic.hasPermission(64);
    }

    public boolean canClose(boolean showError)
    {
        return true;
    }

    public boolean apply(String tabName, PageData pageData)
    {
        // canClose always returns true, so apply always writes back and succeeds.
        if(canClose(true))
        {
            setBusy(false);
            return true;
        } else
        {
            return false;
        }
    }

    public void onPageChanged(String name, PageData pDat)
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
        // Only changes to the right list mark the page as modified.
        setModified(true);
    }

    public void addItems(Object objs[], Vector items, boolean localOnly)
    {
        // Appends in array order without sorting or checking for duplicates.
        for(int i = 0; i < objs.length; i++)
            items.add(objs[i]);

    }

    public ImageIcon getIcon(Object serverData)
    {
        return icon;
    }
}
