/*
 * Renders each CheckableItem row of a check list as its name with a checked or unchecked box icon
 * drawn at first use. The two icons and the list's normal colors are static, so the first list
 * rendered sets them for every renderer instance. Each row's accessible name is an optional
 * prefix, the item name and an I_OF_X position string.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;

import javax.accessibility.AccessibleRole;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 *  Custom renderer for entries in jlist based on a default one. 
 */
class CheckListCellRenderer extends DefaultListCellRenderer {

	public AccessibleRole getRole() {
		return AccessibleRole.CHECK_BOX;
	}


    /**
     * Each call draws a fresh 13x13 image: a sunken frame in system colors, plus a tick when
     * in_checked is true; if createImage or getGraphics gives null no icon is stored.
     */
    private void createIcons( boolean in_checked ) {
  		Image image = createImage(13,13);
  		if (image == null) return;
  	
		Graphics g = image.getGraphics();

		if (g == null) return;
		
		final SystemColor shadowColor = SystemColor.controlDkShadow;
		final SystemColor actualShadowColor = SystemColor.controlShadow;
		final SystemColor actualHighlightColor = SystemColor.controlHighlight;
		final SystemColor highlightColor = SystemColor.controlLtHighlight;

		g.setColor(SystemColor.window);						
		g.fillRect(0,0,12,12);
		
		g.setColor(actualShadowColor);
		g.drawLine(0,0,11,0);
		g.drawLine(0,1,0,11);
		
		g.setColor(shadowColor);
		g.drawLine(1,1,10,1);
		g.drawLine(1,2,1,10);
		
		g.setColor(actualHighlightColor);
		g.drawLine(1,11,11,11);
		g.drawLine(11,1,11,10);

		g.setColor(highlightColor);
		g.drawLine(12,0,12,12);
		g.drawLine(0,12,11,12);
		
	
		// The unchecked icon is the frame alone; the checked path continues and draws the tick
		// over it.
		if ( ! in_checked ) {
			uncheckedIcon = new ImageIcon(image);		
			return;
		}
	
	
		g.setColor(shadowColor);

		g.drawLine(3,5,3,7);
		g.drawLine(4,6,4,8);
		g.drawLine(5,7,5,9);
		g.drawLine(6,6,6,8);
		g.drawLine(7,5,7,7);
		g.drawLine(8,4,8,6);
		g.drawLine(9,3,9,5);
		
		checkedIcon = new ImageIcon(image);
		
    }


	// List colors 
	static Color	listBackground, listForeground;

	// Init colors 
	static boolean colorsInitialized = false;
	

	// Icons
	static ImageIcon checkedIcon, uncheckedIcon ;

	/**
	* Custom prefix prepended to the accessible name
	*/
	private String prefix;

	/**
	* No custom prefix
	*/
	public CheckListCellRenderer() {
		setOpaque(true);
	}

	public CheckListCellRenderer(String prefix) {
		this();
		this.prefix = prefix;
	}
	
	public Component getListCellRendererComponent(
		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		// Only uncheckedIcon is tested, so after a failed image creation both icons are retried on
		// the next render.
		if ( uncheckedIcon == null ) {
			createIcons(true);
			createIcons(false);
		}
		
		if ( ! colorsInitialized ) {
			colorsInitialized = true;
			listBackground	 =  list.getBackground();
			listForeground =  list.getForeground();
		}
		
		CheckableItem item = (CheckableItem)value;
      
		setText(item.name);
		// Position is 1-based: the third of seven rows formats I_OF_X with "3" and "7".
		String label = RmPlugin.getFormattedString("I_OF_X",
			 	new String[] {    ""+(index+1)  , 
			 		""+(list.getModel().getSize()) 
			 }
		);
		String text = item.name + label;
		
		if (prefix != null) {
			text = prefix + " " + text;
		}
		
		getAccessibleContext().setAccessibleName(text);
		getAccessibleContext().setAccessibleParent(list);
		if (item.isChecked())
			setIcon(checkedIcon);
		else
			setIcon(uncheckedIcon);
		
		// Selected rows take the list's current selection colors; others use the colors captured
		// from the first list.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(listBackground);
			setForeground(listForeground);
		}
		
		if (cellHasFocus) {
			setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
		}
		else {
			setBorder(noFocusBorder);
		}
      
		return this;
	}
}
