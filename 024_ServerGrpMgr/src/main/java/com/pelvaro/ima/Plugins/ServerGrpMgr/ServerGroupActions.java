/*
 * Builds the create and delete actions for server groups, runs the create dialog and delete
 * confirmations, checks proposed group names, and reports failed results from incoming events. The
 * constructor stores the plugin and a collator in static fields, so the static name checks and
 * getHost work only after an instance exists, and they use whichever instance was built last.
 * initActions must run before the action fields hold anything, while createDeleteAction fills
 * deleteNodeAction separately for each node. Name form is checked by validateGroupName, and name
 * clashes by the collator-based sibling checks.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ServerGroupActions
  {
    /**
     * Each action field stays null until initActions assigns it, or createDeleteAction in the case
     * of deleteNodeAction, which is why setActionsEnabled checks every one for null.
     */
    public BaseAction createAction;
    public BaseAction deleteNodeAction;
    public BaseAction createToolbarAction;
    public BaseAction deleteAction;
    public BaseAction createContextAction;
    public BaseAction deleteContextAction;
    
    public ImageIcon deleteIcon;
    public ImageIcon deleteIconAlt;
    public ImageIcon createIcon;
    public ImageIcon toolbarIcon;
    
    /**
     * Static, so all instances and the static helpers share the plugin and collator set by the
     * most recent constructor call.
     */
    private static ServerGroupPlugin host;
    private static Collator collator;
    private WindowService statusReporter;
    private static final int bufferSize = 256;
    
    public ServerGroupActions (ServerGroupPlugin host)
      {
        super();
        ServerGroupActions.host = host;
        statusReporter = ImaContext.getService();
        collator = ImaContext.getCollator();
        // SECONDARY strength ignores case but still tells accented letters apart, so "Web" and
        // "web" count as the same name in the availability checks.
        collator.setStrength(Collator.SECONDARY);
      }

    /**
     * Loads both folder icons, then builds the create actions from one localized key and the
     * delete actions from another. Each key's mnemonic is stripped for the label and tooltip and,
     * for the menu and context variants, passed to moveUp. Both delete actions get the Delete key
     * as accelerator.
     */
    public void initActions()
      {
        createIcon = host.getImage("Resources/createFolder.gif", "");
        deleteIcon = host.getImage("Resources/deleteFolder.gif", "");
        BaseAction tempAction;

        String key = ServerGroupPlugin.localize ("CreateServerGroupAction");      
        tempAction = new ServerGroupCreateAction (this, MnemonicUtil.stripMnemonics(key),
                                             createIcon);
        tempAction.moveUp(MnemonicUtil.getMnemonic(key));
        tempAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
		
        createAction = tempAction;
		createToolbarAction = new ServerGroupCreateToolbarAction (this, MnemonicUtil.stripMnemonics(key), createIcon);    
		createToolbarAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
		
        tempAction = new ServerGroupCreateContextAction (this, MnemonicUtil.stripMnemonics(key), createIcon);
        tempAction.moveUp(MnemonicUtil.getMnemonic(key));
        tempAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
		
        createContextAction = tempAction;
        

        key = ServerGroupPlugin.localize ("DeleteServerGroupAction");
        tempAction = new ServerGroupDeleteToolbarAction (this, MnemonicUtil.stripMnemonics(key), deleteIcon);
        tempAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
        tempAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        
        deleteAction = tempAction;
        
        tempAction = new ServerGroupDeleteContextAction (this, MnemonicUtil.stripMnemonics(key), deleteIcon);
        tempAction.moveUp(MnemonicUtil.getMnemonic(key));
        tempAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        tempAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
        deleteContextAction = tempAction;
      }

    /**
     * Touches only actions built so far, so before initActions it does nothing.
     */
    public void setActionsEnabled(boolean flag)
      {
        if (createAction != null)
          createAction.setEnabled(flag);
        if (deleteNodeAction != null )
          deleteNodeAction.setEnabled(flag);
        if (createToolbarAction != null )
          createToolbarAction.setEnabled(flag);
        if (deleteAction != null)
          deleteAction.setEnabled(flag);
        if (createContextAction != null )
          createContextAction.setEnabled(flag);
        if (deleteContextAction != null)
          deleteContextAction.setEnabled(flag);
      }
      
    /**
     * Wraps a new edit panel in a ComponentItem, registers a CreateServerGroupCommand that holds
     * both as the item's validator, and hands the item to the window service.
     */
    public void showCreateGroupDialog(ResourceTreeNode context)
      {
        ServerGroupEditPanel dialogPanel = new ServerGroupEditPanel (host, null, ServerGroupPlugin.localize ("CreateServerGroupCaption"));
        ComponentItem aDialog = new ComponentItem (host,
                                                               ServerGroupPlugin.localize ("CreateServerGroupCaption"),
                                                               dialogPanel);
        aDialog.setPriority(2);
        aDialog.setLevel(1);
        aDialog.setComponent(dialogPanel);
        aDialog.markDirty(true);
        aDialog.setValidator(new CreateServerGroupCommand (this, dialogPanel, aDialog, 20));
        aDialog.setKey("IMSSrvGrpCreate");
        ImaContext.getService().showDialog(aDialog,null);
      }
    
    /**
     * Returns true at the first character of str found anywhere in s, and false for an empty str.
     * For s "a/b" and str "/\\", the first pass finds '/' and returns true.
     */
    private static boolean containsAnyChar (String s, String str)
      {
        for (int i = 0; i < str.length(); i++)
          {
            if (s.indexOf(str.charAt(i)) >= 0)
              return true;
          }
        return false;
      }
      
    /**
     * Runs three checks in order and stops at the first failure, showing an info dialog and
     * returning false: characters from the localized BAD_CHAR_SET, then an empty name, then more
     * than 40 characters, the same cap GroupNameKeyFilter enforces while typing. newTitle must not
     * be null, because containsAnyChar calls indexOf on it. An empty name passes the character
     * check and is caught by the second.
     */
    public static boolean validateGroupName (String newTitle)
      {
        if (containsAnyChar(newTitle, ServerGroupPlugin.localize ("BAD_CHAR_SET"))) 
          {
            ImaContext.getService().showInfo(ServerGroupPlugin.localize ("ILLEGAL_CHARS_MESSAGE"), 
                                        ServerGroupPlugin.localize ("CreateServerGroup"),
                                        0);
            return false;
          }

        if (newTitle.length() == 0) 
          {
            ImaContext.getService().showInfo(ServerGroupPlugin.localize ("EMPTY_FOLDER_NAME_MESSAGE"),
                                        ServerGroupPlugin.localize ("CreateServerGroup"),
                                        0);
            return false;
          }
        
        if (newTitle.length() > 40)
          {
            // For a 41-character name the message reads part one, a space, 40, a space, then part
            // two.
            String errMsg = ServerGroupPlugin.localize ("MAX_GROUP_NAME_WARNING_PART1") +
                            " " +
                            40 +
                            " " +
                            ServerGroupPlugin.localize ("MAX_GROUP_NAME_WARNING_PART2");
            ImaContext.getService().showInfo(errMsg,
                                        ServerGroupPlugin.localize ("RENAME_FOLDER_WINDOW_TITLE"),
                                        0);
            return false;
          }
        
        return true;
      }
      
    // Returns true when no child of the selected node already uses the name.
    private static boolean isNameAvailable(String folderName) 
      {
        // With no selection the name is reported as taken; a null enumeration means there are no
        // children, so the name is free.
        ResourceTreeNode parentFolder = host.getSelectedNode();
        if (parentFolder == null)
          return false;
          
        Enumeration children = parentFolder.getChildren(false);
        if (children == null)
          return true;
        while (children.hasMoreElements())
          {
            // Collator equality rather than String.equals, so a name that differs only in case
            // still clashes.
            if (collator.compare(((ResourceTreeNode)children.nextElement()).getName(), folderName) == 0)
                  return false;
          }
        return true;
      }
      
    // Returns true when no other sibling of the given node uses the name.
    public static boolean isNameAvailableUnder (String folderName, ResourceTreeNode context)
      {
        if (context == null)
          return false;
          
        ResourceTreeNode parentFolder = context.getParentNode();
        Enumeration children = parentFolder.getChildren(false);
        if (children == null)
          return true;
        while (children.hasMoreElements())
          {
            ResourceTreeNode tempFolder = (ResourceTreeNode)children.nextElement();
            // Only siblings whose type value differs from the context's are compared, so the
            // context node itself and its same-typed siblings never count as a clash.
            if  ((tempFolder.getTypeValue() != context.getTypeValue()) &&
					(collator.compare(tempFolder.getName(), folderName) == 0))
              return false;
          }
  
        return true;
      }
      
    /**
     * Asks before deleting one node and reports the outcome through the two BooleanValue holders,
     * which a caller can share across a batch. Without doAll, a plain confirm deletes on 0 and
     * sets cancel on anything else. With doAll, the result is matched against the order of the
     * buttons array.
     */
    public void confirmAndDeleteGroup (ResourceTreeNode context, 
                                       boolean doAll, 
                                       BooleanValue yesToAll,
                                       BooleanValue cancel)
      {
        if (!doAll)
          {
            switch (ImaContext.getService().showConfirm(
                            ServerGroupPlugin.localize ("DELETE_FOLDER_CONFIRM_MESSAGE_PART1") +
                            context.getName() +
                            ServerGroupPlugin.localize ("DELETE_FOLDER_CONFIRM_MESSAGE_PART2"),
                            ServerGroupPlugin.localize ("DELETE_FOLDER_WINDOW_TITLE"),
                            0))
              {
                case 0:
                   ServerGroupPlugin.deleteNode(context);
                    
                    break;
                default:
                    cancel.value = true;
                    break;
              }
          }
        else 
          {
            // Starting at 0 means that once yesToAll is set, the dialog is skipped and the node is
            // deleted directly. For example, a call where Yes to All returns 1 sets the holder,
            // and the next call sharing it goes straight to case 0.
            int action = 0;
            if (!yesToAll.value) 
              {
                Object [] buttons = new Object[4];
                buttons[0] = ServerGroupPlugin.localize ("YES_BUTTON");
                buttons[1] = ServerGroupPlugin.localize ("YES_TO_ALL_BUTTON");
                buttons[2] = ServerGroupPlugin.localize ("NO_BUTTON");
                buttons[3] = ServerGroupPlugin.localize ("CANCEL_BUTTON");
                
                action = ImaContext.getService().showTypedDialog( 
                                        ServerGroupPlugin.localize ("DELETE_FOLDER_CONFIRM_MESSAGE_PART1") +
                                        context.getName() +
                                        ServerGroupPlugin.localize ("DELETE_FOLDER_CONFIRM_MESSAGE_PART2"),
                                        ServerGroupPlugin.localize ("DELETE_FOLDER_WINDOW_TITLE"), 
                                        1, 
                                        2, 
                                        null,
                                        buttons, 
                                        buttons[0]);
              }
            switch (action)
              {
                case 0:

                    ServerGroupPlugin.deleteNode(context);	
                    
                    break;
                case 1:
                    {
                        yesToAll.value = true;

                        ServerGroupPlugin.deleteNode(context);
                        
                        break;
                    }
                // No leaves both flags untouched, so the caller can go on to the next node.
                case 2:
                    break;
                // Cancel (index 3) or any other result sets cancel.
                default:
                    cancel.value = true;
                    break;
              }
          }
      }
      
    
    /**
     * Keeps the failure default when readBfValue throws ArrayIndexOutOfBoundsException. For six of
     * the error-code ids, a non-success result sets the localized ActionFailed property with 512
     * on the stored service. Other ids, including ERROR_CODE_30650 and ERROR_CODE_30646, are
     * ignored, and the method always returns 0.
     */
    public int handleEvent(ImaEvent event)
      {
        OperationResult status =  new OperationResult(
                                             OperationResult.IMA_RESULT_FAILURE);

        try
          {
            status = event.readBfValue();
          }
        catch (ArrayIndexOutOfBoundsException e)
          {
          }
        switch (event.getEventId())
          {	
            case ServerGroupErrorCodes.ERROR_CODE_30656:
            case ServerGroupErrorCodes.ERROR_CODE_30654:
            case ServerGroupErrorCodes.ERROR_CODE_30652:
            case ServerGroupErrorCodes.ERROR_CODE_30648:
            case ServerGroupErrorCodes.ERROR_CODE_30644:
            case ServerGroupErrorCodes.ERROR_CODE_30642:
                if (status.value != OperationResult.IMA_RESULT_SUCCESS)
                    {
                        statusReporter.setIntProperty(ServerGroupPlugin.localize ("ActionFailed"),
                                                       512);
                    }
                break;
            default:
                break;
          }
        return 0;
      }

    /**
     * Posts the localized timeout message with 500 through the service fetched at call time,
     * without reading the event.
     */
    protected void HandleEventTimeOutOrError(ImaEvent event)
      {
        ImaContext.getService().setIntProperty(ServerGroupPlugin.localize ("TIMEOUT_ERROR_MESSAGE"),
                                    500);
      }
      

    /**
     * Replaces deleteNodeAction on every call, so setActionsEnabled reaches only the most recently
     * built one.
     */
    public BaseAction createDeleteAction(ResourceTreeNode context)
      {
        String key = ServerGroupPlugin.localize ("DeleteServerGroupAction");
        deleteNodeAction = new ServerGroupDeleteNodeAction (this, context, MnemonicUtil.stripMnemonics(key),
                                        deleteIcon, 
                                        deleteIconAlt);
        deleteNodeAction.moveUp(MnemonicUtil.getMnemonic(key));    
        deleteNodeAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(key));
        
        return deleteNodeAction;
      }
      
    /**
     * Null until the first instance is constructed.
     */
    static ServerGroupPlugin getHost()
      {
        return host;
      }
      
    /**
     * Gives package access to isNameAvailable, so the check runs against the selected node's
     * children rather than a node passed in.
     */
    static boolean isNameFree(String title)
      {
       return isNameAvailable (title);
      }
      
      
  }
