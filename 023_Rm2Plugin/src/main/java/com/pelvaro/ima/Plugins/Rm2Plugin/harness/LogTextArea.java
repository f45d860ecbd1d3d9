/*
 * Text area that becomes the target of System.out and System.err on construction and stamps every
 * logged line with the current time, echoing it to the original standard output.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;

import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;

class LogTextArea extends JTextArea
{
	/**
	 * Static initialisers run before any constructor calls System.setOut, so these keep the
	 * original console streams.
	 */
	public static PrintStream stdout = System.out;
	public static PrintStream stderr = System.err;

	AbstractButton autoScrollButton;
	
	public LogTextArea(final AbstractButton autoScrollButton)
	{
		super();
		this.autoScrollButton = autoScrollButton;
		
		TextAreaPrintStream ps = new TextAreaPrintStream(this);
		
		System.setOut(ps);
		System.setErr(ps);
	}
	
	public void append(String newData)
	{
	            String formatted = FileTimeCalendar.formatNow() + " : ";
	            // Each non-empty line gets its own prefix; StringTokenizer skips empty tokens, so
	            // println("x") adds "time : x" plus a newline and the lone "\n" that follows adds
	            // nothing.
	            StringTokenizer tokenized = new StringTokenizer(newData, "\n");
	            StringBuffer buf = new StringBuffer();
	            while( tokenized.hasMoreTokens() ) 
	            {
	                String current = tokenized.nextToken();
	                buf.append(formatted + current + "\n");
	            }
	            super.append(buf.toString());
	            stdout.print(buf.toString());
	            
	            if (autoScrollButton.isSelected())
	            {
		            try 
		            {
		                setCaretPosition(getLineStartOffset(getLineCount() - 1));
		            } catch (Exception ex) 
		            {
		                // do nothing
		            }
	            }
	}	
	
	public AbstractAction newClearLogAction()
	{
		return new ClearLogAction(this);
	}
	
	public AbstractAction newSaveLogAction()
	{
		return new SaveLogAction(this);
	}
}
