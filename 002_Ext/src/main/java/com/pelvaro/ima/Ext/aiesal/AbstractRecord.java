/*
 * Holds four text fields that several record types share, and moves them to and from the event
 * stream. Each field starts as an empty string, and subclasses extend equals. readFrom and writeTo
 * handle only these strings, so each subclass reads and writes its own fields around them.
 * hashCode uses only the strings.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public abstract class AbstractRecord
{
	protected String title;

	protected String author;

	protected String source;

	protected String category;

	public AbstractRecord()
	{
		this.title = "";
		this.author = "";
		this.source = "";
		this.category = "";
	}

	/**
	 * The order title, author, source, category must match writeTo. An empty string is read as
	 * "", as a fresh record holds it, so equals never meets null.
	 */
	public void readFrom(ImaEvent reader, byte dataHints) {
		this.setTitle(reader.readStringOrEmpty());
		this.setAuthor(reader.readStringOrEmpty());
		this.setSource(reader.readStringOrEmpty());
		this.setCategory(reader.readStringOrEmpty());
	}

	/**
	 * Writes the four strings in the same order readFrom reads them back, so changing one method
	 * means changing the other.
	 */
	public void writeTo(CommandBuffer writer, byte dataHints) {
		writer.writeString(this.getTitle());
		writer.writeString(this.getAuthor());
		writer.writeString(this.getSource());
		writer.writeString(this.getCategory());
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		this.title = value;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String value)
	{
		this.author = value;
	}
	
	public String getSource()
	{
		return source;
	}
	
	public void setSource(String value)
	{
		this.source = value;
	}

	public String getCategory()
	{
		return category;
	}
	
	public void setCategory(String value)
	{
		this.category = value;
	}

	/**
	 * Only the four strings count. String.equals is called on this record's own fields, so they
	 * must be non-null, and an obj of any AbstractRecord subtype can match.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AbstractRecord)) return false;
		
		AbstractRecord other = (AbstractRecord)obj;
		return ((title.equals(other.title)) && (author.equals(other.author)) &&
		  (source.equals(other.source)) &&
		  (category.equals(other.category)));
	}

	/**
	 * Uses the same strings as the base equals, so records that are equal here or in any subclass
	 * always share a hash.
	 */
	public int hashCode()
	{
		return java.util.Objects.hash(title, author, source, category);
	}
}
