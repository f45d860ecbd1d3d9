package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;

/**
 * ScalablePrint is a convenience class which wraps a Swing component.
 * The wrapped component can be scaled based on pages, width, or % of actual size.
 *
 */
public class ScalablePrint extends PageablePrint implements Printable
{
   private boolean		buffered;

   private JComponent         component;

   private double             scale;

   private int                scaleMode;
   private int                scaleValue;

   private BufferedImage      buffer;

   /**
    * Factor between the component's size and the offscreen buffer; print divides it out again.
    */
   private double             imageScale;

   /**
    * Buffers are scaled up until their longer side reaches this many pixels; larger components are
    * captured at 1:1.
    */
   private static final double MAX_IMAGE_DIMENSION = 1800;

   // Scale modes accepted by setScale
   public final static int SCALE_PERCENT = 0;
   public final static int SCALE_WIDTH = 1;
   public final static int SCALE_HEIGHT = 2;

   /**
    * The copy gets a clone of the source's page format, so changing one object's format leaves the
    * other alone, and takes over the source's scale.
    */
   public ScalablePrint( ScalablePrint source )
   {
      this( source.getComponent(),
            (PageFormat) source
                  .getFormat().clone(), source.isBuffered() );
      setScale( source.getScaleMode(), source.getScaleValue() );
   }

   public ScalablePrint( JComponent component, PageFormat format,
         boolean buffered )
   {
      imageScale = 2;
      this.buffered = false;

      this.component = component;
      this.buffered = buffered;

      // The protected base constructor leaves the listener list null, so it is created here.
      listeners = new Vector();
      scale = 1;
      scaleMode = SCALE_PERCENT;
      scaleValue = 100;

      // This object is its own wrapped Printable: each page renders the whole component through an
      // OffsetPrintable.
      setWrappedPrintable( this );
      // Only the base setFormat runs here, so the document size stays 0, with no pages, until
      // setScale is called.
      super.setFormat( format );
   }

   public boolean isBuffered()
   {
      return buffered;
   }

   public void releaseBuffer()
   {
      if ( buffer != null )
      {
         buffer = null;
         System.gc();
      }
   }

   /**
    * Paint the component into an offscreen image which is later used for
    * printing when buffering is enabled.
    */
   public void captureBuffer()
   {
      Rectangle bounds = component.getBounds( (Rectangle) null );
      float width = bounds.width;
      float height = bounds.height;

      releaseBuffer();

      // A component with no area gets no buffer; print then paints the component directly.
      if ( ( (int) width <= 0 ) || ( (int) height <= 0 ) )
         imageScale = 1;
      else
      {
         // If the image is larger than the max dimension...
         if ( ( width > MAX_IMAGE_DIMENSION ) || ( height > MAX_IMAGE_DIMENSION ) )
            imageScale = 1;
         else
         {
            // Example: a 600 x 400 component gives scales 3 and 4.5; the smaller, 3, yields an
            // 1800 x 1200 buffer.
            double xScale = MAX_IMAGE_DIMENSION / width;
            double yScale = MAX_IMAGE_DIMENSION / height;

            imageScale = ( ( xScale < yScale ) ? xScale : yScale );
         }

         buffer = new BufferedImage( (int) ( width * imageScale ),
               (int) ( height * imageScale ), BufferedImage.TYPE_INT_RGB );

         Graphics2D g2d = buffer.createGraphics();

         if ( imageScale != 1 )
            g2d.transform( AffineTransform.getScaleInstance( imageScale,
                  imageScale ) );

         // Double buffering is turned off so the component paints straight into this graphics, and
         // restored afterwards.
         boolean dbuff = component.isDoubleBuffered();
         component.setDoubleBuffered( false );
         component.paint( g2d );
         component.setDoubleBuffered( dbuff );
         g2d.dispose();
      }

   }

   /**
    * \fn public JComponent getComponent()
    *
    * Retrieve the component that this scalable print wraps.
    */
   public JComponent getComponent()
   {
      return component;
   }

   /**
    * \fn public void setComponent( JComponent )
    *
    * Set the component that this ScalablePrint object will wrap and make printable.
    */
   public void setComponent( JComponent component )
   {
      this.component = component;
      setScale( scaleMode, scaleValue );
   }

   /**
    * \fn public void setFormat( PageFormat )
    *
    * Set a new format of page and reapply the current scale.
    */
   public void setFormat( PageFormat format )
   {
      super.setFormat( format );
      // The width and height modes depend on the imageable area, so the scale is reapplied after
      // any format change.
      setScale( scaleMode, scaleValue );
   }

   /**
    * Override the default implementation to handle the scaling properly.
    */
   public void applyAttributes( PrintRequestAttributeSet attributes )
   {
      super.applyAttributes( attributes );
      setScale( scaleMode, scaleValue );
   }

   /**
    * \fn public double getScale()
    *
    * Retrieve the current scale. A value of 1 means that a 100% scale was
    * defined.
    */
   public double getScale()
   {
      return scale;
   }

   /**
    * \fn public bool setScale( int, int )
    *
    * Define the amount to scale a wrapped Component. It can be expressed either
    * as a percent value or as the number of pages it should be wrapped across
    * or down to.
    */
   public boolean setScale( int mode, int scaleValue )
   {
      // A non-positive value is rejected with no change, and callers can test the result.
      if ( scaleValue <= 0 )
         return false;

      Rectangle bounds = component.getBounds( (Rectangle) null );
      float width = bounds.width;
      float height = bounds.height;

      PageFormat format = getFormat();

      switch ( mode )
      {
         case SCALE_PERCENT:
            scale = (double) scaleValue / 100.0;
            break;

         case SCALE_WIDTH:
            // The +1 keeps a zero-width component from dividing by zero. Example: 468 points
            // imageable, 2 pages and width 999 give 468 * 2 / 1000 = 0.936.
            scale = format.getImageableWidth() * (double) scaleValue
                  / ( (double) width + 1 );
            break;

         case SCALE_HEIGHT:
            scale = format.getImageableHeight() * (double) scaleValue
                  / ( (double) height + 1 );
            break;

         default:
            return false;
      }

      // Mode and value are stored only for a known mode, so an unknown mode leaves the previous
      // scale in place.
      this.scaleMode = mode;
      this.scaleValue = scaleValue;

      // The scaled component size becomes the document size, which drives the page count.
      setDocumentSize( width * scale, height * scale );

      return true;
   }

   /**
    * \fn public int getScaleMode()
    *
    * Return the scale mode used by this ScalablePrint object.
    */
   public int getScaleMode()
   {
      return scaleMode;
   }

   /**
    * \fn public int getScaleValue()
    *
    * Return the value which is used with the scale modes. For example, with
    * SCALE_PERCENT, this value will be 100 for full size and 200 for double
    * size.
    */
   public int getScaleValue()
   {
      return scaleValue;
   }

   public synchronized int print( Graphics g, PageFormat pageFormat,
         int pageIndex ) throws PrinterException
   {
      Graphics2D g2d = (Graphics2D) g;

      // The print scale applies to both paths; for the buffer, imageScale is divided out so the
      // image lands at component size.
      g2d.scale( scale, scale );

      if ( buffered && buffer != null )
      {
         if ( imageScale != 1 )
         {
            double newScale = 1.0 / imageScale;
            g2d.transform( AffineTransform.getScaleInstance( newScale, newScale ) );
         }

         g2d.drawImage( buffer, 0, 0, Color.white, null );

         // Undoes the division by imageScale after drawing; skipped when the factor is 1.
         if ( imageScale != 1 )
            g2d.transform( AffineTransform.getScaleInstance( imageScale,
                  imageScale ) );
      }
      else
      {
         boolean dbuff = component.isDoubleBuffered();
         component.setDoubleBuffered( false );
         component.paint( g2d );
         component.setDoubleBuffered( dbuff );
      }

      // Notify page listeners of the completion of a page.
      for ( int i = 0; i < listeners.size(); i++ )
         ( (PageListener) listeners.elementAt( i ) ).pageCompleted( pageIndex );

      System.gc();

      // Always reports PAGE_EXISTS; the page count from PageablePrint decides how many pages
      // print.
      return PAGE_EXISTS;
   }

   public String toString()
   {
      return "ScaleablePrint:";
   }

}
