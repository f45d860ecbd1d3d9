/*
 * Dynamic menu that puts another DynamicMenu, as a submenu followed by a separator, ahead of its
 * own groups whenever that menu has entries.
 */
package com.pelvaro.ima.Ext.Widgets.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.Component;

public class PrefixedMenu extends DynamicMenu
{
    private DynamicMenu    prefixMenu;
    
    public PrefixedMenu(String name, Component parent)
    {
        super(name, parent);
    }
    public PrefixedMenu(String name, boolean tearOff, Component window)
    {
        super(name, tearOff, window);
    }
    public void setPrefixMenu(DynamicMenu menu)
    {
        prefixMenu = menu;
        rebuild();
    }
    protected void populateMenu(ResourceTreeNode resourceTreeNode)
    {
        // prefixMenu must already be set when a rebuild reaches here; an empty one is skipped.
        if (prefixMenu.getItemCount() > 0)
        {
            add(prefixMenu);
            addSeparator();
        }
        super.populateMenu(resourceTreeNode);        
    }
}
