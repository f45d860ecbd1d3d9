/*
 * Holds short service code constants. Many values repeat under different names, so a code read
 * back cannot be mapped to a single name, and duplicated names cannot share one switch.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class ServiceCodes {
    /**
     * SERVICE_CODE_01 and SERVICE_CODE_03 are both 4096.
     */
    public static final short SERVICE_CODE_01 = 4096;

    public static final short SERVICE_CODE_02 = 0;

    public static final short SERVICE_CODE_03 = 4096;

    public static final short SERVICE_CODE_04 = 1;

    public static final short SERVICE_CODE_05 = 2;

    /**
     * Apart from the small runs, values rise in blocks: 16 to 21, 32 to 36, 48 to 55, then 64, 65,
     * 80 and 81.
     */
    public static final short SERVICE_CODE_06 = 16;

    public static final short SERVICE_CODE_07 = 17;

    public static final short SERVICE_CODE_08 = 18;

    public static final short SERVICE_CODE_09 = 19;

    /**
     * Codes 10 to 15 run 0 to 5. The low values 0 to 3 recur under codes 02, 04, 05, 20 to 23 and
     * 35 to 40.
     */
    public static final short SERVICE_CODE_10 = 0;

    public static final short SERVICE_CODE_11 = 1;

    public static final short SERVICE_CODE_12 = 2;

    public static final short SERVICE_CODE_13 = 3;

    public static final short SERVICE_CODE_14 = 4;

    public static final short SERVICE_CODE_15 = 5;

    public static final short SERVICE_CODE_16 = 20;

    public static final short SERVICE_CODE_17 = 21;

    public static final short SERVICE_CODE_18 = 32;

    public static final short SERVICE_CODE_19 = 33;

    public static final short SERVICE_CODE_20 = 0;

    public static final short SERVICE_CODE_21 = 1;

    public static final short SERVICE_CODE_22 = 0;

    public static final short SERVICE_CODE_23 = 1;

    public static final short SERVICE_CODE_24 = 34;

    public static final short SERVICE_CODE_25 = 35;

    public static final short SERVICE_CODE_26 = 36;

    public static final short SERVICE_CODE_27 = 48;

    public static final short SERVICE_CODE_28 = 49;

    public static final short SERVICE_CODE_29 = 50;

    public static final short SERVICE_CODE_30 = 51;

    public static final short SERVICE_CODE_31 = 52;

    public static final short SERVICE_CODE_32 = 53;

    public static final short SERVICE_CODE_33 = 54;

    public static final short SERVICE_CODE_34 = 55;

    public static final short SERVICE_CODE_35 = 0;

    public static final short SERVICE_CODE_36 = 1;

    public static final short SERVICE_CODE_37 = 0;

    public static final short SERVICE_CODE_38 = 1;

    public static final short SERVICE_CODE_39 = 2;

    public static final short SERVICE_CODE_40 = 3;

    public static final short SERVICE_CODE_41 = 64;

    public static final short SERVICE_CODE_42 = 65;

    public static final short SERVICE_CODE_43 = 80;

    public static final short SERVICE_CODE_44 = 81;

    /**
     * Codes 45 to 47 are 4144 to 4146, far above the other values.
     */
    public static final short SERVICE_CODE_45 = 4144;

    public static final short SERVICE_CODE_46 = 4145;

    public static final short SERVICE_CODE_47 = 4146;

}
