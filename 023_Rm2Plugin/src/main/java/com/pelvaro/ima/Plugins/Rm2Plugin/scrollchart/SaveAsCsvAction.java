/*
 * Exports the chart's data inside the visible window to a CSV file the user picks. The constructor
 * fixes a date pattern and a decimal separator from I18N system properties, with built-in
 * fallbacks; actionPerformed asks for a file, clears the chart's syncEnabled flag and marks it
 * busy so the other guarded chart actions return at once, then writeCsv builds the whole text in
 * memory and writes it in one go. Rows follow the first dataset: each holds its time, its value
 * and the values at the same index in the other datasets, for points from viewStart up to but
 * excluding viewStart plus viewSpan.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import javax.swing.filechooser.FileNameExtensionFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javachart.chart.Dataset;
import javachart.chart.Datum;

public class SaveAsCsvAction extends BaseAction
{
	/**
	 * Both formats are created in the constructor through setTimeFormat and setDecimalSeparator,
	 * which can also be called again later to replace them.
	 */
	SimpleDateFormat timeFormat;
  	DecimalFormat valueFormat;
  	
    private final ScrollChartPanel chart;

    public SaveAsCsvAction(ScrollChartPanel c)
    {
        super(RmPlugin.getString("SCROLL_CHART_SAVE_AS_CSV_MI"), RmPlugin.getInstance().getImage("Resources/save.gif", ""));
        chart = c;
        
        String shortDateFormat = System.getProperty("I18N.sShortDate");
		String timeFormat = System.getProperty("I18N.sTimeFormat"); 

		// Both the date and the time pattern must be present to be combined. Otherwise the
		// built-in pattern is used. setTimeFormat strips any t characters from the pattern.
		if ( shortDateFormat != null && timeFormat != null )
		{
			// E.g. M/d/yyyy and h:mm:ss tt combine to M/d/yyyy h:mm:ss tt before the t characters
			// are removed.
			StringBuffer format = new StringBuffer( shortDateFormat );
			format.append(" "); 
			format.append( timeFormat );
			setTimeFormat( format.toString() );
		}
		else
		{
			// This pattern has no t characters, so it is used as is: MM/dd/yyyy
			// h:mm:ss a.
			setTimeFormat( "MM/dd/yyyy h:mm:ss a" );
		}
		
		String decSep = System.getProperty( "I18N.sDecimal" );
		if ( decSep != null )
		{
			// Only the first character of the property is used.
			setDecimalSeparator( decSep.charAt( 0 ) );
		}
		else
		{
			setDecimalSeparator( '.' );
		}
    }

    public void actionPerformed(ActionEvent e)
    {
        // While syncEnabled is off, e.g. during another export, the action is ignored.
        if (!chart.syncEnabled)
            return;

        File output = chooseFile();
        if (output != null) {
            // Cleared before writing so the guarded actions, which all check syncEnabled, return
            // at once and don't move viewStart while rows are read; restored after writeCsv
            // returns.
            chart.syncEnabled = false;
            chart.setBusy(true);

            // Only the first character of I18N.sList is used as the field separator.
            String sep = System.getProperty( "I18N.sList" );
            char separator; 
            if ( sep != null )
            {
            	separator = sep.charAt( 0 );
            }
            else
            {
	            // The default separator is COMMA (,)
	            separator = ',';
            }

            writeCsv(output, separator );

            chart.syncEnabled = true;
            chart.setBusy(false);
        }
    }

    private File chooseFile()
    {
    	// Create a save dialog for CSV files
        ImaFileChooser dialog = new
		ImaFileChooser
		(
	    ScrollChartPanel.getStatusText(),
	    RmPlugin.getInstance(),
	    3,
	    false,
	    false,
	    (short) 0
		);
    	
    	dialog.setTitle(RmPlugin.getString("SCROLL_CHART_SAVE_DIALOG_TITLE"));
    	dialog.getChooser().addChoosableFileFilter(new FileNameExtensionFilter(RmPlugin.getString("REPORT_RENDERER_CDF_FILTER_DESCRIPTION"), "csv"));
    	// 0 is JFileChooser.APPROVE_OPTION; cancel or an error returns null and actionPerformed
    	// then does nothing.
    	int status = dialog.getChooser().showSaveDialog((Component) null);

    	// if the user selected a file, return the selected file name
    	if (status == 0)
    	{
    		return new File(dialog.getSelectedFile().getPath());
    	} 
    	else
    	{
    		return null;
    	}
    }

    private void writeCsv(File output, char separator )
    {
        // Set this in the status bar so people know what's going on
        ScrollChartPanel.setStatusText(output.getPath());

        StringBuffer buffer = new StringBuffer();
        // datavalues is parallel to data; entries stay null for null datasets, which are skipped
        // in both header and rows.
        Dataset[] data = chart.chart.getDatasets();
        Vector[] datavalues = new Vector[data.length];
        
        // Build header
        String firstColumnHeaderText = RmPlugin.getString("SCROLL_CHART_CSV_FILE_TIME");

        // Header cells are quoted and each followed by the separator, so the title cell built
        // below comes last on the first line: time header, name0, name1, then the title.
        buffer.append("\"");
        buffer.append(firstColumnHeaderText);
        buffer.append("\"");
        buffer.append(separator);

        int x;
        // Add each graph’s name to header.
        for (x = 0; x < data.length; x++)
        {
            if (data[x] != null )
            {
                buffer.append("\"");
                buffer.append(data[x].getName());
                buffer.append("\"");
                buffer.append(separator);
                
                datavalues[x] = data[x].getData();
            }
        }

        // Add the time range to header.
        buffer.append("\"");
        // The title cell carries the chart title and the formatted window start and end, using the
        // same time format as the rows.
        buffer.append( RmPlugin.getFormattedString( "SCROLL_CHART_CSV_GRAPH_TITLE", new String[] {
	        ScrollChartPanel.getTitle(chart),
	        startTimeText(),
	        endTimeText() } ) );
	
	    buffer.append("\"");
        
        // The row count comes from the first dataset; without one, no rows are written. Points
        // past this count in other datasets are not written.
        int size = ( datavalues.length > 0 && datavalues[0] != null ) ? datavalues[0].size() : 0;
		
		boolean currentInRange = false;
		boolean outroRange = false;
		
        // Example: viewStart 100, viewSpan 50 and first-dataset x values 90, 100, 120, 150: 90 is
        // skipped, 100 and 120 become rows, and 150 sets outroRange and ends both loops.
        for (int i=0; i < size && !outroRange; i++)
        {
            for (int j=0; j < datavalues.length && !outroRange; j++)
            {
                if ( datavalues[j] != null )
                {
                    // The first dataset decides whether a new row is started
                    if ( j == 0 && i < datavalues[j].size() )
                    {
                    	Datum currentDatum = (Datum)datavalues[j].elementAt(i);

                    	if (currentDatum.getX() >= chart.viewStart)
                    		currentInRange = true;
                    	if (currentDatum.getX() >= chart.viewStart+chart.viewSpan)
                    	{
                    		currentInRange = false;
	                    	outroRange = true;
                    	}
                    	
                    	// Each row starts with a newline, so the file has no trailing line break
                    	// after the last row.
                    	if ( currentInRange )
                    	{          
                    		buffer.append("\n");
                    		
                    		buffer.append(formatTime(currentDatum.getX()));
                    		buffer.append(separator);
                    		buffer.append(formatValue(currentDatum.getY()));
                    	}

                    }
                    else
                    {
 	                    // Other datasets add a cell only for rows that were started and only while
 	                    // they still have a point at index i; shorter datasets leave later rows
 	                    // short.
 	                    if ( currentInRange && i<datavalues[j].size() )
	                    {
	                        Datum datum = (Datum)datavalues[j].elementAt(i);
	                        buffer.append(separator);
	                        buffer.append(formatValue(datum.getY()));
	                    }

                    }
                }
            }
        }
        
        // The finally block closes the writer even when write throws.
        try
        {
            BufferedWriter writer = new BufferedWriter(new FileWriter(output));
            try
            {
                writer.write(buffer.toString());
            }
            finally
            {
                writer.close();
            }
        }
        catch (IOException e)
        {
        	// On failure the stack trace is printed and a formatted message naming the quoted path
        	// is passed with RmMessages.scrollChartAccessDeniedError to the ImaContext service.
        	e.printStackTrace();
			String eventLogText = RmPlugin.getFormattedString("SCROLL_CHART_ACCESS_DENIED_ERROR",
				new String[] { "\"" + output.getPath() + "\"" } );

            ImaContext.getService().setIntProperty(eventLogText, 
										RmMessages.scrollChartAccessDeniedError);
        }
    }

    private String startTimeText()
    {
        return formatTime(chart.viewStart);
    }

    private String endTimeText()
    {
        // The end time is viewStart plus viewSpan, the same bound that stops the row loop.
        return formatTime(chart.viewStart+chart.viewSpan);
    }
    
	private String formatTime(double xval )
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeZone( new SimpleTimeZone(0, "IMA_Server_Local_Time") );
		// x is read as milliseconds since the epoch and truncated to a long before formatting.
		cal.setTime( new java.util.Date( (long)xval ) );
		return timeFormat.format( cal.getTime() );	
	}

    public void setTimeFormat( String format )
	{
		// Every t is removed anywhere in the pattern: h:mm:ss tt becomes h:mm:ss with one space
		// left, which the check below drops.
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i < format.length(); i++ )
		{
			char c = format.charAt( i );
			switch( c )
			{
				case 't':
					//skip the tt or t
					break;
				default:
					sb.append( c );
			}

		}
		// drop one trailing whitespace character before creating the format
		if ( Character.isWhitespace( sb.charAt( sb.length()-1 )) )
		{
			sb.deleteCharAt( sb.length()-1 );
		}

		timeFormat = new SimpleDateFormat( sb.toString() );
	}

	private String formatValue( double value )
	{
		return valueFormat.format(value);
	}


	/**
	 * Starts from the default locale's number format and swaps only the decimal separator on a
	 * cloned copy of its symbols. Grouping is turned off; digits still follow the locale.
	 */
	public void setDecimalSeparator( char decSep )
	{
		NumberFormat nFormat = NumberFormat.getInstance();
		if ( nFormat instanceof DecimalFormat )
		{
			valueFormat = (DecimalFormat)nFormat;
			DecimalFormatSymbols symbols = (DecimalFormatSymbols)valueFormat.getDecimalFormatSymbols().clone();
			symbols.setDecimalSeparator( decSep ); 
			valueFormat.setDecimalFormatSymbols( symbols );
		}
		else
		{
			// Used when the locale's format is not a DecimalFormat; the separator is changed the
			// same way on a default DecimalFormat.
			valueFormat = new DecimalFormat();
			DecimalFormatSymbols symbols = (DecimalFormatSymbols)valueFormat.getDecimalFormatSymbols().clone();
			symbols.setDecimalSeparator( decSep ); 
			valueFormat.setDecimalFormatSymbols( symbols );
		}
		// With grouping off, 1234567.5 is written as 1234567.5 rather than 1,234,567.5, so no
		// group separators mix with the field separator.
		valueFormat.setGroupingUsed( false );
	}
}
