/*
 * Lists short type identifiers: 0, and values from 16384 to 20479. The class is final and holds
 * only constants; HandleCodes builds handles from TYPE_16408 and TYPE_16411.
 */
package com.pelvaro.ima.Ext.Framework.codes;

public final class TypeCodes
{

	public static final short TYPE_0 = 0;

	public static final short TYPE_16384 = 16384;
	public static final short TYPE_16385 = 16385;
	public static final short TYPE_16386 = 16386;
	public static final short TYPE_16387 = 16387;
	public static final short TYPE_16388 = 16388;
	public static final short TYPE_16389 = 16389;
	public static final short TYPE_16390 = 16390;
	public static final short TYPE_16391 = 16391;
	public static final short TYPE_16393 = 16393;
	public static final short TYPE_16394 = 16394;
	public static final short TYPE_16395 = 16395;
	public static final short TYPE_16396 = 16396;
	public static final short TYPE_16397 = 16397;
	public static final short TYPE_16398 = 16398;
	public static final short TYPE_16399 = 16399;
	public static final short TYPE_16400 = 16400;
	public static final short TYPE_16401 = 16401;
	public static final short TYPE_16402 = 16402;
	public static final short TYPE_16403 = 16403;
	public static final short TYPE_16404 = 16404;
	public static final short TYPE_16405 = 16405;
	public static final short TYPE_16406 = 16406;
	/**
	 * 16416 and 16417 appear before 16407, so the declarations are not in numeric order; search by
	 * value rather than by position.
	 */
	public static final short TYPE_16416 = 16416;
	public static final short TYPE_16417 = 16417;
	
	public static final short TYPE_16407 = 16407;
    
	public static final short TYPE_16408 = 16408;

	public static final short TYPE_16409 = 16409;
	public static final short TYPE_16410 = 16410;
    
	public static final short TYPE_16411 = 16411;

	/**
	 * 20479 is the highest value here and still below the short limit of 32767.
	 */
	public static final short TYPE_20479 = 20479;
}
