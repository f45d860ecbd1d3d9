package com.pelvaro.ima.Ext.Widgets.filechooser;

/** This is a utility class for string path resolution.
 */

public class ResolvedPath {

   /**
    * Both stay null when a file cannot be resolved.
    */
   private String root = null;
   private String path = null;
   public char separator = '\0';

   /**
    * <p>
    * Construction of a <code>ResolvedPath</code> from a <code>RemoteFile</code>.
    * </p><p>
    * For a file with a fixed path, the text between the first two separators
    * is the root and the rest is the path; a path starting with a drive letter
    * is kept as is, any other is prefixed with the separator.  Other files use
    * their absolute path as the path.
    * </p>
    * @param file the file to be resolved.
    * \sa getRoot()
    * \sa getPath()
   */

   public ResolvedPath(RemoteFile file) {
      // A null file leaves root, path and separator unset.
      if (file == null) {
         return;
      }
		separator = RemoteFile.separatorChar;
		if (file.hasFixedPath()) {
         String str = file.getAbsolutePath();
         if (str.equals("")) {
            return;
         }
         // With separator '\', "\srv\C:\dir" gives root "srv" and path "C:\dir", while "\srv\dir"
         // gives path "\dir".
         int offset = str.indexOf(separator);
         if (offset == -1) {
            return;
         }
         int left = offset + 1;
         offset = str.indexOf(separator, left);
         // No second separator, or nothing after it, leaves root and path null.
         if (offset == -1 || offset + 1 >= str.length()) {
            return;
         }
         // found the data
         root = str.substring(left, offset);
         String nPath = str.substring(offset + 1);
         if (nPath.length() >= 2 && nPath.charAt(1) == ':' && Character.isLetter(nPath.charAt(0))) {
            path = nPath;
         } else {
            path = new StringBuffer().append(separator).append(nPath).toString();
         }
      } else {
			// Files without a fixed path keep a null root.
			path = file.getAbsolutePath();
      }
   }

   /**
    * <p>
    * Construction of a <code>ResolvedPath</code> from an <code>ImaFile</code>
    * is straightforward: the root is its server name and the path its path.
    * </p>
    * @param file the file to be resolved.
    * \sa getRoot()
    * \sa getPath()
   */
   public ResolvedPath(ImaFile file) {
      // Unlike the RemoteFile form, this has no null check, and separator stays unset.
      this.root = file.getServerName();
      this.path = file.getPath();
   }

	/**
	 * <p>
	 * Construction of a <code>ResolvedPath</code> from a plain path string,
	 * which has no root.
	 * </p>
    * @param streamPath the path to be used.
    * \sa getRoot()
    * \sa getPath()
    */
   public ResolvedPath(String streamPath) {
      root = null;
      path = streamPath;
   }

   /**
    * <p>
    * A simple utility method to get the resolved path.
    * </p>
    * @return the path if available, or null on error.
   */
   public String getPath() {
      return path;
   }

   /**
    * <p>
    * A simple utility method to get the resolved root.
    * </p>
    * @return the root if available, or null.
   */
   public String getRoot() {
      return root;
   }

}
