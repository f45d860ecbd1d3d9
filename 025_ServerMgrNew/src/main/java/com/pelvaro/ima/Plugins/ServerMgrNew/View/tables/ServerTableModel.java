/*
 * Full row model for one server in the server table, with eight columns when the ADV version is at
 * most 3.1 and seven otherwise. A row starts from a ResourceTreeNode wrapped as the name cell.
 * Callers then attach the communication-server info, a name and a VIP count through setters.
 * loadServerStatus fills the platform, service-pack and version cells, either at once or after the
 * version registry reports a change. getValue reads these fields by column index and returns null
 * for parts not yet known.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

import javax.swing.ImageIcon;

public class ServerTableModel extends ServerRowModel {
    /**
     * Loaded once, when the class is initialized, through loadIcon in a from the plugin's
     * Resources folder.
     */
    static ImageIcon	activeServerIcon = loadIcon("Active_Server_l256_16.gif");
    static ImageIcon	cmifServerIcon = loadIcon("CMIF_Server_l256_16.gif");

    /**
     * serverData is the node this row was built for; commServer, serverName and vipAddressCount
     * are set only through their setters, and serverStatus only through updateFromStatus.
     */
    protected ResourceTreeNode              serverData;
    protected com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo commServer;
    protected String                serverName;
    protected ServerCapabilityV2	    	serverStatus;
    protected Integer               vipAddressCount;
    
    /**
     * serverCell is set in the constructor; the other three cells stay null until updateFromStatus
     * builds them.
     */
    protected ValueCell     		serverCell;    
    protected NumberCell		primaryCell = null;
    protected NumberCell		secondaryCell = null;
    protected FeatureVersion     	serverDetail = null;
    
    
    
    public ServerTableModel(ResourceTreeNode srvrinfo){
    	super();        
    	serverData = srvrinfo;
    	serverCell = new ValueCell (serverData);
    }

    /**
     * Column 7 appears only when isVersionAtMost("ADV", "3.1") is true. The order must match
     * getColumnClass and getValue.
     */
    public static String[]    getColumnNames() {
        if (ServerVersionRegistry.isVersionAtMost("ADV", "3.1"))
			return new String[] {
	                        ServerMgrPlugin.localize("Name"),
	                        ServerMgrPlugin.localize("Platform"),
	                        ServerMgrPlugin.localize("Version"), 
	                        ServerMgrPlugin.localize("ServicePack"),
	                        ServerMgrPlugin.localize("Connected"), 
	                        ServerMgrPlugin.localize("OperatingSystem"),
	                        ServerMgrPlugin.localize("TCP/IP_Address"),
	                        ServerMgrPlugin.localize("VIP_Address_Count_Column") };
	        else
	            return new String[] {
	                ServerMgrPlugin.localize("Name"),
	                ServerMgrPlugin.localize("Platform"),
	                ServerMgrPlugin.localize("Version"), 
	                ServerMgrPlugin.localize("ServicePack"),
	                ServerMgrPlugin.localize("Connected"), 
	                ServerMgrPlugin.localize("OperatingSystem"),
	                ServerMgrPlugin.localize("TCP/IP_Address") };
	    }
    
	/**
	 * Class objects cached per column type, loaded by name on first use and shared by all rows of
	 * this class; the subclasses keep separate fields of the same names.
	 */
	static Class  cellClass = null;
	static Class  textCellClass = null;
	static Class  detailClass = null;
	static Class  integerClass = null;
	static Class  stringClass = null;
	
    /**
     * Return the class of the values in the given column.
     */    
  
    public Class getColumnClass(int columnIndex) {
        // Column 2 is FeatureVersion, 1 and 3 NumberCell, 4 and 7 Integer, and 5, 6 and any other
        // index String, matching the order in getColumnNames.
        Class columnClassBlock;
        switch(columnIndex) {
        case 0:
            columnClassBlock = (cellClass == null) ? 
                (cellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.TextCell")) : cellClass;
            break;
        case 1: 
            columnClassBlock = (textCellClass == null) ? 
                (textCellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : textCellClass;
            break;
        case 2:   
            columnClassBlock = (detailClass == null) ? 
                (detailClass = loadClassByName("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.FeatureVersion")) : detailClass;
            break;
        case 3: 
            columnClassBlock = (textCellClass == null) ? 
                (textCellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : textCellClass;
            break;
        case 6: 
            columnClassBlock = (stringClass == null) ? 
                (stringClass = loadClassByName("java.lang.String")) : stringClass;
        	break;
        case 5: 
            columnClassBlock = (stringClass == null) ? 
                (stringClass = loadClassByName("java.lang.String")) : stringClass;
        	break;
        case 4: 
            columnClassBlock = (integerClass == null) ? 
                (integerClass = loadClassByName("java.lang.Integer")) : integerClass;
        	break;
        case 7:  
            columnClassBlock = (integerClass == null) ? 
                (integerClass = loadClassByName("java.lang.Integer")) : integerClass;
        	break;
        default: columnClassBlock = (stringClass == null) ? 
                (stringClass = loadClassByName("java.lang.String")) : stringClass;
        }
        return columnClassBlock;
    }
    
    /**
     * Get the # of user connections.
     *   -------- commServer must be non-null --------- 
     * @return
     */
    protected Integer getConnectionCount() {
        int count = commServer.getConnectionCount();
        
        // Boxed so column 4 can return it as the Integer that getColumnClass declares for it.
        return new Integer (count);
    }


	/**
	 * Columns 1, 2 and 3 return null until updateFromStatus has run, and columns 4 and 6 return
	 * null while commServer is unset. Column 5 prefers serverName and falls back to the OS info.
	 * An index outside 0 to 7 yields the string BAD DATA rather than an exception.
	 */
	public Object getValue(int columnIndex) {
	    Object cellValue;
		switch(columnIndex) {
		case 0:   
		    cellValue = serverCell;
		    break;
		case 4:
		    cellValue =  (null==commServer)? null : getConnectionCount();
		    break;
		case 5:
		    cellValue = (null!=serverName)? serverName : 
		        ((null!=commServer)? commServer.getOSInfo() : null);
		    break;
		case 1: 
			cellValue = secondaryCell;
		    break;
		case 2: 
			cellValue = serverDetail;

		    break;	
		case 3: 
			cellValue = primaryCell;
		    break;
		case 6: 				
			cellValue = (null==commServer)? null : commServer.getTcpIpAddress();
		    break;
		case 7:  
			cellValue = vipAddressCount;
			break;
		default: cellValue = "BAD DATA"; 
		}
		return cellValue;
	}
	
	public ResourceTreeNode getServerData() {
		return serverData;
	}
	
	public com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo getCommServer() {
		return commServer;
	}

	/**
	 * Setting commServer fills columns 4 and 6 and gives column 5 its OS-info fallback.
	 */
	public void setCommServer(com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo commServer) {
		this.commServer = commServer;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * A non-null serverName takes precedence over the OS info in column 5.
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}	
	
    /**
     * Shown in column 7, which exists only in the eight-column layout.
     */
    public void setVipAddressCount(Integer vipCount) {
        this.vipAddressCount = vipCount;
    }	

	public ServerCapabilityV2 getServerStatus() {
	    return serverStatus;
	}
	
	/**
	 * Stores the capability record and builds the platform and service-pack cells in one of two
	 * ways. With an empty version, both come from codes: the product family gives the edition name
	 * and the feature level gives the service-pack text, and each cell holds the code beside its
	 * text. Otherwise the edition code and name come from the product feature, and the
	 * service-pack text is the localized service-pack level with 0 as its number. In both cases
	 * the version cell is a new FeatureVersion built from the same record.
	 */
	public void updateFromStatus(ServerCapabilityV2 srv){
		serverStatus = srv;
		String featureEdition;
		String servicePack;
		
		if(srv.isVersionEmpty()){
			featureEdition = ServerDocument.getEditionNameForCode(srv.getProductFamily());
			secondaryCell = new NumberCell(srv.getProductFamily(), featureEdition, 2);
			servicePack = ServerDocument.getServicePackText(srv.getFeatureLevel());
			primaryCell = new NumberCell(srv.getFeatureLevel(), servicePack, 2);
		} else {
			featureEdition = ServerDocument.getEditionName(srv.getProductFeature());
			secondaryCell = new NumberCell(ServerDocument.getEditionCode(srv.getProductFeature()), featureEdition, 2);				
			String serviceFeaturePackStr = ServerMgrPlugin.localize(srv.getServicePackLevel());		
			int servicePackCode = 0;
			primaryCell =  new NumberCell(servicePackCode, serviceFeaturePackStr, 2);			
		}
		
		serverDetail = new FeatureVersion(srv);

		
	}
	

	/**
	 * Info that is already loaded is applied at once. Otherwise a listener waits for the server
	 * version registry to change.
	 */
	public void loadServerStatus(HexId serverid){			
		// A non-null result means the registry already knows this host, so the cells are filled at
		// once.
		ServerCapabilityV2 newSrv = ServerVersionRegistry.findVersionByHost(serverid); 
		if (null!=newSrv) // already loaded
			updateFromStatus(newSrv);
		else {
			// Otherwise a ServerSelectListener holding this row and the id is registered, and a
			// refresh is started only if no enumeration is already pending.
			ServerVersionRegistry.addChangeListener(new ServerSelectListener(this, serverid));			
			if (!ServerVersionRegistry.isEnumerationPending())
				ServerVersionRegistry.refresh();
		}
	}
    /**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
	static Class loadClassByName(final String className) {
    	// Class.forName also initializes the loaded class; the cause is reduced to its message in
    	// the NoClassDefFoundError.
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException cnfe) {
    		throw new NoClassDefFoundError(cnfe.getMessage());
    	}
    }



}
