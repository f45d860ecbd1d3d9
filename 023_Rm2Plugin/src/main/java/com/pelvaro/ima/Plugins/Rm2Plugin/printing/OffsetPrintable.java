package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * OffsetPrintable is a minimal Printable implementation which just calls its
 * wrapped Printable whenever it renders, but first shifts the offset
 * with a given Point2D.
 */
public final class OffsetPrintable implements Printable
{
	// The printable which this object will access.
	private Printable printable;
	
	// The offset at which to render the printable.
	private Point2D offset;
	
	/**
	 * \fn public OffsetPrintable( Printable, Point2D )
	 */
	public OffsetPrintable( Printable printable, Point2D offset )
	{
		this.printable = printable;
		this.offset = offset;
	}


	/**
	 * \fn public int print( Graphics, PageFormat, int )
	 * Shift the origin to the negative of the offset passed into the class,
	 * move it to the imageable origin of the page and then call the wrapped
	 * printable.
	 */
	public int print( Graphics g, PageFormat format, int pageIndex )
	throws PrinterException
	{
		Graphics2D g2d = (Graphics2D) g;
		
		// Moves the document so the point at offset lands on the imageable origin. Example: offset
		// x 468 and imageable x 72 draw document x 468 at page x 72.
		g2d.translate( -offset.getX(), -offset.getY() );
		g2d.translate( format.getImageableX(), format.getImageableY() );
		
		// The same Graphics is passed on, translated, and the page index is forwarded unchanged.
		return printable.print( g2d, format, pageIndex );
	}
}
