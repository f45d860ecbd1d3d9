/*
 * Holds a flat table of short command identifiers, each named after its own numeric value, with no
 * behaviour of its own; callers compare or pass these constants instead of literals.
 */
package com.pelvaro.ima.Ext.Framework.codes;

public class CommandCodes
{
    public static final short CMD_11 = 11;
    public static final short CMD_12 = 12;
    public static final short CMD_9 = 9;
    public static final short CMD_400 = 400;
    public static final short CMD_292 = 292;
    public static final short CMD_295 = 295;
    public static final short CMD_900 = 900;
    public static final short CMD_950 = 950;
    
    public static final short CMD_256 = 256;
    public static final short CMD_257 = 257;
    public static final short CMD_258 = 258;
    public static final short CMD_265 = 265;
    public static final short CMD_293 = 293;
    public static final short CMD_23 = 23;
    public static final short CMD_25 = 25;
    public static final short CMD_309 = 309;
    
    public static final short CMD_294 = 294;

    public static final short CMD_44 = 44;
    public static final short CMD_45 = 45;
    public static final short CMD_46 = 46;

    public static final short CMD_112 = 112;

    public static final short CMD_115 = 115;
	public static final short CMD_116 = 116;
	public static final short CMD_117 = 117;
	public static final short CMD_118 = 118;
	public static final short CMD_402 = 402;
	public static final short CMD_403 = 403;

    public static final short CMD_272 = 272;

    public static final short CMD_2 = 2;

    public static final short CMD_354 = 354;
    public static final short CMD_361 = 361;
    public static final short CMD_362 = 362;
    public static final short CMD_363 = 363;
    public static final short CMD_34 = 34;
    
   	/**
   	 * Written in hexadecimal: 0x220 is 544 and 0x221 is 545, matching the names.
   	 */
   	public static final short CMD_544 = 0x220;
	public static final short CMD_545 = 0x221;
	
	/**
	 * 0x0FFF is 4095, the largest value in this class; every constant here lies well inside the
	 * short range of -32768 to 32767, so the short type truncates none of them.
	 */
	public static final short CMD_4095 = 0x0FFF;
} // End CommandCode
