package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

/**
 * Represents an entry in a fee profile; each entry defines a set of currency
 * charges associated with a resource usage in a particular day of the week
 * and time.
 */

public class FeeEntry {

    /**
     * equals requires name, usage and zone to be non-null.
     */
    protected String name = "";

    protected String description = "";

    protected ResourceUsage usage;

    protected WeekSchedule zone;

    public static final int MAX_LENGTH = 80;

    private FeeEntry() {
    }

    public FeeEntry(String name, WeekSchedule zone, ResourceUsage usage) {
	this.name = name;
	this.zone = zone;
	this.usage = usage;
    }

    /**
     * The copy shares the usage and zone objects with entry, so a change through one is seen by
     * the other.
     */
    public FeeEntry(FeeEntry entry) {
	name = entry.getName();
	usage = entry.getUsage();
	zone = entry.getZone();
    }

    /**
     * Returns the name of this entry.
     */
    
    public String getName() {
    	return name;
    }

    /**
     * Returns the resource usage specified by this entry.
     */
    
    public ResourceUsage getUsage() {
	return usage;
    }
    
    /**
     * Returns the scheduling information for this entry.
     */
    
    public WeekSchedule getZone() {
	return zone;
    }

    /**
     * Returns the name of this entry.
     */
    
    public String getLabel() {
	return name;
    }
    
    /**
     * Sets the name of this entry.
     */
    
    public void setName(String value) {
	this.name = value;
    }

    /**
     * Tests this entry for value equality with another.
     */
    
    public boolean equals(Object o) {
	// Schedules are compared with sameAs rather than equals. The description does not take part.
	if (o instanceof FeeEntry) {
	    FeeEntry fe = (FeeEntry) o;
	    return (name.equals(fe.getName()) &&
		    usage.equals(fe.getUsage()) &&
		    zone.sameAs(fe.getZone()));
	} else
	    return false;
    }

    /**
     * Returns the name of this entry.
     */
    
    public String toString() {
	return name;
    }
				

}
