/*
 * Table of short reply-code constants whose names carry four hex digits and whose values are those
 * digits read as a 16-bit two's-complement short. Names at 0x8000 and above therefore hold
 * negative values: for example, 0x8001 = 32769, minus 65536, gives -32767. Names below 0x8000 stay
 * positive, as with 0x0539 = 1337.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class ReplyCodes {
    /**
     * The fields up to code8324 are not final, so they can be reassigned at runtime. Because they
     * are not constant variables, they cannot serve as switch case labels.
     */
    static public short code8001 = -32767;

    static public short code8002 = -32766;

    static public short code8006 = -32762;

    static public short code8008 = -32760;

    static public short code8009 = -32759;

    /**
     * 0x8010 = 32784, which gives -32752. The name's digits are hex, not decimal, which explains
     * the jump from code8009.
     */
    static public short code8010 = -32752;

    static public short code8011 = -32751;

    static public short code8020 = -32736;

    static public short code8022 = -32734;

    static public short code8012 = -32750;

    static public short code8015 = -32747;

    static public short code8024 = -32732;

    static public short code8028 = -32728;

    static public short code8100 = -32512;

    static public short code8200 = -32256;

    static public short code8301 = -31999;

    static public short code8302 = -31998;

    static public short code8101 = -32511;

    static public short code8103 = -32509;

    static public short code8104 = -32508;

    static public short code8105 = -32507;

    static public short code8306 = -31994;

    static public short code8308 = -31992;

    static public short code8310 = -31984;

    static public short code8311 = -31983;

    static public short code8321 = -31967;

    static public short code8312 = -31982;

    static public short code8324 = -31964;

    /**
     * From here on, the fields are final with constant initializers, so they are compile-time
     * constants usable as case labels.
     */
    static public final short code0003 = 3;

    static public final short code8381 = -31871;

    static public final short code8382 = -31870;

    static public final short code0106 = 262;

    static public final short code0406 = 1030;

    static public final short code8404 = -31740;

    static public final short code8405 = -31739;

    static public final short code8521 = -31455;

    static public final short code8102 = -32510;

    static public final short code0007 = 7;

    static public final short code8506 = -31482;

    static public final short code8508 = -31480;

    static public final short code8510 = -31472;

    static public final short code8524 = -31452;

    static public final short code0021 = 33;

    static public final short code8320 = -31968;

    static public final short code8017 = -32745;

    static public final short code8018 = -32744;

    /**
     * 0x08F1 = 2048 + 240 + 1 = 2289.
     */
    static public final short code08F1 = 2289;

    /**
     * 0x8848 = 34888, and 34888 - 65536 = -30648.
     */
    static public final short code8848 = -30648;

    static public final short code0539 = 1337;

    static public final short code8536 = -31434;

    static public final short code0023 = 35;

    static public final short code8309 = -31991;

    static public final short code8322 = -31966;

    static public final short code0025 = 37;

    static public final short code0540 = 1344;

    static public final short code8512 = -31470;

    static public final short code8013 = -32749;

    static public final short code8518 = -31464;

    static public final short code0026 = 38;

    static public final short code0027 = 39;

    static public final short code0527 = 1319;

    static public final short code8530 = -31440;

    static public final short code8533 = -31437;

    static public final short code8016 = -32746;

    static public final short code0550 = 1360;
}
