/*
 * Table row model for a folder item. The first four columns come from the folder's name,
 * description, path and status. The fifth column is the name of the folder's primary item, read
 * once in the constructor. Column captions, widths and count are static, shared by every instance,
 * and filled once by initColumns. initColumns must run before the column-name methods are called.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class PackageListTableModel extends PackageTableModelBase
{
    private ImsItem folder;
    private Package packageRecord;
    
    public ImsItem getFolder()
    {
        return this.folder;
    }

    public Package getPackage()
    {
        return this.packageRecord;
    }

    private static int columnCount;

    private static String[] columnNames;

    private static int[] columnWidths;
    
    private static String yesText;
    private static String noText;

    public static void initColumns()
    {
        // Only the first call loads captions and widths; later calls return at once.
        if (null == columnNames)
        {
            yesText = ResourceStrings.getString( "YesText" );
            noText = ResourceStrings.getString( "NoText" );

            columnCount = 5;
                
            columnNames = new String[columnCount];
            columnNames[0] = ResourceStrings.getString( "NameColumnCaption" );
            columnNames[1] = ResourceStrings.getString( "PathColumnCaption" );
            columnNames[2] = ResourceStrings.getString( "VersionColumnCaption" );
            columnNames[3] = ResourceStrings.getString( "LanguageColumnCaption" );
            columnNames[4] = ResourceStrings.getString( "PackageColumnCaption" );

            columnWidths = new int[columnCount];
            columnWidths[0] = 130;
            columnWidths[1] = 100;
            columnWidths[2] = 60;
            columnWidths[3] = 60;
            columnWidths[4] = 160;
        }
    }

    public PackageListTableModel(ImsItem folder)
    {
        this.folder = folder;
        if (null != this.folder)
        {
            // The primary item is captured once, so a later change of the folder's primary item is
            // not shown in column 4.
            packageRecord = this.folder.getPrimaryItem();
        }
    }

    /**
     * Returns the number of displayed columns.
     */
    public int getColumnCount()
    {
        // Returns 0 until initColumns has run.
        return this.columnCount;
    }

    public Object getValue(int idx)
    {
        // A null folder, a null field or an index outside 0 to 4 yields an empty string; column 4
        // is also empty when the folder had no primary item.
        String ret = null;
        if (null != this.folder)
        {
            switch (idx)
            {
                case 0 :
                    ret = this.folder.getName();
                    break;

                case 1 :
                    ret = this.folder.getDescription();
                    break;

                case 2 :
                    ret = this.folder.getPath();
                    break;

                case 3 :
                    ret = this.folder.getStatus();
                    break;

                case 4 :
                    if (null != this.packageRecord)
                        ret = this.packageRecord.getName();
                    break;
            }
        }
        if ( ret == null )
        {
            ret = new String( "" );
        }
        return ret;
    }

    public static String[] getColumnNames()
    {
        return columnNames;
    }

    public String getColumnName(int column)
    {
        // The bounds check reads the static array, so initColumns must have run first.
        if (column < 0 || column >= columnNames.length)
            return "";
        return columnNames[column];
    }

    public int[] getColumnWidths()
    {
        return this.columnWidths;
    }
}
