/*
 * Renders string list entries with their first four characters dropped, so "0001Weekly" is shown
 * as "Weekly".
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class TrimmedCellRenderer extends DefaultListCellRenderer {
	private final FeesDefaultPanel owner;
	
	TrimmedCellRenderer(FeesDefaultPanel owner) {
		this.owner = owner;
	}
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Strings must hold at least four characters, since substring(4) throws otherwise;
        // non-string values keep the default text.
        if (value instanceof String)
            setText(((String) value).substring(4));
        return this;
    }
}
