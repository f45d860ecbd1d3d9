/*
 * Shows a fixed-size dialog for choosing between two chart styles, display and printing, listed
 * beside a preview image of the chosen style. Creating the object opens the dialog: the
 * constructor builds the panel first, wraps it with this view in a ComponentItem, sets that item's
 * status and validator and hands it to the ImaContext service. The list starts on the theme
 * factory's current look-and-feel index, and the same index selects the preview icon. The string
 * callbacks and setExpanded only return, setExpanded always with true.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class LookAndFeelSelectionDialog extends BaseView implements StringEventListener
{
    protected ResourceTreeNode owner;
    /**
     * Used as minimum, preferred and maximum size alike, pinning the panel at 600 by 400.
     */
    protected Dimension defaultSize = new Dimension(600, 400);

	protected ComponentItem dialog;
    protected javax.swing.JLabel graphLabel;
    protected JList styleList;

    /**
     * One preview per list entry, indexed like styleList: 0 for the display entry, 1 for the
     * printing entry.
     */
    protected ImageIcon[] graphIcons;
    
	/**
	 * Read through getVisibleRows; nothing in this class changes it from 4.
	 */
	protected int visibleRows = 4;
	
	/**
	 * The layout is built before the ComponentItem is created because this panel is passed to it as
	 * content. The dialog is shown from within the constructor.
	 */
	public LookAndFeelSelectionDialog(ResourceTreeNode owner)
	{
	    this.owner = owner;
		this.setupLayout();
		this.dialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("SCROLL_CHART_LOOK_AND_FEEL_SELECT_TITLE"), this, this);
		// Sets status 32, then clears bit 0 of the result while keeping the other bits.
		this.dialog.setStatus(32);
        this.dialog.setStatus(dialog.getStatus() & ~1);
        this.dialog.markDirty(true);
		this.setPendingAction(this.dialog);
		ModeKeyListener mkl = new ModeKeyListener(this, 20);
		this.dialog.setValidator(mkl);
		// Shown with the owner given to the constructor, which LookAndFeelAction passes as null.
		ImaContext.getService().showDialog(this.dialog, this.owner);
	}
	
	protected void setupLayout()
	{
		this.setLayout(new BorderLayout());
		JPanel content = this.createContentPanel();
        this.add(content, BorderLayout.CENTER);
        this.setMinimumSize(defaultSize);
        this.setPreferredSize(defaultSize);
        this.setMaximumSize(defaultSize);
	}

	protected JPanel createContentPanel()
	{
	    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    JPanel panel2 = new JPanel(new WrapFlowLayout(FlowLayout.CENTER));
	    JPanel panel3 = new JPanel(new WrapFlowLayout(FlowLayout.LEFT, 2, 5, true, true));
	    JPanel panel4 = new JPanel(new WrapFlowLayout(FlowLayout.LEFT, 2, 5, true, true));
	    JPanel result = new JPanel(new BorderLayout());

		String[] data = {RmPlugin.getString("SCROLL_CHART_LOOK_AND_FEEL_DISPLAY"), RmPlugin.getString("SCROLL_CHART_LOOK_AND_FEEL_PRINTING")};
        this.styleList = new JList(data);
		this.styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.styleList.setFixedCellWidth(150);
		this.styleList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The list opens on the theme factory's current index; graphIcons has two entries, so that
        // index must be 0 or 1 for the icon lookup below.
        this.styleList.setSelectedIndex(RmPlugin.getThemeFactory().getLookAndFeelIndex());
        this.styleList.addListSelectionListener(new ListChangeListener(this));
        panel4.add(this.styleList);

        this.graphIcons = new ImageIcon[2];
        this.graphIcons[0] = RmPlugin.getInstance().getImage("Resources/graph1.gif", "");
        this.graphIcons[1] = RmPlugin.getInstance().getImage("Resources/graph2.gif", "");
        this.graphLabel = new JLabel(this.graphIcons[this.styleList.getSelectedIndex()]);
        panel1.add(this.graphLabel);
        panel2.add(panel1);
        // An empty-titled border frames the preview; in the result panel the list sits west and
        // the preview in the center.
        panel2.setBorder(new javax.swing.border.TitledBorder(""));
        panel3.add(panel2);
	    result.add(panel4, BorderLayout.WEST);
	    result.add(panel3, BorderLayout.CENTER);

	    return result;
	}

    protected void refreshGraph()
    {
        // Keeps the preview in step with the list, using the same index-to-icon mapping as
        // createContentPanel.
        this.graphLabel.setIcon(this.graphIcons[this.styleList.getSelectedIndex()]);
    }
	
	public int getVisibleRows()
	{
		return this.visibleRows;
	}
	
	  public void showDialog()
	  {
	    // Reuses the ComponentItem built in the constructor; hideDialog closes that same item.
	    ImaContext.getService().showDialog(this.dialog, this.owner);
	  }
	  
	  public void hideDialog()
	  {
	    ImaContext.getService().closeDialog(this.dialog);
	  }
	  
    public void setActive2(boolean active)
    {
    }
      
	public boolean setExpanded(boolean okPressed)
	{
		return true;
	}
	
	public void onFocus() 
	{
	}

	public void onAdd(String newTitle)
	{
	}
	
	public void onRename(String newStatus)
	{
	}
	
	public void onDelete(String errorMessage) 
	{
		// Delegates to onFocus, which does nothing here.
		this.onFocus();
	}

	public void onSelect(String warningMessage)
	{		
	}
	
	public String toString()
	{	
		return "LookAndFeelSelectionDialog:";
	}

}
