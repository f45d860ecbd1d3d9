/*
 * Defines path access flags as shorts, each a distinct single bit, so several can be combined with
 * bitwise OR and tested with AND.
 */
package com.pelvaro.ima.Ext.FileSAL;

/********************************************************************
    PathFlags
 *******************************************************************/
public class PathFlags {

    /****************************************************************
        Constants
     ***************************************************************/

    public static final short READ      = 0x0001;
    /**
     * Example: READ | WRITE gives 0x0003, and (flags & WRITE) != 0 picks out the write bit alone.
     */
    public static final short WRITE     = 0x0002;
    public static final short EXECUTE   = 0x0004;
    public static final short DELETE    = 0x0008;
    public static final short LIST      = 0x0010;
    public static final short CREATE    = 0x0020;
    public static final short APPEND    = 0x0040;
    public static final short TRUNCATE  = 0x0080;
    /**
     * The highest flag uses bit 8, so all nine fit in a short.
     */
    public static final short SYNC      = 0x0100;

}
