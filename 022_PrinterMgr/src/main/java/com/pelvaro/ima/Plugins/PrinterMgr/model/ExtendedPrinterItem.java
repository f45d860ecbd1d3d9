package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.settings.PrinterSettings;

/**
 * <code>Extended Printer Item</code> 
 */
public class ExtendedPrinterItem extends PrinterItem2
{

	/**
	 * Represents printer description
	 */
	private String description = "";

    /**
     * Represents printer settings
     */
    private PrinterSettings settings = null;


    /** Accessor function for the description
     */
	public String getDescription()
    { return this.description;	}

    /** Accessor function for settings of the printer
     */
    public PrinterSettings getSettings()
    { return this.settings; }

    /** 
     * Default constructor
     */
    public ExtendedPrinterItem()
    { return; }

    /**
     * Constructor by passing id and name
     */
    public ExtendedPrinterItem( HexId id, String name ) 
    { super(id, name); }

	/**
	 * Method <code>readFrom</code> is implemented to read
     * the data from the source specified and set the information to the object
     *
     * @param m     Source
     */
    public void readFrom( ImaEvent m )
    {
	    HexId default_bo		= null;
	    String default_string   = "";

        // Fixed field order: three ids, four texts, platform byte, flags, then the settings mask.
        // Reading any field out of turn shifts every later one.
        this.id               = m.readBoValue();
        this.printerId        = m.readBoValue();
        this.serverId         = m.readBoValue();    
        this.name         	  = m.readString();
        String pname          = m.readString();
        String server_name    = m.readString();
        this.description      = m.readString();
        byte platform         = m.readByte();
	    this.flags            = m.readByte();

        // SettingsHandler
        this.settings = new PrinterSettings();

        // Each bit tested below means one value follows, in ascending bit order; a cleared bit
        // consumes nothing. For example, mask 0x105 reads the name format, then rendezvous, then
        // auto replication.
        int settings_mask = m.readInt();
        
        if( (settings_mask & 0x01) == 0x01 )
        {
            default_bo = m.readBoValue(); // Client Printer Name Format 
            this.settings.setClientPrinterNameFormat(default_bo);
        }
        if( (settings_mask & 0x02) == 0x02 )
        {
            default_bo = m.readBoValue(); // Session Options
            this.settings.setSessionOptions(default_bo);
        }
        if( (settings_mask & 0x04) == 0x04 )
        {
            default_bo = m.readBoValue(); // Rendezvous
            this.settings.setRendezvous(default_bo);
        }
        if( (settings_mask & 0x08) == 0x08 )
        {
            default_bo = m.readBoValue(); // Job Based Load Balancing
            this.settings.setJobBasedLoadBalancing(default_bo);
        }
        // Only the bits tested here consume data from the record.
        if( (settings_mask & 0x100) == 0x100 )
        {
            default_bo = m.readBoValue(); // AutoRep Settings
            this.settings.setAutoReplication(default_bo);
        }
        if( (settings_mask & 0x400) == 0x400 )
        {
            default_bo = m.readBoValue(); // Auto Create User Settings  
            this.settings.setAutoCreateUsers(default_bo);
        }
        if( (settings_mask & 0x8000) == 0x8000 )
        {
            default_bo = m.readBoValue(); // Owner Attribute Option
            this.settings.setOwnerAttribute(default_bo);
        }
        // This setting is a plain string rather than a setting value.
        if( (settings_mask & 0x10000) == 0x10000 )
        {
            default_string = m.readString(); // User Created By
            this.settings.setCreatedBy( default_string );
        }

        // Server and driver are built from the record itself, not looked up in caches, so both
        // links are always non-null after reading.
        this.server = new ServerItem(server_name,this.serverId);
        // The single platform byte becomes the platform's HexId.
        this.printer= new Driver(this.printerId,pname,new Platform(new HexId(platform)));
    }

}
