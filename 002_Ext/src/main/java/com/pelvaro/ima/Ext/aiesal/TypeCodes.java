/*
 * Lists short constants named TAG_n, each equal to its odd number n, from 1 to 75 in steps of two.
 * Each hex literal is that same number written in base 16, for example 0x0B is 11.
 */
package com.pelvaro.ima.Ext.aiesal;

public class TypeCodes
{
	public static final short TAG_1 = 0x01;

	public static final short TAG_3 = 0x03;

	public static final short TAG_5 = 0x05;

	public static final short TAG_7 = 0x07;

	/**
	 * ItemRecord's ResourceTreeNode constructor passes this tag to findValue to get the item's id.
	 */
	public static final short TAG_9 = 0x09;

	public static final short TAG_11 = 0x0B;

	public static final short TAG_13 = 0x0D;

	public static final short TAG_15 = 0x0F;

	public static final short TAG_17 = 0x11;

	public static final short TAG_19 = 0x13;

	public static final short TAG_21 = 0x15;

	public static final short TAG_23 = 0x17;

	public static final short TAG_25 = 0x19;

	public static final short TAG_27 = 0x1B;

	public static final short TAG_29 = 0x1D;

	public static final short TAG_31 = 0x1F;

	public static final short TAG_33 = 0x21;

	public static final short TAG_35 = 0x23;

	public static final short TAG_37 = 0x25;

	public static final short TAG_39 = 0x27;

	public static final short TAG_41 = 0x29;

	public static final short TAG_43 = 0x2B;

	public static final short TAG_45 = 0x2D;

	public static final short TAG_47 = 0x2F;

	public static final short TAG_49 = 0x31;

	public static final short TAG_51 = 0x33;

	public static final short TAG_53 = 0x35;

	public static final short TAG_55 = 0x37;
	
	public static final short TAG_57 = 0x39;
	
	public static final short TAG_59 = 0x3B;
	
	public static final short TAG_61 = 0x3D;
	
	public static final short TAG_63 = 0x3F;
	
	public static final short TAG_65 = 0x41;
	
	public static final short TAG_67 = 0x43;
	
	public static final short TAG_69 = 0x45;
	
	public static final short TAG_71 = 0x47;
	
	public static final short TAG_73 = 0x49;
	
	/**
	 * The hex literal is an int constant, and it narrows to short without a cast because it is in
	 * range. Any new tag must fit in -32768 to 32767.
	 */
	public static final short TAG_75 = 0x4B;
}
