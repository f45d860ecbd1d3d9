package com.pelvaro.ima.Ext.Widgets.combo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * An extension of the PopupAwareComboBox that will resize itself based on the 
 * length of the data items shown in the combo box if the fitWidthToItems() method 
 * is explicitly invoked after all data items are inserted.<br><br>
 * It always keeps the preferred height, however, 
 * can accommodate changing width based on the data.<br>The reported size never falls below the fitted size.
 * Typically the programmer will invoke this method after all insertions are performed on the combo box
 * allowing it to fit its width to the largest item on the list, including length of display string and any component that may be shown.
 * */
public class ElasticComboBox extends PopupAwareComboBox
{
	/**
	 * Fitted size. It stays 0 by 0 until fitWidthToItems runs, so until then getSize reports the
	 * real size.
	 */
	Dimension fixedSize = new Dimension(0,0);
	
	/**
	 * Constructor
	 * @param width the fixed width
	 * */
	public ElasticComboBox(int width)
	{
		super();
		setFixedWidth(width);
	}

	public ElasticComboBox(ComboBoxModel aModel, int width)
	{
		super(aModel);
		setFixedWidth(width);
	}

	public ElasticComboBox(Object[] items, int width)
	{
		super(items);
		setFixedWidth(width);
	}

	public ElasticComboBox(Vector items, int width) 
	{
		super(items);
		setFixedWidth(width);
	}
	
	/**
	 * Sets the width of the combo box to the desired fixed width
	 * @param fixedWidth
	 * */
	protected void setFixedWidth(int fixedWidth)
	{
		// Keeps the current preferred height and replaces only the width. The preferred, maximum
		// and current sizes all take it.
		Dimension prefSize = new Dimension(fixedWidth,getPreferredSize().height);
		setPreferredSize(prefSize);
		setMaximumSize(prefSize);
		setSize(prefSize);
		
		// force it to heavyweight
		setLightWeightPopupEnabled(false);
	}
	
	/**
	 * Method to recalculate the width of the combo box from the largest item in the model and set the width to this value + room for icons<br><br>
	 * This is the mechanism to use if the programmer wants to have the exact fixed width. 
	 * 
	 * */
	public void fitWidthToItems()
	{
		ComboBoxModel cbm = getModel();		
		if (cbm != null)
		{
			// An empty model leaves fixedSize and the maximum size as they were.
			if (cbm.getSize() == 0)
				return;
			
			FontMetrics fm = getFontMetrics(this.getFont());
			int maxStringSize = 0;
			
			for(int x = 0; x < cbm.getSize(); x++)
			{
				int item_dim = 0;
				
				Object o = cbm.getElementAt(x);
				
				// Only String and Component items count toward the width; items of any other type
				// add nothing.
				if ( o instanceof String )
				{
					item_dim = fm.stringWidth((String)o);			
					
					if (maxStringSize < item_dim)
					{
						maxStringSize = item_dim;
					}
				}
				else if ( o instanceof Component )
				{
					item_dim = ((Component)o).getPreferredSize().width;
					if(   maxStringSize < item_dim)
					{
						maxStringSize = item_dim;
					}
				}
			}
			
			maxStringSize += fm.charWidth(' ');  // and add a space char for aesthetics
			
			// Add extra space for iconwidth (16)
			int iconWidth = 16;
			// Example: a widest item of 80 px plus a 4 px space plus 16 gives a fitted width of
			// 100.
			maxStringSize += iconWidth;
			
			double prefHeight = getPreferredSize().getHeight();
			// The height stays the preferred height; only the width comes from the items.
			fixedSize = new Dimension(maxStringSize,(int)prefHeight);
			
			// Only the maximum size is set here, and the preferred size is left as it was.
			setMaximumSize(fixedSize);
		}
	}
	
	/**
	 * Override to ensure that the reported size is never smaller than the fitted size
	 * */
	public synchronized Dimension getSize()
	{
		Dimension realSize = super.getSize();
		
		if ( realSize == null )
		{
			// should we even get here?
			return fixedSize;
		}
		
		// The reported width is the larger of the real and fitted widths. When they are equal,
		// fixedSize is returned.
		if ( realSize.width > fixedSize.width )
		{
			return realSize;
		}
		else
		{
	    	return new Dimension(fixedSize);
	    }
	}
	
	public String toString()
	{
		return "ElasticComboBox";
	}
}
