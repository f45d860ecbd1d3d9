/*
 * Renders entries of the group edit lists with one reused label: the server icon is fixed at
 * construction from the edit panel's owner, while text and colours are reset per cell from the
 * value's toString and the list's selection state.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ServerListCellRenderer extends JLabel
  implements ListCellRenderer
{
  private final ServerGroupEditPanel owner;

  public ServerListCellRenderer(ServerGroupEditPanel owner)
  {
    this.owner = owner;
    // Opaque so the per-cell selection background is actually painted.
    setOpaque(true);

    setIcon(ImaContext.getService().getIconOf(ServerGroupEditPanel.getOwner(owner).getServerIcon()));
    // 2 and 0 are the Swing constants LEFT and CENTER.
    setHorizontalAlignment(2);
    setVerticalAlignment(0);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    if (value != null) {
      setText(value.toString());
      setFont(list.getFont());
    }

    return this;
  }
}
