/*
 * Integer codes from KIND_0 to KIND_1000, each named after its own value. Codes 0 to 15 are
 * contiguous, then 19 and 20, then 22 to 42, 44, and 46 to 48. No constants exist for 16 to 18,
 * 21, 43 or 45.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.items;

/**
 * As interface fields, all of these are implicitly public static final, so any implementing class
 * can use them without qualification.
 */
public interface PolicyItemConstants
{
	static final int KIND_0 = 0;
	static final int KIND_1 = 1;
	static final int KIND_2 = 2;
	static final int KIND_3 = 3;
	static final int KIND_4 = 4;
	static final int KIND_5 = 5;
	static final int KIND_6 = 6;
	static final int KIND_7 = 7;
	static final int KIND_8 = 8;
	static final int KIND_9 = 9;
	static final int KIND_10 = 10;
	static final int KIND_11 = 11;
	static final int KIND_12 = 12;
	static final int KIND_13 = 13;
	static final int KIND_14 = 14;
	static final int KIND_15 = 15;	
	static final int KIND_19 = 19;
	static final int KIND_20 = 20;
	static final int KIND_22 = 22;
	static final int KIND_23 = 23;
	static final int KIND_24 = 24;
	static final int KIND_25 = 25;
	static final int KIND_26 = 26;
	static final int KIND_27 = 27;
	static final int KIND_28 = 28;
	static final int KIND_29 = 29;
	static final int KIND_30 = 30;
	static final int KIND_31 = 31;
	static final int KIND_32 = 32;
	static final int KIND_33 = 33;
	static final int KIND_34 = 34;
	static final int KIND_35 = 35;
	static final int KIND_36 = 36;
	static final int KIND_37 = 37;
	static final int KIND_38 = 38;
	static final int KIND_39 = 39;
	static final int KIND_40 = 40;
	static final int KIND_41 = 41;
	static final int KIND_42 = 42;
	static final int KIND_44 = 44;
	static final int KIND_46 = 46;
	static final int KIND_47 = 47;
	static final int KIND_48 = 48;
	
	/**
	 * KIND_1000 stands far apart from the rest, which all lie between 0 and 48, so a range check
	 * over 0–48 would not include it.
	 */
	static final int KIND_1000 = 1000;
}
