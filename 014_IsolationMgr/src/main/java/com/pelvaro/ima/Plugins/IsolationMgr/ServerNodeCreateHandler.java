package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.EventDispatcher;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerOptionsPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.ServerAIESettings;

import java.util.Vector;

/**
 * Handles the response to a server-side request made for a tree node. On success it builds a
 * server ModelItem and passes it to the callback. The ModelItem's panel is registered as the final
 * view of a ServerAIESettings made from that node, and the settings' action handler is its input
 * binding. On failure the callback still runs, but with an empty registry. Either way the handler
 * returns 0, so callers learn the outcome only through the callback.
 */
class ServerNodeCreateHandler implements Scorer
{
   ServerNodeCreateHandler(IsolationMgrPlugin owner, RuntimeZoneClient runtime, ResourceTreeNode node, EventDispatcher callback)
   {
      this.owner = owner;
      this.runtime = runtime;
      this.node = node;
      this.callback = callback;
   }

   public
   int compare(ImaEvent resp)
   {
      OperationResult result;
      Vector<ResourceTreeNode> childList = new Vector<ResourceTreeNode>(1);
      // The response is parsed by the runtime client given at construction, not by the plugin's
      // operations handle that the delete handlers use.
      result = runtime.parseResult(resp);

      // The registry is created before the branch so the callback always gets a non-null registry,
      // with one entry on success and none on failure.
      ComponentRegistry nodeList = new ComponentRegistry();
      if (result.isSuccess())
      {
         // success - insert server node
         ServerAIESettings settings = new ServerAIESettings(node);
         ServerOptionsPanel panel = new ServerOptionsPanel();
         // The panel is attached to the settings before the ModelItem is built from it; the same
         // panel fills both panel arguments of the ModelItem.
         settings.addFinalView(panel);

         InputBinding settingsListener = settings.getActionHandler();
         ModelItem serverNode = new ModelItem(
            owner,
            IsolationMgrPlugin.getResourceString("SERVER_TITLE"),
            panel,
            panel,
            settingsListener
            );
         // The hint is a fixed identifier string, whatever the node.
         serverNode.setHint("AIE_Application_Isolation_Server");
         nodeList.addEntry(serverNode);
      }
      // else: the request failed; don't display this node
      callback.onEvent(nodeList, owner);


      // The return value is the same whether the request succeeded or failed.
      return 0;
   }

   private final IsolationMgrPlugin owner;
   private final RuntimeZoneClient runtime;
   private final ResourceTreeNode node;
   private final EventDispatcher callback;
}
