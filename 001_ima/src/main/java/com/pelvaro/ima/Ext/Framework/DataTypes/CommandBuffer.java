/*
 * Collects values as a list of byte-array chunks, all little-endian, and flattens them into one
 * buffer on demand. Each write method builds a chunk or takes the caller's array, appends it, and
 * adds its size to totalLength, which toByteArray uses to size its result. Reading walks the
 * chunks with one cursor shared by firstChunk, nextChunk and copyTo. clear empties the list and
 * resets both counters.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class CommandBuffer
{
	public String toString()
	{
		return "IMACommands";
	}

	// internal data
	Vector chunks = new Vector();
	/**
	 * Sum of all chunk lengths, kept in step with each append so flattening needs no second pass.
	 */
	int totalLength;
	/**
	 * Index of the chunk nextChunk last returned; -1 means iteration has not started.
	 */
	int readIndex = -1;

	public void writeBoolean(boolean w_bool)
	{
		writeByte((byte) (w_bool ? 1 : 0));
	}

	public void writeByte(byte w_byte)
	{
		byte[] chunk = new byte[1];
		totalLength += chunk.length;
		chunk[0] = w_byte;
		chunks.addElement(chunk);
	}

	public void writeChar(char w_char)
	{
		byte[] chunk = new byte[2];
		totalLength += chunk.length;
		// Low byte first: 'A' (0x0041) is stored as 41 00.
		chunk[0] = (byte) w_char;
		chunk[1] = (byte) (w_char >> 8);
		chunks.addElement(chunk);
	}

	public void writeShort(short w_short)
	{
		byte[] chunk = new byte[2];
		totalLength += chunk.length;
		chunk[0] = (byte) w_short;
		chunk[1] = (byte) (w_short >> 8);
		chunks.addElement(chunk);
	}

	public void writeInt(int w_int)
	{
		byte[] chunk = new byte[4];
		totalLength += chunk.length;
		// Little-endian: 0x01020304 is stored as 04 03 02 01.
		chunk[0] = (byte) w_int;
		chunk[1] = (byte) (w_int >> 8);
		chunk[2] = (byte) (w_int >> 16);
		chunk[3] = (byte) (w_int >> 24);
		chunks.addElement(chunk);
	}

	public void writeLong(long w_long)
	{
		byte[] chunk = new byte[8];
		totalLength += chunk.length;
		chunk[0] = (byte) w_long;
		chunk[1] = (byte) (w_long >> 8);
		chunk[2] = (byte) (w_long >> 16);
		chunk[3] = (byte) (w_long >> 24);
		chunk[4] = (byte) (w_long >> 32);
		chunk[5] = (byte) (w_long >> 40);
		chunk[6] = (byte) (w_long >> 48);
		chunk[7] = (byte) (w_long >> 56);
		chunks.addElement(chunk);
	}

	public void writePayload(OperationResult ret)
	{
		writeInt(ret.value);
	}

	public void writePayload(HexId id)
	{
		writeLong(id.value);
	}

	public void writeLocale(Locale loc)
	{
		writeInt(ImaEvent.localeToLcid(loc));
	}

	public void writeBytes(byte[] bytes)
	{
		// A null array adds no chunk and leaves totalLength unchanged.
		if (bytes != null)
		{
			chunks.addElement(bytes);
			totalLength += bytes.length;
		}
	}

	/**
	Writes the string as little-endian UTF-16 followed by a two-byte terminator.
	*/
	public void writeString(String w_string)
	{
		byte[] chunk1 = null;
		byte[] chunk2 = null;
		if (w_string != null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
		
			try
			{
				// DataOutputStream writes each char big-endian, two bytes per char, so the swap
				// below is needed.
				dos.writeChars(w_string);
				chunk1 = bos.toByteArray();
			}
			catch (IOException ex)
			{
			}
		
			if (chunk1 != null)
			{
				// swap each big-endian char into little-endian order
				chunk2 = new byte[chunk1.length + 2];
				// "Hi" arrives as 00 48 00 69 and leaves as 48 00 69 00 00 00.
				for(int i = 0; i < chunk1.length; i += 2)
				{
					chunk2[i] = chunk1[i+1];
					chunk2[i+1] = chunk1[i];
				}
				chunk2[chunk1.length] = 0;
				chunk2[chunk1.length + 1] = 0;			

			}
		}
		
		if(chunk2 == null)
		{
			// null string or broken w_string, so just write an empty string
			chunk2 = new byte[2];
			chunk2[0] = 0;
			chunk2[1] = 0;
		}
		writeBytes(chunk2);
	}
	
	public void writeStringList(Vector w_stringList)
	{
		// Every string keeps its own terminator, and one extra empty string ends the list; an
		// empty list writes two empty strings, four zero bytes in all.
		if (w_stringList.size() > 0)
		{
			Enumeration it = w_stringList.elements();
			while (it.hasMoreElements())
			{
				writeString((String)it.nextElement());
			}
			// terminate with an empty string
			writeString("");
		}
		else
		{
			// not even one string, so just one empty one
			writeString("");
			writeString("");
		}
	}

	public void clear()
	{
		chunks.removeAllElements();
		totalLength = 0;
		readIndex = -1;
	}

	public byte[] firstChunk()
	{
		// Resetting the cursor restarts iteration from the first chunk, which copyTo depends on.
		readIndex = -1;
		return nextChunk();
	}

	public byte[] nextChunk()
	{
		readIndex++;
		// Past the last chunk it returns null, which ends copyTo's loop.
		if (readIndex < chunks.size())
		{
			return (byte[]) chunks.elementAt(readIndex);
		}
		return null;
	}

	/**
	 * The bytes written so far, in one array.
	 */
	public byte[] toByteArray()
	{
		byte[] bytes = new byte[totalLength];
		copyTo(bytes, 0);
		return bytes;
	}

	public int getTotalLength()
	{
		return totalLength;
	}

	public int copyTo(byte[] dst, int offset)
	{
		// dst needs room for totalLength bytes from offset; the return value is the offset just
		// past the last copied byte.
		byte[] chunk = firstChunk();
		while (chunk != null)
		{
			int length = chunk.length;
			if (length > 0)
			{
				System.arraycopy(chunk, 0, dst, offset, length);
			}
			offset += length;
			chunk = nextChunk();
		}
		return offset;
	}
}
