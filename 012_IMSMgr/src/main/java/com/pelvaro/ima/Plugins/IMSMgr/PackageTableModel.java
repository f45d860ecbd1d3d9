/*
 * Table row model pairing a folder item with one package. It shows the folder's name, description,
 * path and status, plus a yes/no column saying whether the folder contains the package. That flag
 * is computed once in the constructor with containsItem, so it does not follow later changes.
 * Captions, widths and the yes/no texts are static, shared by all instances and loaded once by
 * initColumns.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class PackageTableModel extends PackageTableModelBase
{
    private ImsItem folder;
    
    private Package packageRecord;
    
    private boolean defaultPackage;

    public ImsItem getFolder()
    {
        return this.folder;
    }

    public Package getPackage()
    {
        return this.packageRecord;
    }

    public boolean isDefaultPackage()
    {
        return this.defaultPackage;
    }

    private static int columnCount;

    private static String[] columnNames;

    private static int[] columnWidths;
    
    private static String yesText;
    
    private static String noText;

    public static void initColumns()
    {
        if (null == columnNames)
        {
            // These are the two values column 4 can show; until this runs they are null and that
            // column renders empty.
            yesText = ResourceStrings.getString( "YesText" );
            noText = ResourceStrings.getString( "NoText" );

            columnCount = 5;
                
            columnNames = new String[columnCount];
            columnNames[0] = ResourceStrings.getString( "NameColumnCaption" );
            columnNames[1] = ResourceStrings.getString( "PathColumnCaption" );
            columnNames[2] = ResourceStrings.getString( "VersionColumnCaption" );
            columnNames[3] = ResourceStrings.getString( "LanguageColumnCaption" );
            columnNames[4] = ResourceStrings.getString( "PreferredColumnCaption" );

            columnWidths = new int[columnCount];
            columnWidths[0] = 130;
            columnWidths[1] = 100;
            columnWidths[2] = 60;
            columnWidths[3] = 60;
            columnWidths[4] = 50;
        }
    }

    public PackageTableModel(ImsItem folder, Package packageToShow)
    {
        this.folder = folder;
        this.packageRecord = packageToShow;
        if (null != this.folder)
        {
            // Only a non-null folder that contains packageToShow sets defaultPackage true; a null
            // folder gives false.
            this.defaultPackage = this.folder.containsItem(packageToShow);
            if (this.defaultPackage)
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\n\tm_bDefaultPackage = TRUE");
            }
            else
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\n\tm_bDefaultPackage = FALSE");
            }
        }
        else
        {
            this.defaultPackage = false;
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
        String ret = null;
        // Both folder and package must be set; if either is null every column is empty, even
        // though columns 0 to 3 read only the folder.
        if ((null != this.folder) && (null != this.packageRecord))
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
                    // E.g. a folder that contained the package when the model was built shows
                    // yesText here; otherwise noText.
                    ret = ( this.defaultPackage ? yesText : noText );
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
        // Out-of-range columns give an empty name; initColumns must have run for the bounds check.
        if (column < 0 || column >= columnNames.length)
            return "";
        return columnNames[column];
    }

    public int[] getColumnWidths()
    {
        return this.columnWidths;
    }
}
