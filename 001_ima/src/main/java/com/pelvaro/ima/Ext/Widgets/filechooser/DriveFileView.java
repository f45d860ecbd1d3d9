package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * This class provides a file view for remote files.
 * It determines if the file is a drive, and if
 * it is, which kind of drive it is. It returns a drive icon for
 * the FileChooser to use in creating the list.
 */

public class DriveFileView extends FileView {
    
   /** Application icon.*/
   private Icon appIcon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Ext/Widgets",
             "Resources/ica16.gif","");   
   
   /** Server icon.*/
   private Icon serverIcon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Ext/Widgets",
             "Resources/CMIF_Server_l256_16.gif","");    
   
   /** Drive icon.*/
   private Icon driveIcon = UIManager.getIcon("FileView.hardDriveIcon");
   /** Floppy icon.*/
   private Icon floppyIcon = UIManager.getIcon("FileView.floppyDriveIcon");
   
    /**
     * Gets the filename or name of the file in a type-specific way.
     * In other words, return the displayable name for the file. For
     * example a file called dir1-dir2-dir3 might be displayed simply
     * as dir3 or a file called cool.gif might be displayed as a file
     * with an icon labeled cool.gif.
     *
     * @param file the File.
     * @return String representing name.
     */    
    public String getName(File file) {
        // Null lets the look-and-feel's own file view supply the name. The two methods below do
        // the same for descriptions.
        return null;
    }

    /**
     * Returns the description of the type of the file in a type-specific
     * way. In other words, returns a readable description of the file. This
     * may be a system-specific or operating-system-specific description.
     *
     * @param file the File.
     * @return String representing the type description of the file.
     */
    public String getDescription(File file) {
        return null;
    }

    /**
     * Gets the type description of the file in a type-specific way. In
     * other words, returns a readable description of the file. This may 
     * be a system-specific or operating-system-specific description, such
     * as a MIME description from a file.types file or something like
     * "HTML Document".
     *
     * @param file the File.
     * @return String representing the type description of the file.
     */
    public String getTypeDescription(File file) {
        return null;
    }

    /**
     * Gets the icon for the file in a type-specific way. In other words,
     * returns an icon that represents the file. In most cases, the icon 
     * will represent a file type, but in some cases, it may represent 
     * an individual file.
     *
     * @param f the File.
     * @return Icon representing the file.
     */
    public Icon getIcon(File f) {
        // Only a RemoteFile with a fixed path gets an icon here; everything else returns null and
        // the default view decides. The icon depends on the number of separators in the absolute
        // path: none gives appIcon, one gives serverIcon, and exactly two tests the last name for
        // a drive letter.
        if (f instanceof RemoteFile && ((RemoteFile)f).hasFixedPath()) {
            String path = f.getAbsolutePath();
            
            int index = 0;
            int oldIndex = 0;
            index = path.indexOf(File.separatorChar);
            if (index == -1) { 
                return appIcon;
            } else {
                oldIndex = index + 1;
                index = path.indexOf(File.separatorChar, oldIndex);
                if (index == -1) {
                    return serverIcon;
                } else {
                    if (path.indexOf(File.separatorChar, index+1) == -1) {
                        // a share name of two characters whose second is ':' (i.e. C:)
                        // is taken to be a drive letter
                        String shareName = f.getName();                        
                        // For example, A: gives floppyIcon and C: gives driveIcon. Only upper-case
                        // A counts as a floppy, so a: gets the drive icon. Any other name, or
                        // three or more separators, falls through to null.
                        if(shareName.length() == 2 && shareName.charAt(1) == ':' &&
                            Character.isLetter(shareName.charAt(0))) {
                            if(shareName.charAt(0) == 'A')
                                return floppyIcon;
                            else
                                return driveIcon;
                        }
                    }
                }
            }
        }
        return null;    
        
    }

    /**
     * Determines if a file is traversable in a type-specific way.
     * In other words, determine if a file is something you can navigate
     * into, which is usually considered to be a directory but can also
     * be a packed file like a Zip or JAR file.
     *
     * @param f the File.
     * @return boolean indicating if the file is traversable.
     */
     public Boolean isTraversable(File f) {
         // only existing entries that are not files are traversable
         boolean flag = (f.isFile() || !f.exists())? false : true;
         return flag == true ? Boolean.TRUE : Boolean.FALSE;
     }
}
