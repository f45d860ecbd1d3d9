/*
 * Folder nodes for a sorted tree. Each node links to its parent, and the shared ROOT sentinel sits
 * at the top. compareTo puts every ancestor before its descendants and, among siblings, puts
 * folderless nodes before the others and then follows ServerItem order. The resource-tree
 * constructor looks up its parent among nodes that already exist, so parents must be in the
 * collection before their children are built. getPath and getDepth climb the parent chain until
 * ROOT, a RootFolderNode, ends the recursion.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class FolderNode extends ServerItem {

   /**
    * Sentinel parent for any node whose parent is not found. Its depth is -1, so its direct
    * children report depth 0.
    */
   protected static final FolderNode ROOT = new RootFolderNode();

   protected FolderNode parent;
   protected ConnectionItem folder;

   /**
    * Used by getIcon for every node that has no ConnectionItem.
    */
   private static final ImageIcon folderIcon = PrinterMgrPlugin.getInstance().getImage("Resources/CMIF_ServerFolder_l256_16.gif", "");
   private static final ListCellRenderer cellRenderer = new IndentedCellRenderer();

   private FolderNode() {
      super("[Root]", new HexId(0L));
   }

   public FolderNode(ConnectionItem folder) {
      super(folder.toString(), folder.getId());
      this.folder = folder;
      parent = null;
   }

   /**
    * The id is value 25 of the resource node when no ConnectionItem is given, and value 12
    * otherwise. The parent is matched by the parent resource node's value 25 and falls back to
    * ROOT.
    */
   public FolderNode(ResourceTreeNode node, ConnectionItem folder, Collection folders) {
      super(node.getLabel(), node.findValue(folder == null ? (short) 25 : (short) 12));
      fullName = node.getName();
      this.folder = folder;
      parent = findChild(node.getParentNode().findValue((short) 25), folders);
   }

   /**
    * Linear search by id. Nodes with a null id never match, and when nothing matches the result is
    * ROOT.
    */
   private static FolderNode findChild(HexId jatId, Collection folders) {
      for (Iterator it = folders.iterator(); it.hasNext(); ) {
         FolderNode node = (FolderNode) it.next();
         if (node.getId() != null && node.getId().equals(jatId))
            return node;
      }

      return ROOT;
   }

   /**
    * Example: in ROOT, then A, then B, node B has depth 1, because ROOT returns -1. A node built
    * by the ConnectionItem constructor has no parent and depth 0.
    */
   public int getDepth() {
      return (parent == null) ? 0 : (parent.getDepth() + 1);
   }

   public boolean hasFolder() {
      return folder != null;
   }

   public ConnectionItem getFolder() {
      return folder;
   }

   /**
    * Builds the path from the root down by recursion that ends in ROOT's fresh vector. For ROOT,
    * A, B it returns [ROOT, A, B], and each call makes a new vector.
    */
   protected Vector getPath() {
      Vector path = parent.getPath();
      path.add(this);
      return path;
   }

   /**
    * ROOT never equals a folder node; every other case follows ServerItem.
    */
   public boolean equals(Object obj) {
      if (obj == ROOT)
         return false;
      else
         return super.equals(obj);
   }

   public int compareTo(Object comp) {
      if (comp == null || !(comp instanceof FolderNode))
         return 1;
      else if (equals(comp))
         return 0;

      FolderNode other = (FolderNode) comp;
      // A parentless node sorts first, and two parentless nodes follow ServerItem order, so getPath
      // is never reached without a parent.
      if (parent == null)
         return (other.parent == null) ? super.compareTo(other) : -1;
      else if (other.parent == null)
         return 1;

      Vector myPath = this.getPath();
      Vector otherPath = other.getPath();

      // An ancestor sorts before its descendants.
      if (otherPath.contains(this))
         return -1;
      else if (myPath.contains(other))
         return 1;
      else if (!other.parent.equals(parent)) {
         int i = 0;
         // Skips the shared leading entries. For paths [ROOT, A, B] and [ROOT, C] it stops at
         // index 1 and compares A with C.
         while (myPath.get(i).equals(otherPath.get(i)))
            ++i;

         return ((FolderNode) myPath.get(i)).compareTo(otherPath.get(i));
      }

      // other.parent.equals(parent)
      if (!hasFolder() && other.hasFolder())
         return -1;
      else if (hasFolder() && !other.hasFolder())
         return 1;
      else
         return super.compareTo(other);
   }

   /**
    * A node without a ConnectionItem accepts every platform.
    */
   public boolean accepts(Platform platform) {
      return folder != null ? folder.accepts(platform) : true;
   }

   public ListCellRenderer getRenderer() {
      return cellRenderer;
   }

   public ImageIcon getIcon() {
      if (folder != null)
         return folder.getIcon();
      else
         return folderIcon;
   }

   // Lets RootFolderNode reach the private root constructor.
   FolderNode(RootFolderNode root) {
      this();
   }

}
