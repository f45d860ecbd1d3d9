package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResponse;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.SettingsNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNodeList;
import com.pelvaro.ima.Ext.Framework.callbacks.NodeListCallback;
import com.pelvaro.ima.Ext.Framework.callbacks.ResponseHandler;
import com.pelvaro.ima.Ext.Framework.listeners.SettingsListener;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerOptionsPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.ServerAIESettings;

import java.util.Vector;

/**
 * Builds the server settings node once the runtime request answers and hands the result list to
 * the callback.
 */
class ServerNodeCreateHandler implements ResponseHandler
{
   ServerNodeCreateHandler(IsolationMgrPlugin owner, RuntimeClient runtime, TreeNode node, NodeListCallback callback)
   {
      this.owner = owner;
      this.runtime = runtime;
      this.node = node;
      this.callback = callback;
   }

   public
   int handleResponse(ImaResponse resp)
   {
      ImaResult result;
      Vector<TreeNode> childList = new Vector<TreeNode>(1);
      result = runtime.getResult(resp);

      TreeNodeList nodeList = new TreeNodeList();
      // Only a successful result adds the node; a failure leaves the list empty.
      if (result.isSuccess())
      {
         // success - insert server node
         ServerAIESettings settings = new ServerAIESettings(node);
         ServerOptionsPanel panel = new ServerOptionsPanel();
         // The panel is attached to the settings before the listener and node are built around
         // them.
         settings.attachPanel(panel);

         SettingsListener settingsListener = new SettingsListener(settings);
         SettingsNode serverNode = new SettingsNode(
            owner,
            IsolationMgrPlugin.getResourceString("SERVER_TITLE"),
            panel,
            panel,
            settingsListener
            );
         // Every server node created here gets this same fixed identifier.
         serverNode.setIdentifier("AIE_Application_Isolation_Server");
         nodeList.addNode(serverNode);
      }
      // else: the request failed; don't display this node
      callback.onNodesCreated(nodeList, owner);

      return 0;
   }

   private final IsolationMgrPlugin owner;
   private final RuntimeClient runtime;
   private final TreeNode node;
   private final NodeListCallback callback;
}
