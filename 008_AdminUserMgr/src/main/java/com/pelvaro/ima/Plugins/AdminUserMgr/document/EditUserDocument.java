/*
 * Edits one existing administrative user's access level and permission checks and sends the
 * changes to the server. The constructor takes the access level from the record. On servers of
 * major version 2 or more it requests the user's details and goes busy; GetAdminInfoCompleted then
 * rebuilds the permission tree and checks the nodes listed in selectedIds. OnOK disables the views
 * and submits either the collected permission entries or, on older servers, a removeEntry call.
 * SetUserPrivCompleted reports the outcome and clears busy, and setupViews maps the server event
 * codes to these handler names.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.commands.ValueSink;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Vector;

/**
 * Document for user properties. It holds the user's properties, 
 * such as user name, description, priviledges and access rights.
 */
public class EditUserDocument extends PermissionsDocument
	       implements ValueSink{

    private ResourceTreeNode userRecord;
    /**
     * Entry ranks to check after the tree is rebuilt; null means nothing is preselected.
     */
    private int [] selectedIds=null;
    public int[] getSelectedIds(){return selectedIds;}
    public void setIndexes(int[] selectedIds){this.selectedIds=selectedIds;}



    /**
     * Creates an EditUserDocument.
     *
     */
    public EditUserDocument(
                AdminUserMgrPlugin plugin,
                ResourceTreeNode record,
                SessionCommands service) {
        
        super(plugin,service);
        
        this.userRecord=record;
        this.accessLevel=record.getExtraFlags();
        
        // Older servers get no detail request, so the tree is built at once from the local
        // permission definitions.
        if (serverVersion >= 2) {
            service.touchEntry(this,record.getTypeValue().value);
            setBusy(true);
        }
        else {
            resetTree();
        }
    }





    public synchronized void onActivate(){
        
        super.onActivate();
        
        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            BaseView view=(BaseView)views.elementAt(i);
            view.setEnabled(true);
        }

        DataUpdated();
    }




    public void setupViews() {

        // Two event codes route to the same handler name.
        createMapping(22,(short) 28,"SetUserPrivCompleted");
        createMapping(22,(short) 69,"SetUserPrivCompleted");
        createMapping(22,(short) 71,"GetAdminInfoCompleted");
    }


    protected void OnOK(){
        finishViews();

        // When setting 3 is not visible the method returns right after finishViews, so nothing is
        // sent and the busy state is left unchanged.
        if ( ! ImaContext.getSettings().isVisible(3) )
            return;
        
        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            BaseView view=(BaseView)views.elementAt(i);
            view.setEnabled(false);
        }
        
        if (serverVersion >= 2) {
            // Collect the checked permission entries from the tree.
            permissionEntries.clear();
            collectSelected(root);
            // The negated modified flag is passed along with the entries, and the same access
            // level and flag go to the plugin's permission map so it matches what was sent.
            service.setEntryList(userRecord.getTypeValue().value,accessLevel,this,!modified,permissionEntries);
            plugin.getPermissionMap().updateAdmin(userRecord.getName(), accessLevel, !modified);
        }
        else {
            service.removeEntry(userRecord.getTypeValue().value,accessLevel,this);
        }
        
        // The counter key must match the one SetUserPrivCompleted decrements.
        increment("Set UserInfo");
        setBusy(true);
    }




    public void SetUserPrivCompleted(ImaEvent event){

        decrement("Set UserInfo");

        OperationResult result=service.checkResult(event);

        // Only a success refreshes the data; each failure shows its own message, and busy is
        // cleared in every case.
        if (result.value == 
            OperationResult.IMA_RESULT_ENTRY_NOT_FOUND){

            ImaContext.getService().showInfo(
                AdminUserMgrPlugin.getString("UserNotExistForUpdate"),
                AdminUserMgrPlugin.getString("UserMgr"),
                0);

        }else if (result.value ==
            OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW){

            ImaContext.getService().showInfo(
                    AdminUserMgrPlugin.getString("ChangeLastUser"),
                    AdminUserMgrPlugin.getString("UserMgr"),
                    0 );

        }else if (result.value !=
            OperationResult.IMA_RESULT_SUCCESS){

            ImaContext.getService().showInfo(
                AdminUserMgrPlugin.getString("ModifyUserFailed"),
                AdminUserMgrPlugin.getString("UserMgr"),
                0);

        }else {

            // else, trigger data changed event.
            DataUpdated();
        }


        setBusy(false);

    }


    public void GetAdminInfoCompleted(ImaEvent event){

        // parse the result.
        service.readDetails(event,this);

        // The tree is rebuilt from permissionDefs before the checks are applied, so checks from an
        // earlier tree are dropped.
        resetTree();

        if (selectedIds !=null)
            selectByIds(root);

        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            BaseView view=(BaseView)views.elementAt(i);
            view.setEnabled(true);
        }
        

        setBusy(false);
    }



    /**
     * Checks, with propagation, every node whose entry rank is in selectedIds, walking the subtree
     * depth first; selectedIds must be non-null here. For selectedIds {10, 70}, a node of rank 70
     * is checked and one of rank 11 is left as it was. Nodes without an entry are only walked
     * through.
     */
    public void selectByIds(PermissionTreeNode node){

        // check the node if its entry id is one of the selected ids.
        VersionedItem entry=node.getDataObject();

        if (entry != null){

            int id=entry.getRank();
            for (int i=0;i<selectedIds.length;i++){
                if (id == selectedIds[i])
                    node.setChecked(true,true);
            }
        }


        // recursively select its children.

        int size=node.getChildCount();
        for (int i=0;i<size;i++){

            PermissionTreeNode child=(PermissionTreeNode)node.getChildAt(i);

            selectByIds(child);
        }





    }






    public String toString(){return "EditUserDocument";}

}
