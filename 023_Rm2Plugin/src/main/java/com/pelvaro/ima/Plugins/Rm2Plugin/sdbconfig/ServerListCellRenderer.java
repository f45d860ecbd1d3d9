/*
 * Draws the server ids in the change dialog's server list as readable names. It greys out servers
 * whose cached schema version is not the newest, and it keeps the list's selection colors and
 * font.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ServerListCellRenderer extends JLabel implements ListCellRenderer {

	private final ServerPanel owner;

	public ServerListCellRenderer(ServerPanel owner) {
		this.owner = owner;
		// A JLabel is transparent by default, so it must be opaque for the selection background to
		// be painted.
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(
			JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
		if (value instanceof Integer) {
			Integer i = (Integer) value;
			// The panel's none value shows the localized "not set" text instead of a looked-up
			// server name.
			String name = i == ServerPanel.noneValueOf(owner)
				? RmPlugin.getString("SDBCONFIG_MAIN_SERVER_NOT_SET")
				: DocumentUtils.getInstance().getNameByIdObject(i);
			// An id with no known name falls back to a hex label: for example, id 255 becomes
			// HostID-0xff.
			if (name == null)
				name = new String(new StringBuffer().append("HostID-0x").append(Integer.toHexString(i.intValue())).toString());
			setText(name);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			if (i == ServerPanel.noneValueOf(owner)) {
				setEnabled(list.isEnabled());
			} else {
				// A real server can be selected only when its cached schema version equals the
				// maximum, so a server on an older schema appears disabled even in an enabled
				// list.
				int status = CacheManager.getSchemaVersion(i.intValue());
				setEnabled(list.isEnabled() && status == CacheManager.getMaxSchemaVersion());
			}
			setFont(list.getFont());
		} else {
			// A value that is not an Integer changes only the text, so this reused label keeps the
			// colors and enabled state left by the previous cell.
			setText(RmPlugin.getString("CANNOT_RENDER"));
		}
		return this;
	}
	
	public String toString() {
		return "SummaryDbConfigChangeView$ServerPanel$ServerListCellRenderer";
	}
	
}
