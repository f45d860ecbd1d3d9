/*
 * Describes folder nodes to the admin framework. Each node gets the plugin's shared folder icon as
 * its uid, along with fixed type, count and id values. Its display name comes from the node when
 * the node holds a value under key 545, or from the AIE_FOLDER resource otherwise.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class  FolderNodeProvider implements ObjectDescriber
   {
      FolderNodeProvider(IsolationMgrPlugin owner)
      {
         this.owner = owner;
      }

      public
      HexId getObjectUid(ResourceTreeNode node)
      {
         // The node is ignored, so every node gets the same icon object, read from the owner at
         // each call.
         return owner.folderIcon;
      }

      public
      short getObjectType()
      {
         return 545;
      }

      public
      int getObjectCount()
      {
         return 68;
      }

      public
      int [] getObjectIds()
      {
         // The first id matches the value returned by getObjectType.
         return new int [] { 545, 544 };
      }

      public
      String getObjectName(ResourceTreeNode node)
      {
         String nodeName;
         // This uses the same key as getObjectType, so a node of this type shows its own text
         // instead of the generic folder caption.
         if(node.hasValue((short) 545))

         {
            nodeName = node.toString();
         }
         else
         {
            nodeName = IsolationMgrPlugin.getResourceString("AIE_FOLDER");
         }
         return nodeName;
      }

      private final IsolationMgrPlugin owner;
   }
