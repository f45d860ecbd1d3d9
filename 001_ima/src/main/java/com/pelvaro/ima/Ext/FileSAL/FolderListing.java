/*
 * Holds the result of a folder enumeration: GetFolderEnumDataReply fills the parallel names and
 * types arrays, one entry per folder item.
 */
package com.pelvaro.ima.Ext.FileSAL;

/********************************************************************
    FolderListing
 *******************************************************************/
public class FolderListing {

    public int count    = 0;
    public short[]  types;
    public String[] names;

    // Constructor
    public FolderListing() {

    }
}
