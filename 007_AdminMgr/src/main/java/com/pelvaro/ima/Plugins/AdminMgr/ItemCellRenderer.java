package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.grid.GridSelectionModel;

/**
 * A single instance paints every cell, so each call to getTableCellRendererComponent clears the
 * children and per-cell fields left by the previous cell before building the next one.
 */
class ItemCellRenderer extends JPanel implements TableCellRenderer
{
  private JLabel label;
  private JLabel subLabel;
  private HighlightImageFilter disabledFilter;
  private ImageIcon icon;
  private ImageIcon filteredIcon;
  private Toolkit toolkit;
  private BoxLayout iconAboveLayout;
  private BoxLayout iconBesideLayout;
  private ResourceTreeNode selectedItem;
  private HexId iconKey;
  private Border selectedBorder;
  private Border focusBorder;
  private Border highlightBorder;
  private Border emptyBorder;

  private final ItemGridTable table;

  public ItemCellRenderer( ItemGridTable table )
  {
    this.table = table;

    label = new JLabel();
    subLabel = null;
    disabledFilter = new HighlightImageFilter();
    toolkit = Toolkit.getDefaultToolkit();
    iconAboveLayout = new BoxLayout( this, BoxLayout.Y_AXIS );
    iconBesideLayout = new BoxLayout( this, BoxLayout.Y_AXIS );
    selectedItem = null;
    iconKey = null;

    // labels default to non-opaque, so we have to set it to opaque.
    label.setOpaque(true);
    selectedBorder = UIManager.getBorder( "Table.focusCellHighlightBorder" );
    focusBorder = BorderFactory.createLineBorder( AdminMgr.TEXT_HIGHLIGHT_COLOR, 1 );
    highlightBorder = BorderFactory.createLineBorder( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR, 1 );
    emptyBorder = BorderFactory.createEmptyBorder( 1, 1, 1, 1 );
  }

  /**
   * Adds the label without removing earlier children; the next render call clears them with
   * removeAll.
   */
  public java.awt.Component showEmpty()
  {
    label.setText( "Empty" );
    add( label );
    return this;
  }

  /**
   * Focus traversable only while it holds children, so a cell left blank by an early return is
   * skipped.
   */
  public boolean isFocusTraversable()
  {
    if( getComponentCount() == 0 )
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public java.awt.Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
  {
    // init
    setBackground( table.getBackground() );
    setForeground( table.getForeground() );
    icon = null;
    filteredIcon = null;
    // Old labels must go before new ones are added at the end, or they would pile up across cells.
    removeAll();
    setToolTipText( null );
    selectedItem = null;
    iconKey = null;

    // Null or non-ResourceTreeNode values paint as a blank cell in the table's colors.
    if ( value == null || !(value instanceof ResourceTreeNode) )
    {
      return this;
    }

    ResourceTreeNode item = (ResourceTreeNode) value;
    
    // An item with an empty id is treated like no item and left blank.
    if (item.getName().length() <= 0)
    {
        return this;
    }

    setToolTipText( item.getText() );

    // check to see if this is the focused cell
    GridSelectionModel focusCell = this.table.getCellSelection();
    boolean isFocus = ( (row == focusCell.getLeadRow()) &&
                       (column == focusCell.getLeadColumn()) );

    // set up the layout based on the layout mode of the tile
    if( this.table.getLayoutMode() == 0 )
    {
      // Mode 0 puts the icon on a separate subLabel above the text. Other modes put it on the
      // label itself. Clearing the label icon removes one left by a cell painted in another mode.
      setLayout( iconAboveLayout );
      subLabel = new JLabel();
      subLabel.setAlignmentX( JLabel.CENTER_ALIGNMENT );
      label.setAlignmentX( JLabel.CENTER_ALIGNMENT );
      label.setVerticalTextPosition( JLabel.TOP );
      label.setHorizontalTextPosition( JLabel.CENTER );
      label.setIcon( null );

      // get the icon for this item
      iconKey = ( (ResourceTreeNode) value ).getPrimaryValue ();
      // A missing icon id and an unknown id both fall back to the default icon.
      if( iconKey == null )
      {
        icon = ImaContext.getService().getCloseIcon();
      }
      else
      {
        icon = ImaContext.getService().getSmallIcon( iconKey );
        // if we couldn't find the icon for some reason then just get the default icon
        if( icon == null )
        {
          icon = ImaContext.getService().getCloseIcon();
        }
      }
    }
    else
    {
      setLayout( iconBesideLayout );
      subLabel = null;
      label.setAlignmentX( JLabel.LEFT_ALIGNMENT );
      label.setVerticalTextPosition( JLabel.CENTER );
      label.setHorizontalTextPosition( JLabel.RIGHT );

      // get the small icon for this item
      iconKey = ( (ResourceTreeNode) value ).getPrimaryValue ();
      if( iconKey == null )
      {
        icon = ImaContext.getService().getOpenIcon();
      }
      else
      {
        icon = ImaContext.getService().getIconOf( iconKey );
        if( icon == null )
        {
          icon = ImaContext.getService().getOpenIcon();
        }
      }
    }

    // get the selectedItem from the ItemGridTable's controller
    selectedItem = ItemGridTable.getController( this.table ).getCurrentItem();
    // if selectedItem is null, then use the table's selected item to determine
    // if this is the selected row.
    ResourceTreeNode tableSelection = ((ItemGridTable) table).getSelectedItem();

    // get the table that is currently active
    Object controllerTable = ItemGridTable.getHandler( this.table ).getUserData();

    // if this is the selected item OR if there are no selected items and this row is selected
    if( (isSelected == true && selectedItem == null && tableSelection == null)
        || value == selectedItem
        || value == tableSelection )
    {
      // if this is the master table, set the colors to selected colors
      if( controllerTable == ItemGridTable.getController( this.table ) )
      {
        label.setBackground( AdminMgr.TEXT_HIGHLIGHT_COLOR );
        label.setForeground( AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR );

        // check to see if this is the focus cell or not
        if( isFocus == true )
        {
          label.setBorder( selectedBorder );
        }
        else
        {
          label.setBorder( focusBorder );
        }
        // if we are in icon above mode then create a filtered icon to
        // allow the icon to be highlighted properly.
        if( this.table.getLayoutMode() == 0 )
        {
          java.awt.Image image = icon.getImage();
          java.awt.Image filteredImage =
              toolkit.createImage( new FilteredImageSource( image.getSource(), disabledFilter ) );
          filteredIcon = new ImageIcon( filteredImage );
        }
      }
      // NOT the master table, so
      else
      {
        label.setBackground( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR );
        label.setForeground( AdminMgr.TREE_FOREGROUND_COLOR );
        if( isFocus == true )
        {
          label.setBorder( selectedBorder );
        }
        else
        {
          label.setBorder( highlightBorder );
        }
      }
    }
    // selected, but NOT SelectedItem
    else if( isSelected == true )
    {
      // use default colors for non focus, non selected object
      label.setBackground( UIManager.getColor( "Table.textBackground" ) );
      label.setForeground( UIManager.getColor( "Table.textForeground" ) );

      if( isFocus == true )
      {
        label.setBorder( selectedBorder );
      }
      else  // NOT FOCUS
      {
        // the outline depends on whether this tile is the active table
        if( controllerTable == this.table )
        {
          label.setBorder( focusBorder );
        }
        else
        {
          label.setBorder( highlightBorder );
        }
      }
    }
    // else NOT SELECTED value
    else
    {
      // use default colors for non selected cell
      label.setBackground( UIManager.getColor( "Table.textBackground" ) );
      label.setForeground( UIManager.getColor( "Table.textForeground" ) );

      if( isFocus == true )
      {
        label.setBorder( selectedBorder );
      }
      else
      {
        label.setBorder( emptyBorder );
      }
    }

    label.setText( value.toString() );
    label.setFont( table.getFont() );
    if( filteredIcon != null )
    {
      if( subLabel != null )
      {
        subLabel.setIcon( filteredIcon );
      }
      else
      {
        label.setIcon( filteredIcon );
      }
    }
    else
    {
      if( subLabel != null )
      {
        subLabel.setIcon( icon );
      }
      else
      {
        label.setIcon( icon );
      }
    }

    // update the preferred size and then return ourself.
    Dimension size = new Dimension( 5, 0 );

    if( subLabel != null )
    {
      // The subLabel is added first so that the icon sits above the text.
      add( subLabel );
      Dimension subSize = subLabel.getPreferredSize();
      size.height += subSize.height;
      size.width += subSize.width;
    }

    add( label );
    Dimension labelDim = label.getPreferredSize();
    size.height += labelDim.height;
    size.width += labelDim.width;

    setPreferredSize( size );
    return this;
  }
}
