package com.pelvaro.ima.Ext.Widgets.tree;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * Permission tree of AccessTreeNodes. Each row starts with an icon for its allow/deny state; a
 * click on that icon of a marked node, or the space key on it, opens a popup to allow or deny the
 * node, or all of it (TreeCheckboxHandler).
 */
public class DropdownTree extends BaseCheckboxTree
{
    static final Icon allowIcon = loadIcon("Resources/allow.gif");
    static final Icon allowAllIcon = loadIcon("Resources/allowall.gif");
    static final Icon denyIcon = loadIcon("Resources/deny.gif");
    static final Icon denyAllIcon = loadIcon("Resources/denyall.gif");

    /**
     * Space between the state icon and the rest of the row.
     */
    static final int STATE_GAP = 2;

    private static ResourceBundle bundle;

    public DropdownTree(TreeModel treeModel)
    {
        super(treeModel);
    }

    protected void initialize()
    {
        setCellRenderer(new DropdownTreeRenderer());
        TreeCheckboxHandler handler = new TreeCheckboxHandler(this, this);
        addMouseListener(handler);
        addKeyListener(handler);
        addTreeWillExpandListener(handler);
    }

    /**
     * Localized text of the popup menu; a missing string falls back to its key.
     */
    public String getString(String key)
    {
        if (bundle == null) {
            bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        }
        return ResourceUtils.getLocalizedString(bundle, key, key);
    }

    /**
     * The icon drawn for an AccessTreeNode state; the inherited states 3 to 5 use the icons of
     * allow, allow all and deny all.
     */
    static Icon getStateIcon(short state)
    {
        switch (state) {
            case AccessTreeNode.ALLOW:
            case AccessTreeNode.ALLOW_INHERITED:
                return allowIcon;
            case AccessTreeNode.ALLOW_ALL:
            case AccessTreeNode.ALLOW_ALL_INHERITED:
                return allowAllIcon;
            case AccessTreeNode.DENY:
                return denyIcon;
            default:
                return denyAllIcon;
        }
    }

    /**
     * Width, from the left edge of a row, of the state icon that opens the popup.
     */
    static int getRendererWidth(DropdownTree tree)
    {
        int width = 0;
        Icon[] icons = { allowIcon, allowAllIcon, denyIcon, denyAllIcon };
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null) {
                width = Math.max(width, icons[i].getIconWidth());
            }
        }
        return width + STATE_GAP;
    }

    private static Icon loadIcon(String name)
    {
        return ResourceUtils.loadIcon(DropdownTree.class, "com/pelvaro/ima/Ext/Widgets", name, "");
    }
}
