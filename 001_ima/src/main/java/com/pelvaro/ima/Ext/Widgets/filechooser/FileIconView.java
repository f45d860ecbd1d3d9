package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

public class FileIconView extends ResourceFileView {
   // icon for file type
   private DriveFileView defaultView = new DriveFileView();
   
   // it maps from strings (file extension types) to Icons representing those types
   private static Hashtable iconsByExtension = new Hashtable();
   
   /** Registers the icon at the specified file extension.
    *  This icon will be used for files with the given extension.
    *  If an icon is already registered for the extension, this is a no-op.
    *
    *   @param filetype  the file extension including the leading '.', for example ".doc".
    *                    Case is ignored.
    *   @param resourceIconPackage the package from which the icon resource is loaded.
    *   @param resourceIconLocation The string location of the icon resource.
    */
   public static void  registerIcon (
      String filetype,
      String resourceIconPackage,
      String resourceIconLocation  ) {
      
      // Lookup is case-insensitive, so ".DOC" and ".doc" share one entry and the first
      // registration wins.
      Icon existingIcon = (Icon)iconsByExtension.get(filetype.toLowerCase());
      if (existingIcon != null) {
         System.out.println("Icon for ext " + filetype + " already exists!");
         return;
      }
      
      ImageIcon icon = ResourceUtils.loadIcon(
         // this class is used by the currentClassLoader
         FileIconView.class,
         resourceIconPackage, resourceIconLocation, "");

      // A failed load registers nothing, so a later call for the same extension can still succeed.
      if (icon == null) {
         System.out.println("Failed to open icon at package " + resourceIconPackage + ", location " + resourceIconLocation);
         return;
      }
      
      // Make sure all keys are lowercase.
      iconsByExtension.put(filetype.toLowerCase(), icon);
   }

   /**
   * Returns an icon for the given ImaFile or RemoteFile object.
   * First it is checked, whether a special icon (registered by the application
   * for a particular file type) exists for this file and, if a special icon exists, that icon
   * will be returned. If no special icon exists, then the icon provided by the base class
   * (ResourceFileView) will be returned for ImaFile, and the icon provided by the default
   * view (DriveFileView) will be returned for RemoteFile.
   * @param f Specifies a file
   * @return icon for the given file
   * @see ResourceFileView#getIcon
   */
   public Icon getIcon(File f) {
      // A registered extension icon takes precedence over both the base class and DriveFileView.
      Icon icon = findIcon(f);
      if (icon != null) {
         return icon;
      } else if (f instanceof ImaFile) {
         return super.getIcon(f);
      } else if (f instanceof RemoteFile) {
         return defaultView.getIcon(f);
      } else {
         // Files that are neither ImaFile nor RemoteFile get no icon.
         return null;
      }
   }
   
   private Icon findIcon(File f) {

         if (f == null) {
            return null;
         }
         
         if (f.isDirectory()) {
            // Directories never get an extension icon
            return null;
         }

         // Try to find an icon registered for this extension.
         String fullname = f.getPath();
         int extIndex = fullname.lastIndexOf('.');
         if (extIndex == -1) {
            return null;
         }
         // The substring keeps the dot, matching the key format of registerIcon;
         // "C:\\a\\Report.DOC" yields ".DOC", looked up as ".doc".
         String ext = fullname.substring(extIndex);

         // Make sure the key has the same case as the extensions in the hashtable!
         Icon icon = (Icon)(iconsByExtension.get(ext.toLowerCase()));

         return icon;

   }
}
