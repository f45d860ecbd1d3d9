package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.Command;
import com.pelvaro.ima.Ext.Framework.DataTypes.DirectoryEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PermissionEntry;
import com.pelvaro.ima.Ext.Framework.Tools.FrameworkTools;
import com.pelvaro.ima.Ext.Framework.views.DocumentView;
import com.pelvaro.ima.Ext.admin.AdminInfoHandler;
import com.pelvaro.ima.Ext.admin.AdminService;
import com.pelvaro.ima.Plugins.AdminUserMgr.l;

import java.util.Vector;

/**
 * Document for user properties. It holds the user's properties, 
 * such as user name, description, priviledges and access rights.
 */
public class EditUserDocument extends PermissionsDocument
	       implements AdminInfoHandler{

    private DirectoryEntry userRecord;
    private int [] selectedIds=null;
    public int[] getSelectedIds(){return selectedIds;}
    public void setSelectedIds(int[] selectedIds){this.selectedIds=selectedIds;}



    /**
     * Creates a DocumentGroup.
     *
     */
    public EditUserDocument(
                l plugin,
                DirectoryEntry record,
                AdminService service) {
        
        super(plugin,service);
        
        this.userRecord=record;
        this.accessLevel=record.getAccessLevel();
        
        // Servers at version 2 or later answer asynchronously. The tree is built in
        // GetAdminInfoCompleted, and the document stays busy until then.
        if (serverVersion >= 2) {
            service.requestAdminInfo(this,record.getUid().id);
            setBusy(true);
        }
        else {
            // Older servers supply no admin info, so the tree is built right away from the
            // session's definitions.
            resetTree();
        }
    }





    public synchronized void onLoad(){
        
        super.onLoad();
        
        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            DocumentView view=(DocumentView)views.elementAt(i);
            view.setEditable(true);
        }

        refreshViews();
    }




    public void registerHandlers() {

        // Both command codes lead to the same completion handler.
        registerHandler(22,(short) 28,"SetUserPrivCompleted");
        registerHandler(22,(short) 69,"SetUserPrivCompleted");
        registerHandler(22,(short) 71,"GetAdminInfoCompleted");
    }


    protected void saveChanges(){

        // Without right 3 the call returns before anything is sent, and the views stay editable.
        if ( ! FrameworkTools.getSession().hasRight(3) )
            return;
        
        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            DocumentView view=(DocumentView)views.elementAt(i);
            view.setEditable(false);
        }
        
        // Only version 2 or later servers take the per-entry permission list. Older servers
        // receive just the access level.
        if (serverVersion >= 2) {
            // Collect the checked permission entries from the tree.
            permissionEntries.clear();
            collectSelected(root);
            service.setUserPrivilegesEx(userRecord.getUid().id,accessLevel,this,!modified,permissionEntries);
            plugin.getPermissionMap().updateUser(userRecord.getName(), accessLevel, !modified);
        }
        else {
            service.setUserPrivileges(userRecord.getUid().id,accessLevel,this);
        }
        
        startRequest("Set UserInfo");
        setBusy(true);
    }




    public void SetUserPrivCompleted(Command event){

        // The request is finished and busy is cleared on every outcome. Only success fires the
        // data-changed event.
        finishRequest("Set UserInfo");

        ImaResult result=service.getResult(event);

        if (result.code == 
            ImaResult.IMA_RESULT_ENTRY_NOT_FOUND){

            FrameworkTools.getMessageBox().showMessage(
                l.getString("UserNotExistForUpdate"),
                l.getString("UserMgr"),
                0);

        }else if (result.code ==
            ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW){

            FrameworkTools.getMessageBox().showMessage(
                    l.getString("ChangeLastUser"),
                    l.getString("UserMgr"),
                    0 );

        }else if (result.code !=
            ImaResult.IMA_RESULT_SUCCESS){

            FrameworkTools.getMessageBox().showMessage(
                l.getString("ModifyUserFailed"),
                l.getString("UserMgr"),
                0);

        }else {

            // else, trigger data changed event.
            fireDataChanged();
        }


        setBusy(false);

    }


    public void GetAdminInfoCompleted(Command event){

        // parse the result.
        service.parseAdminInfo(event,this);

        // The tree is rebuilt after parsing and before any preselection, because resetTree
        // discards all check states.
        resetTree();

        if (selectedIds !=null)
            selectByIds(root);

        Vector views=getViews();
        for (int i=0;i<views.size();i++){
            
            DocumentView view=(DocumentView)views.elementAt(i);
            view.setEditable(true);
        }
        

        setBusy(false);
    }



    /**
     * selectedIds must be non-null. The caller checks this, but the recursion does not. A node is
     * checked, with propagation, when its id appears anywhere in the array, and a duplicate id
     * only checks it again.
     */
    public void selectByIds(PermissionTreeNode node){

        // check the node if its entry id is one of the selected ids.
        PermissionEntry entry=(PermissionEntry)node.getEntry();

        if (entry != null){

            int id=entry.getId();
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
