/*
 * Smallest server row layout, with three columns for the server name cell, the number of user
 * connections and the TCP/IP address. It reuses the parent's fields, and getColumnNames,
 * getColumnClass and getValue must keep the same index order.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public class BasicServerTableModel extends ServerTableModel {
        
    public BasicServerTableModel(ResourceTreeNode sinfo){
    	super(sinfo);     
    }
    
    public static String[]    getColumnNames() {
	    return new String[] { 
	                        ServerMgrPlugin.localize("Name"),
	                        ServerMgrPlugin.localize("Connected"), 
	                        ServerMgrPlugin.localize("TCP/IP_Address") };
	}
    
    /**
     * Static caches that hide the parent's same-named fields; each Class is loaded on its first
     * request.
     */
    static Class  cellClass = null;  
	static Class  stringClass = null;
	static Class  integerClass = null;
    public Class getColumnClass(int columnIndex) {
        Class columnClassBlock;
        switch(columnIndex) {
	        case 0: 
	            columnClassBlock = (cellClass == null) ? (cellClass = loadClassByName("com.pelvaro.ima.Ext.Widgets.table.TextCell")) : cellClass;
	        	break;
	        case 1: 
	            columnClassBlock = (integerClass == null) ? (integerClass = loadClassByName("java.lang.Integer")) : integerClass;
	        	break;
	        case 2: 
	            columnClassBlock = (stringClass == null) ? (stringClass = loadClassByName("java.lang.String")) : stringClass;
	            break;
	        default: 
	            columnClassBlock = (stringClass == null) ? (stringClass = loadClassByName("java.lang.String")) : stringClass;
        }
        return columnClassBlock;
    }

    /**
     * Columns 1 and 2 return null while no commServer is set, so getConnectionCount is only called
     * after that null check passes. Any other index gives BAD DATA.
     */
    public Object getValue(int columnIndex) {
    	Object cellValue;
    	switch(columnIndex) {
    		case 0: cellValue = serverCell; break;
    		case 1: cellValue =  (null==commServer)? null : getConnectionCount(); break;
    		case 2: cellValue = (null==commServer)? null : commServer.getTcpIpAddress(); break;
    		default: cellValue = "BAD DATA";
    	}
    	return cellValue;
    }


	/**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
	static Class loadClassByName(final String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException cnfe) {
    		throw new NoClassDefFoundError(cnfe.getMessage());
    	}
    }}
