/*
 * List renderer for MapiServer values that reuses one opaque JLabel, showing the server's host
 * name and a status icon chosen by the server's index. Its icon table follows the same
 * index-to-icon mapping that refreshServerTable uses for the table's status column.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

class ServerCellRenderer extends JLabel implements ListCellRenderer {

    private final MailConfigView view;

    /**
     * Indexed by MapiServer.index: 0 uses StatusLight icon 0, 1 and 3 use icon 2, 2 uses icon 4
     * and 4 uses icon 3.
     */
    public final ImageIcon[] icons;

    public ServerCellRenderer(MailConfigView view) {
	this.view = view;

	RmPlugin.getInstance();
	icons = new ImageIcon[] { StatusLight.getIcon(0), StatusLight.getIcon(2), StatusLight.getIcon(4),
		StatusLight.getIcon(2), StatusLight.getIcon(3) };
	setOpaque(true);
    }

    /*
     * This method finds the image and text corresponding to the selected value and returns the label, set up to display the text and image.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	if (value instanceof MapiServer) {
	    MapiServer server = (MapiServer) value;
	    String hostName = DocumentUtils.getInstance().getNameById(server.hostId);
	    if (hostName == null) {
		// could not lookup name... if not resolved yet, show host id
		hostName = new String(new StringBuffer().append("HostID-0x").append(Integer.toHexString(server.hostId)).toString());
	    }
	    setText(hostName);
	    // Indexes outside 0..4 fall back to icons[2], the same icon shown for values that are not
	    // a MapiServer.
	    if (server.index >= 0 && server.index < icons.length) {
		setIcon(icons[server.index]);
	    } else {
		setIcon(icons[2]);
	    }
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    } else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
	    // The label is disabled only when the list itself is disabled.
	    setEnabled(list.isEnabled());
	    
	    // Set the font
	    setFont(list.getFont());
	} else {
	    setText(RmPlugin.getString("CANNOT_RENDER"));
	    setIcon(icons[2]);
	}
	return this;
    }
    public String toString() {
    	return "MailConfigView$ServerCellRenderer";
    }
}
