/*
 * Defines short constants for status values, a protocol version, revision numbers and operation
 * codes; the class holds no instance state.
 */
package com.pelvaro.ima.Ext.policy;

public final class PolicyOpcodes {
    /**
     * Status values run 0 through 4 without gaps.
     */
    public static final short  STATUS_0 =0x0;
    public static final short  STATUS_1 =0x1;
    public static final short  STATUS_2 =0x2;
    public static final short  STATUS_3 =0x3;
    public static final short  STATUS_4 =0x4;
    /**
     * 0xBAD is 2989 in decimal, matching the name, and sits outside the 0 to 4 status range.
     */
    public static final short  CODE_2989 =0xBAD;
    /**
     * VERSION shares the value 1 with REVISION_1 and OPCODE_1, so a bare 1 alone cannot tell them
     * apart.
     */
    public static final short  VERSION =0x1;
    /**
     * Revisions are typed short, the same type as the rev parameter of the readFrom methods in
     * this package.
     */
    public static final short  REVISION_1 =   0x1;
    public static final short  REVISION_2 =   0x2;
    public static final short  REVISION_3 =   0x3;
    /**
     * OPCODE_n equals n for n from 1 to 38 (0x1 through 0x26), one per step.
     */
    public static final short  OPCODE_1 =   0x1;
    public static final short  OPCODE_2 =   0x2;
    public static final short  OPCODE_3 =   0x3;
    public static final short  OPCODE_4 =   0x4;
    public static final short  OPCODE_5 =   0x5;
    public static final short  OPCODE_6 =   0x6;
    public static final short  OPCODE_7 =   0x7;
    public static final short  OPCODE_8 =   0x8;
    public static final short  OPCODE_9 =   0x9;
    public static final short  OPCODE_10 =   0xA;
    public static final short  OPCODE_11 =   0xB;
    public static final short  OPCODE_12 =   0xC;
    public static final short  OPCODE_13 =   0xD;
    public static final short  OPCODE_14 =   0xE;
    public static final short  OPCODE_15 =   0xF;
    public static final short  OPCODE_16 =   0x10;
    public static final short  OPCODE_17 =   0x11;
    public static final short  OPCODE_18 =   0x12;
    public static final short  OPCODE_19 =   0x13;
    public static final short  OPCODE_20 =   0x14;
    public static final short  OPCODE_21 =   0x15;
    public static final short  OPCODE_22 =   0x16;
    public static final short  OPCODE_23 =   0x17;
    public static final short  OPCODE_24 =   0x18;
    public static final short  OPCODE_25 =   0x19;
    public static final short  OPCODE_26 =   0x1A;
    public static final short  OPCODE_27 =   0x1B;
    public static final short  OPCODE_28 =   0x1C;
    public static final short  OPCODE_29 =   0x1D;
    public static final short  OPCODE_30 =   0x1E;
    public static final short  OPCODE_31 =   0x1F;
    public static final short  OPCODE_32 =   0x20;
    public static final short  OPCODE_33 =   0x21;
    public static final short  OPCODE_34 =   0x22;
    public static final short  OPCODE_35 =   0x23;
    public static final short  OPCODE_36 =   0x24;
    public static final short  OPCODE_37 =   0x25;
    public static final short  OPCODE_38 =   0x26;
    /**
     * 0x201 is 513 in decimal, well past the consecutive run that ends at 38 (0x26).
     */
    public static final short  OPCODE_513 =   0x201;
 
    
}
