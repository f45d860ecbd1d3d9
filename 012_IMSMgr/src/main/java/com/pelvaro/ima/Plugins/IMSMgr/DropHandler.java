package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class DropHandler implements DropValidator {
  private final IMSMgrPlugin target;
  
  DropHandler (IMSMgrPlugin target) {
    this.target = target;
  }
  
  /**
   * Always returns true, including when the drop is ignored or refused. Arrays of nodes fall
   * through with no action.
   */
  public boolean canAccept(ResourceTreeNode dropNode, Object node, int which) {
    if (DebugLog.traceEnabled)
      DebugLog.trace("\nIMSMgrPlugin::DnDPerformed");
    if (node instanceof ResourceTreeNode) {
      ResourceTreeNode dragNode = (ResourceTreeNode) node;
      short type = dragNode.getType();
      if (type == 55) {
        // dragging a package
        HexId packageId = dragNode.getTypeValue();
        short targetType = dropNode.getType();
        if (targetType == 122 || targetType == 112) {
          // Target is a package or folder
          // Result will be moving or copying a package
          // We need a parent for it
          HexId folderId = ((ResourceTreeNode) node).getParentNode().getTypeValue();
          if (folderId.equals(ResourceStrings.emptyObjectB))
            folderId = ResourceStrings.emptyObjectA;
          HexId packageTargetId = dropNode.getTypeValue();
          if (packageTargetId.equals(ResourceStrings.emptyObjectB))
            packageTargetId = ResourceStrings.emptyObjectA;
          SelectedPackageGroup pkgTarget = ResourceStrings.getCache().getFolder(packageTargetId);
          // Dropping on a folder the cache does not hold is silently ignored.
          if (pkgTarget == null)
            return true;
          // Check that package name is unique in the target folder
          if (ResourceStrings.getCache().isPackageInFolder(((ResourceTreeNode)node).getName(), packageTargetId)) { // Package with the same name exists
            // Show error; package with that name exists in the target folder
            MessageBoxes.showPackageNameExists(ResourceStrings.getString("PastePackageCaption"));
            // A name clash in the target folder stops the drop before any transfer is sent.
            return true;
          }
          // The last argument is true for any which value other than 1.
          IMSMgrPlugin.updateDispatcherOf(target).moveOrCopyPackage(packageId, folderId, packageTargetId, which != 1);
        } else if (dropNode.hasValue((short) 59)) {
          // Dragging package on a server group causes installation of the package
          Package pkgInstall = ResourceStrings.getCache().getPackage(packageId);
          Vector serverGroup = new Vector(1);
          // This group branch wraps a fresh HexId built from the raw id, while the other group
          // branch adds the drop node's id as it is.
          serverGroup.addElement(new HexId(dropNode.getTypeValue().getLow()));
          // Disable the refresh button
          ImaContext.getService().setWaitCursor(false);
          // This branch does not check that the group has servers before installing.
          IMSMgrPlugin.dataManagerOf(target).queueInstallPackage(pkgInstall, serverGroup, true);
        } else if (targetType == 116) {
          // Dragging package on a server group causes installation of the package
          if (!IMSMgrPlugin.dataManagerOf(target).isPackageRegistered(dropNode)) {
            // Installing into an empty group is refused before refresh is disabled, so the refresh
            // button stays usable.
            MessageBoxes.showEmptyServerGroupError();
            return true;
          }
          Package pkgInstall = ResourceStrings.getCache().getPackage(packageId);
          Vector serverGroup = new Vector(1);
          serverGroup.add(dropNode.getTypeValue());
          // Disable the refresh button
          ImaContext.getService().setWaitCursor(false);
          IMSMgrPlugin.dataManagerOf(target).queueInstallPackage(pkgInstall, serverGroup, true);
        } else {
          return true;
        }
      } else if (type == 122) {
        // dragging a folder
        HexId packageId = dragNode.getTypeValue();
        if (dropNode.hasValue((short) 59)) {
          // Dragging a folder on a server group causes installation of its packages
          SelectedPackageGroup pkgInstall = ResourceStrings.getCache().getFolder(packageId);
          Vector serverGroup = new Vector(1);
          serverGroup.addElement(new HexId(dropNode.getTypeValue().getLow()));
          // Disable the refresh button
          ImaContext.getService().setWaitCursor(false);
          IMSMgrPlugin.dataManagerOf(target).queueInstallPackageGroup(pkgInstall, serverGroup, true);
        } else if (dropNode.hasValue((short) 116)) {
          // Dragging a folder on a server group causes installation of its packages
          if (!IMSMgrPlugin.dataManagerOf(target).isPackageRegistered(dropNode)) {
            // Same empty-group refusal as for packages. It is applied only in this folder branch,
            // not in the hasValue 59 branch above.
            MessageBoxes.showEmptyServerGroupError();
            return true;
          }
          SelectedPackageGroup pkgInstall = ResourceStrings.getCache().getFolder(packageId);
          Vector serverGroup = new Vector(1);
          serverGroup.add(dropNode.getTypeValue());
          // Disable the refresh button
          ImaContext.getService().setWaitCursor(false);
          IMSMgrPlugin.dataManagerOf(target).queueInstallPackageGroup(pkgInstall, serverGroup, true);
        }
      }
    } else if (node instanceof ResourceTreeNode[]) {
    }
    return true;    
  }// DropHandler
}
