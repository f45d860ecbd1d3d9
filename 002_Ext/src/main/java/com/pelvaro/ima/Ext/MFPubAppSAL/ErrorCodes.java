/*
 * Holds the integer codes returned by this package's setters and tested by
 * AppErrorMessage.toString. PublishedApp returns ERROR_CODE_44 for any change once the object is
 * initialized and ERROR_CODE_41 for a title over 256 characters, while AppErrorMessage gives codes
 * 25, 26, 27, 31 to 34 and 36 their own text.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

/**
 * Class to represent a Published App Error codes.
 */
public class ErrorCodes
{
	/**
	 * Codes 01 to 40 form one run of consecutive values, each one above the last: ERROR_CODE_01 is
	 * -559083520 and ERROR_CODE_40 is -559083520 + 39 = -559083481, so a new code fits without
	 * shifting the others only at either end of the run.
	 */
	public final static int ERROR_CODE_01 = -559083520;
	public final static int ERROR_CODE_02 = -559083519;
	public final static int ERROR_CODE_03 = -559083518;
	public final static int ERROR_CODE_04 = -559083517;
	public final static int ERROR_CODE_05 = -559083516;
	public final static int ERROR_CODE_06 = -559083515;
	public final static int ERROR_CODE_07 = -559083514;
	public final static int ERROR_CODE_08 = -559083513;
	public final static int ERROR_CODE_09 = -559083512;
	public final static int ERROR_CODE_10 = -559083511;
	public final static int ERROR_CODE_11 = -559083510;
	public final static int ERROR_CODE_12 = -559083509;
	public final static int ERROR_CODE_13 = -559083508;
	public final static int ERROR_CODE_14 = -559083507;
	public final static int ERROR_CODE_15 = -559083506;
	public final static int ERROR_CODE_16 = -559083505;
	public final static int ERROR_CODE_17 = -559083504;
	public final static int ERROR_CODE_18 = -559083503;
	public final static int ERROR_CODE_19 = -559083502;
	public final static int ERROR_CODE_20 = -559083501;
	public final static int ERROR_CODE_21 = -559083500;
	public final static int ERROR_CODE_22 = -559083499;
	public final static int ERROR_CODE_23 = -559083498;
	public final static int ERROR_CODE_24 = -559083497;
	public final static int ERROR_CODE_25 = -559083496;
	public final static int ERROR_CODE_26 = -559083495;
	public final static int ERROR_CODE_27 = -559083494;
	public final static int ERROR_CODE_28 = -559083493;
	public final static int ERROR_CODE_29 = -559083492;
	public final static int ERROR_CODE_30 = -559083491;
	public final static int ERROR_CODE_31 = -559083490;
	public final static int ERROR_CODE_32 = -559083489;
	public final static int ERROR_CODE_33 = -559083488;
	public final static int ERROR_CODE_34 = -559083487;
	public final static int ERROR_CODE_35 = -559083486;
	public final static int ERROR_CODE_36 = -559083485;
	public final static int ERROR_CODE_37 = -559083484;
	public final static int ERROR_CODE_38 = -559083483;
	public final static int ERROR_CODE_39 = -559083482;
	public final static int ERROR_CODE_40 = -559083481;
	/**
	 * Codes 41 to 53 form a second consecutive run starting at -2145578752, and ERROR_CODE_53 is
	 * that value plus 12, -2145578740. The two runs do not overlap, so a value's run tells which
	 * group it belongs to.
	 */
	public final static int ERROR_CODE_41 = -2145578752;
    public final static int ERROR_CODE_42 = -2145578751;
	public final static int ERROR_CODE_43 = -2145578750;
	public final static int ERROR_CODE_44 = -2145578749;
	public final static int ERROR_CODE_45 = -2145578748;
	public final static int ERROR_CODE_46 = -2145578747;
	public final static int ERROR_CODE_47 = -2145578746;
	public final static int ERROR_CODE_48 = -2145578745;
	public final static int ERROR_CODE_49 = -2145578744;
	public final static int ERROR_CODE_50 = -2145578743;
	public final static int ERROR_CODE_51 = -2145578742;
	public final static int ERROR_CODE_52 = -2145578741;
	public final static int ERROR_CODE_53 = -2145578740;
}
