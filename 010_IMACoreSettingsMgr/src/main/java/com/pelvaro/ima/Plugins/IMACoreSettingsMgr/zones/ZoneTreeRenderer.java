/*
 * Draws each node of the zones tree with one JLabel that is reconfigured and returned for every
 * cell. Colours and a one-pixel border come from the look-and-feel's tree keys and depend on
 * whether the cell is selected. Server nodes get an icon by rank and bold text while they have
 * unsaved changes. Zone nodes show their name followed by their master server's name in brackets.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import java.awt.Component;

import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.document.ZonesDocument;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class ZoneTreeRenderer extends JLabel implements TreeCellRenderer {
    /**
     * The four icons are loaded once, when the class is first used, through ZonesDocument's
     * settings, and are shared by every renderer instance.
     */
    public static ImageIcon checkIcon = ZonesDocument.getSettings().createImageIcon(CoreSettingsMgrPlugin.translate("Resources/checkmark.gif"), "");
    public static ImageIcon upIcon = ZonesDocument.getSettings().createImageIcon(CoreSettingsMgrPlugin.translate("Resources/up.gif"), "");
    public static ImageIcon downIcon = ZonesDocument.getSettings().createImageIcon(CoreSettingsMgrPlugin.translate("Resources/down.gif"), "");
    public static ImageIcon blankIcon = ZonesDocument.getSettings().createImageIcon(CoreSettingsMgrPlugin.translate("Resources/blank.gif"), "");

    public Component getTreeCellRendererComponent(JTree jTree, Object obj, boolean z, boolean z2, boolean z3, int i, boolean z4) {
        SettingsTreeNode settingsTreeNode = (SettingsTreeNode) obj;
        setOpaque(true);
        if (z) {
            setForeground(UIManager.getColor("Tree.selectionForeground"));
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"), 1));
        } else {
            setForeground(UIManager.getColor("Tree.textForeground"));
            setBackground(UIManager.getColor("Tree.textBackground"));
            // The empty one-pixel border keeps unselected text in the same place as text inside
            // the selection's one-pixel line border.
            setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
        if (settingsTreeNode.getType() == 2) {
            // Rank 1 shows the check mark, 2 the up arrow and 4 the down arrow; any other rank,
            // such as 0 or 3, shows no icon.
            switch (((ServerNode) settingsTreeNode).getRank()) {
                case 1:
                    setIcon(checkIcon);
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
            // Unsaved servers are shown in bold
            if (((ServerNode) settingsTreeNode).isChanged()) {
                setFont(jTree.getFont().deriveFont(1));
            } else {
                setFont(jTree.getFont());
            }
            setText(obj.toString());
        } else if (settingsTreeNode.getType() == 1) {
            setIcon(null);
            ServerNode master = ((ZoneNode) settingsTreeNode).getMaster();
            // A zone without a master shows the translated ZONES_??? text in the brackets; one
            // with a master reads, for example, "Zone A [srv1]".
            String translate = master != null ? (String) master.getUserObject() : CoreSettingsMgrPlugin.translate("ZONES_???");
            setText(obj.toString() + " [" + translate + "]");
            setFont(jTree.getFont());
        }
        // The label is greyed out together with a disabled tree.
        setEnabled(jTree.isEnabled());
        return this;
    }
}
