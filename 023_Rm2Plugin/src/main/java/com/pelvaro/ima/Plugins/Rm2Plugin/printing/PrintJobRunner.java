/*
 * Runs a print job through the wrapper's printDocument, meant to be handed to a thread, and turns
 * failures into messages. A printer error with a real message is shown over the main frame and
 * closes the progress view; an out-of-memory error is shown over the progress view, which is then
 * closed.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.print.PrinterException;

public class PrintJobRunner implements Runnable
{
	protected PrintProgressView owner;
	protected PrintingWrapper	 printer;

   private final PrintProgressView parent;
	
	public PrintJobRunner( PrintProgressView parent, PrintProgressView owner, PrintingWrapper printer )
	{
      this.parent = parent;
		this.owner = owner;
		this.printer = printer;
	}
	
	public void run()
	{
		try
		{
			printer.printDocument();
		}
		catch ( PrinterException e )
		{
         // A cancelled job reports a PrinterException without a real message
         // ("null"); that case needs no error message.
			if ( e.getMessage() != null && !e.getMessage().equalsIgnoreCase("null")){
            String[] msgParms = {e.getMessage()};

			   ImaContext.getService().showInfoIn( ImaContext.getService().getMainFrame(),
					      RmPlugin.getFormattedString( "PRINTING_PRINTING_ERROR_MSG", msgParms), 
					      RmPlugin.getString( "PRINTING_PRINTING_ERROR_TITLE"), 
					      0);
			   owner.close();
			}
		}
		catch ( OutOfMemoryError e )
		{
			// Requests garbage collection before building the message dialog, since memory has
			// just run out.
			System.gc();
			ImaContext.getService().showInfoIn( owner, 
					      RmPlugin.getString( "PRINTING_OUT_OF_MEMORY"), 
					      RmPlugin.getString( "PRINTING_OUT_OF_MEMORY_TITLE"), 
					      2);
			owner.close();
		}
	}
}
