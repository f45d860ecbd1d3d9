package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;

import java.text.Collator;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * Represents a printer on a named driver, ie a virtual slot for a driver.
 */
public class NamedPrinter	implements DisplayItem
{
	/**
	* Flag indicating if the name of this printer has been set.
	*/
	private boolean nameSet = false;

	/**
	 * The name of the driver using this printer
	 */
	private String printerName;

	/**
	* The internal platform of the driver for this printer.
	*/
	private Platform key;

	/**
	* Shared flag.
	*/
	private boolean shared;

	/**
	 * The server connection that this is a printer to.
	 */
	private HexId connectionId;

	//
	// ACCESSORS
	//

	/**
     * Method <code>isNameSet</code> returns the 
	 * nameSet flag indicating that the printer 
	 * name is set.
	 */
	public boolean isNameSet() 
    {
		return nameSet;
	}

	/**
     * Method <code>getName</code> returns the printer Name
	 * associated with this printer.
	 */
	public String getName() 
    {
		return printerName;
	}

	/**
	 * Method <code>setName</code> sets printer name
	 * associated with this printer.
	 */
	public void setName(String s) 
    {
		// The name is interned and marks nameSet; a null name throws NullPointerException. The
		// constructors never set nameSet.
		printerName = s.intern();
		nameSet = true;
	}

	/**
	* Method <code>getKey</code>Returns the key platform 
	* of the printer represented by this object.
	*/
	public Platform getKey() 
    {
		return key;
	}

	/**
	 * Method <code>isShared</code> checks the shared flag
	 */
	public boolean isShared() 
    {
		return shared;
	}

	/**
	 * Method <code>getId</code> returns the connection ID of the 
     * server
	 */
	public HexId getId() {
		return connectionId;
	}

	/**
	 * Default constructor <code>NamedPrinter</code>
	 */
	public NamedPrinter() 
    {	
	}

	/**
	 * Constructor <code>NamedPrinter</code>
	 * @param original the printer to copy
	 */
	public NamedPrinter( NamedPrinter original	) 
    {
		// Copies name, platform and shared flag only. The connection id stays null, so the copy
		// writes just its name.
		printerName = original.printerName;
		key = original.key;
		shared = original.shared;
	}
		
	/**
     * Constructor <code>NamedPrinter</code>
	 */
	public NamedPrinter( String name, Platform key ) 
    {
		this.printerName = name;
		this.key = key;
	}

	/**
	* Constructor <code>NamedPrinter</code> with an empty name
	*/
	public NamedPrinter( Platform key, boolean shared ) 
    {
		this.key = key;
		this.shared = shared;
		this.printerName = "";
	}

	/**
	* Reads an NamedPrinter from the given byte buffer.
	*/
	public void readFrom( ImaEvent m ) 
    {
		connectionId 	= m.readBoValue();
		// The name is kept in display form here; the write methods convert it back with
		// toInternalName.
		printerName	= Driver.toDisplayName( m.readString() );
		shared		= m.readBoolean();
		// The platform comes from the registry by the single platform byte.
		key          	= (Platform)PrinterRegistry.getInstance().getPrinter(new HexId(m.readByte()));
	}

	/**
	*  Write to a data buffer
	*/
	public void writeTo( CommandBuffer buffer ) 
    {
		// Without a connection id only the name is written. With one, the order is id, shared
		// flag, name, platform byte.
		if ( connectionId == null ) {
			writeName( buffer );
		} else {
			writeAll( buffer );
        }
	}

	/**
	 * Method <code>writeName</code> Write Printer Name to a 
     * data buffer
	 */
	public void writeName( CommandBuffer buffer ) 
    {
		buffer.writeString( Driver.toInternalName(printerName) );
	}

	/**
	 * Method <code>writeAll</code> Write all Printer Name and key to 
     * a data buffer
	 */
	public void writeAll( CommandBuffer buffer ) 
    {
		buffer.writePayload( connectionId 			     );
		buffer.writeBoolean( shared			     );
		buffer.writeString( Driver.toInternalName(printerName) );
		// The platform id is narrowed to one byte, matching the single byte readFrom takes.
		buffer.writeByte( (byte)key.getId().value 	     );
	}

	/**
	 * Method <code>accepts</code> check whether platform can be 
     * associated with the printer
	 */
	public boolean accepts( Platform target ) 
    {
		return key.equals(target);
	}

	/** Compare another printer driver object with this instance.
	 */
	public boolean equals( Object o ) 
    {
		// A Driver matches on name, ignoring case, and on accepting this platform. A String
		// matches on name alone. A NamedPrinter is compared by name and platform; any other
		// object does not match.
		if ( o instanceof Driver ) {
			Driver otherPrinter = (Driver) o;
			return (printerName.equalsIgnoreCase( otherPrinter.getName() ) && otherPrinter.accepts( key  ));
		}
		else if ( o instanceof String ) {
			return printerName.equalsIgnoreCase( (String) o );
		}
		else if ( !(o instanceof NamedPrinter) ) {
			return false;
		}
		else {
			NamedPrinter otherPrinter = (NamedPrinter) o;
			return (printerName.equalsIgnoreCase( otherPrinter.printerName ) && key.equals( otherPrinter.key  ));
		}
	}

	/** Hash code consistent with equals for printers: name ignoring case, and platform.
	 */
	public int hashCode() 
    {
		int h = ( key == null ? 0 : key.hashCode() );
		if ( printerName != null ) {
			for ( int i = 0; i < printerName.length(); i++ ) {
				h = 31 * h + Character.toLowerCase( Character.toUpperCase( printerName.charAt( i ) ) );
			}
		}
		return h;
	}

	/**
	 * Method <code>compareTo</code> compares my object with the passed 
     * on object
     * @param o is the second driver object to be compared
	 */
	public int compareTo( Object o ) 
   {
		// Arguments that are neither Driver nor NamedPrinter compare as an empty name with UNKNOWN
		// platform. The collated name decides first, then the platform.
		Collator coll = ImaContext.getCollator();

		String foreign_name = "";
		Platform foreign_key = Platform.UNKNOWN;

		if ( o instanceof Driver ) 
        {
			Driver otherPrinter = (Driver) o;
			foreign_name = otherPrinter.getName();
			foreign_key = otherPrinter.getPlatform();
		}
		if ( o instanceof NamedPrinter ) 
        {
			NamedPrinter otherPrinter = (NamedPrinter) o;
			foreign_name = otherPrinter.printerName;
			foreign_key = otherPrinter.key;
		}

		int val = coll.compare(printerName,foreign_name);

		return (val != 0 ? val : key.compareTo(foreign_key));
	}
		
	/** 
     * Method <code>getIcon</code> returns the icon used for the printer
	 */
	public ImageIcon getIcon()
    {
		return Driver.getDefaultIcon();
	}

	/** 
     * getRenderer returns the cell renderer assigned to the object
	 */
	public ListCellRenderer getRenderer() 
    {
		return IconCellRenderer.sharedRenderer;
	}

	/** 
     * Method toString <code>toString</code> returns the printer name
	 */
	public String toString()
    {
		return printerName;
	}

}
