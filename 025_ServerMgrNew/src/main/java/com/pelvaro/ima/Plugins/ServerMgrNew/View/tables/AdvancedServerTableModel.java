/*
 * Server table row with a reduced column set: name, platform, service pack, operating system,
 * TCP/IP address and, only when the ADV version is at most 3.1, the VIP address count. It reuses
 * the cells and fields that ServerTableModel fills but lays them out in its own order.
 * getColumnNames, getColumnClass and getValue must agree index by index.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public class AdvancedServerTableModel extends ServerTableModel {
    
    
    public AdvancedServerTableModel(ResourceTreeNode sinfo){
    	super(sinfo);        
    }
    
    /**
     * For example, ServicePack is column 2 here but 3 in the parent, and the VIP count is 5
     * instead of 7. The order must match getColumnClass and getValue.
     */
    public static String[]    getColumnNames() { 
    	if (ServerVersionRegistry.isVersionAtMost("ADV", "3.1"))
			return new String[] { 
	                        ServerMgrPlugin.localize("Name"),
	                        ServerMgrPlugin.localize("Platform"),
	                        ServerMgrPlugin.localize("ServicePack"),
	                        ServerMgrPlugin.localize("OperatingSystem"),
	                        ServerMgrPlugin.localize("TCP/IP_Address"),
	                        ServerMgrPlugin.localize("VIP_Address_Count_Column") };
	        else
	            return new String[] { 
	                	ServerMgrPlugin.localize("Name"),
	                	ServerMgrPlugin.localize("Platform"),
	                	ServerMgrPlugin.localize("ServicePack"),
	                	ServerMgrPlugin.localize("OperatingSystem"),
	                	ServerMgrPlugin.localize("TCP/IP_Address") };
	    }
    
    /**
     * These static fields hide the same-named ones in ServerTableModel, so this class caches its
     * own Class objects; each is loaded on first use and reused after that.
     */
    static Class  cellClass = null;   
    static Class  textCellClass = null; 
	static Class  stringClass = null;
	static Class  integerClass = null;
    /**
     * Columns 1 and 2 are NumberCell, 3 and 4 String, 5 Integer, and any other index falls back to
     * String.
     */
    public Class getColumnClass(int columnIndex) {
        Class columnClassBlock;
        switch(columnIndex) {
	        case 0: 
	            columnClassBlock = (cellClass == null) ? (cellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.TextCell")) : cellClass;
	        	break;
	        case 1: 
	            columnClassBlock = (textCellClass == null) ? (textCellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.NumberCell")): textCellClass;
	        	break;
			case 2: 
	            columnClassBlock = (textCellClass == null) ? (textCellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.NumberCell")): textCellClass;
	        	break;
	        case 3: 
	            columnClassBlock = (stringClass == null) ? (stringClass = loadClassByName("java.lang.String")) : stringClass;
	            break;
	        case 4: 
	            columnClassBlock = (stringClass == null) ? (stringClass = loadClassByName("java.lang.String")) : stringClass;
	            break;
	        case 5:  
                columnClassBlock = (integerClass == null) ? (integerClass = loadClassByName("java.lang.Integer")) : integerClass;
	        	break;
	        default: 
	            columnClassBlock = (stringClass == null) ? (stringClass = loadClassByName("java.lang.String")) : stringClass;
        }
        return columnClassBlock;
    }

    /**
     * Column 1 shows the platform cell and column 2 the service-pack cell; both stay null until
     * updateFromStatus runs in the parent. Column 3 prefers serverName and falls back to the OS
     * info only when serverName is null. An index outside 0 to 5 returns the text BAD DATA.
     */
    public Object getValue(int columnIndex) {
    	Object cellValue;
    	switch(columnIndex) {
    		case 0: cellValue = serverCell; break;
    		case 3: cellValue = (null!=serverName)? serverName : (null==commServer)? null : commServer.getOSInfo(); break;
    		case 1: cellValue = secondaryCell; break;
    		case 2: cellValue = primaryCell; break;
    		case 4: cellValue = (null==commServer)? null : commServer.getTcpIpAddress(); break;
    		case 5:  cellValue = vipAddressCount; break;
    		default: cellValue = "BAD DATA";
    	}
    	return cellValue;
    }
    

    /**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
	static Class loadClassByName(final String className) {
    	try {
    		// Class.forName loads with the caller's class loader and initializes the class; only
    		// the message of the ClassNotFoundException is carried into the error.
    		return Class.forName(className);
    	} catch (ClassNotFoundException cnfe) {
    		throw new NoClassDefFoundError(cnfe.getMessage());
    	}
    }}
