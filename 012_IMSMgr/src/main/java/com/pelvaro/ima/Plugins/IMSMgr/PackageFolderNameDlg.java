package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Dialog panel that prompts for the name of a package folder.
 */
public class PackageFolderNameDlg extends JPanel implements StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener {
    JTextField packageNameField;
    
    /**
     * Cleared to "" at the start of every showDialog call, so no name from an earlier run is left
     * in it.
     */
    public String folderName;
    
    /**
     * Returned by showDialog once the modal dialog closes. It is set false once, in the
     * constructor; showDialog does not reset it.
     */
    boolean confirmed;
    ComponentItem dialog;
    
    // Sizing constants
    private static final int labelHeight    = 25;
    private static final int labelWidth     = 100;
    private static final int fieldWidth     = 275;
    private static final int panelWidth     = 400;
    
    /**
     * Returns a one-word description of the object as a string. Used for debugging
     * @return The string, "PackageFolderNameDlg".
     */
    public String toString()
    {
        return "PackageFolderNameDlg";
    }
    
    /**
     * Builds the folder name row and the dialog description.
     */
    public PackageFolderNameDlg()
    {
        // Build the package name label and field, in a row:
        JLabel packageNameLabel = new JLabel(ResourceStrings.getString("PackageFolderLabel"));
        packageNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT); 
        Dimension labelSize = new Dimension(labelWidth, labelHeight);
        packageNameLabel.setMaximumSize(labelSize);
        packageNameLabel.setPreferredSize(labelSize);
        packageNameLabel.setMinimumSize(labelSize);
        
        packageNameField = new JTextField();
        packageNameField.addKeyListener(new MaxLengthKeyListener(this));
        packageNameField.setAlignmentX(Component.LEFT_ALIGNMENT); 
        // The field keeps its own preferred height but gets a fixed width of 275. Setting the
        // minimum, preferred and maximum sizes to the same value stops BoxLayout from stretching
        // or shrinking it.
        Dimension fieldSize = new Dimension(fieldWidth,
                                            packageNameField.getPreferredSize().height);
        packageNameField.setMaximumSize(fieldSize);
        packageNameField.setPreferredSize(fieldSize);
        packageNameField.setMinimumSize(fieldSize);
        
        JPanel packageNameBox = new JPanel();
        packageNameBox.setLayout(new BoxLayout(packageNameBox, BoxLayout.X_AXIS));
        packageNameBox.add(packageNameLabel);
        packageNameBox.add(packageNameField);
        packageNameBox.add(Box.createRigidArea(new Dimension(5,0))); // margin
        // The row is fixed at 400 x 25. The contents are 100 (label) + 275 (field) + 5 (margin) =
        // 380 wide, which leaves 20 spare.
        Dimension rowSize = new Dimension(panelWidth, labelHeight);
        packageNameBox.setMaximumSize(rowSize);
        packageNameBox.setPreferredSize(rowSize);
        packageNameBox.setMinimumSize(rowSize);
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setAlignmentX(Component.LEFT_ALIGNMENT); 
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.add(packageNameBox);
        
        // The caption is null here. Callers set it through updateCaption.
        dialog = new ComponentItem(ResourceStrings.getPlugin(), null, this);
        dialog.setPriority(2);
        dialog.setPriority( 1 );
        dialog.setModel(this);
        dialog.markDirty( true );

        // create the button handler
        AddPackageFolderButtonHandler
            handler = new AddPackageFolderButtonHandler(this, 20);
        dialog.setValidator( handler );
        
        confirmed = false;
    }
    
    /**
     * Sets the dialog caption; the add folder caption also selects its help topic.
     */
    public void updateCaption(String caption)
    {
        if (dialog != null)
            dialog.setTitle(caption);
        
        // Only the add-folder caption sets a help topic. Any other caption leaves the topic
        // unchanged.
        if (caption.equals(ResourceStrings.getString("AddPackageFolderCaption")))
            dialog.setKey("IMSPkgGrpCreate");
    }
    
    
    /**
     * Run the modal dialog to prompt the user for the folder name.
     * 
     * @param defaultName   the name we suggest the user change
     * @return true if the user confirmed the dialog, false if canceled
     */
    protected boolean showDialog(String defaultName)
    {
        // The field is pre-filled with the default on every run.
        packageNameField.setText(defaultName);
        folderName = "";
        ImaContext.getService().showDialog(dialog,null);

        // Read after showModal returns, so this reflects whatever set it while the dialog was
        // open.
        return confirmed;
    }
    
    // satisfy StringEventListener interface
    public void onDelete(String tag){}
    public void onSelect(String tag){}
    public void onAdd(String tag){}
    public void onRename(String tag){}
    public void tabCreated(String caption, ResourceTreeNode tab){}
    public void onTabClosed(String caption, ResourceTreeNode tabDataObject){}
    public void onTabSelected(String caption, ResourceTreeNode tabDataObject){}
    /**
     * Returning true never blocks the tab from closing.
     */
    public boolean canCloseTab(String caption, ResourceTreeNode tabDataObject) { return true; }
    public void OnEditLocation(){}
}
