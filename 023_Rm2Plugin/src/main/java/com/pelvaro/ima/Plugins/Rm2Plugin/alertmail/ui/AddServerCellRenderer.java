package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * The same label is returned for every cell, so each call resets its text and, for Integer values,
 * its colours, enabled state and font.
 */
class AddServerCellRenderer extends JLabel implements ListCellRenderer {

    private final MapiServerAddView dialog;

    public AddServerCellRenderer(MapiServerAddView dialog) {
	this.dialog = dialog;
	setOpaque(true);
    }

    /*
     * This method finds the text corresponding to the selected host id and returns the label, set up to display the text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof Integer) {
		Integer hostId = (Integer) value;
		String hostName = DocumentUtils.getInstance().getNameByIdObject(hostId);
		if (hostName == null) {
		    // With no name found, the hex id is shown instead; host id 255 shows as HostID-0xff.
		    hostName = new String(new StringBuffer().append("HostID-0x").append(Integer.toHexString(hostId.intValue())).toString());
		}
		setText(hostName);
	
		if (isSelected) {
		    setBackground(list.getSelectionBackground());
		    setForeground(list.getSelectionForeground());
		} else {
		    setBackground(list.getBackground());
		    setForeground(list.getForeground());
		}
	
		// contains compares a new MapiServer built from this id with the document's servers, so
		// the result depends on how MapiServer defines equality.
		boolean hostInUse = ((MailConfigDocument) dialog.getOwner()).servers.contains(new MapiServer(hostId.intValue()));
	
		// disable the entry if this host is already in use
		setEnabled(list.isEnabled() && !hostInUse);
		
		// Set the font
		setFont(list.getFont());
	    } else {
		setText(RmPlugin.getString("CANNOT_RENDER"));
	    }
		return this;
    }
    public String toString() {
    	return "MailConfigView$ServerAddView$AddServerCellRenderer";
    }
}
