/*
 * Renders Package entries in a list as "name : description" with the package's icon, optionally
 * putting the name of the package's folder in front.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class PackagesListRenderer extends JLabel implements ListCellRenderer {

    private boolean showFolder;

    public String toString() {
        return "PackagesListRenderer";
    }

	public PackagesListRenderer(boolean userCall) {
        // userCall decides whether the folder prefix is shown.
        showFolder = userCall;
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected,
												  boolean cellHasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		if (value != null) {
			// Every non-null value is cast to Package, so a list using this renderer must hold
			// only Package items, or a ClassCastException is thrown.
			Package pkg = (Package)value;
			String folder = "";
            if(showFolder) {
                // For example, folder "Apps", package "Editor" and description "Text tool" give
                // "Apps\Editor : Text tool"; if the folder key is not in the cache, no prefix is
                // added.
                SelectedPackageGroup f = ResourceStrings.getCache().getFolder(pkg.getFolderKey());
                if(f != null) {
                    folder = f.getName() + "\\";
                }
            }
            String pkgName = folder + pkg.getName();
			setText(pkgName + " : " + pkg.getDescription());
			setFont(list.getFont());
            if (value instanceof Package) {
                setIcon(((Package)value).getIcon());
            }
		}
		return this;
	}

}
