/*
 * The ROOT sentinel of the folder tree. It equals only itself, compares greater than any other
 * object, has depth -1, and has a path holding just itself, which ends the getPath recursion.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import java.util.Vector;

class RootFolderNode extends FolderNode {

   RootFolderNode() {
      super((RootFolderNode) null);
   }

   public boolean equals(Object comp) {
      return comp == this;
   }

   public int compareTo(Object comp) {
      return (comp == this) ? 0 : 1;
   }

   public int getDepth() {
      return -1;
   }

   protected Vector getPath() {
      Vector path = new Vector();
      path.add(this);
      return path;
   }

}
