/*
 * Renders Package values as name : description on one reused label, with the package's icon and
 * the list's font. When constructed with showPath, each render looks up the package's folder in
 * the cache and puts its name and a backslash in front. A null value clears both text and icon.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 Packages List Cell Renderer
 */
public class PackageListRenderer extends JLabel implements ListCellRenderer {

    /**
     * toString method
     */
    public String toString() {
        return "PackagesListRenderer";
    }
    private boolean showPath;

    /** Creates a new instance of PackageListRenderer */
    public PackageListRenderer(boolean showPath) {
        super();

        this.showPath = showPath;

        // Opaque so that the selection background is painted.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if (value != null) {
            // Every non-null value is cast to Package, so the list must hold only packages.
            Package pkg = (Package)value;
            String pathPrefix = "";
            if (showPath) {
                // Get the folder name, if any.
                com.pelvaro.ima.Ext.Framework.DataTypes.ObjectKey folderId = pkg.getFolderKey();
                SelectedPackageGroup pkgGrp = AppServices.getCache().getFolder(folderId);
                // When no folder is found, no prefix is added. For example, folder Apps, package
                // Viewer and description C:\pkgs\viewer.msi give Apps\Viewer : C:\pkgs\viewer.msi.
                if (null != pkgGrp) {
                    pathPrefix = pkgGrp.getName() + "\\";
                }
            }

            String prefix = pathPrefix + pkg.getName();
            setText(prefix + " : " + pkg.getDescription());

            setFont(list.getFont());

            if (value instanceof Package) {
                setIcon(((Package)value).getIcon());
            }
        } else {
            setText("");
            setIcon(null);
        }
        return this;
    }
}
