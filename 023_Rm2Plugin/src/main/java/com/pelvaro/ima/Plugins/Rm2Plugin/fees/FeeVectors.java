package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wraps the fee entries of a profile into a set of parallel collections
 * holding the names, scheduling data and resource usage fees.
 */

public class FeeVectors {

	/**
	 * names and the five charge vectors hold one element per entry, in entry order. The four
	 * schedule vectors receive each entry's schedule lists appended in that same order.
	 */
	private Vector names;

    private Vector firstValues;
    
    private Vector secondValues;
    
    private Vector thirdValues;
    
    private Vector fourthValues;
    
    private Vector cpuTimes;

    private Vector sessionTimes;

    private Vector memoryUsages;

    private Vector processLoadedTimes;

    private Vector processActiveTimes;

    /**
     * Constructs an empty collection.
     */
    
    public FeeVectors() {
		// All ten vectors start empty, with capacity 0.
		names = new Vector(0);
		firstValues = new Vector(0);
		secondValues = new Vector(0);
		thirdValues = new Vector(0);
		fourthValues = new Vector(0);
		cpuTimes = new Vector(0);
		sessionTimes = new Vector(0);
		memoryUsages = new Vector(0);
		processLoadedTimes = new Vector(0);
		processActiveTimes = new Vector(0);
    }

    /**
     * Creates a new instance with all the values read from a collection
     * of fee entries.
     */
    
    public FeeVectors(Vector entries) {
		// entries must be non-null and contain only FeeEntry objects with non-null zone and usage.
		// Capacity assumes seven schedule values per entry; for 3 entries, the schedule vectors
		// start at 21 and the others at 3.
		int size = entries.size(); // number of entries
		names = new Vector(size);
		firstValues = new Vector(7 * size); // 7 days per entry
		secondValues = new Vector(7 * size);
		thirdValues = new Vector(7 * size);
		fourthValues = new Vector(7 * size);
		cpuTimes = new Vector(size);
		sessionTimes = new Vector(size);
		memoryUsages = new Vector(size);
		processLoadedTimes = new Vector(size);
		processActiveTimes = new Vector(size);

		Iterator i = entries.iterator();
		while (i.hasNext()) {
			FeeEntry entry = (FeeEntry) i.next();

			names.add(entry.getName());

			WeekSchedule sc = entry.getZone();
			// Each vector gets the whole list from the schedule, so entry i's values follow entry
			// i-1's.
			firstValues.addAll(sc.getStartFlags());
			secondValues.addAll(sc.getEndFlags());
			thirdValues.addAll(sc.getStartTimes());
			fourthValues.addAll(sc.getEndTimes());

			ResourceUsage ru = entry.getUsage();
			// Charges are stored boxed as Long, so readers must cast elements to Long.
			cpuTimes.add(new Long(ru.getCpuTime()));
			sessionTimes.add(new Long(ru.getSessionTime()));
			memoryUsages.add(new Long(ru.getMemoryUsed()));
			processLoadedTimes.add(new Long(ru.getProcessLoadedTime()));
			processActiveTimes.add(new Long(ru.getProcessActiveTime()));
		}
    }

    /**
     * Returns the names of fee entries.
     */
    
    public Vector getNames() {
		// These getters return the internal vectors, not copies, so changing one changes this
		// object.
		return names;
    }

    /**
     * Returns the first flags of the scheduling information.
     */
    
    public Vector getFirstValues() {
		return firstValues;
    }

    /**
     * Returns the second flags of the scheduling information.
     */
    
    public Vector getSecondValues() {
		return secondValues;
    }
		
    /**
     * Returns the first time values of the scheduling information.
     */
    
    public Vector getThirdValues() {
		return thirdValues;
    }

    /**
     * Returns the second time values of the scheduling information.
     */
    
    public Vector getFourthValues() {
		return fourthValues;
    }

    /**
     * Returns the CPU time charges.
     */
    
    public Vector getCpuTimes() {
		return cpuTimes;
    }

    /**
     * Returns the session time charges.
     */
	
    public Vector getSessionTimes() {
		return sessionTimes;
    }
		
    /**
     * Returns the memory usage fees.
     */
    
    public Vector getMemoryUsages() {
		return memoryUsages;
    }

    /**
     * Returns the process loaded charges.
     */
    
    public Vector getProcessLoadedTimes() {
		return processLoadedTimes;
    }

    /**
     * Returns the process active charges.
     */
    
    public Vector getProcessActiveTimes() {
		return processActiveTimes;
    }

    public static void reset(Vector vector) {
    }

}
