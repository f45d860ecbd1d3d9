/*
 * Keeps the task tree in step with the folder tree selection. On each change it first loads
 * permissions for the previously selected node. It then builds the task tree for the new selection
 * from the document's tree for that folder type, sets its checks by the document's access level,
 * and expands it. With nothing selected, the task tree gets the owner's empty root.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode;

class TreeSelectionHandler implements TreeSelectionListener
{
    private final PermissionsPanel2 owner;    
    TreeSelectionHandler( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    /**
	 * Handles treeselection related events.
	 * @param e TreeSelectionEvent
	 */
    public void valueChanged(TreeSelectionEvent e)
    {            
       //record old selection
       TreePath oldselection = e.getOldLeadSelectionPath();           
       DefaultMutableTreeNode previousSelectedNode = null; 
       
       if(oldselection != null )
       {          
           previousSelectedNode = (DefaultMutableTreeNode)oldselection.getLastPathComponent();           
       }

       // Get the selected node in the folder tree
       DefaultMutableTreeNode selnode = (DefaultMutableTreeNode) PermissionsPanel2.getFolderTree( owner ).getLastSelectedPathComponent();
       NewUsersDocument2 doc = ((NewUsersDocument2)owner.getOwner());

	   // Get previous node selection:
       if( previousSelectedNode != null )
       {
		   // This runs before the null check, so the old node is handled even when the selection
		   // is cleared.
		   owner.loadPermissions( previousSelectedNode, false );
       }
 
       if( selnode == null )
       {
           // Clear up action tree
    	   ((DefaultTreeModel)PermissionsPanel2.getTaskTree( owner ).getModel()).setRoot(PermissionsPanel2.getEmptyRoot( owner ));
           // Returning here leaves the propagate button in whatever state the last selection set.
           return;
       }

	  	boolean hasAdminRights = ImaContext.getSettings().isVisible( 22 );

       // Get admin folder and actions                
       AdminObjectTasks aot = (AdminObjectTasks)selnode.getUserObject();
       short folder =  aot.getAdminObject().getType();
    
       // Enable use of propagate button depending on account level and selection
       int level = doc.getAccessLevel();

       // Enabled only with admin rights, access level 16, and folder type 23 or 25. For example,
       // level 3 with type 23 gives false.
       PermissionsPanel2.getPropagateButton( owner ).setEnabled( hasAdminRights && ( 
       	level== 16) && ( folder == 23 ||  folder == 25 )
		);

	   // Create and fill type-dependent tree
	   PermissionTreeNode root = doc.getTree( folder );

       // The filter is first applied with no task list. The level then decides the checks: 1
       // resets them, 3 checks all, and any other level applies the filter again with the node's
       // tasks.
       doc.applyFilter( root, null );

       if( level == 1 )    
       {
           doc.resetChecks( root );
       }
	   else if( level == 3 )   
       {
           doc.checkAll( root );
       }
       else
       {   
           Vector tasks = aot.getTasks();
           // With a null or empty task list, the result of the first applyFilter call stays.
           if( tasks != null && tasks.size() > 0 )
           { 
                doc.applyFilter( root, tasks );
           }
       }

       // Render tree
    	((DefaultTreeModel)PermissionsPanel2.getTaskTree( owner ).getModel()).setRoot( root );
        // Expanding comes after setting the root, because the new nodes must be in the model
        // first.
        owner.expandAll( PermissionsPanel2.getTaskTree( owner ));
    }
}
