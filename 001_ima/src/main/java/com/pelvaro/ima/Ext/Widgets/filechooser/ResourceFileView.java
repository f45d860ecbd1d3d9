package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * This class provides a representative icon for each network resource
 * and tells the JFileChooser which resources can be traversed.
 */
public class ResourceFileView extends FileView {
    /** Icons to be returned based on the type of the resource.*/
    private ImageIcon [] icons = null;
    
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
        ImageIcon icon = null;
        if (f instanceof ImaFile) {
            ImaFile fileNode = (ImaFile)f;
            int type = fileNode.getType();
            // The icons are loaded once, on the first request for an ImaFile. Only types 0 to 5
            // get an image. Types 6 to 9 hit empty slots and return null, which leaves the icon to
            // the default view.
            if (icons == null) {
                icons = new ImageIcon[10];
                icons[0] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/neighborhood.gif","");
                icons[1] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/network.gif","");
                icons[2] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/domain.gif","");
                icons[3] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/server.gif","");
                icons[4] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/share.gif","");
                icons[5] = ResourceUtils.loadIcon(ResourceFileView.class,"com/pelvaro/ima/Ext/Widgets",
                        "Resources/folder.gif","");
            }
            icon = icons[type];
        }
        return icon;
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
        if (f instanceof ImaFile) {
            ImaFile fileNode = (ImaFile)f;
            // Types 6 and 7 are leaves; every other ImaFile type is traversable, including types
            // that have no icon. A file that is not an ImaFile gets the default answer, which
            // leaves the decision to the look-and-feel.
            return (fileNode.getType() == 6 ||
                    fileNode.getType() == 7)? Boolean.FALSE : Boolean.TRUE;
        } else
            return super.isTraversable(f);
    }
}
