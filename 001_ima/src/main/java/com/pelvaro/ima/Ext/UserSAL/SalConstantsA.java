/*
 * Declares a single short constant, VALUE, and nothing else.
 */
package com.pelvaro.ima.Ext.UserSAL;

public class SalConstantsA
{
  public static final short VALUE = 4124;
}
