/*
 * Holds the printing choices kept between dialogs: the printer name, whether any printer exists,
 * the request attributes, and the scale mode and value. The constructor fills them with defaults,
 * and update replaces all five at once; PrintingWrapper reads them when it rebuilds its job and
 * writes them back after each dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class PrintSettings
{
	protected PrintRequestAttributeSet attributes;
	protected String				   printerName;
	protected boolean				   printerAvailable;

	protected int					   scaleMode;
	protected int					   scaleValue;

	public PrintSettings()
	{
		loadDefaults();
	}

	public PrintRequestAttributeSet getAttributes()
	{
		return attributes;
	}

	public void setAttributes( PrintRequestAttributeSet attributes )
	{
		this.attributes = attributes;
	}

	public String getPrinterName()
	{
		return printerName;
	}

	public void setPrinterName( String printerName )
	{
		this.printerName = printerName;
	}

	public boolean isPrinterAvailable()
	{
		return printerAvailable;
	}

	public void setPrinterAvailable( boolean printerAvailable )
	{
		this.printerAvailable = printerAvailable;
	}

	public int getScaleMode()
	{
		return scaleMode;
	}

	public void setScaleMode( int scaleMode )
	{
		this.scaleMode = scaleMode;
	}

	public int getScaleValue()
	{
		return scaleValue;
	}

	public void setScaleValue( int scaleValue )
	{
		this.scaleValue = scaleValue;
	}

	public void update( boolean printerAvailable,
						String printerName,
						PrintRequestAttributeSet attributes,
						int scaleMode,
						int scaleValue )
	{
		this.printerAvailable = printerAvailable;
		this.printerName = printerName;
		this.attributes = attributes;
		this.scaleMode = scaleMode;
		this.scaleValue = scaleValue;
	}
	
	public void loadDefaults()
	{
		// The default scale fits the document to one page wide.
		this.scaleMode = ScalablePrint.SCALE_WIDTH;
		this.scaleValue = 1;

		attributes = new HashPrintRequestAttributeSet();
		
		PrintService[] printServices = PrinterJob.lookupPrintServices();
		
		if ( printServices.length > 0 )
		{
			printerAvailable = true;

			// Prefers the system's default service and falls back to the first one found when
			// there is no default.
			PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
			if( ps == null )
				ps = printServices[ 0 ];
			
			this.printerName = ps.getName();

			// The job is local and dropped right after, so this call leaves nothing in these
			// settings; a PrinterException is ignored so the defaults still stand.
			try
			{
				PrinterJob pj = PrinterJob.getPrinterJob();
				pj.setPrintService( ps );
			}
			catch( PrinterException e )
			{
			}
		}
		else
		{
			// With no print services, PrintingWrapper sees availability as false and skips
			// restoring a saved printer.
			printerAvailable = false;
			this.printerName = "";
		}
	}
}
