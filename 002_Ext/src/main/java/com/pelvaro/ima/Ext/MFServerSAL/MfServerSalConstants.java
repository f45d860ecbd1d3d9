/*
 * Holds only public static final primitive constants and no methods: byte values from 0 to 23 with
 * two duplicate byte sets, int powers of two with the int extremes and -1, and short values from 8
 * up to 615. Each initializer is a constant expression, so javac copies the value into every class
 * that reads it, and such classes keep the old number until they are recompiled. Several names
 * share one value, so code that compares by value cannot tell those names apart.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

/**
 * The class has no instance state, so an instance would carry nothing; reads go through the class
 * name, as in MfServerSalConstants.byteCode5.
 */
public class MfServerSalConstants
{
	/**
	 * Each value from 0 to 23 lies inside a byte's range of -128 to 127, so the cast leaves it
	 * unchanged; the same cast on 200 would give -56.
	 */
	public static final byte byteCode0 = (byte) 0;
	public static final byte byteCode1 = (byte) 1;

	/**
	 * byteCode0 through byteCode23 are consecutive, so a test such as b >= byteCode0 && b <=
	 * byteCode23 accepts every one of them and nothing else.
	 */
	public static final byte byteCode2 = (byte) 2;
	public static final byte byteCode3 = (byte) 3;
	public static final byte byteCode4 = (byte) 4;
	public static final byte byteCode5 = (byte) 5;
	public static final byte byteCode6 = (byte) 6;
	public static final byte byteCode7 = (byte) 7;
	public static final byte byteCode8 = (byte) 8;
	public static final byte byteCode9 = (byte) 9;
	public static final byte byteCode10 = (byte) 10;
	public static final byte byteCode11 = (byte) 11;
	public static final byte byteCode12 = (byte) 12;
	public static final byte byteCode13 = (byte) 13;
	public static final byte byteCode14 = (byte) 14;
	public static final byte byteCode15 = (byte) 15;
	public static final byte byteCode16 = (byte) 16;
	public static final byte byteCode17 = (byte) 17;
	public static final byte byteCode18 = (byte) 18;
	public static final byte byteCode19 = (byte) 19;
	public static final byte byteCode20 = (byte) 20;
	public static final byte byteCode21 = (byte) 21;
	public static final byte byteCode22 = (byte) 22;
	public static final byte byteCode23 = (byte) 23;
	/**
	 * byteExtraCode3, byteExtraCode6 and byteExtraCode8 equal byteCode3, byteCode6 and byteCode8,
	 * so one switch cannot list both names of a pair as case labels, because javac rejects
	 * duplicate case constants.
	 */
	public static final byte byteExtraCode3 = (byte) 3;
	public static final byte byteExtraCode6 = (byte) 6;
	public static final byte byteExtraCode8 = (byte) 8;
	/**
	 * byteAltCode0 to byteAltCode9 repeat byteCode0 to byteCode9 value for value; a byte equal to
	 * 4 matches both byteAltCode4 and byteCode4, so an equality test alone cannot say which set
	 * was meant.
	 */
	public static final byte byteAltCode0 = (byte) 0;
	public static final byte byteAltCode1 = (byte) 1;
	public static final byte byteAltCode2 = (byte) 2;
	public static final byte byteAltCode3 = (byte) 3;
	public static final byte byteAltCode4 = (byte) 4;
	public static final byte byteAltCode5 = (byte) 5;
	public static final byte byteAltCode6 = (byte) 6;
	public static final byte byteAltCode7 = (byte) 7;
	public static final byte byteAltCode8 = (byte) 8;
	public static final byte byteAltCode9 = (byte) 9;

	/**
	 * intCode12, intCode0 and intCode32 equal shortCode12, intFlag0 and intFlag32 in value;
	 * comparing a short with intCode12 widens the short to int first, so a short 12 still matches.
	 */
	public static final int intCode12 = 12;
	public static final int intCode0 = 0;
	public static final int intCode32 = 32;
	/**
	 * intFlag0 sets no bit, so x & intFlag0 is always 0 and x | intFlag0 is always x.
	 */
	public static final int intFlag0 = 0;
	/**
	 * intFlag1 through intFlag4096 each set exactly one bit, 2 to the power 0 through 12, so they
	 * can be combined with | and tested with &: intFlag1 | intFlag4 gives 5, (5 & intFlag4) != 0
	 * holds, and 5 & intFlag2 is 0.
	 */
	public static final int intFlag1  = 1;
	public static final int intFlag2  = 2;
	public static final int intFlag4 = 4;
	public static final int intFlag8 = 8;
	public static final int intFlag16 = 16;
	public static final int intFlag32 = 32;
	public static final int intFlag64 = 64;
	public static final int intFlag128 = 128;
	public static final int intFlag256 = 256;
	/**
	 * Adding 1 to intMaxValue wraps silently to intMinValue, because Java int arithmetic does not
	 * throw on overflow; Math.addExact would throw ArithmeticException instead.
	 */
	public static final int intMaxValue = Integer.MAX_VALUE;
	/**
	 * Negating intMinValue gives intMinValue again, and Math.abs of it stays negative, because
	 * +2147483648 has no int representation.
	 */
	public static final int intMinValue = Integer.MIN_VALUE;
	/**
	 * intFlag512 to intFlag4096 continue the single-bit series from intFlag256 after the two
	 * extremes, so the file's order does not follow value.
	 */
	public static final int intFlag512 = 512;
	public static final int intFlag1024 = 1024;
	public static final int intFlag2048 = 2048;
	public static final int intFlag4096 = 4096;
	/**
	 * In two's complement, -1 has all 32 bits set, so x & intFlagNegOne returns x unchanged and x
	 * | intFlagNegOne returns -1 for any int x.
	 */
	public static final int intFlagNegOne = -1;
	/**
	 * Every short value here, up to 615, fits well inside a short's maximum of 32767; arithmetic
	 * on two shorts yields an int in Java, so storing a sum back into a short needs a cast.
	 */
	public static final short shortCode8 = 8;
	public static final short shortCode9 = 9;
	public static final short shortCode10 = 10;
	public static final short shortCode11 = 11;
	public static final short shortCode12 = 12;
	public static final short shortCode13 = 13;
	public static final short shortCode14 = 14;
	public static final short shortCode15 = 15;
	public static final short shortCode16 = 16;
	public static final short shortCode17 = 17;
	public static final short shortCode18 = 18;
	public static final short shortCode19 = 19;
	public static final short shortCode20 = 20;
	public static final short shortCode21 = 21;
	public static final short shortCode22 = 22;
	public static final short shortCode23 = 23;
	public static final short shortCode24 = 24;
	public static final short shortCode25 = 25;
	public static final short shortCode26 = 26;
	public static final short shortCode27 = 27;
	public static final short shortCode28 = 28;
	public static final short shortCode29 = 29;
	public static final short shortCode30 = 30;
	public static final short shortCode31 = 31;
	public static final short shortCode32 = 32;
	public static final short shortCode33 = 33;
	public static final short shortCode34 = 34;
	public static final short shortCode35 = 35;
	public static final short shortCode36 = 36;
	public static final short shortCode37 = 37;
	public static final short shortCode38 = 38;
	public static final short shortCode39 = 39;
	public static final short shortCode40 = 40;
	public static final short shortCode41 = 41;
	public static final short shortCode42 = 42;
	public static final short shortCode43 = 43;
	public static final short shortCode44 = 44;
	public static final short shortCode45 = 45;
	public static final short shortCode46 = 46;
	public static final short shortCode47 = 47;
	public static final short shortCode48 = 48;
	public static final short shortCode49 = 49;
	public static final short shortCode50 = 50;
	public static final short shortCode51 = 51;
	public static final short shortCode52 = 52;
	public static final short shortCode53 = 53;
	public static final short shortCode54 = 54;
	public static final short shortCode55 = 55;
	public static final short shortCode56 = 56;
	public static final short shortCode57 = 57;
	public static final short shortCode58 = 58;
	public static final short shortCode59 = 59;
	public static final short shortCode60 = 60;
	public static final short shortCode61 = 61;
	public static final short shortCode62 = 62;
	public static final short shortCode63 = 63;
	/**
	 * From here the short values stop being contiguous: 64 to 67 and 69 to 73 have no name, so a
	 * range test over these constants would also accept numbers that no constant here defines.
	 */
	public static final short shortCode68 = 68;
	public static final short shortCode74 = 74;
	public static final short shortCode75 = 75;
	public static final short shortCode76 = 76;
	public static final short shortCode77 = 77;
	public static final short shortCode87 = 87;
	public static final short shortCode88 = 88;
	public static final short shortCode89 = 89;
	public static final short shortCode96 = 96;
	public static final short shortCode97 = 97;
	public static final short shortCode98 = 98;
	public static final short shortCode104 = 104;
	public static final short shortCode105 = 105;
	public static final short shortCode106 = 106;
	public static final short shortCode116 = 116;
	public static final short shortCode120 = 120;
	/**
	 * shortCode256 sits out of numeric order, between 120 and 128, so reading the list by position
	 * does not give the values in sequence.
	 */
	public static final short shortCode256 = 256;
	/**
	 * No value from 128 up can equal a signed Java byte, whose range ends at 127: a byte with bit
	 * pattern 0x80 reads as -128, so (b & 0xFF) == shortCode128 matches it while b == shortCode128
	 * does not.
	 */
	public static final short shortCode128 = 128;
	public static final short shortCode129 = 129;
	public static final short shortCode130 = 130;
	public static final short shortCode131 = 131;
	public static final short shortCode132 = 132;
	public static final short shortCode133 = 133;
	public static final short shortCode134 = 134;
	public static final short shortCode135 = 135;
	public static final short shortCode140 = 140;
	public static final short shortCode141 = 141;
	public static final short shortCode142 = 142;
	public static final short shortCode143 = 143;
	public static final short shortCode144 = 144;
	public static final short shortCode145 = 145;
	public static final short shortCode146 = 146;
	public static final short shortCode147 = 147;
	public static final short shortCode148 = 148;
	public static final short shortCode149 = 149;
	public static final short shortCode150 = 150;
	public static final short shortCode151 = 151;
	public static final short shortCode152 = 152;
	public static final short shortCode153 = 153;
	public static final short shortCode154 = 154;
	public static final short shortCode155 = 155;
	/**
	 * shortExtraCode154 and shortExtraCode155 equal shortCode154 and shortCode155 on the two lines
	 * above, so a switch on a short cannot use both names of either pair.
	 */
	public static final short shortExtraCode154 = 154;
	public static final short shortExtraCode155 = 155;
	public static final short shortCode156 = 156;
	public static final short shortCode157 = 157;
	public static final short shortCode158 = 158;
	public static final short shortCode159 = 159;
	public static final short shortCode162 = 162;
	public static final short shortCode163 = 163;
	public static final short shortCode165 = 165;
	public static final short shortCode166 = 166;
	public static final short shortCode167 = 167;
	public static final short shortCode168 = 168;
	public static final short shortCode169 = 169;
	public static final short shortCode170 = 170;
	public static final short shortCode171 = 171;
	public static final short shortCode172 = 172;
	public static final short shortCode173 = 173;
	public static final short shortCode174 = 174;
	public static final short shortCode175 = 175;
	public static final short shortCode182 = 182;
	public static final short shortCode183 = 183;
	public static final short shortCode184 = 184;
	public static final short shortCode185 = 185;
	public static final short shortCode193 = 193;
	public static final short shortCode202 = 202;
	/**
	 * shortCode178 and shortCode180 follow 202, and 204 to 216 come before 194 to 198, so the list
	 * is not sorted by value here either.
	 */
	public static final short shortCode178 = 178;
	public static final short shortCode180 = 180;
	public static final short shortCode208 = 208;
	public static final short shortCode224 = 224;
	public static final short shortCode226 = 226;
	public static final short shortCode204 = 204;
	public static final short shortCode206 = 206;
	public static final short shortCode215 = 215;
	public static final short shortCode216 = 216;
	public static final short shortCode194 = 194;
	public static final short shortCode195 = 195;
	public static final short shortCode196 = 196;
	public static final short shortCode198 = 198;
	public static final short shortCode232 = 232;
	public static final short shortCode233 = 233;
	public static final short shortCode234 = 234;
	public static final short shortCode235 = 235;
	public static final short shortCode236 = 236;
	public static final short shortCode237 = 237;
	public static final short shortCode240 = 240;
	public static final short shortCode241 = 241;
	public static final short shortCode242 = 242;
	public static final short shortCode243 = 243;
	public static final short shortCode244 = 244;
	public static final short shortCode245 = 245;
	public static final short shortCode246 = 246;
	public static final short shortCode247 = 247;
	/**
	 * Values from 514 up exceed 255 and cannot fit one unsigned byte; split high byte then low
	 * byte, 514 becomes 0x02 and 0x02, and 615 becomes 0x02 and 0x67.
	 */
	public static final short shortCode514 = 514;
	public static final short shortCode515 = 515;
	public static final short shortCode516 = 516;
	public static final short shortCode517 = 517;
	/**
	 * The run skips 518 and later 567, so a name should be checked to exist rather than assumed
	 * from its neighbours.
	 */
	public static final short shortCode519 = 519;
	public static final short shortCode520 = 520;
	public static final short shortCode521 = 521;
	public static final short shortCode522 = 522;
	public static final short shortCode523 = 523;
	public static final short shortCode524 = 524;
	public static final short shortCode539 = 539;
	public static final short shortCode540 = 540;
	public static final short shortCode541 = 541;
	public static final short shortCode542 = 542;
	public static final short shortCode543 = 543;
	public static final short shortCode546 = 546;
	public static final short shortCode547 = 547;
	public static final short shortCode548 = 548;
	public static final short shortCode549 = 549;
	public static final short shortCode550 = 550;
	public static final short shortCode551 = 551;
	public static final short shortCode552 = 552;
	public static final short shortCode553 = 553;
	public static final short shortCode554 = 554;
	public static final short shortCode555 = 555;
	public static final short shortCode556 = 556;
	public static final short shortCode557 = 557;
	public static final short shortCode558 = 558;
	public static final short shortCode559 = 559;
	public static final short shortCode560 = 560;
	public static final short shortCode561 = 561;
	public static final short shortCode562 = 562;
	public static final short shortCode563 = 563;
	public static final short shortCode564 = 564;
	public static final short shortCode565 = 565;
	public static final short shortCode566 = 566;
	public static final short shortCode568 = 568;
	public static final short shortCode569 = 569;
	/**
	 * The series resumes at 576 after 569; 570 to 575 have no constant in this class.
	 */
	public static final short shortCode576 = 576;
	public static final short shortCode577 = 577;
	public static final short shortCode578 = 578;
	public static final short shortCode579 = 579;
	public static final short shortCode580 = 580;
	public static final short shortCode581 = 581;
	public static final short shortCode582 = 582;
	public static final short shortCode583 = 583;
	public static final short shortCode584 = 584;
	public static final short shortCode585 = 585;
	public static final short shortCode586 = 586;
	public static final short shortCode587 = 587;
	public static final short shortCode588 = 588;
	public static final short shortCode589 = 589;
	public static final short shortCode590 = 590;
	public static final short shortCode591 = 591;
	public static final short shortCode592 = 592;
	public static final short shortCode593 = 593;
	public static final short shortCode594 = 594;
	public static final short shortCode595 = 595;
	public static final short shortCode596 = 596;
	public static final short shortCode597 = 597;
	/**
	 * The last block is sparse: 605, 608, 610 and 612 step by two or more, while 614 and 615 are
	 * adjacent.
	 */
	public static final short shortCode605 = 605;
	public static final short shortCode608 = 608;
	public static final short shortCode610 = 610;
	public static final short shortCode612 = 612;
	public static final short shortCode614 = 614;
	/**
	 * shortCode615 is the largest value in the class; like every short here it widens exactly to
	 * int, so comparing it with an int needs no cast.
	 */
	public static final short shortCode615 = 615;
	
}
