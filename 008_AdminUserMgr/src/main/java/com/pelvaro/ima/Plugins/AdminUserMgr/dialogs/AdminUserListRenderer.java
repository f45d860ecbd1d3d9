package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser;

/**
 * Description: Responsible for displaying AdminUser items in lists.
 */
public class AdminUserListRenderer extends JLabel implements ListCellRenderer
{
    /**
     * One label serves every row, so text, icon and colours are set on each call.
     */
    private Border selectedBorder = 
        BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR,1);

    private Border highlightBorder = 
        BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR,1);

    private Border normalBorder   = 
            BorderFactory.createEmptyBorder(1,1,1,1); 

    private static String enabledLabel = AdminUserMgrPlugin.getString("Enabled2"); 
    private static String disabledLabel = AdminUserMgrPlugin.getString("Disabled2"); 

    /**
     * A method to return the component for displaying the item. 
     */
    public Component getListCellRendererComponent(
                 JList list, Object obj, int index, boolean bSelected, boolean bLeadSelection)
    {
             // Handle different data types being sent to the control
	    if( obj instanceof AdminUser )
            {
                // Set object opaque to ensure background colour is respected
    		    setOpaque(true);
                
                AdminUser user = (AdminUser) obj;
                setIcon(AdminUserMgrPlugin.getUserIcon(user.isEnabled()));
		        setText( user.toString() );

                // Let screen readers announce whether the user is enabled or disabled
                String name = getText();
                // Screen readers hear the name followed by " - " and the enabled or disabled
                // label.
                javax.accessibility.AccessibleContext con = getAccessibleContext();
                
                if( user.isEnabled() )
                    con.setAccessibleName( new StringBuffer().append( name ).append( " - " ).append(enabledLabel).toString());
                else 
                    con.setAccessibleName( new StringBuffer().append( name ).append( " - " ).append(disabledLabel).toString());
                
            } 
            else  if( obj instanceof String )
    		{
      		    // Set object opaque to ensure background colour is respected
    		    setOpaque(true);

    		    // Plain strings get text only. The icon and accessible name from a previous
    		    // AdminUser row remain.
    		    setText( (String) obj );
			}

    	    // Selection colours apply to every value type, including strings and unknown objects.
    	    if (bSelected) 
    	    {
    		setForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
    		setBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
    		setBorder(selectedBorder);
    	    }
    	    else 
    	    {
    		// The list uses the tree colour keys, so lists and trees look alike.
    		setBackground(UIManager.getColor("Tree.textBackground"));
    		setForeground(UIManager.getColor("Tree.textForeground"));
    		setBorder(normalBorder);
    	    }

    	return this;
    }  

}
