package com.pelvaro.ima.Ext.DnD.transfer;

import java.awt.datatransfer.DataFlavor;

/** DataFlavor for admin objects. This version uses the object
  * type and the array flag when doing an equals() check rather
  * than the mime type.
  */
public class AdminObjectFlavor extends DataFlavor
{
    private int objectType;
    private boolean isArray;

    /**
     * Constructs an AdminObjectFlavor with a human presentable name
     * and object type.
     */
    public AdminObjectFlavor(int objectType)
    {
        // Flavors built by this constructor keep isArray false.
        super("application/citriximaadminobject",
				"Citrix IMA Admin Object");

        this.objectType = objectType;
    }

    public AdminObjectFlavor(int objectType, boolean array)
    {
        super("application/citriximaadminobjectarray",
				"Citrix IMA Admin Object Array");

        this.objectType = objectType;
		this.isArray = array;
    }
    /**
     * Returns the object type for this DataFlavor
     */
    public int getObjectType()
    {
        return objectType;
    }
	/**
	 * returns whether this is a flavor for an array of objects or not
	 */
	public boolean isArray()
	{
		return isArray;
	}
    
    public boolean equals( Object o )
    {
        // Any other DataFlavor, even one with the same mime type, is never equal.
        return ( o instanceof AdminObjectFlavor && equals( (DataFlavor)o ) );
    }

    /**
     * This overload is chosen when the argument's static type is DataFlavor. Both equals overloads
     * must give the same answer.
     */
    public boolean equals( DataFlavor dataFlavor )
    {
        if( dataFlavor instanceof AdminObjectFlavor )
            return ( ((AdminObjectFlavor)dataFlavor).getObjectType() == objectType && ((AdminObjectFlavor)dataFlavor).isArray() == isArray );
        return false;
    }
    
    public String toString()
    {
		return "IMADataFlavor: objectType = " + objectType +
						", isArray = " + isArray;
    }
}
