package com.pelvaro.ima.Ext.LMSRules;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Scheduling rule definition.
 *
 * @see  RuleBase
 *
 */
public class Scheduling extends RuleBase {
	long[] dayMasks;
	int weekOffset;
	static final int FLAG_ONE	= 0x02;
	static final int FLAG_TWO	= 0x04;
	int selectedIndex = -1;
	String name;

	public Scheduling() {
		ruleName = "Scheduling";
		ruleId = 5;
		dayMasks = new long[7]; // one mask per day of the week
		weekOffset = 0;
        
		// Every day starts with the same default mask.
		for(int i=0;i<7;i++) {
		    dayMasks[i] = 0xFFFFF0000L;
		}
	}

	/**
	 * This rule uses the SchedulingPanel to view and edit its properties.
	 *
	 * @see  SchedulingPanel
	 */
	public String getPanelClassName() { 
		return "com.pelvaro.ima.Ext.LMSRules.SchedulingPanel";
	}

	// assumes order written is order read.
	public byte[] saveState() {
		byte[] bd = null;
		// Layout is seven masks as longs, then weekOffset and selectedIndex as ints, each
		// byte-swapped into little-endian: 7*8+4+4 = 64 bytes. Returns null if a write fails.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(64);
		DataOutputStream dos = new DataOutputStream(baos);
        
		try {
			for(int i=0;i<7;i++) {
			    dos.writeLong(swapLong(dayMasks[i]));
			}
			dos.writeInt(swapInt(weekOffset));
			dos.writeInt(swapInt(selectedIndex));
			bd = baos.toByteArray();
		} catch(IOException e) {
            
		}
		return bd;
	}
    
	public void loadState(short ver, byte[] data) {
		// The version is ignored and null data changes nothing. If data is shorter than 64 bytes,
		// fields read before the end take new values and the rest keep their old ones.
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			StringBuffer str = new StringBuffer();
	        
			try {
				for(int i=0;i<7;i++) {
				    dayMasks[i] = swapLong(dis.readLong());
				}
				weekOffset = swapInt(dis.readInt());
				selectedIndex = swapInt(dis.readInt());
			} catch(EOFException e) {
			} catch(IOException e) {
			}
		} // end if
	}
    
	// Read the entire schedule in from the panel
	public void readFromPanel() {
		int i;

		for(i=0;i<7;i++) {
		    // The panel must be a SchedulingPanel, or this throws ClassCastException.
		    dayMasks[i] = ((SchedulingPanel)panel).getSelectionMask(i);
		}
		// weekOffset is always reset to 0, and selectedIndex is left unchanged.
		weekOffset = 0;
	}
    
	// Write out the entire schedule to the panel
	public void writeToPanel() {
		writeSchedule();
	}
    
	public void writeSchedule() {
    	for(int i=0;i<7;i++) {
    	    ((SchedulingPanel)panel).setSelectionMask(i, dayMasks[i]);
    	}
	}
	
	
}
