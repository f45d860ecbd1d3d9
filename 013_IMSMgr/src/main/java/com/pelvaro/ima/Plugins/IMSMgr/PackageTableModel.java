/*
 * Presents one package of a package folder as a read-only five-column table row. The constructor
 * works out once whether the package is one of the folder's defaults, and the last column shows
 * that as a yes or no text. Later changes to the folder do not update that flag. Captions, widths
 * and the yes and no texts are static, shared by every row, and loaded only by the first
 * initColumns call.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class PackageTableModel extends PackageTableModelBase
{
    private PackageFolder packageFolder;
    private Package pkg;
    private boolean defaultPackage;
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

    public boolean isDefaultPackage()
    {
        return this.defaultPackage;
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
            columnNames[4] = AppServices.localize("PreferredColumnCaption");

            columnWidths = new int[columnCount];
            columnWidths[0] = 130;
            columnWidths[1] = 100;
            columnWidths[2] = 60;
            columnWidths[3] = 60;
            columnWidths[4] = 50;
        }
    }

    public PackageTableModel(PackageFolder packageFolder, Package pkg)
    {
        super();

        this.packageFolder = packageFolder;
        this.pkg = pkg;
        if (this.packageFolder != null)
        {
            this.packageFolder.isPrimaryPackage(this.pkg);

            this.packageFolder.isSecondaryPackage(this.pkg);

            this.packageFolder.isTertiaryPackage(this.pkg);

            // defaultPackage is true when the folder reports the package as its primary, secondary
            // or tertiary package; any one match is enough.
            this.defaultPackage = (this.packageFolder.isPrimaryPackage(this.pkg) || this.packageFolder.isSecondaryPackage(this.pkg) || this.packageFolder.isTertiaryPackage(this.pkg));

            // The branches below only log the result when debug logging is on.
            if (this.defaultPackage == true)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\n\tm_bDefaultPackage = TRUE");
            }
            else
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\n\tm_bDefaultPackage = FALSE");
            }
        }
        else
        {
            // A null folder always gives false, whatever the package.
            this.defaultPackage = false;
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
        // Both the folder and the package must be non-null, or every column is an empty string.
        // Columns 0 to 3 come from the folder: name, description, path and status.
        if ((null != this.packageFolder) && (null != this.pkg))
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
                // If initColumns has not run, yesText and noText are null, so this column falls
                // through to the empty-string default below.
                data = this.defaultPackage ? yesText : noText;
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
        // An index outside the captions returns an empty string; before initColumns, columnNames
        // is null and this throws NullPointerException.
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
