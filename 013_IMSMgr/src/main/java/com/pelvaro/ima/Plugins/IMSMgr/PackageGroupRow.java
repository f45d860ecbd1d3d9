/*
 * Presents one package folder as a read-only five-column table row. The constructor also caches
 * one package taken from the folder with getAnyPackage, which the fifth column and getPackage use.
 * Column captions, widths and the yes and no texts are static and shared by all rows. They are
 * loaded only on the first initColumns call, which has to happen before captions or the column
 * count are read.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class PackageGroupRow extends PackageTableModelBase
{
    private PackageFolder packageFolder;
    private Package pkg;
    private static int columnCount;
    private static String[] columnNames;
    private static int[] columnWidths;
    private static String yesText;
    private static String noText;

    public PackageFolder getPackageFolder()
    {
        return this.packageFolder;
    }

    public Package getPackage()
    {
        return this.pkg;
    }

    public static void initColumns()
    {
        if (null == columnNames)
        {
            yesText = AppServices.localize("YesText");
            noText = AppServices.localize("NoText");

            columnCount = 5;
            columnNames = new String[columnCount];
            columnNames[0] = AppServices.localize("NameColumnCaption");
            columnNames[1] = AppServices.localize("PathColumnCaption");
            columnNames[2] = AppServices.localize("VersionColumnCaption");
            columnNames[3] = AppServices.localize("LanguageColumnCaption");
            columnNames[4] = AppServices.localize("PackageColumnCaption");

            columnWidths = new int[columnCount];
            columnWidths[0] = 130;
            columnWidths[1] = 100;
            columnWidths[2] = 60;
            columnWidths[3] = 60;
            columnWidths[4] = 160;
        }
    }

    public PackageGroupRow(PackageFolder packageFolder)
    {
        super();

        this.packageFolder = packageFolder;
        // With a null folder, pkg stays null and every cell then reads as an empty string.
        if (this.packageFolder != null)
        {
            this.pkg = this.packageFolder.getAnyPackage();
        }
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    @Override
    public Object getValueAt(int col)
    {
        String data = null;
        // Columns 0 to 3 show the folder's name, description, path and status. Column 4 shows the
        // description of the cached package's folder display, or an empty string when no package
        // was found.
        if (null != this.packageFolder)
        {
            switch (col)
            {
            case 0:
                data = this.packageFolder.getName();
                break;
            case 1:
                data = this.packageFolder.getDescription();
                break;
            case 2:
                data = this.packageFolder.getPath();
                break;
            case 3:
                data = this.packageFolder.getStatus();
                break;
            case 4:
                if (this.pkg != null)
                {
                    data = this.pkg.getFolderDisplay().getDescription();
                }
                break;
            default:
                break;
            }
        }
        if (data == null)
        {
            data = "";
        }
        return data;
    }

    static public String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public String getColumnName(int ncol)
    {
        if ((ncol >= 0) && (ncol < columnNames.length))
        {
            return columnNames[ncol];
        }
        else
        {
            return "";
        }
    }

    @Override
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
