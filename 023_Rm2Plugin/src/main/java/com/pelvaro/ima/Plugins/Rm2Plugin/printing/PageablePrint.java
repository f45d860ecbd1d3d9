package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Vector;

import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * PageablePrint is a convenience class which wraps a simple Printable object
 * with paging capabilities. The wrapping Printable will be automatically
 * offset for each page. This will cause the wrapped Printable to render and
 * return PAGE_EXISTS for each page, without needing to know anything about the
 * current page. PageablePrint just needs to know what size page and how large
 * of a document so that it can provide the correct number of pages.
 */
public class PageablePrint implements Pageable
{
   /**
    * Size of the whole unpaginated document, in the same units as the page format's imageable
    * area.
    */
   protected double   documentWidth;
   protected double   documentHeight;
   protected int      pagesAcross;
   protected int      pagesDown;
   /**
    * Always pagesAcross * pagesDown; updatePageCount recomputes all three together.
    */
   protected int      numberOfPages;

   protected Printable    printable;
   protected PageFormat   format;
   protected Vector       listeners;

   /**
    * \fn public PageablePrint( Printable, PageFormat, float, float )
    *
    * Constructor for PageablePrint.
    *
    * \param printable An object which implements the printable interface. This
    * should always return PAGE_EXISTS and have no knowledge of page numbers.
    * PageablePrint will wrap this interface and add paging onto it.
    *
    * \param format A PageFormat which describes the size pages need to be
    * Note: This can be modified later.
    *
    * \param width The width of the unpaginated document.
    *
    * \param height The height of the unpaginated document.
    */
   public PageablePrint( Printable printable, PageFormat format,
         float width, float height )
   {
      listeners = new Vector();

      // The format must be set before the document size, because updatePageCount reads the
      // format's imageable area.
      setFormat( format );
      setWrappedPrintable( printable );
      setDocumentSize( width, height );
   }

   /**
    * Default constructor for extending classes.
    */
   protected PageablePrint()
   {
   }

   /**
    * Get the wrapped Printable object.
    */
   protected Printable getWrappedPrintable()
   {
      return printable;
   }

   /**
    * \fn protected void setWrappedPrintable( Printable )
    * Set the wrapped Printable object.
    */
   protected void setWrappedPrintable( Printable printable )
   {
      this.printable = printable;
   }

   /**
    * \fn public void setFormat( PageFormat )
    * Set a new format of page.
    */
   public void setFormat( PageFormat format )
   {
      this.format = format;
      updatePageCount();
   }

   /**
    * \fn public int getPagesAcross()
    * Get the number of pages across, getPagesAcross() * getPagesDown() will
    * give the total number of pages that this print renders.
    */
   public int getPagesAcross()
   {
      return pagesAcross;
   }

   /**
    * \fn public int getPagesDown()
    * Get the number of pages down.
    */
   public int getPagesDown()
   {
      return pagesDown;
   }

   /**
    * \fn public int getNumberOfPages()
    * Return the total number of pages this has.
    */
   public int getNumberOfPages()
   {
      return numberOfPages;
   }

   /**
    * \fn public PageFormat getFormat()
    */
   public PageFormat getFormat()
   {
      return format;
   }

   /**
    * Required by Pageable implementation. Returns the format of the requested
    * page.
    */
   public PageFormat getPageFormat( int pageIndex ) throws IndexOutOfBoundsException
   {
      // Every valid page index returns the same shared PageFormat object, so changing it changes
      // all pages.
      if ( pageIndex >= numberOfPages )
         throw new IndexOutOfBoundsException(  );

      return getFormat();
   }

   /**
    * Copies orientation, media size and printable area from the request attributes into the page
    * format, then recomputes the page count. The set passed in is only read; lookups run on a
    * copy.
    */
   public void applyAttributes( PrintRequestAttributeSet attributes )
   {
      HashPrintRequestAttributeSet tempAttributes = new HashPrintRequestAttributeSet(
            attributes );

      // Attribute classes are resolved by name on first use and cached in the static fields below.
      if ( tempAttributes.containsKey( ( orientationClass == null ) ? orientationClass =
            loadClass( "javax.print.attribute.standard.OrientationRequested" )
            : orientationClass ) )
      {
         int orientation = ( (OrientationRequested) tempAttributes
               .get( ( orientationClass == null ) ? orientationClass = loadClass(
                     "javax.print.attribute.standard.OrientationRequested" ) :
                     orientationClass ) )
               .getValue();

         if ( orientation == OrientationRequested.PORTRAIT.getValue() )
            format.setOrientation( PageFormat.PORTRAIT );
         else if ( orientation == OrientationRequested.LANDSCAPE.getValue() )
            format.setOrientation( PageFormat.LANDSCAPE );
         else if ( orientation == OrientationRequested.REVERSE_PORTRAIT.getValue() )
            format.setOrientation( PageFormat.PORTRAIT );
         else if ( orientation == OrientationRequested.REVERSE_LANDSCAPE.getValue() )
            format.setOrientation( PageFormat.REVERSE_LANDSCAPE );
      }

      // getPaper returns a copy, so the changes below take effect only through setPaper at the
      // end.
      Paper paper = format.getPaper();

      if ( tempAttributes.containsKey( ( mediaClass == null ) ? mediaClass = loadClass(
            "javax.print.attribute.standard.Media" ) : mediaClass ) )
      {
         Attribute a = tempAttributes.get( ( mediaClass == null ) ? mediaClass = loadClass(
               "javax.print.attribute.standard.Media" ) : mediaClass );

         // Only media whose class is exactly MediaSizeName change the paper size; any other Media
         // value leaves it as it is.
         if ( a.getClass().getName().compareTo(
               ( ( mediaSizeNameClass == null ) ? mediaSizeNameClass = loadClass(
                     "javax.print.attribute.standard.MediaSizeName" ) :
                     mediaSizeNameClass ).getName() ) == 0 )
         {
            MediaSize size = MediaSize.getMediaSizeForName( (MediaSizeName) a );
            float[] sizeArray = size.getSize( MediaSize.INCH );
            // Java2D paper sizes are in points, 72 per inch: 8.5 x 11 inches gives 612 x 792.
            paper.setSize( sizeArray[ 0 ] * 72f, sizeArray[ 1 ] * 72f );
         }
      }

      // Set the imageable area of the paper
      if ( tempAttributes.containsKey( ( mediaPrintableAreaClass == null ) ?
            mediaPrintableAreaClass = loadClass(
                  "javax.print.attribute.standard.MediaPrintableArea" ) :
            mediaPrintableAreaClass ) )
      {
         MediaPrintableArea mediaPrintableArea = (MediaPrintableArea) tempAttributes
               .get( ( mediaPrintableAreaClass == null ) ? mediaPrintableAreaClass = loadClass(
                     "javax.print.attribute.standard.MediaPrintableArea" ) :
                     mediaPrintableAreaClass );

         // The printable area is read in inches and converted to points, like the paper size.
         float x = mediaPrintableArea.getX( MediaPrintableArea.INCH ) * 72f;
         float y = mediaPrintableArea.getY( MediaPrintableArea.INCH ) * 72f;
         float w = mediaPrintableArea.getWidth( MediaPrintableArea.INCH ) * 72f;
         float h = mediaPrintableArea.getHeight( MediaPrintableArea.INCH ) * 72f;

         paper.setImageableArea( x, y, w, h );
      }

      format.setPaper( paper );
      updatePageCount();
   }

   /**
    * \fn protected void updatePageCount()
    * Called within PageablePrint when the paper format or document size changes.
    */
   protected void updatePageCount()
   {
      // Get the number of pages for the x and y axes.  Round up to the nearest
      //	integer so the number of pages is never rounded down.
      pagesAcross = (int) Math.ceil( documentWidth / format
            .getImageableWidth() );
      pagesDown = (int) Math.ceil( documentHeight / format
            .getImageableHeight() );

      // Example: a document 1000 wide on a 468-point imageable width gives ceil(1000 / 468) = 3
      // pages across; with 2 pages down the total is 6.
      numberOfPages = pagesAcross * pagesDown;
   }

   /**
    * \fn protected void setDocumentSize( double, double )
    *
    * Sets the width and height of the unpaginated document.
    */
   protected void setDocumentSize( double width, double height )
   {
      this.documentWidth = width;
      this.documentHeight = height;

      updatePageCount();
   }

   /**
    * \fn public synchronized void addListener( PageListener )
    * Add a page listener.
    */
   public synchronized void addListener( PageListener listener )
   {
      // A listener already in the list is not added again, so it gets one call per page event.
      if ( !listeners.contains( listener ) )
         listeners.add( listener );
   }

   /**
    * \fn public synchronized void removeListener( PageListener )
    * Remove a page listener.
    */
   public synchronized void removeListener( PageListener listener )
   {
      listeners.remove( listener );
   }

   /**
    * \fn public synchronized Printable getPrintable( int )
    *
    * Returns a Printable object which will offset the wrapped printable onto
    * a page and render it. Note that this object prints on a single page. If
    * you render this printable multiple times, you should only do so for one
    * page.
    */
   public synchronized Printable getPrintable( int pageIndex )
         throws IndexOutOfBoundsException
   {
      if ( pageIndex >= numberOfPages )
         throw new IndexOutOfBoundsException(  );

      // Notify page listeners of the page that is starting.
      for ( int i = 0; i < listeners.size(); i++ )
         ( (PageListener) listeners.elementAt( i ) ).pageStarting( pageIndex );

      // For the specified page number, calculate the offset for the x and y
      // axes.
      double xOffset = ( pageIndex % pagesAcross ) * format.getImageableWidth();
      // Pages run row by row, pagesAcross per row. Example: with 3 across, page 4 is column 4 % 3
      // = 1 and row 4 / 3 = 1, one imageable width right and one imageable height down.
      double yOffset = ( pageIndex / pagesAcross ) * format.getImageableHeight();

      Point2D offset = new Point2D.Double( xOffset, yOffset );

      // Return a wrapper around the wrapped printable which renders it at this offset.
      return new OffsetPrintable( printable, offset );
   }

   public String toString()
   {
      return "PageablePrint:";
   }

   /////////////////////////////////////////////////////////////////////////
   // Reflection Support
   /////////////////////////////////////////////////////////////////////////
   static Class orientationClass;
   static Class mediaClass;
   static Class mediaSizeNameClass;
   static Class mediaPrintableAreaClass;

   /**
    * A missing class becomes a NoClassDefFoundError rather than a checked exception.
    */
   static Class loadClass( String name )
   {
      try
      {
         return Class.forName( name );
      }
      catch ( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
