/*
 * A Swing label that keeps its text and index for callers, can show one server icon shared by all
 * labels, and swaps foreground and background pairs when told whether it is selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ColorSchemeListener;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label with an optional server icon that follows the selection colors
 */
public class ReportLabel extends JLabel implements ColorSchemeListener
{
	public ReportLabel(String text, int index)
	{
		// The two-argument form always shows the server icon.
		this(text, index, true);	
	}
	
    /**
     * Create a new label for a customtext
     */
    public ReportLabel(String text, int index, boolean withServerIcon)
    {
        super(text);
        // The first label ever built loads the icon into the static field. Every later label
        // reuses it, and it is loaded even when this label will not show it.
        if (serverIcon == null)
        {
            serverIcon = RmPlugin.getInstance().getImage("Resources/server.gif", "");
        }
        if(withServerIcon)
        {
        	setIcon(serverIcon);
        }
        this.text = text;
        this.index = index;
        // A JLabel is transparent by default. Without this, the backgrounds set in
        // colorSchemeChanged would never be painted.
        setOpaque(true);
    }

    
    /**
     * Apply an active or selected coloring
     */
    public void colorSchemeChanged(boolean selected, Color bColor, Color bBColor,
                                   Color sColor, Color sBColor)
    {
        // Selected uses sColor and sBColor, otherwise bColor and bBColor, each as a foreground and
        // background pair.
        if (selected)
        {
            setForeground(sColor);
            setBackground(sBColor);
        }
        else
        {
            setForeground(bColor);
            setBackground(bBColor);
        }
    }
  
    
    /**
     * Returns the label text
     */
    public String toString ()
    {
        return text;
    }

    
    public String text;
    public int index;
    public static ImageIcon serverIcon;

}
