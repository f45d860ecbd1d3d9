/*
 * Models an IP address range, with start, end and netmask held as 32-bit ints, together with a
 * Vector of ServerEntry objects, and serializes it into a CommandBuffer through writeTo. Display
 * text comes from IpAddressField formatting and a localized resource pattern. Ordering uses the
 * start address only, and getAddressCount treats addresses as unsigned.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;

import java.util.ResourceBundle;
import java.util.Vector;

/* 
 * An IP range with its netmask, type reference and server entries.
 */
public class VipRange implements Comparable {

    private int startIp;
    private int endIp;
    private int netmask;
    
    private HexId ipType;
    
    private Vector entries;
    
    private boolean enabled;
    private boolean changed;
    
    /**
     * Loaded once per instance, at construction, before the constructor body runs.
     */
    private ResourceBundle resources = ResourceUtils.loadBundle(this,"com.pelvaro.ima.Ext.MFServerSAL.Resources.bundle");
	
    /**
     * Create a range with no entries, disabled and unchanged
     */
    public VipRange(int start, int end, int netmask) {
        this.startIp = start;
        this.endIp = end;
        this.netmask = netmask;
        // A new range starts with an empty entry list, so writeTo on it writes a count of zero and
        // no entry pairs; ipType stays null.
        entries = new Vector();
    	enabled = false;
    	changed = false;
    }
    
	public void writeTo(CommandBuffer requestBuffer) {
		requestBuffer.writeInt(getStartIp());
		requestBuffer.writeInt(getEndIp());
		requestBuffer.writeInt(getNetmask());
		// The count is written before the entries so a reader knows how many type and
		// connection-id pairs follow.
		requestBuffer.writeInt(entries.size());
		
		for (int i=0; i<entries.size(); i++) {
			// Entries must be ServerEntry objects; anything else placed in the list through
			// getEntries fails this cast with a ClassCastException while writing.
			ServerEntry entry = (ServerEntry)entries.get(i);
			requestBuffer.writePayload(entry.getServer().getType());
			requestBuffer.writeInt((int)entry.getConnectionId());
		}
	}

	public int getStartIp() {
		return startIp;
	}
	
	public void setStartIp(int startIp) {
		this.startIp = startIp;
	}
	
	public int getEndIp() {
		return endIp;
	}
	
	public void setEndIp(int endIp) {
		this.endIp = endIp;
	}
	
	public int getNetmask() {
		return netmask;
	}
	
	public void setNetmask(int netmask) {
		this.netmask = netmask;
	}
	
	public HexId getIpType() {
		return ipType;
	}
	
	public void setIpType(HexId ipType) {
		this.ipType = ipType;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	/**
	 * Returns the live Vector, not a copy, so callers that add or remove entries change what
	 * writeTo sends.
	 */
	public Vector getEntries() {
		return entries;
	}
	
	public void setEntries(Vector entries) {
		this.entries = entries;
	}
    
    public String toRangeString() {
    	return new StringBuffer()
    		.append(IpAddressField.formatAddress(startIp))
    		.append(" - ")
    		.append(IpAddressField.formatAddress(endIp))
    		.append(" (")
    		.append(IpAddressField.formatAddress(netmask))
    		.append(")")
    		.toString();
    }
    
    /** 
     * Verbose description
     */
    public String getDescription() {
    	Object[] params = new Object[] { IpAddressField.formatAddress(startIp), IpAddressField.formatAddress(endIp), IpAddressField.formatAddress(netmask) };
        // The pattern receives start, end and netmask, in that order, as formatted addresses.
        return ResourceUtils.formatMessage(ResourceUtils.getLocalizedString(resources,"VIP_IP_Range_Desc",""),params);
    }
    
    public String toString() {
    	return getDescription();
    }
    
    /**
     * Compare IP ranges using the starting IP
     */
    public int compareTo(Object obj) {
        if (obj instanceof VipRange) {
            VipRange other = (VipRange)obj;
            // Only startIp is compared, so two ranges with the same start are not ordered by their
            // ends.
            return IpAddressField.compareAddresses(startIp,other.getStartIp());
        } else {
            return -1;
        }
    }
  
    
    /**
     * @return number of addresses in this range
     */
    public long getAddressCount() {
    	return countAddresses(startIp,endIp);
    }
   
    /**
     * Number of addresses in the inclusive range, treating both ends as unsigned 32 bit values
     */
    public static long countAddresses(int start, int end) {
    	// Masking with 0xFFFFFFFFL reads the ints as unsigned. For example, start 0x7FFFFFFF and
    	// end 0x80000000 give 2147483648 - 2147483647 + 1 = 2, where int subtraction would
    	// overflow. If end is below start, the result is zero or negative: start 10 and end 5 give
    	// -4.
    	long end64 = (end & 0xFFFFFFFFL);
    	long start64 = (start & 0xFFFFFFFFL);
    	return (end64 - start64) + 1;
    }
}
