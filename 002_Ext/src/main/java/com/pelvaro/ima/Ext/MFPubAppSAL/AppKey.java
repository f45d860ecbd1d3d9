package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

/**
 * Application key contains a name.
 */
public class AppKey
{
    private AppReference owner;
    
	//the name Application Key
    private String displayName = "";
    
    /**
     * Initializes a new instance of the Application Key class
     * 
     */
    public AppKey(DataReader reader)
    {
        read(reader);
    }


    /**
	 * Factory constructor
     * @param owner Application Reference 
     * @param displayName Display Name
     */
	public AppKey(AppReference owner, String displayName)
    {
        // owner must be non-null; only its id is copied into a new reference.
        this.owner = new AppReference(owner.id);
        setDisplayName(displayName);
    }
	/**
     * Write current object
     *
     * @param writer Data Writer
     */
    public void write(DataWriter writer)
    {
        // The order of id, then name, must match read().
        writer.write(owner.id);
        writer.write(getDisplayName());
    }
    /**
     * Read data from stream
     * @param reader data Reader
     */
    public void read(DataReader reader)
    {
        owner = reader.readReference();
        setDisplayName(reader.readString());
    }

    /**
	 * Handle to the application to which this key is bound
     */
	public AppReference getOwner()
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
        if (owner.id == second.owner.id && displayName.equals(second.displayName))
        {
            return true;
        }
        return false;
	}
}
