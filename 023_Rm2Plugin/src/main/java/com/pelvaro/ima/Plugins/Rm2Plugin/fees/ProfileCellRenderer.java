/*
 * Draws fee profile list cells with the shared fee icon and the profile's name in place of the
 * default text.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;

class ProfileCellRenderer extends DefaultListCellRenderer {
	private final FeeProfileSelectionView owner;
	
	ProfileCellRenderer(FeeProfileSelectionView owner) {
		this.owner = owner;
	}
    /*
     * (non-Javadoc)
     *
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList,
     *      Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

        // The super call sets the colours, font and default text first; only FeeProfile values are
        // then given the icon and name, so any other value stays as the default renderer drew it.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof FeeProfile) {
            setIcon(FeeProfileSelectionView.getFeeIcon());
            setText(((FeeProfile) value).getName());
        }
        return this;
    }
}
