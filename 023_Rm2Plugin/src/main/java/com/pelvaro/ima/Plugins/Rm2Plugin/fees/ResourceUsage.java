package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

/**
 * Represents a collection of fees for resource usage.
 */

public class ResourceUsage
{
    /**
     * All five values start at 0, so the no-argument constructor gives an all-zero usage.
     */
    private long cpuTime = 0;

    private long sessionTime = 0;

    private long memoryUsed = 0;

    private long processLoadedTime = 0;

    private long processActiveTime = 0;

    /**
     * Constructs an empty ResourceUsage with all the zero values.
     */
    
    public ResourceUsage() {
    }

    /**
     * Creates a new instance with the content copied from the given
     * object.
     */
    
    public ResourceUsage(ResourceUsage usage) {
	// usage must be non-null. Values are read through the getters, so a subclass passing itself
	// copies whatever its getters return.
	this.cpuTime = usage.getCpuTime();
	this.sessionTime = usage.getSessionTime();
	this.memoryUsed = usage.getMemoryUsed();
	this.processLoadedTime = usage.getProcessLoadedTime();
	this.processActiveTime = usage.getProcessActiveTime();
    }

    /**
     * Creates a new resource usage with the given values.
     */
    
    public ResourceUsage(long ct, long st, long mu, long plt, long pat) {
	// The order is ct, st, mu, plt, pat, matching the getters. All five are long, so swapped
	// arguments still compile.
	this.cpuTime = ct;
	this.sessionTime = st;
	this.memoryUsed = mu;
	this.processLoadedTime = plt;
	this.processActiveTime = pat;
    }

    /**
     * Returns the CPU time fees.
     */
    
    public long getCpuTime() {
	return cpuTime;
    }

    /**
     * Returns the session time charges.
     */
	
    public long getSessionTime() {
	return sessionTime;
    }
		
    /**
     * Returns the memory usage fees.
     */
    
    public long getMemoryUsed() {
	return memoryUsed;
    }

    /**
     * Returns the process loaded charge.
     */
    
    public long getProcessLoadedTime() {
	return processLoadedTime;
    }

    /**
     * Returns the process active charges.
     */
    
    public long getProcessActiveTime() {
	return processActiveTime;
    }

    /**
     * Sets the CPU time charges.
     */
    
    public void setCpuTime(long value) {
	cpuTime = value;
    }

    /**
     * Sets the session time charge.
     */
    
    public void setSessionTime(long value) {
	sessionTime = value;
    }

    /**
     * Sets the memory usage fee.
     */
    
    public void setMemoryUsed(long value) {
	memoryUsed = value;
    }

    /**
     * Sets the process loaded charge.
     */
    
    public void setProcessLoadedTime(long value) {
	processLoadedTime = value;
    }
    
    /**
     * Sets the process active charge.
     */
    
    public void setProcessActiveTime(long value) {
	processActiveTime = value;
    }

    /**
     * Tests this resource usage for value equality with another.
     */
    
    public boolean equals(Object object) {
	// Null and other types give false. A DefaultFees argument is compared on the five values only,
	// while DefaultFees.equals returns false for a plain ResourceUsage.
	if (object instanceof ResourceUsage) {
	    ResourceUsage that = (ResourceUsage) object;
	    return (cpuTime == that.getCpuTime()) &&
		(sessionTime == that.getSessionTime()) &&
		(memoryUsed == that.getMemoryUsed()) &&
		(processLoadedTime == that.getProcessLoadedTime()) &&
		(processActiveTime == that.getProcessActiveTime());
	} else {
	    return false;
	}
    }

    /**
     * Clones this value.
     */
    
    public Object clone() {
	// The copy is built with the copy constructor rather than super.clone(), so a subclass must
	// override clone to keep its own type, as DefaultFees does.
	return new ResourceUsage(this);
    }
    
    /**
     * Returns a textual representation of the usage values.
     */
    
    public String toString() {
	// One "name = value" line per field, each ending in a newline. DefaultFees appends its own
	// lines after these.
	StringBuffer buffer = new StringBuffer();

	buffer.append("cpuTime = " + cpuTime + "\n");
	buffer.append("sessionTime = " + sessionTime + "\n");
	buffer.append("memoryUsed = " + memoryUsed + "\n");
	buffer.append("processLoadedTime = " + processLoadedTime + "\n");
	buffer.append("processActiveTime = " + processActiveTime + "\n");

	return buffer.toString();
    }

}
