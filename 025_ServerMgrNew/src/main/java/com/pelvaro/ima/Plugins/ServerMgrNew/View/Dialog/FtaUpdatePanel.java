/*
 * Builds the panel where the user picks which servers get their file type data updated, by moving
 * entries between the available and configured lists of a dual-list widget. show() builds the
 * panel and calls loadServers, which takes the first child of the tree root that holds value 25
 * and passes it to AdminMgr.updateObject with a FileTypesUpdateListener bound to this panel. The
 * package-level static helpers at the end give classes in this package access to serverList,
 * selectedServer, handleServerExpanded and refresh. refresh narrows serverList to the OS versions
 * in selectedFilters. The updating flag decides whether refresh opens the dialog or only resets
 * the lists of one that is already open.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public class FtaUpdatePanel extends JPanel implements ActionListener, DualListListener, StringEventListener
{
	public static final int WIDTH = 525;
	public static final int HEIGHT = 400;
	
	private LabelTextArea label;
    private EntryListModel availableServers = new EntryListModel();
    private EntryListModel configuredServers = new EntryListModel();
    protected DualListPanel serverSelector;
    protected JButton refreshButton = new JButton();
    protected JButton filterButton = new JButton();
    private ImageIcon icon;
    
    com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding actionEnabler;
    com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin plugin;
    com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient farmServiceClient;
    com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem updateTask;
    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode[] serverNodes;
    /**
     * Searched for only while null, so later reloads and refreshes reuse the node found the first
     * time.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode selectedServer = null;

    /**
     * Holds every ServerItem that handleServerExpanded collects; filterEntries copies it into
     * filteredEntries and never changes it.
     */
    private Vector serverList;
    private Vector filteredEntries;
    /**
     * Holds OsVersion objects; when it is empty, no filtering is done and every server is listed.
     * setSelectedFilters replaces the whole vector.
     */
    private Vector selectedFilters;
    
    /**
     * Stays false until the first refresh opens the dialog; after that, refresh only resets the
     * lists and re-enables the controls.
     */
    private boolean updating;
    

	public FtaUpdatePanel(ServerMgrPlugin serverMgr, ResourceTreeNode[] servers)
	{
		// remember the owning plugin
        plugin = serverMgr;
        farmServiceClient = new com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient(plugin);
        serverList = new Vector();
        filteredEntries = new Vector();
        serverNodes = servers;
		
		// Selected filter servers vector
        selectedFilters = new Vector();
		
		updating = false;
		
		String textBlockText = ServerMgrPlugin.localize("Update_Farm_FTA_From_Registry_Label");
		label = new LabelTextArea(textBlockText);
		
		// Strings to be used by Dual List Panel
		String szAvailable = ServerMgrPlugin.localizeKey("Available_Servers");
		String lblAvailableServers = MnemonicUtil.stripMnemonics(szAvailable);
		
		String szSelected = ServerMgrPlugin.localizeKey("Configured_Servers");
		String lblSelectedServers = MnemonicUtil.stripMnemonics(szSelected);
		
		// Create the Dual List Panel
		serverSelector = new DualListPanel(this, 2, lblAvailableServers, lblSelectedServers, availableServers, configuredServers, 3);
		
		// Set the image for the panel
        Class pluginClass = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.class;
        icon = ResourceUtils.loadIcon(pluginClass, "com/pelvaro/ima/Plugins/ServerMgrNew", "Resources/CMIF_Server_l256_16.gif", "");
		
		MnemonicUtil.setHotKeyPair(serverSelector, szAvailable, szSelected);
		serverSelector.setMinimumSize(serverSelector.getPreferredSize());
		
		String rfButtonStr = ServerMgrPlugin.localizeKey("Refresh_List");
		refreshButton.setText(MnemonicUtil.stripMnemonics(rfButtonStr));
		MnemonicUtil.setHotKey(refreshButton, rfButtonStr);
		refreshButton.addActionListener(this);
		refreshButton.setDefaultCapable(false);
		
		String szFilter = ServerMgrPlugin.localizeKey("Filter_Servers_by");
		filterButton.setText(MnemonicUtil.stripMnemonics(szFilter));
		MnemonicUtil.setHotKey(filterButton, szFilter);

		filterButton.addActionListener(this);
		filterButton.setDefaultCapable(false);
		
		JPanel tmpPanel = new JPanel();
		tmpPanel.setLayout(new GridLayout(1,2,35,5));
		tmpPanel.add(filterButton);
		tmpPanel.add(refreshButton);
		
		actionEnabler =  new FileTypeUpdateHandler(this, 20);

		setLayout(new GridBagLayout());
		// gridx -1 is RELATIVE and gridwidth REMAINDER, so each component sits on a row of its
		// own; weighty 0 keeps the label at its own height.
		add(label, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12,12,0,12), 0, 0));
		// weighty 1 gives the dual list all the extra vertical space.
		add(serverSelector, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12,12,0,12), 0, 0));
		
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes the button row the
		// last row.
		add(tmpPanel, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 0, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3,12,12,12), 0, 0));
		
		// Preferred, minimum and maximum sizes are all set to 525 by 400, so layout managers treat
		// the panel as a fixed size.
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		setMinimumSize(getPreferredSize());
		setMaximumSize(getPreferredSize());
	}

    public boolean requestDefaultFocus() {
        serverSelector.requestFocus();
        return true;
    }

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		serverSelector.setEnabled(enabled);
		actionEnabler.setButtonsEnabled(36, enabled);
		// Turning the panel off always disables group 16. Turning it on enables group 16 only when
		// at least one server is configured.
		actionEnabler.setButtonsEnabled(16, (enabled) ? serverSelector.getConfiguredValues().size() > 0 : false);
		filterButton.setEnabled(enabled);
		refreshButton.setEnabled(enabled);
        // The wait cursor shows exactly while the panel is disabled, for example while a reload
        // started from the Refresh button is running.
        ImaContext.getService().setWaitCursor(!enabled);
	}

	public static void show(ServerMgrPlugin serverMgr, ResourceTreeNode[] vPageData)
	{
		FtaUpdatePanel serverMgrPanel = new FtaUpdatePanel(serverMgr, vPageData);
		serverMgrPanel.loadServers();
	}
    
    /**
     * Retrieves a list of available servers to add as farm FTAs
     */
    private void loadServers() {
        
        ResourceTreeNode root = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getRootObject();

        // find the first matching node below the root
        if (selectedServer == null) {
            // Looks only at the direct children of the root and stops at the first one that holds
            // value 25.
            Enumeration enumer = root.children();
            while (enumer.hasMoreElements()) {
                ResourceTreeNode serverNode = (ResourceTreeNode)enumer.nextElement();
                if (serverNode.hasValue((short) 25)) {
                    selectedServer = serverNode;
                    break;
                }
            }
        }
        
        // did we find one?
        if (selectedServer != null) {
            com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.updateObject(selectedServer, 
                    new FileTypesUpdateListener(this));
        }
        else {
            // With no matching node, only an info box appears, and the dialog is never opened.
            ImaContext.getService().showInfoIn(null, ServerMgrPlugin.localize("No_Server_Message"), 
                ServerMgrPlugin.localize("Update_FileTypes_From_Registry_Title"), 
                1);
        }
    }
    
    /**
     * Refreshes the server list with filters
     *
     */
    private void refresh(){
    	// Runs on both branches, so filteredEntries always reflects the current serverList and
    	// selectedFilters.
    	filterEntries();
        if(!updating){

	        // Populate the server list in the dialog
	        updating = true;
	        serverSelector.setAvailableItems(filteredEntries);

            // update the FTA data
            updateTask = new ComponentItem(plugin, ServerMgrPlugin.localize("Update_FileTypes_From_Registry_Title"), this, this);
            updateTask.setValidator(actionEnabler);
            updateTask.markDirty(true);
            updateTask.setKey("jatUpdateFTAData");
            // Opens the dialog anchored on the first node, so servers must hold at least one
            // element.
            ImaContext.getService().showDialog(updateTask, serverNodes[0]);
        }
        else {
        	// Later passes undo the setEnabled(false) that actionPerformed applied for a reload.
        	setEnabled(true);
        	requestDefaultFocus();
        	// Now update the LHS server list
            Vector removeList = new Vector();
            Vector selServers = serverSelector.getConfiguredValues(); 
            // Keeps only filtered entries whose key matches no configured server. For example,
            // filtered A, B and C with B configured leaves A and C available.
            for (int i = 0; i < filteredEntries.size(); i++) {
            		ServerItem item = ((ServerItem)filteredEntries.elementAt(i));
            		if(!matchesAny(item, selServers)){
            			removeList.add(item);
            		}
            }
        	serverSelector.setAvailableItems(removeList);
        }
    }
    
    
	/**
	 * Collects the licensed server entries below the given node.
	 */
	private void handleServerExpanded(ResourceTreeNode startNode) {
        
        Enumeration serverChildren = startNode.children();
        while (serverChildren != null && serverChildren.hasMoreElements()) {
            ResourceTreeNode child = (ResourceTreeNode)serverChildren.nextElement();
            // Children holding value 25 are searched recursively. Children holding value 12 become
            // server entries.
            if (child.hasValue((short) 25))
                handleServerExpanded(child);
            else if (child.hasValue((short) 12)) {
                // skip servers without the required license feature
                if (!ImaContext.getSettings().canOpen(((ResourceTreeNode)child.getParent()).getTypeValue(), 83))
                	continue;

            	HexId serverId = child.findValue((short) 12);
            	String name = child.getName();
            	// The sequence number is the high part of the server's HexId.
            	int seqNum = serverId.getHigh();
            	ServerItem entry = new ServerItem(name, serverId, seqNum);
            	// Attaches the OS version found for this id, which filterEntries later compares by
            	// its string form.
            	entry.setServer(ServerVersionRegistry.findVersionByHost(serverId));
                serverList.add(entry);
            }
        }
    }

    /**
     * Returns a vector of filtered Entries
     * 
     * @return Vector
     */
    private Vector filterEntries() {
		filteredEntries.clear();
		
        if (selectedFilters.size() == 0) {
        	filteredEntries.addAll(serverList);
        } 
        else {
			for (int count = 0; count < serverList.size(); count++) {
				ServerItem entry = (ServerItem) serverList.elementAt(count);

				if (selectedFilters.size() != 0) {
					String entryName = entry.getServer().toString();
					for (int i = 0; i < selectedFilters.size(); i++) {
						String filterName = ((OsVersion) selectedFilters
								.elementAt(i)).toString();
						// Entries are matched by string text. An entry is added once for each
						// filter whose text equals its OS version string.
						if (entryName.equals(filterName)) {
							filteredEntries.add(entry);
						}
					}
				} 
				else {
					filteredEntries.add(entry);
				}
			}
        }
        return filteredEntries;
    }
    
    public void actionPerformed(ActionEvent e) {
        // The Refresh button reloads from the tree, makes the selected node the current context,
        // and disables the panel until refresh runs again.
        if(e.getSource() == refreshButton){
        	// Load the servers from the tree
        	loadServers();
        	ImaContext.getService().setContext(selectedServer);
        	// Disable OK button here
        	setEnabled(false);
        }
        else if(e.getSource() == filterButton){
        	// The filter panel gets this panel and the current filter vector, and refresh runs as
        	// soon as its constructor returns.
        	new ServerFilterPanel(plugin, serverNodes, this, selectedFilters);
        	// Now udpate the list (REFRESH)
            refresh();
        }
        
    }
    
    public void setSelectedFilters(Vector selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
    
    private boolean matchesAny(ServerItem entry, Vector v){
    	for(int i = 0; i < v.size(); i++){
    		ServerItem item = (ServerItem)v.elementAt(i);
    		// Matches by sameKeyAs rather than equals, so different objects with the same key
    		// count as a match.
    		if(entry.sameKeyAs(item))
    			return true;
    	}
    	return false;
    }
	

	public ImageIcon getIconFor(Object obj) {
		return icon;
	}

	public void LeftListSelectionChanged() {
	}

	public void RightListSelectionChanged() {
	}

	public void LeftListContentsChanged() {
	}

	public void RightListContentsChanged() {
        // Enables group 16 exactly while the configured list holds at least one server.
        actionEnabler.setButtonsEnabled(16, (serverSelector.getConfiguredValues().size() > 0));
	}

	/**
	 * With all set, every item is copied. Otherwise only items whose ServerItem value matches a
	 * filtered entry are copied. Each element must be a ListEntry holding a ServerItem.
	 */
	public void updateLists(Object[] to_add, Vector buffer, boolean all) {
        for (int i = 0; i < to_add.length; i++)
        	if(all){
        		buffer.add(to_add[i]);
        	}
        	else{
        		if(matchesAny((ServerItem)((ListEntry)to_add[i]).getValue2() , filteredEntries))
        			buffer.add(to_add[i]);
        	}
			
	}

	public void onSelect(String errorMsg) {
	}

	public void onAdd(String newSession) {
	}

	public void onRename(String oldSession) {
	}

	public void onDelete(String sessionId) {
        // Applies the same rule as RightListContentsChanged after a delete event.
        actionEnabler.setButtonsEnabled(16, (serverSelector.getConfiguredValues().size() > 0));
	}

	/**
	 * Package access for the listener that refreshes the server lists after an update.
	 */
	static void refreshFrom(FtaUpdatePanel panel) {
		panel.refresh();
	}

	static Vector getServerList(FtaUpdatePanel panel) {
		return panel.serverList;
	}

	static ResourceTreeNode getSelectedServer(FtaUpdatePanel panel) {
		return panel.selectedServer;
	}

	static void expandServer(FtaUpdatePanel panel, ResourceTreeNode node) {
		panel.handleServerExpanded(node);
	}
}
