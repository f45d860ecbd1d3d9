package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;

/**
 * Receives folder changes; moves and copies carry both the old and new parent, and item moves
 * carry the target folder.
 */
public interface FolderListener
{
    public void folderCreated(FolderId folderId);
    public void folderDeleted(FolderId folderId);
    public void folderNameChanged(FolderId folderId, String folderName);
    public void folderMoved(FolderId folderId, FolderId oldParent, FolderId newParent);
    public void folderCopied(FolderId folderId, FolderId oldParent, FolderId newParent);
    public void itemsMoved(ItemId[] idArray, FolderId targetFolderId);
}
