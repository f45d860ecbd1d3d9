/*
 * Draws each item cell as a panel that is rebuilt on every call. For a value of type i with a
 * non-empty id, it adds an optional icon label and then a text label. The owning ItemTable
 * supplies the view mode, cell cursor, selected item and the resolver's primary focus, and
 * together these choose the label colors and one of four borders. Icons come from ResourcePool by
 * object id, falling back to default icons, and in mode 0 a focused, highlighted item gets a
 * filtered copy of its icon. The preferred size is summed from the child labels, so
 * ItemTable.layoutItems can measure cells by calling the render method directly with row and
 * column 0.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionColors;
import com.pelvaro.ima.Ext.Framework.Tools.ResourcePool;

/**************** Cell renderer class *******************
 used to render the Items
 *****************************************************************************/
class ItemCellRenderer extends JPanel implements TableCellRenderer
{
  /**
   * Text label shared by every cell. It is made opaque in the constructor so its own background
   * color shows the selection state.
   */
  private JLabel label;
  /**
   * Set only in view mode 0 and null otherwise. Whether it is null decides which label gets the
   * icon and whether a second child is added.
   */
  private JLabel  iconLabel;
  private HighlightImageFilter grayFilter;
  private ImageIcon icon;
  /**
   * Non-null only for a highlighted item in mode 0 while the scroll pane has primary focus. It is
   * reset at the start of every render.
   */
  private ImageIcon    highlightIcon;
  private Toolkit      toolkit;
  private BoxLayout rowLayout, columnLayout;
  /**
   * Refreshed on each render from the scroll pane's current item and compared by identity with the
   * rendered item.
   */
  private com.pelvaro.ima.Ext.Framework.DataTypes.i anchorItem;
  private com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId itemKey;
  /**
   * Used for the cursor cell in every branch that sets a border.
   */
  private Border selectedBorder;
  private Border focusedBorder;
  private Border normalBorder;
  /**
   * Has the same one-pixel inset as the line borders, so content does not shift when a cell
   * switches between bordered and unbordered.
   */
  private Border emptyBorder;
  
  /**
   * Queried on every render. Its resolver must be set first, because getViewMode goes through
   * getResolver().getActions().
   */
  private final ItemTable owner;

  public ItemCellRenderer(ItemTable owner)
  {
    this.owner = owner;
    label = new JLabel();
    iconLabel = null;
    grayFilter = new HighlightImageFilter();
    toolkit     = Toolkit.getDefaultToolkit();
    rowLayout   = new BoxLayout(this, BoxLayout.Y_AXIS);
    columnLayout = new BoxLayout( this, BoxLayout.Y_AXIS); 
    
    anchorItem = null;
    itemKey = null;

    label.setOpaque( true );
    
    selectedBorder = new CurrentCellBorder();
    focusedBorder = BorderFactory.createLineBorder(SelectionColors.FOCUSED_BACKGROUND, 1);
    normalBorder = BorderFactory.createLineBorder(SelectionColors.UNFOCUSED_BACKGROUND, 1);
    emptyBorder = BorderFactory.createEmptyBorder(1,1,1,1);
    
  }

   /**
    * Only sets the text and adds the shared label. It does not clear other children or reset
    * colors, border or icon.
    */
   public Component showEmpty()
   {
      label.setText("Empty");
      add(label);
      return this;
   }

   /**
    * An empty panel, left when the value is null, of another type, or has an empty id, is not
    * focus traversable.
    */
   public boolean isFocusTraversable()
   {
      if (getComponentCount() == 0)
         return false;
      return true;
   }

  /**
   * Accessibility is delegated to the text label, so assistive tools get the cell text rather than
   * the panel.
   */
  public AccessibleContext getAccessibleContext()
  {
    return label.getAccessibleContext();
  }
  
  /**
   * One instance serves every cell, so all per-cell state is reset first. A null value or one of
   * another type returns an empty panel in the table's colors.
   */
  public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean selected,
                    boolean focused, int row, int column)
  {
    setBackground(table.getBackground());
    setForeground(table.getForeground());

    icon = null;
    highlightIcon = null;
    
    // Without this, labels from previously rendered cells would pile up in the reused panel.
    removeAll(); //null out the component
    setToolTipText(null);
    anchorItem = null;
    itemKey = null;
    
    if (value != null)
    {
      if (value instanceof com.pelvaro.ima.Ext.Framework.DataTypes.i)
      {
        com.pelvaro.ima.Ext.Framework.DataTypes.i item = (com.pelvaro.ima.Ext.Framework.DataTypes.i)value;
        // Items with an empty id stay blank. ItemTable.getSelectedItems also skips them.
        if (item.getId().length() <= 0) 
	    	return this;
      
        setToolTipText(item.getDescription());
        
        com.pelvaro.ima.Ext.Widgets.table.CellCursor current = owner.getCellCursor();
        boolean isCurrentCell = (row == current.getRow() && column == current.getColumn());

        /* Get the icon object of type ImageIcon from ResourcePool */
        if (owner.getViewMode() == 0) // icons view
        {
          setLayout(rowLayout);
          iconLabel = new JLabel();
          iconLabel.setAlignmentX(0.5f);
          label.setAlignmentX(0.5f);
          label.setVerticalTextPosition(SwingConstants.TOP);
          label.setHorizontalTextPosition(SwingConstants.CENTER);
          // Clears a small icon left on the shared label by an earlier render in another mode,
          // because here the icon goes in iconLabel.
          label.setIcon( null );

          //get the node's icon, falling back to the default one
          itemKey = ((com.pelvaro.ima.Ext.Framework.DataTypes.i)value).getObjectId();
          // Both a null object id and a missing registered icon fall back to the default large
          // icon.
          if ( itemKey == null)
          {
			icon = ResourcePool.getInstance().getDefaultLargeIcon( );
          }
          else
          {
			icon = ResourcePool.getInstance().getLargeIcon(itemKey );
			if ( icon == null ) icon =  ResourcePool.getInstance().getDefaultLargeIcon( );
		  }
		}
        else
        {
          // Other modes use a single left-aligned label with the small icon to the left of its
          // text.
          setLayout(columnLayout );
          iconLabel = null;
          label.setAlignmentX( 0.0f );
          label.setVerticalTextPosition(SwingConstants.CENTER);
          label.setHorizontalTextPosition(SwingConstants.RIGHT);
          
          itemKey = ((com.pelvaro.ima.Ext.Framework.DataTypes.i)value).getObjectId();
          if ( itemKey == null)
          {
			icon = ResourcePool.getInstance().getDefaultSmallIcon( );
          }
          else
          {
			icon = ResourcePool.getInstance().getSmallIcon(itemKey );
			if ( icon == null ) icon =  ResourcePool.getInstance().getDefaultSmallIcon( );
		  }
		}
		
	    anchorItem = ItemTable.getScrollPane(owner).getCurrentItem();
        com.pelvaro.ima.Ext.Framework.DataTypes.i selItem = ((ItemTable)table).getSelectedItem();
        Object focusComp = owner.getResolver().getPrimaryFocus();
        
        // Highlighted when the item is identical to the anchor or the selected item, or when the
        // table marks the cell selected and neither reference is set. Example: anchor is A,
        // selItem is null, and B is selected, so B falls to the next branch and gets plain colors
        // with a border.
        if ( (selected && anchorItem == null && selItem == null) || ( item == anchorItem ) || ( item == selItem ) )
        {
	      //check if table has focus
	      if (focusComp == ItemTable.getScrollPane(owner))
	      {
		    label.setBackground( SelectionColors.FOCUSED_BACKGROUND );
        	label.setForeground( SelectionColors.FOCUSED_FOREGROUND );
        	label.setBorder(isCurrentCell ? selectedBorder : focusedBorder);
	
      		if (owner.getViewMode() == 0)
	      	{
	  	      Image img1   = icon.getImage();
		      Image img2   = toolkit.createImage(new FilteredImageSource(img1.getSource(), grayFilter));
		      highlightIcon = new ImageIcon(img2);
		    }
	      }
              else
	      {
		    label.setBackground( SelectionColors.UNFOCUSED_BACKGROUND );
            label.setForeground( SelectionColors.UNFOCUSED_FOREGROUND );
            label.setBorder(isCurrentCell ? selectedBorder : normalBorder);
	      }
        }
        else if (selected)
        {
          label.setBackground( UIManager.getColor( "Table.textBackground") );
          label.setForeground( UIManager.getColor( "Table.textForeground") );
          if (isCurrentCell)
		  {
		    label.setBorder(selectedBorder);
		  }
	      else if (focusComp == owner)
		  {
		    label.setBorder(focusedBorder);
		  }
	      else
	      {
		    label.setBorder(normalBorder);
	      }
        }
        else
        {
          label.setBackground( UIManager.getColor( "Table.textBackground") );
          label.setForeground( UIManager.getColor( "Table.textForeground") );
          label.setBorder(isCurrentCell ? selectedBorder : emptyBorder);
        }
        
        label.setText( value.toString() );
        label.setFont( table.getFont() );

        // The highlight icon replaces the normal icon in whichever label holds it.
        if (highlightIcon != null)
        {
          if (iconLabel != null)
          {
			iconLabel.setIcon( highlightIcon );
          }
          else
          {
			label.setIcon( highlightIcon );
		  }
        }
        else
        {
          if (iconLabel != null)
          {
			iconLabel.setIcon( icon );
          }
          else
          {
			label.setIcon( icon );
		  }
          
        }
        
        // Sizes are summed over the children plus 5 pixels of width. Example: a 32x32 icon label
        // and an 80x16 text label give 117x48. layoutItems uses this width for the columns and
        // this height for the rows.
        Dimension dim = new Dimension(5, 0);
        if (iconLabel != null){
          add( iconLabel );
          Dimension id = iconLabel.getPreferredSize();
          dim.height += id.height;
          dim.width += id.width;
        }
        
        add( label );
        Dimension ld = label.getPreferredSize();
        
        dim.height += ld.height;
        dim.width += ld.width;
        setPreferredSize(dim);
      }      
    }
    return this;
  }
}
