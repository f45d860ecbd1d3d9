/*
 * Draws each zone tree row with one reused label. Servers get an icon for their role and bold text
 * when modified, and zones show their name followed by their master's name in brackets. Because
 * the same label serves every row, each call resets the colours, border, icon and font for the
 * node it draws.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesDocument;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class ZoneTreeCellRenderer extends JLabel
	implements TreeCellRenderer {

	/**
	 * The icons are loaded once, when the class initialises, so ZonesDocument settings must be
	 * available before the class is first used.
	 */
	public static ImageIcon checkmarkIcon =
	 ZonesDocument.getSettings().getImage(ZonesPlugin.getString("Resources/checkmark.gif"), "");
	public static ImageIcon upIcon =
	 ZonesDocument.getSettings().getImage(ZonesPlugin.getString("Resources/up.gif"), "");
	public static ImageIcon downIcon =
	 ZonesDocument.getSettings().getImage(ZonesPlugin.getString("Resources/down.gif"), "");
	public static ImageIcon blankIcon =
	 ZonesDocument.getSettings().getImage(ZonesPlugin.getString("Resources/blank.gif"), "");

	public ZoneTreeCellRenderer()
    {
		super();
	}

	public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
	                                boolean sel,
	                                boolean expanded,
	                                boolean leaf,
	                                int row,
	                                boolean hasFocus) {
		TypedTreeNode tn = (TypedTreeNode) value;

		setOpaque(true);
		if (sel) {
			setForeground(UIManager.getColor("Tree.selectionForeground"));
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"), 1));
		}
		else {
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(UIManager.getColor("Tree.textBackground"));
			// The empty one-pixel border matches the selection's line border, so the text does not
			// shift when a row is selected.
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}

		if (tn.getNodeType() == 2) {
			// Roles 1, 2 and 4 map to the checkmark, up and down icons; any other role draws no
			// icon.
			switch (((ServerNode) tn).getRole()) {
				case 1:
					setIcon(checkmarkIcon);
					break;
				case 2:
					setIcon(upIcon);
					break;
				case 4:
					setIcon(downIcon);
					break;
				default:
					setIcon(null);
					break;
			}
			if (((ServerNode) tn).isModified()) {
				setFont(tree.getFont().deriveFont(Font.BOLD));
			}
			else {
				setFont(tree.getFont());
			}
			setText(value.toString());
		}
		else if (tn.getNodeType() == 1) {
			setIcon(null);
			// A zone with no linked master, e.g. after unlinkZone, shows the placeholder text in
			// the brackets.
			DefaultMutableTreeNode node = ((ZoneNode)tn).getMaster();
			String imaName = node != null ? (String) node.getUserObject()
					: ZonesPlugin.getString("ZONES_???");
			String text = value.toString() + " [" + imaName + "]";
			setText(text);
			setFont(tree.getFont());
		}

		// Greys the label out while the whole tree is disabled.
		setEnabled(tree.isEnabled());

		return this;
	}

}
