/*
 * Base for the user editing documents: holds the user's names, access level, modified flag and a
 * checkbox tree built from the permission definitions read from the settings. resetTree builds one
 * tree under a caption root from parent links, while buildTrees builds a separate tree per
 * permission group and records the entry ids each group covers. Subclasses check nodes, then clear
 * permissionEntries and call collectSelected to gather checked editable entries for submission.
 * applyFilter, resetChecks and checkAll set check marks across one tree or across all group trees.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for the permission editing documents.
 */
public abstract class PermissionsDocument extends WizardDocument
{
    public static final int LEVEL_VIEW= 3;
    public static final int LEVEL_ADMIN= 1;
    public static final int FLAG_MASK= 16;

    protected AdminUserMgrPlugin plugin;
    protected SessionCommands service;
    protected int accessLevel;
    protected int serverVersion;

    protected EntryFlags userInfo=new EntryFlags();
    protected Vector userList=new Vector();
    /**
     * Shared output of collectSelected; it is only appended to, so callers clear it first.
     */
    protected ArrayList permissionEntries=new ArrayList();
    protected VersionedItem[] permissionDefs = null;
    protected PermissionSelection[] permissionGroups = null;
    /**
     * Group trees and the entry ids they cover, both keyed by the group code as a Short.
     */
    protected Hashtable treesByCode = null;
    protected Hashtable entryIdsByCode = null;


    /**
     * Creates a new PermissionsDocument.
     */
    public PermissionsDocument(AdminUserMgrPlugin plugin, SessionCommands service) {
        super();
        // serverVersion is overwritten below with the highest major index from the registry;
        // subclasses branch on it being 2 or more.
        this.serverVersion = 0;
        this.plugin=plugin;
        this.service=service;
        // Starts at the same value as LEVEL_ADMIN until a subclass or setCount changes it.
        this.accessLevel=1;

        this.permissionDefs = ImaContext.getSettings().getGroupList();
        this.serverVersion = ServerVersionRegistry.getMaxMajorIndex();

        permissionGroups=createPermissionGroups();
        treesByCode = new Hashtable();
        entryIdsByCode = new Hashtable();
    }




    public String getLoginName() { return userInfo.getFirstValue(); }
    public String getFullName() { return userInfo.getSecondValue(); }
    public String getDescription() { return userInfo.getThirdValue(); }

    public void setLoginName(String loginName) { this.userInfo.setFirstValue(loginName); }
    public void setFullName(String fullName) { this.userInfo.setSecondValue(fullName); }
    public void setDescription(String description) { this.userInfo.setThirdValue(description); }


    public Vector getUserList(){return userList;}


    public int getAccessLevel(){return accessLevel;}
    public void setCount(int accessLevel){this.accessLevel=accessLevel;}

    
    protected PermissionTreeNode root=new PermissionTreeNode("root");
    /**
     * Both accessors copy the node structure, so callers and the document do not share nodes,
     * though the copies share the definition objects.
     */
    public PermissionTreeNode getPermissionTree(){ return (PermissionTreeNode)root.clone();}
    public void setPermissionTree(PermissionTreeNode root){ this.root = (PermissionTreeNode)root.clone();}
    

    /**
     * Subclasses submit this flag negated along with the entries.
     */
    protected boolean modified=false;    
    public boolean isModified() { return modified; }
    public void setFlag(boolean modified) { this.modified = modified; }
    

    /**
     * Eleven groups, each pairing a code with the definition ranks at the top of its tree. A rank
     * may appear in more than one group, such as 70 in codes 23 and 25, and each group gets its
     * own nodes for it.
     */
    protected PermissionSelection[]createPermissionGroups() {
       PermissionSelection [] temp= new PermissionSelection[11];
        int index=0;
        temp[index++]=new PermissionSelection(this, 
                                        (short) 294,
                                        new int[] {60} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 23,
                                        new int[] {10, 
                                                    106,
                                                    70} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 112,
                                        new int[] {90} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 900,
                                        new int[] {40} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 295,
                                        new int[] {20} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 363,
                                        new int[] {115} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 117,
                                        new int[] {110} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 44,
                                        new int[] {30} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 362,
                                        new int[] {100} );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 25,
                                        new int[] {13,
                                                    120,
                                                    93,
                                                    80,
                                                    70 } );

        temp[index++]=new PermissionSelection(this, 
                                        (short) 545,
                                        new int[] {130} );
        
        return temp;
    }


   

    /**
     * Does nothing here. Subclasses call it through super.onActivate() before their own loading.
     */
    protected void onActivate() {
    }




    /**
     * Requires permissionDefs to be non-null. It ends with every group tree unchecked and
     * permissionEntries holding the last group's entries.
     */
    public void buildTrees(){
        

        for (int i=0;i<permissionGroups.length;i++){
            
            // create new sub-root for each permission group.
            short code=permissionGroups[i].getKind();
            PermissionTreeNode subroot=new PermissionTreeNode(Short.toString(code));
            
            // fill the new sub-root with permission tree for each instance of permission entry ids. 
            int [] entryIds=null;
            entryIds=permissionGroups[i].getIds();
            // For group 23, ranks 10, 106 and 70 are each found by a linear search; a rank with no
            // matching definition is skipped, and only the first match is used.
            for (int j = 0; j < entryIds.length; j++) {
                
                // find the relative definition in the snapshot.
                for (int k = 0; k < permissionDefs.length; k++) {
                    
                    if ( permissionDefs[k].getRank() == entryIds[j] ) {
                        
                        // attach the permission node and all of its children being setup.
                        PermissionTreeNode permissionRoot=new PermissionTreeNode(permissionDefs[k]);
                        attachChildren(entryIds[j],permissionRoot);
                        subroot.add(permissionRoot);
                        break;
                    }
                }
                
            }
            treesByCode.put(new Short(code), subroot);
            // Collect checked permission entries
            clearSelected();
            checkAll(subroot);                  // check all first
            collectSelected(subroot);           // then collect
            Vector ids = new Vector();
            for (int m=0; m<permissionEntries.size(); m++) {
                ids.add(new Integer(((VersionedItem)permissionEntries.get(m)).getRank()));
            }
            entryIdsByCode.put(new Short(code), ids);
            // reset tree.
            applyFilter(subroot,null);

        }
        
    }
    
    
    public java.util.Vector getEntryIds(short permissionGroupCode) {
        return (java.util.Vector) entryIdsByCode.get(new Short(permissionGroupCode));
    }    
    
    
    public PermissionTreeNode getTree(short permissionGroupCode) {
        if (treesByCode != null) {
            return (PermissionTreeNode) treesByCode.get(new Short(permissionGroupCode));
        }
        else return null;
    }
       


    protected void resetTree(){
        
        // reset tree.
        root=new PermissionTreeNode("root");
        
        // Without definitions the root stays a lone caption node.
        if (permissionDefs == null)
            return;
        
        // Rank 0 serves as the parent id of top-level definitions.
        attachChildren(0,root);
        
    }
    
    
    // recursively attach all children of the node specified by id into the tree.
    public void attachChildren(int id, PermissionTreeNode node){
        
        // find all nodes who has the given id as their parent id.
        int size=permissionDefs.length;
        // Scans all definitions for each node, matching a definition's position as parent id
        // against the node's rank, so a definition with position 5 ends up under the node for rank
        // 5. The links must form a tree, or the recursion does not end.
        for (int i=0;i<size;i++){
            
            if ( permissionDefs[i].getPosition() == id) {
                
                // append new tree node to the existing one.
                PermissionTreeNode child=new PermissionTreeNode(permissionDefs[i]);
                attachChildren(permissionDefs[i].getRank(),child);
                node.add(child);
            }
        }
        
        
    }
    


    /**
     * Walks the whole subtree in preorder; a checked node that is not editable is skipped, but its
     * children are still visited.
     */
    public void collectSelected(PermissionTreeNode node){
        
        // collect the permissionEntry in the selected node.
        if (node.getChecked())
            if (node.isEditable()){
            
                VersionedItem entry=node.getDataObject();
                if (entry != null){
                
                    permissionEntries.add(entry);
                }
            }
           
        // recursively collection it children's permission entries.
        
        int size=node.getChildCount();
        for (int i=0;i<size;i++){
            
            PermissionTreeNode child=(PermissionTreeNode)node.getChildAt(i);
            
            collectSelected(child);
        }
    }
    
    
    
    public void clearSelected(){
        
        permissionEntries.clear();
    }




    public ArrayList getSelected(){ return permissionEntries; }


    
    //  "groups" is null or empty: all nodes are unchecked.
    //  "groups" is not empty: nodes whose ids are in groups are checked.
    public void applyFilter(PermissionTreeNode node,Vector groups){
                
        // A non-empty list only adds checks and never clears one, so earlier checks survive; a
        // null or empty list clears every node. Ranks are matched as Integer values, so {10, 70}
        // checks ranks 10 and 70.
        if (groups != null && groups.size() != 0) {
            
            VersionedItem entry = node.getDataObject();
            // set the checked node those being checked.
            if (entry != null) {
                
                if ( groups.contains(new Integer(entry.getRank())) ){

                    node.setChecked(true,true);
                }
                
            }
            
        } else {
            node.setChecked(false,true);
        }


        // check all children nodes for the given node.
        int size=node.getChildCount();
        for (int i=0;i<size;i++){

            PermissionTreeNode child=(PermissionTreeNode)node.getChildAt(i);
            
            applyFilter(child,groups);
        }
        
        
    }



    public void resetChecks(PermissionTreeNode node) {
        
        // Null means every group tree in treesByCode.
        if (node == null) {
            
           Enumeration trees=treesByCode.elements();
           while(trees.hasMoreElements()){
                PermissionTreeNode tree=(PermissionTreeNode) trees.nextElement();
                resetChecks(tree);
           }
            
            
        } else {

            // The enumeration includes the node itself; caption nodes have no definition, so they
            // end up unchecked.
            Enumeration nodes=node.depthFirstEnumeration();

            // reset each node under the given node.
            while(nodes.hasMoreElements()){

                PermissionTreeNode child=(PermissionTreeNode) nodes.nextElement();
                
                // restore each node to its granted state without propagating.
                child.setChecked(child.isGranted(),false);
            }
        }
        
    }



    public void checkAll(PermissionTreeNode node) {

        if (node == null) {
            
            Enumeration trees=treesByCode.elements();
            while(trees.hasMoreElements()){
                PermissionTreeNode tree=(PermissionTreeNode) trees.nextElement();
                checkAll(tree);
            }
            
        } else {
            
            // Checked with propagation, which is how buildTrees gets its whole group tree checked
            // before collecting.
            node.setChecked(true, true);
        }

    }



    public String toString(){return "PermissionsDocument";}
    
}
