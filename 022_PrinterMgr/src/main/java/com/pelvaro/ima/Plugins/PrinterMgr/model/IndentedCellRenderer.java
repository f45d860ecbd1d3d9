package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Plugins.PrinterMgr.nodes.PrinterPanelController;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * Cell renderer that indents list cells by their node depth.
 */
public class IndentedCellRenderer extends IconCellRenderer {

    /**
     * Index -1 means the combo box editor area. There the selected item gets only a 2-pixel
     * margin, while list rows are indented by depth. Any other value must be a FolderNode, or the
     * cast throws.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value == null)
            return this;
        JComboBox combo = PrinterPanelController.getCombo();
        if (value == (combo == null ? null : combo.getSelectedItem()) && index == -1) {
            // display node is an item that is selected and is displayed
            // by the combo box editor area.
            setBorder(new EmptyBorder(0, 2, 0, 2));
        } else {
            // display node is an item that is either not selected
            // or is displayed in the list, but not in the editor area.
            int indentWidth = ((FolderNode) value).getDepth()*20;
            // Twenty pixels per depth level plus the base margin; for example, depth 3 gives a
            // left inset of 2 + 60 = 62 pixels.
            setBorder(new EmptyBorder(0, 2+indentWidth, 0, 2));
        }
        return this;
    }
}
