/*
 * Renders each tree node with this one reused JLabel, refilled on every call from the node's user
 * object. A VIP address range shows its range string, a server entry shows its display name with
 * the plugin's server icon, and a plain string shows as is. Selection switches the label between
 * the look-and-feel's tree selection colors and text colors, along with a matching border.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

import javax.swing.UIManager;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * <code>TreeCellRenderer</code> for VIP information.
 */

public class VipTreeCellRenderer extends JLabel implements
        javax.swing.tree.TreeCellRenderer {
    private ServerMgrPlugin plugin;
    private Border selectedBorder;
    private Border normalBorder;

    public String toString() {
        return "VIPTreeCellRenderer";
    }

    public VipTreeCellRenderer(ServerMgrPlugin plugin) {
        this.plugin = plugin;
        // The selected border is a one-pixel line in the selection color and the normal border is
        // an empty one-pixel inset, so text keeps its position when a row becomes selected.
        selectedBorder = BorderFactory.createLineBorder(
                UIManager.getColor("Tree.selectionBackground"), 1);
        normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    }

    public java.awt.Component getTreeCellRendererComponent(JTree tree,
                                                           Object value, boolean sel, boolean expanded, boolean leaf,
                                                           int row, boolean hasFocus) {
        // Only DefaultMutableTreeNode values with a non-null user object are styled. Any other
        // value gets the label back unchanged, still holding the text, icon and colors of the
        // previous call.
        if (value instanceof DefaultMutableTreeNode) {
            Object object = ((DefaultMutableTreeNode) value).getUserObject();
            if (object != null) {
                setOpaque(true);
                if (sel) {
                    setForeground(UIManager.getColor("Tree.selectionForeground"));
                    setBackground(UIManager.getColor("Tree.selectionBackground"));
                    setBorder(selectedBorder);
                } else {
                    setBackground(UIManager.getColor("Tree.textBackground"));
                    setForeground(UIManager.getColor("Tree.textForeground"));
                    setBorder(normalBorder);
                }

                setFont(tree.getFont());

                // Tooltip and accessible name both come from the object's description rather than
                // the shown text.
                if (object instanceof VipRange) {
                    VipRange vip = (VipRange) object;
                    setText(vip.toRangeString());
                    setIcon(null);
                    getAccessibleContext().setAccessibleName(vip.getDescription());
                    setToolTipText(vip.getDescription());

                } else if (object instanceof ServerEntry) {
                    ServerEntry server = (ServerEntry) object;
                    setText(server.getDisplayName());
                    // Passes true to the plugin's getServerIcon; the icon chosen for that flag is
                    // decided by the plugin.
                    setIcon(ImaContext.getService().getSmallIcon(
                            plugin.getServerIcon(true)));
                    getAccessibleContext().setAccessibleName(server.getDescription());
                    setToolTipText(server.getDescription());

                } else if (object instanceof String) {
                    setText((String) object);
                    setIcon(null);
                    getAccessibleContext().setAccessibleName(null);
                    setToolTipText(null);
                }
            }
        }
        // The same component instance is returned for every row, so nothing set here persists per
        // row beyond this call.
        return this;
    }

}
