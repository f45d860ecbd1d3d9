/*
 * Callbacks for folder creation, deletion, renaming, moving and copying, each keyed by HexId, plus
 * a bulk move of tree nodes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface FolderListener
{
    public void folderCreated(HexId folderId);
    public void folderDeleted(HexId folderId);
    public void folderNameChanged(HexId folderId, String folderName);
    public void folderMoved(HexId folderId, HexId oldParent, HexId newParent);
    public void folderCopied(HexId folderId, HexId oldParent, HexId newParent);
    /**
     * Moves several items at once, passing the nodes rather than their ids.
     */
    public void itemsMoved(ResourceTreeNode[] idArray, HexId targetFolderId);
}
