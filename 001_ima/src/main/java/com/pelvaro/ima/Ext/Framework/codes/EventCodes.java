/*
 * Defines short event identifiers named after their values, in two groups: a block from 16384 up
 * to 20479, and small ids from -1 to 68 with 256 placed among them. They are static final
 * primitives set from literals, so they are compile-time constants that javac copies into every
 * class using them, and changing a value means recompiling those callers.
 */
package com.pelvaro.ima.Ext.Framework.codes;

public class EventCodes
{
	//---
	//Event ID codes
	//---
	public static final short EVENT_16384	= 16384;
	public static final short EVENT_16385	= 16385;
	public static final short EVENT_16386	= 16386;
	public static final short EVENT_16387	= 16387;
	public static final short EVENT_16388	= 16388;
	public static final short EVENT_16390	= 16390;
	public static final short EVENT_20479	= 20479;
	
	// Event IDs
	public static final short EVENT_MINUS_1= -1;
	public static final short EVENT_0	= 0;
	public static final short EVENT_1	= 1;
	public static final short EVENT_2	= 2;
	public static final short EVENT_3	= 3;
	public static final short EVENT_4	= 4;
	public static final short EVENT_5	= 5;
	public static final short EVENT_6	= 6;
	public static final short EVENT_7	= 7;
	public static final short EVENT_8	= 8;
	public static final short EVENT_9	= 9;
	public static final short EVENT_10	= 10;
	public static final short EVENT_11	= 11;
	public static final short EVENT_12	= 12;
	public static final short EVENT_13	= 13;
	public static final short EVENT_14	= 14;
	public static final short EVENT_15	= 15;
	public static final short EVENT_16	= 16;
	public static final short EVENT_17	= 17;
	public static final short EVENT_18	= 18;
	public static final short EVENT_19	= 19;
	public static final short EVENT_20	= 20;
	public static final short EVENT_21	= 21;
	public static final short EVENT_22	= 22;
	public static final short EVENT_23	= 23;
	public static final short EVENT_24	= 24;
	public static final short EVENT_25	= 25;
	public static final short EVENT_26	= 26;
	public static final short EVENT_27	= 27;
	public static final short EVENT_28	= 28;
	public static final short EVENT_29	= 29;
	public static final short EVENT_30	= 30;
	public static final short EVENT_31	= 31;
	public static final short EVENT_32	= 32;
	public static final short EVENT_33	= 33;
	public static final short EVENT_34	= 34;
	public static final short EVENT_35	= 35;
	public static final short EVENT_36	= 36;
	public static final short EVENT_37	= 37;
	public static final short EVENT_38	= 38;
	public static final short EVENT_39	= 39;

	public static final short EVENT_40	= 40;
	public static final short EVENT_41	= 41;
	public static final short EVENT_42	= 42;
	public static final short EVENT_43	= 43;
	/**
	 * 256 is listed here among the small ids but is not part of the 40 to 43 sequence.
	 */
	public static final short EVENT_256	= 256;
	
	public static final short EVENT_45	= 45;
	/**
	 * EVENT_45, EVENT_45_2, EVENT_45_3 and EVENT_45_4 all hold 45, so an equality test cannot tell
	 * them apart and a switch can use only one of them as a case label.
	 */
	public static final short EVENT_45_2	= 45;
	public static final short EVENT_47	= 47;
	public static final short EVENT_48	= 48;
	
	public static final short EVENT_45_3	= 45;
	public static final short EVENT_50	= 50;
	
	public static final short EVENT_45_4	= 45;
	public static final short EVENT_52	= 52;
	public static final short EVENT_53	= 53;
	public static final short EVENT_54	= 54;
	public static final short EVENT_55	= 55;
	public static final short EVENT_56	= 56;
	public static final short EVENT_57	= 57;
	public static final short EVENT_58	= 58;
	public static final short EVENT_59	= 59;
	
	public static final short EVENT_60	= 60;
	public static final short EVENT_61	= 61;
	public static final short EVENT_62	= 62;
	public static final short EVENT_63	= 63;
	public static final short EVENT_64	= 64;
	public static final short EVENT_65	= 65;
	public static final short EVENT_66	= 66;
	public static final short EVENT_67	= 67;
	public static final short EVENT_68	= 68;

}
