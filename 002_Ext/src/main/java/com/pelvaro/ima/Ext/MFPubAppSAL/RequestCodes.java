/*
 * Names short request codes, and each constant's name gives in decimal the value written here in
 * hex. The values fall into a low group, a group offset by 0x100, a group at 0x1000 and a further
 * low group.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

/**
 * Request codes.
*/
public class RequestCodes
{
    public static final short CODE_1 = (short)0x0001;
    public static final short CODE_2 = (short)0x0002;
    public static final short CODE_3 = (short)0x0003;
    public static final short CODE_4 = (short)0x0004;
    public static final short CODE_5 = (short)0x0005;
    public static final short CODE_6 = (short)0x0006;
    public static final short CODE_7 = (short)0x0007;
    public static final short CODE_8 = (short)0x0008;
    public static final short CODE_13 = (short)0x000d;
    public static final short CODE_16 = (short)0x0010;
    public static final short CODE_18 = (short)0x0012;
    public static final short CODE_22 = (short)0x0016;
    public static final short CODE_23 = (short)0x0017;    
    /**
     * Each code from 257 to 279 is a low code plus 256, for example CODE_257 = 1 + 256, CODE_269 =
     * 13 + 256 and CODE_279 = 23 + 256, and every code from CODE_1 to CODE_23 above has such a
     * partner.
     */
    public static final short CODE_257 = (short)0x0101;
    public static final short CODE_258 = (short)0x0102;
    public static final short CODE_259 = (short)0x0103;
    public static final short CODE_260 = (short)0x0104;
    public static final short CODE_261 = (short)0x0105;
    public static final short CODE_262 = (short)0x0106;
    public static final short CODE_263 = (short)0x0107;
    public static final short CODE_264 = (short)0x0108;    
    public static final short CODE_269 = (short)0x010d;
    public static final short CODE_272 = (short)0x0110;
    public static final short CODE_274 = (short)0x0112;    
    public static final short CODE_278 = (short)0x0116;
    public static final short CODE_279 = (short)0x0117;
    /**
     * CODE_311 is 55 + 256, so it pairs with CODE_55 further down rather than with the codes above
     * it.
     */
    public static final short CODE_311 = (short)0x0137;    
    public static final short CODE_4096 = (short)0x1000;
    public static final short CODE_4097 = (short)0x1001;
    public static final short CODE_4098 = (short)0x1002;    
    /**
     * This 0x001a to 0x003f group comes after the larger values in the file but is numerically
     * below CODE_257, so the order in the file is not numeric order.
     */
    public static final short CODE_26 = (short)0x001a;
    public static final short CODE_27 = (short)0x001b;
    public static final short CODE_28 = (short)0x001c;
    public static final short CODE_29 = (short)0x001d;
    public static final short CODE_30 = (short)0x001e;
    public static final short CODE_31 = (short)0x001f;
    public static final short CODE_32 = (short)0x0020;    
    public static final short CODE_48 = (short)0x0030;
    public static final short CODE_49 = (short)0x0031;    
    public static final short CODE_55 = (short)0x0037;
    public static final short CODE_56 = (short)0x0038;    
    public static final short CODE_57 = (short)0x0039;
    public static final short CODE_58 = (short)0x003a;
    public static final short CODE_62 = (short)0x003e;
    public static final short CODE_63 = (short)0x003f;
}
