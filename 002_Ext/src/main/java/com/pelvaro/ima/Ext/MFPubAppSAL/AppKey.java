package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * Application key contains a name.
 */
public class AppKey
{
    private HexId owner;
    
	//the name Application Key
    private String displayName = "";
    
    /**
     * Initializes a new instance of the Application Key class
     * 
     */
    public AppKey(ImaEvent reader)
    {
        read(reader);
    }


    /**
	 * Factory constructor
     * @param owner Application Reference 
     * @param displayName Display Name
     */
	public AppKey(HexId owner, String displayName)
    {
        // owner must be non-null; only its id is copied into a new reference.
        this.owner = new HexId(owner.value);
        setDisplayName(displayName);
    }
	/**
     * Write current object
     *
     * @param writer Data Writer
     */
    public void write(CommandBuffer writer)
    {
        // The order of id, then name, must match read().
        writer.writeLong(owner.value);
        writer.writeString(getDisplayName());
    }
    /**
     * Read data from stream
     * @param reader data Reader
     */
    public void read(ImaEvent reader)
    {
        owner = reader.readBoValue();
        setDisplayName(reader.readString());
    }

    /**
	 * Handle to the application to which this key is bound
     */
	public HexId getOwner()
    {
        return owner;
    }

    public String toString()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		// null is stored as an empty string, so displayName is never null and isSameAs can call
		// equals on it.
		if (displayName == null)
		{
			this.displayName = "";
		}
		else
		{
			this.displayName = displayName;
		}
	}

	public String getDisplayName()
	{
		return displayName;
	}


    /**
     * Method to compare two instance of Application Key
     * @param second secondary Application Key
     * @return true if equal; else false
     */
	public boolean isSameAs(AppKey second)
	{
        // Both the owner id and the exact, case-sensitive display name must match.
        if (owner.value == second.owner.value && displayName.equals(second.displayName))
        {
            return true;
        }
        return false;
	}
}
