/*
 * Tree node for one permission definition, or for a caption such as a root, carrying a checkbox
 * state. Definition nodes use the definition's own icon or the shared task icon. Editability and
 * grant come from bits of the definition's kind value, and clone makes a deep copy of the node
 * structure.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

public class PermissionTreeNode extends CheckboxTreeNode{


    /**
     * The plugin class is loaded once by name as the resource anchor for the icon; since
     * iconLoaderClass has no initializer, the value assigned here stays.
     */
    public static final Icon TASK_ICON=ResourceUtils.loadIcon(PermissionTreeNode.iconLoaderClass == null?(PermissionTreeNode.iconLoaderClass = loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin")):PermissionTreeNode.iconLoaderClass,"Resources/task.gif","");
	static Class iconLoaderClass;

    public PermissionTreeNode(VersionedItem userObject){
        super(userObject,userObject.getIcon() == null ? TASK_ICON:userObject.getIcon());
       
    }
    
    
    // constructor for dummy node as root.
    public PermissionTreeNode(String description){
        
        super(description,TASK_ICON);
        // Caption nodes start checked, without propagation.
        setChecked(true,false);
        
    }


    public boolean isEditable(){
        
        VersionedItem entry=getDataObject();
        
        if (entry != null){
            // Editable only when the kind's 4 bit is clear: kind 5 is not editable, kind 3 is.
            // Nodes without a definition return false.
            return (entry.getKind() & 4) == 0;
        }
        else
            return false;
    }
    
    
    
    public boolean isGranted(){
        
        VersionedItem entry=getDataObject();
            
        if (entry != null){
            // Granted when the 1 bit is set: kind 5 is granted, kind 4 is not.
            return (entry.getKind() & 1) == 1;
        }
        else
            return false;
    }
    
    
    /**
     * Copies every node, but a copied node reuses the original's VersionedItem object.
     */
    public Object clone(){

        Object userObject = getDataObject();
        
        PermissionTreeNode root=null;
        
        if (userObject != null)
            root= new PermissionTreeNode((VersionedItem)userObject);
        else 
            root= new PermissionTreeNode((String)this.userObject);

        // The fields are assigned directly, so the copy keeps its check marks without any
        // propagation to other nodes.
        root.state=state;
        root.checked=checked;
        root.level=level;
            
        // append all its children in.
        Enumeration childNodes=children();
        while (childNodes.hasMoreElements()){
            
            PermissionTreeNode child=(PermissionTreeNode)childNodes.nextElement();
            child = (PermissionTreeNode)child.clone();
            root.add((MutableTreeNode)child);
        }

        return root;
        
    }



    static Class loadClass(String className){

		try{

			return Class.forName(className);

		}catch (ClassNotFoundException e) {

			// A missing class becomes an Error, so class initialization fails instead of yielding
			// null.
			throw new NoClassDefFoundError(e.getMessage());

		}
    }



    
}
