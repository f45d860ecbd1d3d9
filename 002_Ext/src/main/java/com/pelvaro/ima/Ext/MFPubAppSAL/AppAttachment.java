/*
 * Holds one attachment record and moves it to and from the wire. The record is an owner id, a
 * summary, a detail and a flag byte whose bits 0x01 and 0x02 are set and cleared by setDetail and
 * setSummary. write emits owner id, summary, detail and flags in that order, and read consumes
 * them in the same order, so the two must change together. The title lives only in memory: a
 * constructor or setTitle sets it, and toString, getTitle and getText return it, but write and
 * read do not carry it.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.callbacks.DisplayItem;

/**
 * Class to represent an Attachment.
 */
public class AppAttachment implements DisplayItem
{
    /**
	 * Initializes a new instance of the AppAttachment class
	 */
    public AppAttachment(ImaEvent reader)
    {
        // read reports a short stream as IMA_RESULT_OUT_OF_MEMORY instead of throwing, so this
        // turns any non-success result back into an exception; PublishedApp.doHandleReply catches
        // that exception to end its own parse.
        if (read(reader).value != OperationResult.IMA_RESULT_SUCCESS)
        {
            throw new ArrayIndexOutOfBoundsException("Event stream ended before the attachment was complete");
        }
    }

    /**
	 * Factory constructor
	 */
	public AppAttachment(HexId owner, String summary, String detail, byte flags)
    {
        // Only the id is carried into a new HexId.
        this.owner = new HexId(owner.value);
        setSummary(summary);
        setDetail(detail);
        // setFlags runs last, so the flags argument becomes the final flag byte as passed,
        // replacing the bits that setSummary and setDetail just set.
        setFlags(flags);
    }
    /**
	 * Factory constructor
	 */
    public AppAttachment(String title, HexId owner, String summary, String detail, byte flags)
    {
        setTitle(title);
        this.owner = new HexId(owner.value);
        setSummary(summary);
        setDetail(detail);
        setFlags(flags);
    }

    /**
	 * Write current object
	 */
	public OperationResult write(CommandBuffer writer)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        writer.writeLong(owner.value);
        writer.writeString(getSummary());
        writer.writeString(getDetail());
        writer.writeByte(getFlags());

        return result;
    }

    /**
	 * Read data from stream
	 */
	public OperationResult read(ImaEvent reader)
    {
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        try
        {
            this.owner = reader.readBoValue();
            setSummary(reader.readStringOrEmpty());
            setDetail(reader.readStringOrEmpty());
            // The flag byte read here replaces the bits set by the two setters above, so
            // hasSummary and hasDetail reflect the sender's byte.
            setFlags(reader.readByte());
        }
        catch (ArrayIndexOutOfBoundsException aiobe)
        {
            // Fields read before the failure keep their new values, so the object is left partly
            // filled.
            result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return result;
    }

	
    /**
    * Handle to the application to which this attachment is bound
    */
	public HexId getOwner()
    {
        return owner;
    }

	/**
	* Attachment summary
	*/
	public String getSummary()
    {
        return summary;
    }

	/**
	 * Null is stored as an empty string and clears SUMMARY_FLAG, and any other value sets it.
	 * Example: with flags 0x03, setSummary(null) leaves summary "" and flags 0x01.
	 */
	public void setSummary(String value)
    {
		if (value == null)
		{
			this.summary = "";
            setFlags((byte)((int)getFlags() & ~2));
		}
		else
		{
            this.summary = value;
            setFlags((byte)((int)getFlags() | 2));
		}
    }

	public boolean hasSummary()
    {
        return (getFlags() & 2) != 0;
    }

	/**
	* Attachment detail
	*/
	public String getDetail()
    {
        return detail;
    }

	/**
	 * Same pattern as setSummary, on DETAIL_FLAG: with flags 0x02, setDetail("x") gives 0x03.
	 */
	public void setDetail(String value)
    {
		if (value == null)
		{
			this.detail = "";
            setFlags((byte)((int)getFlags() & ~1));
		}
		else
		{
            this.detail = value;
            setFlags((byte)((int)getFlags() | 1));
		}
    }

	public boolean hasDetail()
	{
        return (getFlags() & 1) != 0;
    }

	/**
	* Attachment flags
	*/
	public byte getFlags()
    {
        return flags;
    }

	public void setFlags(byte value)
    {
        flags = value;
    }

	/**
	 * getTitle and getText both delegate here, so overriding toString changes all three.
	 */
	public String toString()
	{
		return title;
	}

	public String getTitle()
    {
        return toString();
    }

	public String getText()
    {
        return toString();
    }

	public void setTitle(String title)
	{
		if (title == null)
		{
			this.title = "";
		}
		else
		{
			this.title = title;
		}
	}


	/**
	 * Throws NullPointerException if second is null.
	 */
	public boolean hasSameOwner(AppAttachment second)
	{
		// Compares ids, so two distinct HexId objects with the same id match.
		if (owner.value == second.owner.value)
		{
			 return true;
		}
        return false;
        
	}

    private HexId owner;
    private String title = "";
    private String summary = "";
    private String detail = "";
    private byte flags;
    /**
     * These equal the literal masks 1 and 2 used by setDetail, setSummary, hasDetail and
     * hasSummary.
     */
    public static final byte DETAIL_FLAG = (byte)0x01;
    public static final byte SUMMARY_FLAG = (byte)0x02; 

}
