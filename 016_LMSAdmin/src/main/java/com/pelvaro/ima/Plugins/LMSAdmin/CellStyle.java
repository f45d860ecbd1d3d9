package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

// Handles styling of table cells.  In particular, encapsulates default
// settings and rules for text display or coloring in text and background.
public class CellStyle {

	/**
	 * The values vector is kept as given. No style flags are set.
	 */
	public CellStyle(final Vector values) {

		this.values = values;
		this.flags = 0;
	}

	// Method to set the palette scheme
	public void setPalette(final Palette palette) {

		this.palette = palette;
	}

	// Method to set style flags
	public void addFlags(final int mask) {

		this.flags |= mask;
	}

	// Returns field value by column number
	public Object getValue(final int col) {

		// A column outside the values gives null rather than throwing.
		if((col < 0) || (col >= values.size())) {
			return(null);
		}
		return(values.elementAt(col));
	}

	// Accessor for cell text font
	public Font getFont()
	{
		// In Chinese, Japanese and Korean locales, palette.boldFont is null, so rows with
		// ROW_LARGE_FONT get a null font there.
		return( (flags & ROW_LARGE_FONT) != 0 ? palette.boldFont : palette.normalFont);
	}

	// Accessor for foreground color.
	// Returns color depending on selection status
	public Color getForeground(final int col) {

		// col is ignored. The colors depend only on the selected flag.
		return((flags & ROW_SELECTED) != 0 ? palette.text : palette.plainText);
	}

	// Accessor for background color.
	// Returns color depending on selection status
	public Color getBackground(final int col) {

		return((flags & ROW_SELECTED) != 0 ? (palette.highlight) : palette.lightHighlight);
	}

	// Palette for the cell
	protected Palette palette = null;

	// Column values
	protected Vector values = null;

	// Clear flags
	private int flags = ROW_PLAIN;

	// Predefined flags
	public static int ROW_PLAIN = 0;
	/**
	 * Flags are bits that addFlags ORs together and never clears. For example, ROW_SELECTED then
	 * ROW_LARGE_FONT gives 0x10001.
	 */
	public static int ROW_SELECTED = 0x01;
	public static int ROW_LARGE_FONT = 0x10000;
}
