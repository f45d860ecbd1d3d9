/*
 * PrintStream that sends the text of each print and println overload here to a text area's append,
 * so a LogTextArea timestamps it; the write methods, not overridden, go to the underlying
 * PipedOutputStream instead. The println overloads print and then append a newline while holding
 * this stream's lock, so their two appends are not split by another println on the same stream.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

class TextAreaPrintStream extends PrintStream
{
	JTextArea textArea;
	
	public TextAreaPrintStream(JTextArea textArea)
	{
		super(new PipedOutputStream());
		this.textArea = textArea;
	}

	public void appendNewline()
	{
		textArea.append("\n");
	}
	
	
	/**
	 * Passes the text straight to the area and returns it unchanged.
	 */
	public String appendText(String t)
	{
		textArea.append(t);
		return t;
	}
	
	public String appendChars(char[] s)
	{
		String t = new String(s);
		return appendText(t);
	}	

	//		Methods that do not terminate lines
	//		***********************************
	public void print(boolean b) {appendText(b ? "true" : "false");};
	public void print(char c) {appendText("" + c);};
	public void print(int i) {appendText(String.valueOf(i));};
	public void print(long l) {appendText(String.valueOf(l));};
	public void print(float f) {appendText(String.valueOf(f));};
	public void print(double d) {appendText(String.valueOf(d));};
	public void print(char buf[]) {appendChars(buf);};
	public void print(String s)
	{
		// A null string prints as "null", matching PrintStream.
		if (s == null)
		{
			s = "null";
		}
		appendText(s);
	}

	public void print(Object obj) {appendText(String.valueOf(obj));};

	
	//		Methods that do terminate lines
	//		*******************************
	public void println()
	{
		// A lone newline, which LogTextArea.append adds as nothing because it holds no non-empty
		// line.
		appendNewline();
	}
	public void println(boolean x) {synchronized (this){print(x);appendNewline();};};
	public void println(char x) {synchronized (this){print(x);appendNewline();};};
	public void println(int x) {synchronized (this){print(x);appendNewline();};};
	public void println(long x) {synchronized (this){print(x);appendNewline();};};
	public void println(float x) {synchronized (this){print(x);appendNewline();};};
	public void println(double x) {synchronized (this){print(x);appendNewline();};};
	public void println(char x[]) {synchronized (this){print(x);appendNewline();};};
	public void println(String x) {synchronized (this){print(x);appendNewline();};};
	public void println(Object x) {synchronized (this){print(x);appendNewline();};};
	
	
	
}
