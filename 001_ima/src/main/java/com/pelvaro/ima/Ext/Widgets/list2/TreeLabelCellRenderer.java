package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Renders TabItem nodes with an icon picked by state and an accessible name that includes the
 * state.
 */
class TreeLabelCellRenderer extends JLabel implements TreeCellRenderer
{
    
    protected Hashtable icons;
    protected String uncheckedSuffix;
    protected String partialSuffix;
    protected String checkedSuffix;
    private final RuleStatePanel owner;
    
    /**
     * Constructs a TreeLabelCellRenderer with the list of icons passed to it.
     * <P>
     * @param owner The panel that uses this renderer.
     * @param iconList List of Objects to be used for Labels in various states in Tree.
     */
    public TreeLabelCellRenderer(RuleStatePanel owner, Hashtable iconList) 
    {
        // Icons are looked up by the Short state value, so keys must be Short objects, such as the
        // TabItem.STATE_ constants.
        this.owner = owner;
        // JLabel is not opaque by default, and without this the backgrounds set below would not be
        // painted.
        setOpaque(true);        
        this.icons = iconList;
        // Mnemonic markers are stripped so they do not end up in the spoken accessible name.
        uncheckedSuffix = MnemonicUtil.stripMnemonics(RuleStatePanel.enabledLabel);
        partialSuffix = MnemonicUtil.stripMnemonics(RuleStatePanel.disabledLabel);
        checkedSuffix = MnemonicUtil.stripMnemonics(RuleStatePanel.notConfiguredLabel);
        
    }

    /**
     * Sets the values from the passed parameters.
     * <P>
     * @param tree JTree in which the node's cell is being rendered.
     * @param value Object indicating the item fom the collection of nodes in tree
     * which has to be rendered.
     * @param sel It is a boolean variable indicating whether the item is
     * selected or not.
     * @param expanded It is a boolean variable indicating whether the item is expanded or not.
     * @param leaf It is a boolean variable indicating whether the item is
     * leaf or not.
     * @param row Integer indicating the row.
     * @param hasFocus It is a bollean variable indicating whether this item has the focus or not.
     * @return The Component object which is the label item.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, 
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
    {
        Object item = ((DefaultMutableTreeNode)value).getUserObject(); 

        // Only TabItem user objects are styled. For any other value the label is returned as it
        // was last configured.
        if(item instanceof TabItem)
        {
            setText(((TabItem)item).getLabel());     

            //if highlighted(current row) determine whether it has Focus
            if(sel)
            {
                if(hasFocus)
                {
                    setForeground(UIManager.getColor("Tree.selectionForeground"));
                    setBackground(UIManager.getColor("Tree.selectionBackground"));
                    setBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"),1));
                }
                else
                {
                    //if it does not have focus but current row set the background
                    setForeground(AdminMgr.TREE_FOREGROUND_COLOR);
                    setBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
                    setBorder(BorderFactory.createLineBorder(SystemColor.inactiveCaptionBorder,1));
                }
            }
            else
            {
                setForeground(UIManager.getColor("Tree.textForeground"));
                setBackground(UIManager.getColor("Tree.textBackground"));
                // The empty 1-pixel border keeps unselected rows the same size as the 1-pixel line
                // border of selected rows.
                setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
            }

            //the state of the item determines the icon and the accessible name
            Short type = ((TabItem)item).getState();

            //set the appropriate icon as determined by the type
            Icon icon = (Icon)icons.get(type);
            // A state with no entry in the table gets a null icon.
            setIcon(icon);

            // Example: a label "Logon" in state 0 gives "Logon - " followed by uncheckedSuffix.
            // States 3 to 5 keep the plain label.
            String axName = getText();
            switch(type.intValue())
            {
                case 0: //STATE_UNCHECKED
                    axName += " - " + uncheckedSuffix;
                    break;
                case 1: //STATE_PARTIAL
                    axName += " - " + partialSuffix;
                    break;
                case 2: //STATE_CHECKED
                    axName += " - " + checkedSuffix;
                    break; 
            }
            
            // Set Accessible name appropriately
            getAccessibleContext().setAccessibleName(axName);

        }

        return this;        

    }//end getTreeCellRendererComponent

}//end class
