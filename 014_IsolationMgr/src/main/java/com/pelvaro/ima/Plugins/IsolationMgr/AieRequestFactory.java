package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Makes the actions of the plug-in's menus and toolbar. Each set call remembers the node (or the
 * nodes) its menu is made for, and the action reads it back when it runs: the popup menu's actions
 * read getValue(s), the Actions menu's getSecondValue(s), the toolbar's getThirdValue(s).
 */
class AieRequestFactory
{
   private static ResourceTreeNode value;
   private static ResourceTreeNode secondValue;
   private static ResourceTreeNode thirdValue;
   private static ResourceTreeNode[] values;
   private static ResourceTreeNode[] secondValues;
   private static ResourceTreeNode[] thirdValues;

   static IsolationMgrPlugin getPlugin()
   {
      return IsolationMgrPlugin.getInstance();
   }

   static ResourceTreeNode getValue()
   {
      return value;
   }

   static ResourceTreeNode getSecondValue()
   {
      return secondValue;
   }

   static ResourceTreeNode getThirdValue()
   {
      return thirdValue;
   }

   static ResourceTreeNode[] getValues()
   {
      return values;
   }

   static ResourceTreeNode[] getSecondValues()
   {
      return secondValues;
   }

   static ResourceTreeNode[] getThirdValues()
   {
      return thirdValues;
   }

   // the popup menu: new, delete, rename, copy; delete for several

   static BaseAction setValue(ResourceTreeNode node)
   {
      value = node;
      return new CreateAieAction();
   }

   static BaseAction setAltValue(ResourceTreeNode node)
   {
      value = node;
      return new DeleteAieKeyAction();
   }

   static BaseAction setSecondValue(ResourceTreeNode node)
   {
      value = node;
      return new RenameAieKeyAction();
   }

   static BaseAction setThirdValue(ResourceTreeNode node)
   {
      value = node;
      return new CopyAieKeyAction();
   }

   static BaseAction setValues(ResourceTreeNode[] nodes)
   {
      values = nodes;
      return new DeleteAieShortcutAction();
   }

   // the Actions menu: new, delete, rename, copy; delete for several

   static BaseAction setFourthValue(ResourceTreeNode node)
   {
      secondValue = node;
      return new CreateAieMenuAction();
   }

   static BaseAction setFifthValue(ResourceTreeNode node)
   {
      secondValue = node;
      return new DeleteAieMenuKeyAction();
   }

   static BaseAction setSixthValue(ResourceTreeNode node)
   {
      secondValue = node;
      return new RenameAieMenuAction();
   }

   static BaseAction setSeventhValue(ResourceTreeNode node)
   {
      secondValue = node;
      return new CopyAieMenuAction();
   }

   static BaseAction setSecondValues(ResourceTreeNode[] nodes)
   {
      secondValues = nodes;
      return new DeleteAieMenuShortcutAction();
   }

   // the toolbar: new, delete; delete for several

   static BaseAction setEighthValue(ResourceTreeNode node)
   {
      thirdValue = node;
      return new CreateAieToolbarAction();
   }

   static BaseAction setNinthValue(ResourceTreeNode node)
   {
      thirdValue = node;
      return new DeleteAieToolbarAction();
   }

   static BaseAction setThirdValues(ResourceTreeNode[] nodes)
   {
      thirdValues = nodes;
      return new DeleteAieWithIconAction();
   }
}
