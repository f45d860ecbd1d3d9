/*
 * Renders AdminUser and String cells of a JTable with one reused JLabel. AdminUser cells get a
 * user icon and an accessible name that states whether the admin is enabled. Selected cells take
 * the table's selection colors, and other cells take the tree text colors from UIManager.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class AdminCellRenderer extends JLabel implements TableCellRenderer
{    

    /**
     * Looked up once when the class loads and shared by every renderer instance.
     */
    static private String enabledLabel = AdminUserMgrPlugin.getString("Enabled2");
    static private String disabledLabel = AdminUserMgrPlugin.getString("Disabled2");

    // implements javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
        if ( value instanceof AdminUser )
        {
            // JLabel is non-opaque by default, so without this the background colors set below
            // would not paint.
            setOpaque(true);
            AdminUser admin = (AdminUser)value;
            setIcon( AdminUserMgrPlugin.getUserIcon( admin.isEnabled() ) );

            setText(admin.toString());        
            // The accessible name is the shown text plus the status. For example, a user shown as
            // X is announced as "X - " followed by the enabled or disabled label.
            String accName = getText();
            if ( admin.isEnabled() ) {
                accName = accName + " - " + enabledLabel;
            }
            else {
                accName = accName + " - " + disabledLabel;
            }
            getAccessibleContext().setAccessibleName(accName);

        }
        else if ( value instanceof String ) {
            setOpaque(true);
            setText( (String) value );
            setIcon( null );
            getAccessibleContext().setAccessibleName( (String) value );
        }
        // Colors are applied for every value, including values that are neither AdminUser nor
        // String.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setBackground( UIManager.getColor("Tree.textBackground") );
            setForeground( UIManager.getColor("Tree.textForeground") );
        }
        // The same label serves every cell, which is why each call resets text, icon and colors.
        return this;
    }

}
