/*
 * Abstract base for table row models on top of ReflectiveTableModel: getModel returns null unless
 * a subclass overrides it, and loadIcon builds icons from the plugin's Resources folder.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;

import javax.swing.ImageIcon;

public abstract class a extends ReflectiveTableModel 
{	
	public BaseEntity getModel(){
		return null;
	}
	
	static ImageIcon loadIcon(final String name) {
		final String className = "com.pelvaro.ima.Plugins.ServerMgrNew.View.tables."+"a";
    	final String path = "/com/pelvaro/ima/Plugins/ServerMgrNew/Resources/" + name;
    	// The class is loaded by name once and cached in resourceClass; the leading slash makes
    	// getResource resolve the path from the classpath root.
    	Class clazz = (null!=resourceClass)? resourceClass : (resourceClass = loadClass(className));
    	return new ImageIcon(clazz.getResource(path));
    }

	static Class resourceClass;
	
	static Class loadClass(final String name) {
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException cnfe) {
    		throw new NoClassDefFoundError(cnfe.getMessage());
    	}
    }
}
