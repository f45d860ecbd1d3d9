/*
 * Holds one resource tree node together with a Vector of task entries. The tree cell renderer and
 * the tree selection handler read both from a tree node's user object. The task list starts empty,
 * and both the constructor and the setter keep it non-null.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Description: Pairs an admin object with its list of tasks.
 */
public class AdminObjectTasks
{
    private ResourceTreeNode adminObject;
    private Vector tasks;

    public AdminObjectTasks( ResourceTreeNode adminObject ) 
    {
        this.adminObject = adminObject;
        this.tasks  =new Vector(); 
    }

    // Getter methods
    public ResourceTreeNode getAdminObject()
    { 
        return this.adminObject; 
    } 
    
    public Vector getTasks() 
    { 
        // Returns the stored Vector itself, so any change a caller makes to it changes this
        // object.
        return this.tasks; 
    } 

    // Setter methods 
    public void setAdminObject( ResourceTreeNode adminObject ) 
    { 
        this.adminObject = adminObject; 
    } 
    
    public void setTasks( Vector tasks )
    { 
        if(tasks==null)
        {
            tasks=new Vector();
        }

        this.tasks = tasks; 
    }

    public String toString()
    {
        return new StringBuffer().append( "[IMAAdminObjectTasks] " )
            .append( "adminObject: " )
            .append( adminObject )
            .append( " tasks: " )
            .append( tasks )
            .toString();
    }
}
