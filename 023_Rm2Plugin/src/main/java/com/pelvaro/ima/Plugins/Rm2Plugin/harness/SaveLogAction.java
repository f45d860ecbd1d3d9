/*
 * Toolbar action that asks for a file with a save dialog and writes the whole log text to it in
 * chunks; cancelling writes nothing and an IOException is reported in an error dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

class SaveLogAction extends AbstractAction
{
	private final LogTextArea logView;
	
	public SaveLogAction(final LogTextArea logView)
	{
	   	super("Save Log");	
	   	this.logView = logView;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		int returnVal = chooser.showSaveDialog(logView);
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			File f = chooser.getSelectedFile();
			try 
			{
				PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
				int length = logView.getDocument().getLength();
				int bufferSize = 1024;
				// Reads 1024 characters at a time, the last chunk cut to what remains: a
				// 2500-character log is read at offsets 0, 1024 and 2048, the last with 452
				// characters; an empty log gives an empty file.
				for (int offset = 0; offset < length; offset += bufferSize) 
				{
					int count = bufferSize;
					if(offset + bufferSize >= length) 
					{
						count = length - offset;
					}
					try {
						pw.print(logView.getText(offset, count));
					} catch (BadLocationException ble) {
						// never happens
					}
				}
				pw.flush();
				pw.close();
			} catch (IOException ie) {
				JOptionPane.showMessageDialog(logView, "Could not save log: " + ie.getMessage(), "Save Log", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}
}
