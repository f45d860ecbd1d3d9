package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Command;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.FrameworkTools;
import com.pelvaro.ima.Ext.Framework.userlist.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.User;
import com.pelvaro.ima.Ext.UserSAL.UserSALService;
import com.pelvaro.ima.Ext.Widgets.userlist.UserListPanel;
import com.pelvaro.ima.Ext.admin.AdminService;
import com.pelvaro.ima.Plugins.AdminUserMgr.l;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Document to create new administrative user.
 */
public class NewUsersDocument extends PermissionsDocument
                implements UserListListener {

    public static final String ADD_USERS_ACTION="Add Users";
    public static final String GET_USERS_INFO_ACTION="Get Users Info";



    protected UserListPanel userListWidget;
    protected User tempUser=new User();
    protected Vector pendingUsers=new Vector();



    protected boolean usersLoaded=false;
    public boolean isUsersLoaded(){return usersLoaded;}





    protected boolean infoRequested=false;








    /**
     * Creates a Document Group to create new user.
     *
     */
    public NewUsersDocument(
            l plugin,
            UserSALService userSAL,
            AdminService service
    ){

        super(plugin,service);
        userListWidget = new UserListPanel (plugin, userSAL, this, false);
    }






    public void addPendingUsers(Vector users) { pendingUsers.addAll(users); }
    public void addTempUser() { pendingUsers.add(tempUser); }


    /** Removes all the users from "pendingUsers"
     */
    public void clearPendingUsers(){ pendingUsers.clear(); }



    public UserListPanel getUserListWidget(){return userListWidget;}



    public synchronized void onLoad(){

        super.onLoad();

        // reset tree.
        resetTree();
        
        // The request is marked started and busy before it is sent, so a quick reply still finds
        // the request open.
        userListWidget.reset();


        startRequest(GET_USERS_INFO_ACTION);
        setBusy(true);
        
        service.requestUsersInfo(this);

    }










    /**
     *  Parses the default user info returned by the server.
     */
    public Object getUsersInfoCompleted(Command event){

        updateRequestState(GET_USERS_INFO_ACTION);
        
        BooleanHolder results=new BooleanHolder();
        // Fills tempUser in place. addTempUser then adds this same object to the pending list.
        service.parseUsersInfo(event,results,tempUser);
        
        usersLoaded= results.value;
        
        DataUpdated();
        
        return null;

    }


    



    /**
     * infoRequested is never reset, so after the first info reply any later call clears busy,
     * whatever the action.
     */
    protected synchronized void updateRequestState(String action){
        
        if (action.equals(GET_USERS_INFO_ACTION)){

            infoRequested=true;
            finishRequest(GET_USERS_INFO_ACTION);
        }

        if (infoRequested)
            setBusy(false);
    }



    public void registerHandlers() {

        registerHandler(22,(short) 26,"addUsersCompleted");
        registerHandler(22,(short) 67,"addUsersCompleted");
        registerHandler(22,(short) 29,"getUsersInfoCompleted");
        userListWidget.registerHandlers();
    }






   /**
    * The base submit runs first, then the users are sent.
    */
   public void submit() {
       super.submit();
       saveChanges();
   }





    /**
     *  Submit created users to server.
     */
    protected void saveChanges(){
        
        // We need to filter out users with "" as username.
        Vector filteredUsers= new Vector();
        // Users whose name is exactly empty are removed from pendingUsers itself, not only from
        // this batch.
        Enumeration pendingUserEnum=pendingUsers.elements();
        while (pendingUserEnum.hasMoreElements()){
            
            User tempUser=(User)pendingUserEnum.nextElement();
            if ( tempUser.getUserName().equals("") ) {
                
                filteredUsers.add(tempUser);
            }
            
        }
        pendingUsers.removeAll(filteredUsers);
        
        // Ask for confirmation before adding 50 or more users at once.
        if (serverVersion >= 2) {
            // For 50 or more users, any answer other than 0 cancels the whole request. The
            // empty-name users are already removed from the pending list at that point.
            if (pendingUsers.size() >= 50) {
                if ( FrameworkTools.getMessageBox().showConfirm(
                        l.getString("AddConfirmMoreThan50"),
                        l.getString("AddConfirmTitleMoreThan50"),
                        2 ) != 0){
                    return;
                }
            }
            
            // Collect the checked permission entries from the tree.
            permissionEntries.clear();
            collectSelected(root);
            // Same per-entry permission list as in EditUserDocument, built from this document's
            // own tree.
            service.addUsersEx(pendingUsers,accessLevel,this,!modified,permissionEntries);
        }
        else {
            service.addUsers(pendingUsers,accessLevel,this);
        }
        
        startRequest(ADD_USERS_ACTION);
 
        if (serverVersion < 2 || pendingUsers.size() < 50)
            setBusy(true);
    }
    
    






    public void addUsersCompleted(Command command) {
        
        ImaResult result=service.getResult(command);
        if( result.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW ) {
            FrameworkTools.getMessageBox().showMessage(
                l.getString("AddChangeLastUser"),
                l.getString("UserMgr"),
                0 );
        }
        
        finishRequest(ADD_USERS_ACTION);

        // Commands that belong to a batch leave the busy state unchanged.
        if (null == command.getBatchParent()){
            setBusy(false);
        }
        
        plugin.getPermissionMap().refresh();

    }
    
    
    public void applyUsers(Vector users, boolean confirmed, boolean local) {
    }
    
    
    public Vector getResults() {
        return null;
    }
    
    
    public void onUsersAdded(Command result) {
    }


    public void onClear() {
    }
    


    protected void onClose() {
        // Handlers are unregistered before the base close runs.
        unregisterHandlers();
        super.onClose();
    }
    

    public String toString(){ return "NewUsersDocument";}


}
