/*
 * Holds a table of negative short error codes as public static fields. The fields are not final,
 * so any code can reassign them. The values do not form one consecutive run, so compare against
 * the named field instead of deriving one code from another.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

public class ErrorCodes
{
    public static short errorCode1 = -32767;
    public static short errorCode2 = -32766;
    public static short errorCode3 = -32703;
    public static short errorCode4 = -32763;
    public static short errorCode5 = -32762;
    public static short errorCode6 = -32761;
    public static short errorCode7 = -32758;
    public static short errorCode8 = -32757;
    public static short errorCode9 = -32756;
    public static short errorCode10 = -32755;
    public static short errorCode11 = -32754;
    public static short errorCode12 = -32753;
    public static short errorCode13 = -32752;
    public static short errorCode14 = -32751;
    public static short errorCode15 = -32750;
    public static short errorCode16 = -32749;
    public static short errorCode17 = -32747;
}
