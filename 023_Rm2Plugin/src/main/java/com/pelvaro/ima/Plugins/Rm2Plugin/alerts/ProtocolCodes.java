/*
 * Holds protocol code constants of short, int and byte types. Several names share one value, and a
 * few runs are not in ascending order against their names. Because these are compile-time
 * constants, callers inline the values, so changing one means recompiling every class that uses
 * it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class ProtocolCodes {
    public static final short PROTOCOL_CODE_001 = 1;

    public static final short PROTOCOL_CODE_002 = 2;

    public static final short PROTOCOL_CODE_003 = 3;

    public static final short PROTOCOL_CODE_004 = 4;

    public static final short PROTOCOL_CODE_005 = 5;

    public static final short PROTOCOL_CODE_006 = 6;

    public static final short PROTOCOL_CODE_007 = 8;

    public static final short PROTOCOL_CODE_008 = 9;

    public static final short PROTOCOL_CODE_009 = 10;

    public static final short PROTOCOL_CODE_010 = 11;

    public static final short PROTOCOL_CODE_011 = 12;

    public static final short PROTOCOL_CODE_012 = 13;

    public static final short PROTOCOL_CODE_013 = 14;

    public static final short PROTOCOL_CODE_014 = 15;

    public static final short PROTOCOL_CODE_015 = 16;

    public static final short PROTOCOL_CODE_016 = 17;

    public static final short PROTOCOL_CODE_017 = 18;

    public static final short PROTOCOL_CODE_018 = 19;

    public static final short PROTOCOL_CODE_019 = 20;

    public static final short PROTOCOL_CODE_020 = 21;

    /**
     * Out of sequence: code 021 is 24, while codes 022 and 023 are 22 and 23.
     */
    public static final short PROTOCOL_CODE_021 = 24;

    public static final short PROTOCOL_CODE_022 = 22;

    public static final short PROTOCOL_CODE_023 = 23;

    /**
     * 4610 sits far from the neighbouring small codes, though it still fits within a short.
     */
    public static final short PROTOCOL_CODE_024 = 4610;

    /**
     * Codes 025 and 026 are swapped relative to value order: 26, then 25.
     */
    public static final short PROTOCOL_CODE_025 = 26;

    public static final short PROTOCOL_CODE_026 = 25;

    public static final short PROTOCOL_CODE_027 = 30;

    /**
     * Codes 028 to 033 are ints running 0 to 5, in step with their names.
     */
    public static final int PROTOCOL_CODE_028 = 0;

    public static final int PROTOCOL_CODE_029 = 1;

    public static final int PROTOCOL_CODE_030 = 2;

    public static final int PROTOCOL_CODE_031 = 3;

    public static final int PROTOCOL_CODE_032 = 4;

    public static final int PROTOCOL_CODE_033 = 5;

    /**
     * Codes 034 to 039 run 4096 to 4100, then jump to 4125. Codes 034 to 037 repeat the values of
     * 040 to 043 and of 076 to 079, so these names cannot appear as labels in the same switch.
     */
    public static final short PROTOCOL_CODE_034 = 4096;

    public static final short PROTOCOL_CODE_035 = 4097;

    public static final short PROTOCOL_CODE_036 = 4098;

    public static final short PROTOCOL_CODE_037 = 4099;

    public static final short PROTOCOL_CODE_038 = 4100;

    public static final short PROTOCOL_CODE_039 = 4125;

    public static final short PROTOCOL_CODE_040 = 4096;

    public static final short PROTOCOL_CODE_041 = 4097;

    public static final short PROTOCOL_CODE_042 = 4098;

    public static final short PROTOCOL_CODE_043 = 4099;

    /**
     * Codes 044 to 051 are single-bit values 1, 4, 8 and so on up to 256, with 2 absent. Any of
     * them can therefore be OR-ed together and tested with a mask without overlap.
     */
    public static final int PROTOCOL_CODE_044 = 1;

    public static final int PROTOCOL_CODE_045 = 4;

    public static final int PROTOCOL_CODE_046 = 8;

    public static final int PROTOCOL_CODE_047 = 16;

    public static final int PROTOCOL_CODE_048 = 32;

    public static final int PROTOCOL_CODE_049 = 64;

    public static final int PROTOCOL_CODE_050 = 128;

    public static final int PROTOCOL_CODE_051 = 256;

    public static final byte PROTOCOL_CODE_052 = 0;

    public static final byte PROTOCOL_CODE_053 = 1;

    /**
     * Codes 054 to 060 repeat the bit values 4 to 256 of codes 045 to 051.
     */
    public static final int PROTOCOL_CODE_054 = 4;

    public static final int PROTOCOL_CODE_055 = 8;

    public static final int PROTOCOL_CODE_056 = 16;

    public static final int PROTOCOL_CODE_057 = 32;

    public static final int PROTOCOL_CODE_058 = 64;

    public static final int PROTOCOL_CODE_059 = 128;

    public static final int PROTOCOL_CODE_060 = 256;

    /**
     * Codes 061 to 068 are bytes running 0 to 7.
     */
    public static final byte PROTOCOL_CODE_061 = 0;

    public static final byte PROTOCOL_CODE_062 = 1;

    public static final byte PROTOCOL_CODE_063 = 2;

    public static final byte PROTOCOL_CODE_064 = 3;

    public static final byte PROTOCOL_CODE_065 = 4;

    public static final byte PROTOCOL_CODE_066 = 5;

    public static final byte PROTOCOL_CODE_067 = 6;

    public static final byte PROTOCOL_CODE_068 = 7;

    /**
     * Codes 069 to 075 are shorts running 81 to 87.
     */
    public static final short PROTOCOL_CODE_069 = 81;

    public static final short PROTOCOL_CODE_070 = 82;

    public static final short PROTOCOL_CODE_071 = 83;

    public static final short PROTOCOL_CODE_072 = 84;

    public static final short PROTOCOL_CODE_073 = 85;

    public static final short PROTOCOL_CODE_074 = 86;

    public static final short PROTOCOL_CODE_075 = 87;

    /**
     * From 076 the codes climb by one, from 4096 to 4123 at code 103. They share 4096 to 4100 with
     * codes 034 to 038.
     */
    public static final short PROTOCOL_CODE_076 = 4096;

    public static final short PROTOCOL_CODE_077 = 4097;

    public static final short PROTOCOL_CODE_078 = 4098;

    public static final short PROTOCOL_CODE_079 = 4099;

    public static final short PROTOCOL_CODE_080 = 4100;

    public static final short PROTOCOL_CODE_081 = 4101;

    public static final short PROTOCOL_CODE_082 = 4102;

    public static final short PROTOCOL_CODE_083 = 4103;

    public static final short PROTOCOL_CODE_084 = 4104;

    public static final short PROTOCOL_CODE_085 = 4105;

    public static final short PROTOCOL_CODE_086 = 4106;

    public static final short PROTOCOL_CODE_087 = 4107;

    public static final short PROTOCOL_CODE_088 = 4108;

    public static final short PROTOCOL_CODE_089 = 4109;

    public static final short PROTOCOL_CODE_090 = 4110;

    public static final short PROTOCOL_CODE_091 = 4111;

    public static final short PROTOCOL_CODE_092 = 4112;

    public static final short PROTOCOL_CODE_093 = 4113;

    public static final short PROTOCOL_CODE_094 = 4114;

    public static final short PROTOCOL_CODE_095 = 4115;

    public static final short PROTOCOL_CODE_096 = 4116;

    public static final short PROTOCOL_CODE_097 = 4117;

    public static final short PROTOCOL_CODE_098 = 4118;

    public static final short PROTOCOL_CODE_099 = 4119;

    public static final short PROTOCOL_CODE_100 = 4120;

    public static final short PROTOCOL_CODE_101 = 4121;

    public static final short PROTOCOL_CODE_102 = 4122;

    public static final short PROTOCOL_CODE_103 = 4123;

    /**
     * Codes 104 to 106 break order: 4126, 4127, then 4124. The value 4125 is used only by code
     * 039.
     */
    public static final short PROTOCOL_CODE_104 = 4126;

    public static final short PROTOCOL_CODE_105 = 4127;

    public static final short PROTOCOL_CODE_106 = 4124;

    /**
     * Codes 107 to 111 skip values and end out of order, with 4140 before 4138.
     */
    public static final short PROTOCOL_CODE_107 = 4133;

    public static final short PROTOCOL_CODE_108 = 4135;

    public static final short PROTOCOL_CODE_109 = 4137;

    public static final short PROTOCOL_CODE_110 = 4140;

    public static final short PROTOCOL_CODE_111 = 4138;
}
