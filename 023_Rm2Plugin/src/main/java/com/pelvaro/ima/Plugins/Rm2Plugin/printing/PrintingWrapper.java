/*
 * Drives printing of a Swing component through the Java print service. Each dialog entry point
 * first calls initPrinter, which rebuilds the printer job, attributes and a ScalablePrint, then
 * restores the printer, attributes and scale stored in the plugin's PrintSettings. Page setup,
 * scaling and print dialogs change that ScalablePrint and write the result back through
 * saveSettings. The print dialog works out how many pages the chosen range covers and opens a
 * progress view; printDocument, cancelPrint and isCancelled act on the job made by the latest
 * initPrinter.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JComponent;

/**
 * Wraps the functionality of the Java Print Service. This wrapper
 * works with a ScalablePrint, which can render a JComponent at full size, or
 * scaled by pages, % or width. This class handles most of the interaction with
 * the printer, rendering options, and user interaction.
 */
public class PrintingWrapper
{
   /**
    * Passed as the owner of the scaling dialog and the progress view.
    */
   protected ResourceTreeNode         owner;
   protected PrintService[] printServices;
   /**
    * Rebuilt by every initPrinter call, so a scale set on an earlier instance carries over only
    * through PrintSettings.
    */
   protected ScalablePrint      scaledPrint;

   /**
    * Either a fresh set or, once a saved printer is matched, the same set object PrintSettings
    * holds, so later changes to it also change the stored settings.
    */
   protected PrintRequestAttributeSet attributes;
   protected PrinterJob         printerJob;

   protected boolean				available;

   protected JComponent	   component;

   protected int					pagesToPrint;
   protected boolean buffered = false;

   static Class jobNameClass;
   static Class  pageRangesClass;

   public PrintingWrapper( ResourceTreeNode owner, JComponent first,
         boolean buffered )
   {
      this.pagesToPrint = 1;
      this.buffered = false;
      this.owner = owner;
      this.component = first;
      this.buffered = buffered;

      initPrinter(  );
   }

   /**
    * Creates a new attribute set, job and ScalablePrint each time it runs and returns whether any
    * print service exists.
    */
   protected boolean initPrinter(  )
   {
      // Get a new print request attribute set.
      attributes = new HashPrintRequestAttributeSet();

      //Get a PrinterJob, this is used for the page dialog
      printerJob = PrinterJob.getPrinterJob();

      printServices = PrinterJob.lookupPrintServices();

      if ( printServices.length > 0 )
      {
         available = true;

         try
         {
            printerJob.setPrintService( printServices[ 0 ] );

            // defaultPage gives the starting page format, and the new ScalablePrint starts at the
            // 100% scale its constructor sets.
            scaledPrint = new ScalablePrint( this.component,
                  printerJob.defaultPage(  ), buffered );

            // Page format entries go into the fresh set first; if a saved printer matches,
            // applySelectedPrinter replaces the whole set with the saved one.
            applyPageFormat( scaledPrint.getFormat(  ) );

            applySelectedPrinter();
         }
         catch ( PrinterException e )
         {
         }
      }
      else
         available = false;

      return available;
   }

   public boolean isAvailable()
   {
      return available;
   }

   public ScalablePrint getScaledPrint()
   {
      return scaledPrint;
   }

   public void setComponent( JComponent which )
   {
      // Without a printer, scaledPrint may never have been built, so the call is skipped;
      // otherwise ScalablePrint re-applies its scale mode and value to the new component's size.
      if ( available )
      {
         this.component = which;
         scaledPrint.setComponent( component );
      }
   }

   /**
    * Switches the job to the service whose name equals the saved one and copies the saved
    * attributes and scale onto scaledPrint; with no match, the fresh attributes and 100% scale
    * stay.
    */
   protected void applySelectedPrinter()
   {
      PrintSettings ps = RmPlugin.getPrintSettings();

      if ( available && ps.isPrinterAvailable() )
      {
         for ( int i = 0; i < printServices.length; i++ )
         //Retrieve last selected printer.
         {
            if ( ps.getPrinterName().compareTo(
                  printServices[ i ].getName(  ) ) == 0 )
            {
               // Set the correct printer on the print job.
               try
               {
                  printerJob.setPrintService( printServices[ i ] );
               }
               catch ( PrinterException e )
               {
               }

               attributes = ps.getAttributes();
               scaledPrint.applyAttributes( attributes );
               // Runs after applyAttributes so the saved mode and value are computed against the
               // restored paper and imageable area.
               scaledPrint
                  .setScale( ps.getScaleMode(), ps.getScaleValue() );
            }
         }
      }
   }

   /**
    * Stores the current service name, attributes and scale so the next initPrinter restores them;
    * without a printer only availability is recorded.
    */
   protected void saveSettings()
   {
      PrintSettings ps = RmPlugin.getPrintSettings();

      if ( available )
         ps.update( available, printerJob.getPrintService().getName(),
            attributes, scaledPrint.getScaleMode(),
            scaledPrint.getScaleValue() );
      else
         ps.setPrinterAvailable( false );
   }

   public void showPageSetup()
   {
      if ( initPrinter(  ) )
      {
         // pageDialog returns null when cancelled, which leaves the format and saved settings
         // unchanged.
         PageFormat tmp = printerJob.pageDialog( attributes );

         if ( tmp != null )
         {
            // setFormat recomputes the scale and page count first, then applyPageFormat writes the
            // new orientation, paper and margins into the attributes that saveSettings stores.
            scaledPrint.setFormat( tmp );
            applyPageFormat( tmp );
            saveSettings();
         }
      }
      else
         showNoPrintersMessage();
   }

   public void showScalingDialog()
   {
      if ( initPrinter(  ) )
      {
         // saveSettings runs as soon as this constructor returns and stores whatever scale
         // scaledPrint holds then.
         new ScaleDialog( owner,
               RmPlugin.getString( "PRINTING_SCALING_DIALOG_TITLE" ),
               scaledPrint );

         // We get the new settings saved here
         saveSettings();
      }
      else
         showNoPrintersMessage();
   }

   public void showPrintDialog()
   {
      if ( initPrinter(  ) )
         runPrintDialog();
      else
      {
         showNoPrintersMessage();
      }
   }

   /**
    * Attaches scaledPrint as the job's pageable, shows the print dialog and, if confirmed, applies
    * and saves the choices, sets the job name and works out pagesToPrint before opening the
    * progress view.
    */
   protected void runPrintDialog()
   {
      // Make sure the job has the correct pageable object.
      printerJob.setPageable( scaledPrint );

      // Bring up the print dialog.
      if ( printerJob.printDialog( attributes ) )
      {
         // Apply the attributes chosen in the dialog to the document.
         scaledPrint.applyAttributes( attributes );

         // Make sure the printerjob has the correct pageable.
         printerJob.setPageable( scaledPrint );

         // We get the new settings saved here
         saveSettings();

         // Cleared only when the requested range starts past the last page.
         boolean print = true;

         // Work on a copy of the chosen attributes.
         HashPrintRequestAttributeSet tmpAttrs = new HashPrintRequestAttributeSet(
               attributes );

         // If a job name was chosen, use it for the job.
         if ( tmpAttrs.containsKey( ( jobNameClass == null ) ?
               jobNameClass = loadClass( "javax.print.attribute.standard.JobName" ) :
               jobNameClass ) )
         {
            String jobName = ( (JobName) tmpAttrs
                  .get( ( jobNameClass == null ) ? jobNameClass = loadClass(
                        "javax.print.attribute.standard.JobName" ) :
                        jobNameClass ) ).getValue();
            printerJob.setJobName( jobName );
         }

         if ( tmpAttrs.containsKey( ( pageRangesClass == null ) ?
               pageRangesClass = loadClass( "javax.print.attribute.standard.PageRanges" ) :
               pageRangesClass ) )
         {
            // Stays false when there is no usable first range, which falls back to counting every
            // page.
            boolean foundOne = false;
            PageRanges range = ( (PageRanges) tmpAttrs.get( ( pageRangesClass == null ) ?
               pageRangesClass = loadClass( "javax.print.attribute.standard.PageRanges" ) :
               pageRangesClass ) );

            // Only the first range is used.
            int	ranges[][] = range.getMembers();

            // A usable first range has two ends, with the end not before the start.
            if ( ( ranges.length > 0 ) && ( ranges[ 0 ].length > 1 )
                  && ( ranges[ 0 ][ 1 ] >= ranges[ 0 ][ 0 ] ) )
            {
               // PageRanges numbers are 1-based. Example: with 6 pages, range 3-10 is cut to 3-6
               // and gives pagesToPrint 4, while range 8-9 sets print false.
               if ( ranges[ 0 ][ 0 ] > scaledPrint.getNumberOfPages(  ) )
                  print = false;
               else if ( ranges[ 0 ][ 1 ] > scaledPrint
                     .getNumberOfPages(  ) )
                  ranges[ 0 ][ 1 ] = scaledPrint.getNumberOfPages(  );

               pagesToPrint = ( ranges[ 0 ][ 1 ] - ranges[ 0 ][ 0 ] ) + 1;
               foundOne = true;
            }

            if ( !foundOne )
            {
               tmpAttrs.remove( ( pageRangesClass == null ) ?
                     pageRangesClass = loadClass( "javax.print.attribute.standard.PageRanges" ) :
                     pageRangesClass );
               pagesToPrint = scaledPrint.getNumberOfPages(  );
            }
         }
         else
            pagesToPrint = scaledPrint.getNumberOfPages(  );

         // When print is false nothing more happens, but the dialog choices are already saved.
         if ( print )
            new PrintProgressView( owner, this );
      }
   }

   ///////////////////////////////////////////////////////////////////////////
   // Printing functionality which does not rely on the dialogs.
   //////////////////////////////////////////////////////////////////////////
   public void printDocument() throws PrinterException
   {
      // Declares PrinterException so the caller can report failures; without a printer it only
      // shows the no-printers message.
      if ( available )
      {
         // A buffered print captures the component right before the job starts, so the image shows
         // it as it is at that moment.
         if ( scaledPrint.isBuffered(  ) )
            scaledPrint.captureBuffer();
         // Prints with the full attributes set, including any page range chosen in the dialog.
         printerJob.print( attributes );
      }
      else
         showNoPrintersMessage();
   }

   /**
    * Acts on the job made by the latest initPrinter call, which isCancelled also reads.
    */
   public void cancelPrint()
   {
      if ( available )
         printerJob.cancel(  );
      else
         showNoPrintersMessage();
   }

   public boolean isCancelled(  )
   {
      return printerJob.isCancelled(  );
   }

   /////////////////////////////////////////////////////////////////////////
   // Support functions
   ////////////////////////////////////////////////////////////////////////
   protected void applyPageFormat( PageFormat format )
   {
      // Add the orientation to a copy of the attributes
      HashPrintRequestAttributeSet tmpAttrs = new HashPrintRequestAttributeSet(
            attributes );

      // Maps each PageFormat orientation to its matching attribute; any other value becomes
      // REVERSE_PORTRAIT.
      switch ( format.getOrientation(  ) )
      {
         case PageFormat.LANDSCAPE:
            tmpAttrs.add( OrientationRequested.LANDSCAPE );
            break;
         case PageFormat.PORTRAIT:
            tmpAttrs.add( OrientationRequested.PORTRAIT );
            break;
         case PageFormat.REVERSE_LANDSCAPE:
            tmpAttrs.add( OrientationRequested.REVERSE_LANDSCAPE );
            break;
         default:
            tmpAttrs.add( OrientationRequested.REVERSE_PORTRAIT );
            break;
      }

      // Add the paper size to the copy
      Paper paper = format.getPaper(  );

      // Paper sizes are in points, 72 per inch; for example, 612 by 792 points becomes 8.5 by 11
      // inches before the closest named media size is looked up, and a null result adds no size.
      MediaSizeName size = MediaSize
            .findMedia( (float) ( paper.getWidth(  ) / 72.0 ), (float) ( paper
                  .getHeight(  ) / 72.0 ), MediaSize.INCH );
      if ( size != null )
         tmpAttrs.add( size );

      // Add the imageable boundaries to the copy
      tmpAttrs.add( new MediaPrintableArea(
            (float) ( paper.getImageableX() / 72.0 ),
            (float) ( paper.getImageableY() / 72.0 ),
            (float) ( paper.getImageableWidth() / 72.0 ),
            (float) ( paper.getImageableHeight() / 72.0 ),
            MediaPrintableArea.INCH ) );

      // Merge the copy back into the attributes used by the job.
      attributes.addAll( tmpAttrs );
   }

   protected void showNoPrintersMessage()
   {
      ImaContext.getService().showInfoIn( ImaContext.getService().getMainFrame(),
         RmPlugin.getString( "PRINTING_NO_PRINTERS_MSG" ),
         RmPlugin.getString( "PRINTING_NO_PRINTERS_TITLE" ),
         0 );
   }

   public int getPagesToPrint()
   {
      return pagesToPrint;
   }

   public String toString()
   {
      return "PrintingWrapper:";
   }

   /////////////////////////////////////////////////////////////////////////
   // Reflection Support
   /////////////////////////////////////////////////////////////////////////
   static Class loadClass( String name )
   {
      // Callers cache the loaded class in the static fields on first use; a missing class is
      // rethrown as NoClassDefFoundError.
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
