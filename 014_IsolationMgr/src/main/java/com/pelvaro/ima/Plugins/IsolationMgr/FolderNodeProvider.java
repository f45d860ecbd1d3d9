package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.TreeNodeProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeIcon;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;

class  FolderNodeProvider implements TreeNodeProvider
   {
      FolderNodeProvider(IsolationMgrPlugin owner)
      {
         this.owner = owner;
      }

      public
      NodeIcon getTreeNodeIcon(TreeNode node)
      {
         return owner.folderIcon;
      }

      public
      int getOpenTreeNodeIconIndex()
      {
         return 545;
      }

      public
      short getNodeParentId()
      {
         return 68;
      }

      public
      int [] getNodeClasses()
      {
         return new int [] { 545, 544 };
      }

      public
      String getNodeName(TreeNode node)
      {
         String nodeName;
         // Class 545 nodes show their own text; 544 nodes share one localized folder label.
         if(node.getNodeType().matches((short) 545))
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
