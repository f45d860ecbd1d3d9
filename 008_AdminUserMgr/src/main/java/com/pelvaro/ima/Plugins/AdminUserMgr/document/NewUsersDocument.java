/*
 * Collects new administrative user accounts and submits them with the chosen access level and
 * permission checks. onActivate rebuilds the tree, starts the account enumeration and asks the
 * server for default user info, staying busy until getUsersInfoCompleted arrives; that reply fills
 * the shared tempUser entry. open submits at once through OnOK, which drops entries with an empty
 * name, asks for confirmation on large batches and sends the rest. addUsersCompleted counts the
 * request down and schedules a permission map refresh. The ItemCollection methods do nothing here.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Document to create new administrative user.
 */
public class NewUsersDocument extends PermissionsDocument
                implements ItemCollection {

    /**
     * Keys for the request counter; increment and decrement must be given the same string.
     */
    public static final String ADD_USERS_ACTION="Add Users";
    public static final String GET_USERS_INFO_ACTION="Get Users Info";



    protected AccountEnumerationView userListWidget;
    /**
     * One shared entry filled by the default-info reply; addTempUser adds this same object, so
     * adding it twice puts one object in the list twice.
     */
    protected AccountEntry tempUser=new AccountEntry();
    protected Vector pendingUsers=new Vector();



    protected boolean usersLoaded=false;
    public boolean isUsersLoaded(){return usersLoaded;}





    /**
     * Once set it is never cleared here, so every later updateRequestState call clears busy,
     * whatever the action.
     */
    protected boolean infoRequested=false;








    /**
     * Creates a Document Group to create new user.
     *
     */
    public NewUsersDocument(
            AdminUserMgrPlugin plugin,
            UserSalProvider userSAL,
            SessionCommands service
    ){

        super(plugin,service);
        userListWidget = new AccountEnumerationView (plugin, userSAL, this, false);
    }






    public void addPendingUsers(Vector users) { pendingUsers.addAll(users); }
    public void addTempUser() { pendingUsers.add(tempUser); }


    /** Removes all the users from "pendingUsers"
     */
    public void clearPendingUsers(){ pendingUsers.clear(); }



    public AccountEnumerationView getUserListWidget(){return userListWidget;}



    public synchronized void onActivate(){

        super.onActivate();

        // reset tree.
        resetTree();
        
        userListWidget.requestEnumerateTypes();


        increment(GET_USERS_INFO_ACTION);
        // Busy is raised before the request goes out, so the reply's updateRequestState can clear
        // it.
        setBusy(true);
        
        service.reset(this);

    }










    /**
     *  Parses the default user info returned by the server.
     */
    public Object getUsersInfoCompleted(ImaEvent event){

        updateRequestState(GET_USERS_INFO_ACTION);
        
        BooleanValue results=new BooleanValue();
        // readValue fills both the results flag and tempUser; usersLoaded takes the flag's value.
        service.readValue(event,results,tempUser);
        
        usersLoaded= results.value;
        
        DataUpdated();
        
        return null;

    }


    



    protected synchronized void updateRequestState(String action){
        
        if (action.equals(GET_USERS_INFO_ACTION)){

            infoRequested=true;
            decrement(GET_USERS_INFO_ACTION);
        }

        if (infoRequested)
            setBusy(false);
    }



    public void setupViews() {

        createMapping(22,(short) 26,"addUsersCompleted");
        createMapping(22,(short) 67,"addUsersCompleted");
        createMapping(22,(short) 29,"getUsersInfoCompleted");
        userListWidget.setupViews();
    }






   public void open() {
       super.open();
       // Opening the document submits the pending users right away.
       OnOK();
   }





    /**
     *  Submit created users to server.
     */
    protected void OnOK(){
        
        // We need to filter out users with "" as username.
        Vector filteredUsers= new Vector();
        Enumeration pendingUserEnum=pendingUsers.elements();
        while (pendingUserEnum.hasMoreElements()){
            
            AccountEntry tempUser=(AccountEntry)pendingUserEnum.nextElement();
            // Empty names are gathered first and removed after the walk, so the enumeration over
            // pendingUsers is not disturbed; removeAll then drops every element equal to a
            // gathered one.
            if ( tempUser.getAccountName().equals("") ) {
                
                filteredUsers.add(tempUser);
            }
            
        }
        pendingUsers.removeAll(filteredUsers);
        
        // Ask for confirmation before adding 50 or more users at once.
        if (serverVersion >= 2) {
            // The prompt appears only for 50 or more users on version 2 servers: 49 users go
            // straight through, 50 show the dialog. Any answer other than 0 returns before
            // anything is sent or counted.
            if (pendingUsers.size() >= 50) {
                if ( ImaContext.getService().showConfirm(
                        AdminUserMgrPlugin.getString("AddConfirmMoreThan50"),
                        AdminUserMgrPlugin.getString("AddConfirmTitleMoreThan50"),
                        2 ) != 0){
                    return;
                }
            }
            
            // Collect the checked permission entries from the tree.
            permissionEntries.clear();
            collectSelected(root);
            service.setItems(pendingUsers,accessLevel,this,!modified,permissionEntries);
        }
        else {
            service.listEntries(pendingUsers,accessLevel,this);
        }
        
        increment(ADD_USERS_ACTION);
 
        // Batches of 50 or more on version 2 servers leave the document not busy while the request
        // runs; smaller batches and older servers go busy.
        if (serverVersion < 2 || pendingUsers.size() < 50)
            setBusy(true);
    }
    
    






    public void addUsersCompleted(ImaEvent command) {
        
        OperationResult result=service.checkResult(command);
        if( result.value == OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW ) {
            ImaContext.getService().showInfo(
                AdminUserMgrPlugin.getString("AddChangeLastUser"),
                AdminUserMgrPlugin.getString("UserMgr"),
                0 );
        }
        
        decrement(ADD_USERS_ACTION);

        // Busy is cleared only when the event carries no payload.
        if (null == command.getPayload()){
            setBusy(false);
        }
        
        // The refresh is scheduled whatever the result.
        plugin.getPermissionMap().scheduleRefresh();

    }
    
    
    public void setItems(Vector users, boolean confirmed, boolean local) {
    }
    
    
    public Vector getItems() {
        // Returns null rather than a list.
        return null;
    }
    
    
    public void addItem(ImaEvent result) {
    }


    public void clear() {
    }
    


    public void close() {
        super.close();
    }
    

    public String toString(){ return "NewUsersDocument";}


}
