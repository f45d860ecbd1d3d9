/*
 * Gathers the short codes that tag the plug-in's packets, as public static fields. No two fields
 * share a value, and every value fits a short without a cast. The fields fall into two groups with
 * different rules, described at the first member of each group.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

/**
  *	<p>Class containing the packet codes used by the plug-in.</p>
  */
public class PacketCodes
{
    /**
     * CODE_01 to CODE_28 are not final: any class may reassign them at run time, every read
     * fetches the current value, and they cannot serve as case labels in a switch statement.
     */
    public static short CODE_01 = -32767;
    public static short CODE_02 = -32766;
    public static short CODE_03 = -32762;
    public static short CODE_04 = -32760;
    public static short CODE_05 = -32759;
    public static short CODE_06 = -32752;
    public static short CODE_07 = -32751;
    public static short CODE_08 = -32736;
    public static short CODE_09 = -32734;
    public static short CODE_10 = -32750;
    public static short CODE_11 = -32747;
    public static short CODE_12 = -32732;
    public static short CODE_13 = -32728;
    public static short CODE_14 = -32512;
    public static short CODE_15 = -32256;
    public static short CODE_16 = -31999;
    public static short CODE_17 = -31998;
    public static short CODE_18 = -32511;
    public static short CODE_19 = -32509;
    public static short CODE_20 = -32508;
    public static short CODE_21 = -32507;
    public static short CODE_22 = -31994;
    public static short CODE_23 = -31992;
    public static short CODE_24 = -31984;
    public static short CODE_25 = -31983;
    public static short CODE_26 = -31967;
    public static short CODE_27 = -31982;
    public static short CODE_28 = -31964;
    /**
     * CODE_29 onward are final compile-time constants: they can be case labels, and classes
     * compiled against them embed the values, so a changed value reaches those classes only after
     * they are recompiled too.
     */
    public static final short CODE_29 = 0x0003;
    public static final short CODE_30 = -31871;
    public static final short CODE_31 = -31870;
    public static final short CODE_32 = 262;
    public static final short CODE_33 = 1030;
    public static final short CODE_34 = -31740;
    public static final short CODE_35 = -31739;
    public static final short CODE_36 = -31455;
    public static final short CODE_37 = -32510;
    public static final short CODE_38 = 7;
    public static final short CODE_39 = -31482;
    public static final short CODE_40 = -31480;
    public static final short CODE_41 = -31472;
    public static final short CODE_42 = -31452;
    public static final short CODE_43 = 33;
    public static final short CODE_44 = -31968;
    public static final short CODE_45 = -32745;
    public static final short CODE_46 = -32744;
    public static final short CODE_47 = 2289;
    public static final short CODE_48 = -30648;
    public static final short CODE_49 = -31406;
    public static final short CODE_50 = -31404;
    public static final short CODE_51 = -31402;
    public static final short CODE_52 = 1337;
    public static final short CODE_53 = -31434;
    public static final short CODE_54 = 35;
    public static final short CODE_55 = -31991;
    public static final short CODE_56 = -31936;
    public static final short CODE_57 = -31966;
    public static final short CODE_58 = -31935;
    public static final short CODE_59 = 37;
    public static final short CODE_60 = 1344;
    public static final short CODE_61 = -31470;
    public static final short CODE_62 = -32749;
    public static final short CODE_63 = -31464;
    public static final short CODE_64 = -31392;
    public static final short CODE_65 = -31391;
    public static final short CODE_66 = 1378;
    public static final short CODE_67 = 38;
    public static final short CODE_68 = 39;
    public static final short CODE_69 = 1319;
    public static final short CODE_70 = -31440;
    public static final short CODE_71 = -31437;
    public static final short CODE_72 = -32746;
    public static final short CODE_73 = 1360;
}
